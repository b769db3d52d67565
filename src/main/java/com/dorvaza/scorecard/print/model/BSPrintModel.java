/*
 * Holds the state shared by the print dialog and BSPrintManager: the page format, the component
 * choices in MainComponentModel, the open-map data, the map node states and the task whose tree is
 * reported. Only page-info changes are announced, as CHANGE_PAGE_INFO events that BSPrintManager
 * listens for. setOpenMapInfo relies on the main component model, which initialize creates during
 * construction.
 */
package com.dorvaza.scorecard.print.model;

import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.scorecard.map.messages.OpenMapMessageData;

import dorvaza.util.log.Log;
import dorvaza.wt.print.PageInfo;
import dorvaza.wt.print.PrintUtilities;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;

public class BSPrintModel {
    //~ Static variables/initializers ЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧ

    public static final String CHANGE_PAGE_INFO = "changePageInfo";
    public static final double MARGIN_DEFAULT = 0.4;

    //~ Instance variables ЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧ

    private PageInfo pageInfo;
    private MainComponentModel mainComponent;
    private OpenMapMessageData openMapData;
    /**
     * Node states handed to the map when it is printed, read through getBsStates.
     */
    private HashMap mapStates;
    /**
     * The task whose tree is filtered and reported; it must be set before report pages are built.
     */
    private TaskContext task;

    private PropertyChangeSupport propertyChange;

    //~ Constructors ЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧ

    public BSPrintModel() {
        pageInfo = PrintUtilities.getDefaultPageInfo();
        pageInfo.setLeftMargin(MARGIN_DEFAULT);
        pageInfo.setBottomMargin(MARGIN_DEFAULT);
        pageInfo.setRightMargin(MARGIN_DEFAULT);
        pageInfo.setTopMargin(MARGIN_DEFAULT);

        propertyChange = new PropertyChangeSupport(this);

        // A failure in initialize is logged at debug level only, and construction still completes.
        try {
            initialize();
        } catch (Exception e) {
            Log.debug(e);
        }
    }

    //~ Methods ЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧЧ

    /**
     * Initialize the model: create the internal models.
     */
    protected void initialize() {
        pageInfo = PrintUtilities.getDefaultPageInfo();
        mainComponent = new MainComponentModel();
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
        // The old value is passed as null, so PropertyChangeSupport fires the event on every call,
        // even when the same PageInfo is set again.
        firePropertyChange(CHANGE_PAGE_INFO, null, this.pageInfo);
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setMainComponentModel(MainComponentModel mainComponent) {
        this.mainComponent = mainComponent;
    }

    public MainComponentModel getMainComponentModel() {
        return mainComponent;
    }

    public void setOpenMapInfo(OpenMapMessageData openMapData) {
        this.openMapData = openMapData;
        // Map printing is enabled only when a scorecard URI is present. Disabling it also clears
        // any earlier map choice, whereas enabling it does not select the map. The argument must
        // not be null.
        mainComponent.setPSMEnabled(openMapData.getBsURI() != null);
    }

    public OpenMapMessageData getOpenMapInfo() {
        return openMapData;
    }

    public HashMap getBsStates() {
        return mapStates;
    }

    public void setBsStates(HashMap mapStates) {
        this.mapStates = mapStates;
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

    public TaskContext getTask() {
        return task;
    }

    public void setTask(TaskContext task) {
        this.task = task;
    }
}
