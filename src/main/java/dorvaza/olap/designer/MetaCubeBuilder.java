/*
 * Runs cube verification and cube building through the inherited MetaSupplier execution, with a
 * CubeBuilderSupplier installed as its supplier. Each call writes its inputs into the single
 * CubeBuilderRequest created in the constructor, assigns it to the inherited request and then
 * calls execute; the blocking variants pass false and the Async variants pass true. Results are
 * read afterwards from the inherited result field.
 */
package dorvaza.olap.designer;

import dorvaza.olap.mdm.CubeDef;
import dorvaza.olap.mdm.CubeInfo;
import dorvaza.olap.mdm.ISGroup;
import dorvaza.olap.meta.MetaSupplier;

public class MetaCubeBuilder extends MetaSupplier
  implements CubeBuilder
{
  private CubeBuilderRequest cubeBuilderRequest;
  private ISGroup buildIS;

  public MetaCubeBuilder(Object owner)
  {
    // The owner argument is not used; only the supplier and the reusable request are set up.
    setSupplier(new CubeBuilderSupplier());
    this.cubeBuilderRequest = new CubeBuilderRequest();
  }

  public boolean verify(CubeDef cubeDef, int executionOption)
  {
    this.cubeBuilderRequest.setCubeDef(cubeDef);
    this.cubeBuilderRequest.setType(CubeBuilderRequest.VERIFY);
    this.request = this.cubeBuilderRequest;
    // Blocks with the false flag and then reads the result, so the returned value reflects this
    // verification.
    super.execute(false, executionOption);

    return getVerifyResult();
  }

  public void verifyAsync(CubeDef cubeDef, int executionOption)
  {
    this.cubeBuilderRequest.setCubeDef(cubeDef);
    this.cubeBuilderRequest.setType(CubeBuilderRequest.VERIFY);
    this.request = this.cubeBuilderRequest;
    super.execute(true, executionOption);
  }

  /**
   * True only when the result is a Boolean whose value is true; a null or non-Boolean result gives
   * false.
   */
  public boolean getVerifyResult()
  {
    return (this.result != null) && ((this.result instanceof Boolean)) && ((Boolean)this.result).booleanValue();
  }

  public boolean build(CubeDef cubeDef, CubeInfo cubeInfo, String fileURL, int executionOption)
  {
    this.cubeBuilderRequest.setCubeDef(cubeDef);
    this.cubeBuilderRequest.setCubeInfo(cubeInfo);
    this.cubeBuilderRequest.setFileURL(fileURL);
    this.cubeBuilderRequest.setType(CubeBuilderRequest.BUILD);
    this.request = this.cubeBuilderRequest;
    super.execute(false, executionOption);

    // Unlike getBuildResult, any non-null result other than Boolean FALSE counts as success here.
    return (this.result != null) && !Boolean.FALSE.equals(this.result);
  }

  public void buildAsync(CubeDef cubeDef, CubeInfo cubeInfo, String fileURL, int executionOption)
  {
    this.cubeBuilderRequest.setCubeDef(cubeDef);
    this.cubeBuilderRequest.setCubeInfo(cubeInfo);
    this.cubeBuilderRequest.setFileURL(fileURL);
    this.cubeBuilderRequest.setType(CubeBuilderRequest.BUILD);
    this.request = this.cubeBuilderRequest;
    // Returns without a result; getBuildResult reads result later, once the asynchronous execution
    // has filled it.
    super.execute(true, executionOption);
  }

  public boolean getBuildResult()
  {
    return (this.result != null) && ((this.result instanceof Boolean)) && ((Boolean)this.result).booleanValue();
  }

  /**
   * Stored on the shared request, so it applies to the next verify or build that is executed.
   */
  public void setBuildIS(ISGroup group)
  {
    this.cubeBuilderRequest.setBuildIS(group);
  }
}
