/*
 * Writes up to four tab-separated profiling logs: cube-service totals, buffered audit records,
 * per-session stats and per-cache-entry access. The writing is done by one timer thread, whose
 * behaviour follows a state built from the server-active and server-suspended flags of the current
 * ProfilingConfigVO. setProfilingConfig must run before any timer or flag method, since those read
 * serverProfParams; it registers this object for property changes and then starts or wakes the
 * timer. While active, each frame appends to the permanent files; while active but suspended,
 * lines go to sibling .tmp files, and storageTmpLog records that they must be merged later. Once
 * neither suspended state holds, a separate storage thread appends each .tmp file to its permanent
 * file and deletes it. Writers are opened lazily, cached by log index, and nulled after closing so
 * that the next write reopens them.
 */
package dorvaza.olap.mdserver.log;

import com.dorvaza.app.ContextUtils;
import com.dorvaza.cs.Session;
import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.ServerImpl;
import com.dorvaza.cs.server.Service;
import com.dorvaza.cs.server.UnavailableServiceException;
import com.dorvaza.cs.server.stats.Stats;
import com.dorvaza.cs.server.stats.StatsSet;

import dorvaza.olap.mdserver.CacheEntry;
import dorvaza.olap.mdserver.CacheEntryClient;
import dorvaza.olap.mdserver.CubeService;
import dorvaza.olap.mdserver.CubeSessionImpl;
import dorvaza.olap.mdserver.ServerCache;
import dorvaza.olap.mdserver.SessionEntryClient;
import dorvaza.olap.mdserver.config.CubeVO;
import dorvaza.olap.mdserver.config.ProfilingConfigVO;
import dorvaza.util.DPT;
import dorvaza.util.log.Log;
import dorvaza.util.task.TaskContainer;
import dorvaza.util.task.TaskMonitor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProfilerService extends Service implements PropertyChangeListener {
    protected ServerImpl server;
    protected CubeService cubeService;
    protected ProfilingConfigVO serverProfParams;
    protected Stats stats;
    /**
     * Maps a cube name to its CubeProfDescriptor and is filled lazily by getCubeProfDescriptor,
     * which is synchronized on this service.
     */
    protected HashMap descriptors;
    /**
     * Open permanent writers by log index, from CUBE_SERVICE_LOG to CUBE_ACCESS_LOG. A null slot
     * means closed, and storeLogs or transferTemporaryLogs reopen it on demand.
     */
    protected LogWriter[] permanentLogs;
    /**
     * Writers for the .tmp siblings used while profiling is active but suspended. They are created
     * truncating the file, unlike permanent writers, which append.
     */
    protected LogWriter[] tmpLogs;
    /**
     * Set by startTimer when a running timer must pick up a new configuration. The timer thread
     * consumes it after its next wait and skips writing that frame.
     */
    protected boolean applyCommand = false;
    protected Thread timerThread;
    protected Thread storageThread;
    /**
     * Minimum frame length in seconds. A shorter configured time frame is raised to this value, so
     * a frame of 5 waits 10000 ms.
     */
    public static int MIN_SLEEP_TIME = 10;
    // Logs count
    private static int LOG_COUNT=4;
    // Logs index
    private static final int CUBE_SERVICE_LOG=0;
    private static final int AUDIT_LOG=1;
    private static final int SESSION_LOG=2;
    private static final int CUBE_ACCESS_LOG=3;
    // Último estado del profiling del servidor.
    private int profState;
    // Variables de estado.
    protected boolean storageTmpLog=false;
    /**
     * Shared by the timer thread, the storage thread and the config and property callbacks. It is
     * held while merging temporary files, while closing permanent writers in some paths, and while
     * recomputing profState together with storageTmpLog.
     */
    transient Object stateLock=new Object();
    /**
     * AuditStats records added by callers through getAuditStatsBuffer. writeLog drains them into
     * the audit log on each frame. Vector synchronizes each individual add.
     */
    protected Vector auditStatsBuffer;

    public ProfilerService(String name, ServerImpl serverImpl) {
        super(name);
        server = serverImpl;
        stats = new Stats();
        this.setAccepting(false);
        this.goToStatus(SRV_RUN, null);
        // Inicializo los permanentes logs.
        permanentLogs=new LogWriter[LOG_COUNT];
        // Inicializo los temporal logs.
        tmpLogs=new LogWriter[LOG_COUNT];
        // Inicializo el vector que contiene la marcas para escribir en auditoría.
        auditStatsBuffer=new Vector();
        descriptors=new HashMap();
    }
    /**
     * Returns the live Vector, not a copy, so anything added here appears in the next audit write.
     */
    public List getAuditStatsBuffer(){
        return auditStatsBuffer;
    }

    public void start() {
        // Obtengo el servicio Cube
        try {
            // The Cube service's cache supplies the figures for three of the four logs. If the
            // service is missing, a message is reported and cubeService stays null.
            cubeService = (CubeService) serviceContainer.getService("Cube");
        } catch (com.dorvaza.cs.server.UnavailableServiceException use) {
            DPT.abnormal("ProfilerService: Cube Service not found(Cube)");

        }

    }

    public synchronized StatsSet getStats(TaskMonitor tm) {
        stats.calcActualValues();
        return new StatsSet(name, stats);
    }

    /**
     * Returns the cached descriptor for the cube's name, creating it on first request. Later calls
     * with the same name get that same instance even when a different CubeVO is passed.
     */
    public synchronized CubeProfDescriptor getCubeProfDescriptor(CubeVO cube) {
        CubeProfDescriptor descriptor = (CubeProfDescriptor) descriptors.get(cube.getCubeName());
        if (descriptor == null) {
            descriptor = new CubeProfDescriptor(this, cube);
            descriptors.put(cube.getCubeName(), descriptor);
        }
        return descriptor;
    }

    public void refreshAllProfileDescriptors() {
        ArrayList cubeNames = new ArrayList();
        // The names are copied under the lock so that each refresh below runs without holding this
        // service's monitor.
        synchronized (this) {
            cubeNames.addAll(descriptors.keySet());
        }
        Log.debug("ProfilerService: Refreshing all cube profile descriptors");
        for (Iterator iter = cubeNames.iterator(); iter.hasNext(); ) {
            String cubeName = (String) iter.next();
            CubeProfDescriptor descriptor = (CubeProfDescriptor) descriptors.get(cubeName);
            if (descriptor != null) {
                Log.debug("ProfilerService: Refreshing cube profile descriptor for cube " + cubeName);
                descriptor.refresh();
            }
        }
    }

    /**
     * Recomputes profState from the config when the profiler group reports that either flag
     * changed; other properties are ignored. storageTmpLog is only ever switched on here, so a
     * pending merge is never dropped; only transferTemporaryLogs clears it.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("serverProfSuspend")) {
            synchronized (stateLock) {
                int oldState = profState;
                profState = getProfState();
                // Seteo el flag storageTmpLog:
                // si estaba activo lo mantengo activo, de lo contrario se activa
                // si el estado anterior escribía en los logs temporales.
                storageTmpLog = storageTmpLog || oldState == 3;

                Log.debug("ProfilerService: serverProfSuspend flag changed, storageTmpLog moved to: "
                        +
                        storageTmpLog);

            }
        }
        else if (evt.getPropertyName().equals("cubeProfActive")) {
            int oldState = profState;
            profState = getProfState();
            storageTmpLog = storageTmpLog || oldState == 3;

            Log.debug("ProfilerService: cubeProfActive flag changed, storageTmpLog moved to: "
                            + storageTmpLog);
        }
    }

    /**
     * Requires setProfilingConfig to have run, since serverProfParams is dereferenced. The notify
     * ends the timer's current wait early so the new state applies at once. In the active state
     * that early wake also writes a frame. Entering the monitor blocks until the timer thread is
     * inside a wait.
     */
    public void setServerProfSuspend(boolean _serverProfSuspend){
        this.serverProfParams.setSrvProfSuspended(_serverProfSuspend);
        if(timerThread != null){
            synchronized (timerThread) {
                timerThread.notify();
            }
        }
    }

    public ProfilingConfigVO getProfilingConfig(){
        return serverProfParams;
    }

    /**
     * Trims the path, turns each '/' into the platform separator, and expands a leading
     * $INSTALL_DIR$ with the home path. For example, "$INSTALL_DIR$/logs/audit.log" on Windows
     * becomes the home path followed by "\logs\audit.log". A null input gives null.
     */
    public static String proccessFileName(String filename){
        if(filename == null)return null;
        filename = filename.trim().replace('/',File.separatorChar);
        if(filename.startsWith("$INSTALL_DIR$")){
            filename = ContextUtils.getHomePath() + filename.substring("$INSTALL_DIR$".length());
        }
        return filename;
    }

    protected Session getNewSession(ClientImpl clientImpl, Object object, TaskContainer taskContainer) throws RemoteException {
        return null;
    }

    void applyProfilingConfig() {
        startTimer();
    }

    /**
     * storageTmpLog is set from the state held before this call, so temporary output written under
     * the previous settings still gets merged. Only after that does profState follow the new
     * flags.
     */
    void setProfilingConfig(ProfilingConfigVO _serverProfParams) {
        this.serverProfParams = _serverProfParams;
        synchronized (stateLock) {
            storageTmpLog = storageTmpLog || profState == 3;
            profState = getProfState();
        }
        if (_serverProfParams.getProfilerGroup() != null) {
            _serverProfParams.getProfilerGroup().addPropertyChangeListener(this);
        }
        applyProfilingConfig();
    }


    boolean isCubeProfActive() {
        return serverProfParams.isCubeProfActive();
    }

    /**
     * If a timer is already running, this flags applyCommand and wakes it. Otherwise a timer is
     * started only when server profiling is active, so an inactive config leaves no thread until a
     * later call finds it active.
     */
    private void startTimer() {
        if (timerThread != null) {
            applyCommand = true;
            synchronized (timerThread) {
                timerThread.notify();
            }
        }
        else {
            if (isSrvProfActive()) {
                timerThread = new Thread(new TimerFrame());
                timerThread.start();
            }
        }
    }

    // Merge the logs.
    private void transferTemporaryLogs() {
        String tmpLogFileName;
        String originalLogFileName;
        // Holds stateLock for the whole merge, so profState updates and the locked writer closes
        // in other threads wait until it ends.
        synchronized(stateLock){

            for (int i= LOG_COUNT -1; i >= 0; i--) {

                try {
                    originalLogFileName = getLogFileName(i);
                    originalLogFileName = proccessFileName(originalLogFileName);
                    // Swaps the extension for "tmp", so "logs/audit.log" becomes "logs/audit.tmp".
                    // A name with no dot yields just "tmp", because lastIndexOf returns -1 and the
                    // kept prefix is empty.
                    tmpLogFileName = originalLogFileName.substring(0, originalLogFileName.lastIndexOf('.')+1) + "tmp";
                    // Si existe el archivo temporal hago todo el copiado, borrado y eliminación de estructuras.
                    File file = new File(tmpLogFileName);
                    if (file.exists()) {
                        BufferedReader br = new BufferedReader(new FileReader(tmpLogFileName));
                        String line = br.readLine();
                        // Si no esta inicializado el log permanente debe inicializarlo, porque el servicio del profiling puede que
                        // comenzara a trabajar mientras el log se encontraba vacío.
                        if (permanentLogs[i] == null) {
                            // erase false opens the permanent file in append mode, so merged lines
                            // follow whatever the file already holds.
                            createLog(false, i, originalLogFileName);
                        }
                        while (line != null) {
                            writeLine(permanentLogs[i], line);
                            line = br.readLine();
                        }
                        // Si el servicio para el profiling esta inactivo entonces simplemente borro la estructura y cierro el archivo.
                        if (getProfState() == ProfilerGroup.INACTIVE_STATE || !isLogActive(i))
                        {
                            closeLog(permanentLogs[i]);
                            permanentLogs[i] = null;
                        }
                        // cierro el temporal
                        closeLog(tmpLogs[i]);
                        br.close();
                        // lo borro
                        deleteLog(tmpLogs[i]);
                        // Nulling the slot makes the next suspended frame create a fresh,
                        // truncated .tmp file.
                        tmpLogs[i] = null;
                    }
                    else {
                        Log.notice("Temporary file " + tmpLogFileName + " not found.");
                    }
                }
                catch (FileNotFoundException fnfe) {
                    Log.debug(fnfe);
                    Log.notice("The temporary file not found.");
                }
                catch (IOException ioe) {
                    Log.debug(ioe);
                    Log.warning("Can't transfer the temporary files to the original files");
                }
            }
            // Cleared even when some logs failed to transfer, because each failure is caught per
            // log above.
            storageTmpLog = false;
        }

    }

    /**
     * Any index other than CUBE_SERVICE_LOG, AUDIT_LOG or SESSION_LOG falls through to the
     * cube-access file name.
     */
    private String getLogFileName(int i) {
        String logName;
        switch (i) {
            case CUBE_SERVICE_LOG:
                logName = getCubeServiceProfFileName();
                break;
            case AUDIT_LOG:
                logName = getAuditProfFileName();
                break;
            case SESSION_LOG:
                logName = getSessionProfFileName();
                break;
            default:
                logName = getCubeAccessProfFileName();
        }
        return logName;
    }

    /**
     * Uses the same index mapping as getLogFileName, but for the per-log enable flags.
     */
    private boolean isLogActive(int i) {
        boolean logActive;
        switch (i) {
            case CUBE_SERVICE_LOG:
                logActive = isCubeServiceProfActive();
                break;
            case AUDIT_LOG:
                logActive = isAuditProfActive();
                break;
            case SESSION_LOG:
                logActive = isSessionProfActive();
                break;
            default:
                logActive = isCubeAccessProfActive();
        }
        return logActive;
    }

    /**
     * Starts a merge thread only when the field is null. TemporalStorage resets the field when it
     * finishes, which allows the next merge.
     */
    private void startTemporalStorage() {
        if (storageThread == null) {
            storageThread = new Thread(new TemporalStorage());
            storageThread.start();
        }
    }

    private void storePermanentLogs() {
        storeLogs(false);
    }

    private void storeTemporaryLogs() {
        storeLogs(true);
    }

    /**
     * When storeTemporaly is true, the .tmp writers receive all four logs whatever their
     * individual flags. Permanent writes go only to enabled logs, and disabled logs have their
     * permanent writer closed. Indexes run from CUBE_ACCESS_LOG down to CUBE_SERVICE_LOG, and an
     * IOException on one log is logged without stopping the rest.
     */
    private void storeLogs(boolean storeTemporaly) {
        String logName;
        String tmpLogName;
        for (int i= LOG_COUNT -1; i >= 0; i--) {
            try {
                // Se escribe si el log esta activo o si se guarda en el log temporal.
                if (isLogActive(i) || storeTemporaly) {
                    // traigo el nombre del log permanente.
                    logName = getLogFileName(i);
                    // Uses the raw configured name, and createLog expands it afterwards. For
                    // example, "$INSTALL_DIR$/logs/session.log" gives
                    // "$INSTALL_DIR$/logs/session.tmp".
                    tmpLogName = (storeTemporaly) ? logName.substring(0, logName.lastIndexOf('.')+1) + "tmp" : logName;
                    // Si necesito guardar el log permanente se lo paso, caso contrario el temporal.
                    // Si necesito el permanente me fijo si esta inicializado de lo contrario lo inicializo, si necesito el temporal el mismo procedimiento.
                    if ((storeTemporaly && tmpLogs[i] == null) || (!storeTemporaly && permanentLogs[i] == null)) {
                        // A writer is created only for an empty slot. A temporary writer truncates
                        // an existing file, while a permanent one appends.
                        createLog(storeTemporaly, i, tmpLogName);
                    }
                    writeLog(i, storeTemporaly);
                }
                else
                {
                    // Si no esta el servicio activo cierro el archivo permanente y borro la estructura.
                    synchronized(stateLock){
                        closeLog(permanentLogs[i]);
                        permanentLogs[i] = null;
                    }
                }
            }
            catch (IOException ioe) {
                Log.debug(ioe);
                Log.error("Can't store the log");
            }
        }

    }

    /**
     * Builds the lines for one log index and sends them to the permanent or temporary writer.
     * Every index except AUDIT_LOG reads from cubeService.
     */
    private void writeLog(int i, boolean storeTemporaly) {
        Iterator iter;
        StringBuffer entry;
        ServerCache cache;
        CubeSessionImpl tmpSession;
        CacheEntry cacheEntry;

        switch (i){
            case CUBE_SERVICE_LOG:
                // Writes one line per frame: date, time, total sessions and total used cache,
                // separated by tabs.
                cache = cubeService.getCache();
                entry = new StringBuffer();
                entry.append(DateUtilities.getCurrentDate());
                entry.append("\t");
                entry.append(DateUtilities.getCurrentTime());
                entry.append("\t");
                entry.append(cache.getTotalNumSessions());
                entry.append("\t");
                entry.append(cache.getTotalUsedCache());
                writeLine(!storeTemporaly ? permanentLogs[i] : tmpLogs[i], entry.toString());
                break;
            case AUDIT_LOG:
                AuditStats stats;
                // Iterates over a copy so callers can keep adding to the live Vector during the
                // write. The live buffer is cleared afterwards.
                Vector clonedAuditBuffer = (Vector)auditStatsBuffer.clone();
                iter = clonedAuditBuffer.iterator();
                while(iter.hasNext()){
                    stats = (AuditStats)iter.next();
                    writeLine(!storeTemporaly ? permanentLogs[i] : tmpLogs[i], stats.toString());
                }
                auditStatsBuffer.clear();
                break;
            case SESSION_LOG:
                cache = cubeService.getCache();
                entry = new StringBuffer();
                iter = cache.getUsedEntries();
                while (iter.hasNext()){
                    cacheEntry = (CacheEntry)iter.next();
                    // beforeRead and afterRead bracket each access to the entry. The finally block
                    // runs afterRead even when an inactive entry is skipped with continue.
                    cacheEntry.beforeRead();
                    try{
                        if(!cacheEntry.isActive()){
                            continue;
                        }
                        for(Iterator iterE = cacheEntry.getEntryClients().iterator() ; iterE.hasNext();){
                            CacheEntryClient entryClient = (CacheEntryClient)iterE.next();
                            if(entryClient instanceof SessionEntryClient){
                                tmpSession = ((SessionEntryClient)entryClient).getSession();
                                if(tmpSession == null) continue;
                                SessionStats tmpSessionStats = tmpSession.getSessionStats();
                                if(tmpSessionStats == null) continue;
                                writeLine(!storeTemporaly ? permanentLogs[i] : tmpLogs[i],tmpSessionStats.toString());
                                // Only the session's time-frame counters are reset after writing,
                                // so each line covers activity since the previous frame while the
                                // history totals keep growing.
                                tmpSessionStats.reset();
                            }
                        }
                    }finally{
                        cacheEntry.afterRead();
                    }
                }
                break;
            default:
                // Writes one line per active cache entry: date, time, entry name, attached
                // sessions, the first database definition's name (empty when the cube defines
                // none) and the cube definition name.
                iter = cubeService.getCache().getUsedEntries();
                while (iter.hasNext()){
                    cacheEntry = (CacheEntry)iter.next();
                    entry = new StringBuffer();
                    try{
                        cacheEntry.beforeRead();
                        if(!cacheEntry.isActive()){
                            continue;
                        }
                        entry.append(DateUtilities.getCurrentDate());
                        entry.append("\t");
                        entry.append(DateUtilities.getCurrentTime());
                        entry.append("\t");
                        entry.append(cacheEntry.getName());
                        entry.append("\t");
                        entry.append(cacheEntry.getAttachedSessions());
                        entry.append("\t");
                        entry.append(cacheEntry.getCube().getCubeDef().getDBList().numberOfDBDefs() > 0 ? cacheEntry.getCube().getCubeDef().getDBList().getDBDef(0).getName() : "");
                        entry.append("\t");
                        entry.append(cacheEntry.getCube().getCubeDef().getName());
                        writeLine(!storeTemporaly ? permanentLogs[i] : tmpLogs[i], entry.toString());
                    }finally{
                        cacheEntry.afterRead();
                    }
                }
                break;
        }

    }

    /**
     * Flushes after every line, so each entry reaches the file as soon as it is written. A null
     * writer drops the line with a warning.
     */
    private synchronized void writeLine(LogWriter writer, String line) {
        if (writer != null) {
            writer.println(line);
            writer.flush();
        }
        else {
            Log.warning("Can't write the line at the specified path.");
        }
    }

    private void closePermanentLogs() {
        closeLogs(false);
    }


    private void closeTemporaryLogs() {
        closeLogs(true);
    }

    /**
     * Closes every writer of one kind and nulls its slot, so the next store opens the file again,
     * possibly under a changed configured name.
     */
    private void closeLogs(boolean removeTemporal) {
        for (int i = LOG_COUNT - 1; i >= 0; i--) {
            if (removeTemporal) {
                closeLog(tmpLogs[i]);
                tmpLogs[i] = null;
            }
            else {
                closeLog(permanentLogs[i]);
                permanentLogs[i] = null;
            }
        }

    }

    private void closeLog(LogWriter writer) {
        if (writer != null) {
            writer.close();
        }

    }

    /**
     * Removes the file at the path the writer recorded. transferTemporaryLogs calls this only
     * after closing that writer.
     */
    private void deleteLog(LogWriter writer) {
        if (writer != null) {
            File file = new File(writer.path);
            if (file.delete()) {
                Log.notice("Deleting temporary file: " + writer.path);
            }
            else {
                Log.warning("Can't delete the temporary file: " +
                        writer.path);
            }
        }
    }

    /**
     * erase selects both the slot and the mode: true stores a truncating writer in tmpLogs, false
     * an appending one in permanentLogs. Missing parent directories are created first. A null
     * path, a bare name with no parent directory, or a failed mkdirs raises IOException, as can
     * opening the file itself.
     */
    private void createLog(boolean erase, int i, String filePath) throws IOException{
        if (filePath == null) {
            throw new IOException("Can't create the file, the path is null");
        }
        // Se crea el path completo.
        String fullPath = proccessFileName(filePath);
        // Se obtiene el path del directorio que contiene el archivo.
        String dir = new File(fullPath).getParent();
        if (dir == null) {
            throw new IOException("Can't create the file, the parent path is null");
        }
        File dirF = new File(dir);
        if (!dirF.exists()) {
            if (!dirF.mkdirs()) {
                throw new IOException("Can't create the file: " + fullPath);
            }
        }
        LogWriter result = new LogWriter(fullPath, !erase);

        if (erase) {
            tmpLogs[i] = result;
        }
        else {
            permanentLogs[i] = result;
        }
    }

    private boolean isCubeServiceProfActive() {
        return serverProfParams.isCubeServiceProfActive();
    }

    private boolean isCubeAccessProfActive() {
        return serverProfParams.isCubeAccessProfActive();
    }

    private boolean isSessionProfActive() {
        return serverProfParams.isSessionProfActive();
    }

    private boolean isAuditProfActive() {
        return serverProfParams.isAuditProfActive();
    }

    private String getCubeServiceProfFileName() {
        return serverProfParams.getCubeServiceProfFileName();
    }

    private String getCubeAccessProfFileName() {
        return serverProfParams.getCubeAccessProfFileName();
    }


    private String getSessionProfFileName() {
        return serverProfParams.getSessionProfFileName();
    }

    private String getAuditProfFileName() {
        return serverProfParams.getAuditProfFileName();
    }


    private boolean isSrvProfActive() {
        return serverProfParams.isSrvProfActive();
    }

    private int getProfTimeFrame() {
        return serverProfParams.getTimeFrame();
    }


    /**
     * Transforma la información de los dos flag's en un entero que sirve de estado.
     */
    private int getProfState() {
        return ProfilerGroup.getState(serverProfParams.isSrvProfActive(), serverProfParams.isSrvProfSuspended());
    }

    // PrintWriter que recuerda la ruta del archivo en el que escribe.
    private static class LogWriter extends PrintWriter {
        /**
         * Kept so that deleteLog can remove the file after the writer is closed.
         */
        String path;

        LogWriter(String path, boolean append) throws IOException {
            // append false truncates any existing file at the path.
            super(new FileWriter(path, append));
            this.path = path;
        }
    }

    /**
     * Runs one merge of temporary logs on its own thread, then clears storageThread so that a
     * later merge can start.
     */
    private class TemporalStorage implements Runnable{
        private final ProfilerService service;

        private TemporalStorage()
        {
            service = ProfilerService.this;
        }
        public void run() {
            synchronized(service.storageThread){
                Log.notice("Transferring the temporary log to the permanent log.");
                transferTemporaryLogs();
                Log.notice("Transference OK.");
                service.storageThread = null;
            }
        }
    }
    /**
     * The timer loop that performs all periodic writes. It runs for the life of the service, since
     * it never leaves its loop and timerThread is never reset.
     */
    private class TimerFrame implements Runnable {
        private final ProfilerService service;

        private TimerFrame()
        {
            service = ProfilerService.this;
        }
        public void run() {
            int frameTime;
            // Holds the thread's own monitor throughout. Each wait releases it, and that is when
            // startTimer and setServerProfSuspend can enter to notify.
            synchronized (service.timerThread) {
                while (true) {
                    try {
                        // The state is re-read on every iteration, so a flag change takes effect
                        // at the top of the next loop.
                        int state = getProfState();
                        // The merge is deferred until neither suspended state holds, so temporary
                        // files are not appended while they are still being written.
                        if(service.storageTmpLog && state != ProfilerGroup.ACTIVE_SUSPENDED_STATE && state != ProfilerGroup.INACTIVE_SUSPENDED_STATE){
                            // Called on every iteration while the flag stays set;
                            // startTemporalStorage ignores the call while a merge is still
                            // recorded.
                            startTemporalStorage();
                        }
                        switch (state) {
                            case ProfilerGroup.INACTIVE_STATE:
                                // Cerrar.
                                synchronized(service.stateLock){
                                    // Closing under stateLock keeps this from interleaving with a
                                    // merge. The thread then waits until it is notified.
                                    closePermanentLogs();
                                }
                                service.timerThread.wait();
                                break;
                            case ProfilerGroup.ACTIVE_STATE:
                                // escribir los datos.
                                frameTime = getProfTimeFrame();
                                // Converts the frame length from seconds to milliseconds, with
                                // MIN_SLEEP_TIME as the floor. A frame of 5 waits 10000 ms; a
                                // frame of 60 waits 60000 ms.
                                service.timerThread.wait(frameTime < MIN_SLEEP_TIME ? MIN_SLEEP_TIME * 1000 :
                                        frameTime * 1000);
                                // A wake caused by startTimer skips this frame's write and closes
                                // the writers, so the next frame reopens the files under the new
                                // configuration.
                                if (!service.applyCommand) {
                                    storePermanentLogs();
                                }
                                else {
                                    closePermanentLogs();
                                    service.applyCommand = false;
                                }
                                break;
                            // While suspended, the permanent files are released and each frame is
                            // written to the .tmp siblings instead. A wake from startTimer only
                            // clears applyCommand and leaves the temporary writers open.
                            case ProfilerGroup.ACTIVE_SUSPENDED_STATE:
                                // Escribir en el archivo temporal
                                closePermanentLogs();
                                frameTime = getProfTimeFrame();
                                service.timerThread.wait(frameTime < MIN_SLEEP_TIME ? MIN_SLEEP_TIME * 1000 :
                                        frameTime * 1000);
                                if (!service.applyCommand) {
                                    storeTemporaryLogs();
                                }
                                else {
                                    service.applyCommand = false;
                                }
                                break;
                            default:
                                // INACTIVE_SUSPENDED_STATE and any other value produce no output
                                // and wait for a notify.
                                service.timerThread.wait();
                                break;
                        }
                    }
                    catch (InterruptedException ie) {
                        // Interrupts and all other exceptions are only logged, so the loop keeps
                        // running.
                        Log.debug(ie);
                     }
                    catch (Exception e) {
                        Log.debug(e);
                    }
                }
            }

        }
    }
}
