/*
 * Renders an MDXResult as text: the axis count, each axis's tuples, then the data values. Reading
 * the data calls getData, so this also triggers cell evaluation.
 */
package com.dorvaza.o3.engine.mdx.evaluator.core;

import com.dorvaza.o3.engine.mdx.evaluator.MDXResult;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ResultWriter {

  public static String resultToString(MDXResult mdxResult) {
    StringWriter stringWriter = new StringWriter();
    PrintWriter writer = new PrintWriter(stringWriter);

    // Print the tuples
    int axisCount = mdxResult.getAxisCount();
    writer.println("Axis Count: " + axisCount);
    for (int index = 0; index < axisCount; index++) {
      writer.println("Axis " + index + ": ");
      int axisTuplesCount = mdxResult.getAxisTuplesCount(index);
      writer.println("Tuples (" + axisTuplesCount + "):");
      for (int j = 0; j < axisTuplesCount; j++) {
        writer.println(mdxResult.getAxisTuple(index, j));
      }
      writer.println("");
    }
    // Print the data
    int length = mdxResult.getDataLength();
    writer.println("Data (" + length + " elements):");

    // With two axes the data is printed as a grid, with axis 1 varying fastest. For 2 rows and 3
    // columns, elements 0 to 2 form the first line and 3 to 5 the second.
    if (axisCount == 2) {
      int rows = mdxResult.getAxisTuplesCount(0);
      int columns = mdxResult.getAxisTuplesCount(1);
      int elem = 0;
      for (int row = 0; row < rows; row++) {
        for (int column = 0; column < columns; column++, elem++) {
          writer.print(mdxResult.getData(elem));
          writer.print(" ");
        }
        writer.println("");
      }
    }
    else {
      // Any other axis count prints one value per line.
      for (int index = 0; index < length; index++) {
        writer.println(mdxResult.getData(index));
      }
    }

    writer.flush();
    return stringWriter.toString();
  }
}
