/*
 * Supplies the expression engine with a single one-argument function that returns a property value
 * looked up through Context.getProperty. registerInto adds a shared instance to an ExprContext.
 * getTerm then returns a new operator when the function is requested by its localized name, or by
 * its fixed internal name when the static internalFormat flag is set. getFunctions also returns an
 * info entry that describes the function.
 */
package dorvaza.olap.config;

import com.dorvaza.app.Context;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.ExprContext;
import dorvaza.expr.FunctionsProvider;
import dorvaza.expr.TermAdapter;
import dorvaza.expr.TypeErrorException;
import dorvaza.util.I18N;
import dorvaza.util.task.Monitor;

import java.util.Vector;

public class SystemPropertiesProvider implements FunctionsProvider {

    private static I18N messages = new I18N("dorvaza.olap.config.msg.config");
    /**
     * This flag is static, so calling setInternalFormat on any instance switches the name lookup
     * for every instance, including the registered one.
     */
    private static boolean internalFormat = false;

    public void setInternalFormat(boolean internal) {
      internalFormat = internal;
    }

    static I18N getSystemPropertiesMessages() {
      return messages;
    }

    public dorvaza.expr.Term getTerm(String functionName, int argCount) {
      if ((internalFormat) ? GetSystemPropertyOperator.getInternalOperatorName().equals(functionName) && (argCount == 1)
            : GetSystemPropertyOperator.getOperatorName().equals(functionName) && (argCount == 1)) {              
        return new GetSystemPropertyOperator();
      } else {
        // Every unmatched request reaches this branch, including one for a different function
        // name. An argCount of 0 reports "few", and any other count, even 1, reports "many".
        Monitor.warning(GetSystemPropertyOperator.getOperatorName() +": Too " + ((argCount < 1) ? "few " : "many ") +
                        "arguments.");
        return null;
      }
    }

    public static void registerInto(ExprContext context) {
      context.addFunctionsProvider(instance);
    }

    public String getCategory() {
      return "System Properties";
    }

    public Vector getFunctions() {
      Vector functions = new Vector();
      functions.addElement(new GetSystemPropertyOperator());
      String resultString = ((GetSystemPropertyOperator)functions.elementAt(0)).getName();
      String functionGroup = "System Properties";
      // The info entry declares a minimum of 0 arguments, no argument types and the operator's
      // "String" return type.
      int minArgs = 0;
      Vector argTypes = new Vector();
      String returned = ((GetSystemPropertyOperator)functions.elementAt(0)).getTypeReturned();
      functions.addElement(new dorvaza.expr.InfoFunction(resultString, functionGroup, minArgs, argTypes, returned, null, null));
      return functions;
    }

    /**
     * The single instance shared by every registerInto call.
     */
    private static FunctionsProvider instance = new SystemPropertiesProvider();

    static class GetSystemPropertyOperator extends TermAdapter {
      /**
       * Resolved once, when the nested class is initialized, from the provider's message bundle.
       */
      private static String operatorName = getSystemPropertiesMessages().getString("getSystemProperty");
      private static final String internalName = "getSystemProperty";

      public void eval(EvalContext context) throws EvalException {
        // A missing property yields "" rather than null.
        if (context.getType(0) == EvalContext.STRING) { // debe ser un String
          // The key is popped from the stack and resolved through Context.getProperty.
          String eval = Context.getProperty((String) context.pop());
           eval = (eval!=null)? eval : "";
          context.push(eval);
        } else {
          throw new TypeErrorException("The parameter for getSystemProperty should be a String");
        }
      }

      public void evalToString(EvalContext context, boolean internal) throws EvalException {
        // Example: with argument text "\"a.b\"" and internal set to true, the stack receives
        // getSystemProperty("a.b"). Otherwise the localized name is used.
        String evalToString = (String) context.pop();
        evalToString = ((internal) ? internalName : operatorName) +
          "(" + evalToString + ")";
        context.push(evalToString);
      }

      public static String getOperatorName() {
        return operatorName;
      }
      public static String getInternalOperatorName() {
        return internalName;
      }
      public String getOpInternalName() {
        return internalName;
      }              
      public String getName() {
        return operatorName;
      }

      public String getTypeReturned() {
        return "String";
      }
    }

}
