/*
 * Shows a modal, read-only styled-text description either of a cube cell or of a single member,
 * placed near a given screen point. The cell constructor formats the cell value, builds an
 * indented "parent -> child" path for each member on the two axes through the analysis model, and
 * lists as filters the dimensions on neither axis whose current member is below level 0. It then
 * sizes the dialog from a running line count. Both constructors depend on initStyles, whose
 * returned array is read by position, and on setLocationDescription to keep the dialog on screen.
 * All text goes through LimitedStyledDocument, which caps the total length at MAX_TEXT_LENGTH.
 */
package dorvaza.o3.browser;

import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.schema.Member;
import dorvaza.util.I18N;
import dorvaza.util.format.FormatedNumberUI;
import dorvaza.util.format.FormatterUI;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

public class NodeDescriptionDialog extends JDialog {
    String[] styleNames;
    LimitedStyledDocument document;
    protected String newline;
    protected JTextArea description;
    protected JTextPane textPane;
    protected JScrollPane pane;
    protected static Dimension screenSize = Toolkit.getDefaultToolkit().
	getScreenSize();
    protected static int screenWidth = screenSize.width;
    /**
     * Taking 25 pixels off the usable height makes setLocationDescription keep the dialog's bottom
     * edge at least that far above the screen edge.
     */
    protected static int screenHeight = screenSize.height - 25;
    protected static I18N resources = ChartModel.getI18N();
    protected static final String TITLE =
	resources.getString("nodeDescriptionTitle");
    protected static final String ROW = resources.getString("row");
    protected static final String COLUMN = resources.getString("column");
    protected static final String SERIE = resources.getString("serie");
    protected static final String VALUE = resources.getString("value");
    protected static final String FILTERED_BY = resources.getString("filteredBy");
    protected static final int WIDTH = 360;
    protected static final int HEIGHT = 160;
    /**
     * Caps the total character count of each dialog's document; an insertion that would cross it
     * is dropped whole rather than cut, so later sections can be missing.
     */
    final static int MAX_TEXT_LENGTH = 500;

    public NodeDescriptionDialog(JComponent parent, ElementDescription description,
                                 CubeAnalisisModel analisisModel, int locX,
                                 int locY) {
        super(GUIUtilities.getFrame(parent), true);

        //Get the measure value of this cell
	double measureValue = description.getValue();
	FormatterUI formatter = null;
        if (description.getMeasure()!=null) {
            formatter = description.getMeasure().getFormatterUI();
        }
        else {
            formatter = new FormatterUI();
        }
	String stringValue = null;
	boolean cellHasStringValue = false;
 	// A NaN value means the cell may hold text instead; if getStringValue is null, the NaN itself
 	// is passed to the formatter below.
 	if (Double.isNaN(measureValue)) {
	    stringValue = description.getStringValue();
	    cellHasStringValue = description.getStringValue() != null;
	}
	if (stringValue==null) {
	    stringValue = ((FormatedNumberUI)formatter.format(measureValue)).
	      getNumber();
	}
	// Labels
	this.setTitle(Double.isNaN(measureValue) && !cellHasStringValue
	     ? TITLE : TITLE + " : " + stringValue);

	newline = dorvaza.util.Constants.LINE_SEPARATOR;
        // Members from axis 1 are shown under the ROW or SERIE heading and members from axis 0
        // under COLUMN or X, so the variable names cols and rows follow the axis numbers, not the
        // headings.
        Member[] cols = description.getPositionsInAxis(1);
        Member[] rows = description.getPositionsInAxis(0);

        int colsCount = (cols == null ? 0 : cols.length);
        int rowsCount = (rows == null ? 0 : rows.length);
        int lines = 0;
        int headerHeight = 0;
        String superMarginAddOn = "     ";
        String[] columnsMargins = new String[colsCount];
        String[] rowsMargins = new String[rowsCount];
        String[] columnsLabels = new String[colsCount];
        String[] rowsLabels = new String[rowsCount];
        String rowsLongDescription = null;
        String columnsLongDescription = null;
        String superMargin;
	Member[] rowsMembers;

        // getPath gives the member's chain, and every element but the last adds "label -> " to the
        // prefix. The indent doubles on each pass: 5, 10, then 20 spaces. For a path [A, B, C] on
        // the first pass the margin is "     A -> B -> ", followed by the member label in bold.
        for (int i = 0; i < colsCount; i++) {
            superMargin = new String(superMarginAddOn);
	    rowsMembers = analisisModel.getPath(cols[i].getDimensionNumber(),
                                                cols[i]);
            for (int j = 0; j < rowsMembers.length - 1; j++) {
                    String next = rowsMembers[j].getLabel();
                    superMargin = superMargin + next + " -> ";
            }
            columnsLabels[i] = cols[i].getLabel();
            // Overwritten on each pass, so only the last column member's long description survives
            // for the header below.
            columnsLongDescription = cols[i].getLongDescription();
            columnsMargins[i] = superMargin;

            superMarginAddOn = superMarginAddOn + superMarginAddOn;
        }
        // Resetting the indent makes the row list start at 5 spaces again instead of continuing
        // the doubling from the column loop.
        superMarginAddOn = "     ";

        for (int i = 0; i < rowsCount; i++) {
            superMargin = new String(superMarginAddOn);
            rowsMembers = analisisModel.getPath(rows[i].getDimensionNumber(),
                                                rows[i]);
	    for (int j = 0; j < rowsMembers.length - 1; j++) {
		    String next = rowsMembers[j].getLabel();
		    superMargin = superMargin + next + " -> ";
	    }
            rowsLabels[i] = rows[i].getLabel();
            rowsLongDescription = rows[i].getLongDescription();
            rowsMargins[i] = superMargin;

            superMarginAddOn = superMarginAddOn + superMarginAddOn;
        }

	document = new LimitedStyledDocument(MAX_TEXT_LENGTH);

        textPane = new JTextPane();
        textPane.setDocument(document);
        textPane.setCaretPosition(0);
        textPane.setMargin(new Insets(5, 5, 5, 5));
        textPane.setEditable(false);
        pane = new JScrollPane(textPane);
        this.getContentPane().add("Center", pane);

        this.setResizable(true);

        // Crear el acceso a los estilos.
        styleNames = initStyles();
        try {

            // Only one header description is written: the row-side long description in red when
            // there are no column members, or the column-side one when there are no row members.
            // lines tracks visible lines for the height calculation further down.
            if (colsCount == 0) {
                if (rowsLongDescription != null) {
                    document.insertString(document.getLength(),
                                          rowsLongDescription
                                          + newline,
                                          textPane.getStyle(styleNames[5]));
                    lines++;
                }
            }
            else if (rowsCount == 0 && columnsLongDescription != null) {
                document.insertString(document.getLength(),
                                      columnsLongDescription
                                      + newline + newline,
                                      textPane.getStyle(styleNames[0]));
                lines = lines + 2;
            }
            int actualCount = columnsMargins.length;
            if (actualCount > 0) {
		String name = (description.isChart() ? SERIE : ROW) + ":";
                document.insertString(document.getLength(),
                                          name + newline,
                			  textPane.getStyle(styleNames[5]));
                lines++;

                for (int i = 0; i < actualCount; i++) {
                    document.insertString(document.getLength(),
                                          columnsMargins[i],
                                          textPane.getStyle(styleNames[0]));
		    document.insertString(document.getLength(),
					  columnsLabels[i] + newline,
					  textPane.getStyle(styleNames[1]));
                    lines++;
                }

            }
            actualCount = rowsMargins.length;
            if (actualCount > 0) {
		String name = (description.isChart() ? DialogsConstants.X :
			       COLUMN) + ":";
                document.insertString(document.getLength(),
                                          newline + name + newline,
                			  textPane.getStyle(styleNames[5]));
                lines = lines + 2;

                for (int i = 0; i < actualCount; i++) {
                    document.insertString(document.getLength(),
                                          rowsMargins[i],
                                          textPane.getStyle(styleNames[0]));
		    document.insertString(document.getLength(),
					  rowsLabels[i] + newline,
					  textPane.getStyle(styleNames[1]));
                    lines++;
                }
            }

	    // Skipped exactly when the title also omits a value: a NaN with no string value.
	    if (!(Double.isNaN(measureValue) && !cellHasStringValue)) {
                document.insertString(document.getLength(),
                                          newline + VALUE + ": " + newline,
                			  textPane.getStyle(styleNames[5]));
                lines++;
                // Without a measure, the value is written on its own with no label or indent.
                if (description.getMeasure()!=null) {
                document.insertString(document.getLength(),
                                          "       "+description.getMeasure().
			                  getLabel()	+ " : ",
			          textPane.getStyle(styleNames[2]));
                }
                document.insertString(document.getLength(),
                                          stringValue + newline,
                			  textPane.getStyle(styleNames[1]));
                lines++;
            }

	    // Filtering
	    Vector unusedDimensionsIndex = new Vector();
            int dimensionsCount = analisisModel.getMetadata().
	      getDimensionsCount();
	    int[] dims = new int[dimensionsCount];
	    for (int i = 0; i < dimensionsCount; i++) {
		dims[i] = i;
	    }
	    Member[] actualNodes = new Member[colsCount + rowsCount];
	    for (int i = 0; i < colsCount; i++) {
		actualNodes[i] = cols[i];
	    }
	    for (int i = colsCount; i < colsCount + rowsCount; i++) {
		actualNodes[i] = rows[i - colsCount];
	    }
            unusedDimensionsIndex = this.getUnusedDimensions(actualNodes, dims);
	    // Obtener las dimensiones filtradas
	    Vector filteredByDimension = new Vector();
	    Vector filteredByHierarchy = new Vector();
	    dorvaza.o3.schema.Dimension dim;
	    Member hierNode;
            for (int i = 0; i < unusedDimensionsIndex.size(); i++) {
                dim = analisisModel.getMetadata().
		  getDimension((Integer)unusedDimensionsIndex.elementAt(i));
                hierNode = analisisModel.getMember(((Integer)
					       unusedDimensionsIndex.
					       elementAt(i)).intValue());
                // A dimension counts as a filter only when its current member is deeper than level
                // 0. Each entry adds a dimension label in the default style and a member label in
                // bold, both stored in matching positions of the two vectors.
                if (hierNode.getLevel() > 0) {
                    filteredByDimension.addElement(new String("       "
                                                              + dim.getLabel()
							      + " = "));
                    filteredByHierarchy.addElement(new String(hierNode.
                                                              getLabel() +
                                                              newline));
		    lines++;
                }
            }
	    int filteredCount = filteredByDimension.size();
	    if (filteredCount > 0) {
                document.insertString(document.getLength(),
                                      newline + FILTERED_BY + ": " + newline,
                		      textPane.getStyle(styleNames[5]));
		lines++;
		for (int i = 0; i < filteredCount; i++) {
                    document.insertString(document.getLength(),
			    ((String)filteredByDimension.elementAt(i)),
                            textPane.getStyle(styleNames[0]));
                    document.insertString(document.getLength(),
			    ((String)filteredByHierarchy.elementAt(i)),
                            textPane.getStyle(styleNames[1]));
		}
            }

            // Adds one line of slack before the height is computed at 22 pixels per line plus 10.
            // For example, 5 counted lines become 6, giving 142 pixels. From 13 lines on (296
            // pixels) the height stays at 280 and the scroll pane takes the overflow.
            lines++;
            int actualHeight = 22 * lines + 10;

            if (actualHeight < 280) {
                this.setSize(WIDTH, actualHeight);
            }
            else {
                this.setSize(WIDTH, 280);
            }
        }
        catch (BadLocationException ble) {

        }

        // The size is read after setSize and placement, so the values captured here become the
        // minimum that the listener below enforces.
        setLocationDescription(locX, locY);
        final int width = this.getSize().width;
        final int height = this.getSize().height;
        // Keep the dialog from being resized below its initial size
        this.addComponentListener(new ComponentAdapter() {
                                  // Growing is always allowed; shrinking either side below the
                                  // captured size resets that side, while a side that is still
                                  // large enough keeps its new value.
                                  public void componentResized(ComponentEvent e) {
                                        JDialog jday = (JDialog) e.getComponent();
                                        Dimension d = e.getComponent().getSize();
                                        int actualWidth = d.width;
                                        int actualHeight = d.height;
                                        boolean redibujar = false;
                                        if (d.width < width) {
                                            actualWidth = width;
                                            redibujar = true;
                                        }
                                        if (d.height < height) {
                                            actualHeight = height;
                                            redibujar = true;
                                        }
                                        if (redibujar) {
                                            jday.setSize(actualWidth, actualHeight);
                                        }
                                  }
        });
    }

    /**
     * A dimension is described through its root member, so the title and text come from that
     * member.
     */
    public NodeDescriptionDialog(JComponent parent,
                                 dorvaza.o3.schema.Dimension dim,int locX,
                                 int locY) {
	this(parent,dim.getRoot(),locX,locY);
    }

    /**
     * A null member gives the title suffix "Measures" and an empty body. Otherwise the short
     * description goes in underline style (index 6) and the long one in small centred blue (index
     * 4), each after a line separator. The dialog has a fixed initial size of 310 by 110 with no
     * minimum-size listener.
     */
    public NodeDescriptionDialog(JComponent parent,
                                 Member member,
			         int locX,
                                 int locY) {
        super(GUIUtilities.getFrame(parent),TITLE + " : "
				+(member != null?member.getLabel():"Measures"),true);

	newline = dorvaza.util.Constants.LINE_SEPARATOR;

	document = new LimitedStyledDocument(MAX_TEXT_LENGTH);

        textPane = new JTextPane();
        textPane.setDocument(document);
        textPane.setCaretPosition(0);
        textPane.setMargin(new Insets(5, 5, 5, 5));
        textPane.setEditable(false);
        pane = new JScrollPane(textPane);

        // Crear el acceso a los estilos.
        styleNames = initStyles();

        //La descripcion del miembro
        try {
	    if (member != null) {
		String desc = member.getDescription();
		if (desc!=null) {
	        document.insertString(document.getLength(),newline + desc,
                            textPane.getStyle(styleNames[6]));
		}
		desc = member.getLongDescription();
		if (desc!=null) {
	        document.insertString(document.getLength(),newline + desc,
                            textPane.getStyle(styleNames[4]));
		}
	    }
        }
        catch (BadLocationException ble) {  }

        // Unlike the cell constructor, the pane is added only after the text is inserted; the size
        // is then set before placement so setLocationDescription sees a non-zero width.
        this.getContentPane().add("Center", pane);
        this.setResizable(true);
        this.setSize(310, 110);
        setLocationDescription(locX, locY);
    }

    /**
     * Works on a copy, so the caller's dims array is unchanged. Each node sets the first matching
     * entry to -1 and stops, and a later node in an already cleared dimension finds no match.
     * Unmarked entries come back as Integers in the original order. For example, dims [0,1,2,3]
     * with nodes in dimensions 1 and 3 gives [0,2].
     */
    private Vector getUnusedDimensions(Member[] nodes, int[] dims) {
        Vector result = new Vector();
        int[] copyDims = new int[dims.length];

        for (int i = 0; i < dims.length; i++) {
            copyDims[i] = dims[i];
        }

        boolean contains;
        for (int i = 0; i < nodes.length; i++) {
            contains = false;
            for (int j = 0; j < copyDims.length && !contains; j++) {
		if (nodes[i].getDimensionNumber() == copyDims[j]) {
                    copyDims[j] = -1;
                    contains = true;
                }
            }
        }
        for (int i = 0; i < dims.length; i++) {
            if (copyDims[i] != -1) {
                result.addElement(new Integer(copyDims[i]));
            }
        }
        return result;
    }

    /**
     * Must run after textPane exists, because the styles are registered on it. Every style derives
     * from "default" (12pt SansSerif). Callers index the returned names by position (0 default, 1
     * bold, 2 italic, 4 small, 5 red, 6 underline), so reordering the array changes how every
     * section is styled.
     */
    protected String[] initStyles() {
        String nNames[] = {"default",
	    "bold",
	    "italic",
	    "large",
	    "small",
	    "red",
        "underline"};
        Style styleDefault = textPane.addStyle(nNames[0],
					     textPane.getLogicalStyle());
        StyleConstants.setFontSize(styleDefault, 12);
        StyleConstants.setFontFamily(styleDefault, "SansSerif");

        Style styleBold = textPane.addStyle(nNames[1], styleDefault);
        StyleConstants.setBold(styleBold, true);
        StyleConstants.setFontSize(styleBold, 13);

        Style styleItalic = textPane.addStyle(nNames[2], styleDefault);
        StyleConstants.setItalic(styleItalic, true);
        StyleConstants.setFontSize(styleItalic, 13);

        Style styleLarge = textPane.addStyle(nNames[3], styleDefault);
        StyleConstants.setFontSize(styleLarge, 20);
        StyleConstants.setFontFamily(styleLarge, "SansSerif");

        Style styleSmall = textPane.addStyle(nNames[4], styleDefault);
        StyleConstants.setFontSize(styleSmall, 13);
        StyleConstants.setFontFamily(styleSmall, "SansSerif");
        StyleConstants.setAlignment(styleSmall,
                                    StyleConstants.ALIGN_CENTER);
        StyleConstants.setForeground(styleSmall, Color.blue);

        Style styleRed = textPane.addStyle(nNames[5], styleDefault);
        StyleConstants.setForeground(styleRed, Color.red);
        StyleConstants.setFontSize(styleRed, 13);
        StyleConstants.setBold(styleRed, true);

        Style styleUnder = textPane.addStyle(nNames[6], styleDefault);
        StyleConstants.setFontSize(styleUnder, 13);
        StyleConstants.setBold(styleUnder, true);
        StyleConstants.setUnderline(styleUnder, true);

        return nNames;
    }

    /**
     * When the dialog has no width yet, it is moved to the bottom-right screen corner, its size is
     * read again, and it is hidden. Overflow past the right edge flips the dialog to the left of
     * the point, with a 2-pixel gap. Overflow past the bottom shifts it up by just the excess. For
     * example, with screenWidth 1280, locX 1100 and width 360, the overflow is 180, so locX
     * becomes 738.
     */
    public void setLocationDescription(int locX, int locY) {
        Dimension size = getSize();
        int actualWidth = size.width;
        if (actualWidth==0) {
            this.setLocation(screenWidth, screenHeight);
	    size = getSize();
	    actualWidth = size.width;
	    this.setVisible(false);
        }
        int actualHeight = size.height;
        int diffWidth = locX + actualWidth - screenWidth;
        int diffHeight = locY + actualHeight - screenHeight;

        if (diffWidth > 0) {
            locX = locX - (actualWidth + 2);
        }
        if (diffHeight > 0) {
            locY = locY - diffHeight;
        }
        this.setLocation(locX, locY);
    }

    /**
     * The limit check uses the current length plus the new text and ignores the offset, so every
     * insertion position counts against the same total.
     */
    public class LimitedStyledDocument extends DefaultStyledDocument {
	int limit;
	public LimitedStyledDocument(int limit) {
	    this.limit = limit;
	}
	public void insertString(int offs, String str,
	      AttributeSet a) throws BadLocationException {
	    // A string that would cross the limit is dropped entirely, with a beep and no exception,
	    // so callers see no failure and simply lose that text.
	    if( getLength() + str.length() <= limit) {
		super.insertString(offs, str, a);
	    } else {
		Toolkit.getDefaultToolkit().beep();
	    }
	}
    }
}
