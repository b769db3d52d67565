/*
 * A test plugin that builds two fixed Swing widgets once in its constructor: a 200x50 label as the
 * main component and a button as the tool bar. The getters hand back those same instances each
 * time. Its data-change, drill and init callbacks have empty bodies, and getAttribute returns
 * null, so it shows no cube data.
 */
package com.dorvaza.o3.plugin.test;

import com.dorvaza.o3.plugin.O3BrowserPlugin;
import com.dorvaza.o3.plugin.O3PluginException;
import com.dorvaza.o3.plugin.O3ViewModel;
import com.dorvaza.o3.plugin.basic.MonoDimensionPlugin;
import com.dorvaza.o3.plugin.basic.O3DimensionData;

import dorvaza.o3.schema.Member;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * A Plugin for testing purposes
 */
public class DummyPlugin extends MonoDimensionPlugin implements O3BrowserPlugin {

  /**
   * Set once in the constructor and returned by getMainComponent, so the host gets one shared
   * label instance.
   */
  private Component mainComponent;

  private Component toolBar;
  
  public DummyPlugin() {
    JLabel label = new JLabel("Simple Plugin");
    // The preferred size is 200 wide and 50 high, a hint for the host's layout manager.
    label.setPreferredSize(new Dimension(200,50));
     mainComponent = label;

    // Kept as a plain Component and returned unchanged by getToolBar.
    toolBar = new JButton("Plugin Button");
  }

  /**
   * @see com.dorvaza.o3.plugin.O3BrowserPlugin#o3DataChanged(com.dorvaza.o3.plugin.basic.O3DimensionData)
   */
  public void o3DataChanged(O3DimensionData odd) {
  }

  /**
   * @see com.dorvaza.o3.plugin.O3BrowserPlugin#o3DrilledTo(dorvaza.o3.schema.Member, com.dorvaza.o3.plugin.basic.O3DimensionData)
   */
  public void o3DrilledTo(Member nm, O3DimensionData odd) {
  }

  /**
   * @see com.dorvaza.o3.plugin.O3BrowserPlugin#o3DrilledTop(com.dorvaza.o3.plugin.basic.O3DimensionData)
   */
  public void o3DrilledTop(O3DimensionData odd) {
  }

  /**
   * @see com.dorvaza.o3.plugin.O3BrowserPlugin#getToolBar()
   */
  public Component getToolBar() {
    return toolBar;
  }

  /**
   * @see com.dorvaza.o3.plugin.O3BrowserPlugin#getMainComponent()
   */
  public Component getMainComponent() {
    return mainComponent;
  }

  /**
   * @see com.dorvaza.o3.plugin.basic.O3BasicPlugin#init(java.lang.String, java.lang.String, com.dorvaza.o3.plugin.O3ViewModel)
   */
  public void init(String id, String definition, O3ViewModel mh)
      throws O3PluginException {
    
  }

  /**
   * @see com.dorvaza.o3.plugin.basic.O3BasicPlugin#getAttribute(java.lang.String)
   */
  public Object getAttribute(String s) {
    // No attributes are stored, so callers get null for any key.
    return null;
  }

}
