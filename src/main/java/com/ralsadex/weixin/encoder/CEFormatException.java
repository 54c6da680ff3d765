/*
 * Checked I/O exception type that carries only a caller-supplied message.
 */
package com.ralsadex.weixin.encoder;

import java.io.IOException;

public class CEFormatException extends IOException {
	public CEFormatException(String msg) {
		super(msg);
	}
}
