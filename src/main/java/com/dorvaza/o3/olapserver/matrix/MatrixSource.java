package com.dorvaza.o3.olapserver.matrix;

/**
 * Matrix of doubles read by one flat row-major index.
 */
public interface MatrixSource
{
  int getRowsCount();

  int getColumnsCount();

  double getValueAt(int i);
}
