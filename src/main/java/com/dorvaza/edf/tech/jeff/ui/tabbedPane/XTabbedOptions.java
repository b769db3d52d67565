package com.dorvaza.edf.tech.jeff.ui.tabbedPane;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Node;

import com.dorvaza.edf.core.xml.PathAPI;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.form.util.ModelItemUtilities;
import com.dorvaza.edf.tech.jeff.ui.Option;
import com.dorvaza.edf.tech.jeff.ui.XControl;
import com.dorvaza.edf.tech.jeff.ui.XControlModel;

/**
 * One tab for each option the form gives its item. Choosing a tab stores the option's value and
 * is told as a "changeSelected" property change with the tab title, as is a click on the tab
 * already chosen that was not told since the last binding was told; a new binding adds the item
 * when it is missing (a tab is always chosen) and is told as "formControlChanged". With images
 * shown, each tab takes the image the option's node gives by the image index ref.
 */
public class XTabbedOptions extends JTabbedPane implements XControl {

  private XControlModel model = new XControlModel(this);
  private String imageIndexRef;
  private boolean showImages;
  private ImageIcon[] images;
  /**
   * Kept so the listeners can map a tab index to its option. This is null before the first
   * refresh.
   */
  private List options;
  private boolean refreshing;
  /** The index last told as "changeSelected" since the last binding was told, else -1. */
  private int told = -1;

  public XTabbedOptions() {
    addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        int index = getSelectedIndex();
        // Selection changes while tabs are rebuilt, or indexes beyond the options, are ignored.
        if (refreshing || index < 0 || options == null || index >= options.size())
          return;
        choose(index);
      }
    });
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        int index = indexAtLocation(e.getX(), e.getY());
        // A click on the selected tab fires no change event, so it is chosen here. This happens
        // once per binding, until told is reset.
        if (index >= 0 && index == getSelectedIndex() && index != told)
          choose(index);
      }
    });
    model.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName().equals("formControlChanged")) {
          // A missing item is added on each new binding, before the binding is told.
          model.assureModelItem();
          firePropertyChange("formControlChanged", e.getOldValue(), e.getNewValue());
          // Reset after telling, so the next click on the current tab is told again.
          told = -1;
        }
      }
    });
  }

  public XControlModel getXControlModel() {
    return model;
  }

  public void setRef(String ref) {
    model.setRef(ref);
  }

  public void setImageIndexRef(String imageIndexRef) {
    this.imageIndexRef = imageIndexRef;
  }

  public void showImages(boolean showImages) {
    this.showImages = showImages;
  }

  public void setImages(ImageIcon[] images) {
    this.images = images;
  }

  private ImageIcon image(Option option) {
    // An image is shown only when images are on, set and have an index ref, and the option's data
    // is a node.
    if (!showImages || images == null || imageIndexRef == null || !(option.getData() instanceof Node))
      return null;
    ModelItem item = ModelItemUtilities.getModelItemFromNode(PathAPI.getExistantPath((Node) option.getData(), imageIndexRef));
    Object index = item == null ? null : item.getValue();
    try {
      // The index text is trimmed and parsed: " 2 " gives images[2]. Out of range or not a number
      // gives no icon.
      int i = index == null ? -1 : Integer.parseInt(index.toString().trim());
      return i >= 0 && i < images.length ? images[i] : null;
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public void refresh() {
    ModelItem item = model.getModelItem();
    String value = item == null ? null : item.getTextValue();
    refreshing = true;
    int selected = -1;
    try {
      removeAll();
      options = Option.getOptions(item);
      for (int i = 0; i < options.size(); i++) {
        Option option = (Option) options.get(i);
        // Each tab holds an empty panel, so the pane only serves to choose an option.
        addTab(option.getLabel(), image(option), new JPanel());
        if (value != null && value.equals(option.getValue()))
          selected = i;
      }
      // Selecting inside the guard means a value that matches an option is neither written nor
      // told.
      if (selected >= 0)
        setSelectedIndex(selected);
    } finally {
      refreshing = false;
    }
    // When no option matches, the first tab is chosen, stored and told. Adding the first tab may
    // already select it and fire no change, so choose runs directly.
    if (selected < 0 && options.size() > 0) {
      setSelectedIndex(0);
      choose(0);
    }
  }

  private void choose(int index) {
    // The value is stored before the change is told, so listeners read the new value.
    model.setValue(((Option) options.get(index)).getValue());
    told = index;
    // The old value is null, so the change is fired even when the title is the same.
    firePropertyChange("changeSelected", null, getTitleAt(index));
  }
}
