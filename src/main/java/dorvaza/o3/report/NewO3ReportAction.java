/*
 * Creates a new, empty report view in the current program frame when the action fires. It builds a
 * ReportViewModel and a storage model, names the report from a shared counter, registers a view
 * for it in the frame's book, then places a page storage holding one new page in the centre of
 * that view. If the storage model reports cancel, nothing is created.
 */
package dorvaza.o3.report;

import com.dorvaza.app.gclient.GProgramFrame;

import dorvaza.olap.OlapApp;
import dorvaza.util.JavaVersion;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.app.program.ProgramFrame;
import dorvaza.util.app.program.View;
import dorvaza.util.swing.GUIUtilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class NewO3ReportAction extends ProgramAction{
	
	public static final ImageIcon ICON = 
		GUIUtilities.getImageIcon(NewO3ReportAction.class, "images/New.gif"); //$NON-NLS-1$

	public static String defaultReportName = O3ReportModel.getRI18N().getString("newReportName", OlapApp.NAME); //$NON-NLS-1$
	/**
	 * Static, so all instances share it; it is only ever incremented, giving names such as
	 * defaultReportName + "1", then "2".
	 */
	public static int createdViewCount = 0;
	/**
	 * Fractions of the desktop used by O3ReportFrame to size views: 90% wide, 60% high.
	 */
	public final static double WIDTH_SIZE_VIEW_PERCENTAGE = .90;
	public final static double HEIGHT_SIZE_VIEW_PERCENTAGE = .60;

	public NewO3ReportAction(Commander commander) {
		super(commander);
		readDefaultValues();
	}

	public void actionPerformed(ActionEvent e) {
		ProgramFrame programFrame = RAction.getProgramFrame(e.getSource());
		JFrame owner = RAction.getFrame(e.getSource());
		
		if (programFrame != null) {
			ReportViewModel reportModel = new ReportViewModel((GProgramFrame)programFrame);
			RPanelPageStorageModel storageModel = new RPanelPageStorageModel(owner, JavaVersion.getJavaVersion() > 1);
			
			// Checked before the counter is incremented or any view exists, so a cancel leaves
			// neither behind.
			if (storageModel.isCancelPressed())
				return;
			
			// Pre-increment, so the first report gets suffix 1, not 0.
			storageModel.setName(defaultReportName + "" + (++createdViewCount)); //$NON-NLS-1$
			reportModel.setModel(storageModel);
			programFrame.getBook().createView(reportModel, storageModel.getName());
			
			RPanelPageStorage panelPStorage = new RPanelPageStorage();
			panelPStorage.setModel(storageModel);
			panelPStorage.addNewPanelPage();
			panelPStorage.setSelected(true);
			// Cleared after the first page is added, so the new, untouched report does not start
			// out marked as changed.
			storageModel.setChanged(false);
		
			O3ReportModel reportProgramModel = (O3ReportModel)programFrame.getProgramModel();
			// The view only exists once createView above has run; it is found again by the model's
			// ID.
			View newView = programFrame.getBook().getView(reportModel.getID());
			newView.setCompLayout(new BorderLayout());
			newView.setFrameIcon(new ImageIcon(reportProgramModel.launcher.getImageIcon()));
			newView.addComp(panelPStorage.getScrollPane(), BorderLayout.CENTER);
			newView.repaint();
		}			
	}
	
	public Fact getFact() {
		return null;
	}
	
}
