/*
 * Starts the browser application through the XML launcher and routes incoming open requests to the
 * running browser instance. The constructor fills in a default XML file and app name only where
 * those properties are not already set. acceptMsg turns each message into a cube URL for the
 * current program instance.
 */
package dorvaza.o3.browser;

import com.dorvaza.app.BasicApplication;
import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.xmlbuilder.XmlIntegratorLauncher;

import dorvaza.olap.app.AppBasicMsg;
import dorvaza.olap.app.O3App;
import dorvaza.olap.mdm.SName;
import dorvaza.util.log.Log;

public class BrowserLauncher extends XmlIntegratorLauncher {
	public final static String USER_OPTION = "user";
	public final static String PASSWORD_OPTION = "pass";

	public BrowserLauncher() {
		if (Context.getProperty("application.xmlFile") == null)
			Context.getGlobalProperties().put("application.xmlFile", "launcher/browser.xml");

		if (Context.getProperty("app.name") == null)
			Context.getGlobalProperties().put("app.name", getName());
	}

	public String getName() {
		return O3App.getAppNameFromModule(0);
	}

	/**
	 * Returns true only when the message yields an SName and the instance opens it. A String is
	 * taken as a plain name with no parent. An AppBasicMsg asking for a new instance is refused
	 * when this browser already shows a cube, leaving it for another instance.
	 */
	public boolean acceptMsg(Object msg) {
		BrowserProgramInstance pInstance = BrowserProgramInstance.getBrowserProgramInstance(gFrame);
		if (pInstance == null) {
			Log.warning("BrowserProgramInstance not found");
			return false;
		}
		BrowserModel browserModel = pInstance.getBrowserModel();

		SName sName;
		if (msg instanceof String)
			sName = new SName(null, (String) msg);
		else if (msg instanceof AppBasicMsg) {
			AppBasicMsg appMsg = (AppBasicMsg) msg;
			Log.trace("Message received: " + appMsg.arg);

			if (browserModel.getSName() != null && appMsg.launchNewInstance)
				return false;
			sName = (SName) appMsg.arg;
		} else
			return false;

		if (pInstance.openCube(sName.getURL())) {
			Log.trace("SName accepted");
			return true;
		}

		return false;
	}

	public GProgramFrame getGProgramFrame() {
		return gFrame;
	}

	/**
	 * Adds user, password and desktop options to the inherited parameter table, where each row is
	 * name, type and help text.
	 */
	public String[][] getParameterInfo() {
		String[][] pParameters = { {USER_OPTION, "String", "=<login> Specifies the user used to connect to the server"},
				{PASSWORD_OPTION, "String", "=<password> Specifies the password used to connect to the server"},
				{"desktop", "String", "=<desktop_name> Specifies the desktop name to open"}};

		return BasicApplication.concatParameters(super.getParameterInfo(), pParameters);
	}

	/** Show help about the application usage */
	public void showHelp() {
		System.out.println();
		System.out.println("Usage: Browser [options] [{Cube URL | View URL}]");
		super.showHelp();
	}

}
