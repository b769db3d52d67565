/*
 * Carries one verify or build job to CubeBuilderSupplier.execute: the cube definition, the job
 * type and, for builds, the target file URL, the cube info and the information-system group.
 */
package dorvaza.olap.designer;

import dorvaza.olap.mdm.CubeDef;
import dorvaza.olap.mdm.CubeInfo;
import dorvaza.olap.mdm.ISGroup;

public class CubeBuilderRequest {
  /**
   * These type values are the ones execute switches on; any other value reaches its default
   * branch.
   */
  public static final int VERIFY = 0;
  public static final int BUILD = 1;
  protected CubeDef def;
  protected int type;
  protected String fileURL;
  protected CubeInfo cubeInfo;
  /**
   * No constructor sets this; only setBuildIS does.
   */
  protected ISGroup buildIS;

  public CubeBuilderRequest(CubeDef def, CubeInfo cubeInfo, String fileURL, int type) {
    this.def = def;
    this.fileURL = fileURL;
    this.type = type;
    this.cubeInfo = cubeInfo;
  }

  public CubeBuilderRequest(CubeDef def, int type) {
    this(def, null, null, type);
  }

  /**
   * Defaults to a verify request with no definition; execute dereferences the definition, so
   * setCubeDef must be called first.
   */
  public CubeBuilderRequest() {
    this(null, VERIFY);
  }

  public void setCubeDef(CubeDef def) {
    this.def = def;
  }

  public CubeDef getCubeDef() {
    return this.def;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getType() {
    return this.type;
  }

  public void setFileURL(String fileURL) {
    this.fileURL = fileURL;
  }

  public String getFileURL() {
    return this.fileURL;
  }

  public void setCubeInfo(CubeInfo cubeInfo) {
    this.cubeInfo = cubeInfo;
  }

  public CubeInfo getCubeInfo() {
    return this.cubeInfo;
  }

  public void setBuildIS(ISGroup buildIS) {
    this.buildIS = buildIS;
  }

  public ISGroup getBuildIS() {
    return this.buildIS;
  }
}
