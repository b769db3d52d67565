package dorvaza.o3.browser;

import java.awt.Component;

/**
 * A view shown in a panel, driven by a model.
 */
public interface PanelView {

    /** Set the new model */
    void setModel(PanelViewModel model);
    
    /** Copy data to Clipboard */
    void copyData();
    
    Component getDnDTarget();
    
    void uninstall();
    
    void enableOffline();
    
    void disableOffline();

}
