/*
 * Test matrix whose cell at flat index i holds the value i, so each read shows which index was
 * fetched.
 */
package com.dorvaza.o3.olapserver.matrix.test;

import com.dorvaza.o3.olapserver.matrix.MatrixSource;

class BasicMatrixSource implements MatrixSource
{
  int rows;
  int columns;
  double[] values;

  public BasicMatrixSource(int rows, int columns)
  {
    this.rows = rows;
    this.columns = columns;
    this.values = new double[rows * columns];

    // With 50 rows and 75 columns the values run from 0 to 3749.
    for(int i = rows * columns; --i >= 0; ) {
      values[i] = i;
    }
  }

  public int getRowsCount()
  {
    return rows;
  }

  public int getColumnsCount()
  {
    return columns;
  }

  public double getValueAt(int i)
  {
    return values[i];
  }
}
