/*
 * Creates local store sessions backed by a file repository rooted at a given directory. The root
 * comes either from the environment property "cfg_root_path" or from the caller; BSIStoreResolver
 * passes the parent directory of a "file" URI.
 */
package com.dorvaza.scorecard.istore;

import com.dorvaza.app.IEnv;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.api.IStoreSession;
import com.dorvaza.istore.api.IStoreSessionFactory;
import com.dorvaza.istore.local.IStoreLocalSession;
import com.dorvaza.istore.repository.config.spec.RepositoryConfig;
import com.dorvaza.istore.repository.impl.FileRepositoryImpl;

import java.awt.Frame;

/**Local Istore session creation logic
*/
public class BSLocalIStoreSessionFactory extends IStoreSessionFactory {
    
    public static final String REP_CFG_ROOT_PATH = "cfg_root_path";

    /**
     * The frame and client manager are not used; only the environment's root path matters.
     */
    public IStoreSession getNewIStoreSession(Frame frame, ClientManager client, IEnv env) throws IStoreException {      
      String repositoryRootPath = env.getProperty(REP_CFG_ROOT_PATH);
      return getNewIStoreSession(repositoryRootPath, env);
    }

    /**
     * For "file:/data/s.bsDat" the resolver passes "/data" here.
     */
    public IStoreSession getNewIStoreSession(String repositoryRootPath, IEnv env) throws IStoreException {
      
                final IEnv envFinal = env;
                
                final String repositoryRootPathFinal = repositoryRootPath;

                // A null root, such as the parent of a bare "file:s.bsDat", ends in an
                // IStoreException instead of a session.
                if(repositoryRootPathFinal!=null) {
                  RepositoryConfig systemRepositoryFileDef = 
                    new RepositoryConfig();
                  // uri based definition
                  systemRepositoryFileDef.setRoot(repositoryRootPathFinal);
                  
                  FileRepositoryImpl systemRepository = 
                    new FileRepositoryImpl(envFinal, systemRepositoryFileDef);    
                  
                  // Each call builds a new repository and session; none are cached here.
                  return new IStoreLocalSession(systemRepository);
                }
                else { 
               
                  // no root path configured
                  throw new IStoreException("Can't create the file repository."+
                                              " Root configuration is null");
                }         
    }           
}
