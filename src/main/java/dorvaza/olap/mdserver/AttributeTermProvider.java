/*
 * Supplies the getRoleValue and getUserValue functions to expressions. Their signature and
 * description text are read from a localized message bundle. getTerm maps a one-argument call to a
 * new RoleAttrTerm or UserAttrTerm, and registerInto adds the single static instance to an
 * ExprContext.
 */
package dorvaza.olap.mdserver;

import dorvaza.expr.ExprContext;
import dorvaza.expr.FunctionsDataProvider;
import dorvaza.expr.InfoFunction;
import dorvaza.expr.Term;
import dorvaza.util.I18N;

import java.util.Vector;

public class AttributeTermProvider implements FunctionsDataProvider {
   private boolean internalFormat;

   private static AttributeTermProvider sharedInstance = new
      AttributeTermProvider();

   /**
    * Holds the keys "getRoleValue.sig", "getRoleValue.dsc", "getUserValue.sig" and
    * "getUserValue.dsc" that getFunctions reads.
    */
   private static final I18N messages =
     new I18N("dorvaza.olap.mdserver.msg.o3server");

   public Term getTerm(String opName, int nsEle) {
      if( nsEle == 1 ) {
         // The match ignores case because only the operator name is lowercased, so "GetRoleValue"
         // with one argument also gives a RoleAttrTerm.
         if( opName.toLowerCase().equals("getrolevalue") )
            return new RoleAttrTerm();
         else if( opName.toLowerCase().equals("getuservalue") )
            return new UserAttrTerm();
      }
      return null;
   }

   public Vector getFunctions() {
      Vector vFun = new Vector();
      Vector vParam;
      String sig = "";
      String dsc = "";

      // Both function descriptions share this one parameter vector, which holds the single "name"
      // argument.
      vParam = new Vector();
      vParam.addElement("name");
      sig = messages.getString("getRoleValue.sig");
      dsc = messages.getString("getRoleValue.dsc");
      vFun.addElement(new InfoFunction("getRoleValue",
         "CubeProfile", 1, vParam, "any",
         sig, dsc));

      sig = messages.getString("getUserValue.sig");
      dsc = messages.getString("getUserValue.dsc");
      vFun.addElement(new InfoFunction("getUserValue",
         "CubeProfile", 1, vParam, "any",
         sig, dsc));
    
      return vFun;
   }

   public Vector getOperators() {
      return null;
   }

   public Vector getConstants() {
      return null;
   }

   public String getCategory() {
      return "CubeProfile";
   }

   public void setInternalFormat(boolean useInternalFormat) {
      internalFormat = useInternalFormat;
   }
    
   public static void registerInto(ExprContext ec) {
      // Every context registered here gets the same provider object.
      ec.addFunctionsProvider(sharedInstance);
   } 
}
