package com.ralsadex.matrix.ca.api;

/**
 * This class is used to record entitlement information.
 */
public abstract class Entitle {
    protected int _productId = 0;
    protected boolean _canTape = false;

    /**
     * Both getters declare IllegalStateException, so callers should be ready to catch it.
     */
    public abstract int getProductId() throws IllegalStateException;

    public abstract boolean canTape() throws IllegalStateException;
}
