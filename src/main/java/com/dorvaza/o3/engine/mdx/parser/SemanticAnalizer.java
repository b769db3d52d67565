/*
 * Visitor that checks a parsed MDX statement and binds it to cube metadata. The SemanticData
 * passed along carries the context, the session and the current ContextUtilities. Cube
 * specifications, member specifications and two-part set specifications replace those utilities
 * with ones built for their cubes before their expression is visited. Name paths below them are
 * then resolved against those cubes by the same state machine used by MdxTreeProc. Axis nodes get
 * indexes, axis lists are checked for duplicates and gaps, and concatenation children are wrapped
 * in text converter nodes.
 */
package com.dorvaza.o3.engine.mdx.parser;

import com.dorvaza.o3.engine.mdx.context.ContextUtilities;
import com.dorvaza.o3.engine.mdx.context.Cube;
import com.dorvaza.o3.engine.mdx.context.Dimension;
import com.dorvaza.o3.engine.mdx.context.Hierarchy;
import com.dorvaza.o3.engine.mdx.context.Level;
import com.dorvaza.o3.engine.mdx.context.Member;

import dorvaza.util.DPT;

public class SemanticAnalizer implements MdxParserVisitor,MdxParserConstants,MdxParserTreeConstants
{

  public SemanticAnalizer(){

  }

  /**
   * Handled cases return myData; the default case returns whatever visiting the children returns.
   */
  public Object visit(SimpleNode node, Object data) throws ParseException
  {
    SemanticData myData=(SemanticData)data;
    SimpleNode child,temp;
    int nkids;
    int typ=node.getType();
    switch(typ){
      // The name's first identifier is taken as the cube. A missing cube is an error only outside
      // a WITH clause. The last identifier names the member being defined, so it is stored raw,
      // brackets included, and left out of path resolution. Example: [Sales].[Measures].[Profit]
      // looks up cube Sales and stores "[Profit]".
      case JJTMEMBER_SPECIFICATION:
        boolean create=((SimpleNode)node.jjtGetParent()).getType()==JJTWITH_SPECIFICATION;
        SimpleNode nodName=(SimpleNode)node.jjtGetChild(0);
        String id[]=new String[3];
        System.out.println("childs "+nodName.jjtGetNumChildren());
        id[2]=MdxUtils.processIdent(((MDXidentifier)nodName.jjtGetChild(0)).getName());
        myData.getSession().ensureCubes(new String[][]{id});
        Cube cube=myData.getContext().getCube(id[0],id[1],id[2]);
        if(cube==null && !create){
          throw new ParseException("No cube found for "+id[2]);
        }
        ContextUtilities cntxUtils=new ContextUtilities(myData.getContext());
        cntxUtils.setFromCubes(new Cube[]{cube});
        myData.setContextUtilities(cntxUtils);
        node.setObject(cube);
        String ident=((MDXidentifier)nodName.jjtGetChild(nodName.jjtGetNumChildren()-1)).getName();
        ((MDXMemberSpecification)node).setNewIdentifier(ident);
        resolveIdentifierPath(nodName,myData,true);
        // The defining expression is visited with the utilities just built for this cube.
        child=(SimpleNode)node.jjtGetChild(1);
        child.jjtAccept(this,myData);
        break;
      // Only a two-part name is read as cube and set name, and a missing cube is always an error
      // here. Any other name form throws under WITH. Otherwise only the expression is visited,
      // using whatever utilities are current.
      case JJTSET_SPECIFICATION:
        create=((SimpleNode)node.jjtGetParent()).getType()==JJTWITH_SPECIFICATION;
        nodName=(SimpleNode)node.jjtGetChild(0);
        if(nodName.jjtGetNumChildren()==2){
          id=new String[3];
          id[2]=MdxUtils.processIdent(((MDXidentifier)nodName.jjtGetChild(0)).getName());
          myData.getSession().ensureCubes(new String[][]{id});
          cube=myData.getContext().getCube(id[0],id[1],id[2]);
          if(cube==null){
            throw new ParseException("No obtuve cube "+id[2]);
          }
          node.setObject(cube);
          cntxUtils=new ContextUtilities(myData.getContext());
          cntxUtils.setFromCubes(new Cube[]{cube});
          myData.setContextUtilities(cntxUtils);
          // This stores the second part, the set name, as the new identifier.
          ident=((MDXidentifier)nodName.jjtGetChild(1)).getName();
          ((MDXSetSpecification)node).setNewIdentifier(ident);
          child=(SimpleNode)node.jjtGetChild(1);
          child.jjtAccept(this,myData);
        }
        else{
          if(create)
            throw new ParseException("The set name format must be <Cube_Name>.<Name> in create and drop statement");
          child=(SimpleNode)node.jjtGetChild(1);
          child.jjtAccept(this,myData);
        }
        break;
      // The cube specification is visited before the other children so that their names are
      // resolved against the FROM cubes.
      case JJTSELECT_STATEMENT:
        nkids=node.jjtGetNumChildren();
        SimpleNode fromNode=null;
        for(int x=0;x<nkids;x++){
          temp=(SimpleNode)node.jjtGetChild(x);
          if(temp.getType()==JJTCUBE_SPECIFICATION){
            fromNode=temp;
            break;
          }
          fromNode=null;
        }
        if(fromNode!=null){
          fromNode.jjtAccept(this,myData);
        }
        else{
          throw new ParseException("There is no From sentence");
        }

        for(int x=0;x<nkids;x++){
          temp=(SimpleNode)node.jjtGetChild(x);
          if(temp.getType()!=JJTCUBE_SPECIFICATION){
            temp.jjtAccept(this,myData);
          }
        }

        break;
      // Inserts each child under a new TEXT_CONVERTER node in place; the original child becomes the
      // wrapper's only child.
      case JJTCONCAT:
        // wrap every child in a new node of type TEXT_CONVERTER
        nkids=node.jjtGetNumChildren();
        for(int x=0;x<nkids;x++){
          SimpleNode wrapper=new SimpleNode(SimpleNode.TEXT_CONVERTER);
          wrapper.jjtAddChild((SimpleNode)node.jjtGetChild(x),0);
          node.jjtAddChild(wrapper,x);
        }
        // The children are visited after wrapping, so each wrapper is visited and then reaches its
        // original child.
        return node.childrenAccept(this,myData);
      // Children are visited first so that every axis specification has set its index before the
      // checks. The indexes must run from 0 to the maximum without duplicates. Example: COLUMNS
      // with ROWS gives 0 and 1 and passes. ROWS alone gives maximum 1 and fails because axis 0 is
      // missing. An empty list skips every loop.
      case JJTAXISLIST:
        SemanticData ret=(SemanticData)node.childrenAccept(this,myData);
        nkids=node.jjtGetNumChildren();
        if(nkids>5){
          throw new ParseException("No more that five axis are allowed");
        }
        int maxAxis=-1;
        MDXaxis_specification child2;
        for(int x=0;x<nkids;x++){
          child2=(MDXaxis_specification)node.jjtGetChild(x);
          int axIn=child2.getAxisIndex();
          if(axIn>maxAxis)
            maxAxis=axIn;
        }
        boolean [] axisa=new boolean[maxAxis+1];
        for(int x=maxAxis;x>=0;x--){
          axisa[x]=false;
        }
        for(int x=0;x<nkids;x++){
          child2=(MDXaxis_specification)node.jjtGetChild(x);
          int axIn=child2.getAxisIndex();
          if(axisa[axIn]){
            throw new ParseException("The axis number"+axIn+" is defined more that one");
          }
          axisa[axIn]=true;
        }
        for(int x=maxAxis;x>=0;x--){
          if(!axisa[x]){
            throw new ParseException("The axis number "+x+" must be defined too");
          }
        }
        return ret;
      // The last child carries the axis operator: COLUMNS through CHAPTERS map to 0 through 4, and
      // AXIS(n) reads n from its first child's image. Operators not listed leave the index
      // unchanged.
      case JJTAXIS_SPECIFICATION:
        temp=node;
        SimpleNode opNod;
        MDXaxis_specification md;
        ret=(SemanticData)temp.childrenAccept(this,myData);
        md=(MDXaxis_specification)temp;
        opNod=(SimpleNode)md.jjtGetChild(temp.jjtGetNumChildren()-1);
        switch(opNod.getOperator()){
          case COLUMNS:
            md.setAxisIndex(0);
            break;
          case ROWS:
            md.setAxisIndex(1);
            break;
          case PAGES:
            md.setAxisIndex(2);
            break;
          case SECTIONS:
            md.setAxisIndex(3);
            break;
          case CHAPTERS:
            md.setAxisIndex(4);
            break;
          case AXIS:
            SimpleNode axNum=(SimpleNode) opNod.jjtGetChild(0);
            int ax=Integer.parseInt(axNum.getImage());
            if(ax>4 || ax<0)
              throw new ParseException("Axis index out of range, only are allowed axis from 0 to 4."+
              " Axis number "+ax+" not exist.");
            md.setAxisIndex(ax);
          break;
        }
        return ret;
      // Binds the FROM cubes and replaces the utilities. The names under this node are not visited
      // again as paths.
      case JJTCUBE_SPECIFICATION:
        Cube cubes[]=getFromCubes(node,myData);
        ContextUtilities cntxUtil=new ContextUtilities(myData.getContext());
        cntxUtil.setFromCubes(cubes);
        myData.setContextUtilities(cntxUtil);
        break;
      case JJTNAME:
        // A reference path, so every identifier is resolved.
        resolveIdentifierPath(node,myData,false);
        break;
      default:
        return node.childrenAccept(this,myData);
    }
    return myData;
  }


  /**
   * Same steps as MdxTreeProc.getFromCubes: every child must be a single-identifier NAME,
   * ensureCubes is called once for all names, and a null cube is attached to its node before the
   * throw.
   */
  public Cube[] getFromCubes(SimpleNode fromNode,SemanticData data) throws ParseException{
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
    data.getSession().ensureCubes(aux);
    Cube ret[]=new Cube[nkids];
    for(int x=0;x<nkids;x++){
      ret[x]=data.getContext().getCube(aux[x][0],aux[x][1],aux[x][2]);
      ((SimpleNode)fromNode.jjtGetChild(x)).setObject(ret[x]);
      if(ret[x]==null){
        throw new ParseException("No obtuve cube"+aux[x][2]);
      }
    }
    return ret;
  }


  public String[] resolveCubeName(SimpleNode nod) throws ParseException
  {
    if(nod.jjtGetNumChildren()>1)
      throw new ParseException("CubeName with more than 1 Identifier is not supported");
    return cubeNameFromNode((SimpleNode)nod.jjtGetChild(0));
  }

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
   * State order for path resolution; see resolveIdentifierPath.
   */
  private static final int STATE_CUBE=0;
  private static final int STATE_DIMENSION=1;
  private static final int STATE_HIERARCHY=2;
  private static final int STATE_LEVEL=3;
  private static final int STATE_MEMBER=4;
  private static final int STATE_MEMBER_CHAIN=5;

  /**
   * With skipLast the final child is left unresolved even when it is an identifier. Example: a
   * three-part name resolves only its first two parts. Lookups use the utilities most recently
   * stored in data.
   */
  private boolean resolveIdentifierPath(SimpleNode nodpath,SemanticData data,boolean skipLast) throws ParseException
  {

    int nk=nodpath.jjtGetNumChildren();
    if(skipLast)
      nk--;
    SimpleNode nod;
    int state=STATE_CUBE;

    Cube cube=null;
    Member mem=null;
    Dimension dim=null;
    Hierarchy hie=null;
    Level lev=null;
    Object container=null;
    MDXidentifier md;
    ContextUtilities util=data.getContextUtilities();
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
        // Names past the first member are looked up as children of the previous member.
        case STATE_MEMBER_CHAIN:
          mem=util.getMember(stmp,container);
          if (mem!=null){
            container=mem;
            md.setObject(mem);
            break;
          }
        default:
          throw new ParseException(stmp+" is not valid in this context");
        }
      }
    }
    setDefaultMember(nodpath,container,state);
    return true;
  }


  /**
   * A MEMBER_SPECIFICATION parent binds nothing, because the member it names is being defined.
   * MEMBER parents are handled as in MdxTreeProc.
   */
  private void setDefaultMember(SimpleNode nodpath,Object container,int state)
  { 
    SimpleNode par=(SimpleNode)nodpath.jjtGetParent();
    Member mem=null;
    int ntyp=par.getType();
    switch(ntyp){
    case JJTMEMBER_SPECIFICATION:
      break;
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
