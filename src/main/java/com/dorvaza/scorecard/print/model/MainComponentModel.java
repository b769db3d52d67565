package com.dorvaza.scorecard.print.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * Holds the user's print choices: whether to print the strategy map, a group summary or detailed
 * indicators, whether to show images and include historical data, the tree paths that filter the
 * report and a tree model. Each setter fires a property change carrying the old and new values,
 * except setTreeModel and setPSMEnabled, which fires one only when it clears the map choice. Map
 * printing depends on psmEnabled: turning it off also clears printStrategyMap. BSPrintManager
 * reads these flags when it builds the print list.
 */
public class MainComponentModel {
    public static final String CHANGE_SUMMARY_PATH = "changeSummaryPath";
    public static final String CHANGE_DETAIL_PATH = "changeDetaiPath";
    public static final String CHANGE_PRINT_STRATEGY_MAP = "changePSM";
    public static final String CHANGE_IMAGES_VIEW_STATE = "changeImageViewState";
    public static final String CHANGE_PRINT_GIS = "changePGIS";
    public static final String CHANGE_PRINT_SUMMARY_PATH = "changePSP";
    public static final String CHANGE_PRINT_HISTORICAL_DATA = "changePHD";
    private boolean showImages = false;
    private boolean printStrategyMap = false;
    /**
     * Whether map printing is allowed at all; BSPrintModel sets it from the presence of a
     * scorecard URI.
     */
    protected boolean psmEnabled = false;
    private boolean printGroupIndicatorSummary = false;
    private boolean printDetailedIndicators = false;
    private boolean printHistorical = false;
    private String summaryPath;
    private String detailPath;
    private TreeModel treeModel;

    private PropertyChangeSupport propertyChange;

    public MainComponentModel() {
        propertyChange = new PropertyChangeSupport(this);
    }

    public void setPSMEnabled(boolean psmEnabled) {
        this.psmEnabled = psmEnabled;
        // Turning the option off also clears the map choice, firing its change event. Turning it
        // on leaves the choice as it was.
        if (!psmEnabled) {
            setPrintStrategyMap(false);
        }
    }

    public boolean isPSMEnabled() {
        return psmEnabled;
    }

    public void setPrintStrategyMap(boolean printStrategyMap) {
        // The values are boxed because property events carry objects. PropertyChangeSupport drops
        // the event when old and new values are equal and non-null, so setting an unchanged flag
        // notifies no one.
        Boolean old = new Boolean(this.printStrategyMap);
        this.printStrategyMap = printStrategyMap;
        firePropertyChange(CHANGE_PRINT_STRATEGY_MAP, old,
            new Boolean(printStrategyMap));
    }

    public void setShowImages(boolean showImages) {
        Boolean old = new Boolean(this.showImages);
        this.showImages = showImages;
        firePropertyChange(CHANGE_PRINT_STRATEGY_MAP, old,
            new Boolean(showImages));
    }

    public boolean isShowImages() {
        return showImages;
    }

    public void setPrintGroupIndicatorSummary(
        boolean printGroupIndicatorSummary) {
        Boolean old = new Boolean(this.printGroupIndicatorSummary);
        this.printGroupIndicatorSummary = printGroupIndicatorSummary;
        firePropertyChange(CHANGE_PRINT_GIS, old,
            new Boolean(printGroupIndicatorSummary));
    }

    public void setPrintDetailedIndicators(boolean printDetailedIndicators) {
        Boolean old = new Boolean(this.printDetailedIndicators);
        this.printDetailedIndicators = printDetailedIndicators;
        firePropertyChange(CHANGE_PRINT_SUMMARY_PATH, old,
            new Boolean(printDetailedIndicators));
    }
    
    /**
     * BSPrintManager reads this flag only for detailed reports, where it picks all values rather
     * than only the last.
     */
    public void setPrintHistoricalData(boolean printHistorical) {
        Boolean old = new Boolean(this.printHistorical);
        this.printHistorical = printHistorical;
        firePropertyChange(CHANGE_PRINT_HISTORICAL_DATA, old,
            new Boolean(printHistorical));
    }

    public void setSummaryPath(String summaryPath) {
        String old = this.summaryPath;
        this.summaryPath = summaryPath;
        // Either value may be null. The event still fires when the path changes to or from null,
        // but not when the same non-null path is set again.
        firePropertyChange(CHANGE_SUMMARY_PATH, old, this.summaryPath);
    }

    /**
     * The summary path filters the report when the group summary is chosen.
     */
    public String getSummartPath() {
        return summaryPath;
    }

    public void setDetailPath(String detailPath) {
        String old = this.detailPath;
        this.detailPath = detailPath;
        firePropertyChange(CHANGE_DETAIL_PATH, old, this.detailPath);
    }

    /**
     * The detail path filters the report when detailed indicators are chosen without the group
     * summary.
     */
    public String getDetailPath() {
        return detailPath;
    }

    public void setTreeModel(TreeModel treeModel) {
        this.treeModel = treeModel;
    }

    public TreeModel getTreeModel() {
        // When no model has been set, a fixed sample tree is built once and cached, so later calls
        // return that same instance.
        if (treeModel == null) {
            treeModel = getDefaultTreeModel();
        }

        return treeModel;
    }

    public boolean isPrintStrategyMap() {
        return printStrategyMap;
    }

    public boolean isPrintGroupIndicatorSummay() {
        return printGroupIndicatorSummary;
    }

    public boolean isPrintDetailedIndicators() {
        return printDetailedIndicators;
    }
    
    public boolean isPrintHistorical() {
        return printHistorical;
    }

    protected static TreeModel getDefaultTreeModel() {
        // The tree has a root with three groups, each holding four leaf nodes.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Scorecard");

        DefaultMutableTreeNode group1 = new DefaultMutableTreeNode("Grupo 1");
        root.add(group1);
        group1.add(new DefaultMutableTreeNode("Indicator 1"));
        group1.add(new DefaultMutableTreeNode("Indicator 2"));
        group1.add(new DefaultMutableTreeNode("Indicator 3"));
        group1.add(new DefaultMutableTreeNode("Indicator 4"));

        DefaultMutableTreeNode group2 = new DefaultMutableTreeNode("Deportes");
        root.add(group2);
        group2.add(new DefaultMutableTreeNode("Basketball"));
        group2.add(new DefaultMutableTreeNode("Soccer"));
        group2.add(new DefaultMutableTreeNode("Football"));
        group2.add(new DefaultMutableTreeNode("Hockey"));

        DefaultMutableTreeNode group3 = new DefaultMutableTreeNode("Comidas");
        root.add(group3);
        group3.add(new DefaultMutableTreeNode("hot dogs"));
        group3.add(new DefaultMutableTreeNode("pizza"));
        group3.add(new DefaultMutableTreeNode("ravioli"));
        group3.add(new DefaultMutableTreeNode("bananas"));

        return new DefaultTreeModel(root);
    }

    /**
     * Adds a PropertyChangeListener to the listener list.
     *
     * @param listener The PropertyChangeListener to be added
     */
    public void addPropertyChangeListener(
        java.beans.PropertyChangeListener listener) {
        propertyChange.addPropertyChangeListener(listener);
    }

    /**
     * Removes a PropertyChangeListener from the listener list.
     *
     * @param listener The PropertyChangeListener to be removed
     */
    public void removePropertyChangeListener(
        java.beans.PropertyChangeListener listener) {
        propertyChange.removePropertyChangeListener(listener);
    }

    public void firePropertyChange(String propertyName, Object oldValue,
        Object newValue) {
        propertyChange.firePropertyChange(propertyName, oldValue, newValue);
    }
}
