/*
 * Stand-in for TCL's framework addition android.tclwidget.TCLToast (the TV's styled toast):
 * a plain android.widget.Toast.
 */
package android.tclwidget;

import android.content.Context;
import android.widget.Toast;

public class TCLToast {
	private final Toast toast;

	private TCLToast(Toast toast) {
		this.toast = toast;
	}

	public static TCLToast makeText(Context context, CharSequence text, int duration) {
		return new TCLToast(Toast.makeText(context, text, duration));
	}

	public void show() {
		toast.show();
	}
}
