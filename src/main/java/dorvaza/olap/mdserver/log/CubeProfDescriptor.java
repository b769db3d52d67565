/*
 * Writes per-cube query profiling lines, switching between a permanent log and a temporary log
 * according to profiling state. log picks the target from the service-wide switch and the cube's
 * active and suspended flags: an active cube appends to the permanent file, and a suspended one
 * writes to a temporary file named like the permanent file but with the extension "tmp". As a
 * listener on the cube's parameters, it closes the permanent writer on each change and, after a
 * suspend change that marks a pending transfer, copies the temporary file into the permanent one.
 * writers[0] holds the permanent writer and writers[1] the temporary one, with null meaning
 * closed.
 */
package dorvaza.olap.mdserver.log;

import dorvaza.olap.mdserver.config.CubeVO;
import dorvaza.util.log.Log;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

public class CubeProfDescriptor implements PropertyChangeListener {
    private final static int STATE_SUSPENDED = 2;
    private final static int STATE_INACTIVE = 0;
    private final static int STATE_ACTIVE = 1;

	/**
	 * Set when a property change yields state 3 from ProfilerGroup.getState, and cleared only
	 * after a suspend change has run the transfer.
	 */
	private boolean pendingTransfer;
	private ProfilerService profilerService;
	private CubeVO cube;
	private FileLogWriter[] writers;

	CubeProfDescriptor(ProfilerService profilerService, CubeVO cube) {
		this.cube = cube;
		this.profilerService = profilerService;

		writers = new FileLogWriter[2];

		// Without server parameters no listener is registered, so this descriptor never reacts to
		// flag changes, though log still works.
		if (cube.getServerCubeParams() != null) {
			cube.getServerCubeParams().addPropertyChangeListener(this);
		} else {
			Log.debug("Cube profiling property change listener not installed");
		}
	}

	/**
	 * Only the permanent writer is closed; the next permanent write reopens it and reads the file
	 * name again.
	 */
	public void refresh() {
		closePermanentFile();
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("cubeProfActive")) {
			boolean oldActive = ((Boolean) (evt.getOldValue())).booleanValue();
			boolean newActive = ((Boolean) (evt.getNewValue())).booleanValue();
			// The state is computed from the old active flag and the current suspended flag.
			int transition =
				ProfilerGroup.getState(oldActive, cube.isCubeProfilingSuspended());
			pendingTransfer =
				pendingTransfer || transition == 3;
	
			refresh();
		} else if (evt.getPropertyName().equals("cubeProfSuspend")) {
			boolean oldSuspended = ((Boolean) (evt.getOldValue())).booleanValue();
			boolean newSuspended = ((Boolean) (evt.getNewValue())).booleanValue();
			int transition = ProfilerGroup.getState(cube.isCubeProfilingActive(), oldSuspended);
			pendingTransfer =
				pendingTransfer
					|| transition == 3;
	
			refresh();
	
	
			// The transfer is run only on a suspend change, so a pending flag set by an active
			// change waits for the next one.
			if (pendingTransfer) {
				tmpToPermanentFile();
				pendingTransfer = false;
			}
	
		}
	}

	/**
	 * Synchronized so concurrent queries do not interleave lines or open the same writer twice.
	 */
	public synchronized void log(CubeQueryStats stats) {
		switch (currentState()) {
			case STATE_ACTIVE :
				logPermanent(stats.toString());
				break;
			case ProfilerGroup.ACTIVE_SUSPENDED_STATE :
				closePermanentFile();
				logTemp(stats.toString());
				break;
			// Falls through to default, which does nothing more.
			case STATE_INACTIVE :
				closePermanentFile();
			default :
				break;
		}
	}

	public void closePermanentFile() {
		closeWriter(false);
	}
	
	public void tmpToPermanentFile() {
	    try {
	    	String permFilePath = ProfilerService.proccessFileName(getProfilingFileName());
	    	// The extension is replaced, e.g. "logs/cube.prof" becomes "logs/cube.tmp"; a name
	    	// without a dot gives lastIndexOf -1 and so just "tmp".
	    	String tmpFilePath =
	    		new StringBuffer().append(permFilePath.substring(0, permFilePath.lastIndexOf('.')+1)).append("tmp").toString();
	    			    	
			File tmpFile = new File(tmpFilePath);
			if (!tmpFile.exists()) {
				Log.notice("Profile Service: Temporary file "+tmpFilePath+" not found.");
				return;
			}

			BufferedReader reader = new BufferedReader(new FileReader(tmpFilePath));
			String line = reader.readLine();

			if (writers[0] == null) {
				openWriter(false, permFilePath);
			}

	    	Log.notice("Profile Service: Transferring the "+
	            cube.getCubeName() + " temporary log to the permanent log.");

	        while(line != null) {
	            writeLine(writers[0], line);
	            line = reader.readLine();
	        }
	
	        closePermanentFile();
			// The writer is saved before closeTmpFile nulls its slot, because deleteTmpFile needs
			// its path; when no temporary writer was open, w is null and nothing is deleted.
			FileLogWriter w = writers[1];
	        closeTmpFile();
	        reader.close();
	        deleteTmpFile(w);
	        Log.notice("Profile Service: Transference OK.");
	    } catch (FileNotFoundException e) {
	        Log.debug(e);
	        Log.notice("Profile Service: The temporary file not found.");
	    } catch (IOException e) {
	        Log.debug(e);
	        Log.notice("Profile Service: Unable to transfer the temporary files to the original files");
	    }
	}

	private void closeTmpFile() {
		closeWriter(true);
	}
	
	private void closeWriter(boolean tmpFile) {
		if ((!tmpFile) && (writers[0] != null)) {
			writers[0].close();
			writers[0] = null;
		} else if ((tmpFile) && (writers[1] != null)) {
			writers[1].close();
			writers[1] = null;
		}
	}

	/**
	 * Creates missing parent directories and throws IOException when the processed path or its
	 * parent is null or the directories cannot be made.
	 */
	private void openWriter(boolean tmpFile, String path) throws IOException {
		String realPath = ProfilerService.proccessFileName(path);
		if (realPath != null) {
			File f = new File(realPath);
			String parentPath = f.getParent();
			if (parentPath != null) {
				File parentDir = new File(parentPath);
				if (!parentDir.exists()) {
					if (!parentDir.mkdirs()) {
						throw new IOException("Profile Service: Unable to create the file: " + realPath);
					}
				}
				// the permanent log is appended to, the temporary one is overwritten
				FileLogWriter w = new FileLogWriter(new FileWriter(realPath, !tmpFile), realPath);
				if (tmpFile) {
					writers[1] = w;
				} else {
					writers[0] = w;
				}
			} else {
				throw new IOException("Profile Service: Unable to create the file, the parent path is null");
			}
		} else {
			throw new IOException("Profile Service: Unable to create the file, the path is null");
		}
	}
	 
	private void deleteTmpFile(FileLogWriter w) {
		if (w != null) {
			File tmpFile = new File(w.path);
			if (tmpFile.delete()) {
				Log.notice("Profile Service: Deleting the temporary file: " + w.path);
			} else {
				Log.warning("Profile Service: Unable to delete the temporary file: " + w.path);
			}
		}
	}
	    
	private void logPermanent(String line) {
		writeLog(line, false);
	}

	private void logTemp(String line) {
		writeLog(line, true);
	}

	/**
	 * Opens the target writer on first use; once open, it keeps writing there even if the
	 * configured file name later changes.
	 */
	private void writeLog(String line, boolean tmpFile) {
		String fPath = getProfilingFileName();

		if (tmpFile) {
			fPath =
				new StringBuffer().append(fPath.substring(0, fPath.lastIndexOf('.') + 1)).append("tmp").toString();
		}

		try {
			if ((!tmpFile && (writers[0] == null)) || (tmpFile && (writers[1] == null))) {
				openWriter(tmpFile, fPath);
			}

			FileLogWriter w = tmpFile ? writers[1] : writers[0];
			writeLine(w, line);
		} catch (IOException e) {
			Log.debug(e);
			Log.error("Profile Service: Unable to store the log");
		}
	}

	/**
	 * Flushes after each line so the file is complete up to the last query.
	 */
	private synchronized void writeLine(FileLogWriter writer, String line) {
		if (writer != null) {
			writer.println(line);
			writer.flush();
		} else {
			Log.warning("Profile Service: Unable to write the line at the specified path.");
		}
	}
	
	/**
	 * When the service-wide profiling switch is off, the cube's own flags are ignored.
	 */
	private int currentState() {
		if (!profilerService.isCubeProfActive()) {
			return STATE_INACTIVE;
		} else {
			return ProfilerGroup.getState(cube.isCubeProfilingActive(), cube.isCubeProfilingSuspended());
		}
	}
	
	private String getProfilingFileName() {
		return cube.getCubeProfilingFileName();
	}
	 	 	 	
	/**
	 * Keeps the path so the temporary file can be deleted after transfer.
	 */
	private class FileLogWriter extends PrintWriter {
		/** filename for the writer */
		String path;
		
		FileLogWriter(Writer writer, String path) {
			super(writer);
			this.path = path;
		}
	}
}
