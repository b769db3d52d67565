/*
 * Swing panel where the user picks which elements of the first dimension on axis 0 and on axis 1
 * belong to a scope, and which reports the member path of every dimension. The dimension model
 * supplies the axis dimensions, their names and their elements. The analysis model supplies the
 * dimension count and the members. buildUI needs both models set. loadListAndTableData refills the
 * labels and lists and then refreshes the embedded ActionRulesPanel. setAxisScopes restores a
 * saved selection, while getAxisScope and getDimensionsScope read the current one back.
 */
package dorvaza.o3.browser;

import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.rules.AxisScope;
import dorvaza.o3.rules.DimensionScope;
import dorvaza.o3.schema.Member;
import dorvaza.util.I18N;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class CheckRulesPanel extends JPanel{
    /**
     * Shared localized strings from DialogsConstants, used for the three border titles and both
     * select-all buttons.
     */
    protected static final I18N resources = DialogsConstants.resources;

    /**
     * Dimension indices on each axis as last read by loadListAndTableData; only element 0 is ever
     * used, and any method that indexes it needs that axis to have at least one dimension.
     */
    int[] axis0Dimensions;
    int[] axis1Dimensions;
    /**
     * Set from the analysis metadata in buildUI and setCubeAnalisisModel; the member at this
     * index, one past the last dimension index, is the one shown in the member label.
     */
    int dimensionsCount;
    
    private DimensionModel dimensionModel;
    private CubeAnalisisModel cubeAnalisisModel;
    
    private JLabel dimension1Label;
    private JLabel dimension2Label;
    private JLabel memberLabel;
    private ActionRulesPanel actionRulesPanel;
    private JList axis0List;
    private JList axis1List;
    
    /** Creates the panel for the given dimension and analysis models */
    public CheckRulesPanel( DimensionModel dimModel,
                            CubeAnalisisModel analisisModel ) {
        // The lists and the member label are created before buildUI because buildUI lays them out
        // and sets the label text; any exception from buildUI is only printed, so the panel can be
        // left partly built.
        try{
            this.dimensionModel = dimModel;
            this.cubeAnalisisModel = analisisModel;
            
            axis0List = new JList();
            axis1List = new JList();
            
            axis0List.setBackground(Color.white);
            axis1List.setBackground(Color.white);
            
            memberLabel = new JLabel();
           
            buildUI();
        }
        catch( Exception e ){
            e.printStackTrace();
        }
    }
    
    /**
     * Swaps the analysis model and shows the description of its member at index dimensionsCount;
     * the lists are not reloaded here.
     */
    public void setCubeAnalisisModel(CubeAnalisisModel cubeAnalisisModel){
        this.cubeAnalisisModel = cubeAnalisisModel;
        dimensionsCount = cubeAnalisisModel.getMetadata().getDimensionsCount();
        
        Member member = cubeAnalisisModel.getMember(dimensionsCount);
        memberLabel.setText(member.getDescription());
    }
    
    /**
     * The model goes to the action panel before the reload, because loadListAndTableData ends by
     * calling setData on that panel.
     */
    public void setDimensionModel( DimensionModel model ){
        this.dimensionModel = model;
        
        if(actionRulesPanel != null)
            actionRulesPanel.setDimensionModel(model);
        
        loadListAndTableData();   
    }    
    
    /**
     * Reads the dimension count and the member label from cubeAnalisisModel and fills the lists
     * from dimensionModel, so both must be set before it runs.
     */
    void buildUI() throws Exception{
        GridBagLayout gridBagLayout = new GridBagLayout();
        
        this.setLayout(gridBagLayout);
        
        TitledBorder tileBorder1 = new TitledBorder(resources.getString( 
                                                    "CheckRules.tilePanel1" ));
        TitledBorder tileBorder2 = new TitledBorder(resources.getString( 
                                                    "CheckRules.tilePanel2" ));
        TitledBorder tileBorder3 = new TitledBorder(resources.getString( 
                                                    "CheckRules.tilePanel3" ));
        
        JButton selectAllAxis0 = new JButton();
        JButton selectAllAxis1 = new JButton();
        Insets margin = new Insets(5,0,6,0);
        selectAllAxis0.setMargin(margin);
        selectAllAxis1.setMargin(margin);
        
        JPanel memberPanel = new JPanel();

        JPanel panelCenter1 = new JPanel();
        JPanel panelRight = new JPanel();
        JScrollPane scrollPane1 = new JScrollPane();
        JScrollPane scrollPane2 = new JScrollPane();
        dimension1Label = new JLabel();
        dimension2Label = new JLabel();
        
        // Must be read before the member label below, which shows the member at this index.
        dimensionsCount = cubeAnalisisModel.getMetadata().getDimensionsCount();
        
        // Must exist before loadListAndTableData runs at the end, since that method calls its
        // setData.
        actionRulesPanel = new ActionRulesPanel(dimensionModel, this);
        
        Font fontBorder = new Font("Dialog", Font.BOLD, 12);
        tileBorder1.setTitleFont(fontBorder);
        tileBorder2.setTitleFont(fontBorder);
        tileBorder3.setTitleFont(fontBorder);
        
        selectAllAxis0.setText(resources.getString("selectAll"));
        selectAllAxis0.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectAllAxis0(e);
            }
        });
        selectAllAxis1.setText(resources.getString("selectAll"));
        selectAllAxis1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectAllAxis1(e);
            }
        });        

        memberLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        Member member = cubeAnalisisModel.getMember(dimensionsCount);
        memberLabel.setText(member.getName());
        memberLabel.setHorizontalAlignment(SwingConstants.CENTER);
        memberPanel.setPreferredSize(new Dimension(300,50));
        memberPanel.setBorder(tileBorder3);
        memberPanel.setMinimumSize(new Dimension(300,50));

        panelRight.setLayout(gridBagLayout);
        panelCenter1.setLayout(gridBagLayout);
        panelCenter1.setPreferredSize(new Dimension(300,200));
        panelCenter1.setBorder(tileBorder1);
        panelCenter1.setMinimumSize(new Dimension(300,200));
        
        // Placeholder texts; loadListAndTableData replaces each one with a dimension name only
        // when that axis has at least one dimension.
        dimension1Label.setText("dim1");
        dimension2Label.setText("dim2");
        dimension1Label.setRequestFocusEnabled(false);
        dimension2Label.setRequestFocusEnabled(false);
        Dimension dimen = new Dimension(110,129);
        scrollPane1.setMaximumSize(dimen);
        scrollPane1.setPreferredSize(dimen);
        scrollPane1.setMinimumSize(dimen);
        scrollPane2.setMaximumSize(dimen);
        scrollPane2.setPreferredSize(dimen);
        scrollPane2.setMinimumSize(dimen);
        // Outer grid: the selection lists go in row 0, the member panel in row 1 and the action
        // rules panel in row 2, spanning two columns.
        this.add(panelCenter1, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(5, 5, 0, 5), 0, 0));
        // Inside panelCenter1, column 0 holds the axis 0 label, list and button (dimension2Label,
        // axis0List), and column 1 holds the axis 1 ones (dimension1Label, axis1List), so the
        // label numbers run opposite to the axis numbers.
        panelCenter1.add(dimension1Label, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        panelCenter1.add(dimension2Label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        panelCenter1.add(scrollPane1, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
        scrollPane1.getViewport().add(axis1List, null);
        panelCenter1.add(scrollPane2, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
        scrollPane2.getViewport().add(axis0List, null);
        panelCenter1.add(selectAllAxis0, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        panelCenter1.add(selectAllAxis1, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        this.add(panelRight, new GridBagConstraints(1, 2, 2, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        panelRight.add(actionRulesPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0,0));
        this.add(memberPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 5, 0, 5), 0, 0));
        memberPanel.add(memberLabel, null);
        
        // setAxisScopes(null) reloads once more and then selects every row of both lists, so a new
        // panel starts with all elements in scope.
        loadListAndTableData();
        setAxisScopes(null);
    }
    
    /* load the axis dimensions from the dimensionModel into the labels and lists */
    public void loadListAndTableData(){
        // Each label reads element 0 of its array only when the axis has dimensions.
        axis0Dimensions = dimensionModel.getAxisDimensions(0);
        axis1Dimensions = dimensionModel.getAxisDimensions(1);
        
        // An axis with no dimensions leaves its label and list as they were.
        if( axis0Dimensions.length > 0 ){
            dimension2Label.setText( 
                dimensionModel.getDimensionName(axis0Dimensions[0]) );
            String[] elements = 
                dimensionModel.getDimensionElements(axis0Dimensions[0]);

                axis0List.setListData(elements);
        }
        if( axis1Dimensions.length > 0 ){
            dimension1Label.setText( 
                dimensionModel.getDimensionName(axis1Dimensions[0]) );
            String[] elements =
                dimensionModel.getDimensionElements(axis1Dimensions[0]);

                axis1List.setListData(elements);
        }
        
        // The action panel is refreshed on every reload, even when both axes are empty.
        actionRulesPanel.setData();
    }
    
    /**
     * Builds dimensionsCount + 1 scopes, where entry i holds the names along the path that getPath
     * returns for member i. Example: with 3 dimensions, scopes 0 to 3 are built, and the last one
     * is for the member shown in the member label.
     */
    public DimensionScope[] getDimensionsScope(){
        DimensionScope[] dimScope = new DimensionScope[dimensionsCount + 1];

        for(int i = 0; i < dimensionsCount + 1; i++ ){
            Member member = cubeAnalisisModel.getMember(i);
            Member[] path = cubeAnalisisModel.getPath(i, member);
            String[] elements = new String[path.length];
            
            for( int j = 0; j < path.length; j++ )
                elements[j] = path[j].getName();
            
            dimScope[i] = new DimensionScope(i, elements);
        }
        
        return dimScope;
    }

    /**
     * Any axis other than 0 is treated as axis 1. Selected row indices are mapped back to element
     * names fetched again from the dimension model, so the list contents must still match that
     * model. Example: elements {"A","B","C"} with rows {0,2} selected give a scope with values
     * {"A","C"} on that axis's first dimension.
     */
    public AxisScope getAxisScope( int axis ){
        String[] elements;
        String[] elementsScope;
        int[] selectedIndices;
        
        if(axis == 0)
            elements = dimensionModel.getDimensionElements( axis0Dimensions[0] );
        else
            elements = dimensionModel.getDimensionElements( axis1Dimensions[0] );
        
        if(axis == 0)
            selectedIndices = axis0List.getSelectedIndices();
        else
            selectedIndices = axis1List.getSelectedIndices();
        
        int selLength = selectedIndices.length;
        elementsScope = new String[selLength];

        for( int j = 0; j < selLength; j++ )
            elementsScope[j] = elements[selectedIndices[j]];

        if(axis == 0)
            return new AxisScope(axis0Dimensions[0], elementsScope);
        else
            return new AxisScope(axis1Dimensions[0], elementsScope);
    } 
    
    /**
     * Null or empty input selects every row. Otherwise scopes[0] and scopes[1] are applied only
     * when their dimensions equal the first dimensions on axis 0 and axis 1; any other input
     * changes nothing.
     */
    public void setAxisScopes( AxisScope[] scopes ){
        if( scopes == null || scopes.length <= 0){
            loadListAndTableData();
            
            axis0List.setSelectionInterval(0, axis0List.getModel().getSize()-1);
            axis1List.setSelectionInterval(0, axis1List.getModel().getSize()-1);
        }
        else{        
            // The comparison uses the arrays from the previous load, before loadListAndTableData
            // refreshes them, and it needs at least two scopes.
            if( scopes[0].getDimension() == axis0Dimensions[0]
                    && scopes[1].getDimension() == axis1Dimensions[0] ){
                loadListAndTableData();

                String[] elements0 = 
                    dimensionModel.getDimensionElements(axis0Dimensions[0]);
                
                String[] elements1 =
                    dimensionModel.getDimensionElements(axis1Dimensions[0]);
                    
                String[] values0 = scopes[0].getValues();
                String[] values1 = scopes[1].getValues();
                
                // Each call replaces whatever was selected before in that list.
                axis0List.setSelectedIndices( findIndices(elements0, values0) );
                axis1List.setSelectedIndices( findIndices(elements1, values1) );
            }
        }
    }
    
    /**
     * Gives, for each value, its position in elements. A value that is not found gets -1,
     * so no row is selected for it.
     */
    private int[] findIndices(String[] elements, String[] values){
        int lengthElements = elements.length;
        int lengthValues = values.length;
        
        int[] indices = new int[values.length];
        Arrays.fill(indices, -1);
        
        // The break keeps the first match, so elements {"A","B","A"} with values {"A","X"} give
        // {0, -1}.
        for( int i = 0; i < lengthValues; i++ )
            for( int j = 0; j < lengthElements; j++ )
                if( elements[j].equals(values[i]))
                {
                    indices[i] = j;
                    break;
                }
        
        return indices;
    }

    /**
     * Returns the label text: the name of the first axis 1 dimension as last loaded, or the
     * placeholder if none was ever loaded.
     */
    public String getDimension1(){
        return dimension1Label.getText();
    }
    /**
     * Returns the name of the first axis 0 dimension as last loaded, or the placeholder if none
     * was ever loaded.
     */
    public String getDimension2(){
        return dimension2Label.getText();
    }
    
    public CubeAnalisisModel getCubeAnalisisModel(){
        return this.cubeAnalisisModel;
    }
    
    // eventos
    void selectAllAxis0(ActionEvent event) {
        // The end of the range comes from the dimension's current element count, not from the
        // list's size; the event is not used.
        String elements[] = 
            dimensionModel.getDimensionElements( axis0Dimensions[0] ); 

            axis0List.setSelectionInterval(0, elements.length - 1);
    }
    void selectAllAxis1(ActionEvent event) {
        // Same as the axis 0 handler, applied to the axis 1 list.
        String elements[] = 
            dimensionModel.getDimensionElements( axis1Dimensions[0] ); 
            
            axis1List.setSelectionInterval(0, elements.length - 1);
    }
}
