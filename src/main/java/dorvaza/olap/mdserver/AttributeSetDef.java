/*
 * A table group whose rows are AttributeDef objects. The constructor gets an introspected schema
 * for the AttributeDef class by name, and getNewElementGroup builds each new row as a fresh
 * AttributeDef inside an AttributeDefGroup. The class object is resolved on first construction and
 * kept in a static field for later instances.
 */
package dorvaza.olap.mdserver;

import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.IntrospectorGroup;
import dorvaza.config.TableGroup;
import dorvaza.util.log.Log;

import java.io.Serializable;

public class AttributeSetDef
   extends TableGroup
   implements Serializable {

   public final static String QUALIFIED_NAME_CLASS_INFO =
      "dorvaza.olap.mdserver.AttributeDef";

   public final static String NAME_CLASS_INFO =
      "AttributeDef";

   private GroupSchema schema;


   /**
    * Null until the first constructor call fills it through classForName.
    */
   static Class attributeDefClass;

   public AttributeSetDef(String name) {
      // The ternary resolves and caches the class inside the super(...) argument, because nothing
      // may run before the superclass call.
      super(IntrospectorGroup.obtainSchema(name,
         attributeDefClass == null? (attributeDefClass =
            classForName(QUALIFIED_NAME_CLASS_INFO)): attributeDefClass, false), name);
      // A second schema lookup by class name, kept in this class's own field.
      schema = IntrospectorGroup.obtainSchema(
         name, QUALIFIED_NAME_CLASS_INFO, false);
   }

   public Group getNewElementGroup() {
      // Reflection failures are only logged at debug level, and the method then returns null, so
      // callers must handle a null group.
      try {
         return new AttributeDefGroup("AttributeDefGroup",
            Class.forName(QUALIFIED_NAME_CLASS_INFO).newInstance());
      } catch (ClassNotFoundException cnfe) {
         Log.debug("The class " + QUALIFIED_NAME_CLASS_INFO +
            "not found. " + cnfe.getMessage());
      } catch (IllegalAccessException ie) {
         Log.debug("The class " + QUALIFIED_NAME_CLASS_INFO +
            "can't be instanciated. " + ie.getMessage());
      } catch (InstantiationException ie) {
         Log.debug("The class " + QUALIFIED_NAME_CLASS_INFO +
            "can't be instanciated. " + ie.getMessage());
      }
      return null;
   }

   /**
    * Turns the checked ClassNotFoundException into an error so it can be called inside the
    * super(...) argument, where no try/catch is allowed.
    */
   static Class classForName(String cn) {
      try {
         return Class.forName(cn);
      } catch (ClassNotFoundException x) {
         throw new NoClassDefFoundError(x.getMessage());
      }
   }
}
