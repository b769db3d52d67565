package com.dorvaza.scorecard.istore;

import com.dorvaza.app.IEnv;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.api.IStoreSession;
import com.dorvaza.istore.service.RemoteIStoreSessionFactory;

import dorvaza.o3.browser.BrowserProgramInstance;
import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.log.Log;

import java.awt.Frame;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

/**This class allows to obtain a session for BS istore logic.
 *
 */
public class BSIStoreResolver {

    /**
     * URI types passed to getIStoreSession; each selects the file and folder extensions used by
     * BSIStoreSessionWrapper.
     */
    public static final int DAT_URI = 0;
    public static final int DEF_URI = 1;
    public static final int MAP_URI = 2;
    
    private BSLocalIStoreSessionFactory localSessionFactory = null;
    private RemoteIStoreSessionFactory remoteSessionFactory = null;
    private ClientManager clientMngr = null;
    
    /**
     * Index 0 must stay "file": isLocal compares against SUPPORTED_SCHEMES[0].
     */
    private static final String[] SUPPORTED_SCHEMES = new String[] { 
      "file" ,
      "istore"
    };

    public static BSIStoreResolver getNewInstance(ClientManager clientMgr){
        return new BSIStoreResolver(clientMgr);
    }
        
    /**returns a new istore logic session
    */
    public IStoreSession getIStoreSession(String uri, int uriType, IEnv env) throws IStoreException  {
        return getIStoreSession(uri, uriType, (Frame)null, env);
    }

    /**returns a new istore logic session
    */
    public IStoreSession getIStoreSession(String uri, int uriType,  GProgramFrame mainframe, IEnv env) throws IStoreException {
      
        // In headless mode no frame is handed on, so the remote factory gets null even when a
        // program frame exists.
        Frame frame = 
          (BrowserProgramInstance.O3_HEADLESS_ENABLED) ?
             // when O3 engine runs in headless graphic mode, 
             //it must not deal with any GUI
             null :
               // if not we will gather the frame from the specified 
               //GUI Program engine to pass as to be a root for some
               //dynamic HMI interactions.
             AppUtilities.getFrame(mainframe);
        return getIStoreSession(uri,uriType,frame, env);
    }


    /**returns a new istore logic session
    */
    public IStoreSession getIStoreSession(String uri, int uriType,  Frame frame, IEnv env) throws IStoreException {

        if(uri==null) {
          Log.error("Can't create an IstoreSession from a null URI");
          return null;          
        }
        URI u = getURIFromString(uri);
        if( isLocal(u)){                        
            // If not a remote access, we use a local access
            File f = new File(u.getSchemeSpecificPart());
                     
            ensureLocalSessionFactory();
            
            // The local repository root is the file's parent directory; for "file:/tmp/x.bsDef"
            // the root is "/tmp" and the scorecard name is "x".
            IStoreSession istoreSession = localSessionFactory.getNewIStoreSession(f.getParent(), env);  
            String name = f.getName();
            String istoreName = (name.lastIndexOf('.')!=-1)?name.substring(0,name.lastIndexOf('.')):name;
            return new BSIStoreSessionWrapper(istoreSession, istoreName, true, uriType);
        } 
      
        // Remote session resource
        ensureRemoteSessionFactory();
        ensureRemoteSessionFactory();        
        IStoreSession iss = 
          remoteSessionFactory.getNewIStoreSession(frame, clientMngr, env);    
        
        if (iss == null) {
          return null;
        }
        
        String su = u.getSchemeSpecificPart();
        // The remote scorecard name is the text after the last '/'; for "istore:scorecard/x" it is
        // "x".
        String istoreName = su.substring(su.lastIndexOf('/')+1);
        
        return new BSIStoreSessionWrapper(iss, istoreName, false, uriType);
    }



    /**returns true if the supplied uri is local
    * @throws IStoreException on an invalid uri string
    */    
    public static boolean isLocalURI(String uri) throws IStoreException {
        if (uri == null){
            throw new IStoreException( "Null URI");
        }
        
        URI u = getURIFromString(uri);
        return isLocal(u);
    }



    /**returns true if the supplied uri is valid
    */    
    public static boolean isValidURI(String uri) {
        
        if (uri == null){
            Log.error( "Null URI");
            return false;
        }

        try{
            
            URI u = getURIFromString(uri);
            
        }
        catch(IStoreException ex){
            // invalid uri
            Log.error(ex.getMessage());
            return false;
        }
        return true;
    }

    

    // -----------------------------------------------------------------------------------------------
    //
    // P R I V A T E 
    //
    // -----------------------------------------------------------------------------------------------
    
    private static URI getURIFromString(String uri) throws IStoreException{
        
        // escape spaces in the URI
        uri = uri.replace('\\', '/');
        // Backslashes become slashes and spaces become "%20" before parsing, so Windows paths such
        // as "file:C:\a b\x.bsDef" parse as URIs.
        uri = uri.replaceAll(" ", "%20");
        Log.debug("BSIStoreResolver: resolving '"+uri+"'");        
        
        URI u;
        try{
            u = new URI(uri);
            checkValidScheme(u);
            
        } catch (java.net.URISyntaxException ue) {
            Log.debug("Invalid URI", ue);
            throw new IStoreException("Invalid URI",ue);
        } 
        
        return u;
    }
    
    /**check if the supplied uri scheme is supported by this factory
    */
    private static void checkValidScheme(URI u) throws IStoreException {
        
        String scheme; 
        scheme = u.getScheme(); 
        if (scheme == null){    
        	throw new IStoreException( "URI's scheme is null.");
        } 
        
        for (int i=0; i<SUPPORTED_SCHEMES.length; i++){
            if (SUPPORTED_SCHEMES[i].equals(scheme)){
                return;
            }
        }
        
        throw new IStoreException("URI's scheme not supported: '"+scheme+"'");
    }
    
    
    /**
     * Expects a URI already checked by getURIFromString, because a null scheme would throw here.
     */
    private static boolean isLocal(URI uri) {
        String scheme = uri.getScheme();
        return scheme.equals(SUPPORTED_SCHEMES[0]);
    }
      
  
    
    private void ensureRemoteSessionFactory(){
        // created on first use
        if(this.remoteSessionFactory==null){
          this.remoteSessionFactory = new RemoteIStoreSessionFactory();        
        }
    }
  
    private void ensureLocalSessionFactory(){
        // created on first use
        if(this.localSessionFactory==null) {
          this.localSessionFactory = new BSLocalIStoreSessionFactory();
        }
    }
  
    // hide default constructor
    private BSIStoreResolver(ClientManager cm) {
        this.clientMngr = cm; 
    }
    
    
    // -----------------------------------------------------------------------------------------------
    //
    //  M A I N 
    //
    // -----------------------------------------------------------------------------------------------
    
    // for basic test
    public static void main(String[] args) {
      
        String local = "file:/tmp/x.bsDef";
        String remote  = "istore:scorecard/x";
        
        try {
            System.out.println("local: " + local);
            System.out.println("remote: " + remote);
            URI ul = new URI(local);
            URI ur = new URI(remote);
            showURI(ul);
            showURI(ur);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        System.exit(0);
    }

    
    private static void showURI(URI uri){
        System.out.println("sch: "+"'"+uri.getScheme()+"'"
                           +", ssp: '"+uri.getSchemeSpecificPart()+"'"
                           +", fr: '"+uri.getFragment()+"'");
    }    
}
