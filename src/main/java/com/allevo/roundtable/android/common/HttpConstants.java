/*
 * Holds base addresses as static string constants; WEBSERVICE_URL simply reuses WEBSERVICE_HTTP,
 * and SERVICEURL differs from STATICURL only by its trailing slash.
 */
package com.allevo.roundtable.android.common;

public class HttpConstants {
	
	public static final String STATICURL = "https://www.news-portal.example";
	public static final String SERVICEURL = "https://www.news-portal.example/";
	public static final String NEWS = "https://api.news-feed.example/";
	
	public static final String WEBSERVICE_HTTP = "https://www.forum-events.example/f/rt/";
	
	public static final String WEBSERVICE_URL = WEBSERVICE_HTTP ;

	
}
