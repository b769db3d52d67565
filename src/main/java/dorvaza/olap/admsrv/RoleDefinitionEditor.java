/*
 * Links a Config whose descriptor is a RoleDescriptor to a RoleDefinitionPanel for editing.
 * setConfig must run first, and getComponent creates the panel lazily, so refresh and apply assume
 * getComponent has already been called. apply reads the edited descriptor back from the panel and
 * applies the role parameters and attributes in two separate steps.
 */
package dorvaza.olap.admsrv;

import dorvaza.config.Config;
import dorvaza.config.GUI.ConfigEditorInterface;
import dorvaza.olap.mdserver.RoleDescriptor;
import dorvaza.util.log.Log;
import dorvaza.util.swing.JOptionPane;

import java.awt.Component;
import java.beans.PropertyVetoException;

import javax.swing.JFrame;

public class RoleDefinitionEditor implements ConfigEditorInterface {
    RoleDescriptor descriptor;
    RoleDefinitionPanel panel;
    Config config;
    public void apply() {
        RoleDescriptor result = panel.getConfig();
        // A veto on the role parameters is only reported and logged, so the attributes below are
        // still applied.
        try{
            config.apply(result.getRoleParams());
        }catch (PropertyVetoException e){
            JOptionPane.warning(panel,e.getLocalizedMessage());
            Log.debug(e);
        }
        try{
            config.apply(result.getAttributes());
        }catch (PropertyVetoException e){
            JOptionPane.warning(panel,e.getLocalizedMessage());
            Log.debug(e);
        }
        // Hands the config's current descriptor back to setDescriptor after both applies have run.
        config.setDescriptor(config.getDescriptor());
    }

    /**
     * Re-reads the descriptor from the config and reloads the panel, discarding edits that have
     * not been applied.
     */
    public void refresh(){
        descriptor = (RoleDescriptor)config.getDescriptor();
        panel.setConfig(descriptor);
    }

    public boolean returnDialog(){
        return true;
    }

    public void setReturnDialog(JFrame parent, boolean oper){
        
    }

    public Component getComponent() {
        if(panel == null){
            panel = new RoleDefinitionPanel();
        }
        panel.setConfig(descriptor);
        return panel;
    }

    public void setConfig(Config config) {
        this.config = config;
        this.descriptor = (RoleDescriptor) config.getDescriptor();
    }
    
}
