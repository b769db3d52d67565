package dorvaza.olap.mdserver.rules;

import dorvaza.config.Group;
import dorvaza.config.IntrospectorGroup;
import dorvaza.config.TableGroup;
import dorvaza.util.log.Log;

import java.io.Serializable;

/**
 * Table of the views (ViewDef) of a user or role, whose row schema is obtained by introspecting
 * the ViewDef class.
 */
public class ViewSetDef
   extends TableGroup
   implements Serializable {

   /**
    * Used only in the log messages; it should name the same class as ViewDef.class.
    */
   public final static String QUALIFIED_NAME_CLASS_INFO =
      "dorvaza.olap.mdserver.rules.ViewDef";

   public ViewSetDef(String name) {
      super(IntrospectorGroup.obtainSchema(name, ViewDef.class, false), name);
   }

   /**
    * Each new row wraps a fresh ViewDef; on failure this logs and returns null.
    */
   public Group getNewElementGroup() {
      try {
         // newInstance needs ViewDef to have an accessible no-argument constructor; otherwise one
         // of the catches below applies.
         return new ViewDefGroup("ViewDefGroup", ViewDef.class.newInstance());
      } catch (IllegalAccessException ie) {
         Log.debug("The class " + QUALIFIED_NAME_CLASS_INFO +
            " can't be instanciated. " + ie.getMessage());
      } catch (InstantiationException ie) {
         Log.debug("The class " + QUALIFIED_NAME_CLASS_INFO +
            " can't be instanciated. " + ie.getMessage());
      }
      // Callers get null when ViewDef could not be created and must check for it.
      return null;
   }
}
