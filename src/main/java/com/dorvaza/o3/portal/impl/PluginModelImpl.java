/*
 * Gives callers a handle to one server plugin held by a QueryModelImpl, forwarding each command
 * and attribute request with its id.
 */
package com.dorvaza.o3.portal.impl;

import com.dorvaza.o3.portal.api.PluginModel;

public class PluginModelImpl implements PluginModel {
    private Object pluginId; 
    private QueryModelImpl queryModel;
    
    PluginModelImpl(QueryModelImpl queryModel, Long pluginId) {
        this.pluginId = pluginId;
        this.queryModel = queryModel;
    }
    
    public Object getPluginId() {
        return pluginId;
    }
    
    public Object executeCommand(Object command) {
        return queryModel.executePluginCommand(pluginId, command);
    }
    
    public Object getAttribute(String attributeName) {
        return queryModel.getPluginAttribute(pluginId, attributeName);
    }
    
    /**
     * A second call returns at once, because the query model reference is cleared even if closing
     * the plugin throws.
     */
    public void close() {
        if (queryModel == null) return;
        try {
            queryModel.closePlugin(pluginId);
        } finally {
            queryModel = null;
        }
    }
}
