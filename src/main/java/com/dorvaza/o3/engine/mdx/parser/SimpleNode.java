/*
 * Implements one node of the MDX parse tree and turns a subtree into a flat expression. jjtCreate
 * picks a node class from the type id, and jjtAddChild stores children in an array that grows as
 * needed. obtainSize gives each node a size from its type and its children's stored sizes, so
 * every child must be sized before its parent. getExpr walks the children first and then appends
 * the node's own term from getTerm. getTerm either returns a literal or operator, or builds a
 * composite operator whose arguments come from ParsingTree.getExpr on selected children.
 */
package com.dorvaza.o3.engine.mdx.parser;

import com.dorvaza.o3.engine.mdx.context.Cube;
import com.dorvaza.o3.engine.mdx.expression.select.SelectOperator;
import com.dorvaza.o3.engine.mdx.expression.set.ChildrenOperator;
import com.dorvaza.o3.engine.mdx.expression.set.CrossJoinOperator;
import com.dorvaza.o3.engine.mdx.expression.set.EnumerationOperator;
import com.dorvaza.o3.engine.mdx.expression.set.OrderOperator;
import com.dorvaza.o3.engine.mdx.expression.set.TopPercentOperator;

import dorvaza.expr.CaseOperator;
import dorvaza.expr.ExprWriter;
import dorvaza.expr.IfOperator;
import dorvaza.expr.OperatorType;
import dorvaza.expr.PExpr;
import dorvaza.expr.SequenceOperator;
import dorvaza.expr.StrOperator;
import dorvaza.expr.string.ConcatOperator;
import dorvaza.util.DPT;

public class SimpleNode implements Node, MdxParserConstants, MdxParserTreeConstants
{

	/**
	 * This id lies outside the 0 to 69 range of the tree constants, so toString prints "NOT NAME"
	 * for it. obtainSize and getTerm give it dedicated cases.
	 */
	public static final int TEXT_CONVERTER = 500;

	Token firstToken;
	Token lastToken;

	protected Node parent;
	protected Node[] children;
	protected int id;
	protected MdxParser parser;

	/**
	 * A value of -1 means the node carries no operator token. toString omits the operator only in
	 * that case.
	 */
	protected int oper = -1;
	protected String image;
	/**
	 * Holds 0 until obtainSize runs. getSize and acumChildrenSize read this stored value without
	 * recomputing it.
	 */
	protected int size;
	/**
	 * Holds an arbitrary attachment set through setObject. The select-statement case of getTerm
	 * casts this object to Cube for each dimension child.
	 */
	protected Object rep;
	

	public SimpleNode(int i)
	{
		this.id = i;
	}

	public SimpleNode(MdxParser p, int i)
	{
		this(i);
		this.parser = p;
	}

	/**
	 * Chooses the node class from the type id. Identifier, member specification, set
	 * specification, axis specification, member, tuple and set function each get their own
	 * subclass. Name, searched CASE, WITH, CREATE FORMULA, SELECT and SEC get ControlNode with 0,
	 * IF and simple CASE get ControlNode with 1, and every other id gets a plain SimpleNode.
	 */
	public static Node jjtCreate(int i)
	{
		switch (i)
		{
			case JJTIDENTIFIER:
				return new MDXidentifier(i);
			case JJTMEMBER_SPECIFICATION:
				return new MDXMemberSpecification(i);
			case JJTSET_SPECIFICATION:
				return new MDXSetSpecification(i);
			case JJTAXIS_SPECIFICATION:
				return new MDXaxis_specification(i);
			case JJTMEMBER:
				return new MDXmember(i);
			case JJTTUPLE:
				return new MDXTuple(i);
			case JJTSET_FUNCTION:
				return new SetFunctionNode(i);
			case JJTNAME:   
			case JJTSEARCHED_CASE: 
      case JJTWITH_SPECIFICATION: 
      case JJTCREATE_FORMULA_STATEMENT: 
      case JJTSELECT_STATEMENT:
			case JJTSEC:
				return new ControlNode(i, 0);
      case JJTIF_EXPRESSION:
      case JJTSIMPLE_CASE:
      	return new ControlNode(i, 1);
			default:
				return new SimpleNode(i);
		}
	}

	public int getType()
	{
		return id;
	}
	
	/** 
	 * Se ejecuta antes de cualquier otra accion 
	 *
	 */
	public void jjtOpen()
	{
	}

	/** 
	 * Se ejecuta despues de haber ejecutado las acciones de los hijos 
	 * (si los hubiera) 
	 */
	public void jjtClose()
	{
	}

	/**
	 * Deja el padre en parent
	 * @param n es el padre
	 */
	public void jjtSetParent(Node n)
	{
		parent = n;
	}

	/**
	 * @return el padre de este nodo
	 */
	public Node jjtGetParent()
	{
		return parent;
	}

	/**
	 * A–ade un hijo n en la posicion i
	 */
	public void jjtAddChild(Node n, int i)
	{
		// The array grows to exactly i + 1 and keeps the existing entries. Skipped slots stay null
		// and still count toward jjtGetNumChildren. For example, adding at index 2 to a node with
		// no children gives a length of 3, with slots 0 and 1 null.
		if (children == null)
			children = new Node[i + 1];
		else 
      if (i >= children.length)
      {
        Node c[] = new Node[i + 1];
        System.arraycopy(children, 0, c, 0, children.length);
        children = c;
      }
    
		children[i] = n;
	}
  
	/**
	 * @return el hijo numero <b> i <b>
	 */
  public Node jjtGetChild(int i)
  {
      // There is no bounds check, so a node without children throws NullPointerException here, and
      // an index past the end throws ArrayIndexOutOfBoundsException.
      return children[i];
  }
 

  /**
    * @return el n–mero de hijos de este nodo 
    */
	public int getNormalChildsCount()
	{
    return jjtGetNumChildren();
	}
  
  /**
   * @return el hijo i+1
   */
  public SimpleNode getNormalChild(int i)
  {
    // The cast assumes that every child is a SimpleNode or one of its subclasses.
    return (SimpleNode)jjtGetChild(i);
  }

  /**
	    * @return el n–mero de hijos de este nodo 
	    */
	  public int jjtGetNumChildren()
	  {
	      return (children == null) ? 0 : children.length;
	  }

	  /* PATRON VISITOR */
	  public Object jjtAccept(MdxParserVisitor visitor, Object data)
	      throws ParseException
	  {
	      return visitor.visit(this, data);
	  }

	  /**
	   * Visits the children in array order with the same data object. It ignores each child's
	   * return value and returns data itself.
	   */
	  public Object childrenAccept(MdxParserVisitor visitor, Object data)
	      throws ParseException
	  {
	      if (children != null) 
        {
          for (int i = 0; i < children.length; ++i) 
          {
              SimpleNode n = (SimpleNode)children[i];
              n.jjtAccept(visitor, data);
          }
	      }
        return data;
	  }
	  /* FIN PATRON VISITOR */

	  public String toString()
	  {
      // A set operator is shown through tokenImage, and an image is appended only when one is set.
      return (id < TEXT_CONVERTER ? jjtNodeName[id] : "NOT NAME") +
            ((oper != -1) ? ( " oper=" + tokenImage[oper]) : "") + 
            " size=" + size +
            ((image != null) ? (" Image=" + image) : "");		   
	  }

	  public String toString(String prefix)
	  {
	  	return prefix + toString();
    }
	  
	  /**
	   * Prints the subtree in pre-order, adding one space of indentation per level. Null child
	   * slots are skipped here, unlike in childrenAccept.
	   */
	  public void dump(String prefix)
	  {
			System.out.println(toString(prefix));
			if (children != null) 
      {
				for (int i = 0; i < children.length; ++i) 
        {
					SimpleNode n = (SimpleNode)children[i];
					if (n != null) 
          {
            n.dump(prefix + " ");
					}
				}
			}
		}
    
  /** 
   * Espesifica el operador del nodo
   * @param op
   */
  public void setOperator(int op)
  {
    oper = op;
  }

  /** 
   * @return el operador o -1 si no aplica
   */
  public int getOperator()
  {
    return oper;
  }
    
  /**
   * Espesifica la imagen del nodo
   */
  public void setImage(String newImage)
  {
    image = newImage;
  }
  
  /**
   * @return la imagen 
   */
  public String getImage()
  {
    return image;
  }

  /**
   * Devuelve el tama–o del nodo 
   */
  public int getSize()
  {
    return size;
  }
  
  /**
   * Obtiene el tama–o del nodo
   * 
   */
  protected void obtainSize()
  {
    // Example: an ADD node with two integer literal children gets 1 + 1 + 1 = 3. That equals the
    // number of entries getExpr writes for this node, namely both literals followed by the ADD
    // operator. A node with no matching case is reported through DPT.abnormal, and if that call
    // returns, the size keeps its previous value.
    switch (id)
    {
      case JJTIDENTIFIER: 
      	size = 0;
        break;
      case JJTNAME:
				size = 1;
        break;
      case JJTMEMBER:
        // With an operator the member counts its children plus one. Without one it counts as 1,
        // whatever its children are.
        size = (oper != -1) ? (acumChildrenSize() + 1) 
                            : 1;
        break;
      case JJTRANGESET:
      	size = acumChildrenSize(); 
      	break;
      case JJTENUMERATION:
      	size = acumChildrenSize() + 1;
      	break;
      case JJTCONCAT:
      	size = acumChildrenSize() + 1;
      	break;
      case JJTADD:
      case JJTMULT:
      	size = acumChildrenSize() + 1;
      	break;
      case JJTNEG:
      	// menos unario
      	size = acumChildrenSize() + ((getOperator() == MINUS) ? 1 : 0);
      	break;
			case JJTIF_EXPRESSION:
			case JJTSIMPLE_CASE:
        // Only child 0 is counted, plus one for the node itself.
        size = ((SimpleNode)jjtGetChild(0)).getSize() + 1;
      	break;
      case JJTSEARCHED_CASE:
				size = 1;
      	break;
      case JJTSIMPLE_WHEN_CLAUSE:
      case JJTSEARCHED_WHEN_CLAUSE:
      case JJTELSE_CLAUSE:
      	size = 0;
      	break;
			case JJTUNSIGNED_INTEGER:
      case JJTAPPROXIMATE_NUMERIC_LITERAL:
      case JJTCHARACTER_STRING_LITERAL:
      	size = 1;
      	break;
      case JJTOR:
      case JJTAND:
      case JJTCOMPARATION:
      	size = acumChildrenSize() + 1;
      	break;
      case JJTNOT:
      	size = acumChildrenSize() + 1;
      	break;
			case JJTPERCENTAGE:
      	size = acumChildrenSize();
        break;
			//relacionada con Children
      case JJTCHILDREN:
        size = ((SimpleNode)jjtGetChild(0)).getSize()+1;
				break;
			//Funciones de conjunto de miembros (set_function)
      case JJTSET_FUNCTION:
        // An unrecognized set-function operator is reported, and the size stays as it was if that
        // report returns.
        switch (oper)
        {
          case CROSSJOIN:
		        size = acumChildrenSize()+1;
		        break;
          case ORDER:
          case TOPPERCENT:
		        // Only the first argument, child 0, is counted. getTerm passes the later arguments
		        // into the operator object through ParsingTree.getExpr.
		        size = ((SimpleNode)jjtGetChild(0)).getSize()+1;
		        break;  
          default:
            DPT.abnormal("SetFunction "+tokenImage[oper]+" not considered");
        }
        break; 
      case JJTORDER_FLAGS:
      	size = 0;
      	break;
      //actua como un separador de otra secuencia de elementos
			case JJTVALUE_EXPRESSION_LIST:
			case JJTSET_LIST:
				size = acumChildrenSize();
            	break;
			case JJTMDX:
				size = acumChildrenSize();
				break;
      case JJTSEC:
      case JJTWITH_SPECIFICATION:
      case JJTCREATE_FORMULA_STATEMENT:
				size = 1;
      	break;
      case JJTMDX_STATEMENT:
				size = acumChildrenSize();
				break;
      case JJTSELECT_STATEMENT:
				size = 1;
      	break;
			case JJTAXISLIST: 
      	size = 0;
      	break;
      case JJTAXIS_SPECIFICATION:
				size = ((SimpleNode)jjtGetChild(0)).getSize();
				break;
      case JJTAXIS_NAME:
				size = 1;
      	break;
      case JJTCUBE_SPECIFICATION:
				size = 1;
      	break;
      case JJTSLICER_SPECIFICATION:
				size = acumChildrenSize() + 1;
				break;
			case TEXT_CONVERTER:
				size = 1 + acumChildrenSize(); 
				break;
      default:
				DPT.abnormal(jjtNodeName[id] + " no defined, oper=" + oper);
    }
  }
  
  /**
   * Returns the value or operator that getExpr appends after the children, or null when the node
   * adds nothing of its own. Unknown ids are reported through DPT.abnormal and then yield null.
   */
  public Object getTerm()
  {
    switch (this.id)
    {
			case JJTMULT:
      	// multiplicacion
      	return (getOperator() == ASTERISK) ? (Object)OperatorType.multOperator() 
                                       : (Object)OperatorType.divOperator();
      case JJTADD:
      	// suma
      	return (getOperator() == PLUS) ? (Object)OperatorType.sumOperator() 
                                       : (Object)OperatorType.minusOperator();
      case JJTOR:
        // or
        return (getOperator() == OR) ? (Object)OperatorType.orOperator() 
                                     : (Object)OperatorType.xorOperator();
      case JJTAND:
        return OperatorType.andOperator();
      case JJTNOT:
        return OperatorType.notOperator();    
			case JJTCOMPARATION:
      	switch (getOperator())
      	{
        	case EQ: return OperatorType.equalOperator();
        	case NE: return OperatorType.notEqualOperator();
        	case LT: return OperatorType.lessThanOperator();
      		case GT: return OperatorType.greaterThanOperator();
        	case LE: return OperatorType.lessThanOrEqualOperator();
       		case GE: return OperatorType.greaterThanOrEqualOperator();
      		// An unrecognized comparison token yields null, so getExpr appends no operator for
      		// this node.
      		default: return null;
      	}
      case JJTRANGESET:
      	return null;
    	case JJTENUMERATION:
      	// The operator's arity is the raw child count, including any null slots.
      	return new EnumerationOperator(jjtGetNumChildren());	
    	case JJTCONCAT:
      	return new ConcatOperator(jjtGetNumChildren());	
      case JJTUNSIGNED_INTEGER:  
        // The literal is parsed from the image. A malformed image makes the Integer and Double
        // constructors throw NumberFormatException.
        return new Integer(getImage());
      case JJTAPPROXIMATE_NUMERIC_LITERAL:
        return new Double(getImage());
      case JJTCHARACTER_STRING_LITERAL:
        return MdxUtils.processCharLiteral(getImage());
      case JJTCHILDREN:
        return new ChildrenOperator();
      case JJTPERCENTAGE:
      	return null;
			case JJTNEG:
	  		return (getOperator() == MINUS) ?	OperatorType.unaryMinusOperator()
                                       : null;	
      case JJTSEC:
      case JJTWITH_SPECIFICATION:
      case JJTCREATE_FORMULA_STATEMENT:
      	{
      	  // Each child becomes one complete nested expression of the sequence, built through
      	  // ParsingTree.getExpr.
      	  int children = jjtGetNumChildren();
      	  SequenceOperator writer = new SequenceOperator();
      	  for (int i = 0; i < children; i++)
      	    writer.addNestedExpr(ParsingTree.getExpr(((SimpleNode)jjtGetChild(i))));
      	  return writer;  	
    	  }
			case JJTVALUE_EXPRESSION_LIST:
			case JJTSET_LIST:
      	return null;
      case JJTMDX:
      	return null;
      case JJTMDX_STATEMENT:
      	return null;
      case JJTSELECT_STATEMENT:
      	{
        // Child 0 is the axis list and child 1 is the cube list. An optional child 2 is the
        // slicer, whose first child is the slicer expression.
        PExpr sliceExpr = (jjtGetNumChildren() == 3) ? ParsingTree.getExpr((SimpleNode)(((SimpleNode)jjtGetChild(2)).jjtGetChild(0)))
          			  			           : null; 
        SimpleNode axisList = (SimpleNode)jjtGetChild(0);
        int axisListNumChildren = axisList.jjtGetNumChildren();
        PExpr [] axisExpr = new PExpr [axisListNumChildren];
        for (int i = 0; i < axisListNumChildren; i++)
        {
        	MDXaxis_specification axis = (MDXaxis_specification)axisList.jjtGetChild(i);
        	SimpleNode set_specification = (SimpleNode)axisList.jjtGetChild(i).jjtGetChild(0);
        	// Results are placed by the axis's own index, not by list position. An index at or
        	// above the number of axes throws ArrayIndexOutOfBoundsException. Two axes with the
        	// same index keep the later one, and an unused index stays null.
        	int axisIndex = axis.getAxisIndex();
        	axisExpr[axisIndex] = ParsingTree.getExpr(set_specification);
        }
        int dimensions = jjtGetChild(1).jjtGetNumChildren();
        Cube [] dim = new Cube [dimensions];
        for (int i = 0; i < dim.length; i++)
        {	
        	SimpleNode dimens = (SimpleNode)jjtGetChild(1).jjtGetChild(i);
        	// Each cube-list child must carry a Cube through setObject. Otherwise the cast fails
        	// or the slot is null.
        	dim[i] = (Cube)dimens.getObject();
        }
        return new SelectOperator(sliceExpr, axisExpr, dim);
      	}
			case JJTSET_FUNCTION:
  			switch (this.oper)
  			{
    			case CROSSJOIN:
	        	return new CrossJoinOperator();
  				case ORDER:
	  				{
    					// The optional third child is the flags node. Its operator token picks f:
    					// ASC gives 0 and DESC gives 1. Any other token is reported, and f stays 0
    					// if that report returns.
    					if (jjtGetNumChildren() == 3)
    					{
    						int flag = ((SimpleNode)jjtGetChild(2)).getOperator();
    						int f = 0;
       					// procesar flags
       					switch (flag)
       					{
       						case ASC:
       							f = 0;
       							break;
       						case DESC:
       							f = 1;
       							break;
       						default:
       							DPT.abnormal("Flag "+tokenImage[flag]+ " not considered in function set Order ");
       					}
       					// Child 1 supplies the ordering expression. With three children, the flag
       					// value chosen above is passed as the second argument.
       					return new OrderOperator(ParsingTree.getExpr((SimpleNode)jjtGetChild(1)), f);
    					}
    					return new OrderOperator(ParsingTree.getExpr((SimpleNode)jjtGetChild(1)));
 					}
      	case TOPPERCENT:
       		// Children 1 and 2 are each nested as complete expressions.
       		return new TopPercentOperator(ParsingTree.getExpr((SimpleNode)jjtGetChild(1)), 
      						                      ParsingTree.getExpr((SimpleNode)jjtGetChild(2)));
        default:
          DPT.abnormal("SetFunction "+tokenImage[this.oper]+" not considered");
          return null;
      	}
			case TEXT_CONVERTER:
				return new StrOperator();
      case JJTSIMPLE_CASE:
   		case JJTSEARCHED_CASE:
 					{
        		int childs = jjtGetNumChildren();
        		CaseOperator node = new CaseOperator(id == JJTSIMPLE_CASE);
  					// A simple CASE keeps its compared operand in child 0, so its WHEN clauses
  					// start at index 1. A searched CASE starts at index 0. If there are no clause
  					// children, an empty CaseOperator is returned.
  					int from = id == JJTSIMPLE_CASE ? 1 : 0;
				    if (childs > from) 
        		{
            	boolean elseC = ((SimpleNode)jjtGetChild(childs-1)).id == JJTELSE_CLAUSE;
            	int end = elseC ? childs - 2 : childs - 1;
           		int i;	
           		// WHEN clauses are added last to first, each adding its two children in order, and
           		// any ELSE expression is added at the end. Example: for a simple CASE with
           		// children [operand, WHEN a, WHEN b, ELSE], childs is 4 and end is 2. The loop
           		// adds b's pair and then a's pair, and then adds the ELSE expression from index 3.
           		for (i = end; i >= from; i--) 
           		{
              	SimpleNode c = (SimpleNode)jjtGetChild(i);
              	node.addNestedExpr(ParsingTree.getExpr(c.getNormalChild(0)));
                node.addNestedExpr(ParsingTree.getExpr(c.getNormalChild(1)));
        			}
           		if (elseC)
           		{
                SimpleNode c = (SimpleNode)jjtGetChild(end + 1);
                node.addNestedExpr(ParsingTree.getExpr((SimpleNode)c.jjtGetChild(0)));
           		}
        		}
        		return node;	
 					}
		case JJTSIMPLE_WHEN_CLAUSE:
		case JJTSEARCHED_WHEN_CLAUSE:
			return null;
		case JJTELSE_CLAUSE:
			return null;	
		case JJTIF_EXPRESSION:
			{
				IfOperator node = new IfOperator();
				// Only children 1 and 2 are nested here. Child 0 is not, and obtainSize counts its
				// size separately.
				node.addNestedExpr(ParsingTree.getExpr((SimpleNode)jjtGetChild(1)));
				node.addNestedExpr(ParsingTree.getExpr((SimpleNode)jjtGetChild(2)));
				return node;
			}
      default:
      	DPT.abnormal(jjtNodeName[id] + " not defined, oper=" + oper);
    }
    return null;  
  }
  
  /** 
   * Retorna los nodos visitados con este nodo al final
   * @param writer
   */
  public void getExpr(ExprWriter writer)
  {
  	// Post-order: every child's output comes before this node's term, so an operator follows its
  	// operands.
  	int numchilds = getNormalChildsCount();
  	for(int i = 0; i < numchilds; i++)
    	getNormalChild(i).getExpr(writer);

  	Object op = getTerm();
  	if (op != null)
    	writer.add(op);	
  }

  /**
   * Asigna un objeto 
   * @param object
   */
  public void setObject(Object object)
  {
    rep = object;
  }
  
  /**
   * @return el objeto asignado
   */
  public Object getObject()
  {
    return rep;
  }
  
	/**
	 * 
	 * @return tama–o acumulado de los hijos
	 */
	protected int acumChildrenSize()
  {
    // Sums the sizes already stored on the children and does not compute them. Null child slots
    // would throw NullPointerException here.
    int i = 0, num = jjtGetNumChildren();
    int size = 0;
    for (i = 0; i < num; ++i)
    	size += ((SimpleNode)(jjtGetChild(i))).getSize();
    return size;
  }
}
