/*
 * Connects a cube analysis view model to a chart. Drawing, colouring, selection, sorting and
 * drilling are handed to a DataChartState, which is picked through chartStateIndex from the chart
 * model's chart type. The constructor listens for chart-type changes on the chart model and for
 * grid data changes on the view model. setChartView adds mouse chart events from the view. A data
 * change recalculates the two ChartAxisAdapter objects and the reserved palette colours, then
 * remakes the current state. A press on a chart element stores that element in the state, then
 * builds a context popup whose items depend on what is selected; the shared actionListener sends
 * each item's command back to the state or the view model. unInstall removes those listeners and
 * clears the references.
 */
package dorvaza.o3.browser;

import com.dorvaza.app.gclient.GProgramFrame;

import dorvaza.chart.BasicColorGenerator;
import dorvaza.chart.BasicDataChart;
import dorvaza.chart.ChartElement;
import dorvaza.chart.ChartView;
import dorvaza.chart.ColorGenerator;
import dorvaza.chart.DataChartModel;
import dorvaza.chart.MouseChartEvent;
import dorvaza.chart.MouseChartListener;
import dorvaza.o3.browser.model.RuleCheckResult;
import dorvaza.o3.schema.Member;
import dorvaza.util.I18N;
import dorvaza.util.SortDefinition;
import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.event.ChangeEvent;
import dorvaza.util.event.ChangeListener;
import dorvaza.util.swing.ComponentCache;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.grid.AxisDataComponentDef;
import dorvaza.wt.grid.ExpressionDataComponent;
import dorvaza.wt.grid.ExpressionsCustomizer;
import dorvaza.wt.grid.GridDataChangeEvent;
import dorvaza.wt.grid.GridDataChangeListener;
import dorvaza.wt.grid.GridPropertyController;
import dorvaza.wt.grid.UserExpressionDef;
import dorvaza.wt.grid.UserExpressionDialog;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ChartModel extends BasicDataChart implements
		DataChartModel,
		ChangeListener,
		MouseChartListener,
		ColorGenerator,
		PropertyChangeListener,
		GridDataChangeListener {

	/**
	 * Dispatches popup commands by their action command strings, which createPopupMenu,
	 * createLabelsOptions and the helper menu items set, so a string renamed on one side breaks
	 * the match. ChartMenuItem sets no command of its own, so it is matched by source type. It
	 * reaches that branch only when its text matches none of the earlier strings, because a
	 * JMenuItem with no explicit command reports its text.
	 */
	ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();

			if(cmd.equals("Drill Top")) {
				drillTop();
			} else if(cmd.equals("Drill To")) {
				drillTo();
			} else if(cmd.equals("Drill Related")) {
				drillRelated();
			} else if(cmd.equals("Drill Up")) {
				drillUp();
			} else if(cmd.equals("LongLabel")) {
				// The long-label check box toggles the details level between 1 and 0.
				// createPopupMenu re-selects the box only when getDetailsLevel returns 1.
				setDetailsLevel((longLabel.isSelected()) ? 1 : 0);
			} else if(cmd.equals("Description")) {
				showDescription();
			} else if(cmd.equals("Top Query")) {
				analisisModel.topQuery();
			} else if(cmd.equals("copyChart")) {
				// nothing to do
			} else if(cmd.equals("hide")) {
				hideNode();
			} else if(cmd.equals("unhide")) {
				((UnhideMenuItem)e.getSource()).unhide();
			} else if(cmd.equals("drillFlat")) {
				((DrillFlatMenuItem)e.getSource()).drillFlatTo();
			} else if(cmd.equals("editLabels")) {
				((EditLabelsMenuItem)e.getSource()).editLabels();
			} else if(cmd.equals("MoveUp")) {
				state.moveUp();
			} else if(cmd.equals("MoveDown")) {
				state.moveDown();
			} else if(cmd.equals("sortby")) {
				sortSelectedItem();
			} else if(cmd.equals("sortByTotals")) {
				sortDimensionBy(0);
			} else if(cmd.equals("sortByLabels")) {
				sortDimensionBy(1);
			} else if(cmd.equals("showConstants")) {
				JDialog dialog = GridPropertyController.getDialog(GUIUtilities.getFrame(chartView), analisisModel);
				dialog.show();
			} else if(e.getSource() instanceof ChartMenuItem) {
				((ChartMenuItem)e.getSource()).execute();
			} else if(cmd.equals("unSort")) {
				analisisModel.unSort();
			}
		}
		// Sorts the whole leaf dimension of the selected axis in ascending order. sortByWhat is 0
		// from the totals entry and 1 from the labels entry. The dimension is the leaf of axis 0
		// when the items title is selected and the leaf of axis 1 otherwise.
		private void sortDimensionBy(int sortByWhat) {
			SortDefinition sortDef = new SortDefinition();
			sortDef.setSortAxis(getSelectedAxis());
			sortDef.setSortType(SortDefinition.SORT_DIMENSION);
			sortDef.setSortCriterion(SortDefinition.ASC);
			sortDef.setSortByType(sortByWhat);
			int dimNumber = itemsTitleSelected ? getLeafDimension(0) : getLeafDimension(1);
			sortDef.setSortDimension(dimNumber);
			analisisModel.sort(sortDef);
		}
		// Sorts the opposite axis by the values of the selected element. A selected point (axis X)
		// sorts axis Y, and a series-side selection sorts axis X. The element is given by its
		// number and path, and the sort-by dimension is the leaf of the axis that holds the
		// selection.
		private void sortSelectedItem() {
			SortDefinition sortDef = new SortDefinition();
			sortDef.setSortType(SortDefinition.SORT_BY);
			int whichAxis = (getSelectedAxis() == 0) ? 1 : 0;
			sortDef.setSortAxis(whichAxis);
			sortDef.setSortCriterion(SortDefinition.ASC);
			sortDef.setSortDimension(getLeafDimension(whichAxis));
			sortDef.setItemNumber(getSelectedItemNumber());
			sortDef.setItemPath(getSelectedItemPath());
			sortDef.setSortByDimension(getSelectedLeafDimension());
			analisisModel.sort(sortDef);
		}
	};

	/**
	 * Both press and release are checked because the popup trigger arrives on different events on
	 * different platforms.
	 */
	MouseListener popupMouseListener = new MouseAdapter() {
		void showPopupIfTriggered(MouseEvent e) {
			if (e.isPopupTrigger()) {
				JPopupMenu p = createPopupMenu();
				xMouse = e.getX();
				yMouse = e.getY();
				p.show(e.getComponent(), xMouse, yMouse);
				// The popup is shown in the source component's coordinates, but the stored
				// position is converted to chart view coordinates, because showDescription adds it
				// to the view's screen location.
				Point point = SwingUtilities.convertPoint(e.getComponent(), xMouse, yMouse, chartView);
				xMouse = point.x;
				yMouse = point.y;
			}
		}

		public void mouseReleased(MouseEvent e) {
			showPopupIfTriggered(e);
		}

		public void mousePressed(MouseEvent e) {
			showPopupIfTriggered(e);
		}
	};

	/**
	 * Indices into chartStateArray. CANT_STATES is the array length, so every index from 0 to 5
	 * has a slot.
	 */
	protected final int NO_STATE = 0;
	protected final int MULTI_SERIES_STATE = 1;
	protected final int POSITIVE_MULTI_SERIES_STATE = 2;
	protected final int PIE_STATE = 3;
	protected final int MONO_SERIES_STATE = 4;
	protected final int TWO_MEASURES_STATE = 5;
	protected final int CANT_STATES = 6;

	/**
	 * Filled lazily by calcState with one state per index, so switching back to an earlier chart
	 * type reuses its state object.
	 */
	protected DataChartState[] chartStateArray;
	protected Vector row;
	protected boolean type3DBar;
	/**
	 * Position of the last popup trigger, in chart view coordinates.
	 */
	protected int xMouse;
	protected int yMouse;
	protected int pt;
	protected int srs;
	protected int dist;
	protected int labelIndex;
	protected Object obj;
	protected ChartElement selectedElement;

	protected ChartView chartView;

	protected BasicColorGenerator colorGenerator;
	protected int itemsCount;
	protected int seriesCount;
	/**
	 * When either flag is true, createPopupMenu adds the dimension-level entries: drill top, drill
	 * flat, edit labels, sort dimension and unhide.
	 */
	protected boolean itemsTitleSelected;
	protected boolean seriesTitleSelected;
	protected Color previousColor;
	/**
	 * Null until calcState maps the chart type to a state that createState can build; nearly every
	 * delegating method below dereferences it.
	 */
	protected DataChartState state;
	protected int stateIndex;

	protected int chartType;

	protected JCheckBoxMenuItem longLabel;

	protected static I18N resources = new I18N("dorvaza.o3.browser.msg.explorer");

	protected static final int X = 0;
	protected static final int Y = 1;

	protected static final int LEFT_BUTTON = 0;
	protected static final int RIGHT_BUTTON = 1;

	// maps a chart type to the index of its state
	protected int[] chartStateIndex = {
        NO_STATE,
        MULTI_SERIES_STATE,
        POSITIVE_MULTI_SERIES_STATE,
        PIE_STATE,
        MULTI_SERIES_STATE,
        MULTI_SERIES_STATE,
        MULTI_SERIES_STATE,
        POSITIVE_MULTI_SERIES_STATE,
        PIE_STATE,
        MONO_SERIES_STATE,
        MONO_SERIES_STATE,
        POSITIVE_MULTI_SERIES_STATE,
        POSITIVE_MULTI_SERIES_STATE,
        POSITIVE_MULTI_SERIES_STATE,
        TWO_MEASURES_STATE
	};

	/**
	 * analisisModel is taken from model.vModel at construction; some methods still reach the view
	 * model through model.vModel.
	 */
	protected CubeChartModel model;
	protected CubeViewModel analisisModel;
	protected int selectedRow = 0;
	protected ChartAxisAdapter[] axisAdapter;
	protected RuleCheckResult checkResult;
	protected ExpressionsCustomizer expressionsCustomizer;

	protected static final String NaN_WARNING = getI18N().getString("NaNWarning");
	protected static final String NONE = "";
	protected static final String UP = resources.getString("up");
	protected static final String DOWN = resources.getString("down");
	protected static final String LEFT = resources.getString("left");
	protected static final String RIGHT = resources.getString("right");

	/**
	 * Customizer that showCustomizeEditor uses when none is set. It opens the browser options
	 * dialog with the flag array true, false, false, on the browser model of the O3Browser program
	 * instance in the frame that holds the chart view.
	 */
	public class DefaultCustomizer implements ExpressionsCustomizer {
		public DefaultCustomizer() {
		}

		public void customize() {
			JDialog dialog = OptionsBrowser.getDialog(GUIUtilities.getFrame(chartView),
					new boolean[]{true, false, false},
					((BrowserProgramInstance)((GProgramFrame)AppUtilities.getProgramFrame(chartView))
							.getGProgramModel().getProgramInstance("O3Browser")).getBrowserModel());

			GUIUtilities.setLocation(dialog);
			dialog.setVisible(true);
		}
	}

	/**
	 * A menu item for one expression action on one axis. actionType decides which field execute
	 * reads: expressionDef for the two add actions, component for removing one component, and only
	 * axisIndex for remove-all and new.
	 */
	public class ChartMenuItem extends JMenuItem {
		private int axisIndex;
		private int actionType;
		private UserExpressionDef expressionDef;
		private AxisDataComponentDef component;

		//CUSTOMIZE_EXPR
		public ChartMenuItem(String name) {
			// The -1 axis is never read, because the CUSTOMIZE_EXPR case ignores axisIndex.
			this(name, CUSTOMIZE_EXPR, -1);
		}

		// REMOVE_USER_EXPR
		public ChartMenuItem(String name, int axisIndex, AxisDataComponentDef component) {
			this(name, REMOVE_USER_EXPR, axisIndex);
			this.component = component;
		}

		// ADD_DEFAULT_EXPR or ADD_USER_EXPR
		public ChartMenuItem(String name, int actionType, int axisIndex, UserExpressionDef expressionDef) {
			this(name, actionType, axisIndex);
			this.expressionDef = expressionDef;
		}

		public ChartMenuItem(String name, int actionType, int axisIndex) {
			super(name);
			this.actionType = actionType;
			this.axisIndex = axisIndex;
			this.expressionDef = null;
			this.component = null;
		}

		public void execute() {
			switch(actionType) {
				case NEW_EXPR:
					// Create a new expression
					UserExpressionDef userExpressionDef = showExpressionEditor(axisIndex);
					// A null result means the dialog was not accepted, or its name or visible
					// expression was empty; in that case nothing is added.
					if (userExpressionDef != null) {
						analisisModel.addDataComponentInAxis(axisIndex, userExpressionDef.getExpressionDef());
					}
					break;
				case ADD_DEFAULT_EXPR:
					// no break intentionally.
				case ADD_USER_EXPR:
					analisisModel.addDataComponentInAxis(axisIndex, expressionDef.getExpressionDef());
					break;
				case REMOVE_USER_EXPR:
					analisisModel.removeDataComponentInAxis(axisIndex, component);
					break;
				case REMOVE_ALL_USER_EXPR:
					analisisModel.removeAllDataComponentsInAxis(axisIndex);
					break;
				case CUSTOMIZE_EXPR:
					showCustomizeEditor();
					break;
			}
		}
	}

	protected static final int NEW_EXPR = 0;
	protected static final int ADD_DEFAULT_EXPR = 1;
	protected static final int ADD_USER_EXPR = 2;
	protected static final int REMOVE_USER_EXPR = 3;
	protected static final int REMOVE_ALL_USER_EXPR = 4;
	protected static final int CUSTOMIZE_EXPR = 5;

	/**
	 * Order matters here. The axis adapters must exist before calcState, because choosing a state
	 * runs remake, which recalculates both adapters. The long-label check box is created once and
	 * reused by every popup.
	 */
	public ChartModel(CubeChartModel model, BasicColorGenerator palette) {
		super();
		this.model = model;

		this.model.addPropertyChangeListener(this);

		this.analisisModel = this.model.vModel;
		this.analisisModel.addGridDataChangeListener(this);
		this.colorGenerator = palette;
		axisAdapter = new ChartAxisAdapter[2];
		axisAdapter[X] = new ChartAxisAdapter(this.analisisModel, X);
		axisAdapter[Y] = new ChartAxisAdapter(this.analisisModel, Y);
		calcState();
		remake();
		createLabelsOptions();
	}

	/**
	 * Every block is null-guarded and clears what it released, so a second call changes nothing
	 * further.
	 */
	public void unInstall() {
		if(chartView != null) {
			chartView.removeMouseChartListener(this);
			chartView = null;
		}
		if(analisisModel != null) {
			analisisModel.removeGridDataChangeListener(this);
			analisisModel = null;
		}
		if(model != null) {
			model.removePropertyChangeListener(this);
			model = null;
		}
		if(axisAdapter != null) {
			axisAdapter[X].unInstall();
			axisAdapter[Y].unInstall();
			axisAdapter = null;
		}
		if(longLabel != null) {
			// Releases the registration that createLabelsOptions made in ComponentCache.
			ComponentCache.getInstance().remove(longLabel);
			longLabel = null;
		}
		state = null;
		selectedElement = null;
		checkResult = null;
	}

	/**
	 * Reapplies the remembered 3D flag before handing this chart to the view, because
	 * setProjection reaches the chart definition only while a view is attached. Passing null drops
	 * the view but leaves this listener on the old one.
	 */
	public void setChartView(ChartView view) {
		this.chartView = view;
		if(view != null) {
			setProjection(type3DBar);
			view.setDataChart(this);
			view.addMouseChartListener(this);
		}
	}

	public ChartView getChartView() {
		return this.chartView;
	}

	public boolean isEditable() {
		return model.isEditable();
	}

	/**
	 * An active chart model gets a full rebuild, and the chart is handed to the view again. An
	 * inactive one only refreshes the axis adapters. The event is not read, which is why
	 * dataChanged can pass null.
	 */
	public void stateChanged(ChangeEvent e) {
		if (model.isActive()) {
			remake();
			if(chartView != null) {
				chartView.setDataChart(this);
			}
		} else {
			axisAdapter[X].recalcInfo();
			axisAdapter[Y].recalcInfo();
		}
	}

	/**
	 * Changes whose origin is GRID_DEF, SORT, SIZE or PRINT are ignored. A null event is treated as a full refresh.
	 */
	public void dataChanged(GridDataChangeEvent e) {
		if (e != null) {
			switch(e.getOrigin()) {
				case GridDataChangeEvent.GRID_DEF:
				case GridDataChangeEvent.SORT:
				case GridDataChangeEvent.SIZE:
				case GridDataChangeEvent.PRINT:
					return;
			}
		}
		stateChanged(null);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Only the chartType property matters. calcState reads the new type from the model, not
		// from the event.
		if (evt.getPropertyName().equals("chartType")) {
			calcState();
		}
	}

	/**
	 * Non-editable charts ignore mouse input. The hit element is stored in the state before the
	 * popup listener runs, because createPopupMenu reads the selection from the state.
	 */
	public void mousePressed(MouseChartEvent evt) {
		if(!isEditable()) {
			return;
		}
		ChartElement element = evt.getChartElement();
		if(element != null) {
			setChartElement(element);
			MouseEvent e = evt.getMouseEvent();
			popupMouseListener.mousePressed(e);
		}
	}

	/**
	 * Release leaves the selection alone; it only opens the popup on platforms that trigger it on
	 * release, for the element chosen on press.
	 */
	public void mouseReleased(MouseChartEvent evt) {
		if(!isEditable()) {
			return;
		}
		ChartElement element = evt.getChartElement();
		if(element != null) {
			MouseEvent e = evt.getMouseEvent();
			popupMouseListener.mouseReleased(e);
		}
	}

	public void mouseClicked(MouseChartEvent evt) {
		if(!isEditable()) {
			return;
		}
		state.mouseClicked(evt);
	}

	public int calcCondition(int x, int y) {
		return state.calcCondition(x, y);
	}

	/**
	 * Kept as well as passed on, so remake can reapply it to the state after every rebuild.
	 */
	void applyCheckResult(RuleCheckResult result) {
		checkResult  = result;
		state.setRuleCheckResult(checkResult);
	}

	protected static JMenuItem getItem(ProgramAction action) {
		return getItem(action, null);
	}

	/**
	 * Mirrors a program action as a menu item. A stateful action gets a check box that shares the
	 * action's button model, so the two stay in step. The text is the given label or else the
	 * action's long description. The action is added as a listener only when it asks for one.
	 */
	protected static JMenuItem getItem(ProgramAction action, String label) {
		JMenuItem item = null;
		if (action.isOfState()) {
			item = new JCheckBoxMenuItem();
			ButtonModel model = action.getModel();
			if (model != null) {
				((JCheckBoxMenuItem) item).setModel(model);
			}
		} else {
			item = new JMenuItem();
		}
		item.setEnabled(action.isEnabled());
		if (label != null) {
			item.setText(label);
		} else {
			item.setText((String) action.getValue(ProgramAction.LONG_DESCRIPTION));
		}
		Icon icon = (Icon) action.getValue(ProgramAction.SMALL_ICON);
		if (icon != null) {
			item.setIcon(icon);
		}
		item.setHorizontalTextPosition(AbstractButton.RIGHT);
		if (action.needListener()) {
			item.addActionListener(action);
		}
		return item;
	}

	/**
	 * Action classes are loaded on first use and cached. Only their names are used, as keys for
	 * Commander.getProgramAction.
	 */
	static Class showValuesActionClass = null;
	static Class showTotalXActionClass = null;
	static Class showTotalSeriesActionClass = null;

	/**
	 * A missing class is rethrown as NoClassDefFoundError, an unchecked Error, so menu-building
	 * code needs no checked-exception handling.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	protected JMenuItem addToMenu(JPopupMenu menu, ProgramAction action) {
		JMenuItem item = getItem(action);
		return menu.add(item);
	}

	protected JMenuItem addToMenu(JMenu menu, ProgramAction action) {
		JMenuItem item = getItem(action);
		return menu.add(item);
	}

	/**
	 * A default icon keeps item texts aligned with items that carry real icons.
	 */
	protected void alignMenuItem(JMenuItem item) {
		item.setIcon(GUIUtilities.getDefaultImageIcon());
		item.setHorizontalTextPosition(AbstractButton.RIGHT);
	}

	/**
	 * Builds a new popup on each trigger. Element entries are added when both axes have elements
	 * and a point or series is selected. Chart-wide entries are added when nothing at all is
	 * selected. Dimension entries are added when an axis title is selected. The constants and
	 * unsort entries are always appended.
	 */
	protected JPopupMenu createPopupMenu() {
		JPopupMenu popup = new JPopupMenu();
		popup.setBackground(Color.lightGray);
		Commander commander = model.getCommander();

		int itemsCount = axisAdapter[X].getElementsCount();
		int seriesCount = axisAdapter[Y].getElementsCount();
		if(itemsCount>0 && seriesCount>0 && (srs != -1 || pt != -1)) {
			JMenuItem mi;

			mi = new JMenuItem(resources.getString("drillUp"));
			alignMenuItem(mi);
			if(!canDrillUp()) {
				mi.setEnabled(false);
			}
			mi.addActionListener(actionListener);
			mi.setActionCommand("Drill Up");
			popup.add(mi);

			mi = new JMenuItem(resources.getString("drillDown"));
			alignMenuItem(mi);
			if(!canDrillDown()) {
				mi.setEnabled(false);
			}
			mi.addActionListener(actionListener);
			mi.setActionCommand("Drill To");
			popup.add(mi);

			mi = new JMenuItem(resources.getString("drillRelated"));
			alignMenuItem(mi);
			if(!canDrillRelated()) {
				mi.setEnabled(false);
			}
			mi.addActionListener(actionListener);
			mi.setActionCommand("Drill Related");
			popup.add(mi);

			// When exactly one of pt and srs is set, the selection can be sorted by, hidden and
			// moved. When both are set, only the show-values action follows the drill entries.
			if ((pt > -1 && srs == -1) || (pt == -1 && srs > -1)) {
				popup.addSeparator();

				// "Sort By ..."
				mi = new JMenuItem(resources.getString("sortby", getSelectedItemName()));
				alignMenuItem(mi);
				mi.addActionListener(actionListener);
				mi.setActionCommand("sortby");
				mi.setEnabled(state.canSortBy());
				popup.add(mi);

				popup.addSeparator();

				// hide
				mi = new JMenuItem(resources.getString("hideAllElem", getSelectedLeafName()));
				alignMenuItem(mi);
				mi.addActionListener(actionListener);
				mi.setActionCommand("hide");
				popup.add(mi);
				if (!canHide(seriesCount, itemsCount)) {
					mi.setEnabled(false);
				}

				// move
				popup.addSeparator();

				// The direction text comes from upMovementDesc: a selected point moves left or
				// right, anything else moves up or down.
				mi = new JMenuItem(resources.getString("move", upMovementDesc(pt, srs)));
				alignMenuItem(mi);
				mi.addActionListener(actionListener);
				mi.setActionCommand("MoveUp");
				mi.setEnabled(state.canMoveUp());
				popup.add(mi);

				mi = new JMenuItem(resources.getString("move", downMovementDesc(pt, srs)));
				alignMenuItem(mi);
				mi.addActionListener(actionListener);
				mi.setActionCommand("MoveDown");
				mi.setEnabled(state.canMoveDown());
				popup.add(mi);
			} else {
				popup.addSeparator();
				addToMenu(popup, commander.getProgramAction(((showValuesActionClass == null) ? (showValuesActionClass = loadClass("dorvaza.o3.browser.ShowValuesAction")) : showValuesActionClass).getName()));
			}
		} else if(!itemsTitleSelected && !seriesTitleSelected) {
			// No element and no title selected, so only chart-wide actions are offered.
			JMenuItem mi = new JMenuItem(resources.getString("topQuery"));
			alignMenuItem(mi);
			mi.addActionListener(actionListener);
			mi.setActionCommand("Top Query");
			popup.add(mi);

			popup.addSeparator();
			addToMenu(popup, commander.getProgramAction(((showValuesActionClass == null) ? (showValuesActionClass = loadClass("dorvaza.o3.browser.ShowValuesAction")) : showValuesActionClass).getName()));

			popup.addSeparator();
			popup.add(getItem(commander.getProgramAction(((showTotalXActionClass == null) ? (showTotalXActionClass = loadClass("dorvaza.o3.browser.ShowTotalXAction")) : showTotalXActionClass).getName()), resources.getString("showXTotal")));
			popup.add(getItem(commander.getProgramAction(((showTotalSeriesActionClass == null) ? (showTotalSeriesActionClass = loadClass("dorvaza.o3.browser.ShowTotalSeriesAction")) : showTotalSeriesActionClass).getName()), resources.getString("showSeriesTotal")));
			popup.addSeparator();

			popup.add(getMenuAddExpression(X));
			popup.add(getMenuAddExpression(Y));

			popup.add(getMenuRemoveExpression(X));
			popup.add(getMenuRemoveExpression(Y));
		}

		if(itemsTitleSelected || seriesTitleSelected) {
			JMenuItem mi = new JMenuItem(resources.getString("drillTop"));
			alignMenuItem(mi);
			if(!canDrillUp()) {
				mi.setEnabled(false);
			}
			mi.addActionListener(actionListener);
			mi.setActionCommand("Drill Top");
			popup.add(mi);

			JMenu drillFlat = new JMenu(resources.getString("drillFlat"));
			alignMenuItem(drillFlat);
			// Edits the labels of the root of the state's current dimension, so
			// state.getDimension() must not be null here.
			JMenuItem editGroups = new EditLabelsMenuItem(this, resources.getString("editLabels"), state.getDimension().getRoot().getDimensionNumber());
			alignMenuItem(editGroups);
			editGroups.addActionListener(actionListener);
			if(!canDrillFlat()) {
				drillFlat.setEnabled(false);
				editGroups.setEnabled(false);
			} else {
				addDrillFlatItems(drillFlat);
			}
			popup.add(drillFlat);
			popup.add(editGroups);

			popup.addSeparator();

			// "Sort Dimension By ..." subMenu
			JMenu subMenu = new JMenu(resources.getString("sortDimBy", getSelectedDimensionName()));
			alignMenuItem(subMenu);

			JMenuItem subMI = new JMenuItem(resources.getString("totals"));
			alignMenuItem(subMI);
			subMI.addActionListener(actionListener);
			subMI.setActionCommand("sortByTotals");
			subMI.setEnabled(true);
			subMenu.add(subMI);

			subMI = new JMenuItem(resources.getString("labels"));
			alignMenuItem(subMI);
			subMI.addActionListener(actionListener);
			subMI.setActionCommand("sortByLabels");
			subMI.setEnabled(true);
			subMenu.add(subMI);

			popup.add(subMenu);

			popup.addSeparator();

			// Hidden items come from the leaf dimension of the titled axis. An unhide-all entry
			// (index -1) comes first, then one entry per hidden item; for example, three hidden
			// items give four entries and a separator.
			int ax = itemsTitleSelected ? X : Y;
			int leafDim = axisAdapter[ax].getLeafDimension();
			int[] hiddenItemsInDim = analisisModel.getHiddenItemsInDimension(leafDim);
			int hiddenCount = (hiddenItemsInDim == null) ? 0 : hiddenItemsInDim.length;

			JMenu unhideMenu = new JMenu(resources.getString("unhide"));
			alignMenuItem(unhideMenu);
			popup.add(unhideMenu);
			if(hiddenCount > 0) {
				JMenuItem unhideItem = new UnhideMenuItem(this, leafDim, -1);
				alignMenuItem(unhideItem);
				unhideItem.addActionListener(actionListener);
				unhideMenu.add(unhideItem);
				unhideMenu.addSeparator();
				for(int hiddenIndex=0; hiddenIndex<hiddenCount; hiddenIndex++) {
					unhideItem = new UnhideMenuItem(this, leafDim, hiddenItemsInDim[hiddenIndex]);
					alignMenuItem(unhideItem);
					unhideItem.addActionListener(actionListener);
					unhideMenu.add(unhideItem);
				}
				final JMenu menu = unhideMenu;
				// Closes the unhide submenu together with the popup, so its own popup does not
				// stay open after the parent is hidden.
				popup.addPopupMenuListener(new PopupMenuListener() {
					public void popupMenuCanceled(PopupMenuEvent e) {
					}
					public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
						menu.setPopupMenuVisible(false);
					}
					public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
					}
				});
			} else {
				unhideMenu.setEnabled(false);
			}

			popup.addSeparator();

			if(itemsTitleSelected) {
				popup.add(getItem(commander.getProgramAction(((showTotalXActionClass == null) ? (showTotalXActionClass = loadClass("dorvaza.o3.browser.ShowTotalXAction")) : showTotalXActionClass).getName()), resources.getString("showXTotal")));
				popup.addSeparator();
				popup.add(getMenuAddExpression(X));

				popup.add(getMenuRemoveExpression(X));
			} else {
				popup.add(getItem(commander.getProgramAction(((showTotalSeriesActionClass == null) ? (showTotalSeriesActionClass = loadClass("dorvaza.o3.browser.ShowTotalSeriesAction")) : showTotalSeriesActionClass).getName()), resources.getString("showSeriesTotal")));
				popup.addSeparator();
				popup.add(getMenuAddExpression(Y));

				popup.add(getMenuRemoveExpression(Y));
			}
		}

		popup.addSeparator();

		JMenuItem mi = new JMenuItem(resources.getString("showConstants"));
		alignMenuItem(mi);
		mi.addActionListener(actionListener);
		mi.setActionCommand("showConstants");
		popup.add(mi);

		mi = new JMenuItem(resources.getString("unSort"));
		alignMenuItem(mi);
		mi.addActionListener(actionListener);
		mi.setActionCommand("unSort");
		// Unsort is enabled only while the view model has a current sort definition.
		mi.setEnabled(analisisModel.getCurrentSortDefinition() != null);
		popup.add(mi);

		// This is the negation of the element-entry condition, so the long-label toggle appears
		// only when no element block was built. Its selection is synced each time because the same
		// check box is reused.
		if(itemsCount<=0 || seriesCount<=0 || (srs == -1 && pt == -1)) {
			popup.addSeparator();
			longLabel.setSelected(getDetailsLevel() == 1);
			popup.add(longLabel);
		}

		if(pt > -1 || srs > -1 || itemsTitleSelected || seriesTitleSelected) {
			popup.addSeparator();
			mi = new JMenuItem(resources.getString("description"));
			alignMenuItem(mi);
			mi.addActionListener(actionListener);
			mi.setActionCommand("Description");
			popup.add(mi);
		}

		return popup;
	}

	/**
	 * Builds the add-calculated submenu for one axis: the predefined expressions, then the global
	 * user expressions followed by a New entry, then Customize. The default list is read without a
	 * null check, while a null global list counts as empty.
	 */
	protected JMenu getMenuAddExpression(int axisIndex) {
		String msg = (axisIndex == X) ? resources.getString("addCalculatedOnX") : resources.getString("addCalculatedOnSeries");
		JMenu menuAddExpression = new JMenu(msg);
		alignMenuItem(menuAddExpression);
		menuAddExpression.setEnabled(true);

		JMenu menuAddDefaultExpression = new JMenu(resources.getString("definedExpressions"));
		Vector defaultExpressions = analisisModel.getDefaultExpressions();
		int defaultExpressionsCount = defaultExpressions.size();
		UserExpressionDef userExpressionDef;
		for (int index=0; index<defaultExpressionsCount; index++) {
			userExpressionDef = (UserExpressionDef) defaultExpressions.elementAt(index);
			ChartMenuItem menuItem = new ChartMenuItem(userExpressionDef.getName(), ADD_DEFAULT_EXPR, axisIndex, userExpressionDef);
			menuItem.addActionListener(actionListener);
			menuAddDefaultExpression.add(menuItem);
		}
		menuAddExpression.add(menuAddDefaultExpression);

		menuAddExpression.add(new JSeparator());

		JMenu menuAddUserExpression = new JMenu(resources.getString("userExpressions"));
		Vector userExpressions = analisisModel.getGlobalExpressions();
		int userExpressionsCount = ((userExpressions == null) ? 0 : userExpressions.size());
		if (userExpressionsCount > 0) {
			for (int index=0; index<userExpressionsCount; index++) {
				userExpressionDef = (UserExpressionDef) userExpressions.elementAt(index);
				ChartMenuItem menuItem = new ChartMenuItem(userExpressionDef.getName(), ADD_USER_EXPR, axisIndex, userExpressionDef);
				menuItem.addActionListener(actionListener);
				menuAddUserExpression.add(menuItem);
			}
			menuAddUserExpression.addSeparator();
		}
		ChartMenuItem menuItem = new ChartMenuItem(resources.getString("newExpr"), NEW_EXPR, axisIndex);
		menuItem.addActionListener(actionListener);
		menuAddUserExpression.add(menuItem);
		menuAddExpression.add(menuAddUserExpression);

		menuAddExpression.add(new JSeparator());

		menuItem = new ChartMenuItem(resources.getString("customize"));
		menuItem.addActionListener(actionListener);
		menuAddExpression.add(menuItem);

		return menuAddExpression;
	}

	/**
	 * Offers remove-all, then one removal entry per component currently on the axis. The whole
	 * submenu is disabled when the axis has no components.
	 */
	protected JMenu getMenuRemoveExpression(int axisIndex) {
		String msg = (axisIndex == X) ? resources.getString("removeCalculatedOnX") : resources.getString("removeCalculatedOnSeries");
		JMenu menuRemoveExpression = new JMenu(msg);
		alignMenuItem(menuRemoveExpression);

		ChartMenuItem menuItem = new ChartMenuItem(resources.getString("removeAll"), REMOVE_ALL_USER_EXPR, axisIndex);
		menuItem.addActionListener(actionListener);
		menuRemoveExpression.add(menuItem);

		menuRemoveExpression.add(new JSeparator());

		AxisDataComponentDef[] currentComponents = analisisModel.getComponentsInAxis(axisIndex);
		int currentComponentsCount = ((currentComponents == null) ? 0 : currentComponents.length);
		menuRemoveExpression.setEnabled(currentComponentsCount != 0);
		if (currentComponentsCount > 0) {
			for (int index=0; index<currentComponentsCount; index++) {
				menuItem = new ChartMenuItem(currentComponents[index].getName(), axisIndex, currentComponents[index]);
				menuItem.addActionListener(actionListener);
				menuRemoveExpression.add(menuItem);
			}
		}
		return menuRemoveExpression;
	}

	/**
	 * The dialog lists the dimension names of the other axis: axis 0 gets the names from axis 1,
	 * and any other axis gets them from axis 0. An accepted definition is returned only if both
	 * its name and visible expression are non-empty. If the dialog asks, the definition is also
	 * appended to the global list, so later add menus offer it.
	 */
	protected UserExpressionDef showExpressionEditor(int axisIndex) {
		int dimensionIndex = ((axisIndex == 0) ? 1 : 0);
		UserExpressionDialog dialog = new UserExpressionDialog(GUIUtilities.getFrame(chartView),
									ExpressionDataComponent.exprContext,
									analisisModel.getAxisModel(dimensionIndex).getDimensionNames(),
									analisisModel.getGlobalExpressions(),
									true);
		dialog.show();
		if (dialog.isAccept()) {
			UserExpressionDef userExpressionDef = dialog.getUserExpressionDef();
			if ((userExpressionDef.getName().length() > 0) && (userExpressionDef.getExpression().getVisibleExpr().length() > 0)) {
				if (dialog.addToExpressionsList()) {
					analisisModel.getGlobalExpressions().addElement(userExpressionDef);
				}
				return userExpressionDef;
			}
		}
		return null;
	}

	protected void showCustomizeEditor() {
		// Created lazily and then kept, so later calls reuse the same customizer.
		if (expressionsCustomizer == null) {
			expressionsCustomizer = new DefaultCustomizer();
		}
		expressionsCustomizer.customize();
	}

	/**
	 * The flag is stored even when no view is attached, so setChartView can apply it later.
	 */
	public void setProjection(boolean type3DBar) {
		if(chartView != null) {
			chartView.getChartDef().setProjection(type3DBar);
		}
		this.type3DBar = type3DBar;
	}

	public boolean is3DBar() {
		return type3DBar;
	}

	public Color getGenColor(int index) {
		return colorGenerator.getColor(index);
	}

	public Color brighter(Color color) {
		return colorGenerator.brighter(color);
	}

	public Color darker(Color color) {
		return colorGenerator.darker(color);
	}

	/**
	 * Changing the row rebuilds the chart at once through loadSelectedRow.
	 */
	public void setSelectedRow(int selectedRow) {
		this.selectedRow = selectedRow;
		loadSelectedRow();
	}

	public void setChartType(int type) {
		this.chartType = type;
		calcState();
	}

	protected int getMonoSerieAxisElementsCount(){
		return axisAdapter[Y].getElementsCount();
	}

	protected ChartAxisAdapter getMonoSerieAxisAdapter(){
		return axisAdapter[Y];
	}

	protected void createLabelsOptions() {
		longLabel = new JCheckBoxMenuItem(resources.getString("longLabel"));
		alignMenuItem(longLabel);
		longLabel.addActionListener(actionListener);
		longLabel.setActionCommand("LongLabel");
		ComponentCache.getInstance().add(longLabel);
	}

	protected void setDetailsLevel(int level) {
		model.vModel.setDetailsLevel(level);
	}

	/**
	 * Places the dialog at the last popup position, turned into screen coordinates by adding the
	 * view's screen location. An element description is used first, then the state's dimension; if
	 * there is neither, nothing is shown.
	 */
	protected void showDescription() {
		int x = chartView.getLocationOnScreen().x;
		int y = chartView.getLocationOnScreen().y;

		ElementDescription elementDescription = state.getElementDescription();
		if(elementDescription != null) {
			NodeDescriptionDialog dialog  = new NodeDescriptionDialog(chartView, elementDescription, analisisModel, x+xMouse, y+yMouse);
			dialog.setVisible(true);
		} else if(state.getDimension() != null) {
			NodeDescriptionDialog dialog  = new NodeDescriptionDialog(chartView, state.getDimension(), x+xMouse, y+yMouse);
			dialog.setVisible(true);
		}
	}

	protected void setChartElement(ChartElement element) {
		state.setChartElement(element);
	}

	//ColorGenerator
	public Color getColor(int itemIndex) {
		return state.getSerieColor(itemIndex);
	}

	public Color getColor(int i, int op) {
		return state.getColor(i,op);
	}

	public Color getConditionColor(int i) {
		return analisisModel.getFormatterGenerator().getConditionColor(i);
	}

	/**
	 * Recalculates both axes, then collects colours stored as "_color_" user data on the children
	 * of the leaf member of the state's search axis. For example, five children of which two carry
	 * a colour reserve two colours in the palette. This happens before the state is remade. The
	 * rule check result is set again afterwards so it survives the rebuild.
	 */
	protected void remake() {
		axisAdapter[X].recalcInfo();
		axisAdapter[Y].recalcInfo();
		int axisSearch = state.getSearchAxis();
		ArrayList colors = new ArrayList();
		Member m = analisisModel.getMember(axisAdapter[axisSearch].getLeafDimension());
		int axisSearchElementsCount = m.getChildsCount();
		for(int i=0; i<axisSearchElementsCount; i++) {
			Object obj_ = m.getChild(i).getUserData("_color_");
			if(obj_ != null) {
				colors.add(obj_);
			}
		}
		Color[] reservedColors = new Color[colors.size()];
		colors.toArray(reservedColors);
		colorGenerator.setReservedColors(reservedColors);

		state.remake();
		state.setRuleCheckResult(checkResult);
	}

	/**
	 * Maps a chart type to a state index through chartStateIndex, so the type must be between 0
	 * and 14. For example, types 3 and 8 give PIE_STATE, 9 and 10 give MONO_SERIES_STATE, and 14
	 * gives TWO_MEASURES_STATE.
	 */
	protected int getStateIndex(int t) {
		return chartStateIndex[t];
	}

	protected DataChartState getCurrentState() {
		return state;
	}

	/**
	 * NO_STATE and unknown indices return null, which leaves calcState with a null state.
	 */
	protected DataChartState createState(int stateIndex) {
		switch(stateIndex) {
			case NO_STATE:
				return null;

			case MULTI_SERIES_STATE:
				return new MultiSeriesState(this);

			case POSITIVE_MULTI_SERIES_STATE:
				return new PositiveMultiSeriesState(this);

			case PIE_STATE:
				return new PieState(this);

			case MONO_SERIES_STATE:
				return new MonoSeriesState(this);

			case TWO_MEASURES_STATE:
				return new TwoMeasuresState(this);

			default:
				return null;
		}
	}

	/**
	 * A state is created on first need and cached in chartStateArray. The state is swapped and the
	 * chart rebuilt only when the mapped index differs from stateIndex.
	 */
	protected void calcState() {
		if(chartStateArray == null) {
			chartStateArray = new DataChartState[CANT_STATES];
		}
		int addr = getStateIndex(model.getChartType());
		if(addr != stateIndex) {
			if(chartStateArray[addr] == null) {
				chartStateArray[addr] = createState(addr);
			}
			state = chartStateArray[addr];
			remake();
		}
	}

	protected void loadSelectedRow() {
		remake();
		if(chartView != null) {
			chartView.setDataChart(this);
		}
	}

	protected String getSelectedDimensionName() {
		String name = NONE;

		if(itemsTitleSelected) {
			name = axisAdapter[X].getAxisName();
		} else {
			name = axisAdapter[Y].getAxisName();
		}
		return(name);
	}

	protected String getSelectedItemName() {
		return state.getSelectedItemName();
	}

	protected int getSelectedItemNumber() {
		return state.getSelectedItemNumber();
	}

	protected int[] getSelectedItemPath() {
		return state.getSelectedItemPath();
	}

	protected String getSelectedLeafName() {
		return state.getSelectedLeafName();
	}

	/**
	 * seriesIndex is not read. Any pointIndex other than -1 means horizontal movement.
	 */
	protected String upMovementDesc(int pointIndex, int seriesIndex) {
		return(pointIndex!=-1) ? LEFT : UP;
	}

	protected String downMovementDesc(int pointIndex, int seriesIndex) {
		return(pointIndex!=-1) ? RIGHT : DOWN;
	}

	/**
	 * Returns X when pt is set or the items title is selected, and Y only when pt is -1 and the
	 * items title is not selected.
	 */
	protected int getSelectedAxis() {
		return(pt==-1 && !itemsTitleSelected) ? Y : X;
	}

	/**
	 * The leaf is the last dimension on the axis, so the axis must have at least one dimension.
	 */
	protected int getLeafDimension(int axisNumber) {
		int[] dims = analisisModel.getAxisDimensions(axisNumber);
		return(dims[dims.length-1]);
	}

	protected int getSelectedLeafDimension() {
		return(pt!=-1) ? getLeafDimension(X) : getLeafDimension(Y);
	}

	protected boolean canDrillUp() {
		return state.canDrillUp();
	}

	protected boolean canDrillDown() {
		return state.canDrillDown();
	}

	protected boolean canDrillRelated() {
		return state.canDrillRelated();
	}

	protected boolean canDrillFlat() {
		return state.canDrillFlat();
	}

	protected boolean canHide(int seriesCount, int itemsCount) {
		return state.canHide(seriesCount, itemsCount);
	}

	protected void drillTo() {
		state.drillTo();
	}

	protected void drillRelated() {
		state.drillRelated();
	}

	protected void drillUp() {
		state.drillUp();
	}

	protected void drillTop() {
		state.drillTop();
	}

	/**
	 * A null target array yields an empty drill-flat submenu.
	 */
	protected void addDrillFlatItems(JMenu m) {
		Member[] targets = state.getFlatTargets();
		int targetsCount = ((targets == null) ? 0 : targets.length);
		JMenuItem item;
		for(int i = 0; i < targetsCount; i++) {
			item = new DrillFlatMenuItem(this, targets[i]);
			item.addActionListener(actionListener);
			m.add(item);
		}
	}

	protected void hideNode() {
		state.hideNode();
	}

	protected String getLabel(Member member) {
		return model.vModel.getLabel(member);
	}

	protected String getLabel(int dimension, int item) {
		return analisisModel.getItemLabel(dimension, item);
	}

	protected int getDetailsLevel() {
		return model.vModel.getDetailsLevel();
	}

	public static I18N getI18N() {
		return(resources);
	}

}
