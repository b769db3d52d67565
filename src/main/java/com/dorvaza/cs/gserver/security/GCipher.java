package com.dorvaza.cs.gserver.security;

import com.dorvaza.app.ContextUtils;

import dorvaza.util.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Hashtable;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher of the passwords kept in k-files (password files) of a gserver instance. Each instance
 * name gives its own key, so a k-file written for one instance is read only by the same one.
 */
public class GCipher
{
   /** Default k-file, under the home folder. */
   public static final String DEFAULT_SEC_PATH = ContextUtils.getFullPath("config/sec");

   /** Instance used when no name is given. */
   public static final String DEFAULT_INSTANCE = "GServer";

   private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

   /**
    * One GCipher per instance name, kept for as long as the class is loaded.
    */
   private static Hashtable instances = new Hashtable();

   private SecretKeySpec key;

   private GCipher(String instName)
   {
      try {
         // The key is the first 16 bytes of the SHA-256 digest of the UTF-8 name, which is an
         // AES-128 key. The same name always gives the same key, and a null name throws
         // NullPointerException.
         byte[] digest = MessageDigest.getInstance("SHA-256").digest(instName.getBytes(StandardCharsets.UTF_8));
         key = new SecretKeySpec(digest, 0, 16, "AES");
      }
      catch (GeneralSecurityException e) {
         throw new IllegalStateException("Can't create the cipher: " + e);
      }
   }

   public static GCipher getInstance()
   {
      return getInstance(DEFAULT_INSTANCE);
   }

   /**
    * Synchronized, so two threads asking for a new name both get the same object.
    */
   public static synchronized GCipher getInstance(String instName)
   {
      GCipher cipher = (GCipher) instances.get(instName);
      if (cipher == null) {
         cipher = new GCipher(instName);
         instances.put(instName, cipher);
      }
      return cipher;
   }

   /** Enciphers the given text. */
   public byte[] enc(String text)
   {
      try {
         // A new Cipher on every call, because a Cipher object holds state and is not meant to be
         // shared between threads.
         Cipher c = Cipher.getInstance(ALGORITHM);
         c.init(Cipher.ENCRYPT_MODE, key);
         // Padding rounds up to whole 16-byte blocks: a 5-byte text gives 16 bytes, and a 16-byte
         // text gives 32. A null text throws NullPointerException.
         return c.doFinal(text.getBytes(StandardCharsets.UTF_8));
      }
      catch (GeneralSecurityException e) {
         Log.error("GCipher: can't encipher, " + e);
         // Returns null on failure, so callers must check.
         return null;
      }
   }

   /** Deciphers what enc gave; null when the data was not enciphered with this instance. */
   public String dec(byte[] data)
   {
      try {
         Cipher c = Cipher.getInstance(ALGORITHM);
         c.init(Cipher.DECRYPT_MODE, key);
         // A wrong key usually shows up as a BadPaddingException, which ends here as null.
         return new String(c.doFinal(data), StandardCharsets.UTF_8);
      }
      catch (GeneralSecurityException e) {
         Log.error("GCipher: can't decipher, " + e);
         return null;
      }
   }

   /** Reads a k-file; null when it does not exist or can't be read. */
   public static byte[] readSecFile(String path)
   {
      File f = new File(path);
      if (!f.isFile())
         return null;
      try {
         InputStream in = new FileInputStream(f);
         try {
            return in.readAllBytes();
         }
         finally {
            in.close();
         }
      }
      catch (IOException e) {
         Log.error("GCipher: can't read " + path + ", " + e);
         return null;
      }
   }

   /** Writes a k-file, creating its folder when needed. */
   public static void writeSecFile(byte[] data, String path)
   {
      File f = new File(path);
      File dir = f.getAbsoluteFile().getParentFile();
      // The result of mkdirs is not checked. A folder that can't be made shows up as the
      // IOException below.
      if (dir != null && !dir.exists())
         dir.mkdirs();
      try {
         OutputStream out = new FileOutputStream(f);
         try {
            out.write(data);
         }
         finally {
            out.close();
         }
      }
      catch (IOException e) {
         // The failure is only logged, so the caller can't tell the file was not written.
         Log.error("GCipher: can't write " + path + ", " + e);
      }
   }
}
