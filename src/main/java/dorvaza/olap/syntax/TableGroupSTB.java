/*
 * Adapts a TableGroup to the SyntaxTreeBuilder protocol in both directions. When it walks an
 * existing group, it hands out one GroupSTB for each contained Group. When it builds, it collects
 * GroupSTB children and attribute values into a table group that subclasses create on demand. The
 * constructor that takes a group merges schemas and snapshots the child list. The no-argument
 * constructor leaves the group null until addChild, setValue or getObject calls createTableGroup.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.BasicGroup;
import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.TableGroup;

import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Vector;

public abstract class TableGroupSTB extends BasicGroupSTBAdapter implements SyntaxTreeBuilder {
   
   protected TableGroup tableGroup;
   
   protected Vector groups;
   
   private int childIndex;
   
   public TableGroupSTB(TableGroup tableGroup) {
      super("TableGroup");
      this.tableGroup= tableGroup;
      setSchema();
      groups= tableGroup.getGroups();
      childIndex= 0;
   }

   public TableGroupSTB() {
      super("TableGroup");
   }

   public Group getGroup() {
      return this;
   }

   /**
    * Returns one child per call, using childIndex as a cursor that is never reset. A non-Group
    * element ends the walk with null, the same as reaching the end.
    */
   public SyntaxTreeBuilder getNextChild() {
      Object o;
      if (groups == null) {
         return null;
      }
      if (childIndex == groups.size()) {
         return null;
      }
      o= groups.elementAt(childIndex++);
      if (o instanceof Group) {
         return new GroupSTB((Group)o);
      }
      else
         return null;
   }

   public void addChild(SyntaxTreeBuilder child) throws SyntaxTreeBuilderException {
      if (tableGroup == null) {
         createTableGroup();
      }
      // Only GroupSTB children are accepted; any other builder raises an exception naming its
      // class.
      if (child instanceof GroupSTB) {
         tableGroup.add((Group)child.getObject());
      }
      else
         throw new SyntaxTreeBuilderException("Wrong child node: " + child.getClass().getName());
   }
   
   /**
    * Attribute access wrapper
    */
   
   public Object getValue(String name) {
      return tableGroup.getValue(name);
   }
   
   public void setValue(String name, Object value) throws PropertyVetoException {
      if (tableGroup == null) {
         createTableGroup();
      }
      tableGroup.setValue(name, value);
   }
   
   /**
    * Version control
    */
    
   public void setVersion(String version) {
   }
   
   public String getVersion() {
      return "1.0";
   }
   
   /** 
    * Schema building
    */
   
   public GroupSchema createSchema(String name) {
      return new GroupSchema(name);
   }
   
   protected void setSchema() {
      GroupSchema schema= getSchema();
      // Starts from a clone of the table group's schema, appends every field of this builder's
      // schema and installs the merged result. This needs tableGroup to be set first, which the
      // constructor does just before calling it.
      GroupSchema tSchema= (GroupSchema)tableGroup.getSchema().clone();
      Enumeration fields= schema.getFields();
      while (fields.hasMoreElements()) {
         tSchema.addFieldSchema((FieldSchema)fields.nextElement());
      }
      super.setSchema(tSchema);
   }

   public Object getObject() {
      if (tableGroup == null) {
         createTableGroup();
      }
      return tableGroup;
   }
   
   protected abstract void createTableGroup();

}
