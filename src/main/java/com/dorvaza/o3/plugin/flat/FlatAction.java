package com.dorvaza.o3.plugin.flat;

import java.io.Serializable;

/**
 * Serializable description of one toolbar or popup action. A standardOperation of -1 marks a
 * custom action; any other value is a standard operation code.
 */
public class FlatAction implements Serializable {
    static final long serialVersionUID = 1;

    private String description;

    private String label;

    private String name;

    /**
     * Null means no image yet, and FlatActionLoader will try to resolve one from a bundle.
     */
    private byte[] image;

    private boolean toggleAction,
            toggleDefaultSelected;

    private int standardOperation;

    private int enabledOnAxis;

    /**
     * May be null when the toggle has no inverse actions.
     */
    private int[] inverseActions;

    /**
     * Constructor for FlatAction.
     */
    public FlatAction() {
        // The no-argument form is a custom action, so isStandardAction() returns false.
        this(-1);
    }

    /**
     * @param actionName The actionName to set.
     */
    public FlatAction(String actionName) {
        // this() has already set standardOperation to -1, so every named action is custom.
        this();
        this.name = actionName;
    }

    /**
     * @param actionName the toggle action name
     * @param initialState true for the default selected state
     */
    public FlatAction(String actionName, boolean initialState) {
        // A toggle enabled on axis 0 with no inverse actions.
        this(actionName, initialState, 0);
    }

    /**
     * @param actionName the toggle action name
     * @param initialState true for the default selected state
     * @param enabledAxis the axis on which the action is enabled
     */
    public FlatAction(String actionName, boolean initialState, int enabledAxis) {
        this(actionName, initialState, enabledAxis, null);
    }

    /**
     * @param actionName the toggle action name
     * @param initialState true for the default selected state
     * @param enabledAxis the axis on which the action is enabled
     * @param inverseActions the inverse actions of this toggle action; can be null
     */
    public FlatAction(String actionName, boolean initialState,
                      int enabledAxis, int[] inverseActions) {
        // Chaining through this(String) leaves standardOperation at -1. Only the toggle fields are
        // set here.
        this(actionName);
        this.toggleAction = true;
        this.toggleDefaultSelected = initialState;
        this.enabledOnAxis = enabledAxis;
        this.inverseActions = inverseActions;
    }

    /**
     * @param standardOperation a standard operation, or -1 for a custom action
     */
    public FlatAction(int standardOperation) {
        this.standardOperation = standardOperation;
    }

    // provides way to know if this action is standard or custom
    public boolean isStandardAction() {
        // -1 is the only value treated as custom.
        return standardOperation != -1;
    }

    public int getStandardOperation() {
        return standardOperation;
    }

    public String getDescription () {
        return description;
    }

    /**
     * @param description The description to set.
     */
    public void setDescription (String description) {
        this.description = description;
    }

    public String getLabel () {
        return label;
    }

    /**
     * @param label The label to set.
     */
    public void setLabel (String label) {
        this.label = label;
    }

    public String getName () {
        return name;
    }

    /**
     * @param name The action name to set.
     */
    public void setName (String name) {
        this.name = name;
    }

    public byte[] getImage () {
        return image;
    }

    /**
     * @param image The image bytes to set.
     */
    public void setImage (byte[] image) {
        this.image = image;
    }

    public boolean isToggleAction () {
        return toggleAction;
    }

    /**
     * @param toggleAction true if this action is a toggle
     */
    public void setToggleAction (boolean toggleAction) {
        this.toggleAction = toggleAction;
    }

    /**
     * Method isToggleDefaultSelected.
     * @return boolean
     */
    public boolean isToggleDefaultSelected() {
        return toggleDefaultSelected;
    }

    /**
     * Method setToggleDefaultSelected.
     * @param toggleDefaultSelected The toggleDefaultSelected to set
     */
    public void setToggleDefaultSelected (boolean toggleDefaultSelected) {
        this.toggleDefaultSelected = toggleDefaultSelected;
    }

    public void setEnabledOnAxis (int enabledOnAxis) {
        this.enabledOnAxis = enabledOnAxis;
    }
    public int getEnabledOnAxis() {
        return this.enabledOnAxis;
    }
    /**
     * Sets the inverseActions.
     * @param inverseActions The inverseActions to set
     */
    public void setInverseActions(int[] inverseActions) {
        this.inverseActions = inverseActions;
    }

    /**
     * Returns the inverseActions.
     * @return int[]
     */
    public int[] getInverseActions() {
        return inverseActions;
    }

}
