/*
 * Maps repository-relative paths onto files under a root directory and reads, writes and lists
 * them there. The configuration comes either from the caller or from an XML file, and the root is
 * derived from it with environment properties substituted, so one of the configuring constructors
 * or init must run before any path operation. Every path-taking operation except getEntry first
 * goes through resolveEntryPath, which rejects paths whose canonical form leaves the root.
 * Failures are logged with the resolved path but reported to callers as IStoreException carrying
 * the caller's original path.
 */
package com.dorvaza.istore.repository.impl;

import com.dorvaza.app.IEnv;
import com.dorvaza.app.IEnvUtils;
import com.dorvaza.app.PropertiesUtilities;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.common.IStoreConstants;
import com.dorvaza.istore.repository.api.IRepository;
import com.dorvaza.istore.repository.api.IRepositoryEntry;
import com.dorvaza.istore.repository.api.IRepositoryFilter;
import com.dorvaza.istore.repository.config.spec.RepositoryConfig;

import dorvaza.util.Constants;
import dorvaza.util.io.IOUtilities;
import dorvaza.util.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

/**
 * An implementation of {@link IRepository} for files from a filesystem
 * repository.
 */
public class FileRepositoryImpl implements IRepository, IStoreConstants {
    private RepositoryConfig config;
    private String root;

    //=======================================================================
    // Construction
    //=======================================================================

    public FileRepositoryImpl() {
    }

    /**
     * Uses the given configuration as is, or loads it from file when clientConfig is null.
     */
    public FileRepositoryImpl(IEnv env, RepositoryConfig clientConfig)
        throws IStoreException
    {
        configure(env, clientConfig);
    }

    /**
     * Initializes the file repository.
     */
    public void init(IEnv env) throws IStoreException {
        configure(env, null);
    }

    /**
     * Builds the entry without touching the filesystem, so the path need not exist; the encoding
     * is always UTF-8.
     */
    public IRepositoryEntry getEntry(String path) {
        return new FileRepositoryEntryImpl(path,"UTF-8");
    }

    public boolean exists(String path) throws IStoreException {
        boolean found;
        String realPath;

        Log.notice("Tests if this file already exists: " + path);
        // A path outside the root throws instead of returning false.
        realPath = resolveEntryPath(path);
        found = new File(realPath).exists();

        return(found);
    }

    public byte[] getBytes(String path) throws IStoreException {
        byte[] bytes;
        FileInputStream in;
        String resolvedPath;

        Log.notice("Reading bytes from: " + path);

        resolvedPath = resolveEntryPath(path);

        try {
            File dataFile = new File(resolvedPath);

            // The three checks run in order, so a missing file is reported before directory or
            // permission problems, each as its own IStoreException.
            if (!dataFile.exists()) {
                Log.error("FileRepository: Can't found the specified file : " + resolvedPath);
                throw new IStoreException("FileRepository: Can't found the specified file : " + path);
            }

            if (dataFile.isDirectory()) {
                Log.error("FileRepository: Can't read a directory : " + resolvedPath);
                throw new IStoreException("FileRepository: Can't read a directory : " + path);
            }

            if (!dataFile.canRead()) {
                Log.error("FileRepository: Can't read the specified file : " + resolvedPath);
                throw new IStoreException("FileRepository: Can't read the specified file : " + path);
            }

            in = new FileInputStream(resolvedPath);
            bytes = IOUtilities.getByteArray(in);
            in.close();
        }
        catch(Exception e){
            Log.debug(e);
            // IStoreExceptions raised by the checks above are rethrown unchanged so they are not
            // wrapped a second time; any other failure, such as an I/O error, is wrapped with its
            // message.
            if (!(e instanceof IStoreException) ) {
                Log.error("Can't get the byte array. Path: " + resolvedPath + ". Error: " + e.getMessage());
                throw new IStoreException("Can't get the byte array. Path: " + path + ". Error: " + e.getMessage(), e);
            }
            else{
                throw (IStoreException) e;
            }
        }

        return(bytes);
    }

    public void saveBytes(final String path, final byte[] bytes) throws IStoreException {
        File outFile;
        FileOutputStream out;
        String resolvedPath;

        // The byte count is logged before anything else, so bytes must not be null.
        Log.notice("Writing bytes to: " + path + ", bytes count: " + bytes.length);
        resolvedPath = resolveEntryPath(path);

        try {
            outFile = new File(resolvedPath);
            // A missing file gets its parent directories and then an empty file created first; an
            // existing file is kept and overwritten in full.
            if (!outFile.exists()) {
                File parent = outFile.getParentFile();

                if ((! parent.exists()) && ! parent.mkdirs()) {
                    Log.error("Can't create the file: " + resolvedPath);
                    throw new IStoreException("Can't create the file: " + path);
                }

                if(!outFile.createNewFile()){
                    Log.error("Can't create the file: " + resolvedPath);
                    throw new IStoreException("Can't create the file: " + path);
                }
            }
            else{
                Log.warning("Overwriten the file: " + resolvedPath);
            }

            if(!outFile.canWrite()){
                Log.error("Can't write to the file: " + resolvedPath);
                throw new IStoreException("Can't write to the file: " + path);
            }

            out = new FileOutputStream(outFile);
            out.write(bytes);
            out.close();
        }
        catch(Exception e){
            Log.debug(e);
            if (!(e instanceof IStoreException)) {
                Log.error("Can't write the byte array. Path: " + resolvedPath + ". Error: " + e.getMessage());
                throw new IStoreException("Can't write the byte array. Path: " + path + ". Error: " + e.getMessage(), e);
            }
            else{
                throw (IStoreException) e;
            }
        }
    }

    /**
     * Returns one entry when the path names a file; otherwise one entry per child of the
     * directory, in listFiles order, with no filtering.
     */
    public IRepositoryEntry[] list(final String path, IRepositoryFilter filter) throws IStoreException {
        int i, max;
        File packedFile;
        File [] filesToPack;
        String filePath,
               resolvedPath;
        IRepositoryEntry [] entries;

        Log.notice("Listing files of: " + path);
        Log.debug("Root path: " + root);

        resolvedPath = resolveEntryPath(path);
        packedFile  =  new File(resolvedPath);

        // The single entry keeps the caller's path unchanged rather than a resolved one.
        if(packedFile.isFile()){
            return new IRepositoryEntry [] { new FileRepositoryEntryImpl(path,"UTF-8") };
        }

        filesToPack = packedFile.listFiles();
        // listFiles yields null when the path is missing or not a directory, so that case produces
        // an empty array instead of an exception.
        max = (filesToPack == null) ? 0 : filesToPack.length;
        entries = new IRepositoryEntry [max];

        for(i = 0; i < max; i++){
            Log.debug("File's path: " + filesToPack[i].getPath());

            // Child paths are built from the request path, not the filesystem path, and
            // backslashes become forward slashes; for example "docs" with child "a.txt" gives
            // "docs/a.txt".
            filePath = path + '/' + filesToPack[i].getName();
            entries[i] = new FileRepositoryEntryImpl(filePath.replace('\\','/'),"UTF-8");
        }

        return entries;
    }

    public RepositoryConfig getRepositoryConfig() throws IStoreException {
        return config;
    }

    //======================================================================
    // Helpers
    //======================================================================

    /**
     * Loads the repository configuration file.
     */
    private void loadConfiguration(IEnv env) throws IStoreException {
        FileReader fileReader;
        IEnvUtils envUtils;

        envUtils = IEnvUtils.getInstance(env);
        // The istore.repository.cfgfile property wins; without it the default
        // config/istore/repositoryConfig.xml is resolved through the environment utilities.
        String cfgFile = env.getProperty("istore.repository.cfgfile", null) == null?
                envUtils.getFullPath("config/istore/repositoryConfig.xml") :
                    env.getProperty("istore.repository.cfgfile");

        Log.notice("Loading IStore repository configuration from: " + cfgFile + "...");

        try{
            fileReader = new FileReader(cfgFile);
            config = (RepositoryConfig) RepositoryConfig.unmarshal(fileReader);
            fileReader.close();
            Log.notice("IStore Repository configuration loaded OK. Repository root: " + root);
        }
        catch(Exception e){
            Log.debug("FileRepositoryImpl, can't load the repository configuration", e);
            Log.error("FileRepositoryImpl, can't load the repository configuration. Error: " + e.getMessage());
            throw new IStoreException("Can't load the repository configuration", e);
        }
    }

    /**
     * Only prefixes the separator constant when the path lacks a leading slash or backslash, then
     * prepends root; it does no normalisation, so ".." segments survive to resolveEntryPath.
     */
    private String resolvePath(String path){
        if (!path.startsWith("\\") && !path.startsWith("/")){
            path = Constants.FILE_SEPARATOR + path;
        }
        path = root + path;

        return path;
    }

    /**
     * Returns the non-canonical root-prefixed path for use, but decides acceptance on canonical
     * forms, so ".." segments and symbolic links are followed before the comparison.
     */
    private String resolveEntryPath(String path) throws IStoreException {
        String resolvedPath = resolvePath(path);
        String basePath;
        String targetPath;

        try {
            // Resolving the empty path yields the root plus a separator, whose canonical form is
            // the root directory itself.
            basePath = new File(resolvePath("")).getCanonicalPath();
            targetPath = new File(resolvedPath).getCanonicalPath();
        }
        catch (IOException e) {
            Log.error("FileRepository: Can't resolve the path: " + resolvedPath + ". Error: " + e.getMessage());
            throw new IStoreException("FileRepository: Can't resolve the path: " + path, e);
        }

        // Ending the base with a separator keeps a sibling such as "/database" from matching a
        // root of "/data".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        // Appending a separator to the target lets the root itself pass; for a root of "/data",
        // "../etc" becomes "/etc/", which does not start with "/data/" and is refused.
        if (!(targetPath + File.separator).startsWith(basePath)) {
            Log.error("FileRepository: The path is outside the repository root: " + resolvedPath);
            throw new IStoreException("FileRepository: The path is outside the repository root: " + path);
        }

        return resolvedPath;
    }

    private void configure(IEnv env, RepositoryConfig clientConfig)
        throws IStoreException
    {
        if (clientConfig == null) {
            loadConfiguration(env);
        } else {
            this.config = clientConfig;
        }

        // Must follow the config assignment above, since root is read from whichever configuration
        // was chosen.
        root = PropertiesUtilities.replaceProperties(config.getRoot(), env.getProperties());
    }

}
