/*
 * Opens the strategy map for the scorecard being edited, from a menu action or through the desktop
 * message bus. The action is enabled only while the current view is a JeffViewModel whose task
 * name starts with "editor", and using it fires "bsc:openStrategyMap" on that task. When the
 * "o3.infobus.enabled" property is true (its default), it registers as a MessageSender. It then
 * answers "openStrategyMapEdition" requests with an OpenMapMessageData that holds the task's store
 * resolver and the definition's URI.
 */
package com.dorvaza.scorecard.editor.actions;

import com.dorvaza.app.ContextUtils;
import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GViewModel;
import com.dorvaza.app.gclient.jdesktop.message.MessageSender;
import com.dorvaza.app.gclient.jdesktop.message.Messenger;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.app.JeffViewModel;
import com.dorvaza.scorecard.editor.BSEditorProgramInstance;
import com.dorvaza.scorecard.istore.BSIStoreResolver;
import com.dorvaza.scorecard.istore.IStoreUtilities;
import com.dorvaza.scorecard.map.messages.OpenMapMessageData;

import dorvaza.util.app.program.BookEvent;
import dorvaza.util.app.program.BookListener;
import dorvaza.util.app.program.Fact;

import java.awt.event.ActionEvent;

public class MapOpenAction extends GProgramAction implements
		MessageSender, BookListener {
	private GProgramFrame gProgramFrame;
	private JeffViewModel jeffViewModel;

	/**
	 * One object is filled again on each request, so every requester receives the same instance.
	 */
	private OpenMapMessageData msgData = null;

	/**
	 * Read once when the class loads, so changing the property later has no effect.
	 */
	private static final boolean INFO_BUS_ENABLED = ContextUtils.getBooleanProperty("o3.infobus.enabled", true);

	public MapOpenAction(GProgramFrame framesModel) {
		super(framesModel.getProgramModel().getCommander(), BSEditorProgramInstance.rbundle);
		readDefaultValues();
		if (INFO_BUS_ENABLED) {
			Messenger.getDefaultMessenger().addMessageSender(this);
		}
	}

	public void newCurrentView(BookEvent e) {
		GViewModel old = (GViewModel) e.getPreviusViewModel();
		GViewModel cur = (GViewModel) e.getCurrentViewModel();
		// Cleared first, so any view that is not a Jeff view, or that has no task, leaves the
		// action disabled.
		setEnabled(false);
		if ((cur != null) && (cur instanceof JeffViewModel)) {
			// The view is kept even when its task name does not start with "editor", so
			// requestMessage can still answer for it.
			jeffViewModel = (JeffViewModel) cur;
			TaskContext task = jeffViewModel.getTask();
			if (task != null) {
				boolean isEditorTask = task.getTaskName().startsWith("editor");
				setEnabled(isEditorTask);
			}
		} else {
			if (jeffViewModel != null) {
				jeffViewModel = null;
			}
		}
	}

	public void actionPerformed(ActionEvent event) {
		// Only the view is checked here, not its task; being enabled already implies a task was
		// present.
		if (jeffViewModel != null) {
			jeffViewModel.getTask().fireEvent("bsc:openStrategyMap", "task");
		}
	}

	public Object requestMessage(String messageName) {
		if (!INFO_BUS_ENABLED) {
			return null;
		}
		if ("openStrategyMapEdition".equals(messageName)) {
			// A Jeff view with a task is required, otherwise the requester gets null.
			if (jeffViewModel != null && jeffViewModel.getTask() != null) { // Si tengo alguna ventana abierta
				loadMessageData();
				return msgData;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	public Fact getFact() {
		return null;
	}

	private void loadMessageData() {
		ensureMessageData();
		BSIStoreResolver bsResolver = IStoreUtilities.ensureIStoreResolver(this.jeffViewModel
				.getTask().getSessionContext());
		// May be null when the view has no URI recorded yet.
		String bsURI = (String) jeffViewModel.getUserProperty(
				"initial.instance");

		msgData.setBsResolver(bsResolver);
		msgData.setBsURI(bsURI);
	}

	private void ensureMessageData() {
		if (msgData == null) {
			msgData = new OpenMapMessageData();
		}
	}
}
