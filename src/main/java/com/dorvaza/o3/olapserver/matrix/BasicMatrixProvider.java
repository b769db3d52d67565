/*
 * Cuts a matrix into fixed-size tiles for a tile-reading consumer. A constructor takes either a
 * flat-indexed source or a row/column source. setBlockSize fixes the tile shape and the tiles per
 * grid row, and getData copies one tile out by id. setBlockSize must run before getData, which
 * divides by the blocksPerRow it sets.
 */
package com.dorvaza.o3.olapserver.matrix;

public class BasicMatrixProvider implements MatrixProvider
{
  MatrixSource source;

  int columnsCount;
  int rowsCount;

  int blockRows;
  int blockColumns;

  int blocksPerRow;

  MatrixSourceXY sourceXY;

  public BasicMatrixProvider(MatrixSource source)
  {
    this.source = source;
    columnsCount = source.getColumnsCount();
    rowsCount = source.getRowsCount();
  }

  public BasicMatrixProvider(MatrixSourceXY source)
  {
    sourceXY = source;
    columnsCount = source.getColumnsCount();
    rowsCount = source.getRowsCount();
  }

  public int getRowsCount()
  {
    return source != null ? source.getRowsCount() : sourceXY.getRowsCount();
  }

  public int getColumnsCount()
  {
    return source != null ? source.getColumnsCount() : sourceXY.getColumnsCount();
  }

  public void setBlockSize(int h, int w) {
    blockRows = h;
    blockColumns = w;

    // same block grid as the consumer computes
    blocksPerRow = (columnsCount - 1) / w + 1;
  }

  public double[] getData(int blockId) {
    double[] data = new double[blockRows * blockColumns];

    // Tile ids run across each tile row first: with 75 columns and 20×20 tiles blocksPerRow is 4,
    // so id 5 starts at column 20, row 20.
    int x1 = blockId % blocksPerRow * blockColumns;
    int x2 = x1 + blockColumns;

    int y1 = blockId / blocksPerRow * blockRows;
    int y2 = y1 + blockRows;

    // Cells beyond the matrix edge keep NaN.
    for(int i = data.length; --i >= 0; ) {
      data[i] = Double.NaN;
    }

    int row = 0;

    for(int y = y1; y < y2 && y < rowsCount; y++) {
      int index = blockColumns * (y - y1);

      for(int x = x1; x < x2 && x < columnsCount; x++) {
        if(source != null) {
          data[index] = source.getValueAt(y * columnsCount + x);
        } else {
          data[index] = sourceXY.getValueAt(y, x);
        }
        index++;
      }
    }

    return data;
  }
}
