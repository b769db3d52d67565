/*
 * Builds an XML document from the map in the current view and shows it in a non-modal 500 by 400
 * dialog. It does nothing when no view is open. Like the HTML action, it expects the view's first
 * component to be a MapStrategyPanel.
 */
package com.dorvaza.scorecard.map.actions;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramModel;
import com.dorvaza.graph.view.GraphViewSwimlane;
import com.dorvaza.scorecard.map.MapStrategyPanel;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;
import dorvaza.util.app.program.View;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.xml.transform.TransformerException;

public class GenerateXMLAction extends GProgramAction {

	/**
	 * Constructor
	 * 
	 * @param commander
	 */
	public GenerateXMLAction(Commander commander, I18N i18n) {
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
			MapStrategyPanel mapPanel = (MapStrategyPanel)currentView.getComp(0);
			GraphViewSwimlane viewSwimlane = mapPanel.getGraphViewSwimlane();
			

			String xmlData = null;
			try {
				// createDocument returns the XML as a string; its three arguments are fixed
				// literals here, not values taken from the map.
				xmlData = viewSwimlane.createDocument("Image Path", "embebedImage", "proccesName");
			} catch (TransformerException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			
			JTextArea textArea = new JTextArea();
			// Only self-closing tags get a line break after them, so each empty element starts on
			// its own line in the text area.
			textArea.setText(xmlData.replaceAll("/>", "/>\n"));
			
			JDialog generatedXmlDialog = new JDialog(programFrame.getFrame(), "Generated XML", false);
			generatedXmlDialog.getContentPane().add(textArea);
			generatedXmlDialog.setSize(500, 400);
			generatedXmlDialog.setVisible(true);
		}
		
	}
	
	
}
