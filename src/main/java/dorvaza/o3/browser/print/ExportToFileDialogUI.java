/*
 * Shows a modal dialog where the user picks an export format (PDF, image or text) and whether to
 * include a header and footer. Each button goes through actionPerformed, which stores the choice
 * in exportType and hides the dialog. Because the dialog is modal, a caller's setVisible(true)
 * returns once the dialog is hidden. The caller then reads getExportType, isShowHeader and
 * isShowFooter. Closing the window without pressing a button leaves exportType at EXPORT_CANCEL.
 */
package dorvaza.o3.browser.print;

import dorvaza.util.I18N;
import dorvaza.util.log.Log;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ExportToFileDialogUI extends JDialog implements ActionListener {
	/**
	 * resource string
	 */
	public static final I18N resources = PrintUtilities.getResources();

	public final static int EXPORT_TO_PDF = 0;

	public final static int EXPORT_TO_TXT = 1;

	public final static int EXPORT_TO_GIF = 2;

	public final static int EXPORT_CANCEL = 3;

	/**
	 * Starts as EXPORT_CANCEL so that a dismissed dialog reports cancellation; only
	 * actionPerformed changes it.
	 */
	private int exportType = EXPORT_CANCEL;

	final static int DIALOG_MIN_WIDTH = 240;

	final static int DIALOG_MIN_HEIGHT = 140;

	final static String PDF_COMMAND = "exportToPDF";

	final static String GIF_COMMAND = "exportToGIF";

	final static String TXT_COMMAND = "exportToTXT";

	private JButton pdfButton;

	private JButton imageButton;

	private JButton textButton;

	private ExportToFileUI formatPanel;

	/**
	 * Constructs an instance of the ExportToFileDialogUI class.
	 * 
	 * @param frame
	 *            frame for this dialog
	 */
	public ExportToFileDialogUI(JFrame frame) {
		// The true argument makes the dialog modal, blocking the caller of setVisible(true) until
		// a button hides it.
		super(frame, resources.getString("ExportToFileDialogUI.title"), true);
		// Layout failures are logged instead of thrown, so construction still completes.
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.debug(ex);
		}

		addComponentListener(new ComponentAdapter() {
			final private ExportToFileDialogUI dialog = ExportToFileDialogUI.this;

			public void componentResized(ComponentEvent e) {
				JDialog c = (JDialog) e.getComponent();

				int width = e.getComponent().getSize().width;
				int height = e.getComponent().getSize().height;
				int changed = 0;

				// Each dimension is clamped on its own: a resize to 200 by 300 becomes 240 by 300.
				if (e.getComponent().getSize().width < DIALOG_MIN_WIDTH) {
					width = DIALOG_MIN_WIDTH;
					changed++;
				}
				if (e.getComponent().getSize().height < DIALOG_MIN_HEIGHT) {
					height = DIALOG_MIN_HEIGHT;
					changed++;
				}
				// setSize runs only when a bound was crossed, so the resize event it fires finds
				// nothing to change and does not repeat.
				if (changed > 0) {
					c.setSize(width, height);
				}
			}

		});

		exportType = EXPORT_CANCEL;

		// Opens at the minimum size; the resize listener keeps it from shrinking below that.
		setSize(DIALOG_MIN_WIDTH, DIALOG_MIN_HEIGHT);
	}

	/**
	 * Creates the components and places them in panels. Adds the panels to the dialog.
	 */
	void buildLayout() {
		formatPanel = new ExportToFileUI();
		pdfButton = new JButton(resources.getString("ExportToFileDialogUI.PDF"));
		imageButton = new JButton(resources.getString("ExportToFileDialogUI.Image"));
		textButton = new JButton(resources.getString("ExportToFileDialogUI.Text"));

		pdfButton.setActionCommand(PDF_COMMAND);
		imageButton.setActionCommand(GIF_COMMAND);
		textButton.setActionCommand(TXT_COMMAND);

		pdfButton.addActionListener(this);
		imageButton.addActionListener(this);
		textButton.addActionListener(this);

		// One row with any number of columns gives the three buttons equal widths and 5 pixel
		// gaps.
		JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 5, 5));
		buttonPanel.add(pdfButton);
		buttonPanel.add(imageButton);
		buttonPanel.add(textButton);

		getContentPane().setLayout(new GridBagLayout());
		// The options panel takes all extra space (weights 1.0, fill BOTH), while the button row
		// below keeps its preferred size.
		getContentPane().add(formatPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
		getContentPane().add(buttonPanel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
	}

	/**
	 * Sets states based upon the actionCommand
	 */
	public void actionPerformed(ActionEvent e) {
		// Set states based upon the actionCommand

		String command = e.getActionCommand();
		// Each known command stores its format and hides the dialog, which releases the modal
		// call; other commands change nothing.
		if (command.equals(PDF_COMMAND)) {
			exportType = EXPORT_TO_PDF;

			setVisible(false);
		} else if (command.equals(GIF_COMMAND)) {
			exportType = EXPORT_TO_GIF;

			setVisible(false);
		} else if (command.equals(TXT_COMMAND)) {
			exportType = EXPORT_TO_TXT;

			setVisible(false);
		}
	}// END actionPerformed

	/**
	 * Retrieves the value of the user's selection (one of the constants).
	 * @return user's selection
	 */
	public int getExportType() {
		return exportType;
	}// END getExportType

	/**
	 * Reads the checkbox state at call time, so it should be called after the dialog closes; the
	 * checkbox starts selected.
	 */
	public boolean isShowHeader() {
		return formatPanel.isIncludeHeader();
	}// END isShowHeader

	public boolean isShowFooter() {
		return formatPanel.isIncludeFooter();
	}// END isShowFooter

	public void setExportToTXTEnabled(boolean enabled) {
		textButton.setEnabled(enabled);
	}// END setExportToTXTEnabled

	public void setExportToImageEnabled(boolean enabled) {
		imageButton.setEnabled(enabled);
	}// END setExportToImageEnabled
}// END ExportToFileDialogUI class
