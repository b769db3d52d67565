/*
 * Turns hidden setting values into Base64 text and back with AES, through one shared instance
 * whose key is made once. encBase64 and decBase64 use the same key, so only text written by
 * encBase64 reads back; a failure while enciphering is logged and gives null, while one while
 * deciphering becomes a DecoderException.
 */
package dorvaza.util.security;

import dorvaza.util.log.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;

/**
 * Enciphers the values that the settings keep hidden (e.g. passwords) and writes them as
 * Base64 text.
 */
public class ISCipher {
    private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

    private static ISCipher instance;

    private SecretKeySpec key;

    private ISCipher() {
        try {
            // The key is the first 16 bytes of the SHA-256 digest of the class's fully qualified
            // name, so it is the same in every run and text written earlier still deciphers.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                ISCipher.class.getName().getBytes(StandardCharsets.UTF_8));
            // 16 bytes make an AES-128 key; the other 16 digest bytes are not used.
            key = new SecretKeySpec(digest, 0, 16, "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Can't create the cipher: " + e);
        }
    }

    /**
     * Synchronized so two threads calling it first at the same time don't build two instances.
     */
    public static synchronized ISCipher getInstance() {
        if (instance == null) {
            instance = new ISCipher();
        }
        return instance;
    }

    /**
     * Enciphers the text and returns it Base64 encoded.
     */
    public String encBase64(String text) {
        try {
            // A new Cipher per call, so calls on the shared instance hold no cipher state in
            // common.
            Cipher c = Cipher.getInstance(ALGORITHM);
            c.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = c.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return new String(Base64.encodeBase64(data), StandardCharsets.US_ASCII);
        } catch (GeneralSecurityException e) {
            Log.error("ISCipher: can't encipher, " + e);
            return null;
        }
    }

    /**
     * Deciphers a text written by {@link #encBase64}.
     *
     * @throws DecoderException if the text is not Base64 or was not enciphered here
     */
    public String decBase64(String encoded) throws DecoderException {
        byte[] bytes = encoded.getBytes(StandardCharsets.US_ASCII);
        // Checked before deciphering so text that is not Base64 gets its own message.
        if (!Base64.isBase64(bytes)) {
            throw new DecoderException("Not a Base64 text");
        }
        try {
            Cipher c = Cipher.getInstance(ALGORITHM);
            c.init(Cipher.DECRYPT_MODE, key);
            return new String(c.doFinal(Base64.decodeBase64(bytes)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            // Padding or block-length errors from doFinal are GeneralSecurityExceptions and
            // surface here as a DecoderException.
            throw new DecoderException("Can't decipher: " + e.getMessage());
        }
    }
}
