package dorvaza.olap.designer;

import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;

import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class ToolBar
	extends JToolBar
	implements TreeSelectionListener {
	protected JTree designer;
	protected boolean cubeActionsWereInserted = false;
	protected int indexOfLastCubeActionGap = -1;
	/**
	 * Labels come from the launcher's resources, so they follow its locale.
	 */
	private static I18N i18n = DesignerLauncher.resources;
	protected static final String NEW = i18n.getString("newCube");
	protected static final String OPEN = i18n.getString("open");
	protected static final String SAVE = i18n.getString("save");

	protected static final int GAP = 10;

	/**
		 * Constructor
		 */
	public ToolBar(JTree designer) {
		//to allow rollover on buttons
		putClientProperty("JToolBar.isRollover", Boolean.TRUE);
		this.designer = designer;
		setFloatable(false);
		designer.addTreeSelectionListener(this);
		updateItems((DesignerUI) designer.getModel().getRoot());
	}

	public void updateUI() {
		super.updateUI();
		// JToolBar's constructor calls updateUI before designer is assigned, hence the null guard.
		if (designer != null) {
			putClientProperty("JToolBar.isRollover", Boolean.TRUE);
			updateItems((DesignerUI) designer.getModel().getRoot());
		}
	}

	/**
		 * Implmentation of TreeSelectionListner, notified when a node
		 * is selected and updates toolbar's content. If the designer's
		 * selection listener is disabled, then the toolbar isn't updated.
		 * @param e - Tree selection event.
		 */
	public void valueChanged(TreeSelectionEvent e) {
		Designer designer = DesignerUtilities.getDesigner(this.designer);
		// While the designer has its selection listener disabled, the toolbar keeps its current
		// buttons.
		if (designer != null && !designer.isEnableSelectionListener()) {
			return;
		}
		updateItems((DesignerNode) e.getPath().getLastPathComponent());
	}

	protected void updateItems(DesignerNode line) {
		AbstractAction item = null;
		//The first time, buttons are inserted for the file and edit actions of the designer root;
		//afterwards only the root's cube actions are updated
		if (!cubeActionsWereInserted) {
			Enumeration fileActions =
				((DesignerUI) designer.getModel().getRoot()).getFileActions();
			// The counter starts at -1 and is incremented once per added component, so it ends as
			// the index of the last fixed component. For example, Open, Save, a separator after
			// Save, a separator, two edit actions and a final separator give 7 components and a
			// value of 6.
			indexOfLastCubeActionGap = -1;

			while (fileActions.hasMoreElements()) {
				item = (AbstractAction) fileActions.nextElement();
				String action =
					(String) item.getValue(AbstractAction.LONG_DESCRIPTION);
				// not add saveAs items.
				if (!SaveAs.SAVE_AS.equals(action)) {
					ActionUtilities.add(this, item);
					indexOfLastCubeActionGap++;
				}
				// The separator follows any Save action, independent of the SaveAs filter above.
				if (item instanceof Save) {
					addSeparator();
					indexOfLastCubeActionGap++;
				}
			}

			addSeparator();
			indexOfLastCubeActionGap++;

			Enumeration actions =
				((DesignerUI) designer.getModel().getRoot()).getEditActions();
			while (actions.hasMoreElements()) {
				item = (AbstractAction) actions.nextElement();
				ActionUtilities.add(this, item);
				indexOfLastCubeActionGap++;
			}

			addSeparator();
			indexOfLastCubeActionGap++;

			cubeActionsWereInserted = true;
		} else { // cubeActionsWereInserted
			((DesignerUI) designer.getModel().getRoot()).updateCubeActions();
		}

		// remove context dependant actions
		int componentCount = getComponentCount();
		// Removal is always at the first index after the fixed block, because later components
		// shift left. The loop runs componentCount minus (index + 1) times.
		for (int i = indexOfLastCubeActionGap + 1; i < componentCount; i++) {
			remove(getComponentAtIndex(indexOfLastCubeActionGap + 1));
		}
		// The root node adds no context actions, so only the fixed block remains.
		if (!(line instanceof DesignerUI)) {
			// add new generic actions for this line
			Enumeration actions = line.getActions();
			while (actions.hasMoreElements()) {
				item = (AbstractAction) actions.nextElement();
				ActionUtilities.add(this, item);
			}
		}

		validate();
		repaint();
	}

}
