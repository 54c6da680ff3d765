/*
 * Callback interface that receives each MPlayerEvent from the players.
 */
package com.ralsadex.matrix.mp.api;

public interface MPlayerListener {
	public void onPlayerEvent(MPlayerEvent event);
}
