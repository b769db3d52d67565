/*
 * Keeps the chart state for a cube browser panel: a ChartDef with the drawing options, a
 * ChartModel with the data and selected row, and the current chart type. It listens to a
 * CubeViewModel, following its rule-exception display and releasing everything on a "finish"
 * event. Its own changes to chart type, current row, rule display and active flag go out to
 * listeners as property change events. The constructor must run init first, since most methods use
 * chartDef and chartModel without null checks.
 */
package dorvaza.o3.browser;

import dorvaza.chart.BasicColorGenerator;
import dorvaza.chart.BasicDataChart;
import dorvaza.chart.ChartDef;
import dorvaza.util.app.program.Commander;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.ComboBoxModel;

public class CubeChartModel implements PropertyChangeListener, PanelViewModel {
	// ChartDef chart type for each of this model's chart types, indexed by chart type
	protected int[] chartDefType = new int[] { -1, 1, 7, 8, 3, 5, 1, 7, 8, 2, 2, 10, 11, 12, 9 };
	// Modelos
	protected ComboBoxModel comboModel;
	protected ChartDef chartDef;
	protected ChartModel chartModel;
	protected BasicColorGenerator colorGenerator;
	/**
	 * Takes the chartModel in place each time setChartType runs; uninstalled and cleared on
	 * "finish".
	 */
	protected ChartModel previusChartModel;

	// Internal values
	protected boolean inverted = false;
	protected boolean valueLabels = false;
	/**
	 * One of the type constants below, also used as the index into chartDefType, so setChartType
	 * only accepts 0 to 14; PIE (3) maps to ChartDef type 8.
	 */
	protected int chartType;
	protected int valueLabelsBackgroundColor;
	/**
	 * Sent as the old value of the CHART_TYPE event.
	 */
	protected int previusChartType = -1;
	/**
	 * -1 means no selected row, the state kept for charts that are not mono graphs.
	 */
	protected int currentRow = -1;
	protected boolean active = true;

	protected CubeViewModel vModel;

	public static final int BAR = 1;
	public static final int STACKING_BAR = 2;
	public static final int PIE = 3;
	public static final int PLOT = 4;
	public static final int SCATTER_PLOT = 5;
	public static final int BAR_3D = 6;
	public static final int STACKING_BAR_3D = 7;
	public static final int PIE_3D = 8;
	public static final int MONO_SERIE = 9;
	public static final int MONO_SERIE_3D = 10;
	public static final int REAL_BAR_3D = 11;
	public static final int REAL_PYRAMID_3D = 12;
	public static final int REAL_TAPE_3D = 13;
	public static final int TWO_MEASURES = 14;

	protected static final int INITIAL_CHART_TYPE = BAR_3D;

	/**
	 * Property names fired to listeners of this model.
	 */
	public static final String CHART_TYPE = "chartType";
	public static final String CURRENT_ROW = "currentRow";
	public static final String SHOW_RULES = "showRules";
	public static final String MODEL_ACTIVE = "modelActive";

	private transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	/**
	 * Registers before init because init reads the formatter generator from vModel; the rule
	 * display is applied here because no event arrives for a state the view model already has.
	 */
	public CubeChartModel(CubeViewModel vModel) {
		this.vModel = vModel;
		vModel.addPropertyChangeListener(this);
		init();
		if (vModel.isShowRuleExceptions()) {
			setShowRuleExceptions(true);
		}
	}

	public CubeViewModel getCubeViewModel() {
		return vModel;
	}

	public boolean isEditable() {
		return vModel.isEditable();
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * On "finish" the style generator is reset, the combo is dropped, the listener is removed and
	 * both chart models are uninstalled, leaving vModel null for later calls.
	 */
	public void propertyChange(PropertyChangeEvent ev) {
		String propName = ev.getPropertyName();
		if (propName.equals("showRuleExceptions")) {
			setShowRuleExceptions(vModel.isShowRuleExceptions());
		} else if (propName.equals("finish")) {
			chartDef.resetValuesStyleGenerator();
			comboModel = null;
			if (vModel != null) {
				vModel.removePropertyChangeListener(this);
				vModel = null;
			}
			if (previusChartModel != null) {
				previusChartModel.unInstall();
				previusChartModel = null;
			}
			if (chartModel != null) {
				chartModel.unInstall();
				chartModel = null;
			}
		}
	}

	/**
	 * For mono graphs the selection goes back to the first row by setting the fields directly, so
	 * no CURRENT_ROW event is fired and the combo is not updated.
	 */
	public void swapAxis() {
		if (isMonoGraph()) {
			chartModel.selectedRow = 0;
			currentRow = 0;
		}
	}

	/**
	 * The REAL_ types are not listed, so they get no projection.
	 */
	protected boolean is3D(int type) {
		return (type == BAR_3D || type == PIE_3D || type == STACKING_BAR_3D || type == MONO_SERIE_3D);
	}

	public void setChartType(int type) {
		// Read before chartType changes, because isMonoGraph looks at the field.
		boolean monoGraph = isMonoGraph();
		if (chartModel != null) {
			previusChartType = chartType;
			previusChartModel = chartModel;
		}
		chartType = type;
		chartModel.setChartType(type);
		chartModel.setProjection(is3D(type));

		chartDef.setChartType(chartDefType[type]);
		chartDef.setColorGenerator(chartModel);
		// Row rule: changing BAR to PIE selects row 0, PIE to PIE_3D keeps the row, and any change
		// to a multi-series type clears it to -1.
		if (isMonoGraph()) {
			if (monoGraph) {
				setCurrentRow(currentRow);
			} else {
				setCurrentRow(0);
			}
		} else {
			setCurrentRow(-1);
		}
		changeSupport.firePropertyChange(CHART_TYPE, new Integer(previusChartType), new Integer(type));
	}

	public int getChartType() {
		return chartType;
	}

	public boolean isInverted() {
		return inverted;
	}

	/**
	 * Direction 1 is the normal layout and 2 the inverted one; an unchanged value returns at once.
	 */
	public void setIsInverted(boolean b) {
		if (inverted == b) {
			return;
		}
		if (!b) {
			chartDef.setDirection(1);
		} else {
			chartDef.setDirection(2);
		}
		inverted = b;
	}

	public void setIsGridOn(boolean b) {
		chartDef.setGridOn(b);
	}

	public boolean isValueLabelsShowing() {
		return valueLabels;
	}

	public void setValueLabelsShowing(boolean b) {
		valueLabels = b;
		chartDef.setShowValueLabels(valueLabels);
	}

	/**
	 * Percentage data and percentage value labels are switched together so labels match the values
	 * drawn.
	 */
	public void setPercentageValues(boolean value) {
		if (chartModel != null) {
			((BasicDataChart) chartModel).setPercentageValues(value);
			setUsePercentForValueLabels(value);
		}
	}

	public boolean isPercentageValues() {
		if (chartModel != null) {
			return ((BasicDataChart) chartModel).isPercentageValues();
		}
		return false;
	}

	public void setUsePercentForValueLabels(boolean value) {
		if (chartDef != null) {
			chartDef.setUsePercentForValueLabels(value);
		}
	}

	public boolean getUsePercentForValueLabels() {
		if (chartDef != null) {
			return chartDef.getUsePercentForValueLabels();
		}
		return false;
	}

	public int getCurrentRow() {
		return currentRow;
	}

	/**
	 * An unchanged row returns with no event; otherwise the combo and the chart selection follow
	 * the row only for mono graphs, and the event is fired for every type.
	 */
	public void setCurrentRow(int row) {
		if (currentRow == row) {
			return;
		}
		int oldrow = currentRow;
		currentRow = row;
		if (isMonoGraph()) {
			if (comboModel != null) {
				comboModel.setSelectedItem(comboModel.getElementAt(currentRow));
			}
			chartModel.setSelectedRow(currentRow);
		}
		changeSupport.firePropertyChange(CURRENT_ROW, new Integer(oldrow), new Integer(currentRow));
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * On reactivation chartModel.stateChanged(null) is called before the MODEL_ACTIVE event goes
	 * out.
	 */
	public void setActive(boolean b) {
		if (active != b) {
			Boolean old = (active) ? Boolean.TRUE : Boolean.FALSE;
			active = b;
			if (active) {
				chartModel.stateChanged(null);
			}
			changeSupport.firePropertyChange(MODEL_ACTIVE, old, (active) ? Boolean.TRUE : Boolean.FALSE);
		}
	}

	/**
	 * Unknown values fall back to "BAR"; most 3D types take a 3D_ prefix, but the REAL_ types keep
	 * their own names.
	 */
	public static String getChartTypeString(int chartType) {
		switch (chartType) {
			case BAR:
				return "BAR";
			case STACKING_BAR:
				return "STACKING_BAR";
			case PIE:
				return "PIE";
			case PLOT:
				return "PLOT";
			case SCATTER_PLOT:
				return "SCATTER_PLOT";
			case BAR_3D:
				return "3D_BAR";
			case STACKING_BAR_3D:
				return "3D_STACKING_BAR";
			case PIE_3D:
				return "3D_PIE";
			case MONO_SERIE:
				return "MONO_SERIE";
			case MONO_SERIE_3D:
				return "3D_MONO_SERIE";
			case REAL_BAR_3D:
				return "REAL_BAR_3D";
			case REAL_PYRAMID_3D:
				return "REAL_PYRAMID_3D";
			case REAL_TAPE_3D:
				return "REAL_TAPE_3D";
			case TWO_MEASURES:
				return "TWO_MEASURES";
			default:
				return "BAR";
		}
	}

	public ChartDef getChartDef() {
		return chartDef;
	}

	public ChartModel getChartModel() {
		return chartModel;
	}

	public ChartModel getPreviousChartModel() {
		return previusChartModel;
	}

	public int calcCondition(int dimIndex, int item) {
		return chartModel.calcCondition(dimIndex, item);
	}

	/**
	 * Mono series and pie charts show a single row at a time, chosen through currentRow.
	 */
	protected boolean isMonoGraph() {
		return (chartType == MONO_SERIE || chartType == MONO_SERIE_3D || chartType == PIE || chartType == PIE_3D);
	}

	/**
	 * chartModel must exist before setChartType, which calls into it and copies it into
	 * previusChartModel.
	 */
	protected void init() {
		chartDef = new ChartDef();
		colorGenerator = new BasicColorGenerator();
		chartType = INITIAL_CHART_TYPE;
		chartModel = new ChartModel(this, colorGenerator);
		chartDef.setValuesStyleGenerator(vModel.getFormatterGenerator());
		setChartType(chartType);
	}

	protected void setComboModel(ComboBoxModel cModel) {
		this.comboModel = cModel;
	}

	protected Commander getCommander() {
		return vModel.getCommander();
	}

	/**
	 * A null check result clears the marks on the chart; the event's old value is taken as the
	 * opposite of the new one.
	 */
	protected void setShowRuleExceptions(boolean newVal) {
		chartModel.applyCheckResult((newVal) ? vModel.getCurrentRuleResult() : null);
		changeSupport.firePropertyChange(SHOW_RULES, BrowserUtilities.toBoolean(!newVal), BrowserUtilities.toBoolean(newVal));
	}
}
