/*
 * Sorts an index array in place by parallel double keys, ascending when dir is ASC and descending
 * for any other value. sortUsing turns NaN keys into negative infinity, then quickSort partitions
 * recursively. Each key is swapped together with its index, so the key array also ends up sorted
 * and stays aligned with the indices.
 */
package com.dorvaza.o3.engine.mdx.evaluator.core;

public class Sort implements SortConstants {

  public static final int ASC = 0;
  public static final int DSC = 1;

  public static void sortUsing(int[] indices, double[] crit, int dir) {
    // An empty cell (NaN) compares false with everything and would stop the partition loops for
    // good, so it sorts as the lowest value.
    for (int k = crit.length; --k >= 0; )
      if (Double.isNaN(crit[k]))
        crit[k] = Double.NEGATIVE_INFINITY;
    quickSort(indices, crit, 0, indices.length-1, dir);
  }


  private static void quickSort(int indices[], double criteria[], int first, int last, int dir){
    int i=first;
    int j=last;
    int middle=(first+last)/2;

    while (i<j) {
      if (dir == ASC) {
        while ((criteria[i] <= criteria[middle]) && (i < middle))
          i++;
        while ((criteria[j] >= criteria[middle]) && (middle < j))
          j--;
      } else {
        while ((criteria[i] >= criteria[middle]) && (i < middle))
          i++;
        while ((criteria[j] <= criteria[middle]) && (middle < j))
          j--;
      }
      if (i<j) {
        int tmp=indices[i];
        indices[i]=indices[j];
        indices[j]=tmp;

        double d2=criteria[i];
        criteria[i]=criteria[j];
        criteria[j]=d2;

        // The pivot element itself can be swapped, so middle follows it to its new slot; later
        // comparisons keep using the same pivot value, and the recursion then splits around where
        // it lands.
        if (i==middle)
          middle=j;
        else if (j==middle)
          middle=i;
      }
    }

    if (first<last) {
      quickSort(indices, criteria, middle+1, last, dir);
      quickSort(indices, criteria, first, middle-1, dir);
    }

  }

}
