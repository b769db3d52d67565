/*
 * Provides a Swing panel for picking a scorecard stored on a server, either to open it or to save
 * it. The constructor builds the UI. setStoreResolver must then supply the resolver and prefill
 * the server box. connect obtains a store session, lists the entry names and enables OK only when
 * a session exists. Selecting a row, double-clicking or pressing Enter fills or confirms the name
 * field. OK turns that name into an "istore:scorecard/" URI and reports it as a property change on
 * this panel, as Cancel also does, so the owner listens for "okPressed" and "cancelPressed"
 * instead of the panel closing anything itself.
 */
package com.dorvaza.scorecard.util.fileChooser;

import com.dorvaza.app.Context;
import com.dorvaza.cs.client.ClientManagerFactory;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.api.IStoreSession;
import com.dorvaza.istore.repository.api.IRepositoryEntry;
import com.dorvaza.scorecard.istore.BSIStoreResolver;

import dorvaza.util.I18N;
import dorvaza.util.log.ILog;
import dorvaza.util.log.ILogFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ServerFileChooser extends JPanel
{
    private static final I18N resources = ScorecardFileChooserDialog.resources;
    private static ILog log = ILogFactory.getILog(ServerFileChooser.class);
    /**
     * Created during field initialization, before the constructor body runs, so the Enter key
     * binding at the end of the constructor can register it.
     */
    private Action approveSelectionAction = new ApproveSelectionAction(this);

    /**
     * Enabled only after connect obtains a session; the double-click listener and the Enter action
     * both act by clicking this button.
     */
    JButton cmdOK;
    private Frame frame;
    private JDialog parentDlg;

    /**
     * type is compared with JFileChooser.OPEN_DIALOG to label OK as Open or Save; uriType is
     * passed to the resolver and picks the list icon.
     */
    private int type;
    private int uriType;

    private BSIStoreResolver bsResolver;

    private MyListModel listModel;
    private JTextField txtSelectedBsName = new JTextField();

    private JComboBox cmbServer;
    private JList list;

    /**
     * Any exception from initGUI is logged at debug level and not rethrown. Enter then triggers
     * approveSelection whenever focus is anywhere inside this panel.
     */
    public ServerFileChooser(JDialog parent, int type, int uriType) {

        super(new BorderLayout());

        this.type = type;
        this.uriType = uriType;
        parentDlg = parent;
        // The owner of the parent dialog may be any frame, the shared one of a dialog without a parent too.
        frame = (Frame) parent.getOwner();
        try {
            initGUI();
        }
        catch(Exception e) {
            log.debug(e.getMessage());
        }
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "approveSelection");
        getActionMap().put("approveSelection", getApproveSelectionAction());
    }
    
    /**
     * Must be called before connect, which uses the stored resolver. The editable combo is
     * prefilled as host:port, so host "srv" with port 8080 gives "srv:8080".
     */
    public void setStoreResolver(BSIStoreResolver bsResolver) {

        this.bsResolver = bsResolver;
        String serverHost = ClientManagerFactory.getServerHost();
        int serverPort = ClientManagerFactory.getServerPort();

        cmbServer.getEditor().setItem(serverHost + ':' + serverPort);
    }

    /**
     * Clears the list and disables OK before the lookup, so no stale entry can be confirmed while
     * reconnecting. On IStoreException an error dialog is shown, and the still-null session makes
     * processIStoreSession show a message row instead of entries.
     */
    public void connect() {

        listModel.setData(new String[0]);
        cmdOK.setEnabled(false);
        IStoreSession iStoreSession = null;

        try {
            iStoreSession = bsResolver.getIStoreSession("istore:scorecard/", uriType, frame, Context.getIEnv());
            cmdOK.setEnabled(iStoreSession!=null);
        }
        catch(IStoreException e) {
            log.debug(e.getMessage());
            showErrorMsg(resources.getString("ServerPanel.error.5"));
        }
        processIStoreSession(iStoreSession);
    }

    public Action getApproveSelectionAction() {
        return approveSelectionAction;
    }

    /**
     * Lists the store root and keeps only the text after the last '/', so
     * "istore:scorecard/sales/q1" gives "q1". A path with no '/' gives lastIndexOf -1, so the
     * whole path is kept. A null session or a failed listing replaces the list with one localized
     * message row.
     */
    private void processIStoreSession(IStoreSession iStoreSession) {

        try {
            if(iStoreSession!=null) {
                IRepositoryEntry[] rent = iStoreSession.list("", null);
                String[] strRep=new String[rent.length];
                for (int i=0; i<rent.length; i++){
                    String strEntry = rent[i].getPath();
                    strRep[i] = strEntry.substring(strEntry.lastIndexOf("/")+1);
                }
                listModel.setData(strRep);
            }
            else listModel.setData(new String[]{resources.getString("ServerPanel.error.4")});
        }
        catch(IStoreException e) {
            log.debug(e);
            log.error("Error loading scorecards from server. Error: "+e.getMessage());
            listModel.setData(new String[]{resources.getString("ServerPanel.error.6")});
        }
    }

    /**
     * Puts the server row at the top, the list in the middle, and the name field with OK and
     * Cancel stacked beside it at the bottom, then wires the listeners.
     */
    private void initGUI() {
        cmbServer = new JComboBox();
        cmbServer.addItem("localhost");
        cmbServer.setEditable(true);

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        listModel = new MyListModel(this);
        list = new JList(listModel);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        list.setCellRenderer(new MyListCellRenderer(this));

        // Created and wired to connect(), but never placed in the layout
        JButton cmdApply = new JButton(resources.getString("connect.button"));
        cmdApply.setEnabled(false);

        JPanel upperPanel = new JPanel(new GridBagLayout());
        upperPanel.add(new JLabel(resources.getString("server.label")),
            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 20, 0, 0), 0, 0));
        upperPanel.add(cmbServer,
            new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 15, 0, 0), 0, 0));
        upperPanel.add(Box.createRigidArea(new Dimension(80, 20)),
            new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        upperPanel.setBorder(BorderFactory.createEmptyBorder(5,5,10,5));

        cmdOK = new JButton(
                     (type == JFileChooser.OPEN_DIALOG)
                     ? resources.getString("open.button")
                     : resources.getString("save.button"));

        JButton cmdCancel = new JButton(resources.getString("cancel.button"));
        // Mnemonics use the first character of each label, so each localized label must have at
        // least one character.
        cmdOK.setMnemonic(cmdOK.getText().charAt(0));
        cmdCancel.setMnemonic(cmdCancel.getText().charAt(0));

        JPanel buttonPanel = new JPanel(new GridLayout(0, 1, 5, 5));

        buttonPanel.add(cmdOK);
        buttonPanel.add(cmdCancel);

        JPanel textPanel = new JPanel(new GridBagLayout());
        textPanel.add(new JLabel(resources.getString("fileName.label")),
        new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));
        textPanel.add(txtSelectedBsName,
            new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 0, 10), 0, 0));
        textPanel.add(buttonPanel,
            new GridBagConstraints(3, 1, 1, 2, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        JPanel listPanel = new JPanel(new BorderLayout());
        JScrollPane scrPanel = new JScrollPane(list);
        scrPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10), scrPanel.getBorder()));
        textPanel.setBorder(BorderFactory.createEmptyBorder(5,10,10,10));

        listPanel.add(upperPanel, BorderLayout.NORTH);
        listPanel.add(scrPanel, BorderLayout.CENTER);
        listPanel.add(textPanel, BorderLayout.SOUTH);
        panel.add(listPanel, BorderLayout.CENTER);

        add(panel, BorderLayout.CENTER);

        // Copies the selected value into the name field only for events flagged as adjusting, and
        // only while OK is enabled. With a null session OK stays disabled, so that message row
        // never reaches the field.
        list.addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    if(e.getValueIsAdjusting()) {
                        JList list = (JList)e.getSource();
                        if(cmdOK.isEnabled())
                            txtSelectedBsName.setText(String.valueOf(list.getSelectedValue()));
                    }
                }});

        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double click on a row presses OK, which runs the same non-empty check;
                // locationToIndex returns -1 on an empty list, so nothing happens then.
                if(!e.isPopupTrigger() && e.getClickCount() > 1)
                {
                    JList list = (JList)e.getSource();
                    int index = list.locationToIndex(e.getPoint());
                    if(index >= 0)
                        cmdOK.doClick();
                }
            }});

        cmdApply.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                connect();
            }});
        
        cmdOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Nothing is fired for an empty name. Because the old value is null, the event is
                // always delivered, carrying the URI built from the field text.
                String selBsName = String.valueOf(txtSelectedBsName.getText());
                if(selBsName!=null && !(selBsName.equals("")))
                    firePropertyChange("okPressed", null, getSelectedFileURI());
            }});
        
        cmdCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // FALSE to TRUE are different values, so Swing delivers this event on every press.
                firePropertyChange("cancelPressed", Boolean.FALSE, Boolean.TRUE);
            }});

    }
    
    /**
     * Prefixes the raw field text, so "q1" becomes "istore:scorecard/q1"; the text is not trimmed
     * or checked here.
     */
    private String getSelectedFileURI() {
    	
    	String selectedBSName = txtSelectedBsName.getText();
    	
    	if(selectedBSName==null ) return null;
        return "istore:scorecard/" + selectedBSName;
    }
    
    /**
     * Modal over the parent dialog, titled with the chooser title for this uriType and type.
     */
    private void showErrorMsg(String msg) {
        String title = ScorecardFileChooserDialog.getChooserTitle( uriType, type );
        JOptionPane.showMessageDialog( parentDlg, msg, title, JOptionPane.ERROR_MESSAGE );
    }

    /**
     * Pressing Enter clicks OK only when the name field has text, so keyboard and mouse
     * confirmations go through the same cmdOK listener.
     */
    protected static class ApproveSelectionAction extends AbstractAction {

        private final ServerFileChooser owner;

        protected ApproveSelectionAction(ServerFileChooser owner) {
            super("approveSelection");
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent event) {
            String selBsName = owner.txtSelectedBsName.getText();
            if(selBsName!=null && !(selBsName.equals("")))
                owner.cmdOK.doClick();
        }
    }

    static class MyListCellRenderer extends DefaultListCellRenderer {

        private final ServerFileChooser owner;

        MyListCellRenderer(ServerFileChooser owner) {
            this.owner = owner;
        }

        /**
         * super sets the text, colors and selection look first; only the icon is replaced
         * afterwards.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // Icon depends on uriType: DAT_URI viewer, DEF_URI editor, MAP_URI map. Any other value keeps the
            // renderer's default icon.
            switch(owner.uriType) {

                case BSIStoreResolver.DAT_URI:
                    this.setIcon(ScorecardFileChooserDialog.SCORECARD_VIEWER_IMAGE);
                    break;

                case BSIStoreResolver.DEF_URI:
                    this.setIcon(ScorecardFileChooserDialog.SCORECARD_EDITOR_IMAGE);
                    break;

                case BSIStoreResolver.MAP_URI:
                    this.setIcon(ScorecardFileChooserDialog.SCORECARD_MAP_IMAGE);
                    break;
            }
            return this;
        }
    }

    /**
     * Backed by a plain array that setData replaces as a whole, so there are no per-row insert or
     * remove events.
     */
    static class MyListModel extends AbstractListModel {

        private String[] data;
        private final ServerFileChooser owner;

        public MyListModel(ServerFileChooser owner)
        { this(owner, new String[0]); }

        public MyListModel(ServerFileChooser owner, String[] sc)
        {
            this.owner = owner;
            data = sc;
        }

        public int getSize() { return data.length; }

        public Object getElementAt(int idx) { return data[idx]; }

        /**
         * A null array becomes an empty one. The whole range is reported as changed, which for an
         * empty array is the range 0 to -1.
         */
        public void setData(String[] sc) {
            if(sc == null) sc = new String[0];
            data = sc;
            fireContentsChanged(this, 0, data.length-1);
        }
    }
    
}
