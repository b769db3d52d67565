package dorvaza.util.app.program;

// This class implements Motif plugin LookAndFeel.

public class MotifLAndFAction extends LookAndFeelAction {

    public MotifLAndFAction(Commander commander, boolean generateFact){
        // The name must match LookAndFeelManager.MOTIF or the action is disabled.
        super(commander, "Motif", generateFact);
    }

}
