/*
 * Shows an image produced by a FlatBrowserPlugin inside a JLabel on a FlatPanel, with a toolbar
 * and a popup menu built from FlatAction descriptions. User input on the image and the menu
 * choices are passed straight back to the plugin, which renders new image bytes that refreshImage
 * loads into the label. setBounds drives the loop: a change of size asks the plugin for an image
 * of that size, then refreshes. The toolBarButtons and popupItems arrays must be created by
 * createToolBar and createPopupMenu before any button or item is added, since items are stored at
 * their action index.
 */
package com.dorvaza.o3.plugin.flat;

import com.dorvaza.o3.plugin.basic.MonoDimensionPlugin;

import dorvaza.util.DPT;
import dorvaza.util.log.Log;
import dorvaza.util.swing.ISPopupMenu;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.image.ImageObserver;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class FlatBrowserComponent extends FlatComponent {
   /**
    * Fixed 25x25 size given to every toolbar button, both action buttons and default toggle
    * buttons.
    */
   static final Dimension buttonSize = new Dimension(25, 25);

   private FlatPanel panel = new FlatPanel(new GridBagLayout(), this);
   private FlatBrowserPlugin plugin;
   private ImageIcon image;
   private JLabel imageLabel;
   private JToolBar toolBar; // the toolbar of the component
   private AbstractButton[] toolBarButtons; // the toolbar's buttons
   private ButtonGroup buttonGroup; // the default buttongroup
   private ArrayList defaultButtons; // the default buttons
   private ISPopupMenu popupMenu;
   private JMenuItem[] popupItems;
   /**
    * Size of the last image loaded by refreshImage; both stay 0 until an image has been loaded.
    */
   private int imageWidth, imageHeight;
   /**
    * Last size passed to setBounds, used to detect a real change in size; both start at 0, so the
    * first non-zero call always resizes.
    */
   private int boundsWidth, boundsHeight;

   public FlatBrowserComponent(FlatBrowserPlugin plugin) {
      // Uses a 300x200 image and leaves the toolbar out of the panel; it is still built and can be
      // fetched through getToolBar.
      this(plugin, 300, 200, false);
   }

   public FlatBrowserComponent(FlatBrowserPlugin plugin, int imageWidth, int imageHeight, boolean insertBrowserToolbar) {

      this.plugin = plugin;
      imageLabel = new JLabel();
      // The image fills row 1 and takes all spare space, leaving row 0 for the optional toolbar
      // above it.
      panel.add(imageLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

      // create default toolbar
      toolBar = MonoDimensionPlugin.createPluginToolBar(JToolBar.HORIZONTAL);
      toolBar.setFloatable(false);
      if (insertBrowserToolbar)
         panel.add(toolBar, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

      // Asks the plugin for an image of the requested size; the fields keep their zero values
      // until refreshImage sets them.
      plugin.resizeImage(imageWidth, imageHeight);
   }

   protected void init() {
      super.init();
      // The labels keeps the minimum size of the images (specially important
      // for scrollpanes)
      Dimension size = new Dimension(imageWidth, imageHeight);
      imageLabel.setMinimumSize(size);
      imageLabel.setSize(size);
      imageLabel.setPreferredSize(size);

      // Set the size of the panel.
      Dimension dimension = new Dimension(imageWidth, imageHeight);
      panel.setSize(dimension);
      panel.validate();
      panel.repaint();
   }

   protected FlatAction getMenuActions()[] {
      return plugin.getMenuActions();
   }

   protected FlatAction getPopupActions()[] {
      return plugin.getPopupActions();
   }

   protected void createToolBar(int numOfButtons) {
      toolBarButtons = new AbstractButton[numOfButtons];
   }

   protected void addToolBarSeparator() {
      toolBar.addSeparator();
   }

   protected void addToolBarButton(FlatAction action, int index, String actionCommand, ActionListener listener) {
      AbstractButton button = createButton(action, index, actionCommand, true);
      toolBar.add(button);
      button.addActionListener(listener);
      // Stored by index so that setActionEnabled, setActionSelected and isActionSelected can find
      // the button later; the index must be below the count given to createToolBar.
      toolBarButtons[index] = button;
   }

   protected boolean supportsOperation(int code) {
      return plugin.supportsOperation(code);
   }

   protected void addDefaultButton(String actionCommand, String image, ActionListener listener) {
      // The group and its list are made on first use, so selectDefaultButton works only after at
      // least one default button has been added.
      if (buttonGroup == null) {
         buttonGroup = new ButtonGroup();
         defaultButtons = new ArrayList();
      }
      JToggleButton button = new JToggleButton(loadIcon(image));
      button.setActionCommand(actionCommand);
      button.addActionListener(listener);
      styleButton(button);
      toolBar.add(button);
      // The ButtonGroup keeps at most one default button selected, so choosing one drops the
      // others.
      buttonGroup.add(button);
      defaultButtons.add(button);
   }

   protected void setImageCursor(Cursor cursor) {
      imageLabel.setCursor(cursor);
   }

   protected void selectDefaultButton(int code) {
      // The code is the order of addition: the first default button added has code 0, the second
      // code 1.
      AbstractButton button = (AbstractButton) defaultButtons.get(code);
      button.setSelected(true);
      buttonGroup.setSelected(button.getModel(), true);
   }

   protected void createPopupMenu(int numOfButtons) {
      popupMenu = new ISPopupMenu();
      popupItems = new JMenuItem[numOfButtons];
   }

   protected void addPopupSeparator() {
      popupMenu.addSeparator();
   }

   protected void addPopupItem(FlatAction action, int index, String actionCommand, ActionListener listener) {
      // The cast holds because createButton with toolbar false only makes a JMenuItem or a
      // JCheckBoxMenuItem.
      JMenuItem button = (JMenuItem) createButton(action, index, actionCommand, false);
      button.addActionListener(listener);
      popupMenu.add(button);
      popupItems[index] = button;
   }

   protected void drillUp() {
      plugin.drillUp();
   }

   protected void drillTop() {
      plugin.drillTop();
   }

   protected void logWarning(String message) {
      Log.warning(message);
   }

   protected void abnormal(String message) {
      DPT.abnormal(message);
   }

   protected void addImageListener(FlatMouseListener listener) {
      imageLabel.addMouseListener(listener);
      imageLabel.addMouseMotionListener(listener);
   }

   protected int getDimensionAxis() {
      return plugin.getDimensionAxis();
   }

   protected void setActionEnabled(boolean toolbar, int index, boolean enabled) {
      // The toolbar flag picks the array; the same index can mean different actions in the toolbar
      // and in the popup.
      AbstractButton button = toolbar ? toolBarButtons[index] : popupItems[index];
      button.setEnabled(enabled);
   }

   protected void setActionSelected(boolean toolbar, int index, boolean selected) {
      AbstractButton button = toolbar ? toolBarButtons[index] : popupItems[index];
      button.setSelected(selected);
   }

   protected boolean isActionSelected(boolean toolbar, int index) {
      AbstractButton button = toolbar ? toolBarButtons[index] : popupItems[index];
      return button.isSelected();
   }

   protected void showPopupMenu(int x, int y) {
      // x and y are read relative to the panel's parent, not the panel.
      popupMenu.show(panel.getParent(), x, y);
   }

   protected Image getMapImage() {
      // Valid only after refreshImage has loaded image data at least once.
      return image.getImage();
   }

   protected ImageObserver getImageObserver() {
      return image.getImageObserver();
   }

   protected Graphics getImageGraphics() {
      return imageLabel.getGraphics();
   }

   protected void doubleClick(int x, int y) {
      plugin.doubleClick(x, y);
   }

   protected void selectedCircle(int x, int y, int radius) {
      plugin.selectedCircle(x, y, radius);
   }

   protected void selectedRectangle(int x, int y, int width, int height) {
      plugin.selectedRectangle(x, y, width, height);
   }

   protected void panning(int x, int y) {
      plugin.panning(x, y);
   }

   protected void execMenuAction(int code) {
      plugin.execMenuAction(code);
   }

   protected void execPopupAction(int code, int x, int y) {
      plugin.execPopupAction(code, x, y);
   }

   /**
    * Notifies that the new Image is ready to be retrieved.
    */
   public void imageChanged() {
      refresh();
   }

   public JToolBar getToolBar() {
      return toolBar;
   }

   public JPanel getPanel() {
      return panel;
   }

   public void setBounds(int x, int y, int width, int height) {
      // Example: after 300x200, a call with 300x200 only moves the panel, while 400x200 asks the
      // plugin for a 400x200 image and refreshes.
      boolean boundsChanged = (width != boundsWidth) || (height != boundsHeight);
      if (boundsChanged) {
         boundsWidth = width;
         boundsHeight = height;
         plugin.resizeImage(width, height);
      }
      panel.setRealBounds(x, y, width, height);
      if (boundsChanged)
         refresh();
   }

   //-----------------------------------------------------
   // Private methods
   //-----------------------------------------------------
   private void styleButton(AbstractButton button) {
      button.setMaximumSize(buttonSize);
      button.setPreferredSize(buttonSize);
      button.setFocusPainted(false);
   }

   private AbstractButton createButton(FlatAction action, int code, String actionCommand, boolean toolbar) {
      ImageIcon imageIcon;
      // Actions without image data get a text button; with data the icon replaces the label on
      // toolbar buttons, while menu items show both.
      byte[] imageData = action.getImage();
      if (imageData == null)
         imageIcon = null;
      else
         imageIcon = new ImageIcon(imageData);
      String label = action.getLabel();
      AbstractButton button;
      if (action.isToggleAction()) {
         boolean selected = action.isToggleDefaultSelected();
         if (toolbar) {
            button = imageIcon == null ? new JToggleButton(label, selected) : new JToggleButton(imageIcon, selected);
         }
         else {
            button = imageIcon == null ? new JCheckBoxMenuItem(label, selected) : new JCheckBoxMenuItem(label, imageIcon, selected);
         }
      }
      else {
         if (toolbar) {
            button = imageIcon == null ?
            new JButton(label) : new JButton(imageIcon);
         }
         else {
            button = imageIcon == null ? new JMenuItem(label) : new JMenuItem(label, imageIcon);
         }
      }
      // Same sizing as styleButton, applied only to toolbar buttons so menu items keep their
      // natural size.
      if (toolbar) {
         button.setMaximumSize(buttonSize);
         button.setPreferredSize(buttonSize);
         button.setFocusPainted(false);
      }
      button.setActionCommand(actionCommand);
      // The description becomes the tooltip, which gives icon-only toolbar buttons their only
      // visible text.
      button.setToolTipText(action.getDescription());
      return button;
   }

   protected void refreshImage() {
      byte[] image = plugin.getImageData();
      // Null data leaves the previous image, size and label unchanged.
      if (image != null) {
         this.image = new ImageIcon(image);
         imageLabel.setIcon(this.image);
         // Records the new image size in imageWidth and imageHeight, which init later uses to size
         // the label and panel.
         imageLabel.setSize(imageWidth = this.image.getIconWidth(), imageHeight = this.image.getIconHeight());
         panel.revalidate();
         panel.repaint();
      }
   }

   private ImageIcon loadIcon(String image) {
      try {
         // The path is resolved relative to this class's package.
         return new ImageIcon(getClass().getResource("images/" + image));
      }
      catch (Exception e) {
         Log.debug(e);
         Log.error("Unable to find image: " + image);
         return null;
      }
   }

}
