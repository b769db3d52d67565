/*
 * Operations that matrix terms use to resolve dimensions and labels to axis positions and to read
 * cell values.
 */
package dorvaza.o3.rules.expression;

import dorvaza.o3.rules.RuleEvalException;

public interface MatrixTermContext {
    int findIndex(int axis, String segment) throws RuleEvalException;

    int findAxis(int dimension)throws RuleEvalException;
    
    int[] getSize(); 

	double getValue(int[] index);

	int[] getCurrentIndex();

}
