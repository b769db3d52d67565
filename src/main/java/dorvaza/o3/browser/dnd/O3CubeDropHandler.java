/*
 * Opens each dropped file whose path ends in .view or .cube, in any letter case, through the
 * frame's "O3Browser" program instance; it skips all other files.
 */
package dorvaza.o3.browser.dnd;

import com.dorvaza.app.gclient.GProgramFrame;

import dorvaza.o3.browser.BrowserProgramInstance;

import java.io.File;
import java.util.List;

public class O3CubeDropHandler implements FileDropHandler
{

	public void handleFileDrop(GProgramFrame frame, List files) 
	{
		for (Object o : files) 
		{	
			File f = (File)o;
			String fileName = f.getAbsolutePath();
			if (fileName != null 
				&& (fileName.toLowerCase().endsWith(".view")
				|| fileName.toLowerCase().endsWith(".cube")))
			{		
				((BrowserProgramInstance)frame.getGProgramModel()
					.getProgramInstance("O3Browser")).openCube(fileName);
			}
		}
	}
}
