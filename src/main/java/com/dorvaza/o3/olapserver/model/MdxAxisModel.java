/*
 * Describes one axis of an MDX result for the grid. Size and dimension ids and names come from the
 * result's first tuple on that axis, and pixel sizes are fixed constants. fillReference walks the
 * MdxNode tree from rootNode to turn a flat leaf position into a node and item.
 */
package com.dorvaza.o3.olapserver.model;

import com.dorvaza.o3.engine.mdx.evaluator.MDXResult;

import dorvaza.wt.grid.AxisModel;
import dorvaza.wt.grid.AxisNodeModel;
import dorvaza.wt.grid.AxisReference;
import dorvaza.wt.grid.GridModel;

public class MdxAxisModel implements AxisModel
{
  int axis;
  MDXResult result;
  MdxNode rootNode;

  MdxAnalisisModel analysisModel;

  public MdxAxisModel(MdxAnalisisModel model, MDXResult result, int axis)
  {
    this.analysisModel = model;
    this.result = result;
    this.axis = axis;

    rootNode = new MdxNode(this);
  }

  public GridModel getGridModel()
  {
    return analysisModel;
  }

  public int getAxis()
  {
    return axis;
  }

  public int getSize()
  {
    return result.getAxisTuplesCount(axis);
  }

  public AxisNodeModel getRoot()
  {
    return rootNode;
  }

  public int getDimensionsCount()
    {
      return result.getAxisTuple(axis, 0).getDimensionsCount();
    }
    public int getDimension(int offset)
    {
      return result.getAxisTuple(axis, 0).getCoveredDimensions().getDimension(offset).getId();
    }

  public String getDimensionName(int offset)
  {
    return result.getAxisTuple(axis, 0).getCoveredDimensions().getDimension(offset).getName();
  }

  public String[] getDimensionNames()
  {
    int count = getDimensionsCount();

    String[] array = new String[count];

    for(int i = 0; i < count; i++) {
      array[i] = getDimensionName(i);
    }

    return array;
  }

  /**
   * At each node, children are scanned while their leaf counts are summed, until the running total
   * passes offset. offset is then made relative to that child and the walk goes down: children
   * with 3, 4 and 2 leaves and offset 5 give totals 3 then 7, so child 1 is taken with offset 2.
   * At a leaf, or when no child holds offset, offset becomes the item index. Each non-special item
   * passed records its item number in realIndex under its node's dimension.
   */
  public AxisReference fillReference(AxisReference ref, int offset)
  {
    int index = offset;

    AxisNodeModel node = rootNode;

    int[] real = ref.realIndex;

    while(true) {
      int itemsCount = node.isLeaf() ? 0 : node.getItemsCount();

      int index2 = 0;

      boolean descended = false;

      for(int i = 0; i < itemsCount; i++) {
        int leafsCount = node.getItemChild(i).getLeafsCount();

        index2 += leafsCount;

        if(offset < index2) {
          if(real != null && !node.isSpecialItem(i)) {
            real[node.getDimension()] = node.getItemNumber(i);
          }

          node = node.getItemChild(i);

          offset -= index2 - leafsCount;

          descended = true;

          break;
        }
      }

      if(!descended) {
        ref.node = node;
        ref.index = node.getItemNumber(offset);

        if(real != null && !node.isSpecialItem(offset)) {
          real[node.getDimension()] = ref.index;
        }

        return ref;
      }
    }
  }

  public int getLevelLength(int i)
  {
    return 20;
  }

  public int getButtonWidth(int position)
  {
    return 40;
  }

  public int getButtonsHeight()
  {
    return 15;
  }

  public int getMinLeafSize()
  {
    return 40;
  }

  public int getMinLevelLength()
  {
    return 20;
  }

  public int getMinButtonHeight()
  {
    return 20;
  }

  public int getMinButtonWidth()
  {
    return 40;
  }

  public int getDefaultLeafSize()
  {
    return 40;
  }
}
