package com.ralsadex.matrix.sicache.api;

/**
 * Receives the tables a {@link SiCache} loads or sees change.
 */
public interface ISiListener {
    void SiUpdate(SiEvent siEvent);
}
