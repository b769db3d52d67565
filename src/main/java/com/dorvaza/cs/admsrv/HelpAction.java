/*
 * Shows a JavaHelp viewer at the intro page for the frame and loads the help set only when the
 * action is first used. The first call builds a HelpSet from a resource relative to this class,
 * then a DefaultHelpBroker with the help key enabled on the frame's root pane. Any failure is
 * logged, and helpLoaded is still set to true, so loading is not tried again.
 */
package com.dorvaza.cs.admsrv;

import dorvaza.util.log.Log;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.AbstractAction;
import javax.swing.JFrame;

public class HelpAction extends AbstractAction {
  JFrame frame;
  boolean helpLoaded = false;
  HelpBroker helpBroker;
  HelpSet helpSet;

  /**
   * If this is use, helpSet and helpBroker will be created when selecting the
   * action.
   */
  public HelpAction(JFrame frame) {
    this.frame = frame;
  }

  public void actionPerformed(ActionEvent evt) {
    // Demand Loading.
    if (!helpLoaded) {
      loadHelpSet(this.frame);
    }

    // helpBroker stays null when the help set failed to load, and then the action shows nothing.
    if (helpBroker != null) {
      helpBroker.setCurrentID(START_PAGE);
      helpBroker.setDisplayed(true);
    }
  }

  protected static final String START_PAGE = "admserver_intro";

  protected static final String DESIGNER_HELP_SET = "help/AdmServerHelp.hs";

  protected void getHelpBroker(JFrame frame) {
    if (helpSet != null) {
      helpBroker = new DefaultHelpBroker(helpSet);
      // Enables the help key on the frame's root pane so that it opens the same start page.
      helpBroker.enableHelpKey(frame.getRootPane(), START_PAGE, null);
    }
  }

  private void loadHelpSet(JFrame frame) {
    try {
      URL hsURL = null;
      ClassLoader loader = getClass().getClassLoader();
      URL commonHS = null;
      Log.debug("URL from Find=" + commonHS);
      if (commonHS == null) {
        commonHS = this.getClass().getResource(DESIGNER_HELP_SET);
      }
      if (helpSet == null) {
        hsURL = commonHS;
        helpSet = new HelpSet(loader, hsURL);
      }
    } catch (HelpSetException ee) {
      Log.trace("Cannot Load Help " + ee.getMessage());
      Log.debug(ee);
    } catch (Exception ee) {
      Log.trace("Cannot Load Help " + ee.getMessage());
      Log.debug(ee);
    }
    getHelpBroker(frame);
    // Set even after a failure, which makes loading a one-time attempt.
    helpLoaded = true;
  }
}
