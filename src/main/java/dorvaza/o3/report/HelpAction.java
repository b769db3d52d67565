/*
 * Opens JavaHelp at the report introduction page. The first action loads help/ReportHelp.hs from
 * beside the class and builds a DefaultHelpBroker for it, bound to the frame's help key. Later
 * actions reuse that broker.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.JFrame;

public class HelpAction extends ProgramAction
{
	boolean initializated;
	HelpBroker mainHB;
	HelpSet helpSet;

	protected static final String START_PAGE = "report_intro";

	public HelpAction(Commander commander)
	{
		super(commander);
		initializated=false;
		readDefaultValues();
	}

	public Fact getFact()
	{
		return null;
	}

	public void actionPerformed(ActionEvent e)
	{
		JFrame fr = GUIUtilities.getFrame((Component)e.getSource());

		// initHelp runs only once, because the flag is set even when loading fails. A failed load
		// leaves mainHB null, so later actions do nothing.
		if(!initializated)
			initHelp(fr);

		if(mainHB!=null)
		{
			mainHB.setCurrentID(START_PAGE);
			mainHB.setDisplayed(true);
		}
	}

	protected void getHelpBroker(JFrame fr)
	{
		if(helpSet!=null)
		{
		  mainHB= new DefaultHelpBroker(helpSet);
		  // Binds the help key on the frame's root pane to the start page.
		  mainHB.enableHelpKey(fr.getRootPane(), START_PAGE, null);
		}
	}

	/**
	 * Inicializa la ayuda.
	 */
	private void initHelp(JFrame fr)
	{
		try
		{
			URL fileurl = null;
			ClassLoader classLoader = getClass().getClassLoader();

			// Busca el HelpSet junto a la clase
			if (fileurl == null)
			{
				fileurl = getClass().getResource("help/ReportHelp.hs");
			}

			if (helpSet == null)
			{
				helpSet = new HelpSet(classLoader, fileurl);
			}
		}

		catch (HelpSetException e)
		{
			Log.trace("Cannot Load Help "+e.getMessage());
			Log.debug(e);
		}
		catch (Exception e)
		{
			Log.trace("Cannot Load Help "+e.getMessage());
			Log.debug(e);
		}
		getHelpBroker(fr);

		initializated=true;
	}
}
