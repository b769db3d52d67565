package com.dorvaza.scorecard.editor.edf.logic;

import dorvaza.util.log.Log;

import javax.swing.SwingUtilities;

/**
 * Abstract Indicator listener to force listener to be processed in the Swing thread.
 * The only method the inheritors need to implement is indicatorEventImpl
 */
public abstract class AbstractIndicatorListener implements IndicatorListener {
  /**
   * Runs the handler at once on the event thread, otherwise queues it there, so indicatorEventImpl
   * always runs on the Swing thread. Queued calls run later, not before this returns.
   */
  public void indicatorEvent(final IndicatorEvent evt) {

    if (SwingUtilities.isEventDispatchThread()) {
      indicatorEventImpl(evt);
    } else {
      try {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            indicatorEventImpl(evt);
          }
        });
      } catch (Exception eAll) {
        Log.debug(eAll);
      }
    }
  }

  public abstract void indicatorEventImpl(final IndicatorEvent evt);

}
