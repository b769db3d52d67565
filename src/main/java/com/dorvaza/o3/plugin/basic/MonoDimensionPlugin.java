package com.dorvaza.o3.plugin.basic;

import com.dorvaza.o3.plugin.O3ChangeListener;
import com.dorvaza.o3.plugin.O3DataChangeEvent;
import com.dorvaza.o3.plugin.O3Plugin;
import com.dorvaza.o3.plugin.O3PluginException;
import com.dorvaza.o3.plugin.O3ViewModel;

import dorvaza.o3.browser.ChartModel;
import dorvaza.o3.browser.CubeViewModel;
import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.olap.mdm.DimensionNodeIterator;
import dorvaza.util.log.Log;
import dorvaza.wt.grid.AxisModel;
import dorvaza.wt.grid.AxisReference;
import dorvaza.wt.grid.GridModel;
import dorvaza.wt.grid.GridValueAccessor;
import dorvaza.wt.grid.HiddenStatus;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.HashMap;

import javax.swing.JToolBar;

/**
 * Base class for O3 plugins that handle a single dimension of an O3 view.
 */
public abstract class MonoDimensionPlugin implements O3ChangeListener, O3Plugin, BasicConstants {

    /**
     * The O3ViewModel to change data listened
     */
    protected O3ViewModel o3ViewModel;

    /**
     * Name of the dimension to be handled
     */
    protected String dimensionName;

    /**
     * Index of the dimension to be handled
     */
    protected int dimension;

    /**
     * The axis that contains (if any) the dimension
     */
    protected int dimensionAxis;

    /**
     * Determines the last used member for the observed dimension
     */
    private Member lastMember;

    /**
     * The analysis model of the view
     */
    private CubeAnalisisModel analysisModel;

    /**
     * Maps from member label to member, one per hierarchy level
     */
    private HashMap[] levelMaps;

    /**
     * Attributes (keyed by name)
     */
    private HashMap attributes;

    /**
     * Initializes the plug-in
     * @param name Plug-in instance name
     * @param properties Plug-in attributes
     * @param o3ViewModel Associated O3ViewModel
     */
    public void init(String name, String properties, O3ViewModel o3ViewModel) throws O3PluginException {
        dimensionName = getProperty(properties, "dimension");
        setO3ViewModel(o3ViewModel, dimensionName);
    }

    /**
     * Replaces any previous view model: the listener is removed from the old one first so events
     * are not delivered twice. Throws if the dimension name is absent from the metadata.
     */
    public void setO3ViewModel(O3ViewModel o3ViewModel, String dimensionName) throws O3PluginException {
        this.dimensionName = dimensionName;
        if (this.o3ViewModel != null) {
            this.o3ViewModel.removeO3ChangeListener(this);
        }
        this.o3ViewModel = o3ViewModel;
        analysisModel = (o3ViewModel != null) ? o3ViewModel.getAnalisisModel() : null;

        // -1 marks "not found"; it stays -1 when the view model is null, and no listener is
        // registered then.
        dimension = -1;
        if (o3ViewModel != null) {
            Metadata metadata = o3ViewModel.getMetadata();
            int count = metadata.getDimensionsCount();
            for (int comp = 0; comp < count; comp++) {
                if (metadata.getDimension(comp).getName().equals(dimensionName)) {
                    dimension = comp;
                    break;
                }
            }

            if (dimension == -1) {
                Log.error("Dimension '" + dimensionName + "' not found.");
                throw new O3PluginException("Dimension '" + dimensionName + "' not found.");
            }

            // Level maps are built before registering, so an event arriving right after
            // registration can already use drillTo(level, title).
            buildLevelMaps();

            o3ViewModel.addO3ChangeListener(this);
        }
    }

    public void start() throws O3PluginException {
        if (o3ViewModel != null) {
            analysisModel = o3ViewModel.getAnalisisModel();
            // A null event is treated as a regular change, so the sub-class is fed once at start
            // with the current state.
            o3DataChanged((O3DataChangeEvent) null);
        }
    }

    public void stop() throws O3PluginException {
        if (o3ViewModel != null) {
            o3ViewModel.removeO3ChangeListener(this);
        }
    }

    //--
    // O3ChangeListener implementation

    public void o3DataChanged(O3DataChangeEvent event) {
        // A closed view has no data to read, so nothing is rebuilt.
        if (event != null && event.getType() == O3DataChangeEvent.VIEW_CLOSED) {
            return;
        }

        // Members are compared by identity: the same member object means no drill happened, only
        // the data changed.
        Member actualMember = o3ViewModel.getMember(dimension);
        int level = actualMember.getLevel();

        if (actualMember != lastMember) {
            if (level == 0) {
                Log.debug("firing drilled top");
                o3DrilledTop(buildDimensionData());
            } else {
                Log.debug("firing drilled to");
                o3DrilledTo(actualMember, buildDimensionData());
            }

            // Remembered only after firing, so a drill is reported exactly once per member change.
            lastMember = actualMember;
        } else {
            Log.debug("firing data changed");
            o3DataChanged(buildDimensionData());
        }
    }

    //======================================================================
    // High level functions
    //======================================================================

    /**
     * Drills the dimension to the specified member
     * @param member member to go
     */
    public void drillTo(Member member) {
        o3ViewModel.drillTo(dimension, member);
    }

    /**
     * Drills the dimension to the top
     */
    public void drillTop() {
        // Already at the top level: just show all the items again
        if (o3ViewModel.getMember(dimension).getLevel() == 0) {
            // At the top level there is nothing to drill; instead every hidden item is shown
            // again.
            HiddenStatus hiddenStatus = ((GridModel) analysisModel).getHiddenStatusInDimension(dimension);

            boolean[] hiding = hiddenStatus.getHiding();
            int length = hiding == null ? 0 : hiding.length;
            for (int comp = 0; comp < length; comp++) {
                hiding[comp] = false;
            }
            hiddenStatus.setHiding(hiding);
            // Cleared so the next change event is reported as a drill, not as a plain data change.
            lastMember = null;

            ((GridModel) analysisModel).setHiddenStatusInDimension(dimension, hiddenStatus);
        } else {
            o3ViewModel.drillTop(dimension);
        }
    }

    /**
     * Drills the dimension to the member parent of the current.
     */
    public void drillUp() {
        // Level 0 is the top, so drilling up from it is skipped.
        if (o3ViewModel.getMember(dimension).getLevel() > 0) {
            o3ViewModel.drillUp(dimension);
        }
    }

    /**
     * Performs a dice/slice operation, displaying only the specified elements
     * @param titles Element labels to display, or null to show all the elements
     */
    public void selectItems(String[] titles) {
        CubeAnalisisModel localModel = analysisModel;
        HiddenStatus status = ((GridModel) localModel).getHiddenStatusInDimension(dimension);
        boolean[] hiding = status.getHiding();
        // Searches the first grid axis (index 0), then the second; the same lookup is repeated in
        // buildDimensionData.
        int axis = AXIS_X - 1;

        
        
        int[] dims = ((GridModel) localModel).getAxisDimensions(axis);
        int value = -1;

        int comp;
        comp = dims.length;
        while (--comp >= 0) {
            if (dims[comp] == dimension) {
                value = comp;
                break;
            }
        }

        if (value == -1) {
            axis++;
            dims = ((GridModel) localModel).getAxisDimensions(axis);
            comp = dims.length;
            while (--comp >= 0) {
                if (dims[comp] == dimension) {
                    value = comp;
                    break;
                }
            }
        }

        // Hiding is applied only when the dimension is found and is the only dimension on its
        // axis.
        if (value == -1 || dims.length > 1) {
            return;
        }

        int length = localModel.getAxisSize(axis, value);
        // The hiding array must have one entry per axis item; on a mismatch nothing is changed.
        if (length != hiding.length) {
            // Not expected
            Log.error("Invalid hidden array length: " + hiding.length + ", expected: " + length);
            return;
        }

        if (titles == null) {
            for (comp = 0; comp < length; comp++) {
                hiding[comp] = false;
            }
        } else {
            for (comp = 0; comp < length; comp++) {
                String title = ((GridModel) localModel).getItemLabel(dimension, comp);
                // An item stays visible only when its label appears in titles; an empty titles
                // array hides every item.
                hiding[comp] = (indexOfLabel(title, titles) == -1);
            }
        }

        status.setHiding(hiding);
        ((GridModel) localModel).setHiddenStatusInDimension(dimension, status);
    }

    /**
     * Drills the dimension to the member specified by level and label
     * @param level Hierarchy level index (zero based)
     * @param title Label of the member to drill to
     */
    public void drillTo(int level, String title) {
        if (title != null) {
            // level is zero based and must be below the hierarchy depth, otherwise the array
            // access throws.
            Member member = (Member) levelMaps[level].get(title);
            if (member != null) {
                drillTo(member);
            } else {
                Log.error("Member '" + title + "' not found in level " + level);
            }
        }
    }

    /**
     * Returns the axis that contains the dimension managed by the plugin
     */
    public int getDimensionAxis() {
        return dimensionAxis;
    }

    /**
     * Returns an attribute value by name
     */
    public Object getAttribute(String name) {
        return (attributes == null) ? null : attributes.get(name);
    }

    /**
     * Modifies an attribute value by name
     */
    public void setAttribute(String name, Object value) {
        if (attributes == null) {
            attributes = new HashMap();
        }
        attributes.put(name, value);
    }

    //======================================================================
    // SubClass responsabilities
    //======================================================================

    /**
     * Template method called to feed sub-class after doing a drilltop over
     * the managed dimension
     */
    public abstract void o3DrilledTop(O3DimensionData data);

    /**
     * Template method called to feed the sub-class after doing a
     * drilling to the specified member
     */
    public abstract void o3DrilledTo(Member member, O3DimensionData data);

    /**
     * Template method called to feed the sub-class without doing
     * a drill operation over the managed dimension
     */
    public abstract void o3DataChanged(O3DimensionData data);

    //======================================================================
    // Static helpers
    //======================================================================
    /**
     * Returns the value of the specified property from a
     * "name=value;name=value" line
     */
    public static String getProperty(String line, String name) {
        // Matches the first occurrence of "name=", which may sit inside a longer name, e.g.
        // "subdimension=a" also matches "dimension". Example: "dimension=Time;x=1" with
        // "dimension" gives "Time".
        int idx = (line == null) ? -1 : line.indexOf(name + "=");
        if (idx == -1) {
            return null;
        }

        int delim = line.indexOf(';', idx);
        if (delim == -1) {
            // The last pair needs no trailing ';'.
            delim = line.length();
        }

        try {
            return line.substring(idx + name.length() + 1, delim);
        } catch (RuntimeException re) {
            Log.debug(re);
        }

        return null;
    }

    public static JToolBar createPluginToolBar(int orientation) {
        JToolBar toolbar = new JToolBar(orientation);
        toolbar.setLayout(new FlowLayout(FlowLayout.LEFT));
        return toolbar;
    }

    public static JToolBar createPluginToolBar() {
        JToolBar toolbar = new JToolBar();
        toolbar.setLayout(new FlowLayout(FlowLayout.LEFT));
        return toolbar;
    }

    //======================================================================
    // Private auxiliary methods
    //======================================================================
    /**
     * Builds an O3DimensionData from the current grid values of the dimension,
     * or returns null if the dimension is not alone on an axis
     */
    private O3DimensionData buildDimensionData() {
        // Returns null, and sets dimensionAxis to AXIS_NONE, when the dimension is on no axis or
        // shares its axis with other dimensions.
        CubeAnalisisModel localModel = analysisModel;
        int axis = AXIS_X - 1;
        int[] dims = ((GridModel) localModel).getAxisDimensions(axis);
        int value = -1;

        int comp;
        comp = dims.length;
        while (--comp >= 0) {
            if (dims[comp] == dimension) {
                value = comp;
                break;
            }
        }

        if (value == -1) {
            axis++;
            dims = ((GridModel) localModel).getAxisDimensions(axis);
            comp = dims.length;
            while (--comp >= 0) {
                if (dims[comp] == dimension) {
                    value = comp;
                    break;
                }
            }
        }

        if (value == -1 || dims.length > 1) {
            dimensionAxis = AXIS_NONE;
            return null;
        }

        // Converts the zero-based grid axis back to the one-based AXIS_X/AXIS_Y values of the
        // plugin.
        dimensionAxis = (axis == AXIS_X - 1) ? AXIS_X : AXIS_Y;

        o3ViewModel.getMember(dimension);

        // The other axis holds the series; each element on the dimension axis gets one value per
        // item of that other axis.
        int drilledAxis = (axis == AXIS_X - 1) ? AXIS_Y - 1 : AXIS_X - 1;

        AxisModel axisModel = ((GridModel) localModel).getAxisModel(axis);
        int size1 = axisModel.getSize();
        int size2 = ((GridModel) localModel).getAxisModel(drilledAxis).getSize();

        O3DimensionData data = new O3DimensionData(size1, size2, (axis == AXIS_X - 1) ? O3DimensionData.AXIS_X : O3DimensionData.AXIS_Y);
        String[] keys = new String[size1];

        GridValueAccessor accessor = ((GridModel) localModel).getValueAccessor();
        int[] dims2 = new int[2];
        double[] values = new double[size2];
        AxisReference ref = new AxisReference();
        for (int comp1 = 0; comp1 < size1; comp1++) {
            // dims2 is indexed by axis, so dims2[0] and dims2[1] always form the cell for
            // getValueAt, whichever axis holds the dimension.
            dims2[axis] = comp1;

            for (int comp2 = 0; comp2 < size2; comp2++) {
                dims2[drilledAxis] = comp2;

                values[comp2] = accessor.getValueAt(dims2[0], dims2[1]);
            }

            axisModel.fillReference(ref, comp1);

            keys[comp1] = ((GridModel) localModel).getItemLabel(dimension, ref.getItemNumber());

            // The values buffer is reused across rows; setData copies it, so later rows do not
            // overwrite earlier ones.
            data.setData(comp1, values);
        }

        data.setKeys(keys);

        // Colors follow the series: size2 when the dimension is on the X axis, size1 otherwise.
        int colorCount = (axis == AXIS_X - 1) ? size2 : size1;
        if (colorCount > 0 && (analysisModel instanceof CubeViewModel)) {
            CubeViewModel cModel = (CubeViewModel) analysisModel;
            Color[] colors = new Color[colorCount];
            ChartModel chartModel = cModel.getChartModel().getChartModel();
            for (comp = 0; comp < colorCount; comp++) {
                colors[comp] = chartModel.getColor(comp);
            }
            data.setColors(colors);
        }

        return data;
    }

    /**
     * Builds the label-to-member maps of every level of the dimension
     */
    private void buildLevelMaps() {
        Member root = o3ViewModel.getMetadata().getDimension(dimension).getMainRoot();
        int depth = 0;
        Member member = root;

        // Depth is measured along the first-child path only, so every level is assumed to reach as
        // deep as the first branch. The root level itself gets no map.
        while (member.getChildsCount() > 0) {
            depth++;
            member = member.getChild(0);
        }

        levelMaps = new HashMap[depth];

        member = root;
        for (int comLevel = 0; comLevel < depth; comLevel++) {
            // Find the first child to go a level down
            member = member.getChild(0);

            // Crea hashmap
            levelMaps[comLevel] = indexLevel(member);
        }
    }


    /**
     * Returns a hashmap with the members of one level
     * @param firstNode the first member
     */
    private HashMap indexLevel(Member firstNode) {

        DimensionNodeIterator iterator = new DimensionNodeIterator(firstNode);
        Member member;
        HashMap map = new HashMap();

        do {
            member = iterator.getActualNode();
            // Members with equal labels on one level overwrite each other, and the last one
            // visited wins.
            map.put(member.getLabel(), member);
        } while (iterator.moveRight());

        return map;
    }

   private static int indexOfLabel(String label, String[] titles) {
        // Scans from the end; a null entry in titles throws.
        for (int comp = titles.length; --comp >= 0; ) {
            if (titles[comp].equals(label)) {
                return comp;
            }
        }

        return -1;
    }
}
