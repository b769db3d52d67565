/*
 * Acts as the plugin end of a flat image browser: init builds the FlatBrowserComponent,
 * getMainComponent and getToolBar hand its panel and toolbar to the host, and start requests a
 * first 400x300 image. Rendered images reach the screen through imageChanged, which forwards to
 * the component.
 */
package com.dorvaza.o3.plugin.flat;

import com.dorvaza.o3.plugin.O3BrowserPlugin;
import com.dorvaza.o3.plugin.O3PluginException;
import com.dorvaza.o3.plugin.O3ViewModel;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JOptionPane;

/**
 * A internal plugin that displays images inside the viewer
 */
public class FlatBrowserPlugin extends FlatPlugin implements O3BrowserPlugin {

   /**
    * Null until init runs; the methods that use it, other than imageChanged, assume init has been
    * called.
    */
   private FlatBrowserComponent browserComponent;

   public void init(String appName, String instanceName, O3ViewModel model) throws O3PluginException {
      super.init(appName, instanceName, model);
      browserComponent = new FlatBrowserComponent(this);
      browserComponent.init();

      // Set the size of the panel.
      browserComponent.getPanel().setPreferredSize(new Dimension(400, 300));
   }

   public void start() throws O3PluginException {
      super.start();
      // Requests a first image matching the 400x300 preferred size set in init.
      resizeImage(400, 300);
   }

   public Component getMainComponent() {
      return browserComponent.getPanel();
   }

   public Component getToolBar() {
      return browserComponent.getToolBar();
   }

   protected void imageChanged() {
      // Image notices that arrive before init has built the component are dropped.
      if (browserComponent != null)
         browserComponent.imageChanged();
   }

   protected void displayErrorMessage(String message) {
      JOptionPane.showMessageDialog(browserComponent.getPanel(), message, "Error", JOptionPane.ERROR_MESSAGE);
   }

}
