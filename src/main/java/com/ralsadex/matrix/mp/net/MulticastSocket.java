package com.ralsadex.matrix.mp.net;

import java.io.IOException;

public class MulticastSocket extends java.net.MulticastSocket {
	public MulticastSocket(int port) throws IOException {
		super(port);
	}
}
