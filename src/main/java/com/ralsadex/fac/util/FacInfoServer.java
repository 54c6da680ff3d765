/*
 * Runs a started service that shows a small text overlay of the mode flags, software version and
 * project ID read from Core. The first onStart builds a dialog with three TextViews and starts a
 * one-second Timer. Each tick posts REFRESH_WINDOW to the handler, where infoUpdate rewrites the
 * text and blinks the overlay. The static setverWorking flag stops later onStart calls from
 * building a second overlay, and onDestroy dismisses it and stops the timer.
 */
package com.ralsadex.fac.util;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.fac.data.Core;

import java.util.Timer;
import java.util.TimerTask;

public class FacInfoServer extends Service {
	private final int CLOSE_PROGRESS_WINDOW = 1;
	private final int REFRESH_WINDOW = 3;
	private int secondCount = 0;
	private TextView dpMode = null;
	private TextView mv = null;
	private TextView projectId = null;
	private View infoView = null;
	private Timer timer = new Timer();
	private ImportantNotifiIconDialog mDialog;
	/**
	 * This flag is static, so it outlives a service instance; onDestroy clears it only when the
	 * dialog is still showing.
	 */
	private static boolean setverWorking = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The counter advances on every message, not only on refresh ticks, and infoUpdate
			// uses it as the blink phase.
			secondCount++;
			switch (msg.what) {
			case CLOSE_PROGRESS_WINDOW:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
					System.out.println("=====Close Tosast");
				}
				break;
			case REFRESH_WINDOW:
				infoUpdate(secondCount);
				break;
			}
		}
	};

	@Override
	public void onStart(Intent intent, int startId) {
		System.out.println("====== oNStart!==========");
		if (!setverWorking) {
			uiInit();
			setverWorking = true;
		}
	}

	private void uiInit() {
		System.out.println("==============================uiInit !!!");
		mDialog = new ImportantNotifiIconDialog(this, android.R.style.Theme_Light_Panel);
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.type = WindowManager.LayoutParams.TYPE_TOAST;
		lp.gravity = Gravity.CENTER;
		lp.x = -883;
		lp.y = 378;
		// The first tick fires after 100 ms and then every 1000 ms; it only posts to the handler
		// on this thread, so infoUpdate cannot run before infoView is assigned below.
		timer.schedule(new MyTimerTask(), 100, 1000);
		mDialog.getWindow().setAttributes(lp);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(dpMode = new TextView(this));
		layout.addView(mv = new TextView(this));
		layout.addView(projectId = new TextView(this));
		infoView = layout;
		mDialog.setContentView(infoView);
		mDialog.show();
	}

	/**
	 * This runs on the Timer's own thread, so it hands each tick to the handler instead of
	 * touching the views.
	 */
	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			handler.sendEmptyMessage(REFRESH_WINDOW);
		}
	}

	private class ImportantNotifiIconDialog extends Dialog {
		public ImportantNotifiIconDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
	}

	@Override
	public void onDestroy() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			setverWorking = false;
		}
		Log.i("Stop Server", "-------------------onDestroy  server ");
		// A later start runs on a new service instance, whose field initializer creates a fresh
		// Timer.
		timer.cancel();
		timer = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void infoUpdate(int secondCount) {
		// Blink: hidden on every third tick, visible otherwise
		if (secondCount % 3 == 1) {
			infoView.setVisibility(View.INVISIBLE);
			String dpModeStr = "";
			// This builds the label from D and P, adding S only when P is on and uartSwicher is
			// set, for example "DPS".
			if (Core.dModeStatus == 1) {
				dpModeStr += "D";
			}
			if (Core.pModeStatus == 1) {
				dpModeStr += "P";
				if (Core.uartSwicher) {
					dpModeStr += "S";
				}
			}
			if (dpModeStr == "") {
				dpMode.setText("");
				mv.setText("");
				projectId.setText("");
			} else {
				dpMode.setText(dpModeStr);
				mv.setText("MV:  " + Core.swVer);
				// The ID is padded to three digits: 7 becomes "ID:  007", 42 becomes "ID:  042",
				// and 100 or more is printed as is.
				if (Core.indexProjectID < 10) {
					projectId.setText("ID:  00" + Core.indexProjectID);
				} else if (Core.indexProjectID < 100) {
					projectId.setText("ID:  0" + Core.indexProjectID);
				} else if (Core.indexProjectID >= 100) {
					projectId.setText("ID:  " + Core.indexProjectID);
				}
			}
		} else {
			infoView.setVisibility(View.VISIBLE);
		}
	}

}
