/*
 * Connects a ServerCubeEditorPanel to a Config holding a ServerCubeDescriptor. setConfig reads the
 * descriptor, getComponent builds the panel once and loads it, applyChanges validates the panel's
 * values and writes them back, and refresh reloads the config into the panel. setConfig must come
 * first, since the other methods use the config or the descriptor it sets.
 */
package dorvaza.olap.admsrv;

import dorvaza.config.Config;
import dorvaza.config.GUI.ConfigEditorInterface;
import dorvaza.config.GUI.ExtendedConfigEditorInterface;
import dorvaza.olap.mdserver.ServerCubeDescriptor;
import dorvaza.util.log.Log;
import dorvaza.util.swing.JOptionPane;

import java.awt.Component;
import java.beans.PropertyVetoException;

import javax.swing.JFrame;

/**
 * Config editor for the server cube parameters.
 */
public class ServerCubeEditor implements ConfigEditorInterface,
        ExtendedConfigEditorInterface {

    ServerCubeEditorPanel panel;
    ServerCubeDescriptor descriptor;
    Config config;

    public void apply() {
        // The success flag is dropped; applyChanges reports failures to the user itself.
        applyChanges();
    }

    public boolean applyChanges() {
        try {
            // Panel-side checks run first; a failure leaves the config untouched.
            if (!panel.checkBeforeApply()) return false;
            descriptor = panel.getConfig();
            // When cube profiling is on with an empty log file name, an error is shown, nothing
            // is applied, and false is returned.
            if (descriptor.getCubeParams().isCubeProfActive() && descriptor.getCubeParams().getCubeProfFileName().equals("")) {
                // Log file name must be defined
                JOptionPane.error(panel, "You must provide a file name to store the cube's log.");
                return false;
            } else {
                // Cube parameters are applied before the descriptor is stored.
                config.apply(descriptor.getCubeParams());
                config.setDescriptor(descriptor);
            }
            return true;
        } catch (PropertyVetoException e) {
            JOptionPane.warning(panel, e.getLocalizedMessage());
            Log.debug(e);
        }
        return false;
    }

    public void refresh() {
        config.refresh();
        descriptor = (ServerCubeDescriptor) config.getDescriptor();
        panel.setConfig(descriptor);
    }

    public Component getComponent() {
        return getComponent(new JFrame());
    }

    public Component getComponent(JFrame frame) {

        // The panel is made once with the first frame given; later frames are ignored, but the
        // descriptor is reloaded into it each time.
        if (panel == null) {
            panel = new ServerCubeEditorPanel(frame);
        }
        panel.setConfig(descriptor);
        return panel;
    }


    public void setConfig(Config config) {
        this.config = config;
        descriptor = (ServerCubeDescriptor) (config.getDescriptor());

    }

    public boolean returnDialog() {
        return true;
    }

    public void setReturnDialog(JFrame frame, boolean win) {
    }
}
