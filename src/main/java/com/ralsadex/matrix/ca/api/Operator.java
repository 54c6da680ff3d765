package com.ralsadex.matrix.ca.api;

/**
 * This class is used to record operator information.
 */
public abstract class Operator
{
    protected final static String TAG = Operator.class.getSimpleName();
    protected int _id = 0;
    protected String _info = null;

    public abstract int getId();

    /**
     * Only getInfo declares IllegalStateException; _info starts null.
     */
    public abstract String getInfo() throws IllegalStateException;
    
}
