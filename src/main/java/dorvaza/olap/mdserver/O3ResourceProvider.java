/*
 * Declares a provider that opens named resources as input streams, creates O3ViewModelExtension
 * instances from a name and an object, and can be disposed.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.o3.plugin.O3VMEException;
import com.dorvaza.o3.plugin.O3ViewModelExtension;

import java.io.IOException;
import java.io.InputStream;

public interface O3ResourceProvider {
  public InputStream getResourceAsStream(String paramString) throws IOException;
  
  public O3ViewModelExtension createExtension(String paramString, Object paramObject) throws O3VMEException;
  
  public void dispose();
}
