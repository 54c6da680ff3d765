/*
 * Opens URLs in a WebView either directly or, when the template controller's check asks for it, by
 * fetching the page with Jsoup on a background looper thread, converting it and loading the
 * resulting HTML with the URL as base. Two handlers carry the work: the UI handler loads URLs,
 * loads converted documents and dispatches key events, while the worker handler only fetches pages
 * and posts each result back to the UI handler. A list of visited URLs backs the history methods,
 * which trim it from the newest end and can reopen an entry. init must run before opening, history
 * or cache calls, since it creates the template controller, the history list and the worker
 * thread.
 */
package com.ralsadex.matrix.browser.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;

import com.ralsadex.matrix.browser.template.TemplateCtrl;
import com.ralsadex.matrix.matrixwebkit.WebChromeClient;
import com.ralsadex.matrix.matrixwebkit.WebView;
import com.ralsadex.matrix.matrixwebkit.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class MWebView extends WebView
{
	private static final String           TAG                              = MWebView.class.getSimpleName();

	/**
	 * Built during construction with the no-argument Handler constructor, so it runs on the
	 * constructing thread's looper; every load and key dispatch goes through it, and only page
	 * fetching runs on the worker.
	 */
	private UIThreadHandler               uiHandler                        = new UIThreadHandler()
	                                                                       {
		                                                                       @Override
		                                                                       public void handleMessage(Message msg)
		                                                                       {
			                                                                       switch (msg.what)
			                                                                       {
				                                                                       case UI_MSG_LOAD_URL:
					                                                                       if (msg.obj != null)
					                                                                       {
						                                                                       doOpenUrl((String) msg.obj);
					                                                                       }
					                                                                       break;

				                                                                       case UI_MSG_LOAD_DATA_WITH_BASE_URL:
					                                                                       if (msg.obj != null)
					                                                                       {
						                                                                       WebViewMsg temp = (WebViewMsg) msg.obj;
						                                                                       String url = temp.url;
						                                                                       // jump loads the URL normally when the document it
						                                                                       // receives is null, so a failed or empty fetch still
						                                                                       // opens the page.
						                                                                       jump(url, tempCtrl.convert(MWebView.this, url, temp.data));
					                                                                       }
					                                                                       break;

				                                                                       case UI_MSG_SEND_KEYCODE:
					                                                                       doSendBrowserKeyEvent(msg.arg1, msg.arg2);
					                                                                       break;

				                                                                       default:
					                                                                       break;
			                                                                       }
		                                                                       }
	                                                                       };

	protected MWebViewClient              webViewClient                    = null;
	protected MWebChromeClient            webChromeClient                  = null;
	/**
	 * Copied from the client when it is installed; while the view shows this URL, the history
	 * methods change nothing and return false.
	 */
	private String                        error_url                        = null;
	private String                        mimeType                         = "text/html";
	/**
	 * Overwritten with the charset of each fetched page on the worker thread, then read by jump on
	 * the UI thread for the next converted load.
	 */
	private String                        encoding                         = "utf-8";
	private WebViewThread                 thread                           = null;
	private WebViewHandler                handler                          = null;
	private TemplateCtrl                  tempCtrl                         = null;
	private Activity                      activity                         = null;

	/**
	 * Oldest URL first and newest last; null until init, and most history methods use it without a
	 * null check.
	 */
	private List<String>                  urlHistory                       = null;

	private boolean                       browserDrawFocus                 = true;
	/**
	 * Defaults hold 1280x720 until changeResolution stores a new size.
	 */
	private int                           resolutionW                      = 1280;
	private int                           resolutionH                      = 720;

	private static final int              UI_MSG_LOAD_URL                  = 0;
	private static final int              UI_MSG_LOAD_DATA_WITH_BASE_URL   = 1;
	private static final int              UI_MSG_SEND_KEYCODE              = 2;

	private static final int              MSG_LOAD_DATA                    = 0;

	public MWebView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public MWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MWebView(Context context)
	{
		super(context);
	}

	/**
	 * Prepares a looper, publishes its handler through the shared field, then loops for the life
	 * of the process; init polls that field to learn the thread is ready.
	 */
	private class WebViewThread extends Thread
	{
		@Override
		public void run()
		{
			super.run();
			Looper.prepare();

			handler = new WebViewHandler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					switch (msg.what)
					{
						case MSG_LOAD_DATA:
							WebViewMsg temp = new WebViewMsg();

							temp.url = (String) msg.obj;
							temp.data = getHtmlData(temp.url);
							// The variable is reused for a new message aimed at the UI handler, so
							// the WebView load happens on the UI thread and not on this worker.
							msg = Message.obtain(uiHandler, UI_MSG_LOAD_DATA_WITH_BASE_URL, temp);
							uiHandler.sendMessage(msg);
							break;

						default:
							break;
					}
				}
			};

			Looper.loop();
		}
	}

	private static class UIThreadHandler extends Handler
	{
		public UIThreadHandler()
		{
			super();
		}
	}

	private static class WebViewHandler extends Handler
	{
		public WebViewHandler()
		{
			super();
		}
	}

	/**
	 * Pairs a URL with its fetched document, which is null when the fetch failed or the page had
	 * no text.
	 */
	private class WebViewMsg
	{
		public String   url  = null;
		public Document data = null;
	}

	/**
	 * Runs on the UI thread through the key message; action and key code come from the message's
	 * two int arguments and are dispatched to this view itself.
	 */
	private void doSendBrowserKeyEvent(int action, int keyCode)
	{
		Log.i(TAG, "send browser key 0x" + Integer.toHexString(keyCode));
		dispatchKeyEvent(new KeyEvent(action, keyCode));
	}

	/**
	 * Returns null for a page without text or on any exception, which makes the caller load the
	 * URL directly; on success it also updates the shared encoding field as a side effect.
	 */
	private Document getHtmlData(String url)
	{
		Document data = null;
		Log.i(TAG, "get html data");
		try
		{
			Connection conn = Jsoup.connect(url);
			conn.followRedirects(false);
			data = conn.get();
			if (!data.hasText())
			{
				Log.w(TAG, "this url text is null");
				return null;
			}
			encoding = data.outputSettings().charset().name();
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
			Log.e(TAG, "get html data exception " + url);
			data = null;
		}
		return data;
	}

	/**
	 * Uses a marker file as a once-only flag: when the file is missing it tries to create it and
	 * returns true. If creation fails, the next call returns true again.
	 */
	private boolean isFirstEnterBrowser()
	{
		File file = new File("/var/browser.temp");

		if (!file.exists())
		{
			try
			{
				file.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	/**
	 * With a null document the WebView loads the URL itself; otherwise the document's HTML is
	 * loaded with the URL as base, so relative links resolve against it. Exceptions are logged and
	 * dropped.
	 */
	private void jump(String url, Document data)
	{
		try
		{
			if (data == null)
			{
				Log.i(TAG, "directly load " + url);
				loadUrl(url);
			}
			else
			{
				Log.i(TAG, "base url = " + url);
				loadDataWithBaseURL(url, data.html(), mimeType, encoding, null);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void processExitKey()
	{
		Log.w(TAG, "process key exit in js webview!!");
	}

	/**
	 * Consecutive duplicates collapse: with history [a, b], adding b leaves the list unchanged but
	 * still returns true. It returns false only before init.
	 */
	public boolean addHistory(String url)
	{
		boolean ret = false;
		if (urlHistory != null)
		{
			Log.i(TAG, "addHistory url = " + url);
			if (urlHistory.size() == 0)
			{
				urlHistory.add(url);
			}
			else if (urlHistory.size() > 0 && !urlHistory.get(urlHistory.size() - 1).equals(url))
			{
				urlHistory.add(url);
			}
			ret = true;
		}
		else
		{
			Log.i(TAG, "urlHistory == null, addHistory url = " + ret);
		}
		return ret;
	}

	/**
	 * index counts steps back from the newest entry: with 4 entries and index 1, target is 2,
	 * entry 3 is removed and entry 2 is reopened while staying the newest. Index 0 reopens the
	 * newest entry. Posting straight to doOpenUrl skips addHistory, so the reopened entry is not
	 * appended again.
	 */
	public boolean backUrl(int index)
	{
		boolean ret = false;
		String curUrl = getUrl();

		if (curUrl == null || curUrl.equals(error_url))
		{
			Log.i(TAG, "now is in error url");
			return ret;
		}

		int size = urlHistory.size();
		int target = size - index - 1;

		if (target < 0)
		{
			Log.i(TAG, "no history url");
			return ret;
		}

		String openUrl = urlHistory.get(target);

		// remove history
		for (int i = size - 1; i > target; i--)
		{
			urlHistory.remove(i);
		}

		Log.i(TAG, "back url = " + openUrl);
		Message msgg = Message.obtain(uiHandler, UI_MSG_LOAD_URL, openUrl);
		uiHandler.sendMessage(msgg);
		ret = true;
		return ret;
	}

	/**
	 * Applies the same checks as backUrl without touching the list: true when index is below the
	 * list size and the current page is neither null nor the error page.
	 */
	public boolean canGoBack(int index)
	{
		boolean ret = false;
		String curUrl = getUrl();

		if (curUrl == null || curUrl.equals(error_url))
		{
			Log.i(TAG, "now is in error url");
			return ret;
		}

		int size = urlHistory.size();
		int target = size - index - 1;

		if (target < 0)
		{
			Log.i(TAG, "no history url");
			return ret;
		}
		else
		{
			return true;
		}
	}

	/**
	 * The client hears of the change only when the width differs, and before the new size is
	 * stored, so it can capture the current page first. setPageViewSize is looked up by name; if
	 * it is absent, the exception is logged but the stored size keeps the new values.
	 */
	public void changeResolution(int width, int height)
	{
		try
		{
			Log.i(TAG, "changeHDResolution " + width + "," + height);
			if (webViewClient != null && resolutionW != width)
			{
				webViewClient.resolutionChanged();
			}

			resolutionW = width;
			resolutionH = height;

			Method method = getClass().getMethod("setPageViewSize", new Class[] { int.class, int.class });
			method.invoke(this, width, height);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Trims like backUrl but opens nothing: with 5 entries and index 2, target is 2 and entries 4
	 * and 3 are removed, leaving 3.
	 */
	public boolean clearHistory(int index)
	{
		boolean ret = false;
		String curUrl = getUrl();

		if (curUrl == null || curUrl.equals(error_url))
		{
			Log.i(TAG, "now is in error url");
			return ret;
		}

		int size = urlHistory.size();
		int target = size - index - 1;

		if (target < 0)
		{
			Log.i(TAG, "no history url");
			return ret;
		}

		// remove history
		for (int i = size - 1; i > target; i--)
		{
			Log.i(TAG, "history clearHistory url=" + urlHistory.get(i));
			urlHistory.remove(i);
		}

		ret = true;
		return ret;
	}

	/**
	 * Also empties the URL list and marks the client destroyed so its queued handler messages are
	 * ignored, then clears the WebView's own back/forward list. Needs init to have run.
	 */
	public void clearWebViewCache()
	{
		tempCtrl.clear(this);
		urlHistory.clear();
		if (webViewClient != null)
			webViewClient.destroy();
		Log.i(TAG, "clear web view history");
		clearHistory();
	}

	/**
	 * Reverts the controller's state for the URL before checking it. The client calls this
	 * directly on load errors, which bypasses addHistory.
	 */
	void doOpenUrl(String url)
	{
		tempCtrl.revert(this, url);
		int ret = tempCtrl.check(url);

		// bit 2: the page has to be fetched and converted on the worker thread
		if ((ret & 2) != 0)
		{
			Log.w(TAG, "need convert pages");
			Message msg = Message.obtain(handler, MSG_LOAD_DATA, url);
			handler.sendMessage(msg);
		}
		else
		{
			// Without bit 2, convert runs with no document and the WebView loads the URL itself.
			tempCtrl.convert(this, url, null);
			jump(url, null);
		}
	}

	/**
	 * Reads the private mWebViewCore field of the WebView base class and calls its
	 * nativeRegisterURLSchemeAsLocal method for http and https; a missing field or method is only
	 * logged.
	 */
	public void enablecrossdomain()
	{
		Field f;
		try
		{
			f = WebView.class.getDeclaredField("mWebViewCore");
			f.setAccessible(true);
			Object obj = f.get(this);

			Method method_nativeRegisterURLSchemeAsLocal = obj.getClass().getDeclaredMethod("nativeRegisterURLSchemeAsLocal", String.class);
			method_nativeRegisterURLSchemeAsLocal.setAccessible(true);
			method_nativeRegisterURLSchemeAsLocal.invoke(obj, "http");
			method_nativeRegisterURLSchemeAsLocal.invoke(obj, "https");
		}
		catch (Exception e)
		{
			Log.d("wokao", "enablecrossdomain error");
			e.printStackTrace();
		}
	}

	/**
	 * Only logs; processExitKey does nothing else.
	 */
	public void exit()
	{
		Log.w(TAG, "exit");
		processExitKey();
	}

	/**
	 * Returns the newest recorded URL, which is the last one requested through openUrl; pages
	 * opened through doOpenUrl directly, such as the error page, never appear here. Null when the
	 * list is empty.
	 */
	public String getCurrentUrl()
	{
		String url = null;
		int size = urlHistory.size();
		if (size > 0)
		{
			url = urlHistory.get(size - 1);
		}
		return url;
	}

	public int getResolutionH()
	{
		return resolutionH;
	}

	public int getResolutionW()
	{
		return resolutionW;
	}

	/**
	 * The busy wait sleeps in 5 ms steps until the worker has assigned its handler, so doOpenUrl
	 * can post to it at once. A second call replaces the history list but keeps the running
	 * thread. The cache is cleared only on the first launch, as recorded by the marker file.
	 */
	public void init(Activity activity)
	{
		this.activity = activity;
		tempCtrl = TemplateCtrl.getInstance();
		urlHistory = new LinkedList<String>();
		if (thread == null)
		{
			thread = new WebViewThread();
			thread.setDaemon(true);
			thread.start();
			while (handler == null)
			{
				try
				{
					Thread.sleep(5);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
		setBackgroundColor(0);

		enablecrossdomain();

		if (isFirstEnterBrowser())
		{
			Log.i(TAG, "is First Enter Browser, clear cache!!!");
			clearCache(true);
		}

		setFocusCtrlByWebKit(true);
	}

	/**
	 * The client gets the first chance at each key-down; MWebViewClient as shown always declines,
	 * so keys reach the base class unless a subclass overrides it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (webViewClient != null && webViewClient.shouldOverrideKeyEvent(this, event))
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Any URL containing about:blank is ignored and not recorded. History is updated before
	 * loading on both paths; sync loads on the calling thread at once, otherwise the load is
	 * queued on the UI handler.
	 */
	public void openUrl(String url, boolean sync)
	{
		Log.i(TAG, "load url = " + url + ", sync = " + sync);
		if (url.indexOf("about:blank") >= 0)
			return;
		addHistory(url);

		if (sync)
		{
			doOpenUrl(url);
		}
		else
		{
			Message msg = Message.obtain(uiHandler, UI_MSG_LOAD_URL, url);
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * Posts to the UI handler, so it can be called from any thread.
	 */
	public void sendBrowserKeyEvent(int actionCode, int keyCode)
	{
		if (uiHandler != null)
		{
			Message msg = Message.obtain(uiHandler, UI_MSG_SEND_KEYCODE, actionCode, keyCode);
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * sendEventToPage is looked up by name on the runtime class; any failure is only logged.
	 */
	public void sendCustomEventToPage(int evevtType, int keyCode, int flag)
	{
		try
		{
			Method method = getClass().getMethod("sendEventToPage", new Class[] { int.class, int.class, int.class });
			method.invoke(this, evevtType, keyCode, flag);
		}
		catch (Exception e)
		{
			Log.e(TAG, "sendCustomEventToPage Exception  " + e);
		}
	}

	/**
	 * Skips the call when the flag is unchanged; the stored flag is updated even if the reflective
	 * calls then fail.
	 */
	public void setDrawFocus(boolean flag)
	{
		if (browserDrawFocus == flag)
		{
			Log.i(TAG, "already browserDrawFocus = " + browserDrawFocus);
			return;
		}

		browserDrawFocus = flag;

		try
		{
			getSettings().getClass().getMethod("setSpatialNavigationEnabled", new Class[] { boolean.class }).invoke(getSettings(), flag);
			getClass().getMethod("setJSNavigationState", new Class[] { boolean.class }).invoke(this, flag);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Same reflective calls as setDrawFocus, but always made and without updating the stored flag.
	 */
	public void setFocusCtrlByWebKit(boolean flag)
	{
		try
		{
			getSettings().getClass().getMethod("setSpatialNavigationEnabled", new Class[] { boolean.class }).invoke(getSettings(), flag);
			getClass().getMethod("setJSNavigationState", new Class[] { boolean.class }).invoke(this, flag);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void setWebChromeClient(WebChromeClient client)
	{
		// Other client types are still installed below but not kept, so showJavaScriptErrorInfo
		// reports no client.
		if (client instanceof MWebChromeClient)
		{
			webChromeClient = (MWebChromeClient) client;
		}
		else
		{
			Log.w(TAG, "not MWebChromeClient");
		}
		super.setWebChromeClient(client);
	}

	/**
	 * Only an MWebViewClient gets a back reference and is used for key overrides and resolution
	 * notices. The error URL is copied now, so a later setErrorUrl on the client is not seen here.
	 */
	@Override
	public void setWebViewClient(WebViewClient client)
	{
		if (client instanceof MWebViewClient)
		{
			webViewClient = (MWebViewClient) client;
			webViewClient.setMWebView(this);
			error_url = webViewClient.getErrorUrl();
		}
		else
		{
			Log.w(TAG, "not MWebViewClient!!");
		}
		super.setWebViewClient(client);
	}

	/**
	 * Joins the collected errors one per line into a dialog shown on the activity from init, or
	 * shows a fixed message when there are none.
	 */
	protected void showJavaScriptErrorInfo()
	{
		if (webChromeClient == null)
		{
			Log.e(TAG, "not set web view client");
			return;
		}
		List<String> list = webChromeClient.getJSErrorInfos();
		String info = "";
		for (String err : list)
		{
			info += err + "\n";
		}
		if (info.length() == 0)
		{
			info = "no js error!";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(info);
		builder.setCancelable(true);
		builder.create();
		builder.show();
	}

	/**
	 * Calls enableCustomWebkit, found by name with no parameters; failures are only logged.
	 */
	public void useCustomWebkit()
	{
		Method method;
		try
		{
			method = getClass().getMethod("enableCustomWebkit", new Class[] {});
			method.invoke(this, new Object[] {});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
