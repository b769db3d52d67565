/*
 * Holds the header and footer layouts for printing as two 3 by 3 grids of text cells, stored row
 * by row at index row * COLUMNS + column. On construction it loads a locale-specific XML
 * definition and fills both grids from that definition's header and footer entries; the
 * use-default flags record whether a grid still mirrors the definition. Editing a cell's text or
 * style turns the matching flag off, and turning a flag on rebuilds that grid from the definition.
 * Callers address cells by sticky constants, which stickyToIndex maps to indexes, and listeners
 * are told when the default flags change.
 */
package dorvaza.o3.browser.print.model;

import dorvaza.o3.browser.print.PrintUtilities;
import dorvaza.util.I18N;
import dorvaza.util.awt.StringStyle;
import dorvaza.wt.print.PrintTextObject;
import dorvaza.wt.print.xml.DocumentParser;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Title: Class HeaderAndFooterModel <br>
 * Description: Controls all the behaviour of the headers and footers. <br>
 */

public class HeaderAndFooterModel implements Serializable, Cloneable {
	public static final String HEADER_SEPARATOR_PROPERTY = "headerSeparator";
	public static final String FOOTER_SEPARATOR_PROPERTY = "footerSeparator";
	public static final String DEFAULT_HEADER_PROPERTY = "defaultHeader";
	public static final String DEFAULT_FOOTER_PROPERTY = "headerSeparator";
	public static final String CHANGE_HEADER_DATA_PROPERTY = "changeDataHeader";
	public static final String CHANGE_FOOTER_DATA_PROPERTY = "changeDataFooter";

	public static final String DEFAULT_DEFINITION_FILE = "DefaultDefinition";
	public static final int HEIGHT = 60;
	public static final int ROWS = 3;
	public static final int COLUMNS = 3;
	public static final I18N resources = PrintUtilities.getResources();

	//.... Member Variables

	private HeaderFooterObject[] headerObjects = new HeaderFooterObject[ROWS * COLUMNS];
	/**
	 * Both arrays must hold ROWS * COLUMNS non-null cells; clone, copy and the cell setters read
	 * them by computed index.
	 */
	private HeaderFooterObject[] footerObjects = new HeaderFooterObject[ROWS * COLUMNS];
	private boolean headerSeparator = true;
	private boolean footerSeparator = true;
	private boolean useDefaultHeader;
	private boolean useDefaultFooter;
	/**
	 * Transient, so both are null after deserialization; ensureDocumentParser and
	 * ensurePropertyChangeSupport recreate them, but listeners registered before serialization are
	 * not restored.
	 */
	private transient DocumentParser documentParser = new DocumentParser();
	private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	static final long serialVersionUID = 1L;

	public HeaderAndFooterModel() {
		// The definition must be loaded before applyDefaults, because turning the default flags on
		// reads the header and footer entries from the parser. Both flags start false, so each
		// call reports a change from false to true.
		loadDefinition(openDefaultDefinition());
		applyDefaults();
	}

	public Object clone() {

		// The constructor rebuilds the default grids from the XML, and the steps below overwrite
		// them. Flags are copied and every cell is cloned, but the parser and listener support are
		// shared with the original, so events fired by the copy reach the original's listeners.
		HeaderAndFooterModel c = new HeaderAndFooterModel();
		c.headerSeparator = this.headerSeparator;
		c.footerSeparator = this.footerSeparator;
		c.useDefaultHeader = this.useDefaultHeader;
		c.useDefaultFooter = this.useDefaultFooter;
		c.propertyChangeSupport = this.propertyChangeSupport;
		c.documentParser = this.documentParser;

		int size = headerObjects.length;
		c.headerObjects = new HeaderFooterObject[size];

		for (int i = 0; i < size; i++) {
			c.headerObjects[i] = (HeaderFooterObject)this.headerObjects[i].clone();
		}

		size = footerObjects.length;
		c.footerObjects = new HeaderFooterObject[size];

		for (int i = 0; i < size; i++) {
			c.footerObjects[i] = (HeaderFooterObject)this.footerObjects[i].clone();
		}
		return c;
	}

	/**
	 * Makes this model match c: the flags and listener support are taken from c, and every cell is
	 * cloned into new arrays of c's sizes, so later cell edits in either model stay separate. This
	 * model's parser is kept.
	 */
	public void copy(HeaderAndFooterModel c) {
		this.headerSeparator = c.headerSeparator;
		this.footerSeparator = c.footerSeparator;
		this.useDefaultHeader = c.useDefaultHeader;
		this.useDefaultFooter = c.useDefaultFooter;
		this.propertyChangeSupport = c.propertyChangeSupport;

		int size = c.getHeaderObjects().length;
		this.headerObjects = new HeaderFooterObject[size];

		for (int i = 0; i < size; i++) {
			this.headerObjects[i] = (HeaderFooterObject)c.getHeaderObjects()[i].clone();
		}

		size = c.getFooterObjects().length;
		this.footerObjects = new HeaderFooterObject[size];

		for (int i = 0; i < size; i++) {
			this.footerObjects[i] = (HeaderFooterObject)c.getFooterObjects()[i].clone();
		}
	}

	void applyDefaults() {
		setUseDefaultHeader(true);
		setUseDefaultFooter(true);
	}

	/**
	 * For a default language of "es" this looks for DefaultDefinition_es.xml next to this class,
	 * then falls back to DefaultDefinition.xml. It returns null when neither exists, and
	 * loadDefinition then loads nothing.
	 */
	private InputStream openDefaultDefinition() {
		String lang = Locale.getDefault().getLanguage();
		StringBuffer sb = new StringBuffer(DEFAULT_DEFINITION_FILE);
		InputStream is = null;
		sb.append("_").append(lang).append(".xml");
		is = this.getClass().getResourceAsStream(sb.toString());
		return (is == null) ?
			this.getClass().getResourceAsStream(DEFAULT_DEFINITION_FILE + ".xml") :
			is;
	}

	private void loadDefinition(InputStream is) {
		if (is != null) {
			ensureDocumentParser();
			documentParser.loadXML(is);
		}
	}

	/**
	 * row and col are sticky constants, not indexes: through stickyToIndex, row 3 and col 4 name
	 * cell 0 * 3 + 2 = 2. Editing any cell first turns the default header off, which keeps the
	 * current grid and notifies listeners.
	 */
	public void setValueAtInHeader(int row, int col, String value) {
		setUseDefaultHeader(false);
		headerObjects[stickyToIndex(row) * COLUMNS + stickyToIndex(col)].setText(value);
	}

	/**
	 * Manage posible changes in horizontal and vertical sticky.
	 */
	public void setStyleAtInHeader(int row, int col, StringStyle strStyle) {
		// Moves the cell, within its row, to the column picked by the style's alignment: 0 goes to
		// column 1, 2 to column 0 and 4 to column 2, while any other value keeps col. The style's
		// font and colour are then applied to the moved cell.
		setUseDefaultHeader(false);
		HeaderFooterObject tmp = headerObjects[stickyToIndex(row) * COLUMNS + stickyToIndex(col)];
		int horizontalAlign = strStyle.getHorizontalAlignment();
		int horizontalSticky = stickyToIndex(col);
		// map the text alignment to a column
		switch (horizontalAlign) {
			case 0:
				horizontalSticky = 1;
				break;
			case 2:
				horizontalSticky = 0;
				break;
			case 4:
				horizontalSticky = 2;
				break;
			default:
				break;
		}
		// Control de ubicación del objeto actual;
		HeaderFooterObject staticLocation = new HeaderFooterObject();
		// The vacated cell gets a blank placeholder with the moved cell's old positions. The
		// placeholder is stored first, so when the target column equals the source the moved cell
		// overwrites it and stays put; otherwise whatever was in the target cell is dropped.
		// Example: row 3, col 0 with alignment 4 moves cell 0 to cell 2 and leaves a blank cell 0.
		staticLocation.setHorizontalPosition(tmp.getHorizontalPosition());
		staticLocation.setVerticalPosition(tmp.getVerticalPosition());

		tmp.setHorizontalPosition(horizontalSticky);
		headerObjects[stickyToIndex(row) * COLUMNS + stickyToIndex(col)] = staticLocation;
		// horizontalSticky is used as a column index directly; the default case keeps the column
		// index mapped from col through stickyToIndex.
		headerObjects[stickyToIndex(row) * COLUMNS + horizontalSticky] = tmp;

		tmp.setFontDescriptor(strStyle.getFontDescriptor());
		tmp.setTextColor(strStyle.getForeground());
	}

	public void setValueAtInFooter(int row, int col, String value) {
		setUseDefaultFooter(false);
		footerObjects[stickyToIndex(row) * COLUMNS + stickyToIndex(col)].setText(value);
	}

	public void setStyleAtInFooter(int row, int col, StringStyle strStyle) {
		// Same move-and-style steps as setStyleAtInHeader, applied to the footer grid and the
		// default footer flag.
		setUseDefaultFooter(false);
		HeaderFooterObject tmp = footerObjects[stickyToIndex(row) * COLUMNS + stickyToIndex(col)];
		int horizontalAlign = strStyle.getHorizontalAlignment();
		int horizontalSticky = stickyToIndex(col);
		// map the text alignment to a column
		switch (horizontalAlign) {
			case 0:
				horizontalSticky = 1;
				break;
			case 2:
				horizontalSticky = 0;
				break;
			case 4:
				horizontalSticky = 2;
				break;
			default:
				break;
		}
		// Control de ubicación del objeto actual;
		HeaderFooterObject staticLocation = new HeaderFooterObject();
		staticLocation.setHorizontalPosition(tmp.getHorizontalPosition());
		staticLocation.setVerticalPosition(tmp.getVerticalPosition());

		tmp.setHorizontalPosition(horizontalSticky);
		footerObjects[stickyToIndex(row) * COLUMNS + stickyToIndex(col)] = staticLocation;
		footerObjects[stickyToIndex(row) * COLUMNS + horizontalSticky] = tmp;

		tmp.setFontDescriptor(strStyle.getFontDescriptor());
		tmp.setTextColor(strStyle.getForeground());
	}

	private void initHeaderObjects() {
		// Replaces all nine header cells with cells that have no text or font. Each cell's
		// horizontal position is its column index 0 to 2, and its vertical position is TOP, CENTER
		// or BOTTOM by row.
		for (int i = 0; i < ROWS; i++) {
			for (int j = 0; j < COLUMNS; j++) {
				headerObjects[i * COLUMNS + j] = new HeaderFooterObject();
				headerObjects[i * COLUMNS + j].setHorizontalPosition(j);
				switch (i) {
					case 0:
						headerObjects[i * COLUMNS + j].setVerticalPosition(HeaderFooterObject.TOP);
						break;
					case 1:
						headerObjects[i * COLUMNS + j].setVerticalPosition(HeaderFooterObject.CENTER);
						break;
					case 2:
						headerObjects[i * COLUMNS + j].setVerticalPosition(HeaderFooterObject.BOTTOM);
						break;
				}
			}
		}
	}

	private void initFooterObjects() {
		// Footer counterpart of initHeaderObjects, giving each cell the same positions.
		for (int i = 0; i < ROWS; i++) {
			for (int j = 0; j < COLUMNS; j++) {
				footerObjects[i * COLUMNS + j] = new HeaderFooterObject();
				footerObjects[i * COLUMNS + j].setHorizontalPosition(j);
				switch (i) {
					case 0:
						footerObjects[i * COLUMNS + j].setVerticalPosition(HeaderFooterObject.TOP);
						break;
					case 1:
						footerObjects[i * COLUMNS + j].setVerticalPosition(HeaderFooterObject.CENTER);
						break;
					case 2:
						footerObjects[i * COLUMNS + j].setVerticalPosition(HeaderFooterObject.BOTTOM);
						break;
				}
			}
		}
	}

	public void setUseDefaultHeader(boolean b) {
		// Setting the flag true discards every header cell, including edited fonts and colours,
		// and refills only the texts from the definition's header entries. Each entry's vertical
		// and horizontal sticky pick its row and column, and a later entry for the same cell
		// overwrites an earlier one. Setting it false leaves the cells as they are.
		// PropertyChangeSupport sends no event when the old and new flags are equal.
		boolean old = useDefaultHeader;
		useDefaultHeader = b;
		PrintTextObject pt;
		HeaderFooterObject hf;
		int of;
		int oc;
		if (useDefaultHeader) {
			initHeaderObjects();
			ensureDocumentParser();
			if (documentParser.getHeader() != null) {
				Iterator it = documentParser.getHeader().getChilds().iterator();
				while (it.hasNext()) {
					pt = (PrintTextObject)it.next();
					of = stickyToIndex(pt.getVerticalSticky());
					oc = stickyToIndex(pt.getHorizontalSticky());
					hf = headerObjects[of * COLUMNS + oc];
					hf.setText(pt.getText());
				}
			}
		}
		ensurePropertyChangeSupport();
		propertyChangeSupport.firePropertyChange(DEFAULT_HEADER_PROPERTY, old, useDefaultHeader);
	}

	public void setUseDefaultFooter(boolean b) {
		// Footer counterpart of setUseDefaultHeader: it reads the definition's footer entries into
		// the footer grid and notifies listeners when the flag changes.
		boolean old = useDefaultFooter;
		useDefaultFooter = b;
		PrintTextObject pt;
		HeaderFooterObject hf;
		int of;
		int oc;
		if (useDefaultFooter) {
			initFooterObjects();
			ensureDocumentParser();
			if (documentParser.getFooter() != null) {
				Iterator it = documentParser.getFooter().getChilds().iterator();
				while (it.hasNext()) {
					pt = (PrintTextObject)it.next();
					of = stickyToIndex(pt.getVerticalSticky());
					oc = stickyToIndex(pt.getHorizontalSticky());
					hf = footerObjects[of * COLUMNS + oc];
					hf.setText(pt.getText());
				}
			}
		}
		ensurePropertyChangeSupport();
		propertyChangeSupport.firePropertyChange(HEADER_SEPARATOR_PROPERTY, old, useDefaultFooter);
	}

	// Maps a sticky constant of a print object to a row or column index.
	private int stickyToIndex(int sticky) {
		// One table serves both rows and columns: 3 and 0 map to 0, 2 maps to 1, and 4 and 1 map
		// to 2. Any other value gives -1.
		if (sticky == 3)
			return 0;
		if (sticky == 2)
			return 1;
		if (sticky == 4)
			return 2;
		if (sticky == 0)
			return 0;
		if (sticky == 1)
			return 2;
		return -1;
	}

	public void setHeaderSeparator(boolean value) {
		headerSeparator = value;
	}

	public void setFooterSeparator(boolean value) {
		footerSeparator = value;
	}

	/**
	 * Same effect as setHeaderSeparator; no event is fired, and the same holds for the footer
	 * variant.
	 */
	public void setHasHeaderSeparator(boolean b) {
		boolean old = headerSeparator;
		headerSeparator = b;
	}

	public void setHasFooterSeparator(boolean b) {
		boolean old = footerSeparator;
		footerSeparator = b;
	}

	public List getHeaderObjectsList() {
		// Returns a new list of the live cells in row-major order, top-left first. Changing a
		// returned cell changes the model, while reordering the list does not.
		List l = new ArrayList();
		for (int i = 0; i < ROWS; i++)
			for (int j = 0; j < COLUMNS; j++)
				l.add(headerObjects[i * COLUMNS + j]);
		return l;
	}
	public List getFooterObjectsList() {
		List l = new ArrayList();
		for (int i = 0; i < ROWS; i++)
			for (int j = 0; j < COLUMNS; j++)
				l.add(footerObjects[i * COLUMNS + j]);

		return l;
	}

	public void setHeaderObjects(HeaderFooterObject[] hfo) {
		// Stores the caller's array itself. It must hold ROWS * COLUMNS non-null cells in
		// row-major order, because the grid methods index it directly.
		headerObjects = hfo;
	}

	public void setFooterObjects(HeaderFooterObject[] hfo) {
		footerObjects = hfo;
	}

	public HeaderFooterObject[] getHeaderObjects() {
		// Returns the internal array, so writes through it change this model.
		return headerObjects;
	}

	public HeaderFooterObject[] getFooterObjects() {
		return footerObjects;
	}

	public boolean hasHeaderSeparator() {
		return headerSeparator;
	}

	public boolean hasFooterSeparator() {
		return footerSeparator;
	}

	public boolean getHeaderSeparator() {
		return headerSeparator;
	}

	public boolean getFooterSeparator() {
		return footerSeparator;
	}

	public boolean isDefaultHeader() {
		return useDefaultHeader;
	}

	public boolean isDefaultFooter() {
		return useDefaultFooter;
	}

	public boolean getUseDefaultHeader() {
		return useDefaultHeader;
	}

	public boolean getUseDefaultFooter() {
		return useDefaultFooter;
	}

	private void ensureDocumentParser() {
		// Runs when a deserialized model first needs the parser. loadDefinition calls back into
		// this method, finds the new parser already set and loads the XML, so the definition is
		// read once.
		if (documentParser == null) {
			documentParser = new DocumentParser();
			loadDefinition(openDefaultDefinition());
		}
	}

	private void ensurePropertyChangeSupport() {
		if (propertyChangeSupport == null)
			propertyChangeSupport = new PropertyChangeSupport(this);
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		ensurePropertyChangeSupport();
		propertyChangeSupport.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener p) {
		ensurePropertyChangeSupport();
		propertyChangeSupport.removePropertyChangeListener(p);
	}

	public void firePropertyChange(String s, Object o1, Object o2) {
		// Lets callers notify this model's listeners of a change under any property name.
		ensurePropertyChangeSupport();
		propertyChangeSupport.firePropertyChange(s, o1, o2);
	}

}
