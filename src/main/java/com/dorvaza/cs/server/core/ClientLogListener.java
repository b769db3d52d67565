package com.dorvaza.cs.server.core;

import com.dorvaza.cs.ClientDescriptor;
import com.dorvaza.cs.Connection;
import com.dorvaza.cs.rmi.ConfigureRMI;
import com.dorvaza.cs.server.ClientImpl;

import dorvaza.util.Queue;
import dorvaza.util.log.Log;
import dorvaza.util.log.LogAdapter;
import dorvaza.util.log.LogEvent;
import dorvaza.util.log.SingleLogDispatcher;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * ClientLogListener maintains a message channel to client.
 * The implementation is different for each listener type:
 * <p>
 * RMI channel: The events are sent directly to the client descriptor.
 * Polling channel: The events are buffered until the client asks for them.
 * Socket channel: Stores the output stream reference attached by HybridConnectionManager.
 * <p>
 * For socket channels the messages are enqueued on an underlying queue. When the queue is flushed,
 * the messages are moved to the OutputStream. After that the stream
 * is flushed, and closed unless keep-alive is enabled.
 *
 */
public class ClientLogListener extends LogAdapter
{
    //
    // Attributes
    //

    ObjectOutputStream channelStream;
    /**
     * Set only for hybrid types. The manager hands out ids from 1, so 0 means no channel.
     */
    int channelId;
    /**
     * Created only for hybrid types. It is also the lock guarding channelStream and keepAlive.
     */
    Queue eventQueue;
    /**
     * Created only for PURE_POLLING, and replaced by a new Vector on every getPendingMessages
     * call.
     */
    Vector pendingBuffer;
    /**
     * When false, the stream is closed after each flush, so the client must connect again to
     * receive more events.
     */
    boolean keepAlive;

    private ClientDescriptor clientDescriptor;
    private int listenerType;
    private SingleLogDispatcher logDispatcher;
    private static final boolean verbose = false;
    ClientImpl clientImpl;

    //
    // Construction and initialization
    //

    public ClientLogListener(ClientDescriptor clientDescriptor, int listenerType)
    {
        this.clientDescriptor = clientDescriptor;
        this.listenerType = listenerType;

        // PURE_CALLBACK needs neither buffer. The first hybrid listener starts the callback server
        // through registerListener.
        switch (listenerType)
        {
            case Connection.PURE_POLLING:
                pendingBuffer = new Vector(10);
                break;
            case Connection.HYBRID_CONNECTED:
            case Connection.HYBRID_POLLING:
            case Connection.HYBRID_CONNECTED_POLLING:
                eventQueue = new Queue();
                channelId = HybridConnectionManager.registerListener(this);
                break;
        }
        // Created for every type; close() waits for it to terminate before releasing the channel.
        logDispatcher = new SingleLogDispatcher(this, 100);
    }

    //
    // Operation
    //

    public void informConnection(Connection connection)
    {
        // Only hybrid types tell the client which port and channel id to connect back to.
        switch (listenerType)
        {
            case Connection.HYBRID_CONNECTED:
            case Connection.HYBRID_POLLING:
            case Connection.HYBRID_CONNECTED_POLLING:
                connection.setServerListener(HybridConnectionManager.getCallbackPort(), channelId);
                break;
        }
    }

    /**
     * Routes each event by listener type: callback types send it at once, polling types buffer it,
     * and hybrid types queue it for the socket channel.
     */
    public void log(LogEvent ev)
    {
        switch (listenerType)
        {
            case Connection.PURE_CALLBACK:
                try
                {
                    clientDescriptor.receiveMessage(ev);
                }
                catch (RemoteException ex)
                {
                    Log.error("Unable to send the event to the client. RemoteException: " + ex);
                    Log.debug(ex);
                    // Requires setClient to have been called first, since the failure is handed to
                    // clientImpl.
                    clientImpl.handleConnectionException(ex);
                }
                break;

            case Connection.PURE_POLLING:
                synchronized (pendingBuffer)
                {
                    pendingBuffer.addElement(ev);
                }
                break;

            case Connection.HYBRID_CONNECTED:
            case Connection.HYBRID_CONNECTED_POLLING:
                // This check runs outside the lock, but flushQueue checks again under it. If the
                // channel closes in between, the event stays queued.
                if (channelStream == null)
                {
                    // Client is not yet connected to this channel, add the event to the queue
                    synchronized (eventQueue)
                    {
                        eventQueue.addElement(ev);
                    }
                    Log.debug("Connection with client not established, storing the event in the queue");
                }
                else
                {
                    // Client is connected to this channel. 
                    // Send the event queue to output stream.
                    Log.debug("Sending event queue through message channel #" + channelId + ": " + ev);          
                    synchronized (eventQueue)
                    {
                        eventQueue.addElement(ev);
                    }
                    try
                    {
                        flushQueue();
                    }
                    catch (IOException ex)
                    {
                        Log.warning("Unable to send the message to the client. IOException: " + ex);
                        clientImpl.handleConnectionException(ex);
                    }
                }
                break;

            // Only queued here; the queue is drained when the client attaches a stream.
            case Connection.HYBRID_POLLING:
                synchronized (eventQueue)
                {
                    eventQueue.addElement(ev);
                }
        }
    }

    /**
     * Returns null, not an empty Vector, when nothing is pending or the type is not PURE_POLLING.
     * The buffer is swapped under its lock, so the caller owns the returned Vector.
     */
    public Vector getPendingMessages()
    {
        if ((pendingBuffer == null) || (pendingBuffer.size() <= 0))
            return null;

        Vector oldBuffer;
        synchronized (pendingBuffer)
        {
            oldBuffer = pendingBuffer;
            pendingBuffer = new Vector(10);
        }      
        return oldBuffer;
    }

    public void close()
    {
        // Waits for the dispatcher to finish before the channel and references are released.
        if (logDispatcher != null)      
            logDispatcher.terminateAndWait();      

        switch (listenerType)
        {
            case Connection.PURE_CALLBACK:
                // Closing will be managed by client
                break;

            case Connection.HYBRID_CONNECTED:
            case Connection.HYBRID_POLLING:
            case Connection.HYBRID_CONNECTED_POLLING:
                // Unregistering first means later incoming connections for this id are rejected.
                HybridConnectionManager.unregisterListener(channelId);
                if (channelStream != null)
                    closeChannel();
        }
        clientImpl = null;
        clientDescriptor = null;
        logDispatcher = null;
    }

    public void setClient(ClientImpl client)
    {
        this.clientImpl = client;
    }

    /**
     * Returns the single log dispatcher.
     * @return dorvaza.util.log.SingleLogDispatcher
     */
    public SingleLogDispatcher getSingleLogDispatcher()
    {
        return logDispatcher;
    }

    //
    // Channel management
    //

    void closeChannel()
    {
        // If close throws, channelStream keeps its old reference.
        try
        {
            channelStream.close();
            channelStream = null;
        }
        catch (Exception ex)
        {
            Log.error("Unable to close channel with client");
            Log.debug(ex);
        }
    }
 
    /**
     * Associate an OutputStream to an existing listener, so all the messages will be stored in that stream. 
     * 
     * Method invoked by HybridConnectionManager when secondary connection is established.
     * 
     * @param stream OutputStream to write messages.
     * @param fixedContentLenght Indicates if the Output stream supports keep-alive. 
     */
    void attachChannel(OutputStream stream, boolean fixedContentLenght)
    {
        Log.debug("Output Stream for client received, ready for send messages");

        try
        {
            // If stream is HTTP style, write a verify header
            if (!fixedContentLenght)
                writeVerifyHeader(stream);

            // The stream is swapped under the queue lock, so flushQueue never writes to a stream
            // that is being replaced. Any previous stream is closed first.
            synchronized (eventQueue)
            {
                // Older channel existed ?
                if (channelStream != null)
                    closeChannel();

                // Open channel
                channelStream = new ObjectOutputStream(stream);
                // Keep-alive applies only to fixed-length streams of non-polling types. Every
                // other stream is closed after one flush.
                keepAlive = fixedContentLenght && !Connection.isPollingConnectionType(listenerType);
            }

            // Flush queue to open channel
            flushQueue();
        }
        catch (IOException ex)
        {
            Log.warning("Unable to establish channel to client. IOException: " + ex);
            Log.debug(ex);
        }
    }


    /**
     * Each event is removed only after it is written and flushed. On an IOException, the failed
     * event and those after it stay queued for the next channel.
     */
    private void flushQueue() throws IOException
    {
        synchronized (eventQueue)
        {
            // Channel closed meanwhile, keep the events in the queue
            if (channelStream == null)
                return;
            if (!eventQueue.isEmpty())
            {
                Log.debug("Sending " + eventQueue.getCount() + " event(s) to client #" + channelId + ".");
              
                do
                {
                    channelStream.writeObject(eventQueue.front());
                    channelStream.flush();
                    eventQueue.removeFront();
                }
                while (!eventQueue.isEmpty());
                if (!keepAlive)
                {
                    // keepAlive disabled
                    channelStream.close(); // also flush
                    channelStream = null;
                }
            }
            else
                if (listenerType == 4)
                {
                    // Sends a "NO_MESSAGE" event to terminate the response to client
                    channelStream.writeObject(ConfigureRMI.NO_MESSAGES);
                    channelStream.flush();
                    channelStream.close();
                    channelStream = null;
                }
        }
    }

    /**
     * To write a VERIFY header in a HTTP style connection.
     */
    private static void writeVerifyHeader(OutputStream out) throws IOException
    {
        // Written straight to the raw stream before the ObjectOutputStream is built, because that
        // constructor writes its own serialization header. These bytes therefore come first.
        out.write(ConfigureRMI.VERIFY_HEADER_1);
        out.write(ConfigureRMI.VERIFY_HEADER_2);
        out.flush();
    }
}
