package dorvaza.o3.browser;

import com.dorvaza.app.ContextUtils;

import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.browser.model.QueryDimensionModel;
import dorvaza.o3.schema.Member;
import dorvaza.util.ArrayUtilities;
import dorvaza.util.event.ChangeEvent;
import dorvaza.util.event.ChangeListener;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Dimensions ComboBox Model.
 */

public class DimensionsComboBoxModel
        extends AbstractListModel
        implements ComboBoxModel, ChangeListener {
    /** Reference to the analysis model. */
    CubeAnalisisModel analysisModel;

    /** Dimension index to navigate.*/
    int dimensionIndex;

    /** If it is measure dimension. */
    boolean isMeasure;

    /** For measure dimensions.
        * Indicates that the measure dimension is on one of the axes.
        * Then element 0 is the parent of the current measure
        * (or the measure itself if it is not a leaf).
        */
    boolean measuresInAxis;

    /** Widget model. */
    CubeViewModel viewModel;

    /** The selected member.*/
    Member selectedMember;

    /** Queries drill down member for dimensionIndex. */
    QueryDimensionModel queryModel;

    // this should never be changed during runtime
    private static final boolean dynamicCombos =
        ContextUtils.getBooleanProperty("o3.browser.combos.dynamic", false);

    /** Creates a new dimensional comboBox model. */
    public DimensionsComboBoxModel(CubeViewModel viewModel, int di) {
        this.viewModel = viewModel;
        this.analysisModel = viewModel;
        this.dimensionIndex = di;
        isMeasure = analysisModel.getMetadata().isMeasureDimension(dimensionIndex);
        // The combos.dynamic flag is read once per class; with it on, non-measure dimensions list
        // drill-down options from the query model instead of member children.
        queryModel = (dynamicCombos && !isMeasure)
                ? viewModel.getQueryDimensionModel(dimensionIndex) : null;
        // Registers before the first refresh so later cube changes update selectedMember.
        analysisModel.addChangeListener(this);
        cubePositionChanged();
    }

    /**
      * Sets the selected item by drilling the view model to it.
      * @param anItem - the member to select
      */
    public void setSelectedItem(Object anItem) {
        // Selection is not stored here; it comes back through stateChanged once the view model
        // changes.
        viewModel.drillTo(dimensionIndex, (Member) anItem);
    }

    /** Returns the selected item.
     * @return the selected Object or null if there is no selection. */
    public Object getSelectedItem() {
        return selectedMember;
    }

    // EXTRA SERVICES

    /** Sets the analysis model to use. */
    public void setModel(CubeViewModel amodel) {
        viewModel = amodel;
        setCubeAnalisisModel(amodel);
    }

    // COMBO MODEL IMPLEMENTATION

    public int getSize() {
        // A combo left without a model (setModel(null)) lists nothing.
        if (analysisModel == null)
            return 0;
        return isMeasure ? getMeasureSize() : getDimensionSize();
    }

    public Object getElementAt(int i) {
        return isMeasure ? getMeasureElementAt(i) : getDimensionElementAt(i);
    }

    // CHANGE LISTENER IMPLEMENTATION

    public void stateChanged(ChangeEvent e) {
        if (cubePositionChanged()) {
            dispatchContentsChangeEvent();
        }
    }

    // INTERNAL SERVICES

    protected void dispatchContentsChangeEvent() {
        // The range 0 to 0 is only a signal; listeners re-read the whole list.
        fireContentsChanged(this, 0, 0);
    }

    /** Sets the new analysis model and registers this as its listener. */
    protected void setCubeAnalisisModel(CubeAnalisisModel amodel) {
        if (analysisModel != null) {
            analysisModel.removeChangeListener(this);
        }
        analysisModel = amodel;

        if (analysisModel != null) {
            isMeasure = this.analysisModel.getMetadata().isMeasureDimension(dimensionIndex);
            analysisModel.addChangeListener(this);
            queryModel = (dynamicCombos && !isMeasure)
                    ? viewModel.getQueryDimensionModel(dimensionIndex) : null;
        }

        // Also refreshes when the model is set to null, which clears the selection.
        if (cubePositionChanged()) {
            dispatchContentsChangeEvent();
        }
    }

    /** Returns the measure model size. */
    protected int getMeasureSize() {
        // One extra leading entry when measures lie on an axis, holding the parent of the current
        // measure.
        return analysisModel.getMetadata().getMeasuresCount() +
                (measuresInAxis ? 1 : 0);
    }

    /** Measure model at a given index. */
    protected Object getMeasureElementAt(int i) {
        Member currentMeasure = selectedMember;

        if (measuresInAxis) {
            // Example: leaf measure with 3 brothers on an axis gives index 0 the parent and
            // indexes 1 to 3 the brothers.
            return (i == 0)
                    ? (currentMeasure.isLeaf() ? currentMeasure.getParent()
                       : currentMeasure)
                    : (currentMeasure.isLeaf()
                               ? DimensionUtilities.getBrother(currentMeasure,
                                       i - 1)
                               : currentMeasure.getChild(i - 1));
        } else {
            return DimensionUtilities.getBrother(currentMeasure, i);
        }
    }

    /** Returns the model size of the dimension portion. */
    protected int getDimensionSize() {
        Member member = selectedMember;
        int c = DimensionUtilities.getBrothersCount(member);

        // Layout is path, then drill-down entries, then brothers except the member itself; the
        // member is counted in its path, since getLevel is taken as the path length.
        if (!member.isLeaf())
            return member.getLevel() +
                    drillDownCount(member) + c;
        else
            return member.getLevel() + c;
    }

    protected Object getDimensionElementAt(int index) {
        // return actual model value
        Member member = selectedMember;

        // The result is discarded; the call has no effect on the return value.
        DimensionUtilities.getBrothersCount(member);
        Member[] fp = analysisModel.getPath(dimensionIndex, member);

        int pl = fp.length;

        // Example: path length 2, 4 drill-downs and 3 brothers gives size 8; indexes 0 to 1 are
        // the path, 2 to 5 drill-downs, 6 to 7 the brothers.
        if (index >= getSize()) {
            return null;
        } else if (index < pl) {
            return fp[index];
        } else if ((index >= pl) && (index < (pl + drillDownCount(member))) &&
        !member.isLeaf()) {
            return member.isLeaf() ? null
                    : drillDownAt(member, index - pl);
        } else if ((index - pl - (member.isLeaf() ? 0 : drillDownCount(member)))
                < getActualIndex(member)) {
            return member.isLeaf() ? DimensionUtilities.getBrother(member,
                    index - pl)
                    : DimensionUtilities.getBrother(member,
                    index - pl -
                    drillDownCount(member));
        } else {
            return member.isLeaf() ? DimensionUtilities.getBrother(member,
                    index - pl + 1)
                    : DimensionUtilities.getBrother(member,
                    index - pl - drillDownCount(member) +
                    1);
        }
    }

    protected boolean areMeasuresInAxis() {
        int[] xdims = analysisModel.getAxisDimensions(DimensionModel.x);
        int[] ydims = analysisModel.getAxisDimensions(DimensionModel.y);
        int mdim = analysisModel.getMetadata().getMeasureDimension();
        // With two measures active the measure combo behaves as if measures were off the axes.
        return (ArrayUtilities.contains(xdims, mdim) ||
                ArrayUtilities.contains(ydims, mdim)) &&
                !analysisModel.isTwoMeasures();
    }

    /**
     * Returns true when the axis placement of measures or the current member changed; callers fire
     * a contents event only then.
     */
    protected boolean cubePositionChanged() {
        if (analysisModel == null) {
            selectedMember = null;
            return true;
        } else {
            boolean changed = false;

            if (isMeasure) {
                boolean newMeasuresInAxis = areMeasuresInAxis();
                changed |= (newMeasuresInAxis != measuresInAxis);

                measuresInAxis = newMeasuresInAxis;
            }

            Member newCurrent = analysisModel.getMember(dimensionIndex);
            // Compares by identity, so an equal but different member object still counts as a
            // change.
            changed |= (newCurrent != selectedMember);
            selectedMember = newCurrent;

            return changed;
        }
    }

    /** Returns the actual index of the current member.
        * @param current the current member
        * @return the actual index of the current member
        */
    protected int getActualIndex(Member current) {
        int totalBrothers = DimensionUtilities.getBrothersCount(current);

        for (int i = 0; i < totalBrothers; i++) {
            if (current == DimensionUtilities.getBrother(current, i)) {
                return i;
            }
        }

        // Falls back to 0 when the member is not found among its parent's children.
        return 0;
    }

    private int drillDownCount(Member member) {
        return (queryModel != null) ? queryModel.getDrillDownOptions().length
                : member.getChildsCount();
    }

    private Member drillDownAt(Member member, int index) {
        return (queryModel != null) ? queryModel.getDrillDownOptions()[index]
                : member.getChild(index);
    }
}
