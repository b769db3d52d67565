/*
 * Runs one listening socket on which clients open secondary channels back to the server. Each
 * ClientLogListener is registered under an integer channel ID. The accept loop reads a connection
 * header and a channel ID from each incoming socket, then hands that socket's output stream to the
 * matching listener through attachChannel. The server starts lazily on the first registerListener
 * or getCallbackPort call. stop closes the socket, which makes the blocked accept throw and ends
 * the loop. All state is static and shared by every listener: the started flag, the table, the
 * socket, the port and the next ID.
 */
package com.dorvaza.cs.server.core;

import com.dorvaza.app.ContextUtils;

import dorvaza.util.log.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;

public class HybridConnectionManager
{
    //
    // Attributes
    //
    
    private static int callbackPort = ContextUtils.getIntegerProperty("dorvaza.server.callbacks.port", 0);
    private static boolean started = false;
    private static int nextChannelId = 1;
    /**
     * Maps Integer channel IDs to ClientLogListener instances; created in startServer and set to
     * null in stop, which is why unregisterListener checks for null.
     */
    private static Hashtable listenerTable;
    private static ServerSocket serverSocket;
    
    static final boolean verbose = false;
    
    //
    // Operation
    //
    
    static int registerListener(ClientLogListener listener)
    {
        // First registration starts the listening socket and creates the table, so the table
        // exists before the put below.
        if (!started)
            startServer();
    
        Log.debug("Registering ClientListener at channel #" + nextChannelId);
  
        synchronized (listenerTable)
        {
            listenerTable.put(new Integer(nextChannelId), listener);
        }
        // Returns the current ID and then increments it; IDs start at 1, so the accept loop's
        // requestedChannel > 0 test rejects both 0 and the -1 that readChannelId returns on
        // failure.
        return nextChannelId++;
    }
    
    static ClientLogListener findListener(int channelId)
    {
        synchronized (listenerTable)
        {
            return (ClientLogListener) listenerTable.get(new Integer(channelId));
        }
    }
    
    static void unregisterListener(int channelId)
    {
        if (listenerTable != null)
            synchronized (listenerTable)
            {          
                listenerTable.remove(new Integer(channelId));
            }
    }
    
    //
    // Listen functions
    //
    
    static int getCallbackPort()
    {
        // Starting here too means the port reported to a client is the bound one; with the
        // property at 0 it is whatever free port the system assigned, not 0.
        if (!started)
            startServer();
        
        return callbackPort;
    }
    
    public static void stop()
    {
        if (!started)
            return;
        
        // Cleared before closing so that the exception raised in the blocked accept call, caused
        // by this close, ends the loop instead of being logged as an error.
        started = false;
        try
        {
            serverSocket.close();
        }
        catch (Exception ex)
        {
            Log.debug("Exception closing server socket: " + ex, ex);
        }
        
        listenerTable = null;
    }
    
    private static void startServer()
    {
        started = true;
        listenerTable = new Hashtable();
        try
        {
            // A port of 0 binds an ephemeral port, which is why the real value is read back on the
            // next line.
            serverSocket = new ServerSocket(callbackPort);
            callbackPort = serverSocket.getLocalPort();
            Log.debug("Callback Manager started at port: " + callbackPort);
        }
        catch (IOException ex)
        {
            Log.error("Unable to listen for incoming channel requests" +
                (callbackPort != 0 ? (" on port " + callbackPort) : ""));
            // On failure no accept thread is started.
            return;
        }
                                            
        // Start accept loop in dedicated thread
        Thread serverThread = new Thread()
        {
            public void run()
            {
                runServer();
            }
        };
                
        // Daemon, so the accept thread does not keep the JVM running on its own.
        serverThread.setDaemon(true);
        serverThread.start();
    }
    
    private static void acceptLoop()
    {
        for( ; ; )
        {
            try
            {
                // Accept incoming request
                Socket socket = serverSocket.accept();
                
                Log.debug("Channel request received, reading header");
                InputStream inputStream = socket.getInputStream();
                OutputStream outputStream = socket.getOutputStream();
            
                // Read client request header
                DataInputStream dataInputStream = new DataInputStream(inputStream);
                
                // Read connection header
                boolean fixedContentLenght = readConnectionHeader(dataInputStream);
                
                // Read client request
                int requestedChannel = readChannelId(dataInputStream);
                
                ClientLogListener channel = null;
                
                 // Attach stream to selected channel
                if ((requestedChannel > 0) && (channel = (ClientLogListener)listenerTable.get(new Integer(requestedChannel))) != null)
                {
                    channel.attachChannel(outputStream, fixedContentLenght);                  
                    Log.debug("Channel connection for ID #" + requestedChannel + " Ok");
                }
                else
                {
                    Log.warning("Channel request received to invalid ID: " + requestedChannel);
                    socket.close();
                }
            }
            catch (Exception ex)
            {
                // Exceptions end the loop only after stop has cleared the flag; otherwise the loop
                // logs the error and goes back to accept.
                if (!started)
                    break;
            
                Log.error("Error occured creating channel: " + ex);
                Log.debug(ex);
            }
        }
    }
    
    private static boolean readConnectionHeader(DataInputStream dataInputStream)
    {
        try
        {
            // Reads bytes up to a line terminator.
            String line = dataInputStream.readLine();
            if (line != null)
            {            
                if (line.equals("SOCKS"))
                {
                    Log.debug("Direct Socket Connection received from client");
                    return true; // Direct socket connection
                }
                else
                {
                    // HTTP-style connection
                    Log.debug("HTTP Connection received from client");
                    // Consumes HTTP header lines up to the blank line that ends them, so the next
                    // read starts at the channel ID.
                    while (line != null)
                    {
                        if (line.length() == 0)
                            break;
                    
                        Log.debug(line);

                        // Read next header
                        line = dataInputStream.readLine();
                    }
                  
                    return false; // HTTP-style stream
                }
            }
            // A stream that ends before any line is treated as HTTP-style.
            return false;
        }
        catch (IOException ex)
        {
            Log.warning("Unable to read request header establishing connection. IOException: " + ex);
            Log.debug(ex);
        }
        return false;
    }

    private static int readChannelId(DataInputStream dataInputStream)
    {
        try
        {
            return dataInputStream.readInt();
        }
        catch (IOException ex)
        {
            Log.warning("Unable to read channel ID establishing connection. IOException: " + ex);
            Log.debug(ex);
        }
        return -1;
    }

    /**
     * Entry point run by the accept thread created in startServer.
     */
    static void runServer()
    {
        acceptLoop();
    }  
}
