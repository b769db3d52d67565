/*
 * Exports the map in the current view. It writes the swimlane image and an HTML document built by
 * HTMLTextGenerator to fixed files under C:/tmp, then shows the HTML text in a non-modal dialog.
 * Nothing happens when no view is open. An IOException while writing the image is logged, and the
 * HTML step still runs.
 */
package com.dorvaza.scorecard.map.actions;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramModel;
import com.dorvaza.graph.view.GraphViewSwimlane;
import com.dorvaza.scorecard.map.MapStrategyPanel;
import com.dorvaza.scorecard.map.docgen.HTMLTextGenerator;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;
import dorvaza.util.app.program.View;
import dorvaza.util.log.Log;

import java.awt.event.ActionEvent;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.xml.transform.TransformerException;

public class GenerateHTMLAction extends GProgramAction {

	/**
	 * Constructor
	 * 
	 * @param commander
	 */
	public GenerateHTMLAction(Commander commander, I18N i18n) {
		super(commander, i18n);
		readDefaultValues();
	}

	public Fact getFact() {
		return null;
	}

	/**
	 * Invoked when an action occurs. 
	 */
	public void actionPerformed(ActionEvent arg0) {
		
		GProgramFrame programFrame = ((GProgramModel)getCommander().getProgramModel()).getProgramFrame();
		View currentView = programFrame.getBook().getCourrentView();
		if (currentView!=null) {
			// Assumes the first component of the current view is a MapStrategyPanel; any other
			// component throws ClassCastException.
			MapStrategyPanel mapPanel = (MapStrategyPanel)currentView.getComp(0);
			GraphViewSwimlane viewSwimlane = mapPanel.getGraphViewSwimlane();
			
			try {
				// The image goes in the same folder as the HTML file written below, so the
				// relative name "TestImage.jpg" given to the generator finds it.
				FileOutputStream fileOutputStream = new FileOutputStream("C:/tmp/TestImage.jpg");
				fileOutputStream.write(viewSwimlane.getImageContents());
				fileOutputStream.close();
			} catch (IOException e) {
				Log.error(e.toString());
				Log.debug(e);
			}

			String htmlData = null;
			try {
				// createDocument lays out the graph through the given generator and returns the
				// finished HTML text. Failures in this block are printed to standard error rather
				// than logged.
				htmlData = viewSwimlane.createDocument(new HTMLTextGenerator("TestProcess", "TestImage.jpg", "jdesktop/dispatcher?action:sendMsg&msg", true));

				FileOutputStream fileOutputStream = new FileOutputStream("C:/tmp/TestImage.html");
				fileOutputStream.write(htmlData.getBytes());
				fileOutputStream.close();
				
			} catch (TransformerException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			
			JTextArea textArea = new JTextArea();
			textArea.setText(htmlData.replaceAll(">", ">\n"));
			textArea.setText(htmlData.replaceAll("/>", "/>\n"));
			
			// Passing false makes the dialog non-modal, so the program frame stays usable while it
			// is open.
			JDialog generatedHtmlDialog = new JDialog(programFrame.getFrame(), "Generated HTML", false);
			generatedHtmlDialog.getContentPane().add(new JScrollPane(textArea));
			generatedHtmlDialog.setSize(500, 400);
			generatedHtmlDialog.setVisible(true);
		}
		
	}
	
	
}
