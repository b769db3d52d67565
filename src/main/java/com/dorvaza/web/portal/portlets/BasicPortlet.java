package com.dorvaza.web.portal.portlets;

import com.dorvaza.app.IEnv;
import com.dorvaza.web.portal.DispatcherActionRequest;
import com.dorvaza.web.portal.DispatcherActionResponse;
import com.dorvaza.web.portal.DispatcherException;
import com.dorvaza.web.portal.DispatcherPortlet;
import com.dorvaza.web.portal.DispatcherRenderRequest;
import com.dorvaza.web.portal.DispatcherRenderResponse;
import com.dorvaza.web.portal.DispatcherRequest;
import com.dorvaza.web.portal.utils.PortletUtils;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * BasicPortlet is intended as a base class for all jdesktop portlets. The BasicPortlet uses an alternative URL model for
 * addressing portlet modes and states. In this model all URLs are specified directly as opposed to using the portlet API
 * convention of specifying variables such as <code>PortletConstants.PORTLET_WINDOW_STATE</code> on action and render URLs.
 *
 */
public abstract class BasicPortlet implements DispatcherPortlet {

	/**
	 * This method implements a default render method which determines a url to include and then calls
	 * includePage(request, response, url, contentType) with the url. Subclasses should override this method to further
	 * more intelligent things like assembling parameters used in the page to be included.
	 *
	 * @param request
	 *                A Dispatcher render request instance.
	 * @param response
	 *                A Dispatcher render response instance.
	 */
	public void render(DispatcherRenderRequest request,
			DispatcherRenderResponse response) throws DispatcherException {
		IEnv env = PortletUtils.getIEnv(request.getDispatcherSession());
		String contentType = env.getProperty("portal.include.content.type",
				"text/html; charset=UTF-8");

		String location = request.getRenderParameter("portal.render.location");

		if (location != null) {
			includePage(request, response, location, contentType);
		} else {
			String urlString = env.getProperty("portal.default.render.page");

			if (urlString != null) {
				includePage(request, response, urlString, contentType);
			} else {
				try {
					response
							.getWriter()
							.println(
									"Default render, rendering not implemented by portlet: "
											+ getClass());
				} catch (IOException e) {
					throw new DispatcherException(
							"Exception occured printing line on response writer: "
									+ e, e);
				}
			}
		}
	}

	/**
	 * Includes the resource specified at url. An IOException raised by the include is rethrown as a
	 * DispatcherException.
	 *
	 * @param request
	 *                A dispatcher render request instance.
	 * @param response
	 *                A dispatcher render response instance.
	 * @param url
	 *                The URL string representing the resource to be included.
	 * @param contentType
	 *                the content type to set on the render response instance. The value can be "<default>" in which case
	 *                the content type of the response is left unchanged.
	 */
	protected void includePage(DispatcherRenderRequest request,
			DispatcherRenderResponse response, String url, String contentType)
			throws DispatcherException {
		try {
			if (!contentType.equals("<default>")) {
				response.setContentType(contentType);
			}

			response.include(url, request, response);
		} catch (IOException e) {
			throw new DispatcherException("Include " + url + " Failed: " + e, e);
		}
	}

	/**
	 * Returns an int parameter value if found and valid or throws an exception if not found or not valid.
	 *
	 * @param request
	 *                A Dispatcher request instance.
	 * @param name
	 *                The name of the parameter to retrieve.
	 */
	protected int getRequiredIntParameter(DispatcherRequest request, String name)
			throws DispatcherException {
		String value = request.getParameter(name);

		if ((value == null) || (value.length() == 0)) {
			throw new DispatcherException("Missing required int parameter: "
					+ name);
		}

		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new DispatcherException("Unable to parse int parameter "
					+ name + " with value " + value + ": " + e, e);
		}
	}

	/**
	 * Returns a required parameter if found or throws an exception if not found.
	 *
	 * @param request
	 *                The Dispatcher request instance.
	 * @param name
	 *                The name of the parameter to retrieve.
	 */
	protected String getRequiredParameter(DispatcherRequest request, String name)
			throws DispatcherException {
		String value = request.getParameter(name);

		if (value == null) {
			throw new DispatcherException("Missing required parameter: " + name);
		}

		return value;
	}

	/**
	 * Sets a new render location. Most portlet actions will result in a new location to be rendered so this method is
	 * provided as a convenience. If the request has a renderPage parameter naming a page of the web application (outside
	 * its WEB-INF and META-INF folders) it overrides the url argument and the render parameter retrieved from the request
	 * is used instead.
	 *
	 * @param request
	 *                A Dispatcher action request local.
	 * @param response
	 *                A Dispatcher action response local.
	 * @param url
	 *                The URL to render if the request does not have a renderPage parameter
	 */
	protected void setRenderLocation(DispatcherActionRequest request,
			DispatcherActionResponse response, String url) {
		String location = request.getParameter("renderPage");

		if (location != null) {
			// the page's path, resolved as the container does, stays out of WEB-INF and META-INF; escapes and
			// path parameters, which the container would undo, are refused
			String page = location.split("\\?", 2)[0];
			Path path = Paths.get("/", page).normalize();
			String top = path.getNameCount() == 0 ? "" : path.getName(0).toString().toUpperCase();
			if (page.indexOf('%') < 0 && page.indexOf(';') < 0 && !top.equals("WEB-INF") && !top.equals("META-INF")) {
				url = location;
			}
		}

		response.setRenderParameter("portal.render.location", url);
	}
}
