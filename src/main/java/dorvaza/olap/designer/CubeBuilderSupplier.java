/*
 * Runs a CubeBuilderRequest. A verify request finalizes and checks the cube definition. A build
 * request compiles it through ErrorText, checks the building information-system group, then saves
 * and closes the resulting cube. Each finished branch reports its outcome to the task Monitor as a
 * TaskFinishEvent with a localized message. The request, file URL and cube info are kept in fields
 * so that saveCube can attach the cube info after execute has read the request.
 */
package dorvaza.olap.designer;

import dorvaza.olap.mdm.CubeDef;
import dorvaza.olap.mdm.CubeInfo;
import dorvaza.olap.mdm.Cube2;
import dorvaza.olap.mdm.ErrorInfo;
import dorvaza.olap.mdm.ErrorText;
import dorvaza.olap.mdm.MdmException;
import dorvaza.olap.meta.Supplier;
import dorvaza.util.DPT;
import dorvaza.util.I18N;
import dorvaza.util.env.AccessReqGUI;
import dorvaza.util.log.Log;
import dorvaza.util.task.Monitor;
import dorvaza.util.task.TaskFinishEvent;

import java.beans.PropertyVetoException;
import java.io.IOException;

import javax.swing.JFrame;

public class CubeBuilderSupplier implements Supplier {
  private static transient I18N resources = DesignerLauncher.resources;
  protected String fileURL;
  protected CubeBuilderRequest req;
  protected CubeInfo cubeInfo;

  public CubeBuilderSupplier() {
  }

  /**
   * Any param that is not a request yields null. Verify returns a Boolean; build returns null on
   * an IS or compile error, and otherwise returns saveCube's Boolean.
   */
  public Object execute(Object param) throws IOException, MdmException, PropertyVetoException {
    if (param instanceof CubeBuilderRequest) {
      req = (CubeBuilderRequest) param;

      CubeDef cd = req.getCubeDef();
      fileURL = req.getFileURL();
      cubeInfo = req.getCubeInfo();

      switch (req.type) {
        case CubeBuilderRequest.VERIFY:
          // endDefinition runs first, and the short-circuit skips verify when finalizing fails.
          if (!cd.endDefinition() || !cd.verify()) {
            Monitor.log(new TaskFinishEvent(false, 1,
                resources.getString("VerifyCube.verifying.malformed")));
            return Boolean.FALSE;
          } else {
            Monitor.log(new TaskFinishEvent(true, 3,
                resources.getString("VerifyCube.verifying.finalizeOk")));
            return Boolean.TRUE;
          }
        case CubeBuilderRequest.BUILD:
          ErrorText et = new ErrorText(cd, fileURL);
          et.prepare();

          if (! et.checkIS(req.getBuildIS())) {
            Monitor.log(new TaskFinishEvent(false, 1,
                resources.getString("VerifyCube.verifying.malformed")));
            return null;
          } else {

            ErrorInfo ei = et.getError();
            // A non-zero code means compilation failed, and its text is reported as it is.
            if (ei.getCode() != 0) {
              Monitor.log(new TaskFinishEvent(false, 1, ei.toString()));
              return null;
            } else {
              return saveCube(et.getCube());
            }
          }
        default:
          // An unknown request type reaches DPT.abnormal here.
          DPT.abnormal();
      }
    }
    return null;
  }

  /**
   * A null cube counts as failure. Any exception while saving is caught, logged and turned into
   * false, so saving problems do not escape execute.
   */
  protected Boolean saveCube(Cube2 cube) {
    if (cube != null) {
      try {
        cube.setInfo(cubeInfo);
        // The GUI access request is given a new JFrame as its parent.
        cube.saveCube(new AccessReqGUI(new JFrame()));
        cube.close();
        Log.trace(resources.getString("CubeBuilderSupplier.notice.saveOk"));
        Monitor.log(new TaskFinishEvent(true, 3,
            resources.getString("CubeBuilderSupplier.notice.cubeBuilded")));
        return new Boolean(true);
      } catch (Exception e) {
        Monitor.log(new TaskFinishEvent(false, 1,
            resources.getString("CubeBuilderSupplier.error.saveError", e.toString())));
        Log.debug(e);
        return new Boolean(false);
      }
    }
    Monitor.log(new TaskFinishEvent(false, 1,
        resources.getString("CubeBuilderSupplier.error.saveErrorOne")));
    return new Boolean(false);
  }
}
