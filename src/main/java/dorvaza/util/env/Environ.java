package dorvaza.util.env;

import java.util.Vector;

/**
 *	Environ keeps the access info of each host.
 *	For an unknown FTP host the access info is asked to the user
 *
 */
public class Environ {
  
  /**
   * host and info are parallel lists; an entry's index in one matches its index in the other.
   */
  protected Vector host;
  
  protected Vector info;

  public Environ() {
    host = new Vector();
    info = new Vector();    
  }
  
  public void addAccessInfo(String host,  AccessInfo info) {
    // Duplicate hosts are appended; the lookup returns the first match.
    this.host.addElement(host);
    this.info.addElement(info);
  }
  
  public AccessInfo getAccessInfo(String serverIP, String protocol) {
    int index = host.indexOf(serverIP);
    if (index>=0) {
      return (AccessInfo)info.elementAt(index);  
    } else
    if (protocol.equals("ftp")) {
      FTPAccessInfo ai = new FTPAccessInfo();
      if (ai.edit(serverIP,protocol)) return ai;
    }
    return null;
  }
}
