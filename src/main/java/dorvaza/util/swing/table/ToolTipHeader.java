package dorvaza.util.swing.table;

import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Description: Tabla pintada con tooltips para cada una de las cabeceras.
 * Para implementar los customizadores de la tabla es necesario crear un
 * "TableColumnModel" para pasarsela al constructor del JTable a la hora de instanciar
 * el objeto de la tabla (inicialmente con el constructor vacio).
 * <p> 
 * Luego a este modelo de columnas hay que llamarle al metodo "createStandardColumns()"
 * y ver cuantas columnas hay en el modelo para crear un array con tantos Strings sean
 * columnas para luego llamarle a "setToolTipStrings" para insertar los tips.
 */
public class ToolTipHeader extends JTableHeader
{
  /** Array de strings con los tips para mostrar en las cabeceras de los campos */
  protected String[] toolTips;

  /**
   * Constructor
   *
   * @param    model  Modelo de columnas
   */
  public ToolTipHeader(TableColumnModel model)
  {
    super(model);
  }

  /**
   * Retorna el texto del tool tip para la columna que corresponde al punto
   * donde se ubica el puntero del mouse en ese momento.
   * Si no se encuentra el tip para la columna se retorna el tip generico del
   * JTableHeader
   *
   * @param    e  MouseEvent
   * @return   String Tip Text
   */
  public String getToolTipText(MouseEvent e)
  {
    /* Obtengo el indice de la columna que corresponde al punto actual del mouse */
    int index = columnAtPoint(e.getPoint());

    /* Convierto a modelo de datos */
    int realIndex = getTable().convertColumnIndexToModel(index);

    // A null array or an index outside the array both give "", which falls back to the header's
    // generic tip below.
    String retStr;

    try
    {
      retStr = toolTips[realIndex];
    }
    catch (NullPointerException ex)
    {
      /* Si hay error retorno la cadena vacia, luego se ve si es "" retorno el tip generico */
      retStr = "";
    }

    catch (ArrayIndexOutOfBoundsException ex)
    {
      /* Si hay error retorno la cadena vacia, luego se ve si es "" retorno el tip generico */
      retStr = "";
    }

    // A null or empty entry in the array also falls back to the generic tip.
    if (retStr == null || retStr.length() < 1)
    {
      retStr = super.getToolTipText(e);
    }

    return retStr;
  }

  /**
   * Setea el array que contiene los Strings con los tips de las columnas
   *
   * @param    tips     Tool tips para mostrar en las cabeceras
   */
  public void setToolTipStrings(String tips[])
  {
    // The array is indexed by model column, not by view column, so moving columns in the view
    // keeps each tip with its column.
    this.toolTips = tips;
  }

  /**
   * @see javax.swing.JComponent#repaint
   */
  public void repaint()
  {
    super.repaint();
  }
}
