/*
 * Launches an external builder script as a child process for one cube and server URL, optionally
 * passing extra settings through a temporary key=value file. The static initializer reads the
 * script path, log directory and working directory from Context properties, with defaults under
 * the application's bat and log folders, and quotes the script path. runBuilderProcess gets the
 * argument array from buildCommandArray, starts the process in workDir, and starts two
 * OutputConsumer threads that copy its stdout and stderr into the log. It then either waits for
 * the exit code or returns 0 after a fixed pause.
 */
package dorvaza.olap.mdserver.agent;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;

import dorvaza.util.ArrayUtilities;
import dorvaza.util.Constants;
import dorvaza.util.log.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class O3BuilderAgent {

    private static String builderPath;
    private static String logDir;
    private static String workDir;
    private static String[] builderEnv;

    static {
		builderPath = Context.getProperty("o3.builder", ContextUtils.getFullPath("bat" + Constants.FILE_SEPARATOR + "builder.bat"));
		logDir = Context.getProperty("o3.dir.log", ContextUtils.getFullPath("log" + Constants.FILE_SEPARATOR));
        workDir = Context.getProperty("o3.builder.dir", ContextUtils.getFullPath("bat"));
		builderEnv = new String[]{"BUILDER_FROM_SERVER=true"};
		// Quotes the path unless it already starts with a quote, so C:\a b\builder.bat becomes
		// "C:\a b\builder.bat".
		if (!builderPath.startsWith("\"")) {
		    builderPath = "\"" + builderPath + "\"";
		}

    }

    /**
	 * Ejecuta el proceso builder. Si synchronous es true, espera su finalización
	 * y devuelve el código de salida; si no, devuelve 0 tras una breve espera.
     */
    public static int runBuilderProcess(String url, String cubeName, Properties builderParams, boolean synchronous) throws O3CubeAgentException {

		try {
		    Runtime rt = Runtime.getRuntime();
		    String[] command = buildCommandArray(url, cubeName, builderParams);
		    File curDir = new File(workDir);
		    // A non-null environment array replaces the inherited one, so the child sees only
		    // BUILDER_FROM_SERVER=true.
		    Process process = rt.exec(command, builderEnv, curDir);
		    if (process == null) {
				throw new O3CubeAgentException("Can't create the runtime process. Unknown error");
		    }
		    Log.debug("Process started, working directory : " + workDir);

		    // Both pipes are drained on their own threads so that a child filling an unread pipe
		    // buffer cannot block and keep waitFor from returning.
		    Thread t1 = new Thread(new OutputConsumer(process.getInputStream()));
		    Thread t2 = new Thread(new OutputConsumer(process.getErrorStream()));
		    t1.start();
		    t2.start();

		    if (synchronous) {
				Log.debug("Waiting for process finalization");
				int rc = process.waitFor();
				Log.debug("Process execution finished, exit value: " + rc);
	 		    return process.exitValue();
			} else {
				// In asynchronous mode the child keeps running after this method returns 0, and
				// its outcome is not checked; the drain threads keep logging its output.
				Thread.sleep(5000);
	 		    return 0;
			}
		} catch (IOException e) {
		    throw new O3CubeAgentException("Can't create the runtime process. " + e.getMessage(), e);
		} catch (InterruptedException e) {
		    throw new O3CubeAgentException("Can't create the runtime process. " + e.getMessage(), e);
		}
	}

    /**
     * Builds the argument vector; a Properties object is accepted because it is a Map. Each entry
     * is cast to String, so a non-String key or value throws ClassCastException. For cube Sales,
     * URL u and one parameter, the result is five elements: quoted path, "-cube=Sales", -debug,
     * -cfg=<temp file>, u; with null parameters -cfg is left out and there are four.
     */
    private static String[] buildCommandArray(String url, String cubeName, Map builderParams)
		throws IOException, O3CubeAgentException {
		File fileParams = null;
		if (builderParams != null) {
			// The temporary file is named cubeParams…cfg and is removed when the JVM exits, not
			// when the builder finishes.
			fileParams = File.createTempFile("cubeParams", ".cfg");
			fileParams.deleteOnExit();
			FileWriter writerParams = new FileWriter(fileParams);
			PrintWriter pw = new PrintWriter(writerParams);
			for (Iterator iter = builderParams.entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();
				pw.print((String) entry.getKey()); pw.print("="); pw.println((String) entry.getValue());
			}
			pw.close();
		}
        String[] ret = null;
	    if (builderParams != null) {
			ret = new String[5];
			ret[0] = builderPath;
			ret[1] = "\"-cube=" + cubeName + "\"";
			ret[2] = "-debug";
			ret[3] = "-cfg=" + fileParams.getAbsolutePath();
			ret[4] = url;
	    } else {
			ret = new String[4];
	   	    ret[0] = builderPath;
			ret[1] = "\"-cube=" + cubeName + "\""; //nombre del cubo
			ret[2] = "-debug";
			ret[3] = url;
		}
	    // The full array is printed only at verbose level 6.
	    if (Log.getVerboseLevel() == 6) {
	        ArrayUtilities.printArray("Builder Command Line", ret);
	    }
	    return ret;
    }

    /**
     * Joins path, -debug, URL, cube name and log file path into one string and logs it.
     */
    private static String buildCommandLine(String url, String cubeName) {

		StringBuffer buff = new StringBuffer(builderPath);
		buff.append(" -debug ");
		buff.append(url);
	    buff.append("\" -cube=");
	    buff.append(cubeName + "\"");
    	buff.append("\" -logfile=");
        buff.append(resolveLogPath("builder.log") + "\"");
	    Log.debug("Builder Command Line: " + buff.toString());
	    return buff.toString();
    }

    private static void deleteLogFile(String logFile) {

		try {
		    // The boolean result of delete is ignored, so the notice is logged only when an
		    // exception is thrown.
		    new File(resolveLogPath(logFile)).delete();
	    } catch (Exception e) {
	        Log.notice("No se pudo borrar el archivo de log: " + resolveLogPath(logFile));
        }
    }

    /**
     * Plain concatenation, so logDir must end with a separator; the default does, giving for
     * example log/ + builder.log.
     */
    private static String resolveLogPath(String logFile) {
		return logDir + logFile;
    }

    static class OutputConsumer implements Runnable {

	    private InputStream stream;

        public OutputConsumer(InputStream stream) {
		    this.stream = stream;
    	}

    	/**
    	 * Logs each line at notice level until end of stream, which comes when the child closes
    	 * the pipe; a null stream is skipped and read errors are logged, not rethrown.
    	 */
    	public void run() {
	    	try {
	    		if (stream != null) {
		    		InputStreamReader streamReader = new InputStreamReader(stream);
	    			BufferedReader bufferedReader = new BufferedReader(streamReader);
		    		String line = "";
			    	while ((line = bufferedReader.readLine()) != null) {
						Log.notice(line);
			    	}
			    	bufferedReader.close();
				}
	    	} catch (Exception e) {
				Log.debug(e);
				Log.error("Errors during process output consuming: " + e.getMessage());
	    	}
    	}
    }
}
