/*
 * Reads single cells of a provider's matrix through a lazily filled cache of 20×20 tiles. The
 * constructor sets the provider's tile size and sizes the cache from its counts. getValueAt maps a
 * cell to a tile id, fetches that tile on first use and indexes into it. Provider errors are
 * logged, and counts that fail read as 0.
 */
package com.dorvaza.o3.olapserver.matrix;

import dorvaza.util.log.Log;

public class MatrixConsumer
{
  MatrixProvider provider;

  int blockRowsCount;
  int blockColumnsCount;

  final static int blockWidth = 20;
  final static int blockHeight = 20;

  double[][] blocks;

  public MatrixConsumer(MatrixProvider provider)
  {
    this.provider = provider;

    try {
      provider.setBlockSize(blockHeight, blockWidth);
    } catch (Exception e) {
      Log.debug(e);
    }

    initBlocks(provider);
  }

  public int getRowsCount()
  {
    try {
      return provider.getRowsCount();
    } catch (Exception e) {
      Log.debug(e);
    }

    return 0;
  }

  public int getColumnsCount()
  {
    try {
      return provider.getColumnsCount();
    } catch (Exception e) {
      Log.debug(e);
    }

    return 0;
  }

  public double getValueAt(int row, int col)
  {
    // blockX holds the tile row and blockY the tile column: cell (2, 35) with 4 tiles per row
    // gives id 1 and offset 2*20+15 = 55.
    int blockX = row / blockHeight;
    int blockY = col / blockWidth;

    int blockId = blockX * blockColumnsCount + blockY;

    double[] data = blocks[blockId];

    if(data == null) {
      try {
        blocks[blockId] = (data = provider.getData(blockId));
      } catch (Exception e) {
        Log.debug(e);
      }
    }

    return data[row % blockHeight * blockWidth + col % blockWidth];
  }

  private void initBlocks(MatrixProvider provider)
  {
    int columnsCount = 0;

    int rowsCount = 0;

    try {
      columnsCount = provider.getColumnsCount();
      rowsCount = provider.getRowsCount();
    } catch (Exception e) {
      Log.debug(e);
    }

    // Ceiling division: 75 columns give 4 tiles per row, and 50 rows give 3.
    blockColumnsCount = (columnsCount - 1) / blockWidth + 1;
    blockRowsCount = (rowsCount - 1) / blockHeight + 1;

    blocks = new double[blockColumnsCount * blockRowsCount][];
  }
}
