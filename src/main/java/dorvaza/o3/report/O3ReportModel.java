package dorvaza.o3.report;

import com.dorvaza.app.gclient.GProgramModel;
import com.dorvaza.syntax.IntrospectorSTB;
import com.dorvaza.syntax.SyntaxReader;
import com.dorvaza.syntax.SyntaxWriter;

import dorvaza.config.IntrospectionException;
import dorvaza.o3.browser.filter.O3ViewFilter;
import dorvaza.util.I18N;
import dorvaza.util.app.program.AppUtilities;

import java.awt.Point;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class O3ReportModel extends GProgramModel{
	
	protected ReportLauncher launcher;

	protected File currentDirectory;
	
	protected static I18N rbundle = new I18N(
			"dorvaza.o3.report.msg.reportBundle");	//$NON-NLS-1$
	

	public void finish() {
		if (launcher != null) {
			launcher.finished();
		}
	}

	public void createCommander() {
		commander = new RCommander(this);
	}
	
	/**
	 * Writes the model tree to fileName; the changed flag is cleared only on a successful write,
	 * and a failed one, also one whose property (such as an image) can not be read, is shown to
	 * the user, so callers that go on to close test the flag.
	 */
	public void save(RPanelPageStorageModel model, String fileName) {
		Object out = null;
		
		SyntaxWriter sWr = new SyntaxWriter(new IntrospectorSTB(model), fileName);
		try {
			sWr.writeTree();
			model.setChanged(false);
		} catch (IOException | IntrospectionException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(AppUtilities.getFrame(programFrame), rbundle.getString("SaveAction.ErrorMessage",
					fileName), rbundle.getString("SaveAction.LONG_DESCRIPTION"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Accepts either a single panel, wrapped into a new storage model, or a whole storage model,
	 * whose first page becomes current.
	 */
	public RPanelPageStorageModel read(String fileName) throws Exception {
		Object out = null;
		RPanelPageStorageModel storageModel = null;
	
		SyntaxReader reader = new SyntaxReader(fileName);
		reader.setSyntaxFilter(new O3ViewFilter());
		out = reader.getObject();

		if(out instanceof RPanelModel){
			RPanelModel pModel = (RPanelModel)out;
			storageModel = new RPanelPageStorageModel((JFrame)AppUtilities.getFrame(programFrame));
			storageModel.setCurrentRPanel(pModel);
		}
		else if (out instanceof RPanelPageStorageModel) {
			storageModel = (RPanelPageStorageModel) out;
			// Assumes the stored model has at least one page.
			storageModel.setCurrentRPanel(storageModel.getRPanelsPage()[0]);
		}
		// Any other object type leaves storageModel null, so this line throws
		// NullPointerException.
		storageModel.setName(fileName);
		return storageModel;
	}
	
	public RComponent componentBehing(Point mouseLocation){
		return null;
	}
	
	public I18N getI18N(){
		return rbundle;
	}
	
	/**
	 * @return Returns the currentDirectory.
	 */
	public File getCurrentDirectory() {
		return currentDirectory;
	}
	/**
	 * @param currentDirectory The currentDirectory to set.
	 */
	public void setCurrentDirectory(File currentDirectory) {
		this.currentDirectory = currentDirectory;
	}
	
	public static I18N getRI18N() {
		return rbundle;
	}
	
}
