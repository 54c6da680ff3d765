package com.ralsadex.weixin.ui.commons;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录应用打开的页面，退出时一并关闭
 */
public class ActivityManager {
	private static ActivityManager instance = new ActivityManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityManager getInstance() {
		return instance;
	}

	public synchronized void activityCreate(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public synchronized void activityDestory(Activity activity) {
		activities.remove(activity);
	}

	/** 关闭所有记录的页面及当前页面 */
	public synchronized void exitCurActivity(Activity activity) {
		for (Activity a : new ArrayList<Activity>(activities)) {
			a.finish();
		}
		activities.clear();
		activity.finish();
	}
}
