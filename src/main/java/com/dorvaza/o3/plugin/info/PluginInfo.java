package com.dorvaza.o3.plugin.info;

import java.io.Serializable;

/**
 * Plain holder for one plugin entry as read from or written to a properties file; serializable so
 * it can travel between the server and browser sides.
 */
public class PluginInfo implements Serializable{
    /**
     * Operation names used when building RBAC app operations; PLUGIN_PRODUCT is the product every
     * plugin operation is filed under.
     */
    public static final String PLUGIN_USE_RBAC_PERMISSION = "use";
    public static final String PLUGIN_PRODUCT = "plugins";
    public static final String USE_O3_PROFILE_RBAC_PERMISSION = "UseO3Profile";
    public static final String FILTER_RBAC_PERMISSION = "Filter";

    private String name;
    private String description;
    private String browserClassName;
    private String serverClassName;
    private String args;
    
   
    /**
     * Kept at 1 so serialized instances stay compatible; change it only when the field layout
     * changes incompatibly.
     */
    static final long serialVersionUID = 1L;

    /**
     * No argument is checked, so any field may be null; the loader guarantees a non-null name and
     * at least one class name.
     */
    public PluginInfo(String name, String description, String browserClassName, String serverClassName, String args) {
        this.name = name;
        this.description = description;
        this.browserClassName = browserClassName;
        this.serverClassName = serverClassName;
        this.args = args;
    }

    /**
     * Get the plugin name
     * @return the plugin name
     */
    public String getName() {
        return name;
    }

    /**
     * Get the plugin description
     * @return the plugin description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Get the class name for the browser side part of this plugin
     * @return the class name for the browser side part of this plugin
     */
    public String getBrowserClassName() {
        return this.browserClassName;
    }

    /**
     * Get the class name for the server side part of this plugin
     * @return the class name for the server side part of this plugin
     */
    public String getServerClassName() {
        return this.serverClassName;
    }

    /**
     * Get the arguments that this plugin has.
     * @return the arguments that this plugin has
     */
    public String getArgs() {
        return this.args;
    }

    /**
     * Set the plugin arguments.
     * @param args the plugin arguments
     */
    public void setArgs(String args) {
        this.args = args;
    }

    /**
     * Set the plugin description.
     * @param description the plugin description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Set the plugin name
     * @param name the plugin name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Set the name of the component used on the browser to start the plugin
     * @param browserClassName the browser class name for the plugin
     */
    public void setBrowserClassName(String browserClassName) {
        this.browserClassName = browserClassName;
    }

    /**
     * Set the name of the class used on the server to start the plugin
     * @param serverClassName the server class name for the plugin
     */
    public void setServerClassName(String serverClassName) {
        this.serverClassName = serverClassName;
    }

}
