package com.ralsadex.matrix.ca.api;

/**
 * This class is used to record wallet's information.
 */
public abstract class Wallet {
	/**
	 * Balance starts at zero until a subclass sets it.
	 */
	protected int _balance = 0;
	
	public abstract int getBalance();
}
