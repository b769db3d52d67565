package com.dorvaza.edf.core.exceptions;

import com.dorvaza.edf.EdfException;

/**
 * A model path names no node of the instance, or a node that cannot take the operation.
 */
public class EdfInvalidPathException extends EdfException {

  /**
   * The path goes into the message as given; a null path reads "Invalid path: null".
   */
  public EdfInvalidPathException(String path) {
    super("Invalid path: " + path);
  }
}
