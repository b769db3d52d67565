/*
 * Binds the names in a parsed SELECT tree to cube metadata objects. processTree first finds the
 * cube specification child and loads its cubes through the session and context. It builds the
 * utilities field from those cubes and then walks every other child depth-first. Each name path is
 * resolved identifier by identifier, in the order cube, dimension, hierarchy, level and member.
 * The resolved object is attached to each identifier node, and the resulting member is stored on
 * an enclosing member node. The utilities field is set only by processTree, so path resolution
 * works only after that call has reached it.
 */
package com.dorvaza.o3.engine.mdx.parser;

import com.dorvaza.o3.engine.mdx.context.Context;
import com.dorvaza.o3.engine.mdx.context.ContextSession;
import com.dorvaza.o3.engine.mdx.context.ContextUtilities;
import com.dorvaza.o3.engine.mdx.context.Cube;
import com.dorvaza.o3.engine.mdx.context.Dimension;
import com.dorvaza.o3.engine.mdx.context.Hierarchy;
import com.dorvaza.o3.engine.mdx.context.Level;
import com.dorvaza.o3.engine.mdx.context.Member;

import dorvaza.util.DPT;
import dorvaza.util.log.Log;

class MdxTreeProc implements MdxParserConstants
{
  /**
   * Null until processTree builds it from the FROM cubes; resolveIdentifierPath searches these
   * cubes.
   */
  ContextUtilities utilities;
  Context context;
  ContextSession session;

  public MdxTreeProc(Context context, ContextSession session){
    this.context=context;
    this.session=session;
  }


  /**
   * A tree that is not a SELECT is logged and ignored rather than rejected. When no cube
   * specification child exists, a ParseException is thrown before any other child is touched.
   */
  public void processTree(SimpleNode nod) throws ParseException{
    if(nod.getType()!=JJTSELECT_STATEMENT){
      Log.debug("Not a SELECT");
      return;
    }
    int nkids=nod.jjtGetNumChildren();
    SimpleNode fromNode=null;
    SimpleNode temp;
    for(int x=0;x<nkids;x++){
      temp=(SimpleNode)nod.jjtGetChild(x);
      if(temp.getType()==JJTCUBE_SPECIFICATION){
        fromNode=temp;
        break;
      }
      fromNode=null;
    }
    if(fromNode==null){
      throw new ParseException("There is no From sentence");
    }
    Cube cubes[]=getFromCubes(fromNode);
    utilities=new ContextUtilities(context);
    utilities.setFromCubes(cubes);

    // Second pass over the same children in their original order. Resolution failures surface as
    // ParseException thrown from resolveIdentifierPath.
    for(int x=0;x<nkids;x++){
      temp=(SimpleNode)nod.jjtGetChild(x);
      if(temp.getType()!=JJTCUBE_SPECIFICATION){
        processDfsNodes(temp);
      }
    }
  }

  /**
   * All names are collected first so that session.ensureCubes is called once with every triple
   * before any lookup. Each child must be a NAME node. The cube is attached to its node before the
   * null check, so a missing cube leaves null on that node and then throws. Example: FROM [Sales]
   * gives the triple {null, null, "Sales"}.
   */
  public Cube[] getFromCubes(SimpleNode fromNode) throws ParseException{
    int nkids=fromNode.jjtGetNumChildren();
    String aux[][]=new String[nkids][];
    SimpleNode nod;
    for(int x=0;x<nkids;x++){
      nod=(SimpleNode)fromNode.jjtGetChild(x);
      if(nod.getType()!=JJTNAME){
        throw new ParseException("Bad Cube Reference");
      }
      aux[x]=resolveCubeName(nod);
    }
    session.ensureCubes(aux);
    Cube ret[]=new Cube[nkids];
    for(int x=0;x<nkids;x++){
      ret[x]=context.getCube(aux[x][0],aux[x][1],aux[x][2]);
      ((SimpleNode)fromNode.jjtGetChild(x)).setObject(ret[x]);
      if(ret[x]==null){
        throw new ParseException("No obtuve cube"+aux[x][2]);
      }
    }
    return ret;
  }


  /**
   * Only single-identifier cube names are accepted; two or more identifiers throw.
   */
  public String[] resolveCubeName(SimpleNode nod) throws ParseException
  {
    if(nod.jjtGetNumChildren()>1)
      throw new ParseException("CubeName with more than 1 Identifier is not supported");
    return cubeNameFromNode((SimpleNode)nod.jjtGetChild(0));
  }

  /**
   * Only the third slot of the triple is filled, with the brackets stripped. Nodes of any type
   * other than an identifier yield null.
   */
  private String[] cubeNameFromNode(SimpleNode nod)
  {
    switch(nod.getType())
    {
      case JJTIDENTIFIER:
        String identifier=((MDXidentifier)nod).getName();
        String ret[]=new String[3];
        ret[2]=MdxUtils.processIdent(identifier);
        return ret;
    }
    return null;
  }


  /**
   * The loop stops at the first path that returns false. As shown, resolveIdentifierPath only
   * returns true or throws, so the walk either throws or visits every node.
   */
  private boolean processDfsNodes(SimpleNode topnod) throws ParseException
  {
    DfsGraphIterator it=new DfsGraphIterator(topnod);
    DfsVisit nvis;
    SimpleNode nod;
    boolean err=false;
    while(it.next()){
      nvis=(DfsVisit)it.actual();
      nod=(SimpleNode)nvis.node;
      if(nod.getType()==JJTNAME){
        if(!resolveIdentifierPath(nod)){
          err=true;
          break;
        }
      }
    }
    return !err;
  }


  /**
   * Each state names the kind expected for the next identifier; resolving a kind moves the state
   * to the following one.
   */
  private static final int STATE_CUBE=0;
  private static final int STATE_DIMENSION=1;
  private static final int STATE_HIERARCHY=2;
  private static final int STATE_LEVEL=3;
  private static final int STATE_MEMBER=4;
  private static final int STATE_MEMBER_CHAIN=5;

  /**
   * Children that are not identifiers are skipped. Each case falls through when its lookup fails,
   * so the same name is tried as the next kinds against the same container. Example: for
   * [Sales].[Store].[USA], Sales found as a cube moves to DIMENSION. If Store is then found as a
   * dimension, the state becomes HIERARCHY. If USA fails as a hierarchy and as a level but is
   * found as a member, the state ends at MEMBER_CHAIN.
   */
  private boolean resolveIdentifierPath(SimpleNode nodpath) throws ParseException
  {

    int nk=nodpath.jjtGetNumChildren();
    SimpleNode nod;
    int state=STATE_CUBE;

    Cube cube=null;
    Member mem=null;
    Dimension dim=null;
    Hierarchy hie=null;
    Level lev=null;
    Object container=null;
    MDXidentifier md;
    ContextUtilities util=utilities;
    String stmp;

    for(int x=0;x<nk;x++){
      nod=(SimpleNode)nodpath.jjtGetChild(x);
      if(nod.getType()==JJTIDENTIFIER){
        md=(MDXidentifier)nod;
        stmp=md.getName();
        if(!MdxUtils.isIdentToken(stmp)){
          stmp=MdxUtils.processIdent(stmp);
        }
        // a name that does not match the expected kind is tried against the following kinds
        switch(state){
        case STATE_CUBE:
          cube=util.getCube(stmp);
          if(cube!=null){
            state=STATE_DIMENSION;
            container=cube;
            md.setObject(cube);
            break;
          }
        case STATE_DIMENSION:
          dim=util.getDimension(stmp,container);
          if(dim!=null){
            state=STATE_HIERARCHY;
            container=dim;
            md.setObject(dim);
            break;
          }
        case STATE_HIERARCHY:
          hie=util.getHierarchy(stmp,container);
          if(hie!=null){
            state=STATE_LEVEL;
            container=hie;
            md.setObject(hie);
            break;
          }
        case STATE_LEVEL:
          lev=util.getLevel(stmp,container);
          if(lev!=null){
            state=STATE_MEMBER;
            container=lev;
            md.setObject(lev);
            break;
          }
        case STATE_MEMBER:
          mem=util.getMember(stmp,container);
          if (mem!=null){
            state=STATE_MEMBER_CHAIN;
            container=mem;
            md.setObject(mem);
            break;
          }
        // Once a member is reached, every further name is looked up as a member under the previous
        // member, and the state stays here.
        case STATE_MEMBER_CHAIN:
          mem=util.getMember(stmp,container);
          if (mem!=null){
            container=mem;
            md.setObject(mem);
            break;
          }
        // Reached when no remaining kind matches, including a failed lookup in the member chain.
        default:
          throw new ParseException(stmp+" is not valid in this context");
        }
      }
    }
    setDefaultMember(nodpath,container,state);
    return true;
  }

  /**
   * Only a MEMBER parent is handled; any other parent is just reported through DPT.abnormal. The
   * state names the kind after the last resolved one. For example, HIERARCHY means a dimension was
   * last, so that dimension's default member is used. State DIMENSION (only a cube) or CUBE
   * (nothing resolved) lands in the default branch.
   */
  private void setDefaultMember(SimpleNode nodpath,Object container,int state)
  { 
    SimpleNode par=(SimpleNode)nodpath.jjtGetParent();
    Member mem=null;
    int ntyp=par.getType();
    switch(ntyp){
    case JJTMEMBER:
      switch(state){
      case STATE_HIERARCHY:
        mem=((Dimension)container).getDefaultMember();
        break;
      case STATE_LEVEL:
        mem=((Hierarchy)container).getDefaultMember();
        break;
      case STATE_MEMBER:
        mem=((Level)container).getDefaultMember();
        break;
      case STATE_MEMBER_CHAIN:
        mem=(Member)container;
        break;
      default:
        DPT.abnormal("Error: Default Member not implemented for CUBE");
        break;
      }
      ((MDXmember)par).setMember(mem);
      break;
    default:
      DPT.abnormal("Not Implemented Recognition for "+par.getType());
    }
  }

}
