/*
 * Visitor contract for the parse tree: one visit method taking any node and caller data.
 */
package com.dorvaza.o3.engine.mdx.parser;

public interface MdxParserVisitor
{
  public Object visit(SimpleNode node, Object data) throws ParseException;
}
