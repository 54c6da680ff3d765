package com.ralsadex.tv.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// the TV app's open activities, finished together when another UI takes over
public class TaskMgt {
	private static TaskMgt mInstance;
	private final List<Activity> mActivities = new ArrayList<Activity>();

	public synchronized static TaskMgt getInstance() {
		if (mInstance == null) {
			mInstance = new TaskMgt();
		}
		return mInstance;
	}

	public synchronized void addActivity(Activity activity) {
		Iterator<Activity> it = mActivities.iterator();
		while (it.hasNext()) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		mActivities.add(activity);
	}

	public synchronized void finishAll() {
		for (Activity activity : mActivities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		mActivities.clear();
	}
}
