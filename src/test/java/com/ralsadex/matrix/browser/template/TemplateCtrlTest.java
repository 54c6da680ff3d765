package com.ralsadex.matrix.browser.template;

import static org.junit.Assert.assertEquals;

import com.ralsadex.matrix.browser.webview.MWebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class TemplateCtrlTest {

	private static class Counting extends PageTemplate {
		final String name;
		final int strategy;
		int converted;
		int reverted;

		Counting(String name, int strategy) {
			this.name = name;
			this.strategy = strategy;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public int getStrategy() {
			return strategy;
		}

		@Override
		public Document convert(MWebView view, Document dom) {
			converted++;
			if (dom != null) {
				dom.body().appendElement("p").text(name);
			}
			return dom;
		}

		@Override
		public void revert(MWebView view) {
			reverted++;
		}
	}

	@Test
	public void onlyKeyOrContentTemplatesAreConvertedAgainAndRevertedOnTheirOwnPages() {
		TemplateCtrl ctrl = TemplateCtrl.getInstance();
		Counting js = new Counting("js", TemplateContract.STRATEGY_CONVERT_JS);
		Counting content = new Counting("content", TemplateContract.STRATEGY_CONVERT_CONTENT);
		ctrl.registerPageTemplate(js, List.of(Pattern.compile("/epg/")));
		ctrl.registerPageTemplate(content, List.of(Pattern.compile("/epg/list")));
		String list = "http://portal.example/epg/list.html";

		assertEquals(TemplateContract.STRATEGY_CONVERT_JS | TemplateContract.STRATEGY_CONVERT_CONTENT, ctrl.check(list));
		assertEquals(TemplateContract.STRATEGY_CONVERT_JS, ctrl.check("http://portal.example/epg/detail.html"));

		Document dom = ctrl.convert(null, list, Jsoup.parse("<html><body></body></html>"));
		assertEquals("js content", dom.body().text());

		// the same page again: the JS template is already in place, the content one is redone
		ctrl.revert(null, list);
		assertEquals(0, js.reverted);
		assertEquals(1, content.reverted);
		ctrl.convert(null, list, null);
		assertEquals(1, js.converted);
		assertEquals(2, content.converted);

		// leaving for a page neither matches reverts both
		ctrl.revert(null, "http://portal.example/vod/");
		assertEquals(1, js.reverted);
		assertEquals(2, content.reverted);
		ctrl.clear(null);
	}
}
