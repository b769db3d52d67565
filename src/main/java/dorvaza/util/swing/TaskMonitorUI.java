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

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Implementacion de TaskMonitorListener para mostrar el estado del proceso en ventanas swing de GUI.
 *
 */
public class TaskMonitorUI implements TaskFinishListener, TaskMonitorListener {
    public static final String BLANK_STRING = " ";

    // Label set up
    protected static final String PHASE_TITLE = "Phase: ";
    protected static final I18N resources = new I18N("dorvaza.util.swing.utilswing");

    /** Label where show the phase of current task */
    protected JLabel phaseLabel;
    /** Label wher show the general state of current task */
    protected JLabel generalLabel;

    /** Progress bar that show how much finish the current task */
    protected JProgressBar progressBar;

    /** Canceling button to cancel current task */
    protected javax.swing.JButton cancelButton;

    /** Area to write details about the process */
    protected JTextArea details;

    /** Task that is controled by the monitor */
    protected RunnableTask task;

    protected Controlable controler;
    protected boolean firstEnter;
    /**
     * Set by the cancel button; while true, finished() skips the normal finish handling once and
     * then clears it.
     */
    protected boolean cancel = false;

    /**
     * Never negative; setActualValue clamps values to it before they reach the progress bar.
     */
    protected int maxValue;


    /** Create a new TaskMonitor with a new process monitor
    */
    public TaskMonitorUI(Controlable controler, RunnableTask task)
    {
        this.controler = controler;
        // Registers this monitor on the task, so setTask must stay the only place task is
        // assigned.
        setTask(task);
        firstEnter = true;
    }
    /** Set the task that will be controlable by the monitor
     */
    public void setTask(RunnableTask task)
    {
        // Detaches from the old task first, so a replaced task can no longer send events here.
        removeTaskListeners();
        this.task = task;
        setTaskListeners();
    }
    /** Set the label that show the general step of the process
     */
    public void setGeneralLabel(JLabel label)
    {
        this.generalLabel = label;
    }
    /** Set the label that show the phase of the current process step
     */
    public void setPhaseLabel(JLabel label)
    {
        this.phaseLabel = label;
    }
    /** Set the progress bar that show how much procces has been completed
     */
    public void setProgressBar(JProgressBar progressBar)
    {
        this.progressBar = progressBar;
    }

    /** Set the area to write details about the process
     */
    public void setDetailsArea(JTextArea area)
    {
        this.details = area;
    }
    /** Set the canceling button to be able to cancel the task
     */
    public void setCancelButton(JButton button)
    {
        cancelButton = button;
        // Each call adds another listener, so calling this twice for the same button cancels twice
        // per click.
        cancelButton.addActionListener(new ButtonListener());
    }
    /** Change the text of the general step of the process display in the
        label
     */
    public void setGeneralText(final String text)
    {
        if(generalLabel != null && text != null)
            SwingUtilities.invokeLater
                (
                    new Runnable()
                    {
                        public void run()
                        {
                            generalLabel.setText(text);
                        }
                    }
                );
    }
    /** Change the text of the phase of the process display in the
        label
     */
    public void setPhaseText(final String text)
    {
        if(phaseLabel != null && text != null)
            SwingUtilities.invokeLater
                (
                    new Runnable()
                    {
                        public void run()
                        {
                            phaseLabel.setText(text);
                        }
                    }
                );
    }
    /** Set a new line with additionals text for the process.
     */
    public void setDetailsText(final String text)
    {
        if(details != null && text != null){
            // controler.firstLog() runs once, on the first details line written; it is skipped if
            // no details area or text is set.
            if(firstEnter){
                controler.firstLog();
                firstEnter = false;
            }
            SwingUtilities
                .invokeLater
                    (
                        new Runnable()
                        {
                            public void run()
                            {
                                details.append(text + Constants.LINE_SEPARATOR);
                            }
                        }
                    );
        }
    }
    /** Set a new line with additionals text for the process and de "kind"
        description (Information, error) warning
     */
    public void setDetailsText(final int kind, final String text)
    {
        if(details != null && text != null){
            if(firstEnter){
                controler.firstLog();
                firstEnter = false;
            }
            SwingUtilities
                .invokeLater
                    (
                        new Runnable()
                        {
                            public void run()
                            {
                                details.append(Log.getKindDescr(kind) + ": " + text  + Constants.LINE_SEPARATOR);
                            }
                        }
                    );
        }
    }

    /**
     * Negative maximums are stored as 0.
     */
    public void setMaxValue(int value)
    {
        maxValue = (value < 0) ? 0 : value;
        if(progressBar != null)
            SwingUtilities
                .invokeLater
                    (
                        new Runnable()
                        {
                            public void run()
                            {
                                // Reads the field when the runnable runs, not the value passed in,
                                // so a later setMaxValue call may win.
                                progressBar.setMaximum(maxValue);
                            }
                        }
                    );
    }

    public void setActualValue(int value)
    {
        // Negative values are ignored; values above maxValue show as maxValue, e.g. 12 with
        // maximum 10 shows 10.
        if(progressBar != null && value >= 0){
            final int finalValue = value;
            SwingUtilities
                .invokeLater
                    (
                        new Runnable()
                        {
                            public void run()
                            {
                                progressBar.setValue((finalValue > maxValue) ? maxValue : finalValue);
                            }
                        }
                    );
        }
    }
    /**
     * Enable the cancel button that allow to cancel the execution of the current task
     */
    public void setCancelEnabled(final boolean enabled)
    {
        if(cancelButton != null)
            SwingUtilities
                .invokeLater
                    (
                        new Runnable()
                        {
                            public void run()
                            {
                                cancelButton.setEnabled(enabled);
                            }
                        }
                    );
    }
    public void finished(TaskFinishEvent evt)
    {
        setPhaseText(BLANK_STRING);
        setCancelEnabled(false);
        // A cancelled run has already been reported through taskCanceled, so taskFinished is not
        // called for it.
        if(!cancel){
            String msg = evt.getMessage();
            if(msg == null)
                msg = Log.getKindDescr(evt.getKind()) + ((evt.getCompleted() ? ": Process finish OK" : ": Process failed"));
            setGeneralText(msg);
            // Fills the bar only when a maximum was set; with maxValue 0 it is left unchanged.
            if(maxValue > 0) setActualValue(maxValue);
            controler.taskFinished(evt);
        }else{
            cancel = false;
        }
    }
    public void progressStart(ProgressStartEvent evt)
    {
        setGeneralText(evt.getMessage());
        setPhaseText(BLANK_STRING);
        setMaxValue(evt.getMaxValue());
        setCancelEnabled(true);
        int kind = evt.getKind();
        // only log kinds up to 3 are written to the details area
        if(kind <= 3)
            setDetailsText(kind, evt.getMessage());
    }
    public void progressStatus(ProgressStatusEvent evt)
    {
        int value = evt.getStatus();
        // A status of -1 updates only the phase text and leaves the bar where it is.
        if(value != -1) setActualValue(value);
        setPhaseText(evt.getMessage());
    }
    public void progressEnd(ProgressEndEvent evt)
    {
        setGeneralText(evt.getMessage());
        setPhaseText(BLANK_STRING);
        // maxValue+1 is clamped to maxValue, so this always fills the bar.
        setActualValue(maxValue+1);
        int kind = evt.getKind();
        // only log kinds up to 3 are written to the details area
        if(kind <= 3)
            setDetailsText(kind, evt.getMessage());
    }

    public void terminate()
    {
    }
    /** write the log message */
    public void log(LogEvent evt)
    {
        String msg = evt.getMessage();
        int kind = evt.getKind();
        // log kind 4 also updates the phase label
        if(kind == 4)
            setPhaseText(msg);
        // Written through the one-argument form, so the kind prefix is built here, not by the
        // two-argument form.
        setDetailsText(Log.getKindDescr(kind) + ": " + evt.getMessage());
    }
    protected void setTaskListeners(){
        if(task != null){
            task.addTaskFinishListener(this);
            task.addLogListener(this);
        }
    }
    protected void removeTaskListeners(){
        if(task != null){
            task.removeTaskFinishListener(this);
            task.removeLogListener(this);
        }
    }
    /** Button listener
    */
    protected final class ButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
            // Must be set before task.cancel() so that a finish event raised during the cancel is
            // recognised as a cancel.
            cancel = true;
            // These calls change widgets directly, without invokeLater; they run on the thread
            // that delivers the button action.
            cancelButton.setEnabled(false);
            task.cancel();
            if(details != null)
                details.setText("Process was canceled\n");
            if(phaseLabel != null)
                phaseLabel.setText("Process was canceled\n");
            controler.taskCanceled();
        }
	}

    /**
     * Callbacks to the window that owns the monitor.
     */
    public interface Controlable{
        public void taskFinished(TaskFinishEvent evt);
        public void taskCanceled();
        public void firstLog();
    }
}
