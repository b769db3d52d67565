package com.dorvaza.graph.model;

import java.awt.Component;

/**
 * Detail editor of a node kind: shown in a dialog, filled with setData and read back with getData.
 */
public interface GraphNodeEditor {

    public String getTitle();

    public void startEdition();

    public Component getComponent();

    public void setData(Object data);

    /**
     * GraphView calls this only when its dialog is accepted.
     */
    public Object getData();
}
