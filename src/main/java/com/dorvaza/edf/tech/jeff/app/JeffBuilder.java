/*
 * Gives the launcher one program instance, a JeffProgramInstance made by createProgramInstances,
 * and serves as that instance's builder too. Installing the instance hands it the frame, where its
 * session is later looked up and stored. No frame, menu bar, toolbar or actions come from here.
 */
package com.dorvaza.edf.tech.jeff.app;

import com.dorvaza.app.gclient.GBuilder;
import com.dorvaza.app.gclient.GLauncher;
import com.dorvaza.app.gclient.GMenuBar;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GToolBar;
import com.dorvaza.app.gclient.InstanceBuilder;

/**
 * Builds the "jeff" program instance of a frame described in a launcher XML
 * (&lt;instance instanceName="jeff" builderClass="com.dorvaza.edf.tech.jeff.app.JeffBuilder"/&gt;);
 * it has no frame, menus, toolbars or actions of its own.
 */
public class JeffBuilder implements GBuilder, InstanceBuilder {

  private JeffProgramInstance instance;

  public void init(GLauncher launcher) {
  }

  public int getProgramInstancesCount() {
    return 1;
  }

  /**
   * The index is ignored; before createProgramInstances has run this returns null.
   */
  public GProgramInstance getProgramInstance(int index) {
    return instance;
  }

  public void createProgramInstances() {
    instance = new JeffProgramInstance();
  }

  public void initProgramInstances() {
  }

  public GProgramFrame createFrame() {
    return null;
  }

  public GMenuBar createMenuBar(GProgramFrame frame) {
    return null;
  }

  public GToolBar createToolBar(GProgramFrame frame) {
    return null;
  }

  public void loadActions(GProgramFrame frame) {
  }

  public InstanceBuilder getInstanceBuilder(int index) {
    return this;
  }

  /**
   * The cast holds because this builder only ever makes JeffProgramInstance objects; without this
   * frame, getSessionContext on the instance would have nowhere to look for or keep "edfSession".
   */
  public void installInstance(GBuilder builder, GProgramFrame frame, GProgramInstance programInstance) {
    ((JeffProgramInstance) programInstance).setFrame(frame);
  }
}
