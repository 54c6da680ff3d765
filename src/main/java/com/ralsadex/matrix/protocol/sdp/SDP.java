package com.ralsadex.matrix.protocol.sdp;

import java.util.ArrayList;
import java.util.List;

/**
 * Session description (RFC 4566) of a DESCRIBE response: keeps the values of its attribute (a=) lines.
 */
public class SDP {
	private List<String> a = new ArrayList<String>();

	public SDP(String content) {
		if (content == null) {
			return;
		}
		for (String line : content.split("\r?\n")) {
			if (line.startsWith("a=")) {
				a.add(line.substring(2).trim());
			}
		}
	}

	public List<String> getA() {
		return a;
	}
}
