/*
 * Static helpers that reach desktop objects from a request's session through the JDesktopBean
 * stored there. Each returns null when the session has no bean; otherwise they go through the
 * bean's program model, so a desktop must already be loaded.
 */
package com.dorvaza.app.gclient.jdesktop.web;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GViewModel;
import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.JProgramModel;

import javax.servlet.http.HttpSession;

public class JDesktopWebUtils {

	public static GProgramFrame getGProgramFrame(HttpSession session) {
		JDesktopBean jDesktopBean = JDesktopBean.getInstance(session);

		if (jDesktopBean == null) {
			return null;
		}

		// A bean present but with no loaded desktop has a null program model here.
		JProgramFrame jProgramFrame = jDesktopBean.getJProgramModel().getJProgramFrame();

		return jProgramFrame.getGProgramFrame();
	}

	public static JProgramModel getJProgramModel(HttpSession session) {
		JDesktopBean jDesktopBean = JDesktopBean.getInstance(session);

		if (jDesktopBean == null) {
			return null;
		}

		return jDesktopBean.getJProgramModel();
	}

	public static Application getApplication(HttpSession session, String appIdStr) {
		JDesktopBean jDesktopBean = JDesktopBean.getInstance(session);

		if (jDesktopBean == null) {
			return null;
		}

		Application application = null;
		// A non-numeric id makes parseInt throw NumberFormatException rather than returning null.
		int appId = Integer.parseInt(appIdStr);
		application = jDesktopBean.getJProgramModel().getApplication(appId);

		return application;
	}

	public static GViewModel getViewModel(HttpSession session, String appIdStr) {
		Application application = getApplication(session, appIdStr);

		return application == null ?
			null :
			application.getViewModel();
	}
}
