package dorvaza.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
*  Introduces an enhance layer to the URL class, so that
*  additional protocols can be registered.<br>
*  A URL using a registered protocol is held internally with
*  the auxiliary protocol in its place, and the registered
*  protocol is restored in its external form.
*/
public class ExtendedURL {

   private URL url;
   private String protocol;
   private static String[] protocols;
   private static String auxProtocol = "http";

   /**
   *  Full text constructor.
   *  @param path a text to be used to build the URL.
   *  @throws MalformedURLException if the given text does not define
   *  an URL.
   */
   public ExtendedURL (String path) throws MalformedURLException {
      path = path.trim();
      protocol = findProtocol(path);
      if (protocol != null)
         url = new URL (auxProtocol + path.substring(protocol.length()));
      else
         url = new URL (path);
   }

   /**
   *  Simple URL constructor mirroring the java.net.URL
   *  constructor
   *  @param Protocol the URL protocol.
   *  @param host the URL host address.
   *  @param port the URL port.
   *  @param file the path.
   */
   public ExtendedURL(String Protocol, String host, int port, String file)
     throws MalformedURLException {
      // protocol stays null for unregistered schemes, and then every getter defers to the wrapped
      // URL.
      protocol = matchProtocol(Protocol);
      url = new URL (protocol == null? Protocol: auxProtocol, host, port, file);
   }

   /**
   *  Simple URL constructor mirroring the java.net.URL
   *  constructor without specifying the port.
   */
   public ExtendedURL(String Protocol, String host, String file)
   throws MalformedURLException {
      this (Protocol, host, -1, file);
   }

   /**
   *  Constructor for a URL relative to a base URL.
   */
   public ExtendedURL(URL baseURL, String relativeURL)
   throws MalformedURLException {
      // The protocol field stays null here, so a registered scheme in this form is not restored.
      url = new URL(baseURL, relativeURL);
   }

   /** Gets the FILE portion of the URL.
   */
   public String getFile () {
      return url.getFile();
   }

   /** Gets the query portion of the URL.
   */
   public String getQuery () {
      return url.getQuery();
   }

   /** Gets the PATH portion of the URL.
   */
   public String getPath() {
      return url.getPath();
   }

   /** Gets the HOST portion of the URL.
   */
   public String getHost() {
      return url.getHost();
   }

   /** Gets the PORT number.
   */
   public int getPort() {
      return url.getPort();
   }

   /** Gets PROTOCOL name.
   */
   public String getProtocol() {
      return protocol != null? protocol: url.getProtocol();
   }

   public String getRef() {
      return url.getRef();
   }

   public final InputStream openStream () throws IOException {
      // The wrapped URL carries the auxiliary scheme, so opening it would reach the wrong
      // protocol; registered protocols are refused instead.
      if (protocol != null)
         throw new IOException ("Unsupported openStream operation for protocol: " + protocol);
      else
         return url.openStream();
   }

   public String toString () {
      return toExternalForm();
   }

   public int hashCode () {
      return toString().hashCode();
   }

   /**
    * Compares external forms; arg0 must not be null.
    */
   public boolean equals (Object arg0) {
      return toString().equals(arg0.toString());
   }

   public String toExternalForm () {
      // Cuts the auxiliary scheme's length from the front and puts the registered name back in its
      // place. This relies on auxProtocol not having changed since construction.
      return protocol != null? (protocol + url.toExternalForm().substring(auxProtocol.length())): url.toExternalForm();
   }

   /**
    * Copies the array on each call (copy-on-write). Duplicates are not filtered, and there is no
    * synchronisation.
    */
   public static final void addProtocol (String Protocol) {
      int length = protocols == null? 0: protocols.length;
      String[] support = new String[length + 1];
      if (length > 0)
         System.arraycopy(protocols, 0, support, 0, length);
      support[length] = Protocol;
      protocols = support;
   }

   private final static String findProtocol (String path) {
      // Scans from the last registered protocol down, so a later registration wins when two
      // protocols share a prefix.
      for (int i = protocols == null? 0: protocols.length; --i >= 0; )
         if (path.startsWith(protocols[i] + ":"))
            return protocols[i];
      return null;
   }

   private final static String matchProtocol (String protocol) {
      for (int i = protocols == null? 0: protocols.length; --i >= 0; )
         if (protocol.equals(protocols[i]))
            return protocol;
      return null;
   }

   /**
   *  Sets the protocol used internally in place of registered protocols.
   */
   public static final void setAuxProtocol (String aux) {
      auxProtocol = aux;
   }

}
