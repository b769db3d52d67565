/*
 * Declares what a view placed in a Book must offer: title and icon handling, activation,
 * deactivation and closing, a component container with its own add, remove and layout calls, and
 * access to its ViewModel, its owning Book and its ViewSpec.
 */
package dorvaza.util.app.program;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;

/**
 * Bookに追加されるView。
 */
public interface View {
    void setIconView(Class cls, String s);

    void setFrameIcon(ImageIcon oicon);

    void setSizeView(Dimension dimension);

    ViewModel getViewModel();

    String getTitleView();

    String getTitle();

    void activate();

    void deactivate();

    void close();

    Book getBook();

    void setTitleView(String s);

    Component addComp(Component comp);

    void addComp(Component comp, Object obj);

    void removeAllComp();

    void removeComp(Component comp);

    int getCompCount();

    Component getComp(int i);

    /**
     * May be refused with a PropertyVetoException, so callers must be ready for a veto.
     */
    void setClosed(boolean flag) throws PropertyVetoException;

    void setCompLayout(LayoutManager layout);

    void validate();

    void repaint();

    void setViewSpec(ViewSpec viewSpec);

    ViewSpec getViewSpec();
}
