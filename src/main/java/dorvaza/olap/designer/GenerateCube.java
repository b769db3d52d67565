/*
 * Swing action that writes the current cube definition to a file chosen by the user. It first
 * clicks the Apply button of the selected node's editor, then shows a save dialog and stores the
 * chosen file and directory on cubeDefUI so the next run offers them again. It then runs the cube
 * builder asynchronously while a modal dialog shows a GenerateCubeMonitor, and reports the outcome
 * in the frame's status bar. createCubeInfo builds the cube's name from the same stored file and
 * directory, so it must only run after they are set.
 */
package dorvaza.olap.designer;

import dorvaza.olap.mdm.CubeDef;
import dorvaza.olap.mdm.CubeInfo;
import dorvaza.olap.mdm.MdmDebug;
import dorvaza.olap.mdm.SName;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.StatusBar;
import dorvaza.util.swing.TaskMonitorPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class GenerateCube extends AbstractAction {
    protected DesignerLauncher frame;
    protected CubeDefUI cubeDefUI;
    /**
     * A new monitor is created at the start of every actionPerformed call and set back to null at
     * the end of it.
     */
    protected TaskMonitorPanel monitor;

    private static I18N messages = DesignerLauncher.resources;

    protected static final ImageIcon GENERATE_CUBE_IMAGE = GUIUtilities.getImageIcon(GenerateCube.class,
                                                                              "images/generateCube.gif");
    protected static final ImageIcon ERROR_IMAGE = GUIUtilities.getImageIcon(GenerateCube.class,
                                                                             "images/error.gif");
    protected static final ImageIcon OK_IMAGE = GUIUtilities.getImageIcon(GenerateCube.class,
                                                                          "images/ok.gif");
    protected static final ImageIcon BIG_ERROR_IMAGE = GUIUtilities.getImageIcon(GenerateCube.class,
                                                                                 "images/errorBig.gif");
    protected static final ImageIcon BIG_OK_IMAGE = GUIUtilities.getImageIcon(GenerateCube.class,
                                                                              "images/okBig.gif");
    protected static final ImageIcon GENERATING_IMAGE = GUIUtilities.getImageIcon(GenerateCube.class,
                                                                                  "images/generating.gif");

    protected static final String TITLE = messages.getString("generateCubeMonitorTitle");
    protected static final String GENERATE_CUBE = messages.getString("generateCube");
    protected static final String SAVE_TITLE = messages.getString("saveCubeTitle");
    protected static final String DEFAULT_DIRECTORY = messages.getString("defaultCubeDirectoy");
    protected static final String DEFAULT_EXTENSION = messages.getString("defaultCubeExtension");
    /**
     * PREFIX is placed before the directory and file name to form both the build target and the
     * cube's name in createCubeInfo.
     */
    protected static final String PREFIX = messages.getString("dirPrefix");


    /**
     * With no cube definition the action starts disabled; setCubeDefUI is what enables it later.
     */
    public GenerateCube(DesignerLauncher frame, CubeDefUI cubeDefUI) {
        super(GENERATE_CUBE);
        putValue(Action.LONG_DESCRIPTION, GENERATE_CUBE);
        this.frame = frame;
        this.cubeDefUI = cubeDefUI;

        putValue(ActionUtilities.TOOLTIP_TEXT, GENERATE_CUBE);
        putValue(Action.SMALL_ICON, GENERATE_CUBE_IMAGE);

        if (cubeDefUI == null) {
            setEnabled(false);
        }
    }


    public void actionPerformed(ActionEvent e) {
        DesignerNode node;
        NodeEditor editor;
        JButton b = null;

        // Clicking Apply first writes any pending edits from the selected node's editor into the
        // model, so getCubeDef below includes them. This assumes cubeDefUI's parent is a
        // DesignerUI.
        if ((node = DesignerUtilities.getSelectedDesignerNode(((DesignerUI)cubeDefUI.getParent()).getDesigner())) != null) {
            if ((editor = node.getEditor()) != null) {
                if ((b = editor.getApplyButton()) != null) {
                    b.doClick();
                }
            }
        }

        // The previous cursor is saved so it can be restored after the try block, whether or not
        // an exception occurred.
        Cursor prevCursor = frame.getCursor();
        CubeDef cubeDef = cubeDefUI.getCubeDef();
        monitor = new GenerateCubeMonitor();
        StatusBar statusBar = frame.getStatusBar();

        try {
            FileDialog fileDialog = new FileDialog(frame, SAVE_TITLE, FileDialog.SAVE);

            // The last location is reused only when both the file and the directory are
            // remembered. Otherwise the default directory is offered, with the cube's name plus
            // the default extension as the file name.
            if (cubeDefUI.fileCube != null && cubeDefUI.directoryCube != null) {
                fileDialog.setDirectory(cubeDefUI.directoryCube);
                fileDialog.setFile(cubeDefUI.fileCube);
            }
            else {
                fileDialog.setDirectory(DEFAULT_DIRECTORY);
                fileDialog.setFile(cubeDefUI.getName() + DEFAULT_EXTENSION);
            }

            // An AWT FileDialog is modal, so this call returns only after the user has chosen a
            // file or cancelled.
            fileDialog.setVisible(true);
            frame.repaint();

            // On cancel getFile is null, so the previously remembered location is kept and the
            // generation below is skipped.
            if ((fileDialog.getFile() != null) && (fileDialog.getDirectory() != null)) {
                cubeDefUI.fileCube = fileDialog.getFile();
                cubeDefUI.directoryCube = fileDialog.getDirectory();
            }

            if (fileDialog.getFile() != null) {
                //aplico la extension de cubo deseada.
                if (!cubeDefUI.fileCube.endsWith(DEFAULT_EXTENSION)) {
                    cubeDefUI.fileCube = new StringBuffer().append(cubeDefUI.fileCube).append(DEFAULT_EXTENSION).toString();
                }

                frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                statusBar.setMessage(new JLabel(messages.getString("GenerateCube.generatingAndSaving"),
                                                GENERATING_IMAGE,
                                                SwingConstants.LEFT));
                frame.validate();
                frame.repaint();

                final JDialog dialog = new JDialog(frame, TITLE);

                dialog.setModal(true);
                dialog.getContentPane().setLayout(new BorderLayout());
                dialog.getContentPane().add("Center", monitor);

                // The builder comes from the shared Designer.designerMetaLevel, and the monitor is
                // given it as its task so it can follow the build.
                CubeBuilder cubeBuilder = Designer.designerMetaLevel.getCubeBuilder();

                cubeBuilder.setBuildIS(cubeDefUI.getBuildIS());
                monitor.setTask(cubeBuilder);
                monitor.setParent(dialog);

                MdmDebug.logging = true;
                MdmDebug.flush();

                dialog.pack();
                dialog.validate();
                dialog.repaint();
                dialog.setLocation(200, 200);

                // The build is started before the modal dialog is shown, because setVisible(true)
                // blocks this thread until the dialog closes. The target path is PREFIX +
                // directory + file, the same string createCubeInfo uses for the name.
                cubeBuilder.buildAsync(cubeDef, createCubeInfo(), PREFIX + cubeDefUI.directoryCube + cubeDefUI.fileCube, -1);

                dialog.setVisible(true);

                // On success the changed-since-generation flag is cleared, generateOk is set and
                // the menu bar and toolbar are refreshed for the selected node. This assumes the
                // frame's menu bar is the designer's MenuBar.
                if (cubeBuilder.getBuildResult()) {
                    statusBar.setMessage(new JLabel(messages.getString("GenerateCube.saving.state.ok"),
                                                    OK_IMAGE,
                                                    SwingConstants.LEFT));
                    cubeDefUI.setCubeDefChangedFromLastCubeGeneration(false);
                    Log.trace("Cube saved: OK.");
                    cubeDefUI.generateOk = true;

                    //refresco los items de la barra herramientas y menú menú.
                    DesignerNode newNode = DesignerUtilities.getSelectedDesignerNode(cubeDefUI);
                    MenuBar menuBar = (MenuBar)frame.getJMenuBar();

                    menuBar.updateItems(newNode);
                    frame.getDesignerPanel().getToolBar().updateItems(newNode);
                }
                else {
                    // On failure generateOk is cleared and the changed flag is left as it was.
                    statusBar.setMessage(new JLabel(messages.getString("GenerateCube.generating.state.error"),
                                                    ERROR_IMAGE,
                                                    SwingConstants.LEFT));
                    cubeDefUI.generateOk = false;
                }
            }
        }
        catch (Exception exc) {
            // Any exception, from the dialogs, the builder or the refresh, is shown as a
            // generation error and traced. In this path generateOk is not changed.
            statusBar.setMessage(new JLabel(messages.getString("GenerateCube.generating.state.error"),
                                            ERROR_IMAGE,
                                            SwingConstants.LEFT));
            Log.trace(exc.toString());

            exc.printStackTrace();
        }

        // The cursor is restored only if it was changed, which happens only when a file was chosen
        // and the process reached the wait cursor.
        if (frame.getCursor().getType() != prevCursor.getType()) {
            frame.setCursor(prevCursor);
        }

        monitor = null;
    }


    /**
     * Swaps the target cube definition and enables the action exactly when one is present.
     */
    protected void setCubeDefUI(CubeDefUI cubeDefUI) {
        this.cubeDefUI = cubeDefUI;
        setEnabled(cubeDefUI != null);
    }


    protected CubeDefUI getCubeDefUI() {
        return cubeDefUI;
    }


    /**
     * Copies the descriptive metadata from cubeDefUI.getInfo() into a new CubeInfo and stamps it
     * with the current time. Its name depends on directoryCube and fileCube, which actionPerformed
     * sets first.
     */
    protected CubeInfo createCubeInfo() {
        CubeInfo info = new CubeInfo(new SName(null, PREFIX + cubeDefUI.directoryCube + cubeDefUI.fileCube));

        info.setTitle(cubeDefUI.getInfo().getName());
        info.setTheme(cubeDefUI.getInfo().getTheme());
        info.setOrganization(cubeDefUI.getInfo().getOrganization());
        info.setCathegory(cubeDefUI.getInfo().getCathegory());
        info.setKeys(cubeDefUI.getInfo().getKeys());
        info.setDescription(cubeDefUI.getInfo().getDescription());
        info.setPassword(cubeDefUI.getInfo().getPassword());
        info.setAuthor(cubeDefUI.getInfo().getAuthor());
        info.setCreationDate(new java.util.Date());

        return info;
    }
}
