/*
 * Callback interface with a single no-argument method, callBack.
 */
package com.ralsadex.weixin.ui.commons;

public interface MyDialogListener {
	public void callBack();
}
