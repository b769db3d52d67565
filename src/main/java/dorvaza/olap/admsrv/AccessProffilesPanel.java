/*
 * Edits the named access profiles of a server cube: a single-selection list of names with add and
 * remove buttons, a name field, and tabs for dimension and measure access. setServerCubeDescriptor
 * loads a name-to-CubeProfile table and a default profile. Selecting a row then loads that
 * profile's measures and dimension filters into the tabs. The Hashtable profiles and the Vector
 * profilesNames behind the list are kept in step by add, remove and rename, and each change fires
 * a property change carrying the list's selected index.
 */
package dorvaza.olap.admsrv;

import dorvaza.olap.mdserver.CubeProfile;
import dorvaza.olap.mdserver.ServerCubeDescriptor;
import dorvaza.util.I18N;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AccessProffilesPanel extends JPanel
{
  /**
   * Fired after a profile is added, renamed or loaded; the new value is an Integer holding the
   * selected index at that moment.
   */
  public static final String CHANGE_LIST_PROFILE = "Change_List_Profile";

  /**
   * Fired by removeProfile with the index selected afterwards, which is -1 once the list is empty.
   */
  public static final String CHANGE_LIST_PROFILE_REMOVED = "Change_List_Profile_Removed";

  protected static I18N resource = AddConfig.resources;
  /**
   * Backing data of profilesList: the name at position i is the row at index i, and each name is
   * also a key of profiles.
   */
  Vector profilesNames = new Vector();
  Vector dimensionNames = new Vector();

  PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

  Hashtable profiles = new Hashtable();
  /**
   * Template copied for each new profile, and the full measure list handed to the measure tab.
   */
  CubeProfile defaultProfile;
  ServerCubeDescriptor serverCubeDescriptor;

  /**
   * Kept in a field so add and remove can detach it while the list data is rebuilt and attach it
   * again afterwards.
   */
  MyListSelectionListener listSelectionListener;

  EtchedBorder border =
          new EtchedBorder(EtchedBorder.LOWERED);
  GridLayout buttonLayout = new GridLayout();
  GridBagLayout mainLayout = new GridBagLayout();
  GridBagLayout bottomLayout = new GridBagLayout();
  JLabel profilesLabel = new JLabel();
  JList profilesList = new JList();
  JButton addButton = new JButton();
  JButton removeButton = new JButton();
  JPanel buttonPanel = new JPanel();
  JPanel bottomPanel = new JPanel();
  JTabbedPane tabbedPane = new JTabbedPane();

  MeasureAccessPanel measureAccessPanel;

  DimensionsAccessPanel dimensionsAccessPanel;

  /**
   * The frame must be stored before initComponents, which builds the dimensions tab with it; a
   * failure while building is printed, not thrown.
   */
  public AccessProffilesPanel(JFrame frame)
  {
    this.frame = frame;
    try
    {
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  void initComponents() throws Exception
  {
    dimensionsAccessPanel = new DimensionsAccessPanel(frame);
    measureAccessPanel = new MeasureAccessPanel();
    removeButton.setEnabled(false);
    this.setBorder(border);
    profilesLabel.setText(resource.getString("AccessProfilePanel.profiles"));
    profilesLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));

    profilesList.setBorder(border);
    profilesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    listSelectionListener = new MyListSelectionListener();
    profilesList.addListSelectionListener(listSelectionListener);

    // The list reads the Vector directly, so each later change to profilesNames is followed by
    // another setListData call to refresh the rows; that call also clears the selection.
    profilesList.setListData(profilesNames);
    JScrollPane profilesPane = new JScrollPane(profilesList);
    Dimension profantDim = new Dimension(120, 110);
    profilesPane.setMaximumSize(profantDim);
    profilesPane.setPreferredSize(profantDim);
    profilesPane.setMinimumSize(profantDim);

    Dimension textDim = new Dimension(150, 19);
    nameField.setPreferredSize(textDim);
    nameField.setMinimumSize(textDim);
    nameField.setMaximumSize(textDim);

    // Enter moves focus out of the field, which fires focusLost and so commits the rename.
    nameField.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        nameField.transferFocus();
      }
    });


    nameLabel.setText(resource.getString("AccessProfilePanel.name"));
    bottomPanel.setLayout(bottomLayout);
    addButton.setText(resource.getString("AccessProfilePanel.add"));
    removeButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        removeProfile(e);
      }
    });
    removeButton.setText(resource.getString("AccessProfilePanel.remove"));
    buttonPanel.setLayout(buttonLayout);
    buttonLayout.setHgap(3);
    buttonLayout.setColumns(1);
    buttonLayout.setRows(2);
    buttonLayout.setVgap(3);
    addButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        addProfile(e);
      }
    });
    buttonPanel.add(addButton, null);
    buttonPanel.add(removeButton, null);

    bottomPanel.add(tabbedPane,
                    new GridBagConstraints(0, 0, 1, 1, 1, 1
            , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    tabbedPane.addTab(resource.getString("AccessProfilePanel.dimensionAccess"), dimensionsAccessPanel);
    tabbedPane.addTab(resource.getString("AccessProfilePanel.measureAccess"), measureAccessPanel);
    this.setLayout(mainLayout);

    // Row 0 holds the label, row 1 the list over two columns with the buttons beside it, row 2 the
    // name label and field, and row 3 the tabs across all three columns, taking the spare height.
    this.add(profilesLabel,
    new GridBagConstraints(0, 0, 1, 1, 0, 0
    , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));

    this.add(profilesPane,
    new GridBagConstraints(0, 1, 2, 1, 0, 0
    , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));

    this.add(buttonPanel,
    new GridBagConstraints(2, 1, 1, 1, 1, 0
    , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));

    this.add(nameLabel,
    new GridBagConstraints(0, 2, 1, 1, 0, 0
    , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));

    this.add(nameField,
    new GridBagConstraints(1, 2, 1, 1, 1, 0
    , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 2, 5, 0), 0, 0));

    this.add(bottomPanel,
    new GridBagConstraints(0, 3, 3, 1, 1, 1
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

    // profilesNames is still empty here, so the field stays read-only and the tabs hidden until
    // selectionChanged sees a profile.
    if (profilesNames.size() < 1)
    {
      nameField.setEditable(false);
      tabbedPane.setVisible(false);
    }
    nameField.addFocusListener(new java.awt.event.FocusAdapter()
    {
      public void focusLost(FocusEvent e)
      {
        txtName_focusLost(e);
      }
    });

  }

  /**
   * Renames the selected profile to the field's text when the field loses focus; text comes from a
   * Swing or AWT text field and any other source is ignored.
   */
  public void txtName_focusLost(FocusEvent e)
  {
    String txt;
    Object obj = e.getSource();
    if (obj instanceof JTextField)
    {
      txt = ((JTextField)obj).getText();
    }
    else if (obj instanceof TextField)
    {
      txt = ((TextField)obj).getText();
    }
    else return;

    if (profilesNames.size() < 1 && txt.trim().length() < 1) return;
    if (!profilesList.isSelectionEmpty())
    {
      // Rekey under the new name: the old entry is removed before the put. A name already used by
      // another profile is not taken; the field goes back to the current name.
      if (!txt.equals(profilesList.getSelectedValue()) && profiles.containsKey(txt))
      {
        nameField.setText((String)profilesList.getSelectedValue());
        return;
      }
      CubeProfile cp = (CubeProfile)profiles.get((String)profilesList.getSelectedValue());
      profiles.remove((String)profilesList.getSelectedValue());
      cp.setName(txt);
      profiles.put(txt, cp);
      // The index is saved because setListData clears the selection; the same row is reselected
      // after the refresh.
      int index = profilesList.getSelectedIndex();
      profilesNames.setElementAt(nameField.getText(), index);
      profilesList.setListData(profilesNames);
      profilesList.setSelectedIndex(index);
      this.firePropertyChange(CHANGE_LIST_PROFILE, null, new Integer(profilesList.getSelectedIndex()));
    }
  }

  /**
   * The listener is detached while the data is rebuilt, then attached again before a neighbouring
   * row is selected, so that selection reloads the field and tabs. Example: removing row 2 of 4
   * selects row 1, removing row 0 selects the new first row, and removing the only row selects
   * nothing.
   */
  void removeProfile(ActionEvent e)
  {
    if (!profilesList.isSelectionEmpty())
    {
      profilesList.removeListSelectionListener(listSelectionListener);

      int index = profilesList.getSelectedIndex();
      profiles.remove(profilesList.getSelectedValue());
      profilesNames.removeElementAt(index);
      profilesList.setListData(profilesNames);
      profilesList.addListSelectionListener(listSelectionListener);
      if (index > 0)
      {
        profilesList.setSelectedIndex(index - 1);
      }
      else
      {
        profilesList.setSelectedIndex(0);
      }
    }
    this.firePropertyChange(CHANGE_LIST_PROFILE_REMOVED, null, new Integer(profilesList.getSelectedIndex()));
  }

  /**
   * The number in the new name starts at the table size plus one and rises until no key uses it:
   * with two profiles it tries 3, then 4 if that name exists. The event is fired while the
   * selection is cleared, so it carries -1; the new last row is then selected with the listener
   * attached.
   */
  void addProfile(ActionEvent e)
  {
    profilesList.removeListSelectionListener(listSelectionListener);
    if (defaultProfile != null)
    {
      int i = profiles.size() + 1;
      for (; profiles.containsKey(resource.getString("AccessProfilePanel.newProfile") + i); i++) {}

      CubeProfile cubeProfile = new CubeProfile(defaultProfile);
      profilesNames.addElement(resource.getString("AccessProfilePanel.newProfile")
              + i);
      cubeProfile.setName(resource.getString("AccessProfilePanel.newProfile") + i);
      profiles.put(resource.getString("AccessProfilePanel.newProfile") + i, cubeProfile);
      profilesList.setListData(profilesNames);

      this.firePropertyChange(CHANGE_LIST_PROFILE, null, new Integer(profilesList.getSelectedIndex()));
    }
    else
    {
      // Without a default profile nothing is added, though the last existing row is still selected
      // below.
      new CubeProfile();
    }

    profilesList.addListSelectionListener(listSelectionListener);
    profilesList.setSelectedIndex(profilesNames.size() - 1);
  }

  /**
   * Moves the selected profile to the field's text as its key: old key removed, profile renamed
   * and stored again, and the name replaced at the same row, which is reselected.
   */
  void renameProfile(ActionEvent e)
  {
    if (!profilesList.isSelectionEmpty())
    {
      CubeProfile cp = (CubeProfile)profiles.get((String)profilesList.getSelectedValue());
      profiles.remove((String)profilesList.getSelectedValue());
      cp.setName(nameField.getText());
      profiles.put(nameField.getText(), cp);
      int index = profilesList.getSelectedIndex();
      profilesNames.setElementAt(nameField.getText(), index);
      profilesList.setListData(profilesNames);
      profilesList.setSelectedIndex(index);
      this.firePropertyChange(CHANGE_LIST_PROFILE, null, new Integer(profilesList.getSelectedIndex()));
    }
  }

  /**
   * The descriptor and its profile table must not be null. Names are refilled from the table's
   * keys in Hashtable enumeration order. The event fires while nothing is selected, so it carries
   * -1; selecting row 0 then runs selectionChanged, which fills the field and tabs.
   */
  public void setServerCubeDescriptor(ServerCubeDescriptor serverCubeDescriptor)
  {
    this.serverCubeDescriptor = serverCubeDescriptor;
    profiles = serverCubeDescriptor.getProfiles();
    defaultProfile = serverCubeDescriptor.getDefaultProfile();

    if (profilesNames.size() > 0)
    {
      profilesNames.removeAllElements();
    }

    Enumeration en = profiles.keys();
    while (en.hasMoreElements())
    {
      profilesNames.addElement(en.nextElement());
    }

    profilesList.setListData(profilesNames);

    if (profilesNames.size() > 0)
    {
      this.firePropertyChange(CHANGE_LIST_PROFILE, null, new Integer(profilesList.getSelectedIndex()));
      profilesList.setSelectedIndex(0);
      nameField.setText((String)profilesList.getSelectedValue());
    }
  }

  /**
   * Returns the panel's own table, so changes by the caller show up here.
   */
  public Hashtable getProfiles()
  {
    return profiles;
  }

  public Vector getProfilesNames()
  {
    return profilesNames;
  }

  private class MyListSelectionListener implements ListSelectionListener
  {
    public void valueChanged(ListSelectionEvent e)
    {
      selectionChanged(e);
    }
  }

  /**
   * With names present the field becomes editable and the tabs visible, with validate and repaint
   * so the layout makes room for them. The selected profile's measures, with the default profile's
   * list as the full set, and its dimension filters go to the tabs; a profile missing from the
   * table, or no default profile, leaves the tabs as they were.
   */
  void selectionChanged(ListSelectionEvent e)
  {
    removeButton.setEnabled(!profilesList.isSelectionEmpty() && profiles.size() > 0);
    if (!(profilesNames.size() < 1))
    {
      nameField.setEditable(true);
      if (!tabbedPane.isVisible())
      {
        tabbedPane.setVisible(true);
        validate();
        repaint();
      }
      if (!profilesList.isSelectionEmpty() && profiles != null && profilesNames.size() > 0)
      {
        CubeProfile cp = (CubeProfile)profiles.get(
                (String)profilesNames.elementAt(profilesList.getSelectedIndex()));
        nameField.setText((String)profilesList.getSelectedValue());
        if (cp != null && defaultProfile != null)
        {
          measureAccessPanel.setMeasuresAccess(cp.getMeasureList(), defaultProfile.getMeasureList());
          dimensionsAccessPanel.setDimensionsAccess(cp.getDimensionFilters());
        }
      }
    }
    else
    {
      nameField.setText("");
      tabbedPane.setVisible(false);
      nameField.setEditable(false);
    }
  }

  public static void main(String[] args)
  {
    JFrame f = new JFrame("Test Frame");
    f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    AccessProffilesPanel ap = new AccessProffilesPanel(f);
    f.getContentPane().add(ap);
    f.pack();
    f.show();
  }

  /**
   * Assigned by the constructor before initComponents passes it to DimensionsAccessPanel.
   */
  JFrame frame;
  JLabel nameLabel = new JLabel();
  JTextField nameField = new JTextField();

}
