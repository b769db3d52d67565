/*
 * Standalone app that opens an OLAP cube and logs what the source helper reads from it. The steps
 * run in this order: initialize a BrowserLauncher, take its program frame, start the "O3Browser"
 * program instance on that frame, then build an O3SourceHelper on the same frame and ask it to
 * open a cube. When the cube-opened callback fires, the view is captured and the concept options,
 * method parameter options and view are logged.
 */
package com.dorvaza.scorecard.editor.edf.logic.test;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.scorecard.editor.edf.logic.O3SourceHelper;
import com.dorvaza.scorecard.editor.edf.logic.OpeningListener;
import com.dorvaza.scorecard.editor.edf.logic.SourceException;

import dorvaza.o3.browser.BrowserLauncher;
import dorvaza.o3.browser.BrowserProgramInstance;
import dorvaza.olap.app.O3App;
import dorvaza.util.log.Log;

/**
 * Clase que testea la conexion y secuencialidad de una fuente de Ollap3
 */
public class SourceTester extends O3App {
  
  protected String getPropertiesFileName() {
    return "O3BSCGenerator.properties";
  }

  protected int getModuleIdentifier() {
    return 0;
  }
  /**
   * Needs no setup and always reports success.
   */
  public boolean init() {
    return true;
  }

  public void run() {
    Log.debug("Start test...");
    
    //Instancio el navegador para que se conecte...
    BrowserLauncher browserLauncher = new BrowserLauncher();
    browserLauncher.init();
    GProgramFrame gProgramFrame = browserLauncher.getGProgramFrame();
    // The cast assumes the "O3Browser" instance registered in the frame's model is a
    // BrowserProgramInstance.
    BrowserProgramInstance browserInstance = (BrowserProgramInstance) gProgramFrame.getGProgramModel().getProgramInstance("O3Browser");
    browserInstance.startProgram(gProgramFrame);
    
    //Creo el O3SourceHelper y abro el cubo del file sistema...
    final O3SourceHelper o3Helper = new O3SourceHelper(gProgramFrame);
    // The listener only acts on opening. A SourceException raised while capturing or reading is
    // logged and not rethrown.
    o3Helper.openCube(new OpeningListener() {
      public void cubeOpened(Object aoOpenedCube) {
        Log.debug("cubeOpened!!");
        try {
          o3Helper.captureView();
          Log.debug("Dimensions: " + o3Helper.getConceptOptions().toString());
          Log.debug("Measures: " + o3Helper.getMethodParamOptions().toString());
          Log.debug("View: " + o3Helper.getView());
          
        } catch (SourceException seE) {
          Log.debug(seE);
        }
      }
      // Closing the cube is ignored.
      public void cubeClosed(Object aoClosedObj) {
        
      }
    });
    
    
    Log.debug("Test finalized");
  }
  
  
}
