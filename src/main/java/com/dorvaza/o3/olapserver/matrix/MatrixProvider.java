package com.dorvaza.o3.olapserver.matrix;

import java.rmi.Remote;

/**
 * Remote matrix access by tiles: set the tile size, then fetch tiles by id.
 */
public interface MatrixProvider extends Remote
{
  int getRowsCount() throws  Exception;

  int getColumnsCount() throws  Exception;

  double[] getData(int blockId) throws Exception;

  void setBlockSize(int h, int w) throws Exception;
}
