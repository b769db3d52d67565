/*
 * Base for actions that each set one graph type. The type given at construction is applied to the
 * view model, and the change is recorded with the commander as a fact on the graphType property.
 * The fact is created before setGraphType and reads the new value after it.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.PropertyFact;

import java.awt.event.ActionEvent;

public abstract class GraphTypeAction extends ViewModelAction
{
    protected int currentType;
    
    public GraphTypeAction(Commander commander, int currentType)
    {
        super(commander, null, "graphType", new Integer(currentType));
        readDefaultValues();
        this.setOfState(true);
        this.currentType = currentType;
    }
    
    public void realActionPerformed(ActionEvent e)
    {        
        PropertyFact fact = new PropertyFact(cvm, propertyName);
        cvm.setGraphType(currentType);
        fact.readNewValue();
        commander.addFact(fact);
    }
}
