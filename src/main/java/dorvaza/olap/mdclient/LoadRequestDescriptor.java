/*
 * Describes one load request: the resource name, a mode, an optional frame and whether cube
 * metadata is fetched.
 */
package dorvaza.olap.mdclient;

import dorvaza.olap.mdm.SName;

import javax.swing.JFrame;

public class LoadRequestDescriptor {
    public static final int OPEN = 0;
    public static final int LOAD_INFO = 1;

    protected SName sname;
    protected int mode;
    protected JFrame frame;
    protected boolean getMetadata;

    /**
     * Defaults to OPEN mode with metadata fetched.
     */
    public LoadRequestDescriptor(SName sname){
        this(sname, OPEN);
    }

    /**
     * this(sname) first sets getMetadata to true; the argument then overwrites it.
     */
    public LoadRequestDescriptor(SName sname, boolean getMetadata){
            this(sname);
            this.getMetadata = getMetadata;
    }
    
    public LoadRequestDescriptor(SName sname, int mode){
        this.sname = sname;
        this.mode = mode;
        getMetadata = true;
    }
    
    public SName getSName() {
        return sname;
    }
    /**
     * Null unless setFrame was called.
     */
    public JFrame getFrame() {
        return frame;
    }
    public void setFrame(JFrame frame) {
        this.frame = frame;
    }
    public int getMode() {
        return mode;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }
	public boolean isGetMetadataEnabled() {
		return getMetadata;
	}
}
