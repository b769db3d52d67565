/*
 * Adapts DBConfigEditorPanel to the group editor interface: getComponent creates the panel on
 * first use, setGroup switches itself and the panel to a new group, and apply copies the panel's
 * engine, driver, URL, engine id, user and password into the group. apply and refresh need
 * getComponent or setGroup to have run first, since panel stays null until then.
 */
package com.dorvaza.cs.gserver.config.gui;

import com.dorvaza.cs.gserver.config.GDatabaseGroup;

import dorvaza.config.GUI.GroupEditorInterface;
import dorvaza.config.Group;

import java.awt.Component;

import javax.swing.JFrame;

public class DBConfigGroupEditor implements GroupEditorInterface {

    private DBConfigEditorPanel panel;
    private GDatabaseGroup group;

    public DBConfigGroupEditor (GDatabaseGroup group) {
        this.group = group;
    }

    public void apply () {
        group.setEngine (panel.getEngine ());
        group.setDriver (panel.getDriver ());
        group.setURL (panel.getUrl ());
 		group.setEngineId (panel.getEngineId ());

        group.setUser (panel.getUser ());
        group.setPassword (panel.getPassword ());
    }

    public Component getComponent () {
        if (panel == null)
            panel = new DBConfigEditorPanel (group);

        return panel;
    }

    public Group getGroup () { return group; }

    public void refresh () {
        panel.refresh ();
    }

    public boolean returnDialog () { return false; }
    public void setGroup (Group g) {
        group = (GDatabaseGroup) g;
        getComponent ();
        panel.setGroup (group);
    }

    public void setReturnDialog (JFrame frame, boolean returnVal) {}
    
}
