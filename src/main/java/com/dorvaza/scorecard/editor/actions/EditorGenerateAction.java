/*
 * Generates scorecard data from the definition open in the current Jeff view, enabled only while
 * such a view is current. It asks for a target URI, suggesting a ".bsDat" name derived from the
 * view name. It then hands the form's instance document, the definition's URI and the target to a
 * Generator, registering itself as IndicatorListener. After generateData returns, a modal progress
 * dialog is shown; indicatorEvent hides it and reports success or the error. Exceptions thrown
 * straight out of generateData are reported in error dialogs instead.
 */
package com.dorvaza.scorecard.editor.actions;

import com.dorvaza.app.IEnv;
import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GViewModel;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.tech.jeff.app.JeffViewModel;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.IStoreSecurityException;
import com.dorvaza.scorecard.batch.Generator;
import com.dorvaza.scorecard.editor.BSEditorProgramInstance;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorEvent;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorException;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorListener;
import com.dorvaza.scorecard.editor.edf.logic.SourceException;
import com.dorvaza.scorecard.istore.BSIStoreResolver;
import com.dorvaza.scorecard.istore.IStoreUtilities;
import com.dorvaza.scorecard.istore.URIChooser;
import com.dorvaza.scorecard.viewer.BSCViewer;

import dorvaza.util.I18N;
import dorvaza.util.app.program.BookEvent;
import dorvaza.util.app.program.BookListener;
import dorvaza.util.app.program.Fact;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class EditorGenerateAction extends GProgramAction implements BookListener, IndicatorListener {
	/**
	 * Built on first use from the task current at that moment and reused for later generations,
	 * even after the view changes.
	 */
	private Generator generator;
	private JFileChooser fileChooser;
	private GProgramFrame gProgramFrame;
	private JeffViewModel jeffViewModel;
	/**
	 * Built once by showGeneratingDialog and then only shown and hidden.
	 */
	private JDialog dialog;
	private URIChooser uriChooser;

	private final static I18N i18n = BSCViewer.i18n;

	public EditorGenerateAction(GProgramFrame gProgramFrame) {
		super(gProgramFrame.getProgramModel().getCommander(), BSEditorProgramInstance.rbundle);
		this.gProgramFrame = gProgramFrame;
		readDefaultValues();
		// Stays disabled until newCurrentView sees a JeffViewModel.
		setEnabled(false);
	}

	public void newCurrentView(BookEvent event) {
		GViewModel old = (GViewModel) event.getPreviusViewModel();
		GViewModel cur = (GViewModel) event.getCurrentViewModel();
		if ((cur != null) && (cur instanceof JeffViewModel)) {
			jeffViewModel = (JeffViewModel) cur;
		} else {
			if (jeffViewModel != null)
				jeffViewModel = null;
		}
		setEnabled(jeffViewModel != null);
	}

	public Fact getFact() {
		return null;
	}

	public void actionPerformed(ActionEvent ev) {
		Log.debug("Generating BSC data...");
		generateData();
		Log.debug("Generation finished.");
	}

	public void indicatorEvent(IndicatorEvent event) {
		// A null error makes showGeneratingDialog report success.
		showGeneratingDialog(false, (event.hasErrorException() ? event.getErrorException() : null));
	}

	private void generateData() {
		if (uriChooser == null) {
			uriChooser = new URIChooser(gProgramFrame, BSIStoreResolver.DAT_URI, true);
		}

		// Relies on jeffViewModel being set, which the enabled state ties to a current Jeff view.
		FormModel formModel = this.jeffViewModel.getTask().getDefaultForm();
		ModelItem node = formModel.getInstanceModelItem("/scorecard").getChildbyName("label");
		String suggestedName = null;
		if (node != null) {
			suggestedName = node.getTextValue();
		}
		// file name suggested from a view named "<prefix>- <name>.bsDef"
		String suggestedFileName = null;
		// Example: "Editor - Plan.bsDef" has '-' at 7, so idx is 9, and the replaced name "Editor
		// - Plan.bsDat" cut at 9 gives "Plan.bsDat"; a name without '-' gives idx 1 and only its
		// first character is dropped.
		if (jeffViewModel.getName().endsWith(".bsDef")) {
			int idx = jeffViewModel.getName().indexOf('-') + 2;
			suggestedFileName = jeffViewModel.getName().replaceAll(".bsDef", ".bsDat").substring(idx);
		}
		// Stays null when the view name does not end in ".bsDef".
		uriChooser.setSugestedName(suggestedFileName);
		String targetUrl = uriChooser.getBSURISourceInfo(null, suggestedName);
		// A cancelled chooser ends the action before any Generator is created.
		if (targetUrl == null) {
			return;
		}
		Generator generator = getGenerator();
		try {
			generator.generateData(formModel.getInstanceDocument(),
					(String) jeffViewModel.getUserProperty("initial.instance"), targetUrl, gProgramFrame, this);
			// The dialog is modal, so setVisible(true) blocks here until indicatorEvent hides it.
			showGeneratingDialog(true, null);
		} catch (SourceException e) {
			Log.debug(e);
			// A SourceException caused by an IStoreSecurityException shows the localized
			// access-denied text instead of its own message.
			String msg = ((e.getCause() instanceof IStoreSecurityException) ? getAccessDeniedMsg(true) : e.getMessage());
			Log.error(msg);
			JOptionPane.showMessageDialog(gProgramFrame.getFrame(), msg, "Error", JOptionPane.ERROR_MESSAGE);
		} catch (IndicatorException ie) {
			Log.debug(ie);
			Log.error("Error on Indicator: " + ie.getMessage());
			JOptionPane.showMessageDialog(gProgramFrame.getFrame(), ie.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE);
		} catch (IStoreSecurityException ise) {
			Log.debug(ise);
			// Security failures show the localized access-denied text rather than the exception
			// message.
			String msg = getAccessDeniedMsg(true);
			Log.error(msg);
			JOptionPane.showMessageDialog(gProgramFrame.getFrame(), msg, "Error", JOptionPane.ERROR_MESSAGE);
		} catch (IStoreException io) {
			Log.debug(io);
			Log.error("Error on save generated data: " + io.getMessage());
			JOptionPane.showMessageDialog(gProgramFrame.getFrame(), io.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * With show false and no dialog built yet, nothing is hidden and no message is shown.
	 */
	private void showGeneratingDialog(boolean show, Exception error) {
		if (show) {
			if (dialog == null) {
				dialog = new JDialog(gProgramFrame.getFrame(), i18n.getString("bsGenerator.statusTitle"), true);
				// Closing is disabled so the user cannot dismiss the dialog before the generator
				// reports back.
				dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
				dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				dialog.getContentPane().setLayout(new GridBagLayout());
				JLabel lb = new JLabel(i18n.getString("bsGenerator.statusMessage.generating"), JLabel.CENTER);
				dialog.getContentPane().add(lb, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
				dialog.setSize(250, 100);
				GUIUtilities.setLocation(gProgramFrame.getFrame(), dialog);
			}
			dialog.setVisible(true);
		} else if (dialog != null) {
			dialog.setVisible(false);

			if (error == null) {
				JOptionPane.showMessageDialog(gProgramFrame.getFrame(),
						i18n.getString("bsGenerator.statusMessage.finalized"), i18n.getString("bsGenerator.statusTitle"),
						JOptionPane.INFORMATION_MESSAGE);
			} else {
				String userMsg = null;
				// Both the exception and its direct cause are checked, so a wrapped security
				// failure also gets the access-denied text.
				if ((error instanceof IStoreSecurityException) ||
						(error.getCause() instanceof IStoreSecurityException)) {
					userMsg = getAccessDeniedMsg(true);
				} else {
					userMsg = error.getMessage();
				}
				// A failure without a message still shows the localized unknown-error text.
				if (userMsg == null) {
					userMsg = i18n.getString("bsGenerator.failedGeneration.unknownError");
				}

				JOptionPane.showMessageDialog(gProgramFrame.getFrame(), userMsg, "Error",
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * The chooser is created once, and each call points it at the parent directory of the
	 * definition last opened through EDFEditorOpenAction, if any.
	 */
	private JFileChooser getFileChooser() {
		if (fileChooser == null) {
			fileChooser = new JFileChooser();
			fileChooser.setMultiSelectionEnabled(false);
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		}

		if (EDFEditorOpenAction.getLastOpenUrl() != null) {
			fileChooser.setCurrentDirectory(new File(EDFEditorOpenAction.getLastOpenUrl()).getParentFile());
		}

		return fileChooser;
	}

	private Generator getGenerator() {
		if (generator == null) {
			// The environment and the resolver both come from the current task's session context.
			IEnv env = this.jeffViewModel.getTask().getSessionContext().getApplicationContext().getContext();
			this.generator = new Generator(IStoreUtilities.ensureIStoreResolver(this.jeffViewModel.getTask()
					.getSessionContext()), env);
		}
		return generator;
	}

	private static String getAccessDeniedMsg(boolean saveMsg) {
		String key = (saveMsg ? "bsGenerator.canNotSaveGeneratedData" : "bsGenerator.canNotSaveGeneratedData");
		return (i18n.getString(key, i18n.getString("BSCEditorSave.accessDeniedError")));
	}
}
