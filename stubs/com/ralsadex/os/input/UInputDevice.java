// Stand-in for the TV's virtual input device (Linux uinput, /dev/uinput) through which system apps press remote keys.
// A Linux key code goes, like a remote key, through the key layout (Generic.kl's codes) to the focused window:
// here the top focusable window of this process (given the window focus, as the window manager does), as its view
// root's input event (so focus moves as on the TV).
// Codes with no key in the layout are dropped.
package com.ralsadex.os.input;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import java.util.List;

public class UInputDevice {
    private static final String TAG = "UInputDevice";
    private static final SparseIntArray LAYOUT = new SparseIntArray();

    static {
        int[] map = {103, KeyEvent.KEYCODE_DPAD_UP, 108, KeyEvent.KEYCODE_DPAD_DOWN, 105, KeyEvent.KEYCODE_DPAD_LEFT,
                106, KeyEvent.KEYCODE_DPAD_RIGHT, 28, KeyEvent.KEYCODE_DPAD_CENTER, 158, KeyEvent.KEYCODE_BACK,
                139, KeyEvent.KEYCODE_MENU, 102, KeyEvent.KEYCODE_HOME, 115, KeyEvent.KEYCODE_VOLUME_UP,
                114, KeyEvent.KEYCODE_VOLUME_DOWN, 113, KeyEvent.KEYCODE_VOLUME_MUTE, 402, KeyEvent.KEYCODE_CHANNEL_UP,
                403, KeyEvent.KEYCODE_CHANNEL_DOWN, 116, KeyEvent.KEYCODE_POWER};
        for (int i = 0; i < map.length; i += 2) {
            LAYOUT.put(map[i], map[i + 1]);
        }
    }

    /** Presses and releases the key with this Linux input code. */
    public static void sendKey(int linuxCode) {
        final int keyCode = LAYOUT.get(linuxCode);
        if (keyCode == 0) {
            Log.w(TAG, "no key for code " + linuxCode);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                View window = focusedWindow();
                if (window == null || window.getViewRootImpl() == null) {
                    return;
                }
                if (!window.hasWindowFocus()) {
                    window.getViewRootImpl().windowFocusChanged(true);
                }
                if (window.isInTouchMode()) {
                    window.getViewRootImpl().touchModeChanged(false); // a TV has no touch screen
                }
                long now = SystemClock.uptimeMillis();
                for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    window.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, action, keyCode, 0, 0,
                            KeyEvent.KEYCODE_UNKNOWN, 0, 0, InputDevice.SOURCE_KEYBOARD));
                }
            }
        });
    }

    private static View focusedWindow() {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = windows.get(i);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
            if (v.getVisibility() == View.VISIBLE && (lp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return v;
            }
        }
        return null;
    }
}
