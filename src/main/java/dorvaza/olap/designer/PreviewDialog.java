/*
 * Shows a modal, read-only table of sample rows from an external data source so the user can see
 * which source columns are mapped to cube fields. The constructor fetches the rows from the
 * external format, writes the chosen field names into the header row, and builds the table only if
 * nothing failed; otherwise isOk is false and message may hold a localized error text.
 * PreviewModel treats row 0 as the header and the later rows as data, and PreviewGridRenderer
 * shades a column grey unless its index appears in elementInTable.
 */
package dorvaza.olap.designer;

import com.dorvaza.app.Context;

import dorvaza.olap.mdm.ExternalFormat;
import dorvaza.util.I18N;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class PreviewDialog extends JDialog {

	/**
	 * Preview rows: element 0 is the header String array and each later element is one data row,
	 * also a String array.
	 */
	protected Vector elementsToPreview;
	/**
	 * Integer source column indexes of the selected fields, in the same order as the campos list
	 * passed to the constructor.
	 */
	protected Vector elementInTable;
	protected String message;
	/**
	 * Set false on any load failure or when no data row came back; the content pane is left empty
	 * in that case.
	 */
	protected boolean isOk;

	private static I18N i18n = DesignerLauncher.resources;

	protected final static String PREVIEW = i18n.getString("preview");
	protected final static String FIELD = i18n.getString("field");

	/**
	 * Number of rows asked from getPreview, read from the context property with a default of 13; a
	 * non-numeric value makes Integer.parseInt throw while the class is initialized.
	 */
	public final static int PREVIEW_RECORDS_COUNT = Integer.parseInt(Context.getProperty("dorvaza.o3.designer.previewRecords", "13"));

	public PreviewDialog(JFrame owner, ExternalFormat extFormat,CubeDefUI cube, Vector elementInTable, List campos ) {
		super(owner, true);

		this.elementInTable = elementInTable;

		elementsToPreview = new Vector();
		isOk = true;
		try {
			elementsToPreview = extFormat.getPreview( PREVIEW_RECORDS_COUNT, cube.getCubeDef() );
			fillHeaderRow(elementsToPreview, elementInTable, campos);
			if ((elementsToPreview.size()<1)||(elementsToPreview.elementAt(1)==null))
			{
				isOk = false;
			return;
			}
		} catch(SQLException e) {
			// Unlike the other branches, the exception text is part of the key passed to i18n.
			message = i18n.getString( "SQLException " + e.getMessage() );
			isOk = false;
			return;
		} catch (FileNotFoundException e) {
			message = i18n.getString("Exception.FileNotFoundExceptione");
			isOk = false;
			return;
		} catch (IOException e) {
			message = i18n.getString("Exception.IOException");
			isOk = false;
			return;
		} catch (Exception e) {
			// Any other failure ends with the generic cancel-operation message.
			message = i18n.getString("Exception.cancelOperation_msg");
			isOk = false;
			return;
		}
		Container contentPane = getContentPane();
		contentPane.setLayout( new GridBagLayout() );

		JTable previewTable = new JTable();
		previewTable.setModel( new PreviewModel(elementsToPreview) );

		if (elementsToPreview != null && elementsToPreview.size()>0) 
			setColumnsRenderers(previewTable, elementInTable);
		previewTable.getTableHeader().setReorderingAllowed(false);
		// With auto-resize off, columns keep their widths, so a wide source scrolls sideways
		// inside the scroll pane.
		previewTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		previewTable.setColumnSelectionAllowed(false);
		previewTable.setAutoCreateColumnsFromModel(true);

		JScrollPane scrollPane = JTable.createScrollPaneForTable(previewTable);

		setSize( new Dimension(450, 300));
		setTitle(PREVIEW);
		GridBagUtilities.addComponent(contentPane, scrollPane,
			0,0,2,1, 1, 10,
			new Insets(10, 5, 5, 5), 1.0, 1.0);
	}

	/**
	 * A single renderer instance serves every column; it decides the shading per column from the
	 * column index.
	 */
	protected void setColumnsRenderers(JTable table, Vector elementInTable) {
		PreviewGridRenderer renderer= new PreviewGridRenderer(elementInTable);
		for (int i = 0; i < table.getColumnCount(); i++) {
			TableColumn column = table.getColumnModel().getColumn(i);
			column.setCellRenderer( renderer);
		}
	}

	/**
	 * Writes each selected field name into the header row at its source column index, skipping
	 * indexes at or past the header width. Walking backwards means that if two names share an
	 * index, the one earlier in campos is written last and wins. Example: elementInTable [2, 0]
	 * with campos ["qty", "date"] gives header[2] = "qty" and header[0] = "date".
	 */
	private void fillHeaderRow(Vector prefiewRows, Vector elementInTable, List campos) {
		int selecionados = elementInTable.size();

		// Without a header row, create an empty one as wide as the first data row
		if ( ((String [])prefiewRows.elementAt(0)).length == 0)
			prefiewRows.setElementAt( new String[ ((String [])prefiewRows.elementAt(1)).length ], 0);

		int fieldCount = ((String [])prefiewRows.elementAt(0)).length;

		Object [] campoArray = campos.toArray();
		for (int i=selecionados-1; i >= 0; i--)
		{
			int indice = ((Integer) elementInTable.elementAt(i)).intValue();
			if (indice<fieldCount)
				((String [])prefiewRows.elementAt(0))[indice] = (String) campoArray[i];
		}
	}

	/**
	 * Hides the header row from the table: table row r reads element r+1, so there are size-1
	 * rows, and the column count comes from the first data row.
	 */
	protected class PreviewModel extends AbstractTableModel
	{
		protected Vector elements;

		public PreviewModel(Vector elements)
		{
			this.elements = elements;
		}

		public int getColumnCount()
		{
			return ((String[])elements.elementAt(1)).length;
		}

		public int getRowCount()
		{
			return (elements.size()-1);
		}

		public Object getValueAt(int row, int col)
		{
			return ((String[])elements.elementAt(row+1))[col];
		}

		public void setValueAt(Object value, int row, int col)
		{
		}

		/**
		 * A mapped column shows its field name and index, as "qty (2)"; an unmapped one shows the
		 * localized field label and index, as "Field 3".
		 */
		public String getColumnName(int col)
		{
			String nombre;
			if (((String[])elements.elementAt(0))[col] == null)
				nombre = FIELD + " " + col;
			else {
				String nombreCampo = ((String[])elements.elementAt(0))[col];
				nombre = nombreCampo +" ("+col+")";
			}
			return nombre;		
		}

		public Class getColumnClass(int c)
		{
			return "".getClass();
		}

		public boolean isCellEditable(int row, int col)
		{
			return false;
		}}

	/**
	 * Plain Renderer Class
	 */
	protected class PreviewGridRenderer extends JLabel implements TableCellRenderer
	{
		protected Vector elementInTable;

		public PreviewGridRenderer(Vector elementInTable)
		{
			setOpaque(true);
			this.elementInTable = elementInTable;
		}

		/**
		 * The same label is returned for every cell, so the background is reset on each call;
		 * otherwise a cell would keep the colour of the previous one.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean  isSelected, boolean  hasFocus, int row, int column)
		{
			setText((String)value);

			setBackground(new Color(230, 230, 230));
			if (isDefined(column))
			{
				setBackground(Color.white.brighter());
			}
			return this;
		}

		/**
		 * Linear search of the mapped indexes; true when the column was selected.
		 */
		protected boolean isDefined(int column)
		{
			for (int i=0; i<elementInTable.size(); i++)
			{
				if ( ((Integer)elementInTable.elementAt(i)).intValue() == column)
					return true;
			}
			return false;
		}
	}
}
