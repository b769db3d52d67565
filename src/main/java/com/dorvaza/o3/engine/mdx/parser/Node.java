/*
 * A parse tree node keeps a parent and indexed children, has open and close hooks, and hands a
 * visitor plus a data object to jjtAccept.
 */
package com.dorvaza.o3.engine.mdx.parser;

/**
 * A node of the MDX parse tree.
 */
public interface Node {

    public void jjtOpen();

    public void jjtClose();

    public void jjtSetParent(Node n);

    public Node jjtGetParent();

    public void jjtAddChild(Node n, int i);

    public Node jjtGetChild(int i);

    public int jjtGetNumChildren();

    public Object jjtAccept(MdxParserVisitor visitor, Object data) throws ParseException;
}
