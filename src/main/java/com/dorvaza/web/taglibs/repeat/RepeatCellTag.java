package com.dorvaza.web.taglibs.repeat;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Writes one row's cells; must be nested directly inside a RepeatRowTag, since the parent is cast
 * without a check.
 */
public class RepeatCellTag extends TagSupport
{
  // Atributos privados
  private int cellIndex;    // Contador de celdas
  private int colIndex;     // Contador de columnas
  private int colLimit;     // Limite de columnas por fila

  public RepeatCellTag()
  {
  }
  /**
   * Advances the column and the global cell index together, so "cellIndex" stays continuous across
   * rows.
   */
  public int doAfterBody() throws JspException
  {
    // Incrementar los contadores
    super.pageContext.setAttribute("col", new Integer(++colIndex), PageContext.PAGE_SCOPE);
    super.pageContext.setAttribute("cellIndex", new Integer(++cellIndex), PageContext.PAGE_SCOPE);

    // Cotejar columnas por fila
    if(colIndex < colLimit)
      return EVAL_BODY_AGAIN;

    return SKIP_BODY;
  }
  public int doEndTag() throws JspException
  {
    return super.doEndTag();
  }
  /**
   * Starts the cell index at row times columns per row, e.g. row 1 with 3 per row starts at 3.
   */
  public int doStartTag() throws JspException
  {
    // Obtener objecto padre
    RepeatRowTag row = (RepeatRowTag)super.getParent();

    // Obtener maximo por fila
    int maxColSize = row.getIMaxColSize();

    // Obtener indice iniciar de celda
    this.cellIndex = row.getIterations() * row.getIMaxColSize();

    // Resetear columna
    this.colIndex = 0;

    // Only the last row is shortened: it gets elements minus the first cell index, e.g. 7
    // elements, 3 per row, row 2 starts at 6 and writes 1 cell.
    this.colLimit = (row.getMaxIterations() - 1) == row.getIterations() ?
       row.getIElements() - cellIndex:
       maxColSize;

    // Inicializar variable de cellIndex con el indice inicial
    super.pageContext.setAttribute("cellIndex", new Integer(cellIndex), PageContext.PAGE_SCOPE);

    // Inicializar variable de col en 0
    super.pageContext.setAttribute("col", new Integer(0), PageContext.PAGE_SCOPE);

    // Validar si existe minimo una celda a escribir
    if(colIndex < colLimit)
      return EVAL_BODY_AGAIN;

    return SKIP_BODY;
  }
}
