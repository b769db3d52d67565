/*
 * Holds the editable state of one cube measure as a node in the designer tree, and converts it to
 * and from MeasureDef model objects. setMeasureDef reads a loaded model into the fields and flags.
 * getMeasureDef chooses a concrete MeasureDef subclass from the compound, virtual, byExpression,
 * dateSum and smoothed flags and the aggregation code, then copies the common properties onto it.
 * While no editor exists, listener callbacks from the owning cube keep the per-dimension scope
 * list aligned as dimensions and levels are inserted or removed. installListener and unInstall add
 * and drop those four registrations, and a rename or compound change notifies the cube.
 */
package dorvaza.olap.designer;

import dorvaza.expr.store.StoreExpression;
import dorvaza.olap.mdm.DateDerivedMeasureDef;
import dorvaza.olap.mdm.DimensionScopeDef;
import dorvaza.olap.mdm.ExpressionMeasureDef;
import dorvaza.olap.mdm.ExpressionMeasureDef2;
import dorvaza.olap.mdm.MeasureDef;
import dorvaza.olap.mdm.MeasureDefFL;
import dorvaza.olap.mdm.OffsetMeasureDef;
import dorvaza.olap.mdm.RatioMeasureDef;
import dorvaza.olap.mdm.StoredMeasureDef;
import dorvaza.util.awt.Constants;
import dorvaza.util.awt.FontDescriptor;
import dorvaza.util.awt.StringStyle;
import dorvaza.util.format.FormatDef;
import dorvaza.util.format.FormatDefUI;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Font;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;

public class MeasureDefUI extends BasicDesignerNode implements DatesChangeListener, DimensionsLevelsChangeListener, DimensionsChangeListener, DateLevelsChangeListener {

    public static final String MEASURE_IMAGE = "images/measure.gif";
    /**
     * Loaded once when the class initializes and returned by getIcon for every instance.
     */
    public static final ImageIcon ICON = GUIUtilities.getImageIcon(MeasureDefUI.class, MEASURE_IMAGE);

    protected JTree designer;
    protected MeasureUI measureUI;
    /**
     * Transient, so a deserialized node holds null here until removeActions rebuilds the vector;
     * getActions fills it lazily.
     */
    protected transient Vector actions;
    /**
     * One DimensionScopeDef per dimension of the owning cube, indexed by dimension position;
     * listener callbacks insert and remove entries at the event index to keep those positions
     * aligned.
     */
    protected Vector dimensionScopeDefs;
    protected String name;
    protected String description;
    protected StoreExpression expression;
    protected int[] storageType;
    protected int scale;

    /**
     * value1 is the stored field passed to simple, FL and ratio measures; value2 is the ratio's
     * second field or, for MeasureDefFL, the date dimension.
     */
    protected String value1;
    protected String value2;
    /**
     * Operand measure names for a compound measure that combines them by operation.
     */
    protected String measure1;
    protected String measure2;
    protected int agregation;
    protected int operation;
    protected boolean compoundMeasure;
    protected boolean byExpression;
    protected boolean virtual;

    protected dorvaza.util.format.FormatDefUI format;

    /**
     * Exclusion settings copied into and out of MeasureDefFL instances; the value stays NaN until
     * a loaded FL measure supplies one.
     */
    protected double excludeFLValue = Double.NaN;
    protected boolean isFLExcludingValue = true;

    /**
     * Settings for date-derived measures: smoothPeriodsCount feeds DateDerivedMeasureDef when
     * smoothed is true, otherwise acumDateLevel becomes the OffsetMeasureDef offset.
     */
    protected String smoothBasicMeasure;
    protected String smoothDateDimension;
    protected int smoothPeriodsCount;
    protected int acumDateLevel;
    protected boolean smoothed;
    protected boolean dateSum;

    private boolean visible;

    /**
     * Starts visible with empty child and action vectors; scope defs, format and storage type stay
     * null until they are set or lazily defaulted.
     */
    public MeasureDefUI(JTree designer, MeasureUI gui, String name) {
        this.designer = designer;
        this.measureUI = gui;
        childs = new Vector();
        actions = new Vector();
        this.name = name;
        visible = true;
    }

    /**
     * Clears the superclass state first, then drops every reference so the node cannot be reused.
     * The scope vector is emptied before it is released, which also empties it for any other
     * holder of the same vector, since setDimensionScopeDefs stores the reference as given.
     */
    public boolean remove() {
        super.remove();
        designer = null;
        measureUI = null;
        actions = null;
        name = null;
        description = null;
        expression = null;
        value1 = null;
        value2 = null;
        measure1 = null;
        measure2 = null;
        childs = null;
        format = null;
        if(dimensionScopeDefs != null) {
            dimensionScopeDefs.removeAllElements();
            dimensionScopeDefs = null;
        }
        return true;
    }

    public String getName() {
        return name;
    }

    /**
     * Unlike the other setters, a rename fires a measure change event on the enclosing cube, so
     * the cube must be reachable through DesignerUtilities when this is called.
     */
    public void setName(String name) {
        this.name = name;
        DesignerUtilities.getCubeDefUI(this).fireMeasureChangeEvent();
    }

    public String getDescription() {
        return description;
    }

    public void setDimensionScopeDefs(Vector dimensionScopeDefs) {
        this.dimensionScopeDefs = dimensionScopeDefs;
    }

    public Vector getDimensionScopeDefs() {
        return dimensionScopeDefs;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getScale() {
        return scale;
    }

    /**
     * A null storage type is replaced by a one-element array holding 2, both here and in
     * setStorageType, so callers never receive null.
     */
    public int[] getStorageType() {
        if(storageType == null) {
            storageType = new int[1];
            storageType[0] = 2;
        }
        return storageType;
    }
    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setStorageType(int[] storageType) {
        if(storageType == null) {
            storageType = new int[1];
            storageType[0] = 2;
        }
        this.storageType = storageType;
    }

    public ImageIcon getIcon() {
        return ICON;
    }

    public ImageIcon getIcon(String expanded) {
        return null;
    }

    public void addChild(DesignerNode child) {
        child.setParent(this);
        childs.addElement(child);
    }

    public void insertChild(DesignerNode child, int index) {
        child.setParent(this);
        childs.insertElementAt(child, index);
    }

    /**
     * Delegates removal to the child itself and always reports success.
     */
    public boolean removeChild(DesignerNode child) {
        child.remove();
        return true;
    }

    public DesignerNode getChild(int index) {
        return (DesignerNode)childs.elementAt(index);
    }

    public int getIndexOfChild(DesignerNode child) {
        return childs.indexOf(child);
    }

    public int getChildCount() {
        return childs.size();
    }

    public boolean isVirtual() {
        return virtual;
    }

    public boolean isSmoothed() {
        return smoothed;
    }

    public boolean isLeaf() {
        return childs.size() == 0 ? true : false;
    }

    public boolean isReady() {
        return false;
    }

    /**
     * A measure can be removed only while it has no child nodes.
     */
    public boolean isRemovable() {
        return childs.size() == 0 ? true : false;
    }

    /**
     * No node is accepted as a child of a measure.
     */
    public boolean isPosibleChild(DesignerNode child) {
        return false;
    }

    /**
     * The insert action is created on the first request and reused afterwards; once removeActions
     * empties the vector, the next call builds it again.
     */
    public Enumeration getActions() {
        if(actions.size() == 0) {
            addAction(new InsertMeasure(designer, measureUI));
        }
        return actions.elements();
    }

    public void addAction(AbstractAction action) {
        actions.addElement(action);
    }

    public void removeActions() {
        if(actions != null) {
            actions.removeAllElements();
        } else {
            actions = new Vector();
        }
    }

    /**
     * The editor is built lazily; getMeasureDef calls this, so converting a non-compound measure
     * creates an editor even if none was ever shown.
     */
    public NodeEditor getEditor() {
        if(editor == null) {
            setEditor(new MeasureDefEditor(designer, measureUI, this));
        }
        return editor;
    }

    public void setEditor(NodeEditor editor) {
        this.editor = editor;
    }

    /**
     * Undoes the four cube registrations made by installListener and uninstalls the editor if one
     * was built.
     */
    public void unInstall() {
        DesignerUtilities.getCubeDefUI(this).removeDimensionsChangeListener(this);
        DesignerUtilities.getCubeDefUI(this).removeDimensionsLevelsChangeListener(this);
        DesignerUtilities.getCubeDefUI(this).removeDateChangeListener(this);
        DesignerUtilities.getCubeDefUI(this).removeDateLevelsChangeListener(this);
        if(editor != null) {
            editor.unInstall();
        }
    }

    /**
     * For example, a measure that is compound, not virtual, not byExpression, with dateSum and
     * smoothed set becomes a DateDerivedMeasureDef over smoothBasicMeasure; a non-compound measure
     * with WAVG becomes a RatioMeasureDef of value1 and value2. A virtual non-compound measure
     * whose code matches none of the earlier branches becomes an ExpressionMeasureDef.
     */
    public MeasureDef getMeasureDef() {
        MeasureDef m;
        int agreg = getAgregation();
        if(isCompoundMeasure()) {
            if(isVirtual()) {
                m = new ExpressionMeasureDef(getName(), getExpression());
            } else {
                if(isByExpression()) {
                    m = new ExpressionMeasureDef2(getName(), getExpression());
                } else if(isDateSum()) {
                    if(isSmoothed()) {
                        m = new DateDerivedMeasureDef(getName(), getSmoothBasicMeasure(),
                            getSmoothDateDimension(), getSmoothPeriodsCount());
                    } else {
                        m = new OffsetMeasureDef(getName(), getSmoothBasicMeasure(), getSmoothDateDimension(),
                                                 getAcumDateLevel());
                    }
                } else {
                    m = new MeasureDef(getName(), getMeasure1(), getMeasure2(), getOperation());
                }
            }
        } else {
            if(agreg == MeasureDef.WAVG) {
                m = new RatioMeasureDef(getName(), getValue1(), getValue2());
            } else if( (agreg == MeasureDef.DYNAMIC_FIRST) || (agreg == MeasureDef.DYNAMIC_LAST) ||
                      (agreg == MeasureDef.FIRST) || (agreg == MeasureDef.LAST) ||
                      (agreg == MeasureDef.DAVG) || (agreg == MeasureDef.DAVG_CHILDS)) {
                // aggregation codes handled by MeasureDefFL
                m = new MeasureDefFL(getName(), getValue1(), getValue2(), agreg);
                // Copies this node's exclusion settings into the new FL measure.
                updateFLMeasure( (MeasureDefFL)m);
            } else if(agreg == MeasureDef.ELAPSED_AVG) {
                m = new StoredMeasureDef(getName(), getValue1(), agreg);
            } else {
                if(isVirtual()) {
                    m = new ExpressionMeasureDef(getName(), getExpression());
                } else {
                    m = new MeasureDef(getName(), getValue1(), agreg);
                }
            }
        }
        // Properties common to every variant are applied after the subclass is chosen; the order
        // comes from this node's position among its siblings.
        m.setVisible(getVisible());
        m.setOrder(getOrder());
        m.setFormatDef(getFormat());
        m.setDescription(getDescription());
        m.setStorageType(getStorageType());
        m.setScale(getScale());
        // Only non-compound measures carry dimension scopes; the editor's scope panel supplies the
        // current values, which replace the stored vector before they are attached.
        if(!isCompoundMeasure()) {
            setDimensionScopeDefs(((MeasureDefEditor)getEditor()).scopePanel.updateDimensionScopeDefs());
            m.setDimensionScopeDefs(getDimensionScopeDefs());
        } else {
            m.setDimensionScopeDefs(null);
        }
        return m;
    }

    /**
     * Scope entries are patched here only while no editor exists and a scope list is already set;
     * otherwise the event is ignored.
     */
    public void dimensionsChange(NodeChangeEvent event) {
        if(isEditorNull() && getDimensionScopeDefs() != null) {
            updateDimensionOrDateChange(event);
        }
    }

    public void datesChange(NodeChangeEvent event) {
        if(isEditorNull() && getDimensionScopeDefs() != null) {
            updateDimensionOrDateChange(event);
        }
    }

    /**
     * Level events use the parent index to find one dimension's scope, whereas dimension events
     * change the list itself.
     */
    public void dateLevelsChange(NodeChangeEvent event) {
        if(isEditorNull() && getDimensionScopeDefs() != null) {
            updateDimensionOrDateLevelsChange(event);
        }
    }

    public void dimensionsLevelsChange(NodeChangeEvent event) {
        if(isEditorNull() && getDimensionScopeDefs() != null) {
            updateDimensionOrDateLevelsChange(event);
        }
    }

    /**
     * The parent index selects which dimension's scope is changed, and the event index is the
     * level position inside it. Event types other than NEW and REMOVE are ignored.
     */
    public void updateDimensionOrDateLevelsChange(NodeChangeEvent event) {
        int type = event.getType();
        if( (type != NodeChangeEvent.NEW) &&
           (type != NodeChangeEvent.REMOVE)) {
            return;
        }
        getDimensionScopeDefs();
        // The event's parent index must lie within the scope list, because elementAt throws
        // otherwise.
        DimensionScopeDef dimDef = (DimensionScopeDef)getDimensionScopeDefs().elementAt(
            event.getIndexParent());
        int startLevelIndex = dimDef.getLevelScopes().length;
        int levelIndex = event.getIndex();
        dimDef.getLevelScopes();
        if(type == NodeChangeEvent.NEW) {
            dimDef.insertLevel(levelIndex);
        } else {
            dimDef.removeLevel(levelIndex);
        }
    }

    /**
     * Reverses getMeasureDef: common properties are copied first, then the subclass decides which
     * flags are set, and for a ratio, value2 comes from the second external field. A non-derived
     * ExpressionMeasureDef sets both virtual and compoundMeasure, and every derived measure is
     * compound. compoundMeasure is assigned directly rather than through setCompoundMeasure, so
     * loading fires no cube event.
     */
    public void setMeasureDef(MeasureDef m) {
        setDescription(m.getDescription());
        setVisible(m.getVisible());
        setStorageType(m.getStorageType());
        setScale(m.getScale());
        setDimensionScopeDefs(m.getDimensionScopeDefs());
        setValue1(m.getValue());
        if(m instanceof RatioMeasureDef) {
            setValue2(( (RatioMeasureDef)m).getExternalFields()[1]);
        } else if(m instanceof MeasureDefFL) {
            MeasureDefFL mfl = (MeasureDefFL)m;
            setValue2(mfl.getDateDimension());
            setFromFLMeasure(mfl);
        }
        setFormat(m.getFormatDef());
        if(!m.isDerivated()) {
            setAgregation(m.getAgregation());
            compoundMeasure = false;
            if(m instanceof ExpressionMeasureDef) {
                setExpression( ( (ExpressionMeasureDef)m).getExpression());
                virtual = true;
                compoundMeasure = true;
            }
        } else {
            if(m instanceof ExpressionMeasureDef2) {
                setExpression( ( (ExpressionMeasureDef2)m).getExpression2());
                setByExpression(true);
            } else if(m instanceof DateDerivedMeasureDef) {
                DateDerivedMeasureDef dm = (DateDerivedMeasureDef)m;
                setSmoothDateDimension(dm.getDimensionName());
                setSmoothBasicMeasure(dm.getMeasure1());
                setSmoothPeriodsCount(dm.getPeriod());
                setDateSum(true);
                setSmoothed(true);
            } else if(m instanceof OffsetMeasureDef) {
                OffsetMeasureDef dm = (OffsetMeasureDef)m;
                setSmoothDateDimension(dm.getDimensionName());
                setSmoothBasicMeasure(dm.getMeasure1());
                setAcumDateLevel(dm.getOffset());
                setDateSum(true);
            } else {
                setOperation(m.getOperation());
                setByExpression(false);
            }
            compoundMeasure = true;
        }
        setMeasure1(m.getMeasure1());
        setMeasure2(m.getMeasure2());
        setCreatedFromLoad(true);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return this.visible;
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Finds the position by identity among the parent's children, so the third child gets 2;
     * returns -1 if this node is not found. A parent must be set.
     */
    public int getOrder() {
        int total, i;
        BasicDesignerNode parent = getParent();
        total = parent.getChildCount();
        for(i = 0; i < total; i++) {
            if(parent.getChild(i) == this) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Lets the listener callbacks defer to an open editor.
     */
    protected boolean isEditorNull() {
        return editor == null;
    }

    /**
     * Registers for the cube's four change events; unInstall removes the same four.
     */
    protected void installListener() {
        DesignerUtilities.getCubeDefUI(this).addDimensionsChangeListener(this);
        DesignerUtilities.getCubeDefUI(this).addDateChangeListener(this);
        DesignerUtilities.getCubeDefUI(this).addDimensionsLevelsChangeListener(this);
        DesignerUtilities.getCubeDefUI(this).addDateLevelsChangeListener(this);
    }

    protected void setValue1(String value1) {
        this.value1 = value1;
    }

    protected String getValue1() {
        return value1;
    }

    protected void setValue2(String value2) {
        this.value2 = value2;
    }

    protected void setFromFLMeasure(MeasureDefFL mFL) {
        excludeFLValue = mFL.getExcludeValue();
        isFLExcludingValue = mFL.isExcludingValue();
    }

    protected void updateFLMeasure(MeasureDefFL mFL) {
        mFL.setExcludeValue(excludeFLValue);
        mFL.setExcludingValue(isFLExcludingValue);
    }

    protected String getValue2() {
        return value2;
    }

    /**
     * Keeps a FormatDefUI as it is and wraps any other FormatDef in a new FormatDefUI.
     */
    protected void setFormat(FormatDef f) {
        if(f instanceof FormatDefUI) {
            format = (FormatDefUI)f;
        } else {
            format = new FormatDefUI(f);
        }
    }

    /**
     * The default format is created once and cached: the default FormatDef with a plain 11-point
     * SansSerif string style aligned right.
     */
    protected FormatDefUI getFormat() {
        if(format == null) {
            format = new FormatDefUI(FormatDef.getDefaultFormatDef());
            StringStyle style = new StringStyle(true);
            style.setFontDescriptor(new FontDescriptor("SansSerif", Font.PLAIN, 11));
            style.setHorizontalAlignment(Constants.RIGHT);
            format.setStringStyle(style);
        }
        return format;
    }

    protected void setAgregation(int agregation) {
        this.agregation = agregation;
    }

    protected int getAgregation() {
        return agregation;
    }

    protected void setOperation(int operation) {
        this.operation = operation;
    }

    protected int getOperation() {
        return operation;
    }

    protected void setMeasure1(String measure1) {
        this.measure1 = measure1;
    }

    protected void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    protected void setSmoothed(boolean smoothed) {
        this.smoothed = smoothed;
    }

    protected String getMeasure1() {
        return measure1;
    }

    protected void setMeasure2(String measure2) {
        this.measure2 = measure2;
    }

    protected String getMeasure2() {
        return measure2;
    }

    /**
     * Fires a cube measure change event, unlike the direct field write in setMeasureDef.
     */
    protected void setCompoundMeasure(boolean compound) {
        this.compoundMeasure = compound;
        DesignerUtilities.getCubeDefUI(this).fireMeasureChangeEvent();
    }

    protected boolean isCompoundMeasure() {
        return compoundMeasure;
    }

    protected void setExpression(StoreExpression expression) {
        this.expression = expression;
    }

    protected StoreExpression getExpression() {
        return expression;
    }

    protected void setByExpression(boolean byExpression) {
        this.byExpression = byExpression;
    }

    protected String getSmoothBasicMeasure() {
        return smoothBasicMeasure;
    }

    protected void setSmoothBasicMeasure(String smoothBasicMeasure) {
        this.smoothBasicMeasure = smoothBasicMeasure;
    }

    protected String getSmoothDateDimension() {
        return smoothDateDimension;
    }

    protected void setSmoothDateDimension(String smoothDateDimension) {
        this.smoothDateDimension = smoothDateDimension;
    }

    protected int getSmoothPeriodsCount() {
        return smoothPeriodsCount;
    }

    protected void setSmoothPeriodsCount(int smoothPeriodsCount) {
        this.smoothPeriodsCount = smoothPeriodsCount;
    }

    protected int getAcumDateLevel() {
        return acumDateLevel;
    }

    protected void setAcumDateLevel(int acumDateLevel) {
        this.acumDateLevel = acumDateLevel;
    }

    protected void setDateSum(boolean dateSum) {
        this.dateSum = dateSum;
    }

    protected boolean isDateSum() {
        return dateSum;
    }

    /**
     * Keeps one scope entry per dimension: REMOVE drops the entry at the event index when one
     * exists there, and NEW inserts a new entry at that index.
     */
    protected void updateDimensionOrDateChange(NodeChangeEvent event) {
        int type = event.getType();
        if( (type != NodeChangeEvent.NEW) &&
           (type != NodeChangeEvent.REMOVE)) {
            return;
        }
        int index = event.getIndex();
        Vector dsds = getDimensionScopeDefs();
        if(type == NodeChangeEvent.REMOVE) {
            if(index < dsds.size()) {
                dsds.removeElement(dsds.elementAt(index));
            }
            return;
        }
        // A missing list is created and stored before the insertion.
        if(dsds == null) {
            dsds = new Vector();
            setDimensionScopeDefs(dsds);
        }
        if(type == NodeChangeEvent.NEW) {
            DimensionScopeDef newDSD = new DimensionScopeDef(index, 0);
            // For an empty list the loop counts down from the cube's dimension child count to
            // zero, adding the count plus one entries: with 3 dimension children it adds 4, each
            // built with the event index.
            if(dsds.size() == 0) {
                int depth = DesignerUtilities.getCubeDefUI(this).getDimensionsChilds().size();
                for(int i = depth; i >= 0; i--) {
                    dsds.addElement(new DimensionScopeDef(index, 0));
                }
                return;
            } else {
                dsds.insertElementAt(newDSD, index);
            }
        }
    }

    protected boolean isByExpression() {
        return byExpression;
    }

    protected DesignerUI getDesignerUI() {
        return (DesignerUI)designer.getModel().getRoot();
    }

    /**
     * Moves a child within the list, where newIndex refers to positions after the removal: moving
     * A to 2 in [A, B, C] gives [B, C, A]. Also marks the cube as changed.
     */
    public boolean setChildIndex(DesignerNode dn, int newIndex) {
        childs.removeElement(dn);
        childs.insertElementAt(dn, newIndex);
        CubeDefUI.setCubeDefChanged(designer, true);
        return true;
    }
}
