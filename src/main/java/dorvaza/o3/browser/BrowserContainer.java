package dorvaza.o3.browser;

import dorvaza.util.app.program.ProgramFrame;

/**
 * Process-wide holder for the current program frame. The frame is null until setProgramFrame is
 * called.
 */
public class BrowserContainer {
	static BrowserContainer instance = new BrowserContainer();
	private ProgramFrame programFrame;

	BrowserContainer() {
		super();
	}
	public static BrowserContainer getInstance() {
		
		return instance;
	}
	
	/**
	 * Returns the programFrame.
	 * @return ProgramFrame
	 */
	public ProgramFrame getProgramFrame() {
		return programFrame;
	}

	/**
	 * Sets the programFrame.
	 * @param programFrame The programFrame to set
	 */
	public void setProgramFrame(ProgramFrame programFrame) {
		this.programFrame = programFrame;
	}

}
