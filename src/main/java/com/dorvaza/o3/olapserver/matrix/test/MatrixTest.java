/*
 * Builds a 50×75 matrix whose cells hold their flat index, serves it through a 20×20 tile
 * consumer, and prints its size and three cells. Each cell should equal row*75+column, e.g. 185.0
 * for (2, 35).
 */
package com.dorvaza.o3.olapserver.matrix.test;

import com.dorvaza.o3.olapserver.matrix.BasicMatrixProvider;
import com.dorvaza.o3.olapserver.matrix.MatrixConsumer;

import dorvaza.util.log.Log;
import dorvaza.util.log.StreamLog;

public class MatrixTest
{
  public static void main(String[] args)
  {
    Log.addLogListener(new StreamLog());

    BasicMatrixSource source = new BasicMatrixSource(50, 75);

    BasicMatrixProvider provider = new BasicMatrixProvider(source);

    MatrixConsumer consumer = new MatrixConsumer(provider);

    System.out.println("Columns = " + consumer.getColumnsCount());
    System.out.println("Rows = " + consumer.getRowsCount());

    int row = 0;
    // Row 0, column 20 is the first cell of tile 1; the next read, at row 1, is served from that
    // cached tile.
    int col = 20;
    System.out.println("data for "+row+" column="+col+" is ="+consumer.getValueAt(row, col));

    row = 1;
    col = 20;
    System.out.println("data for "+row+" column="+col+" is ="+consumer.getValueAt(row, col));

    row = 2;
    col = 35;
    System.out.println("data for "+row+" column="+col+" is ="+consumer.getValueAt(row, col));
  }
}
