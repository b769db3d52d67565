/*
 * Builds a syntax-tree node for a VirtualExpression, whose expression travels as a nested
 * StoreExpressionSTB child. Walking an existing field yields exactly one such child. Building
 * captures that child's StoreExpression and, on the first getObject, combines it with the name
 * attribute and the inherited type. If no expression child arrived, the stringExpression attribute
 * is wrapped in a new StoreExpression instead.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.expr.store.StoreExpression;
import dorvaza.olap.mdm.VirtualExpression;

public class VirtualExpressionSTB extends VirtualFieldSTB {
   
   private VirtualExpression expressionField;
   
   private StoreExpression storeExpression;
   
   protected boolean childFlag;
   
   public VirtualExpressionSTB(VirtualExpression field) {
      super(field);
      this.expressionField= field;
      storeExpression= field.getStoreExpression();
      childFlag= false;
   }
   
   public VirtualExpressionSTB() {
   }
   
   public GroupSchema createSchema(String name) {
      GroupSchema schema= super.createSchema(name);
      schema.addFieldSchema(new FieldSchema("stringExpression", "", false, FieldSchema.TYPE_STRING));
      return schema;
   }
   
   public Object getObject() {
      if (expressionField == null) {
         createVirtualExpression();
      }
      return expressionField;
   }
   
   public SyntaxTreeBuilder getNextChild() {
      SyntaxTreeBuilder child= super.getNextChild();
      // The inherited walk yields no children, so the first call returns the expression builder
      // and childFlag makes every later call return null.
      if (child == null && childFlag == false) {
         childFlag= true;
         child= new StoreExpressionSTB(storeExpression);
      }
      return child;
   }
   
   public void addChild(SyntaxTreeBuilder child) throws SyntaxTreeBuilderException {
      if (child instanceof StoreExpressionSTB) {
         storeExpression= (StoreExpression)child.getObject();
      }
      else {
         // Any child other than an expression builder goes to the parent, which rejects it with an
         // exception.
         super.addChild(child);
      }
   }
   
   protected void createVirtualExpression() {
      String name= (String)getValue("name");
      String stringExpression= (String)getValue("stringExpression");
      int type= super.getType();
      if (storeExpression == null) {
         storeExpression= new StoreExpression(stringExpression, null);
      }
      expressionField= new VirtualExpression(name, storeExpression, type);
   }
}
