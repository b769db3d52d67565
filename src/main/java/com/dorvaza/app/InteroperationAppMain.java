package com.dorvaza.app;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class InteroperationAppMain extends AppMain {
		
    public static void main(String[] args) {
    	try {
    		// If another instance already listens locally, the arguments are sent to it one per
    		// line and this process ends; otherwise this process becomes the server and launches
    		// the application itself.
    		socket = connectToServer();
	    	if (socket != null) {
	    		//se puede conectar, lo usa para enviar los parametros, uno por linea
				PrintWriter out = new PrintWriter(socket.getOutputStream());
		    	for (int i = 0; i < args.length; i++) {
		    		out.println(args[i]);
		    	}
		    	out.close();
		    	socket.close();
		    	socket = null;
	    	} else {
	        	//no se puede conectar, forma parte del server y se ejecuta
	    		server = new AppMainServer();
	        	launchApp(args);
	    	}
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

	private static Socket socket = null;
    private static AppMainServer server = null; 
    
    private static Socket connectToServer(){
    	System.out.println("Attempting connect to AppMainServer...");
    	
    	socket = null;
    	
    	// Connecting runs on its own thread so a slow connect cannot block past the timeout.
    	Thread attempt = new Thread(new Runnable(){
			public void run() {
		    	try {
					socket = new Socket("localhost", AppMainServer.PORT);
					System.out.println("Connection Ok");
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					System.out.println("Couldn't connect to localhost port " + AppMainServer.PORT);
				}
			}
        });
    	attempt.start();
    	
    	// It only blocks as long as the timeout specified
    	try {
			// Waits at most the configured time, 2000 ms by default; a thread still running is
			// stopped and the field may still be null.
			attempt.join(ContextUtils.getIntegerProperty("interop.appmain.timeout.millis", 2000));
			if(attempt.isAlive()) {
				// Give up on the connection
		    	attempt.stop();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    	
    	// Returns the field set by the worker thread, or null when no connection was made.
    	return socket;
    }

	/**
	 * @param socket The socket to set.
	 */
	static Socket setSocket(Socket socket) {
		InteroperationAppMain.socket = socket;
		return socket;
	}
}
