/*
 * Lets the user choose another cube or view location, opens it through the browser program
 * instance, and copies the current view onto it. The action flows from realActionPerformed to
 * chooseCubeUrl for the URL, then openCubeView, whose opening listener calls applyViewToCube when
 * the opening result arrives. The view is copied by serializing it to text and reading it back,
 * then pointed at the new cube's URL. If applying fails, the newly opened cube view model is
 * closed; if it succeeds and newWindow is set, a separate view window is also created.
 */
package dorvaza.o3.browser;

import com.dorvaza.app.gclient.GProgramFrame;

import dorvaza.util.I18N;
import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.app.program.Commander;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * An action that opens the cube and if gets opened,
 * apply the current properties.
 */
public class ApplyViewToNewCubeAction
		extends AbstractViewAction {

	private boolean newWindow;

	protected static I18N resource = BrowserModel.getI18n();

	public ApplyViewToNewCubeAction(Commander cmd,
			BrowserProgramInstance bpi,
			boolean newWindow) {
		super(cmd, bpi);
		// The ".newWindow" suffix gives the new-window variant its own set of default values,
		// separate from the plain variant.
		readDefaultValues(getShortClassName() + (newWindow ? ".newWindow" : ""));
		this.newWindow = newWindow;
	}

	public void realActionPerformed(
			ActionEvent ae) {
		// Only events whose source is a Component are handled, since the program frame and parent
		// frame are looked up from that component.
		if (ae.getSource() instanceof Component) {
			Component c = (Component) ae.getSource();
			GProgramFrame g = (GProgramFrame) AppUtilities.getProgramFrame(c);
			JFrame f = GUIUtilities.getFrame(c);
			if (g != null) {
				String url = chooseCubeUrl(f, g);
				if (url != null) {
					openCubeView(url, g);
				}
			}
		}
	}

	/** 
	 * Opens the cube at the given URL and applies the current view to it.
	 */
	private void openCubeView(String url, final GProgramFrame g) {
		// The listener is final so the anonymous listener can use it when the opening event
		// arrives.
		final BrowserProgramInstance bpi = (BrowserProgramInstance) g.getGProgramModel().
				getProgramInstance("O3Browser");
		bpi.openCube(
				url,
				new OpeningListener() {

					public void openingEvent(
							OpeningEvent oe) {
						Log.debug("####### (ApplyViewToCubeAction(OpeningListener)) opening Event type: " + oe);
						// Only events of type 0 carry a result that is used; other event types are
						// logged and ignored.
						if (oe.getType() == 0) {
							CubeViewModel cvm = oe.getOpeningResult().getCubeViewModel();
							// Uses the action's current view model as the source; when the view
							// cannot be applied, the newly opened model is closed.
							if (applyViewToCube(ApplyViewToNewCubeAction.this.cvm, cvm, bpi)) {
								if (newWindow) {
									bpi.createView(cvm);
								}
							} else
								cvm.close();
						}
					}
				}, 1);
	}

	/**
	* @param nextCVM The new CubeViewModel
	* @return true if it can be applied
	*/
	private boolean applyViewToCube(CubeViewModel actCVM, CubeViewModel nextCVM, BrowserProgramInstance bpi) {
		// A target that is not a cube is rejected with an error dialog before any copying happens.
		if (!nextCVM.isCube()) {
			JOptionPane.showConfirmDialog(bpi.getGProgramFrame().getFrame(),
					resource.getString("applyViewToNewCube.viewError"),
					resource.getString("applyViewToNewCube.errorTitle"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		O3View origView = actCVM.createO3View("O3View", true, true);
		try {
			Log.debug("### init seria-desarilization");
			// Writing the view to text and reading it back yields a separate O3View, so
			// retargeting its URL leaves the source view as it was.
			StringWriter outr = new StringWriter();
			O3View.serialize(origView, new PrintWriter(outr));
			O3View nView = O3View.deserializeView(new StringReader(outr.getBuffer().toString()));
			Log.debug("### end seria-desarilization");
			nView.getAnalisisView().setCubeURL(nextCVM.getCubeURL());
			nextCVM.showView(nView);
			nextCVM.setO3View(nView, true);
			// When the target has a current rule, it is set again and the exception display flag
			// is copied from the source view.
			if (nextCVM.getCurrentRule() != null) {
				nextCVM.setCurrentRule(nextCVM.getCurrentRule());
				nextCVM.setShowRuleExceptions(actCVM.isShowRuleExceptions());
			}
			return true;
		} catch (Throwable t) {
			Log.error("The cube is not compatible with this view: " + t.getMessage());
			Log.debug(t);
			JOptionPane.showConfirmDialog(bpi.getGProgramFrame().getFrame(),
					resource.getString("applyViewToNewCube.error"),
					resource.getString("applyViewToNewCube.errorTitle"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}

	/** Opens a file chooser and allows the user to
	* select a URL (the one to show the cube).
	*   @param frame the parent frame of this dialog
	*   @param g GProgramFrame to use
	*/
	private String chooseCubeUrl(Frame frame, GProgramFrame g) {
		BrowserModel browserModel = BrowserProgramInstance.getBrowserModel(g);
		// The chooser is seeded with the browser model's recent files, recent servers and default
		// directory, and filters on the cube and view extensions.
		URLChooser chooser = new URLChooser(frame,
				browserModel.getLastFilesElements(),
				browserModel.getLastServersElements(), null,
				browserModel.getDefaultFileDialogDir(), browserModel);
		chooser.setFilterExtensions(new String[] { "cube", "view" });
		chooser.setDefaultExtension("view");
		GUIUtilities.setLocation(frame, chooser);
		chooser.addComponentListener(new ComponentAdapter() {
			public void componentHidden(ComponentEvent ce) {
				if (frame != null)
					frame.repaint();
			}
		});

		chooser.setVisible(true);
		// A URL is returned only for exit status 0; any other exit yields null, which makes the
		// caller do nothing.
		if (chooser.getExitStatus() == 0) {
			return chooser.getURL();
		}
		return null;
	}

}
