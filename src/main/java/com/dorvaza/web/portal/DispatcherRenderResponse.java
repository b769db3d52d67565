/*
 * Render-phase response giving a portlet the output side of a request: content type, encoding, a
 * writer or byte stream, buffering and locale. It also offers include, which pulls the output of
 * another resource at a path into this response.
 */
package com.dorvaza.web.portal;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Locale;

public interface DispatcherRenderResponse extends DispatcherResponse {

  public void setContentType(String contentType);

  public String getCharacterEncoding();

  public PrintWriter getWriter() throws IOException;

  public OutputStream getOutputStream() throws IOException;

  public Locale getLocale();

  public void setBufferSize(int size);

  public int getBufferSize();

  public void flushBuffer() throws IOException;

  public boolean isCommitted();

  public void reset();

  public void include(String path,
                      DispatcherRenderRequest request,
                      DispatcherRenderResponse response) throws IOException;
}
