package com.ralsadex.matrix.browser.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.ralsadex.matrix.browser.fixer.CSSFixer;
import com.ralsadex.matrix.browser.fixer.FixerContract;
import com.ralsadex.matrix.browser.fixer.JSFixer;
import com.ralsadex.matrix.browser.template.PageTemplate;
import com.ralsadex.matrix.browser.template.TemplateContract;
import com.ralsadex.matrix.browser.template.TemplateCtrl;
import com.ralsadex.matrix.matrixwebkit.WebView;
import com.sun.net.httpserver.HttpServer;

import org.jsoup.nodes.Document;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MWebViewTest {
	private HttpServer http;

	@After
	public void tearDown() {
		if (http != null) {
			http.stop(0);
		}
	}

	@Test
	public void remoteKeysGoToTheClientFirstThenToTheViewOrBackUnhandled() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MWebView wv = new MWebView(activity);
		final List<Integer> asked = new ArrayList<Integer>();
		// the browser takes BACK itself and leaves the other keys to the page
		wv.setWebViewClient(new MWebViewClient() {
			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				asked.add(event.getKeyCode());
				return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
			}
		});
		wv.init(activity);
		ShadowLog.clear();
		wv.sendBrowserKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
		wv.sendBrowserKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		ShadowLooper.idleMainLooper();
		// BACK is asked again by MWebView.onKeyDown, the view's own handling; DOWN comes back unhandled
		assertEquals(List.of(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK), asked);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MWebViewClient");
		assertEquals(1, logs.size());
		assertEquals("onUnhandledKeyEvent 20, 0", logs.get(0).msg);
	}

	@Test
	public void portalPageIsFetchedConvertedLoadedFixedAndReported() throws Exception {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/portal/", ex -> {
			byte[] page = "<html><head><title>Portal</title></head><body><div id=\"menu\">Films</div></body></html>"
					.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		http.start();
		String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort()
				+ "/portal/index.html";

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MWebView wv = new MWebView(activity);
		ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		MWebViewClient client = new MWebViewClient();
		client.setProgressBar(bar);
		MWebChromeClient chrome = new MWebChromeClient();
		chrome.setProgressBar(bar);
		wv.setWebViewClient(client);
		wv.setWebChromeClient(chrome);
		wv.init(activity);

		TemplateCtrl.getInstance().registerPageTemplate(new PageTemplate() {
			@Override
			public String getName() {
				return "portal";
			}

			@Override
			public int getStrategy() {
				return TemplateContract.STRATEGY_CONVERT_CONTENT;
			}

			@Override
			public Document convert(MWebView view, Document dom) {
				dom.getElementById("menu").addClass("tv-focus");
				return dom;
			}
		}, List.of(Pattern.compile("/portal/")));
		new JSFixer(wv).setInject("focus", "window.tvFocus=1;", List.of("/portal/"), List.of(),
				FixerContract.Inject_Position_Bottom, true);
		new CSSFixer(wv).setInject("bg", "body{background:transparent}", List.of(), List.of("/error"), true);
		new JSFixer(wv).setInject("other", "window.other=1;", List.of("/other/"), List.of(), "", true);

		ShadowWebView engine = shadowOf(wv);
		engine.performSuccessfulPageLoadClientCallbacks();
		wv.openUrl(url, false);
		long end = System.currentTimeMillis() + 10000;
		while (engine.getLastLoadDataWithBaseURL() == null && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}

		ShadowWebView.LoadDataWithBaseURL loaded = engine.getLastLoadDataWithBaseURL();
		assertEquals(url, loaded.baseUrl);
		assertTrue(loaded.data, loaded.data.contains("<div id=\"menu\" class=\"tv-focus\">Films</div>"));
		assertEquals("UTF-8", loaded.encoding);
		assertEquals(url, wv.getCurrentUrl());

		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(100, bar.getProgress());
		String script = engine.getLastEvaluatedJavascript();
		assertTrue(script, script.contains("window.tvFocus=1;") && script.contains("body{background:transparent}"));
		assertFalse(script, script.contains("window.other"));

		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		assertEquals(url, client.getCurrentUrl());

		engine.getWebChromeClient().onConsoleMessage(new android.webkit.ConsoleMessage("boom", "app.js", 3,
				android.webkit.ConsoleMessage.MessageLevel.ERROR));
		assertEquals(List.of("boom at app.js : 3"), chrome.getJSErrorInfos());
	}
}
