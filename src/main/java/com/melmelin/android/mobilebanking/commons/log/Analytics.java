/*
 * Forwards logging, event, exception and user-property calls from one process-wide singleton to a
 * pluggable AnalyticsHandler. Until setHandler is called, every forwarding method checks for a
 * null handler and does nothing, so early calls are dropped silently instead of failing.
 * setHandler replaces any earlier handler and initializes the new one at once.
 */
package com.melmelin.android.mobilebanking.commons.log;

import java.util.HashMap;

public class Analytics 
{
	private static Analytics instance;

	public interface AnalyticsHandler 
	{

		public void initialize();
		public void logWithLevel( int p_logModeCode, String p_tag, String p_msg );
		public void logEvent(String p_eventName);
		public void setUserProperty(String p_key, String p_value);
		public void logEventWithParams( String p_eventName, HashMap<String, String> p_params );
		public void setUserFlag( String p_key, boolean p_value );
		public void logException( Throwable p_exception );
	}

	private AnalyticsHandler handler;

	private Analytics() 
	{
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance. Every later call
	 * returns that same object.
	 */
	public static synchronized Analytics getInstance() 
	{
		if (instance == null) 
		{
			instance = new Analytics();
		}
		return instance;
	}

	/**
	 * Passing null stores null first and then throws NullPointerException at initialize. The
	 * forwarding methods then fall back to no-ops.
	 */
	public void setHandler(AnalyticsHandler handler)
	{
		this.handler = handler;
		this.handler.initialize();
	}

	public void logEventWithParams( String p_eventName, HashMap<String, String> p_params )
	{
		if (handler != null) 
        {
			handler.logEventWithParams( p_eventName, p_params );
        }        
	}

	public void logEvent(String eventName) 
	{
	    if (handler != null) 
	    {
	    	handler.logEvent(eventName);
	    }
	}

	public void logWithLevel( int p_logModeCode, String p_tag, String p_msg )
	{
	    if (handler != null) 
	    {
	    	handler.logWithLevel( p_logModeCode, p_tag, p_msg );
	    }
	}

	public void logException(Throwable p_exception)
	{
	    if (handler != null) 
	    {
	    	handler.logException(p_exception);
	    }

	}

	public void setUserFlag(String p_key, boolean p_value) 
	{
	    	if (handler != null) 
	    	{
		    	handler.setUserFlag(p_key, p_value);
	    	}

	}

	public void setUserProperty(String p_key, String p_value) 
	{
    	if (handler != null) 
    	{
	    	handler.setUserProperty(p_key, p_value);
    	}
	}
}
