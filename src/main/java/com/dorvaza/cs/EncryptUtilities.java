package com.dorvaza.cs;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encoding of the passwords that travel from the client to the server: the client encodes the
 * password of its AccessInfo and the server decodes it before validating. A null stays null.
 */
public class EncryptUtilities
{
  public static String encode(String password)
  {
    if (password == null)
      return null;
    // UTF-8 bytes written as Base64. decode reverses this exactly, so any String comes back
    // unchanged.
    return Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
  }

  public static String decode(String encoded)
  {
    if (encoded == null)
      return null;
    // Throws IllegalArgumentException when the text is not valid Base64.
    return new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
  }
}
