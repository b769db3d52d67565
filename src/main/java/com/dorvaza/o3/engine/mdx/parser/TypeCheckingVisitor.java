/*
 * Walks the parse tree with one shared TypeCheckingData and tells each tuple node whether it lies
 * inside an ORDER or TOPPERCENT argument. For these two set functions, child 0 is visited with the
 * flag unchanged. The flag is then set to true for the remaining arguments, which are ORDER's
 * child 1 and TOPPERCENT's children 1 and 2. Afterward it is set to false, whatever its earlier
 * value was. Every other node simply passes the same data on to its children.
 */
package com.dorvaza.o3.engine.mdx.parser;

/** 
 * Controla el modo de uso de las tuplas
 *
 */
public class TypeCheckingVisitor implements MdxParserVisitor,
                                            MdxParserConstants,
                                            MdxParserTreeConstants
{
  public Object visit(SimpleNode node, Object data) throws ParseException
  {
  	int nodeId = node.getType();
  	int oper = node.getOperator();
  	SimpleNode c0;
  	switch (nodeId)
  	{	
  		// The tuple reads the flag before its own children are visited, and the children see the
  		// same flag value.
  		case JJTTUPLE:
  			{
  				((MDXTuple)node).setAsTupleExpr(((TypeCheckingData)data).isInOrder());
  				node.childrenAccept(this, data);
  			}
  			break;
  		case JJTSET_FUNCTION:
  			switch (oper)
  			{
  				case ORDER:
  					{
							c0 = (SimpleNode)node.jjtGetChild(0);
							// visitar c0 con data el hijo 0
							c0.jjtAccept(this, data);
							SimpleNode n1 = (SimpleNode)node.jjtGetChild(1);
							TypeCheckingData node_data = (TypeCheckingData)data; 
	          	// Because the flag is set on the shared object, every tuple anywhere under child 1
	          	// sees true. That holds until a nested ORDER or TOPPERCENT sets the flag back to
	          	// false.
	          	node_data.setInOrder(true);
	          	n1.jjtAccept(this, data);
	          	node_data.setInOrder(false);
	          }
	          return data;
  				case TOPPERCENT:
  					{
  						c0 = (SimpleNode)node.jjtGetChild(0);
	          	// visitar c0 con data el hijo 0
	          	c0.jjtAccept(this, data);
	          	SimpleNode n1 = (SimpleNode)node.jjtGetChild(1);
							SimpleNode n2 = (SimpleNode)node.jjtGetChild(2);
							TypeCheckingData node_data = (TypeCheckingData)data; 
	            node_data.setInOrder(true);
	            n1.jjtAccept(this, data);
	            n2.jjtAccept(this, data);
	            node_data.setInOrder(false);
	            return data; 
	         }
	         default:
	         	// Other set functions, such as CROSSJOIN, do not touch the flag.
	         	node.childrenAccept(this, data);
	         	return data;		
	      }
			default: 
				node.childrenAccept(this, data);
				break;	
    }
    return data;
  }
}
