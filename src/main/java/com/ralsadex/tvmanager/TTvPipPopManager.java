/*
 * Singleton for picture-in-picture control that keeps the first Context it is given; it reports
 * PIP as off and reports disabling as successful without doing any other work.
 */
package com.ralsadex.tvmanager;

import android.content.Context;

public class TTvPipPopManager {
	
	static TTvPipPopManager m_pipManager = null;
	Context m_context = null;
	
	private TTvPipPopManager(Context context){
		m_context = context;
	}
	
	public static TTvPipPopManager getInstance(Context context) {
		if (m_pipManager == null) {
			m_pipManager = new TTvPipPopManager(context);
		}
		return m_pipManager;
	}
	
	public Boolean isPipModeEnabled()
	{
		return false;

	}
	
	public Boolean disablePip()
	{
		return true;
	}
}
