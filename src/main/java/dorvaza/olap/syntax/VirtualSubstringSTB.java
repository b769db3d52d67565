/*
 * Builds a syntax-tree node for a VirtualSubstring. Wrapping an existing field copies its begin
 * index, length and first source name into the from, size and sourceFieldName attributes. A
 * builder made without a field creates a VirtualSubstring from those attributes plus name the
 * first time getObject is called.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.olap.mdm.VirtualSubstring;

import java.beans.PropertyVetoException;

public class VirtualSubstringSTB extends VirtualFieldSTB implements SyntaxTreeBuilder {

   private VirtualSubstring substringField;

   public VirtualSubstringSTB(VirtualSubstring substringField) {
      super(substringField);
      this.substringField= substringField;
      // A PropertyVetoException from any setValue is swallowed, and every attribute after the
      // rejected one stays unset. For example, a vetoed from also skips size and sourceFieldName.
      try {
         setValue("from", new Integer(substringField.getBeginIndex()));
         setValue("size", new Integer(substringField.getLength()));
         String fieldSource= substringField.getFirstSourceName();
         if (fieldSource != null) {
            setValue("sourceFieldName", fieldSource);
         }
      }
      catch (PropertyVetoException e) {
      }
   }

   public VirtualSubstringSTB() {
   }

   public void setVersion(String version) {
   }

   public String getVersion() {
      return "1.0";
   }

   public GroupSchema createSchema(String name) {
      GroupSchema schema= super.createSchema(name);
      schema.addFieldSchema(new FieldSchema("from", new Integer(0), false, FieldSchema.TYPE_INTEGER));
      schema.addFieldSchema(new FieldSchema("size", new Integer(0), false, FieldSchema.TYPE_INTEGER));
      schema.addFieldSchema(new FieldSchema("sourceFieldName", "", false, FieldSchema.TYPE_STRING));
      return schema;
   }

   public Object getObject() {
      if (substringField == null) {
         createExternalFieldFormat();
      }
      return substringField;
   }
   
   private void createExternalFieldFormat() {
      String name= (String)getValue("name");
      String sourceFieldName= (String)getValue("sourceFieldName");
      // from and size are cast to Integer and unboxed, so either attribute being null or of
      // another type makes construction throw.
      int from= ((Integer)getValue("from")).intValue();
      int size= ((Integer)getValue("size")).intValue();
      substringField= new VirtualSubstring(name, sourceFieldName, from, size);
   }
}
