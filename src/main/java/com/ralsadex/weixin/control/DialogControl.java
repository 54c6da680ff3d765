/*
 * Lazily created, process-wide holder for two Dialog references, a test dialog and an image
 * dialog. Other code registers them through the setters and can close both at once with
 * dismissAllDialog.
 */
package com.ralsadex.weixin.control;

import android.app.Dialog;
import android.util.Log;

public class DialogControl {
	
	/**
	 * Volatile so that the unlocked null test in getInstance sees a fully built instance once
	 * another thread has created it.
	 */
	private static volatile DialogControl testDialogControl ;
	private static final String TAG = DialogControl.class.getSimpleName();
	private DialogControl(){
		
	}
	
	public static DialogControl getInstance(){
		if(testDialogControl == null){
			synchronized (DialogControl.class) {
				if(testDialogControl == null){
					testDialogControl = new DialogControl();
				}
			}
		}
		return testDialogControl;
	}
	
	private Dialog testDialog;
	private Dialog imageDialog;
	public void setTestDialog(Dialog testDialog){
		this.testDialog = testDialog;
	}
	
	public void setImageDialog(Dialog imageDialog){
		this.imageDialog = imageDialog;
	}
	
	public Dialog getTestDialog(){
		return testDialog;
	}
	
	public Dialog getImageDialog(){
		return imageDialog;
	}
	
	/**
	 * Dismisses each registered dialog that is currently showing, skipping unset ones; the
	 * references stay in place afterwards.
	 */
	public synchronized void dismissAllDialog(){
		Log.i(TAG, "dismissAllDialog...");
		if(testDialog != null && testDialog.isShowing()){
			testDialog.dismiss();
		}
		if(imageDialog != null && imageDialog.isShowing()){
			imageDialog.dismiss();
		}
	}
}
