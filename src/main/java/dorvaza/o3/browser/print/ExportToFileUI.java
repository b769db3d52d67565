package dorvaza.o3.browser.print;

import dorvaza.util.I18N;
import dorvaza.util.log.Log;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * This is the GUI portion of the ExportToFileDialogUI class.
 * 
 */
public class ExportToFileUI extends JPanel {
	/**
	 * resource string
	 */
	private static final I18N resources = PrintUtilities.getResources();

	private JCheckBox headerBox;

	private JCheckBox footerBox;

	/**
	 * Constructs an ExportToFileUI object.
	 */
	public ExportToFileUI() {

		// Both options are selected by default, so header and footer are included unless the user
		// unchecks them.
		headerBox = new JCheckBox(resources.getString("ExportToFileUI.IncludeHeader"), true);
		footerBox = new JCheckBox(resources.getString("ExportToFileUI.IncludeFooter"), true);

		try {
			// A layout failure is only logged. The checkboxes already exist, so the isInclude
			// methods still work.
			buildLayout();
		} catch (Exception e) {
			Log.debug(e);
		}
	}// END Constructor

	/**
	 * Creates the components and places them in panels. Adds the panel to the parent container.
	 */
	void buildLayout() {
		setLayout(new BorderLayout());

		TitledBorder tb = new TitledBorder(resources.getString("ExportToFileUI.Format"));
		// Keeps the border's current title font but makes it bold.
		tb.setTitleFont(tb.getTitleFont().deriveFont(Font.BOLD));
		setBorder(tb);

		// Single column, so the checkboxes stack vertically with 5-pixel gaps.
		JPanel topPanel = new JPanel(new GridLayout(0, 1, 5, 5));
		topPanel.add(headerBox);
		topPanel.add(footerBox);
		headerBox.setActionCommand("includeFooter");
		footerBox.setActionCommand("includeHeader");

		add(topPanel);
	}// END buildLayout

	/**
	 * Information as to whether the headerBox option is selected
	 */
	public boolean isIncludeHeader() {
		return headerBox.isSelected();
	}// END isIncludeHeader

	/**
	 * Information as to whether the footerBox option is selected
	 */
	public boolean isIncludeFooter() {
		return footerBox.isSelected();
	}// END isIncludeFooter
}// END ExportToFileUI class
