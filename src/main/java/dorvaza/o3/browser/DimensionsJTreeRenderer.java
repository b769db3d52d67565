package dorvaza.o3.browser;

import dorvaza.o3.schema.Member;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Por cada combo se tiene un JTree con un renderer, el cual se emplea para mostrar
 * el  contenido y los atributos correspondiente en cada nodo(Fond,Color, etc).
 * 
 */
public class DimensionsJTreeRenderer extends JLabel implements TreeCellRenderer {

	/**
	 * A single label instance is reconfigured and returned for each cell, so every property it
	 * sets must be set again on each call.
	 */
	protected CubeViewModel model;

	//Iconos para mostrar el estado del nodo: expandido(+),contraido(-),etc  
	protected ImageIcon expandedIcon;
	protected ImageIcon collapsedIcon;
	protected ImageIcon wMeasureIcon;
	protected ImageIcon wUpDownSmallIcon;
	protected ImageIcon wDownSmallIcon;
	protected ImageIcon wUpSmallIcon;

	//Utilitario que carga los strings de fuentes que se utilizan en el sistema.
	protected static I18N i18n= new I18N("dorvaza.o3.browser.msg.fontBundle");

	//Color de fondo del JTree
	protected static Color BACKGROUND_COLOR;

	//Atributos del JTree
	protected final static Color FOREGROUND_COLOR=Color.black; //Color de letras
	/**
	 * Selected nodes use a dark blue background and white text by default.
	 */
	protected final static Color SELECTED_BACKGROUND_COLOR=Color.blue.darker().darker(); //Color de fondo de una nodo seleccionado
	protected final static Color SELECTED_FOREGROUND_COLOR=Color.white;//Color de letras de una nodo seleccionado
	//Atributos generales por defecto que se mantienen comunmente en todos los nodos, a menos que se especifiquen de otra forma
	protected static final String DEFAULT_FONT = i18n.getString("browser.dimension.combo&tree.font"); //Tipo de fuente para los nodos
	protected static final int DEFAULT_STYLE = Font.PLAIN;//Estilo de letra para los nodos(normal,negrita,cursiva,etc)
	protected static final int DEFAULT_SIZE = 10;//Tamanio de letra para los nodos
	protected static final Color CURRENT_NODE_COLOR = Color.red; //Color nodos CURRENTes
	protected static final Color CURRENT_NODE_COLOR_IF_MEASURE = Color.blue; //Color nodos CURRENTes de Measure
	protected static final Color SELECTED_CURRENT_NODE_COLOR = Color.pink;; //Color de los nodos CURRENTes seleccionados 
	protected static final Color SELECTED_CURRENT_NODE_COLOR_IF_MEASURE = Color.cyan;; //Color de los nodos CURRENTes de Measure seleccionados
	/**
	 * CURRENT_NODE_COLOR must be declared above this line because static initializers run in
	 * textual order.
	 */
	protected static final Color CURRENT_PREDECESOR_COLOR = CURRENT_NODE_COLOR.darker(); //Color de los predecesores de un nodo CURRENT
	protected static final Color SELECTED_CURRENT_PREDECESOR_COLOR = SELECTED_FOREGROUND_COLOR; //Color de los predecesores seleccionados de un nodo CURRENT

	/**
	 * All font names come from the same bundle key, so the node kinds differ only in style and
	 * size.
	 */
	protected static final String PREDECESOR_FONT = i18n.getString("browser.dimension.combo&tree.font"); //Tipo de fuente para los nodos predecesores a un nodo CURRENT   
	protected static final int PREDECESOR_STYLE = Font.ITALIC;///Estilo de letra para los nodos predecesores a un nodo CURRENT
	protected static final int PREDECESOR_SIZE = 10; //Tamanio de letra para los nodos predecesores a un nodo CURRENT

	protected static final String CURRENT_DIMENSION_FONT = i18n.getString("browser.dimension.combo&tree.font"); //Tipo de fuente para las raices de las dimensiones de los ejes
	protected static final int CURRENT_DIMENSION_STYLE = Font.BOLD;//Estilo de letra para las raices de las dimensiones de los ejes
	protected static final int CURRENT_DIMENSION_SIZE = 12; //Tamanio de letra para las raices de las dimensiones de los ejes
	
	//Atributos para los nodos root
	protected static final Color ROOT_FOREGROUND_COLOR=Color.black; //Color de letras
	protected static final String ROOT_FONT = i18n.getString("browser.dimension.combo&tree.font"); //Tipo de fuente para los nodos root
	protected static final int ROOT_STYLE = Font.BOLD;//Estilo de letra para los nodos(normal,negrita,cursiva,etc)
	protected static final int ROOT_SIZE = 12;//Tamanio de letra para los nodos
	
	//Fuentes para los diferentes tipo de nodos.
	protected static final Font ROOT_DESIGNER_FONT = new Font(ROOT_FONT,ROOT_STYLE,ROOT_SIZE);
	protected static final Font CURRENT_DIMENSION_DESIGNER_FONT = new Font(CURRENT_DIMENSION_FONT,CURRENT_DIMENSION_STYLE,CURRENT_DIMENSION_SIZE);
	protected static final Font DEFAULT_DESIGNER_FONT = new Font(DEFAULT_FONT,DEFAULT_STYLE,DEFAULT_SIZE);
	protected static final Font PLAIN_PREDECESOR_SIZE_DESIGNER_FONT= new Font(PREDECESOR_FONT,PREDECESOR_STYLE,PREDECESOR_SIZE);
	/**
	 * Despite the PLAIN prefix these use the italic predecessor style; the prefix names the style
	 * of the font being replaced in getFont.
	 */
	protected static final Font PLAIN_CURRENT_DIMENSION_SIZE_DESIGNER_FONT= new Font(PREDECESOR_FONT,PREDECESOR_STYLE,CURRENT_DIMENSION_SIZE);
	protected static final Font BOLD_PREDECESOR_SIZE_DESIGNER_FONT= new Font(PREDECESOR_FONT,Font.BOLD|Font.ITALIC,PREDECESOR_SIZE);
	protected static final Font BOLD_CURRENT_DIMENSION_SIZE_DESIGNER_FONT= new Font(PREDECESOR_FONT,Font.BOLD|Font.ITALIC,CURRENT_DIMENSION_SIZE);
		
	//Etiquetas (traducidas) para indicar los diferentes estados
	protected static final String X = CubeExplorer.X;
	protected static final String SERIES = CubeExplorer.SERIES;
	protected static final String COLUMN = CubeExplorer.COLUMN;
	protected static final String ROW = CubeExplorer.ROW;


	DimensionsJTreeRenderer(CubeViewModel model) {
		setOpaque(true);
		setModel(model);
		try {
			// getResource returns null for a missing image and ImageIcon then throws
			// NullPointerException; icons after the failing one stay null.
			expandedIcon = new ImageIcon(getClass().getResource("images/expanded.gif"));
			collapsedIcon = new ImageIcon(getClass().getResource("images/collapsed.gif"));
			wMeasureIcon = new ImageIcon(getClass().getResource("images/W_MEASURE.gif"));
			wUpDownSmallIcon = new ImageIcon(getClass().getResource("images/W_UP_DOWN_SMALL.gif"));
			wDownSmallIcon = new ImageIcon(getClass().getResource("images/W_DOWN_SMALL.gif"));
			wUpSmallIcon = new ImageIcon(getClass().getResource("images/W_UP_SMALL.gif"));
		} catch (NullPointerException anException) {
			Log.error("Can´t initialize the Icons");
			anException.printStackTrace();
		}
	}

	public void setModel(CubeViewModel model) {
		this.model = model;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
	 */
	public Component getTreeCellRendererComponent(
		JTree tree,
		Object value,
		boolean isSelected,
		boolean expanded,
		boolean leaf,
		int row,
		boolean hasFocus) {
		
		// Refreshed on every render, so the unselected background tracks the tree's current
		// background.
		BACKGROUND_COLOR = tree.getBackground();

		//Selecciono el color de fondo adecuado
		if (isSelected) {
			setBackground(SELECTED_BACKGROUND_COLOR);
		} else {
			setBackground(BACKGROUND_COLOR);
		}
		
		if (!(value instanceof String)) {
			setText(CubeExplorer.getLabel((Member) value));
			//Si el miembro es el CURRENT del eje X
			if (CubeQueryUtilities.isXDimensionRoot(model, (Member) value)) {
				setFont(CURRENT_DIMENSION_DESIGNER_FONT);
				// View type 0 is treated as column-oriented and the labels switch between
				// COLUMN/ROW and X/SERIES.
				setText(CubeExplorer.getLabel((Member) value)+(isColumnOriented()?" ("+COLUMN+")":" ("+X+")"));				
			} else if(model.isTwoMeasures() && ((Member) value).getDimensionNumber()==model.getMetadata().getMeasureDimension() && ((Member) value).getLevel()==0){
				//Si el miembro es el CURRENT de la Measure 1 del eje Y
				setFont(CURRENT_DIMENSION_DESIGNER_FONT);
				setText(CubeExplorer.getLabel((Member) value)+" (1)");					
			} else if(model.isTwoMeasures() && ((Member) value).getDimensionNumber()==model.getMetadata().getMeasureDimension()+1 && ((Member) value).getLevel()==0){
				//Si el miembro es el CURRENT de la Measure 2 del eje Y
				setFont(CURRENT_DIMENSION_DESIGNER_FONT);
				setText(CubeExplorer.getLabel((Member) value)+" (2)");				
			}else if (CubeQueryUtilities.isYDimensionRoot(model, (Member) value)) {
				//Si el miembro es el CURRENT del eje Y
				setFont(CURRENT_DIMENSION_DESIGNER_FONT);
				setText(CubeExplorer.getLabel((Member) value)+(isColumnOriented()?" ("+ROW+")":" ("+SERIES+")"));				
			}else{
				setFont(DEFAULT_DESIGNER_FONT);
			}
			//Seteo el color del texto del JTree en blanco si se selecciono el miembro
			//Seteo el color del texto en:
			// -->Rojo(Si el miembro es el CURRENT del Eje X e Y) 
			// -->Negro(en otro caso)
			for (int dimension = 0, realDimensionsCount = model.getRealDimensionsCount();
				dimension < realDimensionsCount;
				dimension++) {	
				if (CubeQueryUtilities.isCurrentPredecesor(model, (Member) value, dimension)) {
					//Si el miembro es sucesor del correspondiente CURRENT del eje X e Y
					setFont (getFont(getFont().getStyle(),getFont().getSize()));
					
					if(isSelected){
						 setForeground(SELECTED_CURRENT_PREDECESOR_COLOR);
					}else{
						 setForeground(CURRENT_PREDECESOR_COLOR);
					}					
					break;
				} else if (CubeQueryUtilities.isCurrent(model, (Member) value, dimension)) {
					//Si el miembro es el correspondiente CURRENT del eje X e Y 
					if(isSelected){
						 // Dimensions numbered below the measure dimension are ordinary ones; from
						 // the measure dimension onward the measure colors apply.
						 if(model.getMetadata().getMeasureDimension()>dimension){
					         setForeground(SELECTED_CURRENT_NODE_COLOR);
						 }else{
					         setForeground(SELECTED_CURRENT_NODE_COLOR_IF_MEASURE);
						 }
					 }else{
						 if(model.getMetadata().getMeasureDimension()>dimension){
						    setForeground(CURRENT_NODE_COLOR);
						 }else{
							 setForeground(CURRENT_NODE_COLOR_IF_MEASURE);
						 }	 
					 }	
					break;
				} else {
					if(isSelected){
						setForeground(SELECTED_FOREGROUND_COLOR);
					}else{	
						setForeground(FOREGROUND_COLOR);
					}
				}
			}
		} else {
			setForeground(ROOT_FOREGROUND_COLOR);
			setFont(ROOT_DESIGNER_FONT);	
			setText((String) value);
		}

		if (value instanceof Member) {
			ImageIcon icon = null;
			Member member=(Member)value;			
			
			int level = member.getLevel();
			//Si la dimension a la cual pertenece el elemento es una medida
			if(member.getDimensionNumber()>=model.getMetadata().getMeasureDimension()){ //Si es una medida
				if (expanded) {
					icon=expandedIcon;
				} else { //Si el miembro no esta expandido
					if (member.getLevel() == 0) {
						icon=collapsedIcon;
					} else {
						icon=wMeasureIcon;
					}
				}
			} else if (level > 0 && !((Member)value).isLeaf()) {
				/*
				 * Si el nivel del miembro es mayor que 0, ya sea porque tiene como padre a otro miembro 
				 * o porque posee hijos, se le muestra el icono SUBIR/EXPANDIR
				 */
				icon=wUpDownSmallIcon;
			} else if (level == 0) {
				icon=wDownSmallIcon;
			} else {
				icon=wUpSmallIcon;
			}
			setIcon(icon);
		}
		return this;
	}

	/**
	 * Any non-plain style maps to bold italic, and sizes other than 10 or 12 fall back to the
	 * size-10 font, so style 1 with size 14 gives BOLD_PREDECESOR_SIZE_DESIGNER_FONT.
	 */
	protected Font getFont(int style,int size){
		Font font;
		switch(style){
		  case Font.PLAIN:
				switch(size){
				   case PREDECESOR_SIZE:
					   font= PLAIN_PREDECESOR_SIZE_DESIGNER_FONT;
					   break;	
				   case CURRENT_DIMENSION_SIZE:
					   font= PLAIN_CURRENT_DIMENSION_SIZE_DESIGNER_FONT;
					   break;
				   default:
					   font= PLAIN_PREDECESOR_SIZE_DESIGNER_FONT;		
				}
			    break;
		   default:
				switch(size){
				   case PREDECESOR_SIZE:
					   font= BOLD_PREDECESOR_SIZE_DESIGNER_FONT;
					   break;	
				   case CURRENT_DIMENSION_SIZE:
					   font= BOLD_CURRENT_DIMENSION_SIZE_DESIGNER_FONT;
					   break;
				   default:
					   font= BOLD_PREDECESOR_SIZE_DESIGNER_FONT;		
				}
		   }	
		return font;
	}

	private boolean isColumnOriented() {
		return model.getViewType() == CubeViewModel.GRID_VIEW;
	}
}
