package dorvaza.o3.report;

import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.app.program.ProgramFrame;
import dorvaza.util.app.program.View;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * <i>ReportAction</i> AbstractAction for report actions.<br>
 * @see AbstractReportButtonModel
 */
public abstract class RAction extends ProgramAction
{

	/**
	 * Cast from the commander's program model, so it must be an O3ReportModel.
	 */
	protected O3ReportModel rModel;
	protected View actualView;
	/**
	 * Cached statically on first lookup and shared by all actions; later calls ignore their
	 * argument.
	 */
	private static JFrame frame = null;
	private static ProgramFrame pFrame = null;

	/**
	 * Constructor.
	 */
	public RAction() {
	}

	/**
	 * Constructor.
	 * @param commander <i>Commander</i> de la aplicación.
	 */
	public RAction(Commander commander) {
		super(commander);
		// TextFormatAction is excluded from reading default values at construction.
		if (!(this instanceof TextFormatAction)) {
			readDefaultValues();
		}
		rModel = (O3ReportModel)commander.getProgramModel();
	}

	/**
	 * <i>setCommander</i>
	 * @see ProgramAction
	 * @param commander <i>Commander</i> de la aplicación.
	 */
	public void setCommander(Commander commander) {
		super.setCommander(commander);
		rModel = (O3ReportModel)commander.getProgramModel();
	}

	/**
	 * <i>getModel</i>
	 * @return actionButtonModel
	 */
	public ButtonModel getModel() {
		// The button model is created lazily on first access, along with its listeners.
		if (actionButtonModel == null) {
			setModelWithListeners(createButtonModel());
		}
		return actionButtonModel;
	}

	/**
	 * <i>createButtonModel</i>
	 * @return <i>AbstractReportButtonModel</i>
	 */
	protected abstract ButtonModel createButtonModel();

	/**
	 * <i>getFrame</i>
	 * @param o objeto al cual se asociará el <i>Frame</i>.
	 * @return <i>JFrame</i>
	 */
	protected static JFrame getFrame(Object o) {
		if (frame == null && o instanceof Component) {
			frame = (JFrame)AppUtilities.getFrame((Component)o);
		}
		return frame;
	}

	/**
	 * <i>getProgramFrame</i>
	 * @param o objeto al cual se asociará el <i>ProgramFrame</i>.
	 * @return <i>ProrgamFrame</i>
	 */
	protected static ProgramFrame getProgramFrame(Object o) {
		if (pFrame == null && o instanceof Component) {
			pFrame = AppUtilities.getProgramFrame((Component)o);
		}
		return pFrame;
	}

	/**
	 * <i>getReportModel</i>
	 * @return <i>RPanelPageStorageModel</i>
	 */
	public RPanelPageStorageModel getReportModel() {
		if (actionButtonModel != null && actionButtonModel instanceof AbstractReportButtonModel) {
			return ((AbstractReportButtonModel) actionButtonModel).getReportModel();
		}
		return null;
	}

	/**
	 * <i>getCurrentStorage</i>
	 * @param e objeto al cual se asociará el <i>ActionEvent</i>.
	 * @return <i>RPanelPageStorage</i>
	 */
	protected RPanelPageStorage getCurrentStorage(ActionEvent e) {
		RAbstractPageStorage ras = getCurrentAbstractStorage(e);
		if (ras != null) {
			return ras.getPanelPageStorage();
		}
		return null;
	}

	/**
	 * <i>getCurrentAbstractStorage</i>
	 * @param e objeto al cual se asociará el <i>ActionEvent</i>.
	 * @return <i>RAbstractPageStorage</i>
	 */
	protected RAbstractPageStorage getCurrentAbstractStorage(ActionEvent e) {
		// Also sets actualView as a side effect; returns null when no frame or current view is
		// available.
		pFrame = getProgramFrame(e.getSource());
		if (pFrame != null && pFrame.getBook().getCourrentView() != null) {
			actualView = pFrame.getBook().getCourrentView();
			return RAbstractPageStorage.getRAbstractPageStorage(actualView);
		}
		return null;
	}

	/**
	 * <i>changeCurrentStorage</i>
	 * @param e objeto al cual se asociará el <i>ActionEvent</i>.
	 * @param newStorage nuevo almacenador.
	 */
	protected void changeCurrentStorage(ActionEvent e, RAbstractPageStorage newStorage) {
		// Only the first JScrollPane in the view is replaced by the new storage's scroll pane.
		pFrame = getProgramFrame(e.getSource());
		if (pFrame != null) {
			actualView = pFrame.getBook().getCourrentView();
			for (int i = 0, s = actualView.getCompCount(); i < s; i++) {
				if (actualView.getComp(i) instanceof JScrollPane) {
					JScrollPane jsp = (JScrollPane)actualView.getComp(i);
					actualView.removeComp(jsp);
					actualView.addComp(newStorage.getScrollPane(), "Center");
					// Validation is done both before and after the storage revalidates so that the
					// new layout is shown.
					actualView.validate();

					newStorage.getScrollPane().revalidate();
					newStorage.revalidate();
					newStorage.repaint();

					actualView.validate();
					actualView.repaint();

					return;
				}
			}
		}
	}

	/**
	 * <i>getFact</i>
	 * @see Fact
	 * @return <i>Fact</i>
	 */
	public Fact getFact() {
		return null;
	}

	/**
	 * <i>actionPerformed</i>
	 * @param e evento disparado por el usuario.
	 */
	public abstract void actionPerformed(ActionEvent e);
}
