/*
 * Shows the progress of a RunnableTask in a panel with optional labels, a progress bar, a
 * cancel/OK button and a collapsible log area. Attaching a task registers the panel as its finish
 * and log listener. Task events arrive through finished, progressStart, progressStatus,
 * progressEnd and log, which only post their widget changes to the Swing event thread with
 * invokeLater. Calling setParent with a Window lets close dispose that window.
 * createTaskMonitorDialog wires all of this into a modal dialog.
 */
package dorvaza.util.swing;

import dorvaza.util.Constants;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.log.LogEvent;
import dorvaza.util.task.ProgressEndEvent;
import dorvaza.util.task.ProgressStartEvent;
import dorvaza.util.task.ProgressStatusEvent;
import dorvaza.util.task.RunnableTask;
import dorvaza.util.task.TaskFinishEvent;
import dorvaza.util.task.TaskFinishListener;
import dorvaza.util.task.TaskMonitorListener;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

public class TaskMonitorPanel extends JPanel implements TaskFinishListener,
		TaskMonitorListener {

	/**
	 * One fixed size shared by the cancel/OK button and the details button, set as their
	 * preferred, minimum and maximum size.
	 */
	protected Dimension dimButton = new Dimension(85, 24);

	/** phase message. */
	protected JLabel phaseLabel;

	/** general message. */
	protected JLabel generalLabel;

	protected JProgressBar progressBar; // is the main component

	protected JScrollPane detailsPanel;

	protected JButton detailsButton, button;

	protected JComponent details;

	protected boolean autoExit = false;

	protected boolean detailsVisible = false;

	protected RunnableTask task;

	protected Container parent; // JDialog parent

	protected int maxValue;

	protected boolean hasCancel; // se tem botao de cancel

	/**
	 * Initial text of both the phase label and the general label.
	 */
	protected static final String PHASE_TITLE = Log.getKindDescr(3);

	protected static transient I18N i18n = FormatDialog.rBundle;

	protected static final String CANCEL = i18n.getString("cancel"), OK = i18n
			.getString("ok");

	protected static final String DETAILS = i18n.getString("details");

	protected static final int DETAILS_HEIGHT = 9; // lines

	protected static final int DETAILS_WIDTH = 50; // columns

	protected static final int HEIGHT = 140, WIDTH_OFFSET = 30;

	public TaskMonitorPanel() {
		this(null, true, true, true, true, true);
	}

	public TaskMonitorPanel(RunnableTask task) {
		this(task, true, true, true, true, true);
	}

	public TaskMonitorPanel(RunnableTask task, boolean hasDetails) {
		this(task, true, true, true, hasDetails, true);
	}

	public TaskMonitorPanel(RunnableTask task, boolean hasDetails,
			boolean hasCancel) {
		this(task, true, true, true, hasDetails, hasCancel);
	}

	public TaskMonitorPanel(RunnableTask task, boolean hasGeneralLabel, boolean hasDetails,
			boolean hasCancel) {
		this(task, true, hasGeneralLabel, true, hasDetails, hasCancel);
	}

	/**
	 * hasCancel is passed on again as hasOkButton, so one flag decides whether a button exists at
	 * all.
	 */
	public TaskMonitorPanel(RunnableTask task, boolean hasPhaseLabel, boolean hasGeneralLabel,
			boolean hasProgressBar, boolean hasDetails, boolean hasCancel) {
		this(task, hasPhaseLabel, hasGeneralLabel, hasProgressBar, hasDetails, hasCancel,
				hasCancel);
	}

	/**
	 * Grid rows used by the layout are general label 0, progress bar 1, phase label 3, buttons 4
	 * and, while shown, the details pane 5.
	 */
	public TaskMonitorPanel(RunnableTask task, boolean hasPhaseLabel, boolean hasGeneralLabel,
			boolean hasProgressBar, boolean hasDetails, boolean hasCancel,
			boolean hasOkButton) {

		super();

		setLayout(new GridBagLayout());
		
		setTask(task);

		if (hasPhaseLabel) {
			setPhaseLabel(new JLabel(PHASE_TITLE));
			phaseLabel.setBorder(BorderFactory.createLoweredBevelBorder());

			GridBagUtilities.addComponent(this, phaseLabel, 0, 3, 3, 1, 2,
					GridBagConstraints.WEST, 1.0, 0.0);
		}

		if (hasProgressBar) {
			setProgressBar(new JProgressBar());

			GridBagUtilities.addComponent(this, progressBar, 0, 1, 3, 1, 2,
					GridBagConstraints.WEST);
		}

		if (hasCancel || hasOkButton) {
			button = new JButton(hasCancel ? CANCEL : OK);
			// A button created only as OK starts disabled; finished enables it once the task ends.
			button.setEnabled(hasCancel);
			button.setPreferredSize(dimButton);
			button.setMinimumSize(dimButton);
			button.setMaximumSize(dimButton);
			// The action command is CANCEL even for an OK button, so ButtonListener tells the two
			// apart by the button text.
			button.setActionCommand(CANCEL);
			button.addActionListener(new ButtonListener());

			GridBagUtilities.addComponent(this, button, 0, 4, 1, 1, 0,
					GridBagConstraints.EAST);
		}

		if (hasGeneralLabel) {
			setGeneralLabel(new JLabel(PHASE_TITLE));
			generalLabel.setBorder(new EtchedBorder());

			GridBagUtilities.addComponent(this, generalLabel, 0, 0, 3, 1, 2,
					GridBagConstraints.WEST, 1.0, 0.0);
		}

		// The details button stays disabled until the first log event arrives.
		if (hasDetails) {
			detailsButton = new JButton(DETAILS);
			detailsButton.setPreferredSize(dimButton);
			detailsButton.setMinimumSize(dimButton);
			detailsButton.setMaximumSize(dimButton);
			detailsButton.setActionCommand(DETAILS);
			detailsButton.setEnabled(false);
			detailsButton.addActionListener(new ButtonListener());

			GridBagUtilities.addComponent(this, detailsButton, 2, 4, 1, 1, 0,
					GridBagConstraints.EAST);

			detailsPanel = createDetailsPanel();
		}

		// The progress bar is widened to the details scroll pane's preferred width and given a
		// height of 18.
		if (hasProgressBar && hasDetails)
			progressBar.setPreferredSize(new Dimension(detailsPanel
					.getPreferredSize().width, 18));

		if (hasDetails)
			setPreferredSize(new Dimension(450, 154));

		// Stored last, so the window listener in setParent depends on this value; setParent must
		// therefore be called after construction.
		this.hasCancel = hasCancel;
	}

	/**
	 * Detaches from the previous task before attaching, so the panel never listens to two tasks;
	 * null clears the task.
	 */
	public void setTask(RunnableTask task) {
		removeTaskListeners();

		this.task = task;

		setTaskListeners();
	}

	public void setParent(Container parent) {
		this.parent = parent;

		// Closing the window cancels a running task and then disposes the window through close.
		if (hasCancel && parent instanceof Window)
			((Window) parent).addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					if (task != null)
						task.cancel(); // se estiver executando, finaliza

					close();
				}
			});
	}

	public void setAutoExit(boolean value) {
		autoExit = value;
	}

	public void setProgressBar(JProgressBar comp) {
		progressBar = comp;
		comp.setValue(0);
	}

	public void setDetailsArea(JComponent comp) {
		details = comp;
	}

	public void setGeneralLabel(JLabel label) {
		generalLabel = label;
	}

	public void setPhaseLabel(JLabel label) {
		phaseLabel = label;
	}

	/**
	 * The label is changed on the event thread, so task threads may call this; null text or a
	 * missing label means nothing is queued.
	 */
	public void setGeneralText(final String generalText) {
		if (generalLabel != null && generalText != null)
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					generalLabel.setText(generalText);
				}
			});
	}

	public void setPhaseText(final String phaseText) {
		if (phaseLabel != null && phaseText != null)
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					phaseLabel.setText(phaseText);
				}
			});
	}

	public void setDetailsText(final String detailsText) {
		if (details != null && detailsText != null)
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					appendDetailsText(detailsText);
				}
			});
	}

	/**
	 * Each line is prefixed with the description of its log kind before being appended.
	 */
	public void setDetailsText(int logKind, String detailsText) {
		if (details != null && detailsText != null) {
			final String text = detailsText;
			final int kind = logKind;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					appendDetailsText(kind, text);
				}
			});
		}
	}

	public void setMaxValue(int newMax) {
		// A negative maximum is clamped to 0.
		maxValue = newMax >= 0 ? newMax : 0;

		if (progressBar != null)
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Only queued when the panel has a progress bar.
				progressBar.setMaximum(maxValue);
			}
		});
	}

	public void setActualValue(final int actualValue) {
		if (progressBar != null && actualValue >= 0)
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// maxValue is read when the update runs; a value above it resets the bar, for
					// example max 100 and value 150 shows 0.
					progressBar
							.setValue(actualValue > maxValue ? 0 : actualValue);
				}
			});
	}

	public void end() {
	}

	// INTERFACE TASKFINISHEVENT METHODS.
	// -----------------------------------------------------------------------------------
	
	public void finished(TaskFinishEvent tfe) {
		String msg = tfe.getMessage();

		// With a null message the labels keep their previous text.
		if (msg != null) {
			setPhaseText(" ");
			setGeneralText(getFinishedMessage(tfe));
		}

		// With autoExit the panel closes at once; otherwise the button becomes an enabled OK so
		// the next press closes.
		if (autoExit)
			close();
		else if (button != null)
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					button.setEnabled(true);
					button.setText(OK);
				}
			});
	}

	// INTERFACE TASKMONITOR METHODS.
	// -------------------------------------------------------------------------------
	
	public void progressStart(ProgressStartEvent pse) {
		setGeneralText(pse.getMessage());
		setPhaseText(" ");
		// The value is reset before the new maximum is applied, both on the event thread in that
		// order.
		setActualValue(0);
		setMaxValue(pse.getMaxValue());

		int logKind = pse.getKind();

		// Only kinds up to 3 reach the details area, preceded by a blank line that separates
		// progress sections.
		if (logKind <= 3) {
			appendBlankDetailsLine();
			setDetailsText(logKind, pse.getMessage());
		}
	}

	public void progressStatus(ProgressStatusEvent pse) {
		int value = pse.getStatus();

		// A status of -1 leaves the bar unchanged while the phase text is still updated.
		if (value != -1)
			setActualValue(value);

		setPhaseText(pse.getMessage());
	}

	public void progressEnd(ProgressEndEvent pee) {
		setGeneralText(pee.getMessage());
		setPhaseText(" ");
		// Fills the bar to the current maximum.
		setActualValue(maxValue);

		int logKind = pee.getKind();

		if (logKind <= 3)
			setDetailsText(logKind, pee.getMessage());
	}

	public void terminate() {
	}

	// Log interface
	
	public void log(LogEvent event) {
		int kind = event.getKind();

		// Kind 4 also goes to the phase label; every kind is appended to the details area.
		if (kind == 4)
			setPhaseText(event.getMessage());

		setDetailsText(kind, event.getMessage());

		if (detailsButton != null)
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					detailsButton.setEnabled(true);
				}
			});
	}

	/**
	 * setVisible on a modal dialog blocks until the dialog is disposed, so this returns only after
	 * the monitor has closed.
	 */
	public static JDialog createTaskMonitorDialog(RunnableTask task, String title) {
		JDialog d = new JDialog((JFrame) null, title);
		d.setModal(true);

		d.getContentPane().setLayout(new BorderLayout());

		TaskMonitorPanel tmp = new TaskMonitorPanel(task);
		tmp.setParent(d);

		d.getContentPane().add("Center", tmp);

		d.setLocation(200, 200);
		d.pack();

		d.setVisible(true);

		return d;
	}

	// -------------------------------------------------------------------------

	protected void appendDetailsText(int logKind, String detailsText) {
		((JTextArea) details).append(Log.getKindDescr(logKind) + ": "
				+ detailsText + Constants.LINE_SEPARATOR);
	}

	protected void appendDetailsText(String detailsText) {
		((JTextArea) details).append(detailsText + Constants.LINE_SEPARATOR);
	}

	protected void appendBlankDetailsLine() {
		setDetailsText(" ");
	}

	protected String getFinishedMessage(TaskFinishEvent tfe) {
		String m = tfe.getMessage();

		// A null message chooses the success or failure text by whether the task completed.
		if (m == null)
			m = i18n.getString(tfe.getCompleted() ? "TaskMonitor.taskFinishOK"
					: "TaskMonitor.taskFailed");

		return m;
	}

	protected void setTaskListeners() {
		if (task != null) {
			task.addTaskFinishListener(this);
			task.addLogListener(this);
		}
	}

	protected void removeTaskListeners() {
		if (task != null) {
			task.removeTaskFinishListener(this);
			task.removeLogListener(this);
		}
	}

	/**
	 * The text area becomes the details component; the scroll pane starts empty and receives it as
	 * its view when details are first shown.
	 */
	protected JScrollPane createDetailsPanel() {
		JTextArea detailsText = new JTextArea(null, DETAILS_HEIGHT,
				DETAILS_WIDTH);

		detailsText.setEditable(false);
		setDetailsArea(detailsText);

		return new JScrollPane();
	}

	protected void updateParent() {
		// Walks four levels up from this panel to reach the window it packs.
		if (parent instanceof Window)
			((Window) getParent().getParent().getParent().getParent()).pack();
	}

	/**
	 * Listeners are removed first so no further task events reach the panel; dispose is queued on
	 * the event thread.
	 */
	protected void close() {
		removeTaskListeners();

		if (parent instanceof Window) // terminating point
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					((JDialog) parent).dispose();
				}
			});
	}

	protected final class ButtonListener implements ActionListener {
		protected ButtonListener() {
		}

		public void actionPerformed(ActionEvent evt) {
			String command = evt.getActionCommand();

			if (command.equals(CANCEL)) {
				// While the text is still CANCEL, a press cancels the task and relabels the button
				// OK; with no task the press does nothing. Any press after the relabel closes the
				// panel.
				if (button.getText() == CANCEL) {
					if (task != null) {
						task.cancel();
						button.setText(OK);
					}
				} else
					close();
			} else if (command.equals(DETAILS)) {
				// Each press toggles the details pane; hiding removes it and restores the 450 by
				// 154 size, showing adds it in row 5 at 450 by 300.
				detailsVisible = !detailsVisible;

				if (!detailsVisible) {
					remove(detailsPanel);
					setPreferredSize(new Dimension(450, 154));
					validate();
					updateParent();
					repaint();
				} else {
					detailsPanel.setViewportView(details);

					GridBagUtilities.addComponent(TaskMonitorPanel.this,
							detailsPanel, 0, 5, 3, 1, 1,
							GridBagConstraints.CENTER, 1.0, 1.0);

					setPreferredSize(new Dimension(450, 300));
					updateParent();
					validate();
					detailsPanel.repaint();
					detailsPanel.createHorizontalScrollBar();
				}
			}
		}
	} // conclui a classe ButtonListener
}
