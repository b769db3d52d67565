/*
 * getTerm turns a one-argument call whose lowercased name equals a term class's operator name into
 * a new RoleAttrTerm or UserAttrTerm, and returns null for anything else. getFunctions describes
 * both functions in the "CubeProfile" category with a single "name" parameter and an "any" result.
 * registerInto adds the static shared instance to the context, and that instance is an
 * AttributeTermProvider rather than an instance of this class.
 */
package dorvaza.olap.mdserver;

import dorvaza.expr.ExprContext;
import dorvaza.expr.FunctionsDataProvider;
import dorvaza.expr.InfoFunction;
import dorvaza.expr.Term;

import java.util.Vector;

/**
 * The AttributeFunctionsProvider class provides the getRoleValue and
 * getUserValue functions to expressions.
 */
public class AttributeFunctionsProvider implements FunctionsDataProvider {
    private boolean internalFormat;

   private static AttributeTermProvider sharedInstance = new
      AttributeTermProvider();
	
   public Term getTerm(String opName, int nsEle) {
      // Only one-argument calls are matched; any other argument count falls through to null.
      if( nsEle == 1 ) {
         if( opName.toLowerCase().equals(RoleAttrTerm.getOperatorName()) )
            return new RoleAttrTerm();
         else if( opName.toLowerCase().equals(UserAttrTerm.getOperatorName()) )
            return new UserAttrTerm();
      }
      return null;
   }

   public Vector getFunctions() {

      Vector vFun = new Vector();
      Vector vParam;

      // The same parameter vector is placed in both function descriptions.
      vParam = new Vector();
      vParam.addElement("name");
      vFun.addElement(new InfoFunction("getRoleValue",
         "CubeProfile", 1, vParam, "any",
         null, "getRoleValue"));

      vFun.addElement(new InfoFunction("getUserValue",
         "CubeProfile", 1, vParam, "any",
         null, "getUserValue"));
    
      return vFun;
   }

   public Vector getConstants() {
      return null;
   }
   
   public Vector getOperators() {
      return null;
   }

   public String getCategory() {
      return "CubeProfile";
   }

   public void setInternalFormat(boolean useInternalFormat) {
      internalFormat = useInternalFormat;
   }
    
   public static void registerInto(ExprContext ec) {
      ec.addFunctionsProvider(sharedInstance);
   }	
}
