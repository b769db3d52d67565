/*
 * Chooses the FormatterUI used to paint each value of a cube view, in grid cells or chart values,
 * from four sources: rule-condition formats, per-measure formats, the grid's "Values" format, and
 * a special string style for special items. The constructor builds the per-measure formatters
 * first, then the current measure's formatter, then the grid formatters, because each step reads
 * what the previous one built. It then listens to the CubeViewModel. A gridFormat change, a
 * percentage flag change or a state change rebuilds the affected formatters, and percentage mode
 * converts them through changeToPercentage. getTableCellStyle fills two AxisReferences that share
 * one realIndexes array to find which measure a cell belongs to.
 */
package dorvaza.o3.browser;

import dorvaza.chart.ValuesStyleGenerator;
import dorvaza.o3.browser.model.RuleCheckResult;
import dorvaza.o3.schema.Measure;
import dorvaza.o3.schema.Member;
import dorvaza.util.ArrayUtilities;
import dorvaza.util.awt.StringStyle;
import dorvaza.util.event.ChangeEvent;
import dorvaza.util.event.ChangeListener;
import dorvaza.util.format.FormatDef;
import dorvaza.util.format.FormatDefUI;
import dorvaza.util.format.FormatterUI;
import dorvaza.util.log.Log;
import dorvaza.wt.basic.FormatModel;
import dorvaza.wt.basic.FormatNumberModel;
import dorvaza.wt.basic.FormatUtilities;
import dorvaza.wt.grid.AxisReference;
import dorvaza.wt.grid.GridModel;
import dorvaza.wt.grid.TableCellStyleGenerator;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingConstants;

public class BrowserValuesFormatterGenerator implements ValuesStyleGenerator,TableCellStyleGenerator,PropertyChangeListener,ChangeListener {
	
	protected CubeViewModel cubeViewModel;
	/**
	 * Slot of the measure dimension in realIndexes, read to find which measure a cell shows.
	 */
	int measureDimension;
	GridModel gridModel;
	

	RuleCheckResult ruleCheckResult;
	BrowserModel browserModel;



	//	Formatters de la grilla
	FormatDefUI gridFormatDef;
	FormatDefUI specialFormatDef;
	FormatDefUI measureFormatDef;
	
	//	Formateadores de la grilla
	FormatterUI gridFormatter;
	FormatterUI specialFormatter;
	FormatterUI measureFormatter;
	FormatterUI measurePercentFormatter;
	

	//	Formateadores para meses y dias especiales	
	StringStyle specialStringStyle;
	

	/**
	 * Both axis references are given this same array, so filling the column reference and then the
	 * row reference leaves real indexes for the dimensions of both axes in it; slots still at -1
	 * were set by neither.
	 */
	int[] realIndexes;

	AxisReference firstAxisReference = new AxisReference(); 
	AxisReference secondAxisReference = new AxisReference(); 

	//	Formateadores por medida
	FormatterUI[] measureFormatters;
	/**
	 * Parallel to measureFormatters, index for index, but carrying the special string style; used
	 * for special items when the measure format is active.
	 */
	FormatterUI[] measureCellFormatters;
	
	/**
	 * Shared by every instance and built once in the static block: red-on-white centered text for
	 * rule actions without a format, and black-on-white for the default.
	 */
	static FormatterUI errorFormatter;
	static FormatterUI defaultFormatter;

	static FormatDefUI errorFormatDef = new FormatDefUI();
	static FormatDefUI defaultFormatDef;

	static StringStyle errorStringStyle = new StringStyle(true);
	static StringStyle defaultStringStyle;
	
	static Font font = new Font("SansSerif", Font.PLAIN, 12);
	static { 

		//	Creacion de formatters estaticos y comunes a todas
		//	las instancias
		errorStringStyle.setBackground(Color.red);
		errorStringStyle.setForeground(Color.white);
		errorStringStyle.setHorizontalAlignment(SwingConstants.CENTER);
		errorStringStyle.setFont(font);
		errorFormatDef.setStringStyle(errorStringStyle);
		errorFormatter = new FormatterUI(errorFormatDef);

		defaultFormatDef = new FormatDefUI();
		defaultStringStyle = new StringStyle(true);
		defaultStringStyle.setBackground(Color.white);
		defaultStringStyle.setForeground(Color.black);
		defaultStringStyle.setHorizontalAlignment(SwingConstants.CENTER);
		defaultStringStyle.setFont(font);
		defaultFormatDef.setStringStyle(defaultStringStyle);
		defaultFormatter = new FormatterUI(defaultFormatDef);
	}
	
	public BrowserValuesFormatterGenerator(CubeViewModel cubeViewModel) {
		super();
		
		//	Inicializa variables comunes
		
		//	Setear el CubeView 
		this.cubeViewModel = cubeViewModel;
		
		//	Tratar el CubeViewModel como un GridModel
		this.gridModel = cubeViewModel;
		
		//	Obtener la dimension de medida de la cubeView
		measureDimension = this.cubeViewModel.getAnalisisModel().getMetadata().getMeasureDimension();
		
		// Sized to the full dimension count so that every dimension index, including
		// measureDimension, is a valid slot.
		realIndexes = new int[this.cubeViewModel.getAnalisisModel().getDimensionsCount()];
		
		firstAxisReference.setRealIndex(realIndexes);
		secondAxisReference.setRealIndex(realIndexes);
		
		// calcMeasureFormatters must run first because initMeasureFormatter may take
		// measureFormatters[0] and initGridDefinedFormatter copies every entry; specialStringStyle
		// is still null at that point, so the cell copies get the special style only when
		// initGridDefinedFormatter rebuilds them.
		calcMeasureFormatters();
		initMeasureFormatter();
			
		
		initGridDefinedFormatter();

		// Registered only after every formatter exists, so an event cannot reach a half-built
		// instance.
		this.cubeViewModel.addPropertyChangeListener(this);
		this.cubeViewModel.addChangeListener(this);
	}
	
	
	

	/**
	 * Formatter for a chart value; with rule exceptions shown and a result set, the chart model's
	 * condition for the cell selects the formatter.
	 */
	public FormatterUI getValuesStyle(int row, int col)	{
		
		if (cubeViewModel.isShowRuleExceptions() && ruleCheckResult != null) {
			return getConditionFormatter(cubeViewModel.getChartModel().calcCondition(row,col));
		} else {
			// A null grid format falls back to the grid formatter here, unlike
			// getConditionFormatter, which dereferences it.
			if (cubeViewModel.getGridFormat() != null && cubeViewModel.getGridFormat().isMeasureDefaultFormat()) {
				return measureFormatter;
			} else {
				return gridFormatter;
			}
		}
					
			
	}
	
	public void propertyChange(PropertyChangeEvent pce) {
		String name = pce.getPropertyName();
		// A grid format change only rebuilds grid formatters, while a percentage flag change
		// affects both sets because each applies changeToPercentage.
		if (name.equals("gridFormat")) {
			initGridDefinedFormatter();
		} else if (name.equals("percentageX") || name.equals("percentageSeries") ) {
			initMeasureFormatter();
			initGridDefinedFormatter();
		}
	}
	
	/**
	 * Any state change rereads the member of the measure dimension, which can switch the current
	 * measure.
	 */
	public void stateChanged(ChangeEvent e) {
		initMeasureFormatter();
	}


	/**
	 * Leaves cubeViewModel null, so this must be the last call on the instance; calling it again
	 * does nothing.
	 */
	public void unInstall() {
		if (cubeViewModel != null) {
			cubeViewModel.removePropertyChangeListener(this);
			cubeViewModel.removeChangeListener(this);
			cubeViewModel = null;
		}
	}
	
	
	/**
	 * <code>getConditionColor</code>: color de la condicion indicada.
	 *
	 * @param conditionIndex indice de indicador.
	 *
	 * @return color del StringStyle de la regla.
	 */
	public Color getConditionColor(int conditionIndex) {
		
		// A negative index means no failed condition, giving the default white background.
		if (conditionIndex >= 0) {
		
			FormatDef actionFormatDef =
				this.cubeViewModel.getCurrentRule().getConditions(conditionIndex).getAction().getFormatDef();
			
			// An action without a UI format def has no colour of its own and shows the error
			// background.
			if(actionFormatDef == null) {
				return BrowserValuesFormatterGenerator.errorStringStyle.getBackground();
			}
			
			if ( !(actionFormatDef instanceof FormatDefUI)) {
				return BrowserValuesFormatterGenerator.errorStringStyle.getBackground();
			}
			
			
			return ((FormatDefUI)actionFormatDef).getStringStyle().getBackground();
			
		}
		
		return BrowserValuesFormatterGenerator.defaultStringStyle.getBackground();
	}
	
	
	public FormatterUI getConditionFormatter(int conditionIndex) {
		
		// A negative index means no condition failed, so the cell keeps its ordinary measure or
		// grid formatter.
		if (conditionIndex < 0) {
			if (this.cubeViewModel.getGridFormat().isMeasureDefaultFormat()) {
				return measureFormatter;
			} else {
				return gridFormatter;
			}		 	
		}
		

		FormatDef actionFormatDef =
			this.cubeViewModel.getCurrentRule().getConditions(conditionIndex).getAction().getFormatDef();

		if(actionFormatDef == null) {
			return BrowserValuesFormatterGenerator.errorFormatter;
		}

		FormatDefUI formatDef;
		
		if ( actionFormatDef instanceof FormatDefUI) {
			formatDef = (FormatDefUI)actionFormatDef;
		}
		else {
			formatDef = new FormatDefUI(actionFormatDef);
		}
		
		// A new FormatterUI is built on every call, so each failing cell gets its own instance.
		return new FormatterUI(formatDef);
		
	}
	
	

	/**
	 * 
	 * Retorna el FormatterUI a utilizar en la celda.
	 */
	public FormatterUI getTableCellStyle(int row, int column) {
		
		boolean ruleException = cubeViewModel.isShowRuleExceptions() && ruleCheckResult != null;
		boolean measureFormat = cubeViewModel.getGridFormat() != null && cubeViewModel.getGridFormat().isMeasureDefaultFormat();
		int mi;
		// realIndexes is shared and reused by every call, so it is reset to -1 before the two
		// fills; otherwise indexes left by the previous cell would remain.
		FormatterUI fm = null;
		
		//	Borrar el array y setearlo con -1 para indicar
		//	que los elementos del axis no estan seteados
		ArrayUtilities.initArray(realIndexes,-1);
		//	Setear AxisReference para los dos ejes:
		//	primero eje columna, luego eje fila.
		gridModel.getAxisModel(0).fillReference(firstAxisReference,column);
		// Column axis fills the first reference, row axis the second; the second fill adds its
		// slots to the same realIndexes.
		gridModel.getAxisModel(1).fillReference(secondAxisReference,row);

		// A cell is special when its position is special on either axis.
		boolean specialItem = firstAxisReference.isSpecialItem() 
				|| secondAxisReference.isSpecialItem() ? true : false;
		
//		Obtener si es item especial o no
		if (specialItem) {
			// Under rule exceptions, special items skip condition checks and get the plain default
			// formatter.
			if(ruleException) {
				fm = defaultFormatter;				
			} else {
				if (measureFormat) {
					// -1 means the measure dimension lies on neither axis; that case, and index 0
					// with a leaf measure, use the current measure's getChildNumber as the index.
					// For example, a child number of 2 selects measureCellFormatters[2].
					mi = realIndexes[measureDimension];
					//		Si el indice es 0 y el elemento es hoja => indentifica 
					//	                                             todos los elementos
					if (mi == -1 || (mi == 0 && cubeViewModel.getMeasure().isLeaf())) {
						mi = cubeViewModel.getMeasure().getChildNumber();
					} 
					
					fm = measureCellFormatters[mi];
				} else {
					fm = specialFormatter;
				}
			}
			
		} else {
			
			if (ruleException) {
				
				// The column reference's item number goes first and the row reference's second,
				// and getFailedCondition receives them in that order.
				int r = firstAxisReference.getItemNumber();
				int c = secondAxisReference.getItemNumber();

				fm = getConditionFormatter(ruleCheckResult.getFailedCondition(r,c));
				
			} else {
				if (measureFormat) {
					mi = realIndexes[measureDimension];
					//		Si el indice es 0 y el elemento es hoja => indentifica 
					//	                                             todos los elementos
					if (mi == -1 || (mi == 0 && cubeViewModel.getMeasure().isLeaf())) {
						mi = cubeViewModel.getMeasure().getChildNumber();
					} 
					
					fm = measureFormatters[mi];
				} else {
					fm = gridFormatter;
				}
			}
		}

		
		
		
//		Descartar los nodos de las AxisReference
		firstAxisReference.setNode(null);
		// Nodes are cleared so the references do not keep the axis nodes between calls.
		secondAxisReference.setNode(null);

		return fm;
	}
	

	/**
	 * <code>initGridDefinedFormatter</code>: formatter para la grilla.
	 */
	protected void initGridDefinedFormatter() {

		GridFormat gridFormat = cubeViewModel.getGridFormat();
		
		if (gridFormat != null) {
			// Only a number model can be converted; any other model, or none, logs two warnings
			// and falls back to an empty FormatDefUI.
			FormatModel fm = gridFormat.getFormatModel( "Values" );
	
			if ( fm instanceof FormatNumberModel ) {
				gridFormatDef = FormatUtilities.convertToFormatDefUI((FormatNumberModel)fm);
			} else {
			    Log.warning("FormatModel is not a FormatNumberModel");
			    Log.warning("FormatModel is="+(fm == null ? "NULL" : (fm.getName() + " "+fm.toString())));
			    gridFormatDef = new FormatDefUI();
			}
		} else {
			gridFormatDef = new FormatDefUI();
		}
		
		// The special def copies the grid def and only replaces its string style with the grid
		// definition's special cell style.
		specialFormatDef = new FormatDefUI(gridFormatDef);
		specialStringStyle = cubeViewModel.getGridDef().getSpecialTableCellStringStyle();
		specialFormatDef.setStringStyle(specialStringStyle);

		gridFormatter = new FormatterUI(gridFormatDef);

		// The cell copies are rebuilt from the per-measure formatters with the newly read special
		// style; this relies on calcMeasureFormatters having sized both arrays for the same
		// measure count.
		int mc = cubeViewModel.getAnalisisModel().getMetadata().getMeasuresCount();
		for (int i = 0;i<mc;i++) {
			FormatDefUI formatDef = new FormatDefUI(measureFormatters[i].getFormatDef());
			if (specialStringStyle != null) {
				formatDef.setStringStyle(specialStringStyle);
			}
			measureCellFormatters[i] = new FormatterUI(formatDef);
		}

		specialFormatter = new FormatterUI(specialFormatDef);	

		// The measure def is restyled with the special style just read, and its formatter is
		// rebuilt from it.
		if (measureFormatDef != null) {
			measureFormatDef.setStringStyle(specialStringStyle);
			measurePercentFormatter = new FormatterUI(measureFormatDef);
		}

		// Conversion runs after the rebuild above, so the fresh formatters are the ones turned
		// into percentages.
		if(this.cubeViewModel.isPercentageX() || this.cubeViewModel.isPercentageSeries()) {
			specialFormatter = this.changeToPercentage(specialFormatter);
			measurePercentFormatter =  this.changeToPercentage(measurePercentFormatter);
			gridFormatter =  this.changeToPercentage(gridFormatter);
		}

	}

	/**
	 * Condition-based formatting applies only while this is non-null and the view shows rule
	 * exceptions.
	 */
	protected void setRuleCheckResult(RuleCheckResult ruleCheckResult) {
		this.ruleCheckResult = ruleCheckResult;
	}

	/**
	 * <code>calcMeasureFormatters</code>: Obtener los formatters por medida.
	 */
	protected void calcMeasureFormatters() {
		
//		Obtener los formatterUI por medida
		int mc = cubeViewModel.getAnalisisModel().getMetadata().getMeasuresCount();
		// Both arrays are indexed by measure number, from 0 up to the measure count minus one.
		measureFormatters = new FormatterUI[mc];
		measureCellFormatters = new FormatterUI[mc];
		
		for (int i = 0;i<mc;i++) {
			// Ordinary cells use each measure's own formatter as returned by the metadata.
			measureFormatters[i] = cubeViewModel.getAnalisisModel().getMetadata().getMeasure(i).getFormatterUI();
			FormatDefUI formatDef = new FormatDefUI(measureFormatters[i].getFormatDef());
			if (specialStringStyle != null) {
				formatDef.setStringStyle(specialStringStyle);
			}
			measureCellFormatters[i] = new FormatterUI(formatDef);
		} 
	}
	
	
	/**
	 * <code>initMeasureFormatter</code>: formatter para la medida.
	 */
	protected void initMeasureFormatter() {
		
		

//		Obtener el formatterUI de la medida
		Member m = this.cubeViewModel.getMember(measureDimension);
		
		// The member is a measure, which has its own formatter; a member with children falls back
		// to the first measure's formatter; any other member gets the default formatter.
		if (m instanceof Measure) {
			measureFormatter = ((Measure)m).getFormatterUI();
		} else {
			if (m.getChildsCount() > 0) {
				measureFormatter = measureFormatters[0];
			} else {
				measureFormatter = this.defaultFormatter;
			}
		}
		
		// Copied so that setting the special style does not change the def of the formatter it
		// came from.
		measureFormatDef = new FormatDefUI(measureFormatter.getFormatDef());
		if (specialStringStyle != null) {
			measureFormatDef.setStringStyle(specialStringStyle);
		}

		measurePercentFormatter = new FormatterUI(measureFormatDef);	  

		if(this.cubeViewModel.isPercentageX() || this.cubeViewModel.isPercentageSeries()) {
			measureFormatter =  this.changeToPercentage(measureFormatter);
			measurePercentFormatter =  this.changeToPercentage(measurePercentFormatter);
		}
	}
	
	/**
	 * <code>changeToPercentage</code>: rehace un formatter para convertirlo en porcentual.
	 *
	 * @param inputFormatter formatter a convertir en porcentual
	 *
	 * @return FormatterUI
	 */		  
	protected FormatterUI changeToPercentage(FormatterUI inputFormatter) {
	  		
		FormatDef formatDef = inputFormatter.getFormatDef();
	  		  		
		// PERCENTAGE_0_100 is what this method sets; a formatter already at it is returned
		// unchanged.
		if (formatDef.getRepresentation() != FormatDef.PERCENTAGE_0_100) {
			// Works on a copy, so the input formatter's def is left unchanged, and clears any
			// extra prefix or suffix so it is not shown beside the percentage.
			FormatDefUI formatDefPercent = new FormatDefUI(formatDef);
		
			formatDefPercent.setRepresentation(FormatDef.PERCENTAGE_0_100);
			formatDefPercent.setExtraPrefix(null);
			formatDefPercent.setExtraSuffix(null);
	  			
			inputFormatter = new FormatterUI(formatDefPercent);		  			
		}
	  		
		return inputFormatter;
	}
	}
