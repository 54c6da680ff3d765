/*
 * Stand-in for TCL's framework addition android.tclwidget.TCLDLabel (the TV's "please wait" label):
 * a plain Dialog that shows its title.
 */
package android.tclwidget;

import android.app.Dialog;
import android.content.Context;

public class TCLDLabel extends Dialog {

	private TCLDLabel(Context context) {
		super(context);
	}

	public static TCLDLabel makeTCLDLabel(Context context) {
		return new TCLDLabel(context);
	}

	public static TCLDLabel makeTCLDLabel(Context context, CharSequence title) {
		TCLDLabel label = new TCLDLabel(context);
		label.setTitle(title);
		return label;
	}
}
