package dorvaza.wt.print;

import java.beans.PropertyChangeListener;

/**
 * Dialog of the page options of a document; it fires an "apply" property change when new
 * options are taken.
 */
public interface DocumentOptions {
    public void setVisible(boolean visible);
    /**
     * Register here for the "apply" property change fired when options are taken.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener);
    public void removePropertyChangeListener(PropertyChangeListener listener);
}
