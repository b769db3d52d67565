package dorvaza.olap.designer;

import dorvaza.olap.mdm.CubeDef;
import dorvaza.olap.mdm.MdmDebug;
import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.TaskMonitorPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * VerifyCube is an AbstractAction that verifies the selected cube
 * definition and reports the result in the status bar.
 */
public class VerifyCube extends AbstractAction {
	protected DesignerLauncher frame;
	protected CubeDefUI cubeDefUI;
	protected DesignerUI designerUI;
	protected TaskMonitorPanel monitor;

	private static I18N i18n = DesignerLauncher.resources;

	protected static final ImageIcon VERIFY_CUBE_IMAGE =
		GUIUtilities.getImageIcon(VerifyCube.class, "images/verifyCube.gif");
	protected static final ImageIcon ERROR_IMAGE =
		GUIUtilities.getImageIcon(VerifyCube.class, "images/error.gif");
	protected static final ImageIcon OK_IMAGE =
		GUIUtilities.getImageIcon(VerifyCube.class, "images/ok.gif");
	protected static final ImageIcon BIG_ERROR_IMAGE =
		GUIUtilities.getImageIcon(VerifyCube.class, "images/errorBig.gif");
	protected static final ImageIcon BIG_OK_IMAGE =
		GUIUtilities.getImageIcon(VerifyCube.class, "images/okBig.gif");
	protected static final ImageIcon VERIFYING_IMAGE =
		GUIUtilities.getImageIcon(VerifyCube.class, "images/verifying.gif");

	protected static final String TITLE =
		i18n.getString("verifyCubeMonitorTitle");
	protected static final String VERIFY_CUBE = i18n.getString("verifyCube");

	/**
	 *  Constructor method
	 */
	public VerifyCube(
		DesignerLauncher frame,
		CubeDefUI cubeDefUI,
		DesignerUI designerUI) {
		super(VERIFY_CUBE);
		putValue(AbstractAction.LONG_DESCRIPTION, VERIFY_CUBE);
		this.frame = frame;
		this.cubeDefUI = cubeDefUI;
		this.designerUI = designerUI;
		putValue(ActionUtilities.TOOLTIP_TEXT, VERIFY_CUBE);
		putValue(AbstractAction.SMALL_ICON, VERIFY_CUBE_IMAGE);
		// The action stays disabled until a cube definition is set. setCubeDefUI keeps this in
		// step.
		if (cubeDefUI == null) {
			setEnabled(false);
		}
	}
	/**
	  *  Verifies the cube in a modal monitor dialog and shows the result
	  *  in the status bar.
	  *
	  *@param  e  the action event
	  */
	public void actionPerformed(ActionEvent e) {
		//If the current selected node has an editor with an apply button,
		//we click it to enter the data before verifying the cube
		DesignerNode node =
			DesignerUtilities.getSelectedDesignerNode(designerUI.getDesigner());
		// Clicking Apply commits pending editor input before the cube definition is read below.
		// The editor and button may each be absent.
		if (node != null) {
			NodeEditor editor = node.getEditor();
			if (editor != null) {
				JButton buttonApply = editor.getApplyButton();
				if (buttonApply != null) {
					buttonApply.doClick();
				}
			}
		}

		CubeDef cubeDef = cubeDefUI.getCubeDef();
		monitor = new GenerateCubeMonitor();
		//cambio la imagen.
		dorvaza.util.swing.StatusBar statusBar = frame.getStatusBar();
		statusBar.setMessage(
			new JLabel(
				i18n.getString("VerifyCube.verifyingCube"),
				VERIFYING_IMAGE,
				JLabel.LEFT));
		frame.repaint();

		// The dialog is modal, so setVisible blocks until it is closed.
		JDialog dlg = new JDialog(frame, TITLE, true);
		dlg.getContentPane().setLayout(new BorderLayout());
		dlg.getContentPane().add("Center", monitor);
		CubeBuilder task = Designer.designerMetaLevel.getCubeBuilder();
		monitor.setTask(task);
		monitor.setParent(dlg);
		// Logging is switched on and flushed before verification starts.
		MdmDebug.logging = true;
		MdmDebug.flush();
		dlg.pack();
		dlg.validate();
		dlg.repaint();
		dlg.setLocation(200, 200);
		// Verification is started before the modal dialog is shown, since showing it blocks this
		// thread.
		task.verifyAsync(cubeDef, -1);
		dlg.setVisible(true);
		// The result is read only after the dialog closes.
		if (task.getVerifyResult()) {
			statusBar.setMessage(
				new JLabel(
					i18n.getString("VerifyCube.verifying.state.verifyingOk"),
					OK_IMAGE,
					JLabel.LEFT));
		}
		else {
			statusBar.setMessage(
				new JLabel(
					i18n.getString(
						"VerifyCube.verifying.state.verifyingError"),
					ERROR_IMAGE,
					JLabel.LEFT));
		}
		// The monitor is dropped once this run is done, and a new one is created on each
		// invocation.
		monitor = null;
	}

	/**
	 * Set the CubeDefUI to be verifyed
	 * @param cubeDefUIid
	 */
	protected void setCubeDefUI(CubeDefUI cubeDefUIid) {
		cubeDefUI = cubeDefUIid;
		setEnabled(cubeDefUI != null);
	}

	/**
	 * Return the CubeDefUI that is assoicated with this action
	 * @return CubeDefUI
	 */
	protected CubeDefUI getCubeDefUI() {
		return cubeDefUI;
	}
}
