package com.dorvaza.o3.portal.impl;

import com.dorvaza.o3.portal.api.O3PortalChartModel;
import com.dorvaza.o3.portal.api.O3PortalException;
import com.dorvaza.web.image.ImageRepository;
import com.dorvaza.web.image.InvalidImageSourceException;
import com.dorvaza.web.image.api.ImageActionListener;

import dorvaza.chart.ChartCustomization;
import dorvaza.chart.ChartDef;
import dorvaza.chart.ChartView;
import dorvaza.chart.ChartViewCustomized;
import dorvaza.chart.web.ChartImageProvider;
import dorvaza.o3.browser.CubeChartModel;
import dorvaza.o3.browser.CubeViewModel;

/**
 * Bridges a cube view to a chart image kept in the session's image repository. The generated image
 * id is cached until close() is called.
 */
public class ChartModelImpl implements O3PortalChartModel, ImageActionListener {
	private CubeViewModel cubeViewModel;
	private O3PortalSessionImpl session;
	
	//Token assigned to the image
	private String imageId;
	private ChartImageProvider chartImageProvider;
	
	
	/**Constructors and initializing methods*/
	
	public ChartModelImpl(O3PortalSessionImpl session, CubeViewModel cubeViewModel) {
		this.cubeViewModel = cubeViewModel;
		this.session = session;
	}
	
	/** Returns an image representation of the cube view associated with this model. 
	 * The returned String is the token or Id assigned to this image, which should be used to 
	 * recover the image data from the associated ImageRepository
	 *  
	 * @throws O3PortalException
	 */
	public String generateChartImage() throws O3PortalException {
		// Repeated calls return the same token without re-adding the image, even after chart
		// settings change.
		if(imageId != null) {
			return this.imageId;
		}
		
		//Search for the ImageRepository associated to the session
    	ImageRepository imgRepository = session.getImageRepository();
		if(imgRepository == null) {
			throw new O3PortalException ("ImageRepository not found in session");
		}
		
		//Search for the cache managed by the ImageRepository
		chartImageProvider = (ChartImageProvider)imgRepository.getImageProvider("chart");
		if(chartImageProvider == null) {
			throw new O3PortalException ("ChartImageProvider not found with name \"" + "chart" + "\" on the ImageRepository");
		}
		
		//Obtain the ChartView in order to generate the ImageToken
		ChartView pChartView = this.resolveChartView();
		
		//Ask the image cache to store the chart image and return the token associated with this image
		this.imageId = chartImageProvider.addImage(pChartView, this);
		
		session.getLog().debug("ChartModel: imageId assigned: " + this.imageId);
		
		return this.imageId;
	}
	
	public void setChartType(String chartType) {
		// Throws NullPointerException on a null type. Unknown names leave the graph type
		// unchanged. The codes here must stay in step with getChartType.
		if (chartType .equalsIgnoreCase("bar3D")) {
			cubeViewModel.setGraphType(6);
		}
		else if (chartType .equalsIgnoreCase("pie3D")) {
			cubeViewModel.setGraphType(8);
		}
		else if (chartType .equalsIgnoreCase("monoSerie")) {
			cubeViewModel.setGraphType(9);
		}
		else if (chartType .equalsIgnoreCase("monoSerie3D")) {
			cubeViewModel.setGraphType(10);
		}
		else if (chartType .equalsIgnoreCase("pie")) {
			cubeViewModel.setGraphType(3);
		}
		else if (chartType .equalsIgnoreCase("plot")) {
			cubeViewModel.setGraphType(4);
		}
		else if (chartType .equalsIgnoreCase("realBar3D")) {
			cubeViewModel.setGraphType(11);
		}
		else if (chartType .equalsIgnoreCase("realPyramid3D")) {
			cubeViewModel.setGraphType(12);
		}
		else if (chartType .equalsIgnoreCase("realTape3D")) {
			cubeViewModel.setGraphType(13);
		}
		else if (chartType .equalsIgnoreCase("scatterPlot")) {
			cubeViewModel.setGraphType(5);
		}
		else if (chartType .equalsIgnoreCase("stackingBars")) {
			cubeViewModel.setGraphType(2);
		}
		else if (chartType .equalsIgnoreCase("stackingBars3D")) {
			cubeViewModel.setGraphType(7);
		}
		else if (chartType .equalsIgnoreCase("twoMeasures")) {
			cubeViewModel.setGraphType(14);
		}
		else if (chartType .equalsIgnoreCase("groupedBars")) {
			cubeViewModel.setGraphType(1);
		}
		else if (chartType .equalsIgnoreCase("grid")) {
			cubeViewModel.setGraphType(0);
		}
	}
	
	public String getChartType() {
		int iType = cubeViewModel.getGraphType();
		switch (iType) {
			case 0: return "grid";
			case 1: return "groupedBars";
			case 2: return "stackingBars";
			case 3: return "pie";
			case 4: return "plot";
			case 5: return "scatterPlot";
			case 6: return "bar3D";
			case 7: return "stackingBars3D";
			case 8: return "pie3D";
			case 9: return "monoSerie";
			case 10: return "monoSerie3D";
			case 11: return "realBar3D";
			case 12: return "realPyramid3D";
			case 13: return "realTape3D";
			case 14: return "twoMeasures";
		}
		
		// Codes outside 0 to 14 are reported as "grid".
		return "grid";
	}
	
	/**Inverts the x/z axis in the 3D chart represented in this model*/
	public void invertAxis() {
		cubeViewModel.setInvertAxis(!cubeViewModel.isInvertAxis());
	}
	
	/**Toggle the show/hide values  option in this chart*/
	public void showValues() {
		cubeViewModel.setShowValues(!cubeViewModel.isShowValues());
	}

	public void showGrid() {
		cubeViewModel.setGrid(!cubeViewModel.isGrid());
	}

	/**
	 * Closes this object and releases the internal resources, such as associated image Id
	 * */
	public void close() {
		
		// The image is released only if one was generated. After close(), every other method fails
		// on the nulled fields.
		if(chartImageProvider != null && imageId != null) {
			chartImageProvider.removeImage(imageId);
		}
		
		this.cubeViewModel = null;
		this.session = null;
		this.chartImageProvider = null;
		this.imageId = null;
	}
	
	/**Auxiliary methods*/
	
	/**
	 * Based on the cubeViewModel parameter, resolves the actual chart view
	 * This view will be associated to the image managed by the image repository
	 * and shown by the client bean, so it's important to resolve this view
	 * defined by the <code>cubeViewModel</code>
	 * */
    private ChartView resolveChartView() {
        ChartViewCustomized pChartViewCtm					= null;
    	CubeChartModel chartModel 							= cubeViewModel.getChartModel();
        ChartDef chartdef					                = null;
        String previousType ;
        // With no chart model, the view temporarily switches to the "bar3D" type so that one gets
        // built, then restores the previous type.
        if(chartModel == null)
        {
            previousType = getChartType();
            //guardamos el grafico que se vé y lo simulamos:
            setChartType("bar3D");
            chartModel = cubeViewModel.getChartModel();
            setChartType(previousType);
        }
        
        chartdef 							= chartModel.getChartDef();
        ChartView myView					= chartdef.getChartView();
        // A non-customized or missing view is replaced by a customized one and stored in the chart
        // definition, so later calls reuse it.
        if(myView==null || !(myView instanceof ChartViewCustomized )) {
            pChartViewCtm				= new ChartViewCustomized(chartdef, new ChartCustomization());
            cubeViewModel.getChartModel().getChartDef().setChartView(pChartViewCtm);
            pChartViewCtm.setVisible(true);
            pChartViewCtm.setModel(chartModel.getChartModel());
        }
        else {
            pChartViewCtm = (ChartViewCustomized)myView;
        }

        return pChartViewCtm;
    }
    
	/**Method from the ImageActionListener interface*/
	public void performAction(int x, int y, Object pImageSource) 
		throws InvalidImageSourceException {
		
		System.err.println("ChartModelImpl.performAction called, x=" + x + ", y=" + y);
		
		Object params = null;
		ChartViewCustomized pChartViewCtm = null;
		
		try {
			// The cast only validates the source, and the result is not used further.
			pChartViewCtm = (ChartViewCustomized) pImageSource;
		}
		catch(ClassCastException cce) {
			throw new InvalidImageSourceException("ChartModelImpl: invalid image source", cce);
		}
		
		System.err.println("Image clicked at x=" + x + ", y=" + y);
	}
    
    
}
