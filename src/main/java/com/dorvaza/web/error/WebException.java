package com.dorvaza.web.error;

import javax.servlet.ServletException;

/**
 * Clase de Excepcioes para el WebTool
 */
public class WebException extends ServletException
{
  /**
   * Codigo por default cuando no se define una excepción
   */
  public static final int NONE_CODE = 0;
  /**
   * Codigo de Error.
   */
  private int code;

  /**
   * Constructor por Default.
   */
  public WebException()
  {
    super();
    // Constructors without a code argument leave the code at NONE_CODE, so getCode() cannot tell
    // them apart from an explicit code of zero.
    code = NONE_CODE;
  }

  /**
   * Constructor que acepta una excepcion encadenada
   * @param s String mensaje
   * @param anonException Exceptio encadenada
   */
  public WebException(String s, Throwable anonException)
  {
    super(s, anonException);
    code = NONE_CODE;
  }

  /**CONSTRUCTOR
   *@param anonException Excepcion encapsulada.
   */
  public WebException(Throwable anonException)
  {
    super(anonException);
    code = NONE_CODE;
  }

  /**CONSTRUCTOR
   *@param code Codigo de la excepcion.
   */
  public WebException(int code)
  {
    super();
    // Any int is accepted, including NONE_CODE itself; no range is enforced.
    this.code = code;
  }

  /**CONSTRUCTOR
   *@param code Codigo de la excepcion.
   *@param s String de la excepcion.
   *@param anonException Excepcion encadenada.
   */
  public WebException(int code,  String s, Throwable anonException)
  {
    super(s, anonException);
    // The message and cause go to ServletException, so getRootCause() returns the wrapped
    // throwable.
    this.code = code;
  }

  /**CONSTRUCTOR
   *@param code Codigo de la excepcion.
   *@param anonException Excepcion encapsulada.
   */
  public WebException(int code, Throwable anonException)
  {
    super(anonException);
    this.code = code;
  }

  /**
   * Este método da acceso al código de error.
   * @return Codigo del error (NONE_CODE), si no se definió un código específico
   */
  public int getCode()
  {
    // Returns NONE_CODE (0) unless a code-taking constructor set another value.
    return code;
  }
}
