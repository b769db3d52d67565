/*
 * Builds a syntax-tree node for a VirtualDate. Wrapping an existing date copies its date type and
 * first source name into attributes. A builder made without a date creates a VirtualDate from the
 * name, sourceFieldName and dateType attributes the first time getObject is called.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.olap.mdm.VirtualDate;

import java.beans.PropertyVetoException;

public class VirtualDateSTB extends VirtualFieldSTB implements SyntaxTreeBuilder {

   private VirtualDate dateField;

   public VirtualDateSTB(VirtualDate dateField) {
      super(dateField);
      this.dateField= dateField;
      // A PropertyVetoException is swallowed, so if dateType is rejected, sourceFieldName is never
      // set either.
      try {
         setValue("dateType", new Integer(dateField.getType2()));
         String fieldSource= dateField.getFirstSourceName();
         if (fieldSource != null) {
            setValue("sourceFieldName", fieldSource);
         }
      }
      catch (PropertyVetoException e) {
      }
   }

   public VirtualDateSTB() {
   }

   public void setVersion(String version) {
   }

   public String getVersion() {
      return "1.0";
   }

   public GroupSchema createSchema(String name) {
      GroupSchema schema= super.createSchema(name);
      schema.addFieldSchema(new FieldSchema("dateType", new Integer(VirtualDate.DAY), false, FieldSchema.TYPE_INTEGER));
      schema.addFieldSchema(new FieldSchema("sourceFieldName", "", false, FieldSchema.TYPE_STRING));
      return schema;
   }

   public Object getObject() {
      if (dateField == null) {
         createExternalFieldFormat();
      }
      return dateField;
   }
   
   private void createExternalFieldFormat() {
      String name= (String)getValue("name");
      String sourceFieldName= (String)getValue("sourceFieldName");
      // dateType must hold an Integer, because the cast and unboxing throw if it is null or of
      // another type.
      int type= ((Integer)getValue("dateType")).intValue();
      dateField= new VirtualDate(name, sourceFieldName, type);
   }
}
