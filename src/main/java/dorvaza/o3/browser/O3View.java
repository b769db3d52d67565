/*
 * Serializable saved view that pairs an AnalisisView with the display and print settings of a
 * CubeViewModel. The model constructor creates the analysis view from the model, stamps it with
 * the cube URL and copies the settings through applyCubeViewModel, which can be called again later
 * to refresh them. Header and footer text and styles are routed into cells of a
 * HeaderAndFooterModel. The static serialize and deserializeView pairs write and read the whole
 * object tree through the syntax library at STB version "2.0", and reading goes through an
 * O3ViewFilter.
 */
package dorvaza.o3.browser;

import com.dorvaza.syntax.IntrospectorSTB;
import com.dorvaza.syntax.SyntaxException;
import com.dorvaza.syntax.SyntaxReader;
import com.dorvaza.syntax.SyntaxWriter;
import com.dorvaza.syntax.VersionableObject;

import dorvaza.o3.browser.filter.O3ViewFilter;
import dorvaza.o3.browser.model.AnalisisView;
import dorvaza.o3.browser.print.model.HeaderAndFooterModel;
import dorvaza.o3.rules.Rule;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.RuleContainer;
import dorvaza.olap.mdm.InfoElement;
import dorvaza.olap.mdm.ResourceInfo;
import dorvaza.olap.query.ViewInfo;
import dorvaza.util.awt.StringStyle;
import dorvaza.wt.print.PageInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;

/**
 * Saved view holding the analisis view and the corresponding CubeViewModel parameters.
 */
public class O3View implements Serializable, InfoElement, RuleContainer, VersionableObject {
	
	/**
	 * The setPage* setters store their text in headerAndFooterModel and set the matching field to
	 * null. These fields and their getters therefore hold a value only when it is assigned some
	 * other way.
	 */
	protected String pageHeader;

	protected String pageFooter;

	protected String pageHeader2;

	protected String pageFooter2;

	protected String pageHeader3;

	protected String pageFooter3;

	/**
	 * Same rule as the text fields: each setStyle* method writes into headerAndFooterModel and
	 * nulls its field here.
	 */
	protected StringStyle pageStyleH1;

	protected StringStyle pageStyleH2;

		protected StringStyle pageStyleH3;

		protected StringStyle pageStyleF1;

		protected StringStyle pageStyleF2;

	protected StringStyle pageStyleF3;

	protected PageInfo pageInfo;

	/**
	 * Starts as an empty model, so the header and footer setters have a target on a view built
	 * with the no-arg constructor. applyCubeViewModel and setHeaderAndFooterModel replace it, and
	 * a null replacement makes those setters drop their input.
	 */
	protected HeaderAndFooterModel headerAndFooterModel = new HeaderAndFooterModel();

	protected int graphType;

	protected boolean showValues;

	protected boolean invertAxis;

	protected boolean grid;

	protected boolean showZeros;

	protected boolean showNaN;

	protected boolean totalX;

	protected boolean totalSeries;

	protected boolean percentageX;

	protected boolean percentageSeries;

	protected boolean swapAxis; 

	/**
	 * Stays true until applyCubeViewModel or setMeasureDefaultFormat changes it.
	 */
	protected boolean measureDefaultFormat=true;
	
	protected AnalisisView analisisView;
	
	protected ViewInfo viewInfo;
	
	static final long serialVersionUID = 1L;
	
	private transient String reserved;

        public O3View(){}
        
	/**
	 * Constructor with basic params.
	 */
	public O3View(String title, CubeViewModel model, boolean load) {
		// The load flag is passed to createView. If it returns null, the cube URL is skipped, but
		// applyCubeViewModel still copies every setting.
		analisisView=model.getAnalisisModel().createView(title,load);
		if(analisisView!=null)
			analisisView.setCubeURL(model.getCubeURL());
		applyCubeViewModel(model);
	}
	
	/** 
	 * Convert this View to internal format of the Rules and Filters, using the metadata as a selection model.
	 */
	public void convertToInternalFormat(Metadata meta) {
		// Delegates with no null check, so an analysis view must be set first.
		analisisView.convertToInternalFormat(meta);
	}
	
	/** 
	 * Convert this View to external format (Path to names), using the metadata as a selection model.
	 */
	public void convertToExternalFormat(Metadata meta) {
		analisisView.convertToExternalFormat(meta);
	}
	
	/** 
	 * The STB version used when serializing this view.
	 */
	public String getSTBVersion() {
		// Fixed value that matches the version both serialize methods pass to IntrospectorSTB.
		// setSTBVersion ignores its argument, so a version read from a stream never changes this.
		return "2.0";
	}

	/** 
	 * The setSTBVersion operation will DO NOTHING.
	 */
	public void setSTBVersion(String s) {}	
	
	public void setInfo(ResourceInfo info) {
		// Accepts only ViewInfo instances. Any other type, or null, leaves the current value in
		// place.
		if(info instanceof ViewInfo)
			viewInfo=(ViewInfo)info;
	}
	
	public ResourceInfo getInfo() {
		// Never null: with no stored info, each call returns a new empty ViewInfo, and changes
		// made to it are not kept.
		return(viewInfo==null?new ViewInfo():viewInfo);
	}
	
	/**
	 * Get the analisis view object.
	 */
	public AnalisisView getAnalisisView() {
		return(analisisView);
	}

	/**
	 * Set the analisis view object.
	 */
	public void setAnalisisView(AnalisisView av) {
		analisisView=av;
	}

	/**
	 * Apply all the parameter from a given CubeViewModel to this saved View.
	 * @param model
	 */
	public void applyCubeViewModel(CubeViewModel model) {
		// Copies the chart, layout and print settings. swapAxis and the header and footer string
		// and style fields are not touched, and pageInfo and headerAndFooterModel take whatever
		// objects the model returns.
		graphType = model.getGraphType();
		grid = model.isGrid();
		invertAxis = model.isInvertAxis();
		showValues=model.isShowValues();
		showZeros=model.isShowZeros();
		showNaN=model.isShowNaN();
		percentageX=model.isPercentageX();
		percentageSeries=model.isPercentageSeries();
		totalX=model.isTotalX();
		totalSeries=model.isTotalSeries();
		pageInfo=model.getPageInfo();
		headerAndFooterModel=model.getHeaderAndFooterModel();
		measureDefaultFormat=model.isMeasureDefaultFormat();
	}
	
	public String getCubeURL() {
		// Read from the analysis view, where the constructor stored the model's cube URL.
		return analisisView.getCubeURL();
	}
	
	public int getGraphType() {
		return graphType;
	}
	public void setGraphType(int graphType) {
		this.graphType = graphType;
	}
	public boolean isGrid() {
		return grid;
	}
	public void setGrid(boolean grid) {
		this.grid = grid;
	}
	public boolean isInvertAxis() {
		return invertAxis;
	}
	
	public void setInvertAxis(boolean invertAxes) {
		invertAxis = invertAxes;
	}
	
	public boolean isShowZeros() {
		return showZeros;
	}
	
	public void setShowZeros(boolean showZeros) {
		this.showZeros = showZeros;
	}
	
	public boolean isShowNaN() {
		return showNaN;
	}
	
	public void setShowNaN(boolean showNaN) {
		this.showNaN = showNaN;
	}
	
	public boolean isTotalSeries() {
		return totalSeries;
	}
	
	public void setTotalSeries(boolean v) {
		totalSeries = v;
	}
	
	public boolean isPercentageX() {
		return percentageX;
	}
	
	public void setPercentageX(boolean v) {
		percentageX = v;
	}
    
    public boolean hasRule() {
    	// A view with no analysis view reports no rule, and getRule then returns null.
    	return analisisView!=null&&analisisView.hasRule();
    }
    
    public Rule getRule() {
    	return(analisisView!=null?analisisView.getRule():null);
    }
	
	public boolean isPercentageSeries() {
		return percentageSeries;
	}
	
	public void setPercentageSeries(boolean v) {
		percentageSeries = v;
	}
	
	public boolean isTotalX() {
		return totalX;
	}
	
	public void setTotalX(boolean v) {
		totalX = v;
	}
	
	public boolean isShowValues() {
		return showValues;
	}
	
	public void setShowValues(boolean showValues) {
		this.showValues = showValues;
	}
	
	public PageInfo getPageInfo() {
		return pageInfo;
	}
	
	public String getPageHeader() {
		return pageHeader;
	}    

	public String getPageHeader2() {
		return pageHeader2;
	}       

	public String getPageHeader3() {
		return pageHeader3;
	}   

	public String getPageFooter() {
		return pageFooter;
	}    

	public String getPageFooter2() {
		return pageFooter2;
	}       

	public String getPageFooter3() {
		return pageFooter3;
	}    

	public StringStyle getStyleHeader1(){
		return  pageStyleH1;
	}

	public StringStyle getStyleHeader2(){
		return  pageStyleH2;
	} 

	public StringStyle getStyleHeader3(){
		return  pageStyleH3;
	}   

	public StringStyle getStyleFooter1(){
		return  pageStyleF1;
	}

	public StringStyle getStyleFooter2(){
		return  pageStyleF2;
	}    

	public StringStyle getStyleFooter3(){
		return  pageStyleF3;
	}    
	
	public void setPageHeader(String pageHeader) {
		if(headerAndFooterModel!=null){
			// The first header line goes to cell (3, 2) of the header grid, setPageHeader2 uses
			// (2, 2) and setPageHeader3 uses (4, 2). The footer setters and the style setters use
			// the same mapping.
			headerAndFooterModel.setValueAtInHeader(3, 2, pageHeader);
		}
		// The field is cleared whatever the argument, so getPageHeader returns null after this
		// call.
		this.pageHeader = null;
	}    
	

	public void setPageHeader2(String pageHeader2) {
		if(headerAndFooterModel!=null){
			headerAndFooterModel.setValueAtInHeader(2, 2, pageHeader2);
		}	
		this.pageHeader2 = null;
	}    
	

	public void setPageHeader3(String pageHeader3) {
		if(headerAndFooterModel!=null){
			headerAndFooterModel.setValueAtInHeader(4, 2, pageHeader3);
		}	
		this.pageHeader3 = null;
	}    
	

	public void setPageFooter(String pageFooter) {
		if(headerAndFooterModel!=null){
			headerAndFooterModel.setValueAtInFooter(3, 2, pageFooter);
		}
		this.pageFooter = null;
	}    
	

	public void setPageFooter2(String pageFooter2) {
		if(headerAndFooterModel!=null){
			headerAndFooterModel.setValueAtInFooter(2, 2, pageFooter2);
		}		
		this.pageFooter2 = null;
	}    
	

	public void setPageFooter3(String pageFooter3) {
		if(headerAndFooterModel!=null){
			headerAndFooterModel.setValueAtInFooter(4, 2, pageFooter3);
		}
		this.pageFooter3 = null;
	}    


	public void setStyleHeader1(StringStyle pageStyleH1){
		if(headerAndFooterModel!=null){
			headerAndFooterModel.setStyleAtInHeader(3, 2, pageStyleH1);
		}
		// The style is kept only in the model, so getStyleHeader1 returns null afterwards.
		this.pageStyleH1=null;
	}

	public void setStyleHeader2(StringStyle pageStyleH2){
		if(headerAndFooterModel!=null){
			headerAndFooterModel.setStyleAtInHeader(2, 2, pageStyleH2);
		}
		this.pageStyleH2=null;
	}   

	public void setStyleHeader3(StringStyle pageStyleH3){
		if(headerAndFooterModel!=null){
			headerAndFooterModel.setStyleAtInHeader(4, 2, pageStyleH3);
		}
		this.pageStyleH3=null;
	}    

	public void setStyleFooter1(StringStyle pageStyleF1){
		if(headerAndFooterModel!=null){
			headerAndFooterModel.setStyleAtInFooter(3, 2, pageStyleF1);
		}
		this.pageStyleF1=null;		
	}

	public void setStyleFooter2(StringStyle pageStyleF2){
		if(headerAndFooterModel!=null){
			headerAndFooterModel.setStyleAtInFooter(2, 2, pageStyleF2);
		}
		this.pageStyleF2=null;				
	}    

	public void setStyleFooter3(StringStyle pageStyleF3){
		if(headerAndFooterModel!=null){
			headerAndFooterModel.setStyleAtInFooter(4, 2, pageStyleF3);
		}
		this.pageStyleF3=null;	
	}


	public void setMeasureDefaultFormat(boolean v) {
		measureDefaultFormat=v;
	}
	public boolean isMeasureDefaultFormat() {
		return measureDefaultFormat;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public void setHeaderAndFooterModel(HeaderAndFooterModel headerAndFooterModel) {
		this.headerAndFooterModel = headerAndFooterModel;
	}

	public HeaderAndFooterModel getHeaderAndFooterModel() {
		return this.headerAndFooterModel;
	}

	/**
	 * Load & deserialize an O3View
	 */
	public static O3View deserializeView(String fileName)
			throws IOException, FileNotFoundException, SyntaxException {

        // The filter is set before getObject so it takes effect while the tree is read. A stream
        // whose root is not an O3View fails the cast with ClassCastException.
        SyntaxReader reader = new SyntaxReader(fileName);
        reader.setSyntaxFilter(new O3ViewFilter());
        return (O3View) reader.getObject();
    }

    /**
     * Save & serialize the O3View
     */
    public static void serialize(O3View view, String fileName) throws IOException {
        // Writes the view's object tree to the named file at version "2.0", the same version
        // getSTBVersion reports.
        SyntaxWriter writer = new SyntaxWriter(new IntrospectorSTB(view,"2.0"), fileName);
        writer.writeTree();
    }
    
	/**
	 * This method deserializes a view using this reader. 
	 */
	public static O3View deserializeView(Reader reader)
                   throws IOException, FileNotFoundException, SyntaxException {
    // Works like the file-name variant, but reads from an already open Reader.
    SyntaxReader mReader = new SyntaxReader(reader);
    mReader.setSyntaxFilter(new O3ViewFilter());
    return (O3View) mReader.getObject();
	}
	
	/**
	 * Serialize a view using this PrintWriter. 
	 * 
	 */
	public static void serialize(O3View view, PrintWriter outPrintWriter)
                    throws IOException {
    // Works like the file-name variant, but writes to the given PrintWriter.
    new SyntaxWriter(new IntrospectorSTB(view,"2.0"), outPrintWriter).writeTree();
	}
}
