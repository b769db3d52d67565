/*
 * Declares the contract for verifying and building a cube from a CubeDef. Each action has a
 * blocking form that returns success and an async form whose outcome is read later through
 * getVerifyResult or getBuildResult.
 */
package dorvaza.olap.designer;

import dorvaza.olap.mdm.CubeDef;
import dorvaza.olap.mdm.CubeInfo;
import dorvaza.olap.mdm.ISGroup;
import dorvaza.olap.meta.MetaObject;

public abstract interface CubeBuilder extends MetaObject {
  public abstract boolean verify(CubeDef def, int aspects);

  public abstract void verifyAsync(CubeDef def, int aspects);

  public abstract boolean getVerifyResult();

  public abstract boolean build(CubeDef def, CubeInfo cubeInfo, String dir, int aspects);

  public abstract void buildAsync(CubeDef def, CubeInfo cubeInfo, String dir, int aspects);

  public abstract boolean getBuildResult();

  public abstract void setBuildIS(ISGroup buildIS);
}
