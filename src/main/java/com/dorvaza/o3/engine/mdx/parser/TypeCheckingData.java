/*
 * Carries one mutable flag that TypeCheckingVisitor shares across a traversal to mark tuples
 * inside ORDER or TOPPERCENT arguments.
 */
package com.dorvaza.o3.engine.mdx.parser;

public class TypeCheckingData
{
  private boolean inOrder;
  public TypeCheckingData(boolean from)
  {
    inOrder = from;
  }
  public void setInOrder(boolean b)
  {
    inOrder = b;
  }
  public boolean isInOrder()
  {
    return inOrder;
  }
}
