package com.ralsadex.weixin.ui.commons;

import android.app.Activity;
import android.view.View;

/**
 * 页面基类：持有控件容器、UI消息处理、点击监听与业务辅助
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class BaseActivity<P extends BasePage, U extends BaseUIHandler, L extends View.OnClickListener, H extends BaseHelp>
		extends Activity {
	private P page;
	private U uiHandler;
	private L listener;
	private H help;
	private boolean dataReady = false;

	public void init(P page, U uiHandler, L listener, H help) {
		this.page = page;
		this.uiHandler = uiHandler;
		this.listener = listener;
		this.help = help;
		help.setActivity(this);
		uiHandler.setActivity(this);
	}

	public P getPage() {
		return page;
	}

	public U getUIHandler() {
		return uiHandler;
	}

	public L getListener() {
		return listener;
	}

	public H getHelp() {
		return help;
	}

	public boolean isDataReady() {
		return dataReady;
	}

	public void setDataReady(boolean dataReady) {
		this.dataReady = dataReady;
	}
}
