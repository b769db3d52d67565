/*
 * Opens resources that sit beside a cube and creates view-model extensions for that cube, using
 * the cube URL and plugin context given at construction. Resources resolve only when the cube URL
 * uses the file protocol. Extensions are built by reflection, then initialised with the same cube
 * URL and context and started before being returned.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.o3.plugin.O3PluginExtensionContext;
import com.dorvaza.o3.plugin.O3VMEException;
import com.dorvaza.o3.plugin.O3ViewModelExtension;
import com.dorvaza.o3.plugin.O3ViewModelExtensionImpl;

import dorvaza.util.ExtendedURL;
import dorvaza.util.log.Log;
import dorvaza.util.storage.RepositoryResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The Class O3ResourceProviderLocal.
 */
class O3ResourceProviderLocal implements O3ResourceProvider {

	/** The extension context. */
	private O3PluginExtensionContext extensionContext;

	/**
	 * Instantiates a new o3 resource provider local.
	 *
	 * @param cubeURL the cube url
	 * @param o3PluginExtensionContext the o3 plugin extension context
	 */
	public O3ResourceProviderLocal(String cubeURL,O3PluginExtensionContext o3PluginExtensionContext) {
		this.cubeUrl=cubeURL;
		this.extensionContext=o3PluginExtensionContext;
	}
	
	/** The cube url. */
	private String cubeUrl;
	
	/* (non-Javadoc)
	 * @see dorvaza.olap.mdserver.O3ResourceProvider#getResourceAsStream(java.lang.String)
	 */
	public InputStream getResourceAsStream(String arg0) throws IOException {
		try{
            // The resource is looked up in the directory of the cube file: if the cube resolves to
            // /data/cubes/sales.cube, resource "dims.xml" opens /data/cubes/dims.xml.
            ExtendedURL extendedURL = new ExtendedURL(RepositoryResolver.makeUrlString(cubeUrl));

            if (extendedURL.getProtocol().equals("file")) {
    			String f=RepositoryResolver.getFile(extendedURL);
    			File file=new File(f);
    			 return new FileInputStream(new File(file.getParent(),arg0));
            }
    		
		}catch(Exception ex){
			Log.debug(ex);
			Log.error("Unable to get resource as stream. cubeURL=" + cubeUrl+ ", resource=" + arg0);
			return null;
		}
		// Reached only for non-file protocols; it sits outside the try, so this IOException
		// reaches the caller.
		throw new IOException("Unsupported resource as stream for url: " + cubeUrl);
		
	}

	/* (non-Javadoc)
	 * @see dorvaza.olap.mdserver.O3ResourceProvider#createExtension(java.lang.String, java.lang.Object)
	 */
	public O3ViewModelExtension createExtension(String extensionClass, Object param) throws O3VMEException {
		try {
            // The class needs a public no-argument constructor, since newInstance is used.
            Class cls = Class.forName(extensionClass);
            Object instance = cls.newInstance();
            if (!(instance instanceof O3ViewModelExtensionImpl)) {
                throw new O3VMEException("Invalid class: " + extensionClass
                        + ". The class must extend O3ViewModelExtensionImpl class");
            }
            O3ViewModelExtensionImpl ext = (O3ViewModelExtensionImpl) instance;
            ext.init(cubeUrl, param, this.extensionContext);
            ext.start();
            return ext;
		} catch (O3VMEException ex) {
            throw ex;
        } catch (Exception ex) {
        	Log.debug(ex);
            throw new O3VMEException("Unable to create extension: " + ex);
        }
	}


	/* (non-Javadoc)
	 * @see dorvaza.olap.mdserver.O3ResourceProvider#dispose()
	 */
	public void dispose() {		
	}

}
