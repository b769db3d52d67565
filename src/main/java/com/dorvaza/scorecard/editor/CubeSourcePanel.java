/*
 * Edits one cube source: a read-only cube URL with an open button, two tables of dimension and
 * measure mappings, and capture and go-to-view buttons. edfBind ties each widget to a model path
 * by ref, and the bind callbacks resolve the source's model item (miView) from the URL field's
 * model. An O3SourceHelper is cached on that item under "source_helper" and also registered in an
 * indicator context as "source.<id>". The helper opens cubes, captures views and navigates to a
 * view, reporting cube events through an OpeningListener that writes the cube URL and refreshes
 * button state. Each button action first commits table edits.
 */
package com.dorvaza.scorecard.editor;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.api.JeffBean;
import com.dorvaza.edf.tech.jeff.api.JeffBindListener;
import com.dorvaza.edf.tech.jeff.task.JeffTaskContext;
import com.dorvaza.edf.tech.jeff.ui.button.XButton;
import com.dorvaza.edf.tech.jeff.ui.label.XLabel;
import com.dorvaza.edf.tech.jeff.ui.label.XOutput;
import com.dorvaza.edf.tech.jeff.ui.table.XTable;
import com.dorvaza.edf.tech.jeff.ui.text.XTextField;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.api.IStoreSession;
import com.dorvaza.scorecard.editor.edf.logic.O3SourceHelper;
import com.dorvaza.scorecard.editor.edf.logic.OpeningListener;
import com.dorvaza.scorecard.editor.edf.logic.SourceException;
import com.dorvaza.scorecard.editor.edf.logic.SourceHelperFactory;
import com.dorvaza.scorecard.istore.BSIStoreResolver;
import com.dorvaza.scorecard.istore.IStoreUtilities;

import dorvaza.util.I18N;
import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.log.Log;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.w3c.dom.Node;

/**
 * Panel to edit Cube Source properties
 */

public class CubeSourcePanel extends JPanel implements JeffBean, JeffBindListener {

    private XLabel lblName              = new XLabel();
    private XTextField txtName          = new XTextField();
    private XLabel lblURLView       = new XLabel();
    private XOutput txtUrlView       = new XOutput();
    private XButton btnOpen          = new XButton();
    private XTable tblDimensions     = new XTable();
    private XLabel lblDimension     = new XLabel();
    private XLabel lblMeasures       = new XLabel();
    private XTable tblMeasures       = new XTable();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private XButton btnCaptureView    = new XButton();
    private XButton btnGoToView      = new XButton();
    
    /**
     * The working helper reference. ensureO3Helper reloads it from miView, and bindFinished and
     * dispose clear it.
     */
    private O3SourceHelper o3Helper;
    /**
     * Built once on the first open or go-to-view and reused. Its callbacks read o3Helper when they
     * fire, so they follow whichever helper is current then.
     */
    private OpeningListener o3Listener;
    private TaskContext task;
    /**
     * Parent of the URL field's model item, the item holding the source's id, cubeURL and viewURL
     * children. It stays null until a bind callback resolves it.
     */
    private ModelItem miView;

	static private I18N i18n = BSCEditor.i18n;


    /**
     * The layout is built before refs are bound. Any exception is only printed, and the panel is
     * left as far as it got.
     */
    public CubeSourcePanel() {
        try {
            jbInit();
            edfBind();
            o3Helper = null;
            miView = null;
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A label and its control share a key, so the label text and the bound value come from the
     * same model node. Buttons get refs of their own.
     */
    void edfBind() {
				
	final String 	KEY_NAME="name",
					KEY_VIEW="cubeURL",
					KEY_DIMENSIONS="dimensions.dimension",
					KEY_MEASURES="measures.measure";
	
	final String	KEY_OPEN="openCubeButton",
					KEY_GOTOVIEW="goToViewButton",
					KEY_CAPTUREVIEW="captureViewButton";
        
					
        
        //Nombre
        lblName.setRef(KEY_NAME);
        txtName.setRef(KEY_NAME);
        //URL
        lblURLView.setRef(KEY_VIEW);
        txtUrlView.setRef(KEY_VIEW);
        //Dimensions
        lblDimension.setRef(KEY_DIMENSIONS);
        tblDimensions.setRef(KEY_DIMENSIONS);
        
        btnOpen.setRef(KEY_OPEN);
        btnCaptureView.setRef(KEY_CAPTUREVIEW);
        btnGoToView.setRef(KEY_GOTOVIEW);
       
         //pos 0
        tblDimensions.setColumnsRef(
                    new String[] {
                    "mapping",
                    "name",
                    });            
		tblDimensions.setColumnKeys(
			new String[] { 	
                "cubeDimensionMapping.label",
                "cubeDimensionName.label"
        	});
		tblDimensions.setColumnNames(
			new String[] {
				"Mapping", 
				"Name"
				});

		tblDimensions.setColumnWidths(new String[] {"100","100"});
                
				
		tblDimensions.setShowLabels(new boolean[] {true,true});

		tblDimensions.setEditorClasses(	new String[] {
               	"com.dorvaza.edf.tech.jeff.ui.text.XTextField",
               	"com.dorvaza.edf.tech.jeff.ui.combo.XComboBox"
				});

        //Measures
        lblMeasures.setRef(KEY_MEASURES);
        tblMeasures.setRef(KEY_MEASURES);
        

        //pos 0
         tblMeasures.setColumnsRef(
                    new String[] {
                    "mapping",
                    "name",
                    });     
		tblMeasures.setColumnKeys(
			new String[] { 	
                "cubeMeasureMapping.label",
                "cubeMeasureName.label"
        	});
		tblMeasures.setColumnNames(
			new String[] {
				"Mapping",
				"Name"
				});

		tblMeasures.setColumnWidths(new String[] {"100","100"});

		tblMeasures.setShowLabels(new boolean[] {true,true});

		tblMeasures.setEditorClasses(	new String[] {
								"com.dorvaza.edf.tech.jeff.ui.text.XTextField",
								"com.dorvaza.edf.tech.jeff.ui.combo.XComboBox"
							});
        
        
    }

    /**
     * Wires the three buttons and lays out seven rows: URL label, URL field with open button,
     * dimension label, dimension table, measure label, measure table, and a right-aligned button
     * row.
     */
    void jbInit() throws Exception {
        this.setLayout(gridBagLayout1);
        this.setBorder(new EmptyBorder(5, 5, 5, 5));
        
                btnOpen.addActionListener(new ActionListener() {
                                            public void actionPerformed(ActionEvent e) {
                                                actionOpenCube();
                                            }
                                        });
                
                btnCaptureView.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                    	actionCaptureView();
                    }
	            });
                
                btnGoToView.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	            	actionGoToView();
	            }
	        });
                
                // Both buttons start disabled. Later their state is driven through the control
                // model's skip flag by the bind and cube callbacks.
                btnCaptureView.setEnabled(false);
                btnGoToView.setEnabled(false);
                
                /*
				 * Se usa el tamaño del botón de apertura para dimensionar la URL de la vista
				 */
                Dimension d=btnOpen.getPreferredSize();
                txtUrlView.setPreferredSize(d);
                txtUrlView.setMinimumSize(d);
                txtUrlView.setMaximumSize(d);
                txtUrlView.setBorder(BorderFactory.createEtchedBorder());
                
                  //URL de la Vista
		add(lblURLView,
              new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		add(txtUrlView,
              new GridBagConstraints(0, 1, 1, 1, 1.0, 0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 4), 0, 0));
		add(btnOpen,
              new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 4, 0, 0), 0, 0));
                
                
                
                /*
                 * Tabla de dimensiones
                 */
                add(lblDimension,  
              new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 0, 0, 0), 0, 0));
                // Both tables span the two columns and have equal vertical weight, so extra height
                // is split evenly between them.
                add(tblDimensions,  
             new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0
           ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
                
                /*
                 * Tabla de Measures
                 */
                add(lblMeasures,  
              new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 0, 0, 0), 0, 0));
		add(tblMeasures,  
              new GridBagConstraints(0, 5, 2, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
                
                /*
                 * Botones de captura y viewer
                 */
                JPanel panelButtons=new JPanel();
                panelButtons.setLayout(new GridBagLayout());
                panelButtons.add(btnCaptureView,  
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                  ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 4), 0, 0));
                panelButtons.add(btnGoToView,  
                        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 4, 0, 0), 0, 0));
                add(panelButtons,  
                        new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0
                      ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
                
    }
    
    /**
     * Commits any cell edit in progress in both tables. Each button action calls it first, and the
     * parent editor calls it on every tab change.
     */
    public void stopEditing() {
        tblDimensions.stopCellEditing();
        tblMeasures.stopCellEditing();
    }
    
    /**
     * Counts the siblings before n that are named group, indicator or cube, giving n's position
     * among such siblings. For example, siblings group, text, cube, n give 2. If n is not found
     * among its parent's children, the total count of such siblings is returned. n must have a
     * parent.
     */
    private int findChildIndex(Node n) {
	    Node parent = n.getParentNode();
	    int index = 0;
	    Node ch = parent.getFirstChild();
	    while (ch != null) {
		    if (ch.equals(n))
		        break;
		    if (checkNodeName(ch.getNodeName()))
		        index++;
		    ch = ch.getNextSibling();
	    }
	    return index;
	}
	
	/**
	 * A case-sensitive match against exactly three element names. A null name, as from some DOM
	 * node types, counts as no match.
	 */
	private boolean checkNodeName(String nodeName) {
		if (nodeName == null) {
		    return false;
		} else if (	nodeName.equals("group") ||
		    		nodeName.equals("indicator") ||
		    		nodeName.equals("cube")) {
		        return true;
		    } else {
		        return false;
		    }
	}
        
    /*
     * O3
     */
    
    private void actionOpenCube() {
    	// The helper and listener are ensured before opening. The outcome is reported through
    	// o3Listener.cubeOpened, not a return value.
    	stopEditing();
        ensureO3Helper();
        ensureO3Listener();
        o3Helper.openCube(o3Listener);
	}
    
    private void actionGoToView() {        
        stopEditing();
        ensureO3Helper();
        ensureO3Listener();
        
        String viewLocation = (String) txtUrlView.getXControlModel().getValue();
        
        // OK_OPTION and YES_OPTION are both 0. Outside mode 1, or when a view is already in
        // memory, navigation therefore goes ahead without asking.
        int answer = JOptionPane.OK_OPTION;
        try {
	        // Only in mode 1 is a stored view looked up. That needs an IStore session for the
	        // instance recorded as the view model's initial.instance user property.
	        if (new Integer(task.getTaskArgument("mode")).intValue() == 1) {
		        String iStoreInstance = (String) ((JeffTaskContext) task.getContextProperty("jeffTask"))
		        								.getViewModel().getUserProperty("initial.instance");	
	
			    IStoreSession iSession = IStoreUtilities.ensureIStoreResolver(
	                    		task.getSessionContext()).getIStoreSession(
	                            iStoreInstance,
	                            BSIStoreResolver.DEF_URI,
	                            (GProgramFrame) AppUtilities.getProgramFrame(this),
	                            task.getSessionContext().getApplicationContext().getContext());
			      
		        	// Three cases. If no view is in memory but one is stored, it is loaded and
		        	// navigation follows. If there is no view anywhere, the user is asked and only
		        	// Yes navigates. If a view is already in memory, navigation goes straight
		        	// ahead.
		        	if ((o3Helper.getView() == null) && (o3Helper.existsView(iSession))) {
			        	o3Helper.load(iSession);
			        } else if (o3Helper.getView() == null) {
			        	answer = JOptionPane.showConfirmDialog(this, i18n
			                      .getString("editor.CubeSourcePanel.viewNotCapturedYetMsg"), i18n
			                      .getString("editor.CubeSourcePanel.viewNotCapturedYetTitle"),
			                      JOptionPane.YES_NO_OPTION);            	
			        }
	        
	        }
	                  
	        if (answer == JOptionPane.YES_OPTION) {
	            o3Helper.gotoView(viewLocation, o3Listener);
	        }
        } catch (SourceException e1) {
            JOptionPane.showMessageDialog(this, i18n
                      .getString("editor.CubeSourcePanel.canNotLoadViewMsg"), i18n
                      .getString("editor.CubeSourcePanel.canNotLoadViewTitle"),
                      JOptionPane.ERROR_MESSAGE);
            Log.debug(e1);
    	} catch (IStoreException e1) {
    		JOptionPane.showMessageDialog(this, i18n
    		        .getString("editor.CubeSourcePanel.canNotGetIStoreSessionMsg"), i18n
    		        .getString("editor.CubeSourcePanel.canNotGetIStoreSessionTitle"),
    		        JOptionPane.ERROR_MESSAGE);
            Log.error("Can't go to view. Error: " + e1.getMessage());
        }
    }
    
    /**
     * Capture needs only the helper, not the listener. On failure, the exception message is
     * inserted into the localized dialog text.
     */
    private void actionCaptureView () {
        stopEditing();
        ensureO3Helper();
        try {
            o3Helper.captureView();
        } catch (SourceException e) {
            JOptionPane.showMessageDialog(this, i18n
                      .getString("editor.CubeSourcePanel.canNotCaptureViewMsg",e.getMessage()), i18n
                      .getString("editor.CubeSourcePanel.canNotCaptureViewTitle"),
                      JOptionPane.ERROR_MESSAGE);
            Log.debug("Error al caputrar la view:",e);
        }
    }
    
    /**
     * Climbs three levels up from the URL field's item to an item with a method child. The default
     * measures are loaded only when method/name is exactly GT. Without a task context it does
     * nothing.
     */
    private void actionRefresh() {
		if (task == null)
		    return;
		ModelItem mi = txtUrlView.getXControlModel().getFormControl().getModelItem();
		mi = mi.getParent().getParent().getParent();
		mi = mi.getChildbyName("method");
		if (mi == null) return;
		ModelItem child = mi.getChildbyName("name");
		if (child != null && child.getValue() != null &&
		        child.getTextValue().equals("GT")) {
		    loadMeasures();
		}
	}
    
    /**
     * Sets the first measure row's mapping to Value, then appends two measure rows and sets them
     * to Goal and Variance. This expects exactly one measure child beforehand, so the new rows
     * land at indexes 1 and 2.
     */
    private void loadMeasures() {
	    ModelItem mi = tblMeasures.getXControlModel().getFormControl().getModelItem();
	    ModelItem parenti = mi.getParent();
	    
	    (mi.getChildbyName("mapping")).setValue("Value");
	    parenti.addChild("measure");
	    (parenti.getChild(1)).getChildbyName("mapping").setValue("Goal");
	    parenti.addChild("measure");
	    (parenti.getChild(2)).getChildbyName("mapping").setValue("Variance");
	}
    
    /*****************************
	 * 
	 * Context
	 * 
	 ****************************/
	 
	public void setTaskContext(TaskContext task) {
	    // Only a null context releases state. Setting a new context keeps the current helper and
	    // miView.
	    this.task = task;
	    if (this.task == null) {
	        dispose();
	    }
	}
	private void dispose() {
	    o3Helper = null;
        o3Listener = null;
        miView = null;
	}
	
	/*****************************
	 * 
	 * O3
	 * 
	 ****************************/	

	private void ensureO3Helper() {
		// The helper is cached on the source item, so it outlives o3Helper being cleared. miView
		// must already be set by a bind callback.
		o3Helper = (O3SourceHelper) miView.getObject("source_helper");
        if (o3Helper != null) return;

        o3Helper = (O3SourceHelper) SourceHelperFactory.createSourceHelper(0, (GProgramFrame) AppUtilities.getProgramFrame(this) );
        // Cached on the source item first, then registered under source.<id> in the context of the
        // item two levels above the source.
        miView.setObject("source_helper",o3Helper);
        
        ModelItem mi = txtUrlView.getXControlModel().getFormControl().getModelItem();
        mi = mi.getParent();
        String sourceID = mi.getChildbyName("id").getTextValue();
        	Log.debug("TANGO: Source's ID: "+ sourceID);
        IndicatorEditorPanel.ensureIndicatorContext(mi.getParent().getParent())
        	.put("source."+sourceID,o3Helper);
        
        // An existing non-null viewURL wins and is passed to the helper. Otherwise the viewURL
        // child is created if absent and set to views/<id>; for id 42 that gives views/42, written
        // to both the model and the helper.
        mi = mi.getChildbyName("viewURL");
        if (mi != null && mi.getValue() != null) {
        		Log.debug("Set readed view location at: " + mi.getValue());
        	o3Helper.setViewLocation((String) mi.getValue());
        } else {
        	if (mi == null) {
        		txtUrlView.getXControlModel().getFormControl().getModelItem().getParent().addChild("viewURL");
        		mi = txtUrlView.getXControlModel().getFormControl().getModelItem().getParent().getChildbyName("viewURL");
        	}
        	String viewLocation = "views/" + sourceID;
        		Log.debug("Set view location at: "+viewLocation);
        	mi.setValue(viewLocation);
        	o3Helper.setViewLocation(viewLocation);
        }
	}
	
	/**
	 * Creates the listener on the first call only; later calls keep it.
	 */
	private void ensureO3Listener() {
        if (o3Listener != null) return;
        o3Listener = new OpeningListener(){
            public void cubeOpened(Object cube) {
                // A null cube means the open failed, and only an error dialog is shown. On
                // success, the helper's cube URL is written to the URL field's model item and both
                // buttons are re-evaluated; exceptions there are only logged.
                if (cube == null) {
                    Log.debug("cubeOpened with error");
                    JOptionPane.showMessageDialog(
							CubeSourcePanel.this,
                            i18n.getString("editor.CubeSourcePanel.canNotOpenCube"),
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                } else {
                    Log.debug("cubeOpened!!");
                    try {
                    	txtUrlView.getXControlModel().getFormControl().getModelItem().setValue(o3Helper.getCubeURL());
        
                        enableCaptureViewButton();
                        enableGoToViewButton();
                    } catch (Exception e) {
            			Log.debug(e);
                    }
                }
            }

            // Closing a cube re-evaluates only the capture button, which gets skipped once the
            // helper reports the cube closed.
            public void cubeClosed(Object cube) {
                try {
                    enableCaptureViewButton();
                } catch (Exception e) {
                    Log.debug("Error on cubeClosed",e);
                }
            }
        };
     }
	/**
	 * Reads through miView rather than the o3Helper field, so it still finds the cached helper
	 * after bindFinished cleared that field. It returns null before any bind.
	 */
	public O3SourceHelper getO3Helper() {
		return miView == null ? null : (O3SourceHelper) miView.getObject("source_helper");
	}
	
	/*****************************
	 * 
	 * For JeffBeans
	 * 
	 ****************************/
	
	public void rebindStarted() {
        //do nothing
    }
 
    /**
     * A rebind may attach a different source item, so miView is resolved again before the button
     * states are recomputed.
     */
    public void rebindFinished() {
        Log.debug("rebindFinished");		
		ensureMiView();
		enableCaptureViewButton();
        enableGoToViewButton();
    } 
    
    /**
     * Updates miView only when the URL field has a control model; otherwise the previous value
     * stays.
     */
    private void ensureMiView () {
        if (txtUrlView.getXControlModel() != null) {
            miView = txtUrlView.getXControlModel().getFormControl().getModelItem().getParent();
        }
    }
 
	public void bindStarted() {        
    }

	/**
	 * Clears the field so the next action reloads the helper cached on the newly bound source
	 * item, or creates one there.
	 */
	public void bindFinished() {
        ensureMiView();
        enableCaptureViewButton();
        enableGoToViewButton();
        o3Helper = null; 
    }
	    
    /**
     * Enables the goto view button 
     */
    private void enableGoToViewButton () {
	// The button is enabled exactly when the source has a viewURL that is neither null nor empty.
	// It is disabled through the model's skip flag rather than setEnabled.
	if (btnGoToView.getXControlModel() != null) {
	    ModelItem mi = 
		txtUrlView.getXControlModel().getFormControl().getModelItem();
	    mi = mi.getParent();
	    mi = mi.getChildbyName("viewURL");
	    boolean enableB = (mi != null && mi.getValue() != null && !mi.getValue().equals(""));

	        Log.debug(">>> btnGoToView enabled: " + enableB);
	    btnGoToView.getXControlModel().setSkip(!enableB);
	}
    }
    
    /**
     * Enabled only when a helper is cached on the source item and that helper reports its cube as
     * not closed.
     */
    private void enableCaptureViewButton () {
        if (btnCaptureView.getXControlModel() != null) {
            boolean enableB = (getO3Helper() == null)?
                false : !getO3Helper().isCubeClosed();
            Log.debug("### btnCaptureView enabled: " + enableB);
            btnCaptureView.getXControlModel().setSkip(!enableB);
        }
    }
}
