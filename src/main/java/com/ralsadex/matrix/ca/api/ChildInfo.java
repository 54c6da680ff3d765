/*
 * Abstract state of a child card for subclasses to fill and expose: the child flag, feedPeri,
 * whether the card may be fed from its parent card, the parent card SN and the last feed time.
 */
package com.ralsadex.matrix.ca.api;

import java.util.Date;

public abstract class ChildInfo {
	protected boolean child = false;//是否是数字电视定点录像功能的子卡
	protected int feedPeri = 0;//录喂养周期
	protected boolean canBeFeed = false;//是否可以到父卡中喂养
	protected String parentCardSN = "";//父卡sn
	protected Date lastFeedTime = null;//上次喂养时间
	
	public abstract boolean isChild();
	
	public abstract int getFeedPeri();
	
	public abstract boolean isCanBeFeed();
	
	public abstract String getParentCardSN();
	
	public abstract Date getLastFeedTime();
	
}
