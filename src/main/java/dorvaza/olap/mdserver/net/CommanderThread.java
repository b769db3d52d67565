/*
 * Listens on a TCP port for command connections and hands each accepted socket to a new Commander
 * on its own thread, all sharing one O3Service. The port comes from the o3.net.commander.port
 * context property, or DEFAULT_COMMANDER_PORT when that property is unset or not a number. The
 * server socket is opened in the constructor, so bind errors surface there, while accepting starts
 * only once the thread is started.
 */
package dorvaza.olap.mdserver.net;

import com.dorvaza.app.Context;

import dorvaza.olap.mdserver.O3Service;
import dorvaza.util.log.Log;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**********************************************************************
 * Server that listen executions commands from clients...
 * 
 ***********************************************************************/
public class CommanderThread extends Thread {
	
	/**
	 * Non-final static, so a different value set before construction becomes the fallback port.
	 */
	public static int DEFAULT_COMMANDER_PORT = 8787;
	
    protected ServerSocket serverSocket;
    protected O3Service o3Service;
    
    public CommanderThread(O3Service o3Service) throws IOException {
    	this.o3Service = o3Service;
    	int commanderPort = DEFAULT_COMMANDER_PORT;
    	String confCommanderPort = Context.getProperty("o3.net.commander.port");    	
    	if (confCommanderPort != null) {
    		// A value such as "abc" is silently ignored and the default port stays in effect.
    		try {
    			commanderPort = Integer.parseInt(confCommanderPort);
    		} catch (NumberFormatException ex) {}
    	}
    	Log.notice("Starting commander at port " + commanderPort + " ...");
        serverSocket = new ServerSocket(commanderPort);
    }

    public void run() {
    	Socket connectionSocket = null;

        // keep accepting connections even after a failed accept
        while (true) {
            // An IOException from accept is logged and the outer loop resumes accepting, so this
            // thread never ends on its own.
            try {
                while (true) {
                    handleConnection(serverSocket.accept());
                }
            } catch (IOException e) {
                Log.error("Exception accepting client commander connection. " + e.getMessage());
            }
        }
    }

    private void handleConnection(Socket connectionSocket) throws IOException {
        // Every connection gets its own thread, with no limit on how many run at once.
        Runnable commander = new Commander(connectionSocket, o3Service);
        new Thread(commander).start();
    }
}
