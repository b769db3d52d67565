/*
 * Finds resources by category. Each public method picks a folder prefix, and some also add a file
 * extension. resolve then looks for a regular file under the base folder, falls back to the class
 * path, and returns a handle over a newly opened stream, which the caller must close.
 */
package com.dorvaza.edf.core.env.basic;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import com.dorvaza.edf.core.env.ResourceHandle;
import com.dorvaza.edf.core.env.ResourceResolver;

/**
 * Resolves resources under the "edf.home" folder, in the same category folders the jar resolver
 * uses ("task/", "form/", "metadata/"...); a resource missing there is taken from the class path.
 */
public class BasicResourceResolver implements ResourceResolver {

  private File baseDir;

  public BasicResourceResolver(String baseDir) {
    // A null base folder sends every lookup straight to the class path.
    this.baseDir = baseDir == null ? null : new File(baseDir);
  }

  private ResourceHandle resolve(String folder, String name, String resourceId) throws IOException {
    // Only one leading separator is dropped so the id stays relative to the folder; for example,
    // getTaskSpec("/orders") looks up "task/orders.tsk".
    if (resourceId.startsWith("/") || resourceId.startsWith("\\"))
      resourceId = resourceId.substring(1);
    String path = folder + resourceId;
    if (baseDir != null) {
      File file = new File(baseDir, path);
      // A directory with the same name does not match, so the lookup falls through to the class
      // path.
      if (file.isFile())
        return BasicResourceHandleFactory.createResourceHandle(name, new FileInputStream(file));
    }
    URL url = BasicResourceResolver.class.getClassLoader().getResource(path);
    // A resource missing from both places raises IOException; SessionContext.createTask turns this
    // into an EDFSecurityException.
    if (url == null)
      throw new IOException("Resource not found: " + path);
    InputStream in = url.openStream();
    return BasicResourceHandleFactory.createResourceHandle(name, in);
  }

  public ResourceHandle getCastorResource(String resourceId) throws IOException {
    return resolve("castor/", resourceId, resourceId);
  }

  public ResourceHandle getReportSpec(String resourceId) throws IOException {
    return resolve("report/", resourceId, resourceId);
  }

  public ResourceHandle getTaskSpec(String resourceId) throws IOException {
    return resolve("task/", resourceId + ".tsk", resourceId + ".tsk");
  }

  public ResourceHandle getIteratorSpec(String resourceId) throws IOException {
    return resolve("iterator/", resourceId, resourceId);
  }

  public ResourceHandle getMetadataSpec(String resourceId) throws IOException {
    return resolve("metadata/", resourceId + ".xml", resourceId + ".xml");
  }

  public ResourceHandle getFormSpec(String resourceId) throws IOException {
    return resolve("form/", resourceId + ".dfm", resourceId + ".dfm");
  }

  public ResourceHandle getContextResource(String resourceId) throws IOException {
    return resolve("context/", resourceId, resourceId);
  }

  public ResourceHandle getCursorResource(String resourceId) throws IOException {
    return resolve("cursor/", resourceId, resourceId);
  }

  public ResourceHandle getConfigResource(String resourceId) throws IOException {
    return resolve("config/", resourceId, resourceId);
  }

  public ResourceHandle getUserResource(String resourceId) throws IOException {
    // The empty prefix resolves the id directly under the base folder or at the class-path root.
    return resolve("", resourceId, resourceId);
  }
}
