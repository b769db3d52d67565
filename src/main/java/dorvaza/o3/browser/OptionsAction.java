/*
 * Shows the browser options dialog for the browser model, building it on first use and reusing it
 * afterwards. The dialog is placed relative to the invoking frame when one is found, and hiding it
 * repaints that frame.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;
import dorvaza.util.swing.ComponentCache;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class OptionsAction extends BrowserAction {
	JDialog dialog;

	public OptionsAction(Commander commander, BrowserProgramInstance programInstance) {
		super(commander, programInstance);
		readDefaultValues();
	} // OptionsAction

	public void actionPerformed(ActionEvent ae) {
		JFrame frame = GUIUtilities.getFrame((Component)ae.getSource());

		// Built once and cached in this field and in ComponentCache. The repaint listener keeps
		// the frame of this first call, so later calls from another frame still repaint the first
		// one.
		if (dialog == null) {
			dialog = OptionsBrowser.getDialog(frame,
					browserInstance.getBrowserModel());
			ComponentCache.getInstance().add(dialog, frame);
			dialog.addComponentListener(new ComponentAdapter() {
				private final JFrame parentFrame = frame;

				public void componentHidden(ComponentEvent ce) {
					if (parentFrame != null) {
						parentFrame.repaint();
					} // if
				} // componentHidden
			});
		} // if

		// Placed again on every call, against the current frame when one is found and by
		// GUIUtilities alone otherwise.
		if (frame != null) {
			GUIUtilities.setLocation(frame, dialog);
		} else {
			GUIUtilities.setLocation(dialog);
		} // if

		dialog.setVisible(true);
	} // actionPerformed

	/**
	 * Returns no Fact for this action.
	 */
	public Fact getFact() {
		return null;
	} // getFact
} // OptionsAction
