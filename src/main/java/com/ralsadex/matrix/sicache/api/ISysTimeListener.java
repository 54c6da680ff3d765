package com.ralsadex.matrix.sicache.api;

/**
 * Receives each new broadcast time (TDT/TOT) that {@link SysTimeUtil} takes.
 */
public interface ISysTimeListener {
    /** @param utcTime milliseconds since 1970 UTC. */
    void onTimeUpdate(long utcTime);
}
