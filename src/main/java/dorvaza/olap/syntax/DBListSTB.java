/*
 * Converts between a DBList and a syntax tree node whose children are one DBDefSTB per database.
 * Built from a DBList, it walks the list's database definitions in order. Built empty, it creates
 * a fresh DBList on the first getObject or addChild and appends each DBDef that a child builds.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.olap.mdm.DBDef;
import dorvaza.olap.mdm.DBList;

import java.util.Vector;

public class DBListSTB extends SimpleGroup implements SyntaxTreeBuilder
{

  private DBList dbList;
  private Vector dbDefs;
  /**
   * Position in dbDefs of the next database that getNextChild hands out.
   */
  private int index = 0;

  public DBListSTB(DBList dbList)
  {
    this();
    this.dbList = dbList;
    dbDefs = dbList.getDBDefs();
  }

  public DBListSTB()
  {
    super("DBListSTB");
  }

  public Group getGroup()
  {
    return this;
  }

  public SyntaxTreeBuilder getNextChild()
  {
    // An element that is not a DBDef yields null from createDBDefSTB.
    if ((dbDefs == null) || (index == dbDefs.size())) return null;
    else return createDBDefSTB(dbDefs.elementAt(index++));
  }

  public void addChild(SyntaxTreeBuilder stb) throws SyntaxTreeBuilderException
  {
    if (dbList == null) initList();
    // The child's getObject builds its DBDef from the child's fields, so the child must be fully
    // populated before it is added.
    if (stb instanceof DBDefSTB) dbList.addDatabase((DBDef)stb.getObject());
    else throw new SyntaxTreeBuilderException("Wrong child node: " + stb.getClass().getName());
  }

  public void setVersion(String version)
  {
  }

  public String getVersion()
  {
  	return "1.0";
  }


  public void setEnvironment(Object obj)
  {
  }

  public GroupSchema createSchema(String name)
  {
  	return new GroupSchema(name);
  }

  public Object getObject()
  {
    if (dbList == null) initList();
  	return dbList;
  }

  private void initList()
  {
    dbList = new DBList();
  }

  private static SyntaxTreeBuilder createDBDefSTB(Object obj)
  {
    if (obj instanceof DBDef) return new DBDefSTB((DBDef)obj);
    else return null;
  }

}
