/*
 * Receives serialized objects from the server on a background thread and hands them to a
 * MessageReceiver. start creates the thread that executes run. run opens a socket, sending a
 * header with the channel id, or an HTTP connection, wraps it in an ObjectInputStream and reads
 * until the channel is closed. For polling connection types the thread waits on lock and connects
 * only when a polling event wakes it. Other types connect at once and reconnect straight after a
 * read error. close sets the shared closed flag under lock and shuts the stream, which ends the
 * loop.
 */
package com.dorvaza.cs.client.core;

import com.dorvaza.cs.ClientInfo;
import com.dorvaza.cs.Connection;
import com.dorvaza.cs.rmi.ConfigureRMI;

import dorvaza.util.ArrayUtilities;
import dorvaza.util.log.Log;
import dorvaza.util.polling.PollingEvent;
import dorvaza.util.polling.PollingListener;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

public class MessageChannel implements Runnable, PollingListener {

    boolean started;
    boolean closed;
    boolean disconnected;
    Thread thread;
    MessageReceiver receiver;
    String host;
    int port;
    int channelId;
    ObjectInputStream input;
    URL url;
    HttpURLConnection httpConnection;
    Socket socket;
    /**
     * Starts from the client's setting and is cleared for good after a socket attempt fails, so
     * later reconnects use HTTP.
     */
    boolean useSockets;
    /**
     * True means connect immediately and reconnect on error; polling connection types get false
     * and wait for a polling event before each connect.
     */
    boolean polling;
    /**
     * Monitor that run waits on while disconnected; close and executePolling notify it.
     */
    Object lock = new Object();

    final static boolean DEBUG = false;

    public MessageChannel(MessageReceiver receiver,ClientInfo clientInfo, Connection connection, String host){
        this.receiver = receiver;
        this.host = host;
        this.port = connection.getServerListenerPort();
        this.channelId = connection.getServerListenerID();
        this.useSockets = clientInfo.isSocksEnabled();
        boolean isPolling = isPollingConnectionType(connection.getConnectionType());
        // Polling types register this channel as a listener so that executePolling is called
        // periodically.
        if(isPolling)
        {
            PollingManager.addPollingListener(this);
            polling = false;
        }else{
            polling = true;
        }
        this.started = false;
        this.closed = false;
    }

    public void run()
    {
        // run must execute on the thread made by start; a direct call fails here because started
        // is still false.
        if (!started) throw new IllegalStateException("The method run should be invoked only through start()");

        input = null;
        disconnected = true;
        // Non-polling channels connect before the loop and end the thread if that first attempt
        // fails. Polling channels start disconnected and wait below.
        if(polling) {
            if (!connect())
                return;
            disconnected = false;
        }
        boolean reconnect = false;
        while (!closed) {
            if (!disconnected) {
                try {
                    Object message = input.readObject();
                    // Integer objects read from the stream are not passed to the receiver.
                    if (!(message instanceof Integer)) {
                        receiver.receiveMessage(message);
                    }
                } catch (ClassNotFoundException cnfe) {
                    Log.warning("Message class not found: " + cnfe.getMessage());
                } catch (IOException ex) {
                    // close shuts the stream under a blocked readObject, which arrives here as an
                    // IOException; checking closed keeps this from counting as a lost connection.
                    if (closed) break; // No reconnect if closed
                    reconnect = true;
                    Log.error("IOException reading message from server: "+ex);
                    Log.debug(ex);
                }
            }
            if (reconnect || disconnected) {
                reconnect = false;
                if(polling) {
                    Log.debug("Reconnecting ...");
                    if (connect())
                        Log.debug("Reconnection OK");
                    else {
                        Log.debug("Reconnection Failed");
                        // A failed reconnect ends the loop and with it the thread.
                        break;
                    }
                } else {
                    disconnected = true;
                    // Waits for a notify from executePolling or close, then tries one connect per
                    // wake-up until it succeeds or the channel is closed.
                    while (disconnected) {
                        synchronized (lock) {
                            try {
                                if (!closed) lock.wait();
                            } catch (InterruptedException ie) {
                                Log.debug("Interrupted", ie);
                            }
                        }
                        if (closed) break;
                        disconnected = !connect();
                    }
                }
            }
        }
    }

    public void start()
    {
        this.started = true;
        thread = new Thread(this);
        thread.start();
    }

    public void close()
    {
        if (closed) return; // Already closed

        synchronized (lock) {
            // closed is set while holding lock, so a thread in lock.wait sees it once woken.
            this.closed = true;
            lock.notifyAll();
        }
        try {
            if (input != null) input.close();
            if (httpConnection != null) httpConnection.disconnect();
            if (socket != null) socket.close();
        } catch (IOException e) {
            Log.warning("Error trying to close the channel: " + e);
        } finally {
            input = null;
            socket = null;
            httpConnection = null;
        }
    }

    public void executePolling(PollingEvent event) {
        // Wakes the run thread only while it waits for a reconnect; while connected the event is
        // ignored.
        if (disconnected)
            synchronized (lock) {
                lock.notifyAll();
            }
    }



    private boolean connect()
    {
        // Drops any earlier connection first; if both an HTTP connection and a socket are set,
        // only the HTTP one is closed.
        disconnectPrevious();
        try {
            Log.trace("Establishing channel to " + host + ":" + port + "(ChannelID=" + channelId + ") Using "
                    + (useSockets ? "Sockets" : "HTTP"));
            InputStream inputStream = useSockets ? openSocketStream() : openHttpStream();
            openObjectStream(inputStream);
        } catch (IOException ioe) {
            Log.error("Unable to establish the channel to " + host + ":" + port + ". Error: " + ioe);
            Log.debug(ioe);
            // After a socket failure the call retries once over HTTP. useSockets is false by then,
            // so the recursion stops after that attempt.
            if (useSockets) {
                Log.trace("Connection using Sockets failed, trying with HTTP ...");
                useSockets = false;
                return connect();
            }
            return false;
        }

        return true;
    }



    private InputStream openSocketStream() throws IOException {
        socket = new Socket(host, port);
        OutputStream outputStream = socket.getOutputStream();
        InputStream inputStream = null;
        Log.trace("Socket to " + host + ":" + port + " Ok. " +
                "Using ports: local=" + socket.getLocalPort() + " remote=" + socket.getPort());
        // The server expects a SOCKS line followed by the 4-byte channel id before it sends
        // objects.
        outputStream.write("SOCKS\n".getBytes());
        sendHeader(outputStream);
        inputStream = socket.getInputStream();
        return inputStream;
    }

    private InputStream openHttpStream() throws IOException {
        if (url == null) url = new URL("http", host, port, "");
        httpConnection = (HttpURLConnection) url.openConnection();
        httpConnection.setDoOutput(true);
        OutputStream outputStream = httpConnection.getOutputStream();
        sendHeader(outputStream);
        // The header goes out as the request body, which is closed before connecting.
        outputStream.close();
        Log.debug("Connecting channel to server ...");
        httpConnection.connect();
        Log.debug("Channel connected. " + (httpConnection.usingProxy() ? "Using proxy" : "No proxy"));

        InputStream inputStream = httpConnection.getInputStream();
            // The reply must start with one of two known 7-byte headers before object data can be
            // read.
            verifyHeader(inputStream);
        return inputStream;
    }

    private void disconnectPrevious() {
        try {
            if (httpConnection != null) {
                httpConnection.disconnect();
                httpConnection = null;
            } else if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (Exception e) {
            Log.error("Error disconnecting previous connection: " + e);
        }
    }

    private void openObjectStream(InputStream stream) throws IOException {
        input = new ObjectInputStream(stream);
        Log.debug("Input Stream Ok, ready for receive messages");
    }

    private void sendHeader(OutputStream out) throws IOException {
        Log.debug("Connection established, sending header ...");
        DataOutputStream outputStream = new DataOutputStream(out);
        outputStream.writeInt(channelId);
        outputStream.flush();
        Log.debug("Header sent OK");
    }

    private static void verifyHeader(InputStream in) throws IOException {
        // Seven bytes are compared with each header constant. On a match with the first, another
        // seven bytes are read and discarded; on a match with the second, nothing more is
        // consumed.
        byte[] read = new byte[7];
        in.read(read);
        if (!ArrayUtilities.cmpByteArrays(read,ConfigureRMI.VERIFY_HEADER_1)) {
            if (!ArrayUtilities.cmpByteArrays(read,ConfigureRMI.VERIFY_HEADER_2)) {
                // describeResponse drains the rest of the stream into the log message so the whole
                // unexpected reply can be seen.
                Log.error("Unknown response from server: " + describeResponse(in, read));
                throw new IOException("Stream corrupted, unexpected server response");
            }
        } else
                in.read(read);
    }

    private static String describeResponse(InputStream in, byte[] already) throws IOException {
        StringWriter swriter = new StringWriter();
        PrintWriter out = new PrintWriter(swriter);
        out.println();
        int read;
        // Bytes already consumed by verifyHeader are printed first, each cast straight to a char,
        // then the remaining bytes until end of stream.
        int len = (already == null ? 0 : already.length);
        for (int i = 0; i < len; i++)
            out.print((char) already[i]);
        while ((read = in.read()) != -1)
            out.print((char) read);
        out.flush();
        out.close();
        return swriter.toString();
    }

    public static final boolean isPollingConnectionType(int connectionType) {
        return (connectionType == Connection.HYBRID_POLLING)
                || (connectionType == Connection.HYBRID_CONNECTED_POLLING)
                || (connectionType == Connection.PURE_POLLING);
    }

}
