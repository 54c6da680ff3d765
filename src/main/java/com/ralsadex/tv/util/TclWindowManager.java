package com.ralsadex.tv.util;

import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// calls TCL's additions to the window manager where the platform has them
public class TclWindowManager {
	// the method's result, or absent when the window manager or the method is missing
	public static Object call(Object wm, Object absent, String name, Object... args) throws RemoteException {
		if (wm == null) {
			return absent;
		}
		for (Method m : wm.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
				try {
					return m.invoke(wm, args);
				} catch (InvocationTargetException e) {
					if (e.getCause() instanceof RemoteException) {
						throw (RemoteException) e.getCause();
					}
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					return absent;
				}
			}
		}
		return absent;
	}
}
