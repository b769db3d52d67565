package com.dorvaza.scorecard.istore;

import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.api.IStoreSession;
import com.dorvaza.istore.repository.api.IRepositoryEntry;
import com.dorvaza.istore.repository.api.IRepositoryFilter;

import dorvaza.util.log.Log;

import java.util.List;

/**This implementation of IStoreSession is used as a "wrapper" around another
*IStoreSession, mapping paths to the storage location of a business scorecard.
*/
public class BSIStoreSessionWrapper implements IStoreSession{
 
    /**
     * completeBSName is the scorecard file name and bsFolder its companion folder; for "x" with
     * DEF_URI these are "x.bsDef" and "x_bsDef".
     */
    private String completeBSName;
    private String bsName;
    private String bsFolder;
    private IStoreSession session;
    private boolean local;
  
  
  /**Creates a new wrapper
  * @param s a IStoreSession to wrapp.
  * @param bsName the name of the current scorecard.
  * @param local set to true of the session in the <code>session</code> field is local.
  * @param type the scorecard type, one of the BSIStoreResolver URI types.
  */
  public BSIStoreSessionWrapper(IStoreSession s, String bsName, boolean local, int type){
    this.session = s;
    this.local = local;
    
    // set other properties
    String ext = getFileExtension(type);
    String dirExt = getFolderExtension(type);
    
    // An empty name yields an empty file name and folder, regardless of type.
    if(bsName.equals("")){
      completeBSName = "";
      bsFolder = "";
    }
    else{
      completeBSName = bsName + ext;
      bsFolder = bsName + dirExt;
    }
    this.bsName = bsName;
  }
  
  
  /**returns the content of the supplied IStoreSession resource relative uri
  */
  public byte[] get(String uri) throws IStoreException {
    // Resource URIs are resolved inside the scorecard folder, whereas list takes paths relative to
    // the base.
    return session.get(getRelativeRealPath(uri));
  }
  
  /**sets the content of the supplied IStoreSession resource relative uri
  */
  public void set(String uri, byte[] content) throws IStoreException {
    session.set(getRelativeRealPath(uri), content);
  }

  /**checks the existence of the supplied IStoreSession resource relative uri
  */
  public boolean exists(String uri) throws IStoreException {
    return session.exists(getRelativeRealPath(uri));
  }
  
  /**lists the contents of the supplied IStoreSession resource uri
  */
  public IRepositoryEntry[] list(String string, IRepositoryFilter repositoryFilter) throws IStoreException {
    return session.list(getRealPath(string),repositoryFilter);
  }
  
  /**closes this session
  */
  public void close() throws IStoreException {
    session.close();
  }
  
  public List getSecurityEnabledComponents() throws IStoreException {
    return session.getSecurityEnabledComponents();
  }

  
  /**returns the name of the associated business scorecard
  */
  public String getScorecardName(){
    return bsName;
  }
  
  /**returns the existence of the associated business scorecard
  */
  public boolean existsScorecard() throws IStoreException {
    Log.notice( "Exists '"+completeBSName+"' scorecard?");
    return session.exists(getRealPath(completeBSName));
  }

  /**returns the content of the associated business scorecard
  */
  public byte[] readScorecard() throws IStoreException {
    Log.notice( "Reading scorecard: '"+completeBSName+"'");
    return session.get(getRealPath(completeBSName));
  }

  /**sets the content of the associated business scorecard
  */
  public void writeScorecard(byte[] content) throws IStoreException {
    Log.notice( "Writing scorecard: '"+completeBSName+"'");
    session.set(getRealPath(completeBSName), content);
  }
  
  // remote paths are placed under the "scorecard" folder
  private String getRealPath(String relativeUnitPath){
    String real = "";
    if(local){
      real =  relativeUnitPath;
      Log.debug( "real path: "+real);
    }
    else{
      String bas = 
          bsName.equals("") ? "scorecard" : "scorecard/"+bsName;
        
      real = relativeUnitPath.equals("") ? bas : bas + "/" + relativeUnitPath;
      Log.debug( "real path: "+real);
    }
    return real;
  }
  
  private String getRelativeRealPath(String relativeUnitPath){
    // Prefixes the scorecard folder: "initiative/1.initiatives" with DAT_URI and name "x" becomes
    // "x_bsDat/initiative/1.initiatives" locally and
    // "scorecard/x/x_bsDat/initiative/1.initiatives" remotely.
    String real = getRealPath(bsFolder+"/"+relativeUnitPath);
    Log.debug( "relative path: "+real);
    return real;
  }

  
  private static String getFolderExtension(int type){
    String ext  = "";
    switch(type){
      case BSIStoreResolver.DAT_URI: ext = "_bsDat"; break;      
      case BSIStoreResolver.DEF_URI: ext = "_bsDef"; break;
      // Map scorecards have no folder suffix, so their folder name equals the scorecard name.
      case BSIStoreResolver.MAP_URI: ext = "";       break;
      default: Log.warning("Unknown scorecard type, return empty as folder extension");
    }
    return ext;
  }

  private static String getFileExtension(int type){
    String ext  = "";
    switch(type){
      case BSIStoreResolver.DAT_URI: ext = ".bsDat"; break;      
      case BSIStoreResolver.DEF_URI: ext = ".bsDef"; break;
      case BSIStoreResolver.MAP_URI: ext = ".bsMap"; break;
      default: Log.warning("Unknown scorecard type, return empty as file extension");
    }
    return ext;
  }

  
  // some unit checking
  public static void main(String args[]){
      BSIStoreSessionWrapper wl = 
      new BSIStoreSessionWrapper(null,"x",true,BSIStoreResolver.DEF_URI);
      BSIStoreSessionWrapper wr = 
      new BSIStoreSessionWrapper(null,"x",false,BSIStoreResolver.DEF_URI);
      
      String base = "";
      String l = wl.getRealPath(base);
      System.out.println("LOCAL Real path: '"+l+"'");
      String lr = wl.getRelativeRealPath(base);
      System.out.println("LOCAL Relative path: '"+lr+"'");
      
      String r = wr.getRealPath(base);
      System.out.println("REMOTE Real path: '"+r+"'");
      String rr = wr.getRelativeRealPath(base);
      System.out.println("REMOTE Relative path: '"+rr+"'");
  }
}
