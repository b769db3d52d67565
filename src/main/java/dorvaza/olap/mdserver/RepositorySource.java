/*
 * Data source over a RepositoryResolver that reads, writes and removes repository resources and
 * opens local cubes. A resource whose name has a registered ContentHandler is read and written by
 * that handler. All others are Java-serialized as a ResourceInfo followed by the element: store
 * writes them in that order, and getInfo and lookup read them back in that order. getHyperCube
 * opens the cube, registers the login and bundles it with a resource provider and any plugins
 * found beside the cube.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.o3.plugin.info.PluginInfo;
import com.dorvaza.o3.plugin.info.PluginInfoLoader;

import dorvaza.olap.mdclient.ContentHandler;
import dorvaza.olap.mdm.AccessReqHolder;
import dorvaza.olap.mdm.CompactObjectOutputStream;
import dorvaza.olap.mdm.Cube2;
import dorvaza.olap.mdm.CubeDefInputStream;
import dorvaza.olap.mdm.InfoElement;
import dorvaza.olap.mdm.MdmException;
import dorvaza.olap.mdm.MdmStateException;
import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.olap.mdm.ResourceInfo;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.query.LocalHyperCube;
import dorvaza.util.env.AccessReq;
import dorvaza.util.log.Log;
import dorvaza.util.storage.RepositoryIS;
import dorvaza.util.storage.RepositoryResolver;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class RepositorySource implements DataSource {

    protected RepositoryResolver repRes ;
    
    public RepositorySource(RepositoryResolver repRes) {
        this.repRes = repRes ;
    }

    public String getName() {
        return "LocalSource" ;
    }
    
    public boolean supports(java.lang.String protocol) {
        return this.repRes.supports(protocol) ;
    }
    
    public boolean exists(AccessReq areq, SName name) throws IOException {
        return this.repRes.exists(areq, name.getURL()) ;
    }

    public ResourceInfo getInfo(AccessReq areq, SName name) throws IOException, ClassNotFoundException {
    	ContentHandler ch = Resolver.getContentHandler(name);
    	RepositoryIS ris = repRes.getInputStream(areq, name.getURL()) ;
    	if(ch != null) {
    		return ch.readInfo(name, ris);
    	} else {
    		// Reads only the first object, the info header written by store, and leaves the
    		// element unread.
    		ObjectInputStream ois = new CubeDefInputStream(ris) ;
    		Object obj = ois.readObject() ;
    		ois.close() ;
    		return (ResourceInfo) obj;
    	}
    }

    public Object lookup(AccessReq areq, SName name) throws IOException, ClassNotFoundException {
    	ContentHandler ch = Resolver.getContentHandler(name);
        InputStream istr = this.repRes.getInputStream(areq, name.getURL());
        if(ch != null) {
        	InfoElement elem = ch.readContent(name, istr);
        	istr.close();
            return elem;
        } else {
            ObjectInputStream ois = new CubeDefInputStream(istr) ;
            Object obj = ois.readObject() ;
            // A leading ResourceInfo, or null, is taken as the header: the next object is the
            // element, and it gets the info attached if it is an InfoElement. Otherwise the first
            // object itself is returned.
            if(obj instanceof ResourceInfo || obj == null) {
                ResourceInfo info = (ResourceInfo) obj ; 
                obj = ois.readObject() ;
                if(obj instanceof InfoElement) {
                    ((InfoElement) obj).setInfo(info) ;
                }
            }
            ois.close() ;
            return obj ;
        }
    }

    public void store(AccessReq areq, InfoElement obj) throws IOException {
        ObjectInfo info = (ObjectInfo) obj.getInfo() ;
        dorvaza.o3.schema.SName sname = info.getSName() ;
    	ContentHandler ch = Resolver.getContentHandler(sname);
        OutputStream ostr = this.repRes.getOutputStream(areq, sname.getURL()) ;
        if(ch != null) {
        	ch.writeContent(obj, sname, ostr);
            ostr.close();
        } else {
            // Header first, element second; lookup and getInfo depend on this order.
            ObjectOutputStream oos = new CompactObjectOutputStream(ostr) ;
            oos.writeObject(obj.getInfo()) ;
            oos.writeObject(obj) ;
            oos.close() ;
        }
    }
    
    public void remove(AccessReq areq, SName name) throws IOException {
        this.repRes.remove(areq, name.getURL()) ;
    }

    public HyperCube getHyperCube(AccessReq areq, SName name, boolean cacheMD) throws MdmException {
        try {
            // Fails with MdmException if the cube cannot be opened, and with MdmStateException if
            // the login is refused. IO and class-loading errors are wrapped in MdmException.
            Cube2 cube = Cube2.openCube(areq, name.getURL()) ;
            if(cube == null) {
                throw new MdmException("Unable to open the cube") ;
            } 
            AccessReqHolder aholder = new AccessReqHolder(areq) ;
            if(!cube.registerLogin(aholder)) {
                throw new MdmStateException("Login failed") ;
            }
            LocalHyperCube lhc = new LocalHyperCube(cube, aholder, name) ;
            return new HyperCube(lhc, new O3ResourceProviderLocal(name.getURL(), null), loadPlugins(repRes, areq, name.getURL()) ) ;
        } catch(IOException ioe) {
            throw new MdmException(ioe) ;
        } catch(ClassNotFoundException cnfe) {    
            throw new MdmException(cnfe) ;
        }
    }
    
    public static PluginInfo[] loadPlugins(RepositoryResolver repRes, AccessReq areq, String cubeName) {
		String plgName ;
		// The plugin file sits beside the cube. "sales.cube" drops its four-character "cube"
		// suffix to leave "sales.", then gets "plugins", giving "sales.plugins". Any other name,
		// such as "sales", gets ".plugins" appended.
		if(cubeName.toUpperCase().endsWith(".CUBE")) {
			plgName = cubeName.substring(0, cubeName.length()-4) + "plugins";
		} else {
			plgName = cubeName + ".plugins";
		}
		
		// A missing file returns null silently; other IO errors are logged at debug level and also
		// return null.
		try {
			plgName = RepositoryResolver.makeUrlString(plgName);
			InputStream is = repRes.getInputStream(areq, plgName);
			PluginInfo[] plugins = PluginInfoLoader.loadPlugins(is);
			is.close();
			return plugins ;
		} catch (FileNotFoundException fnf){
			// OK, el archivo no existe
		} catch (IOException ex) {
			Log.debug("Exception trying to open plugins file: " + plgName);
			Log.debug(ex);
		}
		return null;
	}

}
