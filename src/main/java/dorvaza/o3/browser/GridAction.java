/*
 * Action that toggles the view model's grid flag, inverting its current value each time it runs.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

public class GridAction extends BooleanGraphAction
{
    public GridAction(Commander commander)
    {
        super(commander, "grid");
    }
    
    protected void setMyPropertie()
    {
        cvm.setGrid(!cvm.isGrid()); 
    }
}
