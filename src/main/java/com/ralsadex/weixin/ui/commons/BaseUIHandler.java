package com.ralsadex.weixin.ui.commons;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * UI消息处理基类：携带数据、状态（"0"=成功）及所属页面
 */
public class BaseUIHandler<T, A extends Activity> extends Handler {
	private A activity;
	private T data;
	private String status = "0";

	public BaseUIHandler() {
		super(Looper.getMainLooper());
	}

	public BaseUIHandler(A activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	public BaseUIHandler(Looper looper) {
		super(looper);
	}

	public A getActivity() {
		return activity;
	}

	public void setActivity(A activity) {
		this.activity = activity;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
