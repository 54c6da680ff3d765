/*
 * Drives page-transition visuals for an MWebView: shows a progress bar while loading, freezes
 * painting when a frame starts and unfreezes it once the newest frame has finished, and can hide a
 * screenshot image shown after a resolution change. A counter ties delayed messages to the latest
 * navigation so stale ones are dropped. Link clicks are rerouted through the view's openUrl, load
 * errors open the configured error URL, and SSL errors cancel the load. setMWebView must be
 * called, as MWebView.setWebViewClient does, before callbacks that use the view.
 */
package com.ralsadex.matrix.browser.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ralsadex.matrix.matrixwebkit.SslErrorHandler;
import com.ralsadex.matrix.matrixwebkit.WebView;
import com.ralsadex.matrix.matrixwebkit.WebViewClient;

public class MWebViewClient extends WebViewClient
{
	private static final String          TAG                     = MWebViewClient.class.getSimpleName();

	/**
	 * Bound to the constructing thread's looper; once destroy clears initend, queued and later
	 * messages are ignored, and nothing shown sets the flag back.
	 */
	private MWebChromeClientHandler      clientHandler           = new MWebChromeClientHandler()
	                                                             {
		                                                             @Override
		                                                             public void handleMessage(Message msg)
		                                                             {
			                                                             if (initend == false)
			                                                             {
				                                                             Log.w(TAG, "web view client has destroyed!");
				                                                             return;
			                                                             }
			                                                             switch (msg.what)
			                                                             {
				                                                             case UI_MSG_HIDE_SCREEN_SHOT:
					                                                             hideScreenShot();
					                                                             break;

				                                                             case UI_MSG_SHOW_NEW_PAGE:
					                                                             doShowNewPage(msg.arg1);
					                                                             break;

				                                                             default:
					                                                             break;
			                                                             }
		                                                             }
	                                                             };

	private MWebView                     wv                      = null;

	private String                       currentUrl              = null;
	private String                       errorUrl                = null;

	private ProgressBar                  progressBar             = null;
	private ImageView                    backgroudView           = null;
	private boolean                      initend                 = true;

	/**
	 * Raised on every frame start and every frame finish; a show message carries the value from
	 * when it was posted and acts only if nothing changed it since. From 3, a finish posts 4; if a
	 * frame starts within 200 ms the counter becomes 5, the message is ignored and painting stays
	 * off.
	 */
	private int                          load_ads_hide_id        = 1;

	private static class MWebChromeClientHandler extends Handler
	{
		public MWebChromeClientHandler()
		{
			super();
		}
	}

	private static final int UI_MSG_HIDE_SCREEN_SHOT  = 1;
	private static final int UI_MSG_SHOW_NEW_PAGE     = 2;

	public MWebViewClient()
	{
		initend = true;
	}

	/**
	 * Asks the view through the reflective canPaintNow method; when that fails, returns false.
	 */
	private boolean canPaint()
	{
		Boolean ret = false;
		try
		{
			ret = (Boolean) wv.getClass().getMethod("canPaintNow", new Class[] {}).invoke(wv);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * When the screenshot is visible it is hidden 500 ms later together with the progress bar;
	 * otherwise only the progress bar is hidden now. Painting is turned back on at once in both
	 * cases.
	 */
	private synchronized void doShowNewPage(int index)
	{
		if (load_ads_hide_id == index)
		{
			if (backgroudView != null && backgroudView.getVisibility() == View.VISIBLE)
			{
				if (clientHandler != null)
				{
					Message msg = Message.obtain(clientHandler, MWebViewClient.UI_MSG_HIDE_SCREEN_SHOT, 0, 0);
					clientHandler.sendMessageDelayed(msg, 500);
				}
			}
			else
			{
				if (progressBar != null)
				{
					progressBar.setVisibility(View.INVISIBLE);
				}

			}
			setCanPaint(true);
		}
	}

	private synchronized void hideScreenShot()
	{
		Log.i(TAG, "doHideScreenShot");
		if (backgroudView != null)
		{
			backgroudView.setVisibility(View.INVISIBLE);
		}
		if (progressBar != null)
		{
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	private void setCanPaint(boolean flag)
	{
		try
		{
			Log.i(TAG, "set can paint = " + flag);
			wv.getClass().getMethod("setCanPaintNow", new Class[] { boolean.class }).invoke(wv, flag);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Copies the drawing cache into a new bitmap before the cache is destroyed, so the result
	 * outlives it; returns null on an exception or when memory runs out.
	 */
	private Bitmap takeScreenShot()
	{

		Log.i("TAG", "tackScreenShot");
		try
		{
			View view = wv;
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			Bitmap tempbmp = view.getDrawingCache();
			Bitmap bitmap = Bitmap.createBitmap(tempbmp);
			view.destroyDrawingCache();
			view.setDrawingCacheEnabled(false);
			return bitmap;
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getClass().getSimpleName() + ":" + e.getLocalizedMessage());
		}
		catch (OutOfMemoryError e)
		{
			Log.e(TAG, e.getClass().getSimpleName() + ":" + e.getLocalizedMessage());
		}
		return null;
	}

	public void destroy()
	{
		initend = false;
	}

	public String getCurrentUrl()
	{
		return currentUrl;
	}

	public String getErrorUrl()
	{
		return errorUrl;
	}

	/**
	 * The URL is unused; raising the counter cancels pending show messages, and painting stops so
	 * the previous page stays on screen.
	 */
	public void keepPrePage(String url)
	{
		load_ads_hide_id++;

		setCanPaint(false);
	}

	@Override
	public void onFrameFinished(WebView view, String url)
	{
		Log.i(TAG, "onFrameFinished " + url);
		// A null URL leaves both the display and currentUrl unchanged.
		if (url != null)
		{
			showNewPage(url);
			currentUrl = url;
		}
	}

	@Override
	public void onFrameStarted(WebView view, String url)
	{
		Log.i(TAG, "onFrameStarted " + url);
		if (progressBar != null)
		{
			progressBar.setVisibility(View.VISIBLE);
		}
		if (url != null)
		{
			keepPrePage(url);
		}
	}

	@Override
	public void onLoadResource(WebView view, String url)
	{
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		Log.i(TAG, "onPageFinished " + url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		Log.i(TAG, "onPageStarted " + url);
		if (progressBar != null)
		{
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Loads the error page through doOpenUrl, so it is not added to the view's URL history.
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		Log.e(TAG, "load url error = " + failingUrl);
		view.stopLoading();
		view.clearView();

		if (wv != null)
		{
			wv.doOpenUrl(errorUrl);
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
	{
		handler.cancel();
	}

	@Override
	public void onUnhandledKeyEvent(WebView view, KeyEvent event)
	{
		Log.e(TAG, "onUnhandledKeyEvent " + event.getKeyCode() + ", " + event.getAction());
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return;
	}

	/**
	 * Acts only while painting is frozen by a load in progress and the background view is hidden:
	 * the current content is captured and shown above the view until the next show-page message
	 * hides it. If capture fails, the view is shown with whatever image it already holds.
	 */
	public synchronized void resolutionChanged()
	{
		if (canPaint() == false)
		{
			if (backgroudView != null && backgroudView.getVisibility() != View.VISIBLE)
			{
				Bitmap scaleSize = takeScreenShot();
				if (scaleSize != null)
				{
					backgroudView.setImageBitmap(scaleSize);
				}
				Log.i(TAG, "resolution changed, show backgroud view!");
				backgroudView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Passing null hides the previous view before dropping the reference.
	 */
	public synchronized void setBackgroudView(ImageView backgroudView)
	{
		if (backgroudView == null && this.backgroudView != null)
		{
			Log.i(TAG, "show backgroud view!");
			this.backgroudView.setVisibility(View.INVISIBLE);
		}
		this.backgroudView = backgroudView;
	}

	public void setErrorUrl(String url)
	{
		errorUrl = url;
	}

	public void setMWebView(MWebView wv)
	{
		this.wv = wv;
	}

	/**
	 * Passing null hides the previous bar before dropping the reference.
	 */
	public synchronized void setProgressBar(ProgressBar progressBar)
	{
		if (progressBar == null && this.progressBar != null)
		{
			this.progressBar.setVisibility(View.INVISIBLE);
		}
		this.progressBar = progressBar;

	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
	{
		return false;
	}

	/**
	 * Returning true stops the WebView from loading the URL itself; the URL goes through openUrl
	 * synchronously, so it is recorded in history and may take the fetch-and-convert path.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		try
		{
			wv.openUrl(url, true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Delays the show by 200 ms, giving another frame start time to cancel it through the counter.
	 */
	public void showNewPage(String url)
	{

		if (clientHandler != null)
		{
			load_ads_hide_id++;

			Message msg = Message.obtain(clientHandler, UI_MSG_SHOW_NEW_PAGE, load_ads_hide_id, 0);
			clientHandler.sendMessageDelayed(msg, 200);
		}
	}
}
