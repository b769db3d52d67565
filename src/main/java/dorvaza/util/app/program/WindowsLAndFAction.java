/*
 * A look-and-feel menu action labelled "Windows", with the given initial selection.
 */
package dorvaza.util.app.program;

/**
 *    WindowsLAndFAction
 */
public class WindowsLAndFAction extends LookAndFeelAction
{
    public WindowsLAndFAction( Commander commander, boolean selected)
    {
        super(commander, "Windows", selected);
    }
}
