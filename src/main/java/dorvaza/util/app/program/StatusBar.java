/*
 * Program-level status bar that only adds a reference to the owning ProgramFrame on top of the
 * shared swing-package status bar.
 */
package dorvaza.util.app.program;

public class StatusBar extends dorvaza.util.swing.StatusBar {
    protected ProgramFrame programFrame;

    public StatusBar(ProgramFrame programFrame) {
        setProgramFrame(programFrame);
    }

    public ProgramFrame getProgramFrame() {
        return programFrame;
    }

    public void setProgramFrame(ProgramFrame programFrame) {
        this.programFrame = programFrame;
    }
}
