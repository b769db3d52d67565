/*
 * Swing launcher that reads the same applet parameters as the AWT one but draws nothing, since
 * showScreen has an empty body; init and displayError therefore only set fields and print to the
 * console. start signals readiness instead of launching when already running, when auto-start is
 * off or when no class name is set, and otherwise defers to the superclass.
 */
package com.dorvaza.app;

import java.awt.Button;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.io.PrintWriter;
import java.io.StringWriter;

public class DefaultJAppletMain extends JAppletMain {
	private boolean autoStart;
	private String  title;
	private String  message;
	private String  startLabel;

	private Application application;
	private GridBagLayout layout;
	private Button startButton;
	private Label  titleLabel;
	private Component messageView;

	public void init() {
		super.init();
		//
		// should the application be started automatically?
		//
		String paramAutoStart = getParameter("actions.start.auto", "true");
		// Auto-start is on only for "true" in any letter case; any other value keeps it off.
		autoStart =	paramAutoStart.toLowerCase().equals("true");
		running = false;
		//
		// Build applet visuals
		//
		startLabel = getParameter("actions.start.label", "Start");
		title	= getParameter("title","Application launcher");
		message = getParameter("message", "Ready to run " + className);
		showScreen(title, message, false, !autoStart);
	}

	public void start() {
		if(running || (!autoStart)
			|| (className == null)) {
			notifyAppletReady();
		} else {
			super.start();
		}
	}

	protected void displayError(String text, Throwable xc) {
		// The console output is the only visible trace here, since the screen built from the stack
		// trace is never drawn.
		System.out.println("Exception occured: " + xc.toString());
		xc.printStackTrace();
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		xc.printStackTrace(pw);
		showScreen(text, sw.toString(), true, false);
	}

	protected void displayError(String text) {
		showScreen(text, null, false, false);
	}

	/*
	 * Screen building is not done for the Swing applet.
	 */
	private void showScreen(String titleText, String messageText, boolean useTextArea, boolean showButton) {
	}
}
