package com.dorvaza.edf.core.env;

import java.io.IOException;

/**
 * Finds the framework's resources by category: task specs ("task/<id>.tsk"), form specs
 * ("form/<id>.dfm"), metadata ("metadata/<id>.xml"), and the other folders named by the methods.
 */
public interface ResourceResolver {

  public ResourceHandle getCastorResource(String resourceId) throws IOException;

  public ResourceHandle getReportSpec(String resourceId) throws IOException;

  /**
   * In BasicResourceResolver, task, form and metadata ids come without extension, and ".tsk",
   * ".dfm" or ".xml" is added.
   */
  public ResourceHandle getTaskSpec(String resourceId) throws IOException;

  public ResourceHandle getIteratorSpec(String resourceId) throws IOException;

  public ResourceHandle getMetadataSpec(String resourceId) throws IOException;

  public ResourceHandle getFormSpec(String resourceId) throws IOException;

  public ResourceHandle getContextResource(String resourceId) throws IOException;

  public ResourceHandle getCursorResource(String resourceId) throws IOException;

  public ResourceHandle getConfigResource(String resourceId) throws IOException;

  /**
   * In BasicResourceResolver, user ids have no category folder and are paths straight under the
   * base folder.
   */
  public ResourceHandle getUserResource(String resourceId) throws IOException;
}
