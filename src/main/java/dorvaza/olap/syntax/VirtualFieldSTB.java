/*
 * Base for virtual-field builders that makes each one a leaf: it offers no children and rejects
 * any child added. getSTB picks the concrete builder class from the runtime type of a virtual
 * field.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.olap.mdm.VirtualDate;
import dorvaza.olap.mdm.VirtualExpression;
import dorvaza.olap.mdm.VirtualField;
import dorvaza.olap.mdm.VirtualSubstring;

public abstract class VirtualFieldSTB extends ExternalFieldFormatSTB implements SyntaxTreeBuilder {
   
   public VirtualFieldSTB(VirtualField field) {
      super(field);
   }
   
   public VirtualFieldSTB() {
   }
   
   public Group getGroup() {
      return this;
   }
   
   public SyntaxTreeBuilder getNextChild() {
      return null;
   }
   
   public void addChild(SyntaxTreeBuilder child) throws SyntaxTreeBuilderException {
      // Every child is rejected, so a subclass that accepts children must override this method, as
      // the expression builder does.
      throw new SyntaxTreeBuilderException("No children allowed");
   }
   
   public void setVersion(String version) {
   }
   
   public String getVersion() {
      return "1.0";
   }
      
   public GroupSchema createSchema(String name) {
      return super.createSchema(name);
   }
   
   public abstract Object getObject() throws SyntaxTreeBuilderException;
   
   /**
    * Checks VirtualDate, then VirtualSubstring, then VirtualExpression. Any other object,
    * including null, yields null.
    */
   public static SyntaxTreeBuilder getSTB(Object o) {
      if (o instanceof VirtualDate)
         return new VirtualDateSTB((VirtualDate)o);
      else if (o instanceof VirtualSubstring)
         return new VirtualSubstringSTB((VirtualSubstring)o);
      else if (o instanceof VirtualExpression)
         return new VirtualExpressionSTB((VirtualExpression)o);
      return null;
   }

}
