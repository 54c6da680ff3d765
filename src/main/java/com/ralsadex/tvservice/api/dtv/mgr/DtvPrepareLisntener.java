/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.ralsadex.tvservice.api.dtv.mgr;

public interface DtvPrepareLisntener {
    void onPrepare();
}
