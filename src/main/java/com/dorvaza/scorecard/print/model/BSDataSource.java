/*
 * Flattens a scorecard tree into report rows and serves them through JasperReports' data source
 * interface. The constructor does all the work: it walks the TreeIterator once, records each
 * non-indicator node's state image under its label, and turns each indicator into one or more
 * 18-slot rows. A report then calls next and getFieldValue, which read those rows by a cursor and
 * a column index taken from the field name. Title, subtitle and column headers go into a separate
 * parameter map. Loading state images needs AWT and the "jasper.context" property.
 */
package com.dorvaza.scorecard.print.model;

import com.dorvaza.app.Context;
import com.dorvaza.scorecard.tree.TreeIterator;
import com.dorvaza.scorecard.tree.api.NodeData;
import com.dorvaza.scorecard.tree.impl.BasicStateObject;
import com.dorvaza.scorecard.tree.impl.DataConcept1Object;
import com.dorvaza.scorecard.tree.impl.DataConcept2Object;
import com.dorvaza.scorecard.tree.impl.IndicatorNodeData;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import dorvaza.wt.velocimeter.Velocimeter;
import dorvaza.wt.velocimeter.VelocimeterDataModel;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Jasper data source of BalanceScorecard information 
 * 
 */
public class BSDataSource implements JRDataSource {
	
	/**
	 * Cursor into labels; -1 means before the first row, so the first next() lands on row 0.
	 */
	private int row;
	/**
	 * Number of rows built, which equals labels.length once the constructor has finished.
	 */
	private int rowCount;
	/**
	 * Row data; each row is an Object[18] whose slots are addressed by the N in a "ColumnN" field
	 * name.
	 */
	private Object[][] labels;
	/**
	 * Report parameters: Title, Subtitle and, for detailed output, the Columna1..Columna7 headers.
	 */
	private HashMap parameters=new HashMap();

    /**
     * Constructor
     *
     * @param treeIterator
     * @param id
     * @param isDetailed
     * @param showStateIcon
     */        
    public BSDataSource(TreeIterator treeIterator, int id, boolean isDetailed, boolean showStateIcon) {		
        // The root's label becomes the title regardless of which nodes the iterator returns.
        parameters.put("Title",treeIterator.getRoot().getLabel());
        boolean ejecutado=false;
        // The subtitle joins the iterator's path with a space after each element, so a path of
        // {"A","B"} gives "A B ".
        String[] path=treeIterator.getPath();
        String subtitle=new String();
        for(int i=0;i<path.length;i++)
            subtitle+=path[i]+" ";
        parameters.put("Subtitle",subtitle);        
		rowCount=0;
		ArrayList rowsData=new ArrayList(30); 
        // Maps a non-indicator node label to its state image, later copied into rows of indicators
        // whose path contains that label.
        HashMap levels=new HashMap();         
        NodeData node;
        String[] pathNode;
        // The loop ends at the first null from the iterator, so nodes are handled in the
        // iterator's order.
        while((node=(NodeData)treeIterator.next())!=null) {
            // Indicator nodes produce rows. Every other node only records its state image under its
            // label, so indicators listed later can look up their ancestors' states.
            if (node.getType()==NodeData.INDICATOR_TYPE) {
                // Detailed mode emits a row per data entry for the given id; otherwise each
                // indicator gives exactly one row.
                if (isDetailed) {
                    Iterator concept2DataIterator=((IndicatorNodeData)node).getDataIterator(id);
                    String concept2;
                    //Column headers are taken from the first detailed indicator
                    if (!ejecutado) {
                        // The flag keeps later indicators from overwriting the headers with their
                        // own concept1 names.
                        ejecutado=true;
                        parameters.put("Columna1","Status");					
                        parameters.put("Columna2",((IndicatorNodeData)node).getConcept1Name());					
                        parameters.put("Columna3","Value");						
                        parameters.put("Columna4","Goal"); 						
                        parameters.put("Columna5","Tolerance");
                        // Columna7 is labelled Goal Radius and Columna6 Tolerance Radius.
                        parameters.put("Columna7","Goal Radius");
                        parameters.put("Columna6","Tolerance Radius");
                    }                        
                	while(concept2DataIterator.hasNext()) {                    
                        pathNode=node.getPathNode();
                		DataConcept2Object dataConcept2=(DataConcept2Object)concept2DataIterator.next();
                		Iterator concept1DataIterator=dataConcept2.getIterator();                        
                		if (!concept1DataIterator.hasNext()) { //Only the Concept2 data
                			// Slots 0 to length-1 hold the path names and slots 11 onward the
                			// matching ancestor state images; a label not found in levels leaves
                			// null.
                			Object[] currentRow=new Object[18];
                            for (int i=0;i<pathNode.length;i++) {
                                currentRow[i]=pathNode[i];  
                                currentRow[i+11] = levels.get(pathNode[i]);
                            }
                	        // Written after the loop, so it replaces the level image at the same
                	        // slot: for a path of length 3, names fill 0 to 2, level images 11 to
                	        // 13, and slot 13 then gets this node's state.
                	        currentRow[pathNode.length+10]=getImageState(((BasicStateObject)node.getState()).getState(),showStateIcon);    
                			concept2=((IndicatorNodeData)node).getConcept2Name();
                            currentRow[5]=concept2+" "+dataConcept2.getKey();                            
                            rowsData.add(currentRow);
                			rowCount++;
                		}
                		else {
                			while(concept1DataIterator.hasNext()) {
                				Object[] currentRow=new Object[18];
                                for (int i=0;i<pathNode.length;i++) {
                                    currentRow[i]=pathNode[i];
                                   currentRow[i+11] = levels.get(pathNode[i]);

                                }
                	            currentRow[pathNode.length+10]=getImageState(((BasicStateObject)node.getState()).getState(),showStateIcon);
                                for(int i=pathNode.length+1; i<5;i++) {
                                    currentRow[i]=null;
                                }
                				// The indicator's output format is applied to every numeric slot
                				// of this row.
                				DecimalFormat decimalFormat=new DecimalFormat(((IndicatorNodeData)node).getOutputFormat());                                 
                				concept2=((IndicatorNodeData)node).getConcept2Name();
                                currentRow[5]=concept2+" "+dataConcept2.getKey();
                				DataConcept1Object dataConcept1Object=(DataConcept1Object)concept1DataIterator.next();
                                currentRow[6] = dataConcept1Object.getKey();
                				// A null value leaves slot 7 empty, while goal and the tolerance
                				// figures are formatted without a null check.
                				if (dataConcept1Object.getValue()!=null) {
                                    currentRow[7] = decimalFormat.format(dataConcept1Object.getValue().doubleValue());
                                }                                
                                currentRow[8] = decimalFormat.format(dataConcept1Object.getGoalValue().doubleValue());                                                              
                                // For method "GT" slot 9 holds the tolerance value; any other
                                // method puts the goal radius in slot 9 and the tolerance radius
                                // in slot 17.
                                if(((IndicatorNodeData)node).getMethodName().equals("GT"))
                                    currentRow[9] = decimalFormat.format(dataConcept1Object.getToleranceValue().doubleValue());                                                                                                                                                 												                                
                                else {
                                        	currentRow[9] = decimalFormat.format(dataConcept1Object.getGoalRadius().doubleValue());
                                        	currentRow[17] = decimalFormat.format(dataConcept1Object.getToleranceRadius().doubleValue());
                                         } 
                                // Semaphore indicators get the entry's own state light in slot 16;
                                // every other visualization gets a gauge image in slot 10 instead.
                                if(((IndicatorNodeData)node).getVisualization().equals("Semaphore"))
								    currentRow[16] = getImageState(((BasicStateObject)dataConcept1Object.getState()).getState(),showStateIcon);
                                else{
									Velocimeter vel= createVelocimeter((IndicatorNodeData)node, dataConcept1Object);
									// The gauge is painted at scale 0.3 onto a 45 by 28 pixel RGB
									// image.
									BufferedImage img= new BufferedImage(45,28,BufferedImage.TYPE_INT_RGB);
                                    vel.setScale(0.3);
                                    vel.paintComponent(img.getGraphics());
                                    currentRow[10]=img;
                                }
                			    rowsData.add(currentRow);
                				rowCount++;
                		    } 
                        }                                                
                    }                    
                }
                else {
                    // Summary row: path names, ancestor images and the indicator's own state, with
                    // no figures in slots 5 to 9.
                    pathNode=node.getPathNode();
                    Object[] currentRow=new Object[18];
                    for (int i=0;i<pathNode.length;i++) {
                        currentRow[i]=pathNode[i];
                        currentRow[i+11] = levels.get(pathNode[i]);

                    }                            
                    currentRow[pathNode.length+10]=getImageState(((BasicStateObject)node.getState()).getState(),showStateIcon);
                    for(int i=pathNode.length+1; i<5;i++) {
                        currentRow[i]=null;
                    }
                    rowsData.add(currentRow);						
                    rowCount++;                                
                }                   
            }
            else {
                // Only the first node with a given label stores its image, so a later node with
                // the same label never changes it.
                if(!levels.containsKey(node.getLabel())) {
            		Image state=getImageState(((BasicStateObject)node.getState()).getState(),showStateIcon);
                    levels.put(node.getLabel(), state);
                }   
            }            
        }
        // The cursor starts before the first row, matching restart().
        labels=(Object[][])rowsData.toArray(new Object[0][0]);
        row=-1;

	}

    /**
     * Gets an image of a state
     *
     * @param state
     * @param showStateIcon
     * @return Image
     */
    private Image getImageState(int state, boolean showStateIcon) {

        Image image;

        // State 0 maps to red and 1 to yellow; any other value, including negatives, maps to
        // green. showStateIcon picks the status-icon file over the light file.
        switch(state) {
            case 0:
                image=showStateIcon ?
                    Toolkit.getDefaultToolkit().createImage(Context.getProperty("jasper.context")+"/StatusIconRed_1.gif") :
                        Toolkit.getDefaultToolkit().createImage(Context.getProperty("jasper.context")+"/Light_Red_1.gif");
                        break;
            case 1:
                image=showStateIcon ?
                    Toolkit.getDefaultToolkit().createImage(Context.getProperty("jasper.context")+"/StatusIconYellow_1.gif")
                    :
                    Toolkit.getDefaultToolkit().createImage(Context.getProperty("jasper.context")+"/Light_Yellow_1.gif");
                    break;
            default:
                image=showStateIcon ?
                    Toolkit.getDefaultToolkit().createImage(Context.getProperty("jasper.context")+"/StatusIconGreen_1.gif")
                    :
                    Toolkit.getDefaultToolkit().createImage(Context.getProperty("jasper.context")+"/Light_Green_1.gif");
                    break;
        }
        // Toolkit.createImage loads asynchronously, so this waits until the image has loaded
        // before returning; a failed wait is printed and the image is still returned.
        MediaTracker t=new MediaTracker(new Panel());
        t.addImage(image,0);
        try {
            t.waitForID(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Builds the gauge for one data entry, copying only the value, goal radius, tolerance and goal
     * that are non-null into the model.
     */
    private Velocimeter createVelocimeter(IndicatorNodeData indicatorNodeData, DataConcept1Object dataConcept1Object){
		VelocimeterDataModel velocimeterDataModel = new VelocimeterDataModel();
		
        if (dataConcept1Object.getValue()!=null)
			velocimeterDataModel.setValue(dataConcept1Object.getValue().floatValue());
		if (dataConcept1Object.getGoalRadius()!=null)
			velocimeterDataModel.setGoalRadius(dataConcept1Object.getGoalRadius().floatValue());
		// Method 0 is used for "GT" with the tolerance value as margin; any other method uses 1
		// with the tolerance radius as margin.
		if(indicatorNodeData.getMethodName().equals("GT")){
			velocimeterDataModel.setMethod(0);
			if (dataConcept1Object.getToleranceValue()!=null)
				velocimeterDataModel.setMargin(dataConcept1Object.getToleranceValue().floatValue());                                                                 
		}
		else{
			velocimeterDataModel.setMethod(1);  
		    velocimeterDataModel.setMargin(dataConcept1Object.getToleranceRadius().floatValue());
		}
		velocimeterDataModel.setOperation("min");
		if(dataConcept1Object.getGoalValue()!=null)
			velocimeterDataModel.setObjective(dataConcept1Object.getGoalValue().floatValue());  
		velocimeterDataModel.setToleranceAsPercentage(indicatorNodeData.getToleranceAsPercentage());
		velocimeterDataModel.setGoalRadiusAsPercentage(indicatorNodeData.getGoalRadiusAsPercentage());		
        velocimeterDataModel.setOperation(indicatorNodeData.getOperation());
		return new Velocimeter(velocimeterDataModel);
	}

    /**
     * Method to reset getting data sequentially
     */
	public void restart()
	{
		row=-1;
	}

    /**
     * Tells whether there is more data to be read
     *
     * @return boolean
     */
	public boolean next()
	{
		// Advances before testing, so with rowCount 0 the first call returns false, and after the
		// last row the cursor stays past the end.
		row++;
		return row<rowCount;
	}

    /**
     * Gets the value of a field
     *
     * @param field
     * @return Object
     * @throws JRException
     */
	public Object getFieldValue(JRField field) throws JRException
	{
		// Reads the row at the cursor, so next() must have returned true first; e.g. field
		// "Column7" reads the formatted value.
		int column=getColumn(field.getName());
		return labels[row][column];
	}

    /**
     * Gets column
     *
     * @param columnName
     * @return int
     */
	private int getColumn(String columnName)
	{		
		int column=-1;		 		    
        // Strips the first "Column" and parses the rest, so "Column16" gives 16; a name without a
        // number throws NumberFormatException.
        String columnIdent=columnName.replaceFirst("Column","");
        column=Integer.parseInt(columnIdent);
		return column;
	}
	
	public HashMap getParameters()
	{
		// Returns the map itself, so changes by the caller are seen by later calls.
		return parameters;
	}
	
}
