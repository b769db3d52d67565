/*
 * Config editor that edits a LoginDescriptor through a UserDefinitionPanel. setConfig takes the
 * descriptor from the Config, getComponent builds the panel and loads it, and apply writes the
 * login params and the attributes back only after the panel's password check passes.
 */
package dorvaza.olap.admsrv;

import dorvaza.config.Config;
import dorvaza.config.GUI.ConfigEditorInterface;
import dorvaza.olap.mdserver.LoginDescriptor;
import dorvaza.util.log.Log;
import dorvaza.util.swing.JOptionPane;

import java.awt.Component;
import java.beans.PropertyVetoException;

import javax.swing.JFrame;

public class UserDefinitionEditor implements ConfigEditorInterface 
  {
    LoginDescriptor loginDescriptor;
    UserDefinitionPanel panel;
    Config config;
    
    /**
     * Needs getComponent to have run first, since the panel is only created there. If the password
     * check fails, nothing is applied.
     */
    public void apply() 
    {
      if(panel.isCorrectPassword())
      {
       LoginDescriptor loginDescriptor = panel.getConfig();
       try {
         // The two applies are separate, so a veto on the login params still lets the attributes
         // be applied.
         config.apply(loginDescriptor.getLoginParams());
       }
       catch (PropertyVetoException vetoExc) {
         JOptionPane.warning(panel, vetoExc.getLocalizedMessage());
         Log.debug(vetoExc);
       }

       try {
         config.apply(loginDescriptor.getAttributes());
       }
       catch (PropertyVetoException vetoExc) {
         JOptionPane.warning(panel, vetoExc.getLocalizedMessage());
         Log.debug(vetoExc);
       }

       // Sets the config's current descriptor back on itself after both applies.
       config.setDescriptor(config.getDescriptor());
      }
   }

    
    public void refresh() {
      loginDescriptor = (LoginDescriptor)config.getDescriptor();
      panel.setConfig(loginDescriptor);
    }
    
    public Component getComponent() {
        // The panel is created lazily, and it is reloaded with the stored descriptor on every
        // call.
        if(panel == null)
            panel = new UserDefinitionPanel();
        panel.setConfig(loginDescriptor);
        return panel;
    }
    
    public boolean returnDialog() {
        // Always true, unlike editors that return false.
        return true;
    }
    
    public void setReturnDialog(JFrame frame, boolean return_dialog) {
    }
    
    public void setConfig(Config c) {
        config= c;
        loginDescriptor = (LoginDescriptor)c.getDescriptor();
    }
}
