/*
 * Configures an AWT applet launcher from applet parameters and draws a status screen on it. init
 * reads the auto-start flag, start-button label, title and message, then shows a title, a message
 * and, when auto-start is off, a start button. start defers to the superclass unless launching
 * should be skipped. Both displayError overloads reuse the same screen: with an exception the
 * stack trace is printed and shown in a read-only text area; without one only the title changes.
 */
package com.dorvaza.app;

import java.awt.Button;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;

public class DefaultAppletMain extends AppletMain {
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
		// Lower-casing first means "TRUE" or "True" also enable auto-start, while any other value
		// such as "yes" or "1" leaves it off.
		autoStart =	paramAutoStart.toLowerCase().equals("true");
		running = false;
		//
		// Build applet visuals
		//
		startLabel = getParameter("actions.start.label", "Start");
		title	= getParameter("title","Application launcher");
		message = getParameter("message", "Ready to run " + className);
		// The start button is shown only when auto-start is off, so the user can launch manually.
		showScreen(title, message, false, !autoStart);
	}

	public void start() {
		// Launching is skipped when already running, when auto-start is off (the button's go call
		// launches instead), or when no class name is set; readiness is still signalled in that
		// case.
		if(running || (!autoStart)
			|| (className == null)) {
			notifyAppletReady();
			flag.free();
		} else {
			super.start();
		}	
	}

	protected void displayError(String text, Throwable xc) {
		System.out.println("Exception occured: " + xc.toString());
		xc.printStackTrace();
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		xc.printStackTrace(pw);
		// The text area holds the multi-line stack trace in full, and passing false removes any
		// start button.
		showScreen(text, sw.toString(), true, false);
	}

	protected void displayError(String text) {
		// A null message keeps the current message view, so only the title text changes.
		showScreen(text, null, false, false);
	}

	/*
	 * Builds the screen with plain java.awt.Label, java.awt.TextArea
	 * and java.awt.Button components.
	 */
	private void showScreen(String titleText, String messageText, boolean useTextArea, boolean showButton) {

		// The layout and title label are created on the first call and reused, so later calls only
		// update text.
		if(layout == null) {
			layout = new GridBagLayout(); 
			setLayout(layout);
		}

		GridBagConstraints constraints = new GridBagConstraints();

		// row 1 (column 1, span 2)

		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;

		if(titleLabel == null) {
			Font font;
			Font baseFont = this.getFont();
			if(baseFont != null) {
				// The title is bold at twice the applet font size, e.g. 12pt becomes 24pt; with no
				// font set it falls back to bold Dialog at 15.
				font = new Font(baseFont.getName(), Font.BOLD, baseFont.getSize()*2);
			} else {
				font = new Font("Dialog",
								Font.BOLD,
								15);
			}

			titleLabel = new Label();
			titleLabel.setFont(font);
			titleLabel.setAlignment(Label.CENTER);

			this.add(titleLabel, constraints);
		}

		titleLabel.setText(titleText);
		
		
		// Rows stack by incrementing gridy: title at 0, message at 1, button at 2.
		constraints.gridy++;
		if(messageText != null) {
			// The old message component is removed first so only one occupies the message row.
			if(messageView != null) {
				this.remove(messageView);
			}

			if(useTextArea) {
				messageView = new TextArea(messageText);
				((TextArea) messageView).setEditable(false);
				constraints.weighty = 1.0;
				constraints.weightx = 1.0;
				constraints.fill = GridBagConstraints.BOTH;
				constraints.weighty = 0.0;
				constraints.weightx = 0.0;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				
			} else {
				messageView = new Label(messageText, Label.CENTER);
			}

			this.add(messageView, constraints);
		}

		constraints.gridy++;
		constraints.gridwidth = 2;
		if(showButton) {
			// The button and its listener are added once; later calls that show the button leave
			// them in place.
			if(startButton == null) {
				startButton = new Button(startLabel);
				this.add(startButton, constraints);
				startButton.addActionListener(new ActionListener() {
					private final DefaultAppletMain applet;
					{
						applet = DefaultAppletMain.this;
					}
					public void actionPerformed(ActionEvent e) {
						applet.go();
					}
				});
			}
			constraints.gridx += constraints.gridwidth;
		} else if(startButton != null) {
			this.remove(startButton);
			// Clearing the field lets a later call build and wire a new button.
			startButton = null;
		}
		// Lays the components out again after any were added or removed.
		doLayout();
	}
}
