package dorvaza.util.log;

import com.dorvaza.app.ContextUtils;

import java.util.HashMap;

import org.apache.commons.logging.LogFactory;

/**
 * Manages cached set of named Ilog objects.
 * Uses commons.logging library as backend
 *
 * Uses ContextUtils to access system properties
 */
public class ILogFactory {
    /**
     * A map of cached Ilog objects
     */
    private static HashMap logCache = new HashMap();

    /**
     * Overrides commons.logging mechanism and always uses
     * static Log.getILog() object
     */
    private static boolean staticLogging =
        ContextUtils.getBooleanProperty("dorvaza.log.ilog.staticlog", false);

    /**
     * If Ilog object of the given class exists in cache, return it.
     * Otherwise return new one and save to cache
     */
    public synchronized static ILog getILog(Class type) {
        // Keyed by the class's fully qualified name, so it shares the cache entry with
        // getILog(type.getName()).
        return getILog(type.getName());
    }

    /**
     * If Ilog object with the given name exists in cache, return it.
     * Otherwise return new one and save to cache
     */
    public synchronized static ILog getILog(String name) {
        // With static logging set, the cache and commons-logging are bypassed and every name gets
        // the same shared ILog.
        if (staticLogging) {
            return Log.getILog();
        }

        ILog iLog = (ILog) logCache.get(name);

        if (iLog == null) {
            iLog = new ILog();
            // The level is set to 6 first, then replaced by the level derived from the
            // commons-logging log.
            iLog.setVerboseLevel(6);

            org.apache.commons.logging.Log commonsLog = LogFactory.getLog(name);
            iLog.setVerboseLevel(getLogLevel(commonsLog));
            iLog.addLogListener(new CommonsLogListener(commonsLog));
            // setVisible(false) is applied to every cached ILog, so output goes through the
            // commons-logging listener.
            iLog.setVisible(false);

            logCache.put(name, iLog);
        }

        return iLog;
    }

    /**
     * Clears cache and clears LogFactory
     */
    public synchronized static void releaseAll() {
        // ILog objects already handed out remain usable but are no longer returned; the next call
        // builds new ones.
        logCache.clear();
        LogFactory.releaseAll();
    }

    /**
     * Converts commons.logging object level to
     * Ilog verbose level
     */
    private static int getLogLevel(org.apache.commons.logging.Log commonsLog) {
        // Checks from most to least verbose, so the most detailed enabled level wins: debug
        // enabled gives 6 even if info is too.
        if (commonsLog.isTraceEnabled() || commonsLog.isDebugEnabled()) {
            return 6;
        } else if (commonsLog.isInfoEnabled()) {
            return 3;
        } else if (commonsLog.isWarnEnabled()) {
            return 2;
        } else if (commonsLog.isErrorEnabled()) {
            return 1;
        } else if (commonsLog.isFatalEnabled()) {
            return 0;
        } else {
            // Reached only when every level is disabled; the result 3 matches the info mapping.
            commonsLog.warn("Unknown commons-logging log level, returning NOTICE");
            return 3;
        }
    }

    /**
     * LogListener wrapper to redirect event to commons.logging objects
     */
    private static class CommonsLogListener implements LogListener {
        private org.apache.commons.logging.Log commonsLog;

        public CommonsLogListener(org.apache.commons.logging.Log commonsLog) {
            this.commonsLog = commonsLog;
        }

        public void log(LogEvent event) {
            // Inverse of getLogLevel: 0 fatal, 1 error, 2 warn, 3 and 4 info, 5 and 6 debug.
            switch (event.getKind()) {
                case 0:
                    commonsLog.fatal(event);
                    break;
                case 1:
                    commonsLog.error(event);
                    break;
                case 2:
                    commonsLog.warn(event);
                    break;
                case 3:
                case 4:
                    commonsLog.info(event);
                    break;
                case 5:
                case 6:
                    commonsLog.debug(event);
                    break;
                default:
                    // Kinds outside 0..6 are still logged, at fatal, so they are never lost.
                    commonsLog.fatal("UNKNOWN LOG LEVEL: " + event);
            }
        }

        public void terminate() {
            // do nothing
        }
    }
}
