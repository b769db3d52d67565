package dorvaza.o3.browser.jdesktop;

import com.dorvaza.app.IEnv;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GViewModel;
import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.GClientApplicationType;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.util.swing.JParamPanel;
import com.dorvaza.cs.ejb.web.CSClientApplicationBean;

import dorvaza.o3.browser.BrowserModel;
import dorvaza.o3.browser.BrowserProgramInstance;
import dorvaza.o3.browser.CubeViewModel;
import dorvaza.o3.browser.CubeViewModelContainer;
import dorvaza.o3.browser.OpeningResult;
import dorvaza.o3.browser.SaveAction;
import dorvaza.olap.mdserver.Resolver;
import dorvaza.util.ExtendedURL;
import dorvaza.util.log.ILog;
import dorvaza.util.log.Log;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.net.MalformedURLException;

import javax.servlet.http.HttpSession;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class O3BrowserApplicationType extends GClientApplicationType
{
	public O3BrowserApplicationType()
	{}
	static
	{
		// Registers the otp protocol once at class load so ExtendedURL can parse otp URLs before
		// any instance is used.
		ExtendedURL.addProtocol("otp");
	}

	/**
	 * Overriden method for dynamic creating of the application
	 *
	 * @param frame JProgramFrame of the program.
	 * @param invocationParam Cube URL for creating the dynamic viewModel.
	 */
	public Application createApplication(String invocationParam, JProgramFrame frame)
	{
		// Environment 1 is the dynamic one, where the view model is built empty rather than by
		// opening the cube from the invocation parameter.
		if (frame.getGProgramFrame().getGProgramModel().getEnvironment()==1)
		{
			GViewModel viewModel=new GViewModel(getProgramInstance(),frame.getGProgramFrame());
			return createApplication(viewModel);
		}
		else
		{
			GViewModel viewModel=createViewModel(frame.getGProgramFrame(),invocationParam);
			return createApplication(viewModel);
		}
	}

	/**
	 * Return the program instance name of the type of the program
	 */
	public String getProgramInstanceName()
	{
		return "O3Browser";
	}

	public String getInvocationURL(String initParam,HttpSession session)
	{
		CSClientApplicationBean csBean=CSClientApplicationBean.getInstance(session.getServletContext());
		if (csBean==null)
		{
			System.out.println("CSClientApplicationBean not found, can't build the invocation url from the parameter: "+initParam);
			return null;
		}
		IEnv env=csBean.getContext();
		ILog log=csBean.getLog();
		log.notice("O3BrowserApplicationType, building url from: "+initParam+"...");

		///Urls not in ONS format are filtered by host and port
		String hostURL=initParam;
		// Parameters starting with ons: are forwarded unchanged; all others must be otp URLs aimed
		// at the configured server.
		if (!hostURL.startsWith("ons:"))
		{
			///We parse the original url
			String hostFilter=env.getProperty("gclient.server.host");
			// The port filter defaults to 1099 when the property is missing.
			int portFilter=env.getIntProperty("gclient.server.port",1099);

			try
			{
				ExtendedURL extURL=new ExtendedURL(initParam);
				if (extURL.getProtocol().equals(Resolver.OTP_PROTOCOL))
				{
					// An empty host is accepted as the configured host.
					if (extURL.getHost().equals("") || extURL.getHost().equals(hostFilter))
					{
						// A port of -1 means the URL gave none, which is accepted.
						if ((extURL.getPort()==-1) || (extURL.getPort()==portFilter))
						{
							String file=extURL.getFile();
							if (file.startsWith("/"))
							{
								// The leading slash is dropped so the forwarded value is the bare
								// cube path.
								file=file.substring(1);
							}
							///Replace spaces for %20
							int spaceIndex=-1;
							// Each space is replaced one at a time, e.g. "my cube" becomes
							// "my%20cube".
							while ((spaceIndex=file.indexOf(' '))!=-1)
							{
								file=file.substring(0,spaceIndex)+"%20"+file.substring(spaceIndex+1);
							}

							// The reference is appended encoded as %23 so it stays part of
							// initParam instead of becoming a fragment of the invocation URL.
							if ((extURL.getRef()==null) || (extURL.getRef().equals("")))
								hostURL=file;
							else
								hostURL=file+"%23"+extURL.getRef();//"%23" is the encoded '#'
						}
						else
						{
							log.warning("Can't connect to this url: "+initParam);
							return null; //Bad url!!
						}
					}
					else
					{
						log.warning("Can't connect to this url: "+initParam);
						return null; //Bad URL!
					}
				}
				else
				{
					log.warning("Can't connect to this url: "+initParam);
					return null; //Bad url!!!
				}
			}
			catch (MalformedURLException ex)
			{
				log.error("Can't get the invocation URL: "+ex.getMessage());
				return null;
			}
		}
		// The value is appended to the query string as is, so it must already be URL-safe.
		String URLString="o3portal/o3portalHandler.jsp?initParam="+hostURL;
		log.notice("Invocation URL: "+URLString);

		return URLString;
	}

	/**
	 * Overriden method for adding custom panel for initialization params of the creating
	 * panel. In this case a cube url panel.
	 *
	 * @return JParamPanel with the cube url panel.
	 */
	public JParamPanel getInitParamPanel()
	{
		return new O3BrowserInitParam();
	}
	/**
	 * Gets the initial parameter for the Application to be created. In this case, the
	 * cube url.
	 *
	 * @param panel JParamPanel with the cube url.
	 * @return String with the initial param for the application. In this case, the url of the cube.
	 */
	public String makeInitParam(JParamPanel panel)
	{
		return ((O3BrowserInitParam)panel).getCubeURL();
	}

	/**
	 * Method called on the moment of saving the system. Saves the current view of the
	 * application and updates its init param and title.
	 *
	 * @param app current Application being serialized.
	 */
	public void savingDesktop(Application app)
	{
		// Only applications whose view model is a CubeViewModelContainer can be saved; others are
		// logged and left unchanged.
		if (CubeViewModelContainer.class.isAssignableFrom(app.getViewModel().getClass()))
		{
			CubeViewModelContainer cubeContainer=(CubeViewModelContainer)app.getViewModel();

			//Get the current JFrame and Browser objects, to be able to save the cube and work area
			GViewModel gViewModel=app.getViewModel();
			JFrame obtainedByView=gViewModel.getProgramFrame().getFrame();
			BrowserModel currentModel=((BrowserProgramInstance)gViewModel.getProgramInstance()).getBrowserModel();
			//Activate the view so the book will return the correct viewID
			String originalID=app.getView().getViewModel().getID();
			// The view is activated first so the book returns this view's ID during saving.
			gViewModel.getProgramFrame().getBook().setViewActivated(originalID);

			//Save the view
			CubeViewModel cubeViewModel=cubeContainer.getCubeViewModel();
			try
			{
				String initParam=SaveAction.saveActualView(obtainedByView,cubeViewModel,currentModel);

				// A null init parameter leaves the spec unchanged.
				if (initParam!=null)
				{
					app.getSpec().setInitParam(initParam);
					///Use the ".view" extension
					String newTitle=app.getSpec().getTitle();
					// A saved cube title gets its five-character ".cube" suffix replaced, e.g.
					// "Sales.cube" becomes "Sales.view".
					if (newTitle.endsWith(".cube"))
					{
						newTitle=newTitle.substring(0, newTitle.length()-5)+".view";
						app.getSpec().setTitle(newTitle);
					}
				}
			}
			catch (SecurityException se)
			{
				Log.debug(se);
			}
		}
		else
		{
			Log.error("O3BrowserApplicationType: The Application to save is not a CubeViewModelContainer");
		}
	}

	/**
	 * Obtains a dynamic GViewModel. The cube is loaded during this process.
	 *
	 * @param frame The GProgramFrame where the ViewModel is being used.
	 * @param initParam The cube URL to be used.
	 * @return GViewModel object of the opened cube.
	 */
	public GViewModel createViewModel(GProgramFrame frame, String initParam)
	{
		BrowserProgramInstance instance=(BrowserProgramInstance)getProgramInstance();
		OpeningResult openingResult=new OpeningResult();
		// The view model is whatever openCube stored in openingResult, and may be null if the cube
		// could not be opened.
		instance.openCube(initParam,null,3,true,openingResult,true,true);
		return openingResult.getViewModel();
	}

	/**
	 * Overriden from GClientApplicationType. This subclass also support dynamic environment.
	 *
	 * @param environment int with the type of environment to check.
	 */
	public boolean supportsEnvironment(int environment)
	{
		// Environment 1 is accepted here in addition to those the superclass supports.
		if (environment==1)
			return true;
		return super.supportsEnvironment(environment);
	}

	/**
	 * Called when a dynamic application is configured at creation time (built-in or new by receiving an URL)
	 *
	 * @param application The new application being configured
	 * @param viewModel The GViewModel that is related to this application.
	 */
	protected void configureDynamicApplication(Application application,GViewModel viewModel)
	{
		if (CubeViewModelContainer.class.isAssignableFrom(application.getViewModel().getClass()))
		{
			CubeViewModelContainer cubeContainer=(CubeViewModelContainer)application.getViewModel();

			String newInitParam=null;
			// Without a CubeViewModel yet, the URL comes from the "o3.url" user property, which
			// may be null.
			if (cubeContainer.getCubeViewModel()==null)
			{
				//At this point, it should have the new url - we are opening the cube, and at this point
				//we don't have a id to obtain the CubeViewModel
				newInitParam=(String)viewModel.getUserProperty("o3.url");
					Log.warning("NEW CUBE WITHOUT CubeViewModel, using url: "+newInitParam);
			}
			else
			{
				//In this case, we got a ViewModel which had the CubeViewModel for this View to use
				newInitParam=cubeContainer.getCubeViewModel().getSName().getURL();
			}
			application.getSpec().setInitParam(newInitParam);
		}
		else
		{
			Log.error("O3BrowserApplicationType: The Application to configure is not a CubeViewModelContainer");
		}
	}


	/**
	 * Inner class with the Graphic panel for the InitParam for the User. In this case,
	 * the cube URL.
	 */
	private class O3BrowserInitParam extends JPanel implements JParamPanel
	{
		private String cubeUrls[] = {"otp://localhost/Demo",
									"F:/cubes/o3/Demo.cube"};
		private JComboBox urlCombo = new JComboBox(cubeUrls);

		/**
		 * Standard creator. The JPanel for letting the user introduce the new URL of the Cube
		 * to open when creating a new Desktop
		 */
		public O3BrowserInitParam()
		{
			this.setLayout(new GridBagLayout());
			GridBagConstraints gridBagConstraints=new GridBagConstraints();
			gridBagConstraints.anchor=GridBagConstraints.CENTER;

			JLabel selectCube=new JLabel("Select Cube URL:");
			add(selectCube,gridBagConstraints);

			// The combo is editable so the user can type a URL not in the preset list.
			urlCombo.setEditable(true);
			add(urlCombo,gridBagConstraints);
		}

		/**
		 * Returns the instance itself, since the parent JPanel is this one.
		 */
		public JPanel getJPanel()
		{
			return this;
		}

		/**
		 * Title for this configuration.
		 *
		 * @return String expresing the title for this setup.
		 */
		public String getTitle()
		{
			return "Adding O3 Cube";
		}
		/**
		 * Property defined externally for knowing if the settings are valid or not.
		 * @return true once shown; before, AWT's own validity, so the dialog's pack lays it out.
		 */
		public boolean isValid()
		{
			// Always true while shown, so no input is ever rejected here.
			return super.isValid() || isShowing();
		}
		/**
		 * Returns the URL selected.
		 *
		 * @return String with the URL selected.
		 */
		public String getCubeURL()
		{
			return (String)urlCombo.getSelectedItem();
		}
	}
}
