package dorvaza.o3.browser.dnd;

import com.dorvaza.app.gclient.GProgramFrame;

import java.util.List;

/**
 * Used by the {@link FileDropListener} to hand off dropped files to an
 * instance that is interested in handling them. 
 */
public interface FileDropHandler 
{
	public void handleFileDrop(GProgramFrame prog, List files);
}
