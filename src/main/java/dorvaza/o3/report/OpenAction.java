/*
 * Lets the user pick an existing ".orp" report with a shared file chooser, then loads it on a
 * background task while a modal wait dialog blocks the window. actionPerformed loops on the
 * chooser until a file that exists is accepted or the dialog is dismissed, then hands the path to
 * openReport. openReport wraps a RunnableOpen in an OpenTask, starts it once the wait dialog
 * opens, and on finish either shows the corrupt-file dialog or builds a view holding an
 * RPanelPageStorage panel. The chooser and the program model live in static fields, and
 * getFileChooser reads o3reportModel, so an OpenAction must be constructed before the chooser is
 * used.
 */
package dorvaza.o3.report;

import com.dorvaza.app.ContextUtils;

import dorvaza.config.IntrospectionException;
import dorvaza.olap.OlapApp;
import dorvaza.util.Constants;
import dorvaza.util.I18N;
import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.app.program.BookModel;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.app.program.ProgramFrame;
import dorvaza.util.app.program.View;
import dorvaza.util.log.Log;
import dorvaza.util.swing.ComponentCache;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.task.Task;
import dorvaza.util.task.TaskFinishEvent;
import dorvaza.util.task.TaskFinishListener;
import dorvaza.wt.basic.ISFileChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class OpenAction extends ProgramAction {
    /**
     * Built lazily on the first getFileChooser call and then shared by every OpenAction instance;
     * the frame of that first call is its parent.
     */
    private static ISFileChooser        fileChooser   = null;
    /**
     * Static, so each constructor overwrites it and the last constructed action's model supplies
     * the remembered directory for all instances.
     */
    private static O3ReportModel        o3reportModel = null;

    private static I18N                 i18n          = O3ReportModel.getRI18N();

    public static final ImageIcon       ICON          = GUIUtilities.getImageIcon(OpenAction.class, "images/OPEN.gif");

    public OpenAction(Commander commander) {
        super(commander);
        o3reportModel = (O3ReportModel)getCommander().getProgramModel();
        readDefaultValues();
    }

    public Fact getFact() {
        return null;
    }

    /**
     * Resolves the program frame from the event source, runs the chooser loop, and opens the
     * report only when the loop ends with an accepted, existing file.
     */
    public void actionPerformed(ActionEvent evt) {
        ProgramFrame ofrm = RAction.getProgramFrame(evt.getSource());
        JFrame frame = RAction.getFrame(evt.getSource());
        
        if (ofrm == null) {
            return;
        }
        O3ReportModel reportModel = (O3ReportModel)ofrm.getProgramModel();
        ISFileChooser chooser = getFileChooser(frame);
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        // Presets the name field with the report pattern each time the chooser is shown.
        chooser.setFile("*.orp");
        String pContestStr = null;
        File fK = null;
        // the chooser reports 1 when a file was accepted
        int returnVal = 0;
        boolean error = true;
        
        // Repeats until an existing file is chosen (error becomes false after the exists check) or
        // the chooser returns anything other than 1, which clears error and returnVal so nothing
        // is opened.
        while (error) {
            returnVal = chooser.showDialog(O3ReportModel.getRI18N().getString("OpenAction.LONG_DESCRIPTION"));

            if (returnVal == 1) {
                // The directory is remembered even when the file turns out to be missing;
                // getFileChooser restores it on the next open.
                o3reportModel.setCurrentDirectory(chooser.getCurrentDirectory());
                
                try {
                    pContestStr = chooser.getSelectedFile().getPath();
                    
                    // A name without the extension gets it added, e.g. "sales" becomes
                    // "sales.orp". The check is case-sensitive, so "SALES.ORP" becomes
                    // "SALES.ORP.orp".
                    if (pContestStr != null && (!(pContestStr.endsWith(".orp")))) {
                        pContestStr += ".orp";
                    }
                    fK = new File(pContestStr);
                    returnVal = 1;
                    error = !fK.exists();
                } catch (SecurityException ex) {
                    error = true;
                }

                if (error) {
                    String sOk = i18n.getString("ImageFileFilter.OkMessage");
                    String sMessageError1 = i18n.getString("Open.MessageError1");
                    String sMessageError2 = i18n.getString("Open.MessageError2");
                    // For a two-character separator such as "\r\n" only its last character is
                    // appended, otherwise the whole separator, so the path and each message end
                    // their own line in the warning.
                    if (Constants.LINE_SEPARATOR.length() == 2) {
                        pContestStr += Constants.LINE_SEPARATOR.substring(1);
                        sMessageError1 += Constants.LINE_SEPARATOR.substring(1);
                        sMessageError2 += Constants.LINE_SEPARATOR.substring(1);
                    } else {
                        pContestStr += Constants.LINE_SEPARATOR;
                        sMessageError1 += Constants.LINE_SEPARATOR;
                        sMessageError2 += Constants.LINE_SEPARATOR;
                    }
                    Object[] options = { sOk };
                    // A single OK option is offered and the answer is ignored; the loop then shows
                    // the chooser again.
                    JOptionPane.showOptionDialog(frame,
                        pContestStr + sMessageError1 + sMessageError2,
                        i18n.getString("OpenAction.Warning"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE, null, options, options[0]);
                }
            } else {
                returnVal = 0;
                error = false;
            }
        }
        if (returnVal == 1 && fK != null) {
            openReport(fK.getPath(), ofrm, reportModel);
        }
    }

    /**
     * Public and static, so it can open a given path without the chooser. Because the wait dialog
     * is modal, the final setVisible call blocks the caller until the finish listener or the
     * Cancel button disposes it.
     */
    public static void openReport(String path, final ProgramFrame ofrm, O3ReportModel reportModel) {
        final Frame frame = AppUtilities.getFrame(ofrm);
        
        final JDialog blockDialog = new JDialog(frame, "", true);
        final RunnableOpen runnable = new RunnableOpen(path, ofrm.getBook().getBookModel(), reportModel);

        final Task task = new OpenTask(runnable);
        
        // Running on its own thread keeps the event thread free to drive the modal dialog and to
        // run the queued finish work.
        task.setNewThread(true);
        task.addTaskFinishListener(new TaskFinishListener() {
            public void finished(TaskFinishEvent event) {
                // Covers both a failed read and a cancel; the corrupt-file dialog appears only
                // when RunnableOpen flagged an exception, so a plain cancel just closes the wait
                // dialog.
                if (event.getCompleted() == false) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            blockDialog.dispose();
                            if (runnable.exception) {
                                showErrorDialog(frame);
                            }
                        }
                    });
                    return;
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Reads the results of this open's own RunnableOpen.
                        ofrm.getBook().createView(runnable.viewModel, runnable.storageModel.getName());
                        // The new panel is bound to the loaded storage model and placed in the
                        // centre of the view found by the view model's ID, which createView just
                        // registered.
                        RPanelPageStorage psto = new RPanelPageStorage();

                        psto.setModel(runnable.storageModel);
                        psto.setSelected(true);

                        // The launcher icon comes from the frame's current program model.
                        O3ReportModel reportModel = (O3ReportModel)ofrm.getProgramModel();
                        View pWin = ofrm.getBook().getView(runnable.viewModel.getID());
                        pWin.setCompLayout(new BorderLayout());
                        pWin.addComp(psto.getScrollPane(), BorderLayout.CENTER);
                        pWin.setFrameIcon(new ImageIcon(reportModel.launcher.getImageIcon()));
                        // Disposing here releases the setVisible call that blocks openReport, only
                        // after the view is complete.
                        blockDialog.dispose();
                        pWin.repaint();
                    }
                });
            }
        });
        // The task starts once the dialog is showing, so the listener's dispose calls, queued on
        // the event thread, follow showing.
        blockDialog.addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                try {
                    task.start();
                } catch (Exception ex) {}
            }
        });

        blockDialog.setSize(250, 100);
        blockDialog.getContentPane().setLayout(new GridBagLayout());
        // The window close button is ignored, so only Cancel or the finish listener can close the
        // dialog.
        blockDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        GUIUtilities.setLocation(blockDialog);
        JLabel text = new JLabel(i18n.getString("Open.WaitMessage"), SwingConstants.CENTER);
        blockDialog.getContentPane().add(text, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5,
                        5, 5), 0, 0));
        JButton cancel = new JButton(i18n.getString("Open.CancelMessage"));
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog closes first; cancelling the task then finishes it as not completed,
                // so the listener also queues a second dispose.
                blockDialog.dispose();
                task.cancel();
            }
        });
        Dimension d = new Dimension(90, 20);

        cancel.setPreferredSize(d);
        cancel.setMinimumSize(d);
        cancel.setMaximumSize(d);
        blockDialog.getContentPane().add(cancel, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0,
                0));
        blockDialog.setVisible(true);
    }

    /**
     * Shows a modal corrupt-file message whose close button is ignored, so it blocks until Accept
     * is pressed.
     */
    private static void showErrorDialog(Frame frame) {

        final JDialog errordialog = new JDialog(frame, "", true);
        errordialog.setSize(250, 100);
        errordialog.getContentPane().setLayout(new GridBagLayout());
        errordialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        GUIUtilities.setLocation(errordialog);
        JLabel text = new JLabel(i18n.getString("Open.CorruptFileMessage"), SwingConstants.CENTER);
        errordialog.getContentPane().add(text, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5,
                        5), 0, 0));
        JButton accept = new JButton(i18n.getString("Open.AcceptMessage"));
        accept.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actev) {
                errordialog.dispose();
            }
        });
        Dimension d = new Dimension(90, 20);

        accept.setPreferredSize(d);
        accept.setMinimumSize(d);
        accept.setMaximumSize(d);
        errordialog.getContentPane().add(accept, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0,
                0));
        
        errordialog.setVisible(true);
    }

    /**
     * On first use builds the chooser with the report filter and file view, starting in the
     * application home with leading "file:" prefixes removed and a separator appended (e.g.
     * "file:/opt/app" gives "/opt/app/" with "/" as separator), or in "C:", OlapApp.NAME and
     * separators when there is no home. Every call then switches to the model's remembered
     * directory when one is set.
     */
    static ISFileChooser getFileChooser(Frame frame) {
        if (fileChooser == null) {
            String currentDir = null;
            String home = ContextUtils.getHome();

            if (home != null) {
                currentDir = OpenAction.removeStringFromBegining("file:", home + Constants.FILE_SEPARATOR);
            } else {
                currentDir = "C:" + Constants.FILE_SEPARATOR + OlapApp.NAME + Constants.FILE_SEPARATOR;
            }
            fileChooser = new ISFileChooser(frame);
            RFileFilter oF = new RFileFilter();
            RFileView oFV = new RFileView();
            fileChooser.addChoosableFileFilter(oF);
            fileChooser.setFileFilter(oF);
            fileChooser.setFileView(oFV);
            fileChooser.setCurrentDirectory(new File(currentDir));
            // Registers the chooser with the component cache under the frame it was created for.
            ComponentCache.getInstance().add(fileChooser, frame);
        }
        if(o3reportModel.getCurrentDirectory() != null) {
            fileChooser.setCurrentDirectory(o3reportModel.getCurrentDirectory());
        }
        
        return fileChooser;
    }

    /**
     * Runs the RunnableOpen on the task thread and finishes as not completed when the runnable
     * flagged an exception; an exception escaping run is only logged to the task monitor, without
     * a finish call.
     */
    static private class OpenTask extends Task {

        public OpenTask(RunnableOpen runnableObject) {
            super(runnableObject);
        }

        public void run() {
            try {
                runnableObject.run();

                boolean completed = true;

                if (((RunnableOpen)runnableObject).exception) {
                    completed = false;
                }

                finish(completed);
            } catch (Exception e) {
                taskMonitor.log(new TaskFinishEvent(false, e.toString()));
            }
        }

        public void cancel() {
            super.cancel();
            // Cancelling always finishes as not completed, which is how the Cancel button reaches
            // the finish listener.
            finish(false);
        }
    }

    /**
     * Reads the report file into a storage model through the report model, then builds a
     * ReportViewModel for the model's program frame and attaches the storage. Any exception sets
     * the flag and is logged at debug level instead of propagating.
     */
    static private class RunnableOpen implements Runnable {
        String path;
        BookModel bookModel;
        
        /**
         * Held per instance, so each open reads only its own results.
         */
        RPanelPageStorageModel storageModel;
        ReportViewModel viewModel;
        O3ReportModel reportModel;
        
        /**
         * Set on any failure in run; OpenTask.run and the finish listener both read it to choose
         * the error path.
         */
        boolean exception;

        RunnableOpen(String path, BookModel bookModel, O3ReportModel reportModel) {
            this.path = path;
            this.bookModel = bookModel;
            this.reportModel = reportModel;
            exception = false;
        }

        public void run() {
            try {
                storageModel = reportModel.read(path);
                viewModel = new ReportViewModel(reportModel.getProgramFrame());
                viewModel.setModel(storageModel);
            } catch (IntrospectionException e) {
                exception = true;
                Log.debug(e);
            } catch (Exception e) {
                exception = true;
                Log.debug(e);
            }
        }
    }
    
    /**
     * Strips the prefix as many times as it repeats at the start, e.g. ("file:", "file:file:/x")
     * returns "/x"; a string without the prefix is returned unchanged.
     */
    public static String removeStringFromBegining(final String sString, String string) {
        while(string.startsWith(sString)) {
            string = string.substring(sString.length(), string.length());
        }
        return string;
    }
}
