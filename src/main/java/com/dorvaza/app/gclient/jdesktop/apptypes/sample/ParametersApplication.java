/*
 * Shows a two-column table of labelled parameters that links a program's Ons context to the
 * default messenger. Row 0 names the client whose onsValueChanged events are listened to, row 1
 * names the client that values are sent to, and rows 2 and 3 hold data1 and data2. Editing row 0
 * moves the listener, editing row 2 or 3 pushes the value to the row-1 client, and incoming events
 * overwrite row 2 or 3 and redraw the table.
 */
package com.dorvaza.app.gclient.jdesktop.apptypes.sample;

import com.dorvaza.app.gclient.jdesktop.GuiApplication;
import com.dorvaza.app.gclient.jdesktop.JProgramModel;
import com.dorvaza.app.gclient.jdesktop.message.MessageSender;
import com.dorvaza.app.gclient.jdesktop.message.Messenger;
import com.dorvaza.app.gclient.jdesktop.ons.OnsContext;
import com.dorvaza.app.gclient.jdesktop.ons.OnsEvent;
import com.dorvaza.app.gclient.jdesktop.ons.OnsException;
import com.dorvaza.app.gclient.jdesktop.ons.OnsListener;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;


class ParametersApplication extends GuiApplication
{
	private JProgramModel programModel;
	private ParametersTableModel tableModel;

	public ParametersApplication(JProgramModel programModel)
	{
		this.programModel = programModel;
	}

	public Component getComponent()
	{
		Object[] values = {
			"ListenOn:",
			"SendTo:",
			"Data1:",
			"Data2:"
		};

		tableModel = new ParametersTableModel(values);
		tableModel.setParent(this);

		// Setting row 0 also adds the model as a listener through rebindListener, so the program
		// model's Ons context is used already here.
		tableModel.setParameter(values[0], "/app[@name='LoadParamApp']");
		tableModel.setParameter(values[1], "/app[@name='LoadParamApp']");
		tableModel.setParameter(values[2], "data1");
		tableModel.setParameter(values[3], "data2");

		JTable table = new JTable(tableModel);

		// With no header and no selection, the table is a plain label/value grid; only the value
		// column is editable.
		table.setTableHeader(null);
		table.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);
		table.setCellSelectionEnabled(false);

		return new JScrollPane(table);
	}

	private class ParametersTableModel extends AbstractTableModel implements MessageSender, OnsListener
	{
		private ParametersApplication parent;
		private Vector names;
		private Vector values;

		public ParametersTableModel()
		{
			this(new Object[0]);
		}

		public ParametersTableModel(Object[] names)
		{
			this.names = new Vector(names.length);
			this.values = new Vector(names.length);

			for(int i = 0; i < names.length; i++)
				this.names.add(i, names[i]);


			// Registering as a sender lets a 'client' request be answered with the row-0 value.
			Messenger.getDefaultMessenger().addMessageSender(this);
		}

		public ParametersTableModel(Vector names)
		{
			this.names = (Vector)names.clone();
			this.values = new Vector(names.size());

			Messenger.getDefaultMessenger().addMessageSender(this);
		}

		public void setParameter(Object name, Object value)
		{
			int row = names.indexOf(name);

			if(row == -1)
				return;

			// Values must grow in row order: a new row can be added only when every earlier row
			// already has a value. The four seeded calls in getComponent do this for rows 0 to 3;
			// otherwise Vector.add throws.
			if(values.size() > row)
				values.set(row, value);
			else
				values.add(row, value);

			if(row == 0)
				rebindListener(null, (String)value);
		}

		public void setParent(ParametersApplication parent)
		{
			this.parent = parent;
		}

		public int getRowCount()
		{
			return names.size();
		}

		public int getColumnCount()
		{
			return 2;
		}

		public String getColumnName(int column)
		{
			return null;
		}

		public Class getColumnClass(int columnIndex)
		{
			return Object.class;
		}

		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			if(columnIndex != 0)
				return true;
			else
				return false;
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if(columnIndex == 0)
				return names.get(rowIndex);
			else if(columnIndex == 1)
				return values.get(rowIndex);
			else
				return null;
		}

		public void setValueAt(Object value, int rowIndex, int columnIndex)
		{
			// Row 0 moves the listener from the old client to the new one; row 1 is only stored,
			// and sendValue reads it later.
			if(rowIndex == 0)
			{
				String oldValue = (String)values.get(0);
				values.set(0, value);
				rebindListener(oldValue, (String)value);
			}
			else
			{
				values.set(rowIndex, value);

				if(rowIndex > 1)
					sendValue(rowIndex == 2 ? "data1" : "data2", value);
			}
		}

		public Object requestMessage(String name)
		{
			if("client".equals(name))
				return getValueAt(0, 1);

			else
				return null;
		}

		public void handleEvent(OnsEvent ev)
		{
			// Any attribute other than data1 lands in row 3; a data2 event, for example,
			// overwrites row 3 and then redraws.
			int row = (ev.getAttributeName().equals("data1")) ? 2 : 3;
			values.set(row, ev.getEventData());
			fireTableDataChanged();
		}

		private void rebindListener(String oldValue, String clientId)
		{
			OnsContext context = programModel.getOnsContext();

			try
			{
				if(oldValue != null)
					context.removeListener(oldValue, "onsValueChanged", this);

				context.addListener(clientId, "onsValueChanged", this);
			}
			catch(OnsException ex)
			{
				// Ons failures are printed and swallowed, so the row keeps its new value even when
				// binding or sending failed.
				ex.printStackTrace();
			}
		}

		private void sendValue(String attribute, Object value)
		{
			String clientId = (String)values.get(1);
			OnsContext context = programModel.getOnsContext();

			try
			{
				context.setValue(clientId, attribute, value);
			}
			catch(OnsException ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
