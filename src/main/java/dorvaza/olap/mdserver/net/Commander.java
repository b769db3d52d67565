/*
 * Serves one administrator connection: run reads the socket line by line, passes each line to
 * processCommand and writes the returned text back until the client closes its side. Commands act
 * only for a loopback peer and are matched by case-insensitive prefix: stop and wait_stop call the
 * admin service's shutdown, info returns the version label, and rebuild runs an agent class named
 * in a static table.
 */
package dorvaza.olap.mdserver.net;

import dorvaza.olap.app.VersionInfo;
import dorvaza.olap.mdserver.O3Service;
import dorvaza.util.log.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Hashtable;

/***********************************************************************
 * Handler for administrator commands
 * 
 ***********************************************************************/
public class Commander implements Runnable {
	
	public static String COMMAND_SERVER_STOP = "stop";
	public static String COMMAND_SERVER_WAIT_AND_STOP = "wait_stop";
	
	public static String COMMAND_SERVER_INFO = "info";

	public static String COMMAND_SERVER_REBUILD = "rebuild";
	
	public static int DEFAULT_SHUTDOWN_WAIT = 5;
	
	/**
	 * Maps a command word to the class name of the CommanderAgent that carries it out; only
	 * rebuild is registered.
	 */
	private static Hashtable commandClasses;
	
	static {
		commandClasses = new Hashtable();
		commandClasses.put(COMMAND_SERVER_REBUILD, "dorvaza.olap.mdserver.fuego.FuegoBuilder");
	}
	
    protected Socket socket;
    protected PrintWriter out;
    protected BufferedReader in;
    protected O3Service o3Service;
    
    public Commander(Socket socket, O3Service o3Service) throws IOException {
        this.socket = socket;
        // Auto-flush sends each println reply to the client at once.
        out = new PrintWriter(socket.getOutputStream(), true);
        in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        this.o3Service = o3Service;
    }

    public void run() {
    	String line;
        try {
            // readLine returns null once the client closes its output, which ends the loop.
            while ((line = in.readLine()) != null) {
            	// A null reply prints as the text null, so every command except info answers with
            	// that line.
            	out.println(processCommand(line));
            }
            out.close();
            in.close();
            socket.close();
        } catch (IOException e) {
        	System.out.println("Commander error: " + e.getMessage());
        	try {socket.close();} catch (Exception ex) {}
        	return;
        }
    }

    private String processCommand(String command) {
    	Log.notice("Command arrived: " + command);
    	// Logging happens before this check, so commands from other hosts are logged but ignored.
    	if (!socket.getInetAddress().isLoopbackAddress()) return null;
    	
    	if (command.toLowerCase().startsWith(COMMAND_SERVER_STOP)) {
    		shutdown(DEFAULT_SHUTDOWN_WAIT);
    		return null;
    	}

    	if (command.toLowerCase().startsWith(COMMAND_SERVER_WAIT_AND_STOP)) {
    		int wait = DEFAULT_SHUTDOWN_WAIT;
    		try {
    			// For wait_stop:10 this parses 10; without a colon lastIndexOf gives -1, the whole
    			// command fails to parse, and the default of 5 stays.
    			wait = Integer.parseInt(command.substring(command.lastIndexOf(':') + 1));
    		} catch (NumberFormatException ex) {}
    		shutdown(wait);
    		return null;
    	}
    	
    	if (command.toLowerCase().startsWith(COMMAND_SERVER_INFO))
    		return VersionInfo.getCompleteVersionNumberLabel();
    	
    	if (command.toLowerCase().startsWith(COMMAND_SERVER_REBUILD)) {
    		rebuildCubes();
    		return null;
    	}
    	    	
    	return null;
    }

	private void shutdown(int wait) {
		o3Service.getO3AdmService().shutDown(null, wait);
	}
	
	private void rebuildCubes() {
		String commandClass = getAgentClassName(COMMAND_SERVER_REBUILD);
		try {
			// The class needs an accessible no-argument constructor; one not implementing
			// CommanderAgent fails at the cast.
			CommanderAgent agent = (CommanderAgent) Class.forName(commandClass).newInstance();
			agent.setO3Service(o3Service);
			agent.execute(COMMAND_SERVER_REBUILD);
		} catch (ClassNotFoundException e) {
			Log.debug(e);
			Log.notice("Can't rebuild the server cubes, class used to rebuild not found: " + e.getMessage());
		} catch (InstantiationException e) {
			Log.debug(e);
			Log.notice("Cannot instantiate the specified class \"" + commandClass + "\"");
		} catch (IllegalAccessException e) {
			Log.debug(e);
			Log.notice("Cannot access the specified class \"" + commandClass + "\"");
		} catch (ClassCastException e) {
			Log.debug(e);
			Log.notice("The specified class \"" + commandClass + "\" is not instance of \"dorvaza.olap.mdserver.fuego.FuegoBuilder\"");
		} catch (CommanderAgentException e) {
			Log.debug(e);
			Log.notice("Can't rebuild the server cubes: " + e.getMessage());
		}
	}
	
	private String getAgentClassName(String command) {
		return (String) commandClasses.get(command);
	}
}
