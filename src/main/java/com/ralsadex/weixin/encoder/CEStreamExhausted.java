/*
 * Checked I/O exception type with no message, fields or extra behaviour.
 */
package com.ralsadex.weixin.encoder;

import java.io.IOException;

public class CEStreamExhausted extends IOException {

}
