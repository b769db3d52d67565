/*
 * Builds a Swing form for a database group's engine, JDBC driver, URL, user and password, with
 * optional buttons that test the connection and generate or update tables through a DBGenerator
 * loaded by class name. The constructor loads engine entries and metadata basedir/schema pairs
 * from the global properties, then builds the layout, fills the engine combo and copies the
 * group's values in with refresh. Combo entries sit at the same indexes as the elements list,
 * which getEngineId relies on, and an engine known only to the group is appended after them.
 * Choosing an engine fills driver and URL from its entry, and the generator's table events are
 * appended to the message area.
 */
package com.dorvaza.cs.gserver.config.gui;

import com.dorvaza.app.Context;
import com.dorvaza.cs.gserver.config.DBGenerator;
import com.dorvaza.cs.gserver.config.GDatabaseGroup;
import com.dorvaza.cs.gserver.config.GServerConfig;

import dorvaza.util.log.Log;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class DBConfigEditorPanel extends JPanel {


    /**
     * The group being edited; refresh reads its values, and loadEngines uses its engine, driver
     * and URL when building the entry for that engine.
     */
    GDatabaseGroup group;
    /**
     * Stays null when the generator class cannot be created; the action buttons are then never
     * added, so their handlers only run with a generator present.
     */
    DBGenerator generator;

    /**
     * Cleared by the constructor when the generator cannot be created; buildLayout reads it to
     * decide whether to add the buttons and the message area.
     */
    public boolean buttonsEnabled = true;

    private JComboBox engineCombo;
 private JTextField driverField;
    private JTextField urlField;
    private JTextField userField;
    private JPasswordField passwordField;
    
    /**
     * Shows connection-test results, generate and update messages and the table events reported by
     * the generator.
     */
    private JTextArea messageArea = new JTextArea();
    
    /**
     * ElementObject entries from the engine.N properties, in property order; entry i is shown as
     * combo item i.
     */
    private java.util.List elements = new ArrayList ();
    private JButton testButton;
    private JButton generateButton;
    private JButton updateButton;
    
    /**
     * Parallel to schemas: index i of both lists comes from the same metadata.basedir /
     * metadata.schema pair, and both are passed as arrays to generate and update.
     */
    private java.util.List basedirs = new ArrayList ();
    private java.util.List schemas = new ArrayList ();

    private static ElementObject odbcElement = 
        new ElementObject ("ODBC", null, 
                          "sun.jdbc.odbc.JdbcOdbcDriver", 
                          "jdbc:odbc:dbSource");

    public DBConfigEditorPanel (GDatabaseGroup group) {
        super (new GridBagLayout());
        
        this.group = group;

        // The generator class is taken from this context property, with a local generator class as
        // the default.
        String dbGenClass = Context.getProperty ("com.dorvaza.cs.gserver.config.DBGenerator", "com.dorvaza.edf.tools.gui.LocalDBGenerator");
        
		try {
			// Any failure, including a class that is not a DBGenerator, goes to the catch below,
			// which hides the buttons instead of aborting the panel.
			generator = (DBGenerator) Class.forName (dbGenClass).newInstance ();
		} catch (Exception e) {
			buttonsEnabled = false;
			Log.warning (GServerConfig.i18n.getString ("DBConfigEditorPanel.generatorClassNotFound", String.valueOf (e)));
		}
        
        // loadEngines must run first, because buildLayout ends with populateEngines and refresh,
        // which read the elements list. Exceptions here are only logged at debug level, so the
        // panel may be left partly built.
        try {
            loadEngines ();
            
            buildLayout ();            
        }
        catch (Exception ex) {
            Log.debug (ex);    
        }
    }

    /**
     * Adds each element's engine name to the combo in list order, then appends the group's engine
     * if no element has that name. Example: elements A and B with group engine C give items A, B,
     * C; group engine B gives A, B; a null group engine gives A, B.
     */
    private void populateEngines () {
        boolean found = false;
        String sel = group.getEngine () == null 
            ? "" : group.getEngine ();

        for (Iterator i = elements.iterator (); i.hasNext ();) {
            ElementObject elm = (ElementObject) i.next ();
            engineCombo.addItem (elm.engine);
            // A non-short-circuit OR, so once a match is found it stays true for the rest of
            // the loop.
            found = found | elm.engine.equals (sel);
        }
        
        if (!found && !sel.equals (""))
            engineCombo.addItem (sel);
    }

    /**
     * Chooses the combo entry by matching the group's engine id against the elements, falling back
     * to the engine name. A null id is treated as "" so that equals never sees null.
     */
    public void refresh () {
 		String eIdNeedle = group.getEngineId ();
 		if (eIdNeedle == null)
 			eIdNeedle = "";
 		String engine = group.getEngine ();
 		for (Iterator iter=elements.iterator (); iter.hasNext ();) {
 			ElementObject tempElm = (ElementObject) iter.next ();
 			// An element with a null engineId never matches, not even when the group's id is null,
 			// since that was turned into "".
 			if (eIdNeedle.equals (tempElm.engineId)) {
 				engine = tempElm.engine;
 				break;
 			}
 		}

        String driver = group.getDriver ();
        String url = group.getURL ();

        // Example: a group engine id equal to the second element's id selects that element's name
        // even when the group's engine name differs.
        ElementObject elm = findElement (engine);

        if (elm != null) {
            // setSelectedItem fires the combo's action listener, which copies the element's driver
            // and URL into the fields; the group's non-null values are set afterwards so they take
            // precedence.
            engineCombo.setSelectedItem (engine);

            if (driver != null)
                driverField.setText (driver);
            if (url != null)
                urlField.setText (url);
        }
        else {
            // With no matching id or name, the last entry is selected. This is the group's own engine name
            // when populateEngines appended one, otherwise simply the last configured engine. An
            // empty combo would give index -1 here.
            engineCombo.setSelectedIndex (engineCombo.getModel ().getSize () - 1);
        }

        String user = group.getUser ();
        String password = group.getPassword ();

        // Both fields are set even when the group returns null, which leaves them empty.
        userField.setText (user);
        passwordField.setText (password);
    }

    /**
     * Linear search by engine name; returns the first match, or null when no element has that
     * name, as for the appended group-only engine.
     */
    private ElementObject findElement (String elm) {
        for (Iterator i = elements.iterator (); i.hasNext (); ) {
            ElementObject tmp = (ElementObject) i.next ();

            if (tmp.engine.equals (elm))
                return tmp;
        }

        return null;
    }

    /**
     * Creates the fields and combo, lays out label/field rows 0 to 4 in an etched inner panel, and
     * stacks the outer rows: form, buttons, a stretchable strut, messages. The combo and the user
     * and password fields are fixed at 160 by 21 pixels, while driver and URL stretch to the panel
     * width.
     */
    private void buildLayout () {
        driverField = new JTextField ();
        urlField = new JTextField ();
        userField = new JTextField ();
        passwordField = new JPasswordField ();
        engineCombo = new JComboBox ();

        JPanel panel = new JPanel (new GridBagLayout ());

        Dimension sz = new Dimension (160, 21);
        engineCombo.setPreferredSize (sz);
        engineCombo.setMaximumSize (sz);
        engineCombo.setMinimumSize (sz);

        panel.add (new JLabel (GServerConfig.i18n.getString ("DBConfigEditorPanel.engineLabel")), 
                   new GridBagConstraints (0, 0, 1, 1, 0, 0, 
                                           GridBagConstraints.WEST, 
                                           GridBagConstraints.NONE, 
                                           new Insets (5, 5, 5, 5), 0, 0));
        panel.add (engineCombo, 
                   new GridBagConstraints (1, 0, 1, 1, 1, 0, 
                                           GridBagConstraints.NORTHWEST, 
                                           GridBagConstraints.NONE, 
                                           new Insets (5, 0, 5, 5), 0, 0));
 
        panel.add (new JLabel (GServerConfig.i18n.getString ("DBConfigEditorPanel.driverLabel")), 
                   new GridBagConstraints (0, 1, 1, 1, 0, 0, 
                                           GridBagConstraints.WEST, 
                                           GridBagConstraints.NONE, 
                                           new Insets (5, 5, 5, 5), 0, 0));
        panel.add (driverField, 
                   new GridBagConstraints (1, 1, 1, 1, 1, 0, 
                                           GridBagConstraints.NORTHWEST, 
                                           GridBagConstraints.HORIZONTAL, 
                                           new Insets (5, 0, 5, 5), 0, 0));
 
        panel.add (new JLabel (GServerConfig.i18n.getString ("DBConfigEditorPanel.urlLabel")), 
                   new GridBagConstraints (0, 2, 1, 1, 0, 0, 
                                           GridBagConstraints.WEST, 
                                           GridBagConstraints.NONE, 
                                           new Insets (5, 5, 5, 5), 0, 0));
        panel.add (urlField, 
                   new GridBagConstraints (1, 2, 1, 1, 1, 0, 
                                           GridBagConstraints.NORTHWEST, 
                                           GridBagConstraints.HORIZONTAL, 
                                           new Insets (5, 0, 5, 5), 0, 0));

        userField.setPreferredSize (sz);
        userField.setMaximumSize (sz);
        userField.setMinimumSize (sz);

        passwordField.setPreferredSize (sz);
        passwordField.setMaximumSize (sz);
        passwordField.setMinimumSize (sz);

        panel.add (new JLabel (GServerConfig.i18n.getString ("DBConfigEditorPanel.userLabel")), 
                   new GridBagConstraints (0, 3, 1, 1, 0, 0, 
                                           GridBagConstraints.WEST, 
                                           GridBagConstraints.NONE, 
                                           new Insets (15, 5, 5, 5), 0, 0));
        panel.add (userField, 
                   new GridBagConstraints (1, 3, 1, 1, 1, 0, 
                                           GridBagConstraints.NORTHWEST, 
                                           GridBagConstraints.NONE, 
                                           new Insets (15, 0, 5, 5), 0, 0));

        panel.add (new JLabel (GServerConfig.i18n.getString ("DBConfigEditorPanel.passwordLabel")), 
                   new GridBagConstraints (0, 4, 1, 1, 0, 0, 
                                           GridBagConstraints.WEST, 
                                           GridBagConstraints.NONE, 
                                           new Insets (5, 5, 15, 5), 0, 0));
        panel.add (passwordField, 
                   new GridBagConstraints (1, 4, 1, 1, 1, 0, 
                                           GridBagConstraints.NORTHWEST, 
                                           GridBagConstraints.NONE, 
                                           new Insets (5, 0, 15, 5), 0, 0));

        panel.setBorder (new EtchedBorder (EtchedBorder.LOWERED));
        
        testButton = new JButton (GServerConfig.i18n.getString ("DBConfigEditorPanel.testConnectionButton"));
        testButton.setMnemonic ('T');
        
        generateButton = new JButton (GServerConfig.i18n.getString ("DBConfigEditorPanel.generateTablesButton"));
        generateButton.setMnemonic ('G');
        
        updateButton = new JButton (GServerConfig.i18n.getString ("DBConfigEditorPanel.updateTablesButton"));
        updateButton.setMnemonic ('U');

        add (panel, new GridBagConstraints (0, 0, 1, 1, 1, 0, 
                                            GridBagConstraints.NORTHWEST, 
                                            GridBagConstraints.HORIZONTAL, 
                                            new Insets (5, 5, 5, 5), 0, 0));

        // This row has vertical weight 1, so the strut takes the spare height and keeps the
        // message panel at the bottom.
        add (Box.createHorizontalStrut (10),
             new GridBagConstraints (0, 2, 1, 1, 1, 1, 
                                     GridBagConstraints.NORTHWEST, 
                                     GridBagConstraints.NONE, 
                                     new Insets (0, 0, 0, 0), 0, 0));
        
        // Buttons, message panel and their listeners are only built when the generator was
        // created.
        if (buttonsEnabled) {
			JPanel buttonPanel = new JPanel (new FlowLayout ());
	        
			buttonPanel.add (testButton);
			buttonPanel.add (generateButton);
			buttonPanel.add (updateButton);
	        
			add (buttonPanel,
				 new GridBagConstraints (0, 1, 1, 1, 0, 0,
										 GridBagConstraints.CENTER,
										 GridBagConstraints.NONE,
										 new Insets (0, 5, 5, 5), 0, 0));
	        
			JPanel messagePanel = new JPanel (new GridBagLayout ());
			JScrollPane scrollPanel = new JScrollPane (messageArea);
			scrollPanel.setPreferredSize (new Dimension (10, 100));
			scrollPanel.setMaximumSize (new Dimension (10, 100));
			scrollPanel.setMinimumSize (new Dimension (10, 100));
			scrollPanel.setEnabled (false);
			messageArea.setEditable (false);
	        
			messagePanel.add (scrollPanel, 
							  new GridBagConstraints (0, 0, 1, 1, 1, 1, 
													  GridBagConstraints.SOUTH, 
													  GridBagConstraints.BOTH, 
													  new Insets (5, 5, 5, 5), 0, 0));
	        
			messagePanel.setBorder (new TitledBorder (GServerConfig.i18n.getString ("DBConfigEditorPanel.connectionMessagesTitle")));
	        
			add (messagePanel,
				 new GridBagConstraints (0, 3, 1, 1, 1, 0,
										 GridBagConstraints.SOUTH,
										 GridBagConstraints.HORIZONTAL,
										 new Insets (0, 5, 5, 5), 0, 0));
	        
			testButton.addActionListener (new ActionListener () {
					public void actionPerformed (ActionEvent e) {
						// The progress text is set first; runConnectionTest then appends the
						// outcome to it.
						messageArea.setText (GServerConfig.i18n.getString ("DBConfigEditorPanel.testConnectionMessage"));
						runConnectionTest (e);
					}
				});
	        
	        
			generateButton.addActionListener (new ActionListener () {
					public void actionPerformed (ActionEvent e) {
						generateTables (e);
					}
				});
	        
			updateButton.addActionListener (new ActionListener () {
					public void actionPerformed (ActionEvent e) {
						updateTables (e);
					}
				});
        }

        // Picking an entry that has an element overwrites driver and URL with that element's
        // values and focuses the driver field with its text selected; the group-only entry leaves
        // both fields as they are.
        engineCombo.addActionListener (new ActionListener () {
                public void actionPerformed (ActionEvent e) {
                    Object elm = ((JComboBox)e.getSource ()).getSelectedItem ();

                    ElementObject obj = findElement ((String) elm);

                    if (obj != null) {
                        driverField.setText (obj.driver);
                        urlField.setText (obj.url);
                        driverField.selectAll ();
                        driverField.requestFocus ();
                    }
                }
            });

        PropertyChangeListener listener = new PropertyChangeListener() {
                /**
                 * This method gets called when a bound property is changed
                 * @param evt A PropertyChangeEvent object describing the
                 *        event source and the property that has changed.
                 */
                public void propertyChange(PropertyChangeEvent evt) {
                    // Only generatedTable events are handled; each adds a tab-indented line built
                    // from the event's new value.
                    if(evt.getPropertyName().equals("generatedTable")) {
                        final String propertyName = evt.getPropertyName();
                        final String value = String.valueOf(evt.getNewValue());
                        // Posted with invokeLater so the text area is changed on the Swing event
                        // thread, whichever thread the generator fires from.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                if(propertyName.equals("generatedTable")) {
                                    messageArea.append("\n\t");
                                    messageArea.append(GServerConfig.i18n.getString("DBConfigEditorPanel.schemaLabel", value));
                                   
                                } else if(propertyName.equals("updatedTable")) {
                                    messageArea.append("\n\t");
                                    messageArea.append(GServerConfig.i18n.getString("DBConfigEditorPanel.schemaLabel", value));
                                }
                            }
                        });
                    }
                }};
        
		if (generator != null)
			generator.addPropertyChangeListener (listener);
        
        // Needs engineCombo and its listener to exist; refresh then selects from the filled combo.
        populateEngines ();
        
        refresh ();
    }
    
    /**
     * Tests the current field values rather than the group's, so edits not yet applied are
     * checked. Only SQLException is reported in the area; other exceptions from test are not
     * caught here.
     */
    private void runConnectionTest (ActionEvent e) {
        // Builds on the text already shown and writes the whole result back once at the end.
        StringBuffer sb = new StringBuffer (messageArea.getText ());
        
        String driver = driverField.getText ();
        String url = urlField.getText ();
        String user = userField.getText ();
        String passwd = new String (passwordField.getPassword ());
        
        try {
			generator.test (driver, url, user, passwd);
        
			sb.append ("\n");
			sb.append (GServerConfig.i18n.getString ("DBConfigEditorPanel.connectionOK"));
		} 
        catch (SQLException ex) {
			sb.append ("\n");
			sb.append (GServerConfig.i18n.getString ("DBConfigEditorPanel.connectionFailed"));
			sb.append ("\n");
			sb.append (ex.getMessage ());
		}
        
        messageArea.setText (sb.toString ());
    }
    
    
    /**
     * Clears the area, then asks the generator to create tables for each basedir/schema pair read
     * by loadEngines, using the field values. Table events arrive through the property change
     * listener; an SQLException is reported as a connection failure, any other exception by its
     * message, and both are logged at debug level.
     */
    private void generateTables (ActionEvent e) {
        messageArea.setText ("");
        
        String driver = driverField.getText ();
        String url = urlField.getText ();
        String user = userField.getText ();
        String passwd = new String (passwordField.getPassword ());
        // null when the appended group-only engine or nothing is selected, since neither has an
        // element.
        String engineId = getEngineId ();
        
        try {
			messageArea.append (GServerConfig.i18n.getString ("DBConfigEditorPanel.generatingTablesMessage"));
        
			// Both arrays come from lists filled in step, so they have equal length and matching
			// indexes.
			Object[] basedirArr = basedirs.toArray ();
			Object[] schemaArr = schemas.toArray ();
        
			generator.generate (driver, engineId, url, user, passwd, basedirArr, schemaArr);
		} 
        catch (SQLException ex) {
			messageArea.append ("\n");
			messageArea.append (GServerConfig.i18n.getString ("DBConfigEditorPanel.connectionFailed"));
			messageArea.append ("\n");
			messageArea.append (ex.getMessage ());
			Log.debug (ex);
		} 
        catch (Exception ex) {
			messageArea.append (ex.getMessage ());
			Log.debug (ex);
		}
        
    }

	/**
	 * Same flow as generateTables but calls update, and the exceptions are shown without being
	 * logged.
	 */
	private void updateTables (ActionEvent e) {
		messageArea.setText ("");
        
		String driver = driverField.getText ();
		String url = urlField.getText ();
		String user = userField.getText ();
		String passwd = new String (passwordField.getPassword ());
        // Same lookup as in generateTables.
        String engineId = getEngineId ();
        
		try {
			messageArea.append (GServerConfig.i18n.getString ("DBConfigEditorPanel.updatingTablesMessage"));
        
			Object[] basedirArr = basedirs.toArray ();
        
			Object[] schemaArr = schemas.toArray ();
        
			generator.update (driver, engineId, url, user, passwd, basedirArr, schemaArr);
		} 
        catch (SQLException ex) {
			messageArea.append ("\n");
			messageArea.append (GServerConfig.i18n.getString ("DBConfigEditorPanel.connectionFailed"));
			messageArea.append ("\n");
			messageArea.append (ex.getMessage ());
		} 
        catch (Exception ex) {
			messageArea.append (ex.getMessage ());
		}
        
	}

    /**
     * Reads engine.i, driver.i, url.i and engineid.i for i = 0, 1, 2 and so on, stopping at the
     * first i without engine.i, so a gap hides every later engine. Example: engine.0 and engine.2
     * set without engine.1 give one element.
     */
    private void loadEngines () {
        Properties p = Context.getGlobalProperties ();

        String propName;
        // any non-null value so that the first engine is read
        String engineName = "engine";
        int i = 0;

        while (engineName != null) {
            propName = "engine." + String.valueOf (i);
            engineName = p.getProperty (propName);
            propName = "driver." + String.valueOf (i);
            String driverName = p.getProperty (propName);
            propName = "url." + String.valueOf (i);
            String urlName = p.getProperty (propName);
 			propName = "engineid." + String.valueOf (i);
 			String engIdTmp = p.getProperty (propName);

 			if (engineName != null) {
				// for the group's engine, use the driver and URL as defined
				// in the group rather than the global engine properties
				if (group.getEngine () != null && engineName.equals (group.getEngine ())) {
					// The engine id still comes from the global properties.
					ElementObject elm = new ElementObject 
						(group.getEngine (), engIdTmp, group.getDriver (), group.getURL ());
					elements.add (elm);
				}
				else {
					elements.add ((new ElementObject (engineName, 
													  engIdTmp,
													  driverName, urlName)));
 				}
			}

            i++;
        }
        
        String basedir = null;
        String schema = null;
        
        i = 0;
        
        // Pairs are read the same way and stop at the first missing basedir; a basedir without a
        // schema is skipped but reading goes on. Example: basedir.0 with schema.0, basedir.1
        // alone, basedir.2 with schema.2 give two pairs.
        do {
        	basedir = p.getProperty ("metadata.basedir." + String.valueOf (i));
			schema = p.getProperty ("metadata.schema." + String.valueOf (i));
        
			if(basedir != null && schema != null) {
				basedirs.add (basedir);
				schemas.add (schema);
			}
        
			i++;
        } 
        while(basedir != null);
        
    }

    /**
     * Switching groups only refreshes the fields; the elements and combo entries built from the
     * first group's engine stay as they were.
     */
    public void setGroup (GDatabaseGroup group) {
        this.group = group;

        refresh ();
    }

    public String getEngine () {
        // With no selection, String.valueOf yields the text "null" rather than null.
        return String.valueOf (engineCombo.getSelectedItem ());
    }

    /**
     * Maps the combo index to the element at the same index. Example: with three elements, indexes
     * 0 to 2 return their engineId, while index 3 (the appended group engine) or -1 (no selection)
     * return null.
     */
    public String getEngineId () {
    	int selectedIndex = engineCombo.getSelectedIndex ();
    	// an engine entered only in the group has no element
    	if (selectedIndex < 0 || selectedIndex >= elements.size ())
    		return null;
    	ElementObject selected = (ElementObject) elements.get (selectedIndex);
    	if (selected == null)
    		return null;
    	return selected.engineId;
    }
    
    private int selectedEngineIndex() {
        return engineCombo.getSelectedIndex();
    }
    
    public String getDriver () {
        return driverField.getText ();
    }

    public String getUrl () {
        return urlField.getText ();
    }

    public String getUser () {
        return userField.getText ();
    }

    public String getPassword () {
        // Builds a String from the char array the password field returns.
        return String.valueOf (passwordField.getPassword ());
    }

    /**
     * One configured engine: display name, optional id (null without an engineid.N property), and
     * the driver and URL to prefill. The combo holds the engine strings, not these objects.
     */
    public static class ElementObject {
        public String engine;
        public String engineId;
        public String driver;
        public String url;

        public ElementObject (String engine, String engineId, String driver, String url) {
            this.engine = engine;
            this.driver = driver;
            this.url = url;
            this.engineId = engineId;
        }

        public String toString () { return engine; }
    }
}
