/*
 * Adapts one measure definition to the designer's Swing editing form. Each getter and setter reads
 * or writes the wrapped MeasureDefUI, and most setters then fire a named property change so that
 * listeners can update the form. Combo box models are created on first request and cached, except
 * the date-levels model. Each combo model's getSelectedItem reads the current value from the
 * definition, and its setSelectedItem writes through a setter, so the definition rather than the
 * combo holds the selection. Integer codes are shown as localized labels through parallel label
 * and value arrays, and node-change notifications refresh the cached models and drop the cached
 * expression contexts.
 */
package dorvaza.olap.designer;

import dorvaza.expr.ExprContext;
import dorvaza.expr.store.StoreExpression;
import dorvaza.olap.mdm.MeasureDef;
import dorvaza.util.I18N;
import dorvaza.util.PropertyChange;
import dorvaza.util.format.FormatDef;
import dorvaza.util.format.FormatDefUI;
import dorvaza.util.log.Log;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class MeasureModel implements PropertyChange {
    /**
     * Created once in the constructor; all listener registration and event firing go through it.
     */
    private transient PropertyChangeSupport propertyChangeSupport;
    /**
     * Declared before the label constants because static fields initialize in textual order, and
     * each label below calls it during class initialization.
     */
    private static I18N i18n = DesignerLauncher.resources;
    protected static final String SCOPE_LABEL = i18n.getString("scope");
    protected static final String VALUE_FIELD = i18n.getString("value1");
    protected static final String VALUE_FIELD_2 = i18n.getString("value2");
    protected static final String AGREGATION_FIELD = i18n.getString(
            "agregation");
    protected static final String OPERATION_FIELD = i18n.getString("operation");
    protected static final String COMPOUND_LABEL = i18n.getString("compound");
    protected static final String MEASURE1_FIELD = i18n.getString("measure1");
    protected static final String MEASURE2_FIELD = i18n.getString("measure2");
    protected static final String MODIFIER_FIELD = i18n.getString(
            "modifierField");
    protected static final String SUM_LABEL = i18n.getString("sum");
    protected static final String MAX_LABEL = i18n.getString("max");
    protected static final String MIN_LABEL = i18n.getString("min");
    protected static final String COUNT_LABEL = i18n.getString("count");
    protected static final String AVG_LABEL = i18n.getString("avg");
    protected static final String AVG_CHILDS_LABEL = i18n.getString("avgChilds");
    protected static final String WAVG_LABEL = i18n.getString("wavg");
    protected static final String DIFF_LABEL = i18n.getString("diff");
    protected static final String DIV_LABEL = i18n.getString("div");
    protected static final String MULT_LABEL = i18n.getString("multiplication");
    protected static final String PERCENT_LABEL = i18n.getString("percent");
    protected static final String FIRST_LABEL = i18n.getString("first");
    protected static final String LAST_LABEL = i18n.getString("last");
    protected static final String DYNAMIC_FIRST_LABEL = i18n.getString(
            "dynamicFirst");
    protected static final String DYNAMIC_LAST_LABEL = i18n.getString(
            "dynamicLast");
    protected static final String ELAPSED_AVERAGE_LABEL = i18n.getString(
            "elapsedAVG");
    protected static final String DEFAULT_LABEL = i18n.getString("default");
    protected static final String AFTER_LABEL = i18n.getString("after");
    protected static final String BEFORE_LABEL = i18n.getString("before");
    protected static final String INTEGER_LABEL = i18n.getString("integer");
    protected static final String DOUBLE_LABEL = i18n.getString("double");
    protected static final String NUMBER_FORMAT = i18n.getString("numberFormat");
    protected static final String ACUM_TOP_DIMENSION_STR = i18n.getString(
            "MeasureModel.acumAtTopDimension");
    /**
     * Event names passed to firePropertyChange; listeners tell changes apart by these strings.
     */
    public static final String FORMAT = "format";
    public static final String DERIVATED = "derivated";
    public static final String VIRTUAL = "virtual";
    public static final String AGREGATION = "agregation";
    public static final String AGREGATION_DATE = "agregationDate";
    public static final String EXPRESSION = "expression";
    public static final String MEASURE1 = "measure1";
    public static final String MEASURE2 = "measure2";
    public static final String ON_DATE_AGREGATION = "onDateAgregation";
    public static final String OPERATION = "operation";
    public static final String SCALE = "scale";
    public static final String STORAGE_TYPE = "storageType";
    public static final String VALUE1 = "value1";
    public static final String SMOOTH_BASIC_MEASURE = "smoothBasicMeasure";
    public static final String SMOOTH_DATE_DIMENSION = "smoothDateDimension";
    public static final String SMOOTH_PERIODS_COUNT = "smoothPeriodsCount";
    public static final String SMOOTHED = "smoothed";
    public static final String DATE_SUM = "dateSum";
    public static final String WEIGHTED_AGREGATION = "weightedAgregation";
    public static final String BY_EXPRESSION = "byExpression";
    public static final String EXPR_CONTEXT = "exprContext";
    public static final String ACUM_DATE_LEVEL_MODEL = "acumDateLevelModel";
    //Values for ComboBoxes
    protected ComboBoxModel agregationComboModel;
    /**
     * Each combo model field stays null until its getter first builds it, which is why every
     * refresh path checks it for null.
     */
    protected ComboBoxModel storageTypeComboModel;
    protected ComboBoxModel operationComboModel;
    protected ComboBoxModel agregationDateComboModel;
    protected ComboBoxModel virtualComboModel;
    /**
     * Models backed by an ExternalVectorSource; their lists are rebuilt by the refresh calls in
     * the node-change methods.
     */
    protected ExternalVectorComboBoxModel valueComboModel;
    protected ExternalVectorComboBoxModel measure1ComboModel;
    protected ExternalVectorComboBoxModel measure2ComboModel;
    protected ExternalVectorComboBoxModel onDateComboModel;
    protected ExternalVectorComboBoxModel weightedComboModel;
    protected ExternalVectorComboBoxModel basicMeasureComboModel;
    protected ExternalVectorComboBoxModel smoothDateDimensionComboModel;
    protected ExternalVectorComboBoxModel dateLevelsDimComboBoxModel;
    /**
     * Working value inside setAgregation, after a plain SUM may have been replaced by the
     * remembered date code.
     */
    int currentAgregation;
    /**
     * Last date aggregation code chosen. The constructor seeds it from the stored aggregation, so
     * it can also hold a non-date code.
     */
    int dateAgregation;
    MeasureDefUI measureDef;
    MeasureUI measureUI;
    DesignerUI designerUI;
    /**
     * Lazily built caches; measureChange sets both to null so that the next getter call rebuilds
     * them.
     */
    ExprContext virtualContext;
    ExprContext derivatedContext;
    /**
     * Labels parallel to agregationValues: the label at index i stands for the code at index i.
     */
    protected static final String[] agregationData = {
        SUM_LABEL, MAX_LABEL, MIN_LABEL, AVG_LABEL, WAVG_LABEL,
        COUNT_LABEL, ELAPSED_AVERAGE_LABEL
    };
    /**
     * The codes are not in numeric order: WAVG comes before COUNT here, though its code is higher.
     * Codes stored in measureDef must match these.
     */
    protected static final int[] agregationValues = {
        MeasureDef.SUM, MeasureDef.MAX, MeasureDef.MIN, MeasureDef.AVG, MeasureDef.WAVG,
        MeasureDef.COUNT, MeasureDef.ELAPSED_AVG
    };
    /**
     * The first date entry, DEFAULT_LABEL, has code SUM. getAgregationDate reports SUM for any
     * aggregation outside this list, so that label is shown for plain aggregations.
     */
    protected static final String[] agregationDateData = {
        DEFAULT_LABEL, FIRST_LABEL, LAST_LABEL, DYNAMIC_FIRST_LABEL, DYNAMIC_LAST_LABEL,
        AVG_LABEL, AVG_CHILDS_LABEL
    };
    /**
     * Exactly these six codes after SUM count as date aggregations in
     * setAgregation and getAgregationDate. Keep the three lists in step.
     */
    protected static final int[] agregationDateValues = {
        MeasureDef.SUM, MeasureDef.FIRST, MeasureDef.LAST, MeasureDef.DYNAMIC_FIRST,
        MeasureDef.DYNAMIC_LAST, MeasureDef.DAVG, MeasureDef.DAVG_CHILDS
    };
    /**
     * VirtualComboModel maps BEFORE_LABEL to virtual = true and AFTER_LABEL to false.
     */
    protected static final String[] virtualData = {AFTER_LABEL, BEFORE_LABEL};
    protected static final String[] storageData = {INTEGER_LABEL, DOUBLE_LABEL};
    /**
     * Parallel to storageData. getStorageType falls back to 2, which is the value paired with
     * DOUBLE_LABEL.
     */
    protected static final int[] storageValues = {
        1,
        2};
    /**
     * Labels parallel to operationValues, index for index.
     */
    protected static final String[] operationData = {
        DIFF_LABEL, SUM_LABEL, DIV_LABEL, MULT_LABEL, PERCENT_LABEL
    };
    /**
     * The codes share one numbering with agregationValues; SUM_LABEL is SUM in both tables.
     */
    protected static final int[] operationValues = {
        MeasureDef.DIFF, MeasureDef.SUM, MeasureDef.DIV, MeasureDef.MULT, MeasureDef.PERCENT
    };

    /**
     * Seeding dateAgregation from the stored aggregation lets a later setAgregation(SUM) restore a
     * stored date code. For example, if LAST is stored and the user picks the Sum label,
     * setAgregation sees dateAgregation == LAST and stores LAST. measureDef must be non-null here.
     */
    public MeasureModel(MeasureDefUI measureDef, DesignerUI designerUI,
                        MeasureUI measureUI) {
        this.propertyChangeSupport = new PropertyChangeSupport(this);
        this.measureDef = measureDef;
        this.measureUI = measureUI;
        this.designerUI = designerUI;
        this.dateAgregation = getAgregation();
    }

    /**
     * Drops the references to the definition, views and contexts. Combo models already built keep
     * their own captured designer and definition. After this call, any accessor that touches
     * measureDef throws NullPointerException, so call it only when the model is discarded.
     */
    public void isolate() {
        measureDef = null;
        measureUI = null;
        designerUI = null;
        virtualContext = null;
        derivatedContext = null;
    }

    /**
     * Listener registration is synchronized on this model; firing is not.
     */
    public synchronized void removePropertyChangeListener(
            PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public synchronized void addPropertyChangeListener(
            PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * PropertyChangeSupport skips an event whose old and new values are equal and non-null.
     * Setters that pass null as the old value therefore always deliver, and those that pass the
     * real old value deliver only on a change.
     */
    public void firePropertyChange(String prop, Object oldValue, Object newValue) {
        propertyChangeSupport.firePropertyChange(prop, oldValue, newValue);
    }

    /**
     * Only the date-levels list depends on level changes, so only that model is refreshed.
     */
    public void dateLevelsChange(NodeChangeEvent e) {
        if (dateLevelsDimComboBoxModel != null) dateLevelsDimComboBoxModel.refresh();
    }

    /**
     * Notifies that a date dimension has changed (deleted, added time dim, etc.).
     */
    public void datesChange(NodeChangeEvent e) {
        // Date dimension names feed three lists: the on-date dimension, the smoothing dimension
        // and its levels.
        if (onDateComboModel != null) {
            onDateComboModel.refresh();
        }
        if (smoothDateDimensionComboModel != null) {
            smoothDateDimensionComboModel.refresh();
        }
        if (dateLevelsDimComboBoxModel != null) {
            dateLevelsDimComboBoxModel.refresh();
        }
    }

    /**
     * Notifies that a measures in the measures folder has changed.
     */
    public void measureChange(NodeChangeEvent e) {
        // These three lists are built from the cube's measures, so they are reloaded here.
        if (measure1ComboModel != null) {
            measure1ComboModel.refresh();
        }
        if (measure2ComboModel != null) {
            measure2ComboModel.refresh();
        }
        if (basicMeasureComboModel != null) {
            basicMeasureComboModel.refresh();
        }
        // Setting the contexts to null forces getVirtualContext and getDerivatedContext to rebuild
        // them from the current measures.
        if (virtualContext != null) {
            virtualContext = null;
        }
        if (derivatedContext != null) {
            derivatedContext = null;
        }
        // Old value null with TRUE as the new value always fires, telling listeners to fetch fresh
        // contexts.
        firePropertyChange(EXPR_CONTEXT, null, Boolean.TRUE);
    }

    /**
     * Notifies that the source fields have changed.
     */
    public void sourcesChange(NodeChangeEvent e) {
        // Both the value list and the weight list are built from source fields.
        if (valueComboModel != null) valueComboModel.refresh();
        if (weightedComboModel != null) weightedComboModel.refresh();
    }

    public ExprContext getVirtualContext() {
        // Builds the context from the cube that owns measureUI. On any exception it logs, leaves
        // the field null and returns null, so the next call tries again.
        if (virtualContext == null) {
            try {
                virtualContext = DesignerUtilities
                        .getCubeDefUI(measureUI)
                        .getCubeDef()
                        .createVMExprContext();
            } catch (Exception e) {
                Log.debug("Cannot get virtualContext", e);
            }
        }
        return virtualContext;
    }

    /**
     * Same lazy build and null-on-failure retry as getVirtualContext, using the derived-expression
     * context.
     */
    public ExprContext getDerivatedContext() {
        if (derivatedContext == null) {
            try {
                derivatedContext = DesignerUtilities
                        .getCubeDefUI(measureUI)
                        .getCubeDef()
                        .createDerivedExprContext();
            } catch (Exception e) {
                Log.debug("Cannot get derivatedContex", e);
            }
        }
        return derivatedContext;
    }

    /**
     * When no format is stored, it stores a FormatDefUI wrapping the default FormatDef before
     * returning, so the stored default is what callers get.
     */
    public FormatDefUI getFormat() {
        if (measureDef.getFormat() == null) {
            FormatDefUI format = new FormatDefUI(FormatDef.getDefaultFormatDef());
            measureDef.setFormat(format);
        }
        return measureDef.getFormat();
    }


    public void setFormat(FormatDefUI format) {
        measureDef.getFormat();
        // FORMAT fires with a null old value, so listeners hear every call even if the format
        // object is unchanged.
        measureDef.setFormat(format);
        firePropertyChange(FORMAT, null, format);
    }

    public boolean isDerivated() {
        return measureDef.isCompoundMeasure();
    }

    /**
     * Passes the real old value, so no DERIVATED event fires when the flag does not change.
     */
    public void setDerivated(boolean v) {
        boolean oldV = isDerivated();
        measureDef.setCompoundMeasure(v);
        firePropertyChange(DERIVATED, new Boolean(oldV), new Boolean(v));
    }

    public boolean isVirtual() {
        return measureDef.isVirtual();
    }

    /**
     * Calling measureChange afterwards refreshes the measure lists, drops both expression contexts
     * and fires EXPR_CONTEXT after VIRTUAL.
     */
    public void setVirtual(boolean v) {
        measureDef.setVirtual(v);
        firePropertyChange(VIRTUAL, null, new Boolean(v));
        measureChange(null);
    }

    public boolean isSmoothed() {
        return measureDef.isSmoothed();
    }

    public void setSmoothed(boolean v) {
        measureDef.setSmoothed(v);
        firePropertyChange(SMOOTHED, null, new Boolean(v));
    }

    public void setDateSum(boolean v) {
        measureDef.setDateSum(v);
        firePropertyChange(DATE_SUM, null, new Boolean(v));
    }

    public boolean isDateSum() {
        return measureDef.isDateSum();
    }

    public ComboBoxModel getVirtualComboModel() {
        if (virtualComboModel == null) {
            virtualComboModel = new VirtualComboModel();
        }
        return virtualComboModel;
    }

    /**
     * Presents the boolean virtual flag as a two-label choice and always reads the selection back
     * from the definition.
     */
    class VirtualComboModel extends DefaultComboBoxModel {
        public VirtualComboModel() {
            super(MeasureModel.virtualData);
        }

        public void setSelectedItem(Object anItem) {
            super.setSelectedItem(anItem);
            // Any item other than BEFORE_LABEL, including null, stores false.
            setVirtual(BEFORE_LABEL.equals(anItem));
        }

        public Object getSelectedItem() {
            return isVirtual()
                    ? MeasureModel.BEFORE_LABEL : MeasureModel.AFTER_LABEL;
        }
    }

    /**
     * Like most setters here, fires with a null old value so the event is always delivered.
     */
    public void setValue1(String v) {
        measureDef.setValue1(v);
        firePropertyChange(VALUE1, null, v);
    }

    public String getValue1() {
        return measureDef.getValue1();
    }

    public void setSmoothBasicMeasure(String v) {
        measureDef.setSmoothBasicMeasure(v);
        firePropertyChange(SMOOTH_BASIC_MEASURE, null, v);
    }

    public String getSmoothBasicMeasure() {
        return measureDef.getSmoothBasicMeasure();
    }

    public void setSmoothDateDimension(String v) {
        measureDef.setSmoothDateDimension(v);
        firePropertyChange(SMOOTH_DATE_DIMENSION, null, v);
    }

    public String getSmoothDateDimension() {
        return measureDef.getSmoothDateDimension();
    }

    /**
     * No event is fired for the accumulation level. DateLevelsDimensionComboBoxModel.refresh sets
     * it to the selected position minus one, so the top-dimension entry gives -1.
     */
    public int getAcumDateLevel() {
        return measureDef.getAcumDateLevel();
    }

    public void setAcumDateLevel(int v) {
        measureDef.setAcumDateLevel(v);
    }

    public int getSmoothPeriodsCount() {
        return measureDef.getSmoothPeriodsCount();
    }

    /**
     * The count is boxed as an Integer for the event.
     */
    public void setSmoothPeriodsCount(int n) {
        measureDef.setSmoothPeriodsCount(n);
        firePropertyChange(SMOOTH_PERIODS_COUNT, null, new Integer(n));
    }

    /**
     * Offers only non-compound measures (see BasicMeasureComboBoxModel); the choice is stored as
     * the smoothing base.
     */
    public ComboBoxModel getSmoothBasicMeasureComboModel() {
        if (basicMeasureComboModel == null) {
            basicMeasureComboModel = new BasicMeasureComboModel(designerUI,
                    measureDef);
        }
        return basicMeasureComboModel;
    }

    public ComboBoxModel getSmoothDateDimensionComboModel() {
        if (smoothDateDimensionComboModel == null) {
            // The anonymous source copies designerUI and measureUI into its own fields at
            // creation, and each refresh asks the designer for the date names of that cube.
            ExternalVectorSource ves = new ExternalVectorSource() {
                public DesignerUI designer = designerUI;
                public MeasureUI node = measureUI;

                public Vector getVector() {
                    return designer.getDatesNamesVector(node.cubeDef);
                }
            };
            smoothDateDimensionComboModel = new SmoothDateDimensionComboBoxModel(ves);
        }
        return smoothDateDimensionComboModel;
    }

    /**
     * Unlike the other getters, it builds a new model on every call and replaces the field, so
     * only the newest date-levels model is refreshed by datesChange and dateLevelsChange.
     */
    public ComboBoxModel getDateLevelsComboModel() {
        ExternalVectorSource ves = new ExternalVectorSource() {
            public DesignerUI designer = designerUI;
            public MeasureUI node = measureUI;

            public Vector getVector() {
                // Lists the levels of the currently stored smoothing dimension, read anew on each
                // refresh.
                Vector dateLevelsV = designer
                        .getDateLevelsDef(node.cubeDef, getSmoothDateDimension());
                // The top-dimension entry is put at index 0, so levels [Year, Month] become [top,
                // Year, Month], and choosing Month later gives accumulation level 1.
                dateLevelsV.insertElementAt(ACUM_TOP_DIMENSION_STR, 0);
                return dateLevelsV;
            }
        };
        dateLevelsDimComboBoxModel = new DateLevelsDimensionComboBoxModel(ves);
        return dateLevelsDimComboBoxModel;
    }

    public ComboBoxModel getValue1ComboModel() {
        if (valueComboModel == null) {
            valueComboModel = new ValueComboModel(designerUI, measureDef);
        }
        return valueComboModel;
    }

    /**
     * Stores the single code as a one-element array; getStorageType reads only the first element.
     * The real old value is sent, so an unchanged type fires nothing.
     */
    public void setStorageType(int v) {
        int old = getStorageType();
        measureDef.setStorageType(new int[]{v});
        firePropertyChange(STORAGE_TYPE, new Integer(old), new Integer(v));
    }

    public int getStorageType() {
        int[] aux = measureDef.getStorageType();
        // A null or empty array is reported as 2.
        return aux == null || aux.length == 0
                ? 2 : aux[0];
    }

    public ComboBoxModel getStorageTypeComboModel() {
        if (storageTypeComboModel == null) {
            storageTypeComboModel = new StorageTypeComboModel();
        }
        return storageTypeComboModel;
    }

    public void setScale(int v) {
        measureDef.setScale(v);
        firePropertyChange(SCALE, null, new Integer(v));
    }

    public int getScale() {
        return measureDef.getScale();
    }

    public boolean isByExpression() {
        return measureDef.isByExpression();
    }

    /**
     * Sends the real old flag, so repeating the same value fires no BY_EXPRESSION event.
     */
    public void setByExpression(boolean v) {
        boolean old = isByExpression();
        measureDef.setByExpression(v);
        firePropertyChange(BY_EXPRESSION, new Boolean(old), new Boolean(v));
    }

    /**
     * Codes come from operationValues through OperationComboModel and share their numbering with
     * the aggregation codes.
     */
    public void setOperation(int v) {
        measureDef.setOperation(v);
        firePropertyChange(OPERATION, null, new Integer(v));
    }

    public int getOperation() {
        return measureDef.getOperation();
    }

    public ComboBoxModel getOperationComboModel() {
        if (operationComboModel == null) {
            operationComboModel = new OperationComboModel();
        }
        return operationComboModel;
    }

    /**
     * Operand names come from MeasureComboBoxModel, which leaves out the measure being edited.
     */
    public void setMeasure1(String v) {
        measureDef.setMeasure1(v);
        firePropertyChange(MEASURE1, null, v);
    }

    public String getMeasure1() {
        return measureDef.getMeasure1();
    }

    public ComboBoxModel getMeasure1ComboModel() {
        if (measure1ComboModel == null) {
            measure1ComboModel = new Measure1ComboModel(designerUI, measureDef);
        }
        return measure1ComboModel;
    }

    public void setMeasure2(String v) {
        measureDef.setMeasure2(v);
        firePropertyChange(MEASURE2, null, v);
    }

    public String getMeasure2() {
        return measureDef.getMeasure2();
    }

    /**
     * Same list source as the first operand; each model writes its own field.
     */
    public ComboBoxModel getMeasure2ComboModel() {
        if (measure2ComboModel == null) {
            measure2ComboModel = new Measure2ComboModel(designerUI, measureDef);
        }
        return measure2ComboModel;
    }

    public void setExpression(StoreExpression v) {
        measureDef.setExpression(v);
        firePropertyChange(EXPRESSION, null, v);
    }

    public StoreExpression getExpression() {
        return measureDef.getExpression();
    }

    public void setAgregation(int v) {
        // The old value is read before anything is written, so the AGREGATION event carries the
        // real previous code.
        int old = getAgregation();
        currentAgregation = v;
        // a plain reset keeps the date aggregation chosen before
        if (currentAgregation == MeasureDef.SUM
                && (
                dateAgregation == MeasureDef.FIRST
                || dateAgregation == MeasureDef.LAST
                || dateAgregation == MeasureDef.DYNAMIC_FIRST
                || dateAgregation == MeasureDef.DYNAMIC_LAST
                || dateAgregation == MeasureDef.DAVG
                || dateAgregation == MeasureDef.DAVG_CHILDS
        ))
            currentAgregation = dateAgregation;
        // Any non-SUM code, such as WAVG, is stored as given. SUM is kept only when dateAgregation
        // is not a date code.
        measureDef.setAgregation(currentAgregation);
        firePropertyChange(AGREGATION, new Integer(old), new Integer(currentAgregation));
    }

    public int getAgregation() {
        return measureDef.getAgregation();
    }

    public ComboBoxModel getAgregationComboModel() {
        if (agregationComboModel == null) {
            agregationComboModel = new AgregationComboModel();
        }
        return agregationComboModel;
    }

    /**
     * dateAgregation is set before setAgregation runs, so passing SUM makes setAgregation see a
     * non-date dateAgregation and not restore an earlier date code.
     */
    public void setAgregationDate(int v) {
        // Two events fire in order: AGREGATION_DATE, whose old value is the stored aggregation
        // rather than the previous date code, then AGREGATION from setAgregation. Picking LAST
        // sets dateAgregation to LAST, and setAgregation(LAST) stores it directly because LAST is
        // not SUM.
        dateAgregation = v;
        int old = getAgregation();
        firePropertyChange(AGREGATION_DATE, new Integer(old), new Integer(v));
        setAgregation(v);
    }

    public int getAgregationDate() {
        // Any code outside the six date codes is reported as SUM. For example, a stored WAVG shows
        // the default date entry.
        int agregation = getAgregation();
        if (agregation == MeasureDef.DYNAMIC_FIRST
                || agregation == MeasureDef.DYNAMIC_LAST
                || agregation == MeasureDef.FIRST
                || agregation == MeasureDef.LAST
                || agregation == MeasureDef.DAVG
                || agregation == MeasureDef.DAVG_CHILDS
                ) {
            return agregation;
        }
        return MeasureDef.SUM;
    }

    public ComboBoxModel getAgregationDateComboModel() {
        if (agregationDateComboModel == null) {
            agregationDateComboModel = new AgregationDateComboModel();
        }
        return agregationDateComboModel;
    }

    public void setOnDateAgregation(String v) {
        // value2 is written only while a date code is stored. The date aggregation must therefore
        // be chosen before its date dimension; with the default entry (SUM) stored, the choice is
        // dropped and no event fires.
        if (getAgregationDate() != MeasureDef.SUM) {
            measureDef.setValue2(v);
            firePropertyChange(ON_DATE_AGREGATION, null, v);
        }
    }

    public String getOnDateAgregation() {
        // Returns value2 whatever the aggregation, so it can hold the weight field written by
        // setWeightedAgregation.
        return measureDef.getValue2();
    }

    public ComboBoxModel getOnDateAgregationComboModel() {
        if (onDateComboModel == null) {
            // Same date-name source as the smoothing dimension list, but this model writes value2
            // through setOnDateAgregation.
            ExternalVectorSource ves = new ExternalVectorSource() {
                public DesignerUI designer = designerUI;
                public MeasureUI node = measureUI;

                public Vector getVector() {
                    return designer.getDatesNamesVector(node.cubeDef);
                }
            };
            onDateComboModel = new OnDateComboBoxModel(ves);
        }
        return onDateComboModel;
    }

    public void setWeightedAgregation(String v) {
        // Only the WAVG aggregation (WAVG_LABEL) uses value2 as the weight field; for other codes
        // the selection is ignored.
        if (getAgregation() == MeasureDef.WAVG) {
            measureDef.setValue2(v);
            firePropertyChange(WEIGHTED_AGREGATION, null, v);
        }
    }

    /**
     * Reads the same value2 slot as getOnDateAgregation.
     */
    public String getWeightedAgregation() {
        return measureDef.getValue2();
    }

    public ComboBoxModel getWeightedAgregationComboModel() {
        if (weightedComboModel == null) {
            weightedComboModel = new WeightedComboModel(designerUI, measureDef);
        }
        return weightedComboModel;
    }

    /**
     * Holds the levels of the smoothing dimension. The first entry stands for accumulation at the
     * top of the dimension, and the selected position sets the accumulation level.
     */
    class DateLevelsDimensionComboBoxModel
            extends ExternalVectorComboBoxModel {

        public DateLevelsDimensionComboBoxModel(ExternalVectorSource s) {
            super(s);
        }

        protected void refresh() {
            // The whole list is reloaded from the source, and contents-changed with indices -1, -1
            // tells views that everything may have changed.
            vector = source.getVector();
            fireContentsChanged(this, -1, -1);
            // A stale selection is replaced by element 0, the top-dimension entry. When the
            // selection is still present, its position decides the level: with [top, Year, Month]
            // and Year selected, the level becomes 0.
            if (vector != null && vector.size() > 0
                    && selectedItem != null && !vector.contains(selectedItem)) {
                setSelectedItem(vector.elementAt(0));
            }
            else if (vector != null && selectedItem != null && vector
                    .contains(selectedItem)) {
                // the first entry is the top dimension item
                setAcumDateLevel(vector.indexOf(selectedItem) - 1);
            }
        }

        public Object getSelectedItem() {
            return super.getSelectedItem();
        }

        /**
         * An index outside the list returns null instead of throwing.
         */
        public Object getElementAt(int index) {
            if (index >= 0 && index < vector.size()) {
                return vector.elementAt(index);
            }
            else {
                return null;
            }
        }
    };


    /**
     * Writes the smoothing date dimension and, on each change, hands listeners a fresh date-levels
     * model for the new dimension.
     */
    class SmoothDateDimensionComboBoxModel
            extends ExternalVectorComboBoxModel {
        public SmoothDateDimensionComboBoxModel(ExternalVectorSource s) {
            super(s);
        }

        public void setSelectedItem(Object anItem) {
            // Reselecting the same object (an identity comparison with the stored selection)
            // returns early, so no new levels model is built and no event fires.
            if (anItem == super.getSelectedItem()) return;
            super.setSelectedItem(anItem);
            setSmoothDateDimension((String) anItem);
            // The event carries the model just built by getDateLevelsComboModel, which also
            // becomes the model that later refreshes update.
            firePropertyChange(ACUM_DATE_LEVEL_MODEL, null,
                    getDateLevelsComboModel());
        }

        public Object getSelectedItem() {
            // Reads from the definition, while the early-return check in setSelectedItem compares
            // against the superclass's own selection field.
            return getSmoothDateDimension();
        }
    };

    /**
     * setOnDateAgregation may ignore the choice. Because getSelectedItem reads the stored value2,
     * the combo then shows what is actually stored.
     */
    class OnDateComboBoxModel extends ExternalVectorComboBoxModel {
        public OnDateComboBoxModel(ExternalVectorSource s) {
            super(s);
        }

        public void setSelectedItem(Object anItem) {
            super.setSelectedItem(anItem);
            setOnDateAgregation((String) anItem);
        }

        public Object getSelectedItem() {
            return getOnDateAgregation();
        }
    }

    /**
     * Shows the date aggregation labels, with the default entry standing for SUM and for any
     * non-date code.
     */
    class AgregationDateComboModel extends MapIntComboModel {
        public AgregationDateComboModel() {
            super(agregationDateData, agregationDateValues);
        }

        public void setSelectedItem(Object anItem) {
            super.setSelectedItem(anItem);
            // A label not in the list maps to 0 through getIntValue.
            setAgregationDate(getIntValue((String) anItem));
        }

        public Object getSelectedItem() {
            // getAgregationDate returns only SUM or one of the six date codes, all of which appear
            // in agregationDateValues, so getIndex finds a position here.
            return labels[getIndex(getAgregationDate())];
        }
    }

    class OperationComboModel extends MapIntComboModel {
        public OperationComboModel() {
            super(operationData, operationValues);
        }

        /**
         * Maps the chosen operation label to its code and stores it through setOperation.
         */
        public void setSelectedItem(Object anItem) {
            super.setSelectedItem(anItem);
            setOperation(getIntValue((String) anItem));
        }

        public Object getSelectedItem() {
            int index = getIndex(getOperation());
            // A stored operation code not in operationValues shows no selection.
            return index != -1 ? labels[index] : null;
        }
    }

    /**
     * Shows the plain aggregation labels and stores the chosen code through setAgregation.
     */
    class AgregationComboModel extends MapIntComboModel {
        public AgregationComboModel() {
            super(agregationData, agregationValues);
        }

        public void setSelectedItem(Object anItem) {
            super.setSelectedItem(anItem);
            setAgregation(getIntValue((String) anItem));
        }

        public Object getSelectedItem() {
            getAgregation();
            // Codes outside agregationValues, such as a stored LAST, fall back to index 0, so the
            // Sum label is shown while the date combo shows the date code.
            int index = getIndex(getAgregation());
            if (index == -1) {
                index = 0;
            }
            return labels[index];
        }
    }

    /**
     * Maps the two storage labels to their codes and stores the choice through setStorageType.
     */
    class StorageTypeComboModel extends MapIntComboModel {
        public StorageTypeComboModel() {
            super(storageData, storageValues);
        }

        public void setSelectedItem(Object anItem) {
            super.setSelectedItem(anItem);
            setStorageType(getIntValue((String) anItem));
        }

        public Object getSelectedItem() {
            // This relies on the stored code being one of storageValues; the fallback of 2 in
            // getStorageType covers a null or empty array.
            return labels[getIndex(getStorageType())];
        }
    }

    /**
     * Base for combos that show labels but store ints. labels and values are parallel arrays of
     * the same length, and count is taken from labels.
     */
    class MapIntComboModel extends DefaultComboBoxModel {
        String[] labels;
        int[] values;
        int count;

        public MapIntComboModel(String[] strings, int[] ints) {
            super(strings);
            this.labels = strings;
            this.values = ints;
            this.count = strings.length;
        }

        protected int getIndex(int value) {
            // Linear search by value. With duplicate values the first position wins, and -1 means
            // the value is not listed.
            int index = 0;
            for (; index < count; index++) {
                if (value == values[index])
                    break;
            }
            return index == count ? -1 : index;
        }

        /**
         * Linear search by label. A null or unknown label compares false at every position and
         * yields 0 rather than a listed code; for example, "x" gives 0.
         */
        protected int getIntValue(String s) {
            int index;
            for (index = 0; index < count; index++) {
                if (labels[index].equals(s))
                    break;
            }
            return index == count ? 0 : values[index];
        }
    }

    /**
     * Lists source fields, passing 4 as the type to the designer's query, and stores the choice as
     * value1.
     */
    class ValueComboModel extends SourcesComboBoxModel {

        public ValueComboModel(DesignerUI designer,
                               MeasureDefUI measureDef) {
            super(designer, measureDef, 4);
        }

        public void setSelectedItem(Object anItem) {
            super.setSelectedItem(anItem);
            setValue1((String) anItem);
        }

        public Object getSelectedItem() {
            return getValue1();
        }
    }

    /**
     * Lists source fields of type 1. The choice goes through setWeightedAgregation, so it is
     * stored only while WAVG is the aggregation, and the combo otherwise keeps showing value2.
     */
    class WeightedComboModel extends SourcesComboBoxModel {

        public WeightedComboModel(DesignerUI designer,
                                  MeasureDefUI measureDef) {
            super(designer, measureDef, 1);
        }

        public void setSelectedItem(Object anItem) {
            super.setSelectedItem(anItem);
            setWeightedAgregation((String) anItem);
        }

        public Object getSelectedItem() {
            return getWeightedAgregation();
        }
    }


    /**
     * The anonymous source captures the designer, the definition and the type, and asks the
     * designer for the field names again on every refresh. Because the constructor parameters are
     * captured, they must not be reassigned in the constructor.
     */
    class SourcesComboBoxModel extends ExternalVectorComboBoxModel {
        public SourcesComboBoxModel(DesignerUI designer,
                                    MeasureDefUI measureDefinition, final int aType) {
            super(
                    new ExternalVectorSource() {
                        public DesignerUI designerUI = designer;
                        public MeasureDefUI node = measureDefinition;
                        public int type = aType;

                        public Vector getVector() {
                            return designerUI.getNamesSourcesFieldsVector(type,
                                    node);
                        }
                    });
        }
    }

    /**
     * Second operand of a compound measure, written through setMeasure2.
     */
    class Measure2ComboModel extends MeasureComboBoxModel {
        public Measure2ComboModel(DesignerUI designer,
                                  MeasureDefUI measureDef) {
            super(designer, measureDef);
        }

        public void setSelectedItem(Object anItem) {
            super.setSelectedItem(anItem);
            setMeasure2((String) anItem);
        }

        public Object getSelectedItem() {
            return getMeasure2();
        }
    }

    /**
     * First operand of a compound measure, written through setMeasure1.
     */
    class Measure1ComboModel extends MeasureComboBoxModel {
        public Measure1ComboModel(DesignerUI designer,
                                  MeasureDefUI measureDef) {
            super(designer, measureDef);
        }

        public void setSelectedItem(Object anItem) {
            super.setSelectedItem(anItem);
            setMeasure1((String) anItem);
        }

        public Object getSelectedItem() {
            return getMeasure1();
        }
    }

    /**
     * Writes the chosen base measure for smoothing through setSmoothBasicMeasure.
     */
    class BasicMeasureComboModel extends BasicMeasureComboBoxModel {
        public BasicMeasureComboModel(DesignerUI designer,
                                      MeasureDefUI measureDef) {
            super(designer, measureDef);
        }

        public void setSelectedItem(Object anItem) {
            super.setSelectedItem(anItem);
            setSmoothBasicMeasure((String) anItem);
        }

        public Object getSelectedItem() {
            return getSmoothBasicMeasure();
        }
    }


    /**
     * Lists every measure of the designer by name, without the one being edited, and rebuilds the
     * list on each refresh.
     */
    class MeasureComboBoxModel extends ExternalVectorComboBoxModel {
        public MeasureComboBoxModel(DesignerUI designer,
                                    MeasureDefUI measureDefinition) {
            super(
                    new ExternalVectorSource() {
                        public DesignerUI designerUI = designer;
                        public MeasureDefUI node = measureDefinition;

                        public Vector getVector() {
                            // The comparison below uses node.getName() at refresh time, so a
                            // renamed measure is still left out after the next refresh.
                            Vector v = designerUI.getUpdatedAllMeasuresVector(node);
                            // the measure being edited is not offered as its own operand
                            for (int i = 0; i < v.size(); i++) {
                                String measName = (String) v.elementAt(i);
                                if (measName.equals(node.getName())) {
                                    v.removeElement(measName);
                                }
                            }
                            return v;
                        }
                    });
        }
    }

    /**
     * Lists only non-compound measures. Unlike MeasureComboBoxModel, it does not remove the
     * measure being edited.
     */
    class BasicMeasureComboBoxModel extends ExternalVectorComboBoxModel {
        public BasicMeasureComboBoxModel(DesignerUI designer,
                                         MeasureDefUI measureDefinition) {
            super(
                    new ExternalVectorSource() {
                        public DesignerUI designerUI = designer;
                        public MeasureDefUI node = measureDefinition;

                        public Vector getVector() {
                            return designerUI.getUpdatedNotCompoundAllMeasuresVector(
                                    node);
                        }
                    });
        }
    }
}
