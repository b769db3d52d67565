/*
 * Enables itself only when the view model exists, is enabled, has a current rule, and that rule is
 * not the active one. When run, it asks the view model to go to the current rule. The long
 * description from the resource bundle also serves as the tooltip.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.log.Log;

import java.awt.event.ActionEvent;

/**
 * Esta accion envia la orden de ir a la regla actual si se esta viendo otra regla.
 *
 */
public class GotoRuleAction extends ViewRuleAction
{
    public GotoRuleAction(Commander commander, BrowserProgramInstance bpi)
    {
        super(commander, bpi);
        readDefaultValues();
        String longDescription = BrowserModel.rbundle.getString("GotoRuleAction.LONG_DESCRIPTION");
        putValue(ProgramAction.LONG_DESCRIPTION, longDescription);
        putValue(ProgramAction.TOOLTIP_TEXT, longDescription);
    }

    public void realActionPerformed(ActionEvent e)
    {
        cvm.goToCurrentRule();
    }

    protected void checkEnabled()
    {
        // All four conditions must hold, and a null cvm short-circuits before any call on it.
        boolean e = cvm!=null && cvm.isEnabled() && cvm.getCurrentRule()!=null && !cvm.isCurrentRuleActive();
        Log.debug("GoToRule: " + e);
        if (cvm!=null)
            Log.debug("GoToRule : current=" + cvm.getCurrentRule() + " active=" + cvm.isCurrentRuleActive());
        setEnabled(e);
    }
}
