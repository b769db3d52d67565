package com.dorvaza.istore.repository;

import com.dorvaza.istore.repository.config.spec.RepositoryModule;

import java.io.Serializable;

/**
 * This class holds and manange the i18n info for a repository component namespace
 * 
 */
public class RepositoryComponentInfo implements Serializable {
    /**
     * Serializable holder of the i18n keys for one component namespace; equality depends only on
     * componentId.
     */
    private String componentId;
    private String componentLabelI18NKey;
    private String componentRootLabelI18NKey;
    private String allComponentsLabelI18NKey;

    /**
     * C'tor for RepositoryComponentInfo
     */
    public RepositoryComponentInfo(
        String componentId,
        String componentLabelI18NKey,
        String allComponentsLabelI18NKey,
        String componentRootLabelI18NKey) {
        this.componentId = componentId;
        this.componentLabelI18NKey = componentLabelI18NKey;
        this.allComponentsLabelI18NKey = allComponentsLabelI18NKey;
        this.componentRootLabelI18NKey = componentRootLabelI18NKey;
    }

    /**
     *  C'tor for RepositoryComponentInfo from a RepositoryModule
     */
    public RepositoryComponentInfo(RepositoryModule module) {
        // The module's getters are passed in the constructor's parameter order: all-components key
        // third, root key fourth.
        this(
            module.getComponent(),
            module.getCmpLabeli18nKey(),
            module.getCmpAllLabeli18nKey(),
            module.getCmpRootLabeli18nKey());
    }

    /**
     *  equals
     */
    public boolean equals(Object obj) {
        // Null and other types are unequal. A null componentId on this object throws
        // NullPointerException.
        if (!(obj instanceof RepositoryComponentInfo))
            return false;

        // hashCode is also based on componentId, so equal objects hash alike in hash-based
        // collections.
        return getComponentId().equals(
            ((RepositoryComponentInfo) obj).getComponentId());
    }

    /**
     *  hashCode
     */
    public int hashCode() {
        return getComponentId() == null ? 0 : getComponentId().hashCode();
    }

    /**
     * Returns the componentId.
     * @return String
     */
    public String getComponentId() {
        return componentId;
    }

    /**
     * Returns the componentLabelI18NKey.
     * @return String
     */
    public String getComponentLabelI18NKey() {
        return componentLabelI18NKey;
    }

    /**
     * Returns the componentRootLabelI18NKey.
     * @return String
     */
    public String getComponentRootLabelI18NKey() {
        return componentRootLabelI18NKey;
    }

    /**
     * Returns the allComponentsLabelI18NKey.
     * @return String
     */
    public String getAllComponentsLabelI18NKey() {
        return allComponentsLabelI18NKey;
    }

    /**
     * Sets the componentId.
     * @param componentId The componentId to set
     */
    public void setComponentId(String componentId) {
        // Changing componentId also changes equals results for objects that are already stored.
        this.componentId = componentId;
    }

    /**
     * Sets the componentLabelI18NKey.
     * @param componentLabelI18NKey The componentLabelI18NKey to set
     */
    public void setComponentLabelI18NKey(String componentLabelI18NKey) {
        this.componentLabelI18NKey = componentLabelI18NKey;
    }

    /**
     * Sets the componentRootLabelI18NKey.
     * @param componentRootLabelI18NKey The componentRootLabelI18NKey to set
     */
    public void setComponentRootLabelI18NKey(String componentRootLabelI18NKey) {
        this.componentRootLabelI18NKey = componentRootLabelI18NKey;
    }

    /**
     * Sets the allComponentsLabelI18NKey.
     * @param allComponentsLabelI18NKey The allComponentsLabelI18NKey to set
     */
    public void setAllComponentsLabelI18NKey(String allComponentsLabelI18NKey) {
        this.allComponentsLabelI18NKey = allComponentsLabelI18NKey;
    }

}
