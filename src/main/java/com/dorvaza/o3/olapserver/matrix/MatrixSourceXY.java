package com.dorvaza.o3.olapserver.matrix;

/**
 * Matrix of doubles read by two indices; the provider passes row, then column.
 */
public interface MatrixSourceXY
{
  int getRowsCount();

  int getColumnsCount();

  double getValueAt(int x, int y);
}
