/*
 * Sorts the rows of a SortableTableModel by one column by reordering, in place, the array that
 * getIndexes returns. The cell values themselves are not moved. sort runs a selection sort whose
 * comparisons go through compare(col, row, row), which picks a rule from the column's declared
 * class. The four Class fields are loaded lazily on first use and shared by all instances.
 */
package dorvaza.util.swing.table;

import java.util.Date;

/**
 * Description: Default TableSorter implementation
 * Clase utilizada para ordenar los elementos de un SortableTableModel.
 * Para cada una de las columnas de la tabla se ordena de forma diferente segun
 * de que tipo sea el objeto almacenado: numerico, booleano, string, fecha.
 */
public class TableSorter
{
  SortableTableModel model;

  static Class numberClass;
  static Class stringClass;
  static Class dateClass;
  static Class booleanClass;

  public TableSorter(SortableTableModel model)
  {
    this.model = model;
  }

  public void sort(int column, boolean ascending)
  {
    int rowCount = model.getRowCount();
    int[] indexes = model.getIndexes();

    // Pass i finds, among positions i to rowCount-1, the row k that sorts first and swaps its
    // index into slot i. With rowCount 0 or 1 no pass runs, and strict comparisons keep the
    // earliest candidate on ties.
    for (int i = 0; i < rowCount - 1; i++)
    {
      int k = i;

      for (int j = i + 1; j < rowCount; j++)
      {
        if (ascending)
        {
          if (compare(column, j, k) < 0)
          {
            k = j;
          }
        }
        else
        {
          if (compare(column, j, k) > 0)
          {
            k = j;
          }
        }
      }

      int tmp = indexes[i];
      indexes[i] = indexes[k];
      indexes[k] = tmp;
    }
  }

  public int compare(int col, int l1, int l2)
  {
    Object obj1 = model.getValueAt(l1, col);
    Object obj2 = model.getValueAt(l2, col);

    // Null cells order before any non-null cell, and two nulls compare equal.
    if ((obj1 == null) && (obj2 == null))
    {
      return 0;
    }

    if (obj1 == null)
    {
      return -1;
    }

    if (obj2 == null)
    {
      return 1;
    }

    Class type = model.getColumnClass(col);

    // Only a direct subclass of Number, such as Integer or Double, matches here. A column declared
    // as Number itself has Object as its superclass and falls to the toString comparison.
    if (type.getSuperclass() == ((numberClass == null) ? (numberClass = classForName("java.lang.Number")) : numberClass))
    {
      return compare((Number) obj1, (Number) obj2);
    }
    else if (type == ((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass))
    {
      return ((String) obj1).compareTo((String) obj2);
    }
    else if (type == ((dateClass == null) ? (dateClass = classForName("java.util.Date")) : dateClass))
    {
      return compare((Date) obj1, (Date) obj2);
    }
    else if (type == ((booleanClass == null) ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass))
    {
      return compare((Boolean) obj1, (Boolean) obj2);
    }
    else
    {
      // Any other column type is compared by its string form.
      return obj1.toString().compareTo(obj2.toString());
    }
  }

  public int compare(Number a1, Number a2)
  {
    // Both values are widened to double, so 3 against 2.5 gives 1. If either is NaN, both tests
    // fail and 0 is returned.
    double d1 = a1.doubleValue();
    double d2 = a2.doubleValue();

    if (d1 < d2)
    {
      return -1;
    }
    else if (d1 > d2)
    {
      return 1;
    }
    else
    {
      return 0;
    }
  }

  public int compare(Date a1, Date a2)
  {
    long t1 = a1.getTime();
    long t2 = a2.getTime();

    if (t1 < t2)
    {
      return -1;
    }
    else if (t1 > t2)
    {
      return 1;
    }
    else
    {
      return 0;
    }
  }

  public int compare(Boolean a1, Boolean a2)
  {
    boolean b1 = a1.booleanValue();

    // false orders before true.
    if (b1 == a2.booleanValue())
    {
      return 0;
    }
    else if (b1)
    {
      return 1;
    }
    else
    {
      return -1;
    }
  }

  static Class classForName(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      // A missing core class is rethrown as an Error, so callers handle no checked exception.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
