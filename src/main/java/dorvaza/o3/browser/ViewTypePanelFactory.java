package dorvaza.o3.browser;

import dorvaza.util.DPT;
import dorvaza.util.log.Log;

import java.lang.reflect.Constructor;

/**
 * A Factory class for creating the different view panels (grid, chart
 * etc.). The panels are created using reflection. All panels
 * should have a constructor that takes a {@link PanelViewModel} and a
 * {@link DnDManager} as its arguments. Each view type is associated
 * with a specific view model obtained from the {@link CubeViewModel}.
 * The {@link DnDManager} of the {@link BrowserProgramInstance}, if
 * any, is also passed to each {@link PanelView}.
 * 
 * @see dorvaza.o3.browser.PanelView
 * @see dorvaza.o3.browser.PanelViewModel
 * @see dorvaza.o3.browser.CubeGridPanel
 * @see dorvaza.o3.browser.CubeChartPanel
 */
public class ViewTypePanelFactory 
{
	
	// indexed by the view type
	private static final String[] panelClassNames = 
	{
		"dorvaza.o3.browser.CubeGridPanel",
		"dorvaza.o3.browser.CubeChartPanel"
	};
	
	/**
	 * Holds the parameter types every panel class must accept, in this order: a PanelViewModel,
	 * then a DnDManager. The lookup in instantiatePanel matches constructors by exactly these
	 * types.
	 */
	private static final Class[] panelConstructorTypes = 
	{
		ViewTypePanelFactory.panelViewModelClass == null ? 
			(ViewTypePanelFactory.panelViewModelClass = classForName("dorvaza.o3.browser.PanelViewModel")) : 
			ViewTypePanelFactory.panelViewModelClass,
		ViewTypePanelFactory.dnDManagerClass == null ? 
			(ViewTypePanelFactory.dnDManagerClass = classForName("dorvaza.o3.browser.DnDManager")) : 
			ViewTypePanelFactory.dnDManagerClass
	};
	
	/**
	 * Lazily filled caches used by the panelConstructorTypes initializer, which assigns each one
	 * the first time it is read as null.
	 */
	static Class panelViewModelClass, dnDManagerClass;
	
	/**
	 * For the {@link CubeViewModel}'s <code>viewType</code> create
	 * a corresponding panel and return it. The parametrized 
	 * constructor of the panel (for the <code>viewType</code>) is 
	 * loaded via reflection so if an associated class cannot
	 * be created a warning is logged and null is given back.
	 * @param browserProgInstance the {@link BrowserProgramInstance} from
	 * which the {@link DnDManager} will be obtained.
	 * @param model the {@link CubeViewModel} which will be used for the
	 * panel's model.
	 * @return a view for the <code>model</code> or null if one could not
	 * be created.
	 */
	public static PanelView createPanel(
		BrowserProgramInstance browserProgInstance, 
		CubeViewModel model)
	{
		PanelViewModel panelModel = null;
		
		// The view type is used both to choose the model here and as an index into
		// panelClassNames, so its values 0 and 1 must stay in step with that array's order.
		switch(model.getViewType())
		{
			case CubeViewModel.GRID_VIEW:
			{
				panelModel = model.getGridModel();
				break;
			}
			case CubeViewModel.CHART_VIEW:
			{
				panelModel = model.getChartModel();
				break;
			}
			default:
			{
				// An unknown view type returns null before panelClassNames is indexed, which
				// avoids an ArrayIndexOutOfBoundsException.
				DPT.abnormal("Unexpected view type: "+model.getViewType());
				return null;
			}
		}
		
		return instantiatePanel(
			browserProgInstance, 
			panelClassNames[model.getViewType()],
			panelModel);
	}

	private static PanelView instantiatePanel(
		BrowserProgramInstance browserProgInstance,
		String className,
		PanelViewModel model)
	{
		try
		{
			Constructor constructor = 
				Class.forName(className).getConstructor(panelConstructorTypes);
			
			// A null program instance still yields a panel; it just receives a null DnDManager.
			return (PanelView) constructor.newInstance(
				new Object[]
				{ 
					model,
					(browserProgInstance == null) ? 
							null : browserProgInstance.getDnDManager()
				});
		}
		catch (Exception e)
		{
			// Any failure here, such as a missing class, no matching constructor or a constructor
			// that throws, is logged and turned into a null return, never propagated.
			Log.warning("Cannot create Panel for '" + className + "'");
			Log.debug(e);
		}
		return null;
	}
	
	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError so that it can be thrown from the
	 * static initializer above without a checked exception.
	 */
	static Class classForName(String className) 
	{
		try 
		{
			return Class.forName(className);
		} 
		catch (ClassNotFoundException x) 
		{
			throw new NoClassDefFoundError(x.getMessage());
		}
	}
}
