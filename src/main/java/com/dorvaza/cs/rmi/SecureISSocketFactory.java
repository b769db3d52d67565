/*
 * Supplies RMI with TLS sockets. Client sockets come from a TLS context with the platform's
 * default keys and trust, and they finish a handshake with host-name checking before being handed
 * back. Server sockets come from a TLS context keyed from the JKS keystore file and password given
 * at construction. Each SSL factory is built on first use and then kept in a field, so the
 * keystore is read only when the first server socket is needed. A static block registers the
 * SunJSSE provider when the class loads.
 */
package com.dorvaza.cs.rmi;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import dorvaza.util.log.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * This class is an RMI socket factory that generates SSL sockets
 * for use when the RMI communication is over a secure SSL protocol.
 *
 */

public class SecureISSocketFactory extends RMISocketFactory
{
   /**
    * Registers the Sun specific cryptography provider.
    */
   static {
      // A failure to register is only logged, so loading the class still succeeds.
      try {
         java.security.Provider provider = Security.getProvider("SunJSSE");

         Security.addProvider(provider);
      }
      catch (RuntimeException e) {
         Log.debug(e);
      }
   }

   private SSLServerSocketFactory serverSocketFactory;
   private SSLSocketFactory socketFactory;
   private String keyStoreFile;
   private String keyStorePassword;

   /**
    * Stores the path and password unchecked; a null in either is reported only when the first
    * server socket is requested.
    */
   public SecureISSocketFactory(String ksFile, String ksPassword)
   {
      this.keyStoreFile = ksFile;
      this.keyStorePassword = ksPassword;
   }


   public Socket createSocket(String host, int port)
      throws IOException
   {
      Log.debug("Creating Secure socket to host=" + host +
                        " port=" + port);
      Socket retVal =
         (SSLSocket) getClientSocketFactory().createSocket(host, port);

      // The "HTTPS" identification algorithm makes the handshake also check that the server
      // certificate names the host passed in, and because the handshake runs before returning, a
      // trust or host-name failure surfaces here as an IOException rather than on the first stream
      // use.
      SSLParameters params = ((SSLSocket)retVal).getSSLParameters();
      params.setEndpointIdentificationAlgorithm("HTTPS");
      ((SSLSocket)retVal).setSSLParameters(params);

      // Invoke the handshaking
      ((SSLSocket)retVal).startHandshake();

      return( retVal );
   }

   public ServerSocket createServerSocket(int port)
      throws IOException
   {
      Log.debug("Creating Secure ServerSocket on port " + port);
      // Port 0 is passed straight through, so the system picks the port; no start port or backlog
      // applies here, unlike ISSocketFactory.
      ServerSocket retVal = getServerSocketFactory().createServerSocket(port);
      Log.debug("Returning Secure ServerSocket: " + retVal);
      return(retVal);
   }

   private SSLSocketFactory getClientSocketFactory()
         throws IOException
   {
      if(this.socketFactory == null) {
         try {
            SSLContext ctx;
            ctx = SSLContext.getInstance("TLS");
            // Null key managers, trust managers and random source make the context use the
            // platform defaults, so server certificates are checked against the default trust
            // store.
            ctx.init(null, null, null);
            this.socketFactory = ctx.getSocketFactory();
         }
         catch(NoSuchAlgorithmException ex) {
            Log.debug( ex );
         }
         catch(KeyManagementException ex){
            Log.debug( ex );
         }
      }
      return this.socketFactory;
   }

   private SSLServerSocketFactory getServerSocketFactory()
         throws IOException
   {
      // Built lazily from the JKS keystore and password. A missing password or file is reported as
      // IOException. The other listed failures are logged and rethrown as IOException.
      if(this.serverSocketFactory == null) {
         try {
            if(this.keyStorePassword == null) {
               throw new IOException(
                  "A KeyStore password is needed");
            }

            // The same passphrase opens the keystore and, in kmf.init, recovers its private keys,
            // so both must use one password.
            char [] passphrase = this.keyStorePassword.toCharArray();
            SSLContext ctx;
            KeyManagerFactory kmf;
            KeyStore ks;

            ctx = SSLContext.getInstance("TLS");
            kmf = KeyManagerFactory.getInstance("SunX509");
            ks = KeyStore.getInstance("JKS");

            if(this.keyStoreFile == null) {
               throw new IOException(
                  "A KeyStore file name is needed");
            }
            ks.load(new FileInputStream(this.keyStoreFile), passphrase);
            kmf.init(ks, passphrase);
            ctx.init(kmf.getKeyManagers(), null, null);

            // Set only after every step succeeds, so a failed attempt leaves the field null and
            // the next call tries again.
            this.serverSocketFactory = ctx.getServerSocketFactory();
         }
         catch(NoSuchAlgorithmException ex) {
            Log.debug( ex );
            throw new IOException(ex);
         }
         catch(KeyStoreException ex) {
            Log.debug( ex );
            throw new IOException(ex);
         }
         catch(UnrecoverableKeyException ex) {
            Log.debug( ex );
            throw new IOException(ex);
         }
         catch(KeyManagementException ex){
            Log.debug( ex );
            throw new IOException(ex);
         }
         catch(CertificateException ex) {
            Log.debug( ex );
            throw new IOException(ex);
         }
      }
      return this.serverSocketFactory;
   }
}
