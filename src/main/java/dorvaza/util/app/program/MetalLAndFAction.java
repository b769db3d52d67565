package dorvaza.util.app.program;

// This class implements Metal plugin LookAndFeel.

public class MetalLAndFAction extends LookAndFeelAction {

    public MetalLAndFAction(Commander commander, boolean generateFact){
        // The name must match LookAndFeelManager.METAL or the action is disabled.
        super(commander, "Metal", generateFact);
    }

}
