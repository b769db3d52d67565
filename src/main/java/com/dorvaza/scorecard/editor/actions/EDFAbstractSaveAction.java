/*
 * Base class for the scorecard-definition save actions. As the book's current view changes, it
 * tracks whether that view is a JeffViewModel, and it keeps the document's URI in the view's
 * "initial.instance" user property. saveAction writes to that URI, or falls back to saveAsAction
 * when none is set; saveAs asks for a target through a URIChooser, suggesting the scorecard label
 * and the recent files. Both routes validate first and ask the user before saving an inconsistent
 * definition. Subclasses call checkContext before either save method, because both dereference
 * jeffViewModel and its task.
 */
package com.dorvaza.scorecard.editor.actions;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GViewModel;
import com.dorvaza.app.gclient.actions.GNewAction;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.app.JeffViewModel;
import com.dorvaza.scorecard.editor.BSEditorProgramInstance;
import com.dorvaza.scorecard.editor.edf.logic.BSCEditorSave;
import com.dorvaza.scorecard.istore.BSIStoreResolver;
import com.dorvaza.scorecard.istore.URIChooser;

import dorvaza.util.I18N;
import dorvaza.util.app.program.BookEvent;
import dorvaza.util.app.program.BookListener;
import dorvaza.util.app.program.Fact;
import dorvaza.util.log.Log;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public abstract class EDFAbstractSaveAction
		extends GNewAction implements BookListener {
	/**
	 * Set by newCurrentView to the current view when it is a JeffViewModel, and set to null for
	 * any other view.
	 */
	protected JeffViewModel jeffViewModel;
	protected BSCEditorSave save;
	protected URIChooser uriChooser;

	public EDFAbstractSaveAction(GProgramFrame framesModel, String name, I18N i18n) {
		super(framesModel, name, i18n);
		save = new BSCEditorSave(framesModel);
		uriChooser = new URIChooser(framesModel, BSIStoreResolver.DEF_URI, true);
	}

	public void newCurrentView(BookEvent e) {
		GViewModel old = (GViewModel) e.getPreviusViewModel();
		GViewModel cur = (GViewModel) e.getCurrentViewModel();
		if (cur != null && cur instanceof JeffViewModel) {
			jeffViewModel = (JeffViewModel) cur;
			TaskContext task = jeffViewModel.getTask();
			// The task's "initial.instance" is copied only while the view has none yet, so a URI
			// stored by an earlier save-as survives later switches back to this view.
			if (task != null) {
				// save de uri des editors
				String uri = (String) task.getContextProperty("initial.instance");
				jeffViewModel
						.setUserProperty(
								"initial.instance",
								jeffViewModel.getUserProperty("initial.instance") == null ? uri
										: jeffViewModel.getUserProperty("initial.instance"));
			}
		} else {
			if (jeffViewModel != null) {
				jeffViewModel = null;
			}
		}
	}

	public Fact getFact() {
		return null;
	}

	public abstract void actionPerformed(ActionEvent e);

	protected void saveAsAction() {
		String uri = saveAs(jeffViewModel.getTask(), jeffViewModel
				.getProgramFrame());
		// A null uri means the chooser was cancelled or the save returned false, so the view keeps
		// its previous URI.
		if (uri != null) {
			jeffViewModel.setUserProperty(
					"initial.instance", uri);
		}
		Log.debug("SaveAs.actionPerformed-Fin");
	}

	public void saveAction() {
		String uri = (String) jeffViewModel
				.getUserProperty("initial.instance");
		if (uri == null) { // entonces salvar como
			saveAsAction();
		} else {
			save(uri, jeffViewModel.getTask(), jeffViewModel.getProgramFrame());
		}
		Log.debug("Save.actionPerformed-Fin");
	}

	protected boolean checkContext() {
		return !(jeffViewModel == null || jeffViewModel.getTask() == null);
	}

	/**
	 * Valida y salva el BSDef.
	 */
	private boolean save(String uri, TaskContext task, GProgramFrame framesModel) {
		// Any answer other than OK, including No, Cancel or closing the dialog, aborts the save
		// with false.
		if (!save.bscValidate(task)) {
			int response = JOptionPane.showConfirmDialog(framesModel,
					getI18N().getString("EDFAbstractSaveAction.inconsistent"));
			if (response != JOptionPane.OK_OPTION) {
				return false;
			}
		}
		// The view's current URI is read here, before saveAsAction stores the new one, so on a
		// save-as it is the old URI (null for a never-saved document), while saveAction passes the
		// same value twice.
		return save.bscSaveNoValidate(task, (String) jeffViewModel
				.getUserProperty("initial.instance"), uri);
	}

	private String saveAs(TaskContext task, GProgramFrame framesModel) {
		BSEditorProgramInstance instance = (BSEditorProgramInstance) gProgramFrame.getGProgramModel()
				.getProgramInstance("ScorecardEditor");
		// getInstanceModelItem("/scorecard") is dereferenced directly, so the form must have that
		// node; only the "label" child may be absent.
		FormModel formModel = task.getDefaultForm();

		ModelItem label = formModel.getInstanceModelItem("/scorecard")
				.getChildbyName("label");
		String suggestedName = null;
		if (label != null) {
			suggestedName = label.getTextValue();
		}
		String[] recents = instance.getRecentFiles();
		String uri = uriChooser.getBSURISourceInfo(null, suggestedName, recents);
		boolean ok = false;
		if (uri != null) {
			ok = save(uri, task, framesModel);
		}
		Log.debug("Save.actionPerformed-Fin");
		// The chosen URI is returned only if the save succeeded, which is what lets saveAsAction
		// skip updating the view.
		return (ok ? uri : null);
	}
}
