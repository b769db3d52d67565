/*
 * Chooses a MethodManager from a Method. Goal-and-tolerance is checked before
 * goal-radius-and-tolerance, and a Method with neither throws IndicatorException. The class also
 * offers static tests on a Scope's concept1 and concept2 flags.
 */
package com.dorvaza.scorecard.editor.edf.logic;

import com.dorvaza.scorecard.xml.Goal_and_tolerance;
import com.dorvaza.scorecard.xml.Goal_radius_and_tolerance;
import com.dorvaza.scorecard.xml.Method;
import com.dorvaza.scorecard.xml.Scope;

public class MethodManagerFactory {
	
	public static MethodManager getManager(Method method) throws IndicatorException{
		Goal_and_tolerance gt = method.getGoal_and_tolerance();
		Goal_radius_and_tolerance grt = method.getGoal_radius_and_tolerance();
		if (gt != null) {
			return new GoalTolMethodMngr(gt);
		} else if (grt != null) {
			return new GoalRadiusTolMethodMngr(grt);
		} else throw new IndicatorException("Unknown indicator's method");
		
	}
	
	public static boolean isConstantScope(Scope scope){
		// True only when neither the concept1 nor the concept2 flag is set.
		return (!scope.getConcept1()) && (!scope.getConcept2());
	}
	
	public static boolean checkScope(Scope paramScope, Scope goalScope) {
		boolean con1 = goalScope.getConcept1();
        boolean con2 = goalScope.getConcept2();
        boolean m_con1 = paramScope.getConcept1();
        boolean m_con2 = paramScope.getConcept2();
        
        // True only when both flags match pairwise: a param scope of (true,false) against a goal
        // scope of (true,false) gives true, while against (true,true) the concept2 XOR is true, so
        // the result is false.
        return !(m_con1 ^ con1) && !(m_con2 ^ con2);
	}

}
