/*
 * JSP iteration tag that repeats its body once for each row needed to lay out a count of elements
 * in rows of fixed width. doStartTag computes the row count and publishes "rows" and "row" as page
 * attributes. doAfterBody then advances "row" until every row is done. A nested RepeatCellTag
 * reads iterations, maxIterations, maxColSize and elements through the int getters to number its
 * cells, while the String getters and setters carry the tag attributes.
 */
package com.dorvaza.web.taglibs.repeat;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

public class RepeatRowTag extends TagSupport
{
  // Atributos privados
  private int maxColSize;
  private int maxIterations;
  private int iterations;
  private int elements;
  
  public RepeatRowTag()
  {
  }
  /**
   * Runs after each row body; "row" is published after the increment, so it holds the count of
   * rows already written.
   */
  public int doAfterBody() throws JspException
  {
    // Incrementar los contadores
    super.pageContext.setAttribute("row", new Integer(++iterations), PageContext.PAGE_SCOPE);

    // Evaluar filas restantes
    if(iterations < maxIterations)
      return EVAL_BODY_AGAIN;

    return SKIP_BODY;
  }
  public int doEndTag() throws JspException
  {
    return super.doEndTag();
  }
  /**
   * Row count is the ceiling of elements over maxColSize: 7 elements at 3 per row gives 2 + 1 = 3
   * rows, while 6 gives exactly 2. With 0 elements the count is 0 and the body is skipped.
   * maxColSize must be nonzero, or the integer division throws ArithmeticException.
   */
  public int doStartTag() throws JspException
  {
    // Inicializar contadores iniciales
    this.iterations = 0;

    // Obtener maximo de fila
    this.maxIterations = this.elements / this.maxColSize + 
        ((this.elements % this.maxColSize != 0) ? 1 : 0);

    // Inicializar variable de rows en this.maxIterations
    super.pageContext.setAttribute("rows", new Integer(this.maxIterations), PageContext.PAGE_SCOPE);

    // Inicializar variable de row en 0
    super.pageContext.setAttribute("row", new Integer(0), PageContext.PAGE_SCOPE);

    // Validar si existe minimo un elemento a escribir
    if(iterations < maxIterations)
      return EVAL_BODY_AGAIN;

    return SKIP_BODY;
  }
  public int getIterations()
  {
    return iterations;
  }
  public int getMaxIterations()
  {
    return maxIterations;
  }
  public int getIMaxColSize()
  {
    return maxColSize;
  }
  public int getIElements()
  {
    return elements;
  }
  public String getElements()
  {
    return String.valueOf(elements);
  }
  public String getMaxColSize()
  {
    return String.valueOf(maxColSize);
  }
  /**
   * Integer.parseInt throws NumberFormatException for a non-numeric or null attribute value.
   */
  public void setElements(String newElements)
  {
    this.elements = Integer.parseInt(newElements);
  }
  public void setMaxColSize(String newMaxColSize)
  {
    this.maxColSize = Integer.parseInt(newMaxColSize);
  }
}
