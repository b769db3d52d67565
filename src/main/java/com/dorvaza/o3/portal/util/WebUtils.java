/*
 * Keeps one helper per HTTP session that looks up portal objects stored as session attributes.
 * getInstance stores a new helper under "WebUtils"; binding it fires valueBound, which records the
 * session that every lookup reads, and unbinding clears that reference. A source is found by the
 * request's sourceId parameter, or by the default id when that parameter is absent. A missing
 * attribute is reported as O3PortalException.
 */
package com.dorvaza.o3.portal.util;

import com.dorvaza.o3.portal.api.O3PortalException;
import com.dorvaza.o3.portal.api.O3PortalSession;
import com.dorvaza.o3.portal.api.O3PortalSourceSession;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;


public class WebUtils implements HttpSessionBindingListener 
{
	/**
	 * Null until the container binds this object. An instance made with the constructor and never
	 * stored in a session has no session to look anything up in.
	 */
	private HttpSession session;
	public WebUtils() {}
	
	public O3PortalSession getO3PortalSession() throws O3PortalException
	{
		O3PortalSession ps = (O3PortalSession) session.getAttribute("o3PortalSession");
		if (ps == null)
			throw new O3PortalException("O3PortalSession not found in HttpSession with name o3PortalSession");	
		return ps;
	}
	
	
	public O3PortalSourceSession getDefaultO3PortalSource() throws O3PortalException
	{
		return getO3PortalSource(" o3PortalSource");
	}
	
	public O3PortalSourceSession getO3PortalSource(String sourceId) throws O3PortalException
	{
		O3PortalSourceSession s = (O3PortalSourceSession) session.getAttribute(sourceId);
		if (s == null)
			throw new O3PortalException("O3PortalSource not found in HttpSession with the id " + sourceId);	
		return s;
	}
	
	public O3PortalSourceSession getRequestO3PortalSource(HttpServletRequest request) throws O3PortalException 
	{
		String sourceId = request.getParameter("sourceId");
		if (sourceId == null)
			return getDefaultO3PortalSource();
		else return getO3PortalSource(sourceId);
	}
	
	public String getSourceIdFromRequest(HttpServletRequest request) 
	{
		String sourceId = request.getParameter("sourceId");
		
		// Returns the same default id literal that getDefaultO3PortalSource uses, so the reported
		// id and the actual lookup agree.
		if (sourceId == null)
			return " o3PortalSource";
		else return sourceId;
	}
	
	public void valueBound(HttpSessionBindingEvent event) 
	{
		this.session = event.getSession();
	}
	
	
	public void valueUnbound(HttpSessionBindingEvent event) 
	{
		this.session = null;
	}
	
	public static WebUtils getInstance(HttpSession session)
	{
		WebUtils webUtils = (WebUtils) session.getAttribute("WebUtils");
			if (webUtils == null) {
				webUtils = new WebUtils();
				session.setAttribute("WebUtils", webUtils);
			}
			return webUtils;
	}
	
	
}
