package com.dorvaza.cs.rmi;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;

import dorvaza.util.log.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.LogStream;
import java.rmi.server.RMISocketFactory;
import java.rmi.server.RemoteServer;

/**
 * This class defines the handling by which the RMI communications
 * are established.
 */

public class ConfigureRMI {

   public final static byte[] VERIFY_HEADER_1 = {
                              11, 13, 7, 5, 101, 31, 17 };

   public final static byte[] VERIFY_HEADER_2 = {
                           2, 8, 37, 15, 81, 29, 91 };

   /**
    * A No-Messages message
    */
   public final static Object NO_MESSAGES = new Integer(-1);

   /**
    * The location of the Keystore file to be used by the SSLSocketFactory
    */
   public final static String KEY_STORE_FILE_PROPERTY =
         "dorvaza.server.rmi.keyStoreFile";

   /**
    * The Keystore password to be used by the SSLSocketFactory
    */
   public final static String KEY_STORE_PASSWORD_PROPERTY =
         "dorvaza.server.rmi.keyStorePassword";

   /**
    * The log file that the RMI subsystem will write information to
    */
   private final static String LOG_FILE_PROPERTY = "dorvaza.server.rmi.logfile";

   /**
    * The log file that the RMI-TCP subsystem will write information to
    */
   private final static String TCP_LOG_FILE_PROPERTY =
         "dorvaza.server.rmi.tcp.logfile";

   /**
    * The log level that the RMI-TCP subsystem will use to write info to the
    * TCP log file.
    */
   private final static String TCP_LOG_LEVEL_PROPERTY =
         "dorvaza.server.rmi.tcp.loglevel";
   private final static String SUN_TCP_LOG_LEVEL_PROPERTY =
         "sun.rmi.transport.tcp.logLevel";

   /**
    * If true, specifies that all RMI communications are done
    * by a common socket factory.
    */
   private final static String SOCKET_FACTORY_PROPERTY =
      "dorvaza.server.rmi.socketfactory";

   /**
    * If true, then SSL rather than plain RMI will be used for communications.
    * This property is ignored if dorvaza.server.rmi.socketfactory is not
    * true.
    */
   private final static String USE_SECURE_SOCKET_FACTORY_PROPERTY =
      "dorvaza.server.rmi.useSecureSocketfactory";

   /**
    * The initial port used by the ServerSockets.
    */
   private final static String SERVER_SOCKET_PORT_PROPERTY =
      "dorvaza.server.rmi.serversocket.port";

   /**
    * The BackLog size for the ServerSockets.
    */
   private final static String SERVER_SOCKET_BACKLOG_PROPERTY =
      "dorvaza.server.rmi.serversocket.backlog";


   /**
    * This flag makes init run at most once. It is set before any work is done, so a failed first
    * attempt is never retried.
    */
   private static boolean initialized = false;

   /**
    * Sets the log for the RMI classes, if the
    * dorvaza.server.rmi.logfile is defined, and initializes
    * the default socket factory.
    */
   public final static void init()
   {
      if(initialized) return;
      initialized = true;

      try {
         // Get the rmi log file for the RemoteServer
         String tLogFile = Context.getProperty(LOG_FILE_PROPERTY);
         if(tLogFile != null) {
            try {
               // Set the RMI-Server log file
               RemoteServer.setLog( new FileOutputStream(tLogFile) );
            }
            catch(IOException ioExcpt) {
               Log.error("Unable to set the RMI log to: " + tLogFile);
            }
            catch(SecurityException sExcpt) {
               Log.debug("SecurityException: " +
                                 "Unable to set the RMI log. " + sExcpt);
            }
        }

        // The log used for the TCP RMI subsystem.
        tLogFile = Context.getProperty(TCP_LOG_FILE_PROPERTY);
        // The TCP log level and log stream are configured only when a TCP log file is named. The
        // level defaults to BRIEF.
        if(tLogFile != null) {
            String logLevel = "BRIEF";
            logLevel = Context.getProperty(TCP_LOG_LEVEL_PROPERTY, logLevel);
            try {
               // Set the TCP-RMI-server, log level
               System.getProperties().put(SUN_TCP_LOG_LEVEL_PROPERTY, logLevel);
            }
            catch(SecurityException sExcpt) {
               // Do nothing.
            }

            try {
               // Set the TCP-RMI-Server log file
               LogStream.setDefaultStream(new PrintStream(
                  new FileOutputStream(tLogFile)));
            }
            catch(IOException ioExcpt) {
               Log.error("Unable to set the RMI/TCP log to: " + tLogFile);
            }
            catch(SecurityException sExcpt) {
                Log.error("SecurityException: " +
                                  "Unable to set the RMI/TCP log. " + sExcpt);
            }
         }

         // The socket factory is installed only when this property is true. Otherwise RMI keeps
         // its own default factory, and the port and backlog settings are ignored.
         boolean useSocketFactory =
            ContextUtils.getBooleanProperty(SOCKET_FACTORY_PROPERTY, false);
         if(useSocketFactory) {
            // A value of -1 means unset: port 0 is passed through and the system chooses a port.
            int nextPort =
               ContextUtils.getIntegerProperty(SERVER_SOCKET_PORT_PROPERTY, -1);
            if(nextPort != -1) {
               Log.notice(
                  "Initial port for ServerSockets: " + nextPort);
            }

            int backLog =
               ContextUtils.getIntegerProperty(SERVER_SOCKET_BACKLOG_PROPERTY, -1);
            if(backLog != -1) {
               Log.notice("BackLog for ServerSockets: " + backLog);
            }

            boolean useSecure =
               ContextUtils.getBooleanProperty(
                  USE_SECURE_SOCKET_FACTORY_PROPERTY, false);
            // The secure factory receives neither the port nor the backlog, so those settings only
            // affect the plain factory.
            if(! useSecure) {
               // Create ISSocketFactory (see below).
               RMISocketFactory.setSocketFactory(
                  new ISSocketFactory(getDefaultSocketFactory(), nextPort, backLog));
            }
            else {
               String ksFile =
                  Context.getProperty(KEY_STORE_FILE_PROPERTY);
               String ksPassword =
                  Context.getProperty(KEY_STORE_PASSWORD_PROPERTY);
               Log.notice("Using Secure Socket Factory");
               RMISocketFactory.setSocketFactory(
                  new SecureISSocketFactory(ksFile, ksPassword));
            }
         }
      }
      catch(Exception excpt) {
         Log.error(
            "Unable to initialize RMI classes: " + excpt);
         Log.debug(excpt);
      }
   }

   static Class rmiSocketFactoryClass;

   /**
    * Looks up RMISocketFactory.getDefaultSocketFactory by reflection. Null is returned on any
    * lookup or call failure, and ISSocketFactory then falls back to creating plain sockets.
    */
   private final static RMISocketFactory getDefaultSocketFactory()
   {
      Class mysteryClass =
         (rmiSocketFactoryClass == null ?
          (rmiSocketFactoryClass = classForName("java.rmi.server.RMISocketFactory")) :
          rmiSocketFactoryClass);
      try {
         Method m = mysteryClass.getMethod(
            "getDefaultSocketFactory", null);
         if(m == null) return null;
         RMISocketFactory r =
            (RMISocketFactory)m.invoke(null, (Object[]) null);
         return r;
      }
      catch(NoSuchMethodException exc) {
         return null;
      }
      catch(SecurityException exc1) {
         return null;
      }
      catch(InvocationTargetException exc2) {
         return null;
      }
      catch(IllegalAccessException exc3) {
         return null;
      }
   }

   /**
    * Loads a class by name and turns a missing class into NoClassDefFoundError.
    */
   static Class classForName(String searchClass) {
      try {
         return Class.forName(searchClass);
      }
      catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Wraps a delegate factory, falling back to plain sockets when the delegate is null. When
    * configured, it hands out increasing ports for requests that ask for port 0.
    */
   public static class ISSocketFactory extends RMISocketFactory
   {
      RMISocketFactory delegate;

      int nextPort;
      int backLog;

      public ISSocketFactory(RMISocketFactory delegate, int nextPort, int backLog)
      {
         this.nextPort = nextPort;
         this.delegate = delegate;
         this.backLog = backLog;
      }

      public Socket createSocket(String host, int port)
         throws IOException
      {
         Log.debug("Creating socket to host=" + host + " port=" + port);
         Socket retVal =
            (this.delegate != null ? this.delegate.createSocket(host, port) :
             new Socket(host, port));
         Log.debug("Returning socket: " + retVal);
         return retVal;
      }

      public ServerSocket createServerSocket(int port)
         throws IOException
      {
         // The default argument for the port is 0.
         // If not 0, use the given port,
         // If 0, and the port has been set to a different value, use that
         // If 0, and the port is at its default, use 0 (let the system pick it)
         if(this.nextPort != -1 && port == 0) {
            // Each request for port 0 uses the current value and then advances it. For example,
            // with a start of 5000, three requests get ports 5000, 5001 and 5002.
            port = this.nextPort++;
         }

         Log.debug("Creating ServerSocket on port " + port);
         ServerSocket retVal = null;
         // A configured backlog skips the delegate and always opens a plain ServerSocket.
         if(this.backLog == -1) {
            retVal = (this.delegate != null ?
                      this.delegate.createServerSocket(port) : new ServerSocket(port));
         }
         else {
            Log.notice("Server Socket created with backLog=" + this.backLog);
            retVal = new ServerSocket(port, this.backLog);
         }
         Log.debug("Returning ServerSocket: " + retVal);
         return retVal;
      }
   }
}
