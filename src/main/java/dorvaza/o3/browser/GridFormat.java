/*
 * Builds the browser grid's standard cell styles and turns them into a GridDef. An instance holds
 * a vector of StandarFormat entries, a grid background colour and a flag for the measure default
 * format. The entries come from one of three places: the built-in defaults of getStandarFormat,
 * the browser configuration through initStandarStyle, or a vector handed in by the caller or the
 * model. initStandarStyle reads each config group's font, layout and number settings, then fills
 * in any missing standard name with its default. getGridDef walks the entries and copies each
 * name's colours, font and alignment into the GridStringStyle objects of a GridDef, pairing each
 * plain name with its "(Selected)" variant.
 */
package dorvaza.o3.browser;

import dorvaza.config.BasicConfig;
import dorvaza.util.format.FormatDefUI;
import dorvaza.wt.basic.FontModel;
import dorvaza.wt.basic.FormatModel;
import dorvaza.wt.basic.FormatNumberModel;
import dorvaza.wt.basic.FormatUtilities;
import dorvaza.wt.grid.GridDef;
import dorvaza.wt.grid.GridStringStyle;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingConstants;

/**
 *  Browser grid style
 */
public class GridFormat {

	/**
	 * Constant number of grid standard formats
	 */
	public final static int CONUT_OF_STANDART_GRID_FORMAT = 12;

	/**
	 * Unique standard format names
	 */
	public final static String DIMENSION_ELEMENTS_SELECTED = 
						"DimensionElements(Selected)";
	public final static String DIMENSION_ELEMENTS = 
						"DimensionElements";
	public final static String VALUES_SELECTED = 
						"Values(Selected)";
	public final static String VALUES = 
						"Values";
	public final static String TOTAL_CALCULATED_ELEM = 
						"Total&CalculatedElem.";
	public final static String TOTAL_CALCULATED_ELEM_SELECTED = 
						"Total&CalculatedElem.(Selected)";
	public final static String TOTAL_CALCULATED_VALUES = 
						"Total&CalculatedValues";
	public final static String TOTAL_CALCULATED_VALUES_SELECTED = 
						"Total&CalculatedValues(Selected)";
	/**
	 * Entries are matched with equals against getStandarName(). The apply methods further down
	 * test the same text as string literals rather than through these constants, so a changed
	 * value must be changed in both places.
	 */
	public final static String DIMENSION_HEADERS = "DimensionHeaders";

	/** 
	 * Standard format names in index order
	 */
	public static String[] STANDAR_INDEX = {
										DIMENSION_HEADERS,
										DIMENSION_ELEMENTS,
										DIMENSION_ELEMENTS_SELECTED,
										VALUES,
										VALUES_SELECTED,
										TOTAL_CALCULATED_ELEM,
										TOTAL_CALCULATED_ELEM_SELECTED,
										TOTAL_CALCULATED_VALUES,
										TOTAL_CALCULATED_VALUES_SELECTED};

	/**
	 * Default colours used by getStandarFormat. Color(int) takes only the low 24 bits as RGB and
	 * fixes alpha at 255, so the leading ff byte has no effect. All four selected variants share
	 * selectedBackground, and both total names share totalBackground.
	 */
	private static Color selectedBackground = new Color(0xff767676);
	private static Color selectedForeground = new Color(0xffffffff);
	private static Color totalForeground = new Color(0xffffffff);
	private static Color valuesSelectedForeground = new Color(0xffffffff);
	private static Color valuesForeground = new Color(0xff000000);
	private static Color valuesBackground = new Color(0xffffffff);
	private static Color dimensionElementsForeground = new Color(0xffffffff);
	private static Color dimensionElementsBackground = new Color(0xff006699);
	private static Color dimensionHeadersBackground = new Color(0xff990000);
	private static Color totalBackground = new Color(0xff006666);

	/**
	 * The nine standard names. This list sets the entry order of the default constructor and is
	 * the membership test in completeStandarStyles. Its order differs from STANDAR_INDEX, so a
	 * position in one does not map to the same position in the other.
	 */
	private static Vector standarNameList = new Vector();

	static {
		// This insertion order is the order of entries in a default-built vector.
		// completeStandarStyles walks the list from its end when it appends missing defaults.
		standarNameList.addElement(DIMENSION_ELEMENTS_SELECTED);
		standarNameList.addElement(DIMENSION_ELEMENTS);
		standarNameList.addElement(VALUES_SELECTED);
		standarNameList.addElement(VALUES);
		standarNameList.addElement(TOTAL_CALCULATED_ELEM);
		standarNameList.addElement(TOTAL_CALCULATED_ELEM_SELECTED);
		standarNameList.addElement(TOTAL_CALCULATED_VALUES);
		standarNameList.addElement(TOTAL_CALCULATED_VALUES_SELECTED);
		standarNameList.addElement(DIMENSION_HEADERS);
	}

	/** 
	 * Standard grid format
	 */
	protected Vector standarStyle;

	/** 
	 * Whether the measure default format is used
	 */
	protected boolean measureDefaultFormat = true;

	/** 
	 * Grid background color
	 */
	protected Color gridBackground;

	/**
	 * Constructor for initialization of incoming parameters
	 */
	public GridFormat(Vector standarStyle) {
		// The caller's vector is kept by reference, so later changes to it show up here.
		// gridBackground stays null and measureDefaultFormat stays true until the setters run.
		this.standarStyle = standarStyle;
	}

	// default initialization
	public GridFormat() {
		// Creates one default StandarFormat per standard name, in standarNameList order, so each
		// of the nine names is present exactly once.
		Enumeration en = standarNameList.elements();
		this.standarStyle = new Vector();
		while (en.hasMoreElements()) {
			StandarFormat stf = getStandarFormat((String) en.nextElement());
			this.standarStyle.addElement(stf);
		}

		this.gridBackground = new Color(GridBackgroundGroup.DEFAULT_GRID_BACKGROUND_COLOR);
	}

	/*
	 * Returns whether the measure default format is used
	 */
	public boolean isMeasureDefaultFormat() {
		return measureDefaultFormat;
	}

	/*
	 * Sets whether the measure default format is used
	 */
	public void setMeasureDefaultFormat(boolean measureDefaultFormat) {
		this.measureDefaultFormat = measureDefaultFormat;
	}

	/*
	 * Returns the background color of the grid
	 */
	public Color getGridBackground() {
		return gridBackground;
	}

	/*
	 * Sets the background color of the grid
	 */
	public void setGridBackground(Color gridBackground) {
		this.gridBackground = gridBackground;
	}
 
	/* 
	 * Get Vector standard formats
	 */
	public Vector getStandarStyles() {
		return standarStyle;
	}

	/**
	 * Builds the grid format from the model's standard styles and configuration
	 */
	public static GridFormat initGridFormat(BrowserModel model) {
		// A null style list from the model is replaced by an empty vector so the apply methods can
		// iterate it. A non-null vector is shared with the model, not copied.
		Vector standarStyle = model.getStandarStyles();
		if (standarStyle == null) standarStyle = new Vector();
		GridFormat ret = new GridFormat(standarStyle);
		// Both values start at their group defaults and are overwritten only by config values that
		// are present.
		Color color = new Color(GridBackgroundGroup.DEFAULT_GRID_BACKGROUND_COLOR);
		boolean measure = GridDefaultMeasureGroup.DEFAULT_GRID_DEFAULT_MEASURE;
		if (model.getBrowserConfig() != null) {
			BasicConfig bc = model.getBrowserConfig().getStylesFormatConfig();
			// Like the measure group below, the background group is null-checked before
			// getValue. If the Integer is absent, the default colour stays in place.
			if (bc.getGroup(GridBackgroundGroup.NAME) != null
					&& bc.getGroup(GridBackgroundGroup.NAME).getValue(GridBackgroundGroup.GRID_BACKGROUND) != null)
				color = new Color(((Integer) bc.getGroup(GridBackgroundGroup.NAME).getValue(GridBackgroundGroup.GRID_BACKGROUND)).intValue());
			if (bc.getGroup(GridDefaultMeasureGroup.NAME) != null
					&& bc.getGroup(GridDefaultMeasureGroup.NAME).getValue(GridDefaultMeasureGroup.GRID_DEFAULT_MEASURE) != null)
				measure = ((Boolean) bc.getGroup(GridDefaultMeasureGroup.NAME).getValue(GridDefaultMeasureGroup.GRID_DEFAULT_MEASURE)).booleanValue();
			// Both setters run only inside the config branch. Without a browser config the result
			// keeps the one-argument constructor's state: a null background and a measure flag of
			// true.
			ret.setGridBackground(color);
			ret.setMeasureDefaultFormat(measure);
		}
		return ret;
	}

	/**
	 * Builds the standard style list from the children of the styles config. A child whose group
	 * has no StandarName is skipped. If its Name differs from StandarName, the entry reuses a
	 * model style found by StandarName; otherwise the format is read from the group's own values.
	 * completeStandarStyles then filters and fills the result. A null config returns an empty
	 * vector without that fill step.
	 */
	public static Vector initStandarStyle(BrowserModel model, BrowserConfig browserConfig) {
		Vector ret = new Vector();
		if (browserConfig == null) return ret;
		Vector formats = browserConfig.getStylesFormatConfig().getChilds();
		for (int i = 0; i < formats.size(); i++) {
			GeneralFormatGroup group = ((GeneralFormatConfig) formats.elementAt(i)).getGroup();
			String standarName = (String) group.getValue("StandarName");
			if (standarName != null) {
				String name = (String)group.getValue("Name");
				// When Name differs from StandarName, the settings come from a model style looked
				// up by StandarName rather than from this group.
				if (!standarName.equals(name)) {
					Vector formatsStyles = model.getStyles();
					FormatStyle formatsStyle = null;
					boolean exist = false;
					// The loop stops at the first match, and formatsStyle then holds that style.
					// When nothing matches, formatsStyle holds the last style checked, which is
					// why exist rather than formatsStyle decides the branch below.
					for (int j = 0; j < formatsStyles.size() && !exist; j++) {
						formatsStyle = (FormatStyle) formatsStyles.elementAt(j);
						if (standarName.equals(formatsStyle.getStyleName())) {
							exist = true;
						}
					}
					if (!exist || formatsStyle == null) {
						// The fallback is built for Name, not StandarName. getStandarFormat
						// attaches a style only when Name is one of the nine standard names.
						StandarFormat standarFormat = getStandarFormat(name);
						ret.addElement(standarFormat);
					} else {
						StandarFormat standarFormat = new StandarFormat(name);
						standarFormat.setFormatStyle(formatsStyle);
						ret.addElement(standarFormat);
					}
				} else {
					// Type selects how much of the group is read. Type 1 adds background and
					// alignment to the font, and type 2 also adds the number settings on a
					// FormatNumberModel. Type 0, or any other value, reads only the font.
					int type = ((Integer) group.getValue("Type")).intValue();
					FontModel style = null;
					switch (type) {
						case 0: {
							style = new FormatModel();
							initFont(style, group);
						} break;
						case 1: {
							style = new FormatModel();
							initFont(style, group);
							initFormat((FormatModel) style, group);
						} break;
						case 2: {
							// Only type 2 produces a FormatNumberModel, and applyValuesStyle needs
							// one to set the grid's number format.
							style = new FormatNumberModel();
							initFont(style, group);
							initFormat((FormatModel) style, group);
							initFormatNumber((FormatNumberModel) style, group);
						} break;
						default: {
							style = new FormatModel();
							initFont(style, group);
						} break;
					}
					// A type 0 or unknown type builds a FormatModel with only the font read,
					// so the cast to FormatModel here holds for every type.
					ret.addElement(new StandarFormat((String)group.getValue("Name"), 
											new FormatStyle((String)group.getValue("Name"),
															(FormatModel) style)));
				}
			}
		}
		// Entries whose standard name is not one of the nine are dropped here, and each missing
		// standard name gets its default.
		return completeStandarStyles(ret);
	}

	/**
	 * Copies foreground, font name, size and style from the group onto style. Any absent key takes
	 * the value of a freshly constructed FontModel, so these four fields are always overwritten.
	 */
	public static void initFont(FontModel style, GeneralFormatGroup group) {
		FontModel font = new FontModel();
		if (group.getValue("Foreground") != null)
			style.setForeground(new Color(((Integer) group.getValue("Foreground")).intValue()));
		else
			style.setForeground(font.getForeground());
		if ((String) group.getValue("FontName") != null)
			style.setName((String) group.getValue("FontName"));
		else
			style.setName(font.getName());
		if (group.getValue("Size") != null)
			style.setSize(((Integer) group.getValue("Size")).intValue());
		else
			style.setSize(font.getSize());
		if (group.getValue("Style") != null)
			style.setStyle(((Integer) group.getValue("Style")).intValue());
		else
			style.setStyle(font.getStyle());
	}

	/**
	 * Follows the initFont pattern for background and both alignments, falling back to the values
	 * of a new FormatModel. Font fields are left to initFont.
	 */
	public static void initFormat(FormatModel style, GeneralFormatGroup group) {
		FormatModel format = new FormatModel();
		if (group.getValue("Background") != null)
			style.setBackground(new Color(((Integer)group.getValue("Background")).intValue()));
		else
			style.setBackground(format.getBackground());
		if (group.getValue("HorizontalAlignment") != null)
			style.setHorizontalAlignment(((Integer)group.getValue("HorizontalAlignment")).intValue());
		else
			style.setHorizontalAlignment(format.getHorizontalAlignment());
		if (group.getValue("VerticalAlignment") != null) 
			style.setVerticalAlignment(((Integer)group.getValue("VerticalAlignment")).intValue());
		else
			style.setVerticalAlignment(format.getVerticalAlignment());
	}

	/**
	 * Follows the same pattern for the number settings, with defaults taken from a new
	 * FormatNumberModel. Keys are looked up by the exact strings shown, so the config must use
	 * that same spelling.
	 */
	public static void initFormatNumber(FormatNumberModel style, GeneralFormatGroup group) {
		FormatNumberModel formatNumber = new FormatNumberModel();
		if (group.getValue("NegativeForeground") != null)
			style.setNegativeColor(new Color(((Integer)group.getValue("NegativeForeground")).intValue()));
		else
			style.setNegativeColor(formatNumber.getNegativeColor());
		if (group.getValue("DecimalPositions") != null)
			style.setDecimalPositions(((Integer)group.getValue("DecimalPositions")).intValue());
		else
			style.setDecimalPositions(formatNumber.getDecimalPositions());
		if (group.getValue("NotNubersAs") != null)
			style.setNotNumbersAs((String) group.getValue("NotNubersAs"));
		else
			style.setNotNumbersAs(formatNumber.getNotNumbersAs());
		if (group.getValue("Symbols") != null)
			style.setSymbols(((Integer)group.getValue("Symbols")).intValue());
		else
			style.setSymbols(formatNumber.getSymbols());
		if (group.getValue("OtherSymbols") != null)
			style.setOtherSymbols((String) group.getValue("OtherSymbols"));
		else
			style.setOtherSymbols(formatNumber.getOtherSymbols());
		if (group.getValue("ThousendsSeparator") != null)
			style.setThousendsSeparator(((Boolean)group.getValue("ThousendsSeparator")).booleanValue());
		else
			style.setThousendsSeparator(formatNumber.getThousendsSeparator());
		if (group.getValue("BeforeNumber") != null)
			style.setBeforeNumber(((Boolean)group.getValue("BeforeNumber")).booleanValue());
		else
			style.setBeforeNumber(formatNumber.getBeforeNumber());
		if (group.getValue("NegativeAlignment") != null)
			style.setNegativeAlignment(((Integer)group.getValue("NegativeAlignment")).intValue());
		else
			style.setNegativeAlignment(formatNumber.getNegativeAlignment());
		if (group.getValue("NegativeFormat") != null)
			style.setNegativeFormat(((Integer)group.getValue("NegativeFormat")).intValue());
		else
			style.setNegativeFormat(formatNumber.getNegativeAlignment());
		if (group.getValue("NegativeStyle") != null)
			style.setNegativeStyle(((Integer)group.getValue("NegativeStyle")).intValue());
		else
			style.setNegativeStyle(formatNumber.getNegativeStyle());
	}

	/**
	 * Builds a GridDef from this instance's background and entries. Each apply method gets its own
	 * fresh GridStringStyle, fills it from the matching entries and installs it. The call order
	 * does not matter, because each method uses different GridDef setters.
	 */
	public GridDef getGridDef() {
		GridDef ret = new GridDef();
		ret.setGridBackground(gridBackground);
		applyDimensionElementsStyle(ret, new GridStringStyle(), standarStyle);
		applyTotalElementsStyle(ret, new GridStringStyle(), standarStyle);
		applyValuesStyle(ret, new GridStringStyle(), standarStyle);
		applyTotalValuesStyle(ret, new GridStringStyle(), standarStyle);
		applyDimensionHeadersStyle(ret, new GridStringStyle(), standarStyle);
		return ret;
	}

	/**
	 * Does the same as the instance version, but takes the background from the model's GridFormat
	 * and the entries from model.getStandarStyles(), which is fetched once for each style group.
	 */
	public static GridDef getGridDef(BrowserModel model) {
		GridDef ret = new GridDef();
		ret.setGridBackground(model.getGridFormat().getGridBackground());
		applyDimensionElementsStyle(ret, new GridStringStyle(), model.getStandarStyles());
		applyTotalElementsStyle(ret, new GridStringStyle(), model.getStandarStyles());
		applyValuesStyle(ret, new GridStringStyle(), model.getStandarStyles());
		applyTotalValuesStyle(ret, new GridStringStyle(), model.getStandarStyles());
		applyDimensionHeadersStyle (ret, new GridStringStyle(), model.getStandarStyles());
		return ret;
	}

	/**
	 * Keeps the entries whose standard name is one of the nine, walking backwards so their order
	 * is reversed; duplicates are kept. It then appends a default for each standard name still
	 * absent. For example, input [Values, Custom] filters to [Values]. Defaults are then added for
	 * the other eight names, starting with DimensionHeaders, because standarNameList is walked
	 * from its end.
	 */
	private static Vector completeStandarStyles(Vector standarFormats){
		Vector temp = new Vector();
		for (int i = standarFormats.size()-1; i >= 0; i--) {
			StandarFormat stf = (StandarFormat)standarFormats.elementAt(i);
			if (standarNameList.contains(stf.getStandarName())) temp.addElement(stf);
		}
		for (int i = standarNameList.size(); --i >= 0; ) {
			temp = ensureStandarFormat((String)standarNameList.elementAt(i), temp);
		}
		return temp;
	}

	/**
	 * Appends the default for name only when no entry already carries it. addStandarFormat adds to
	 * the same vector, so the vector returned is the one passed in.
	 */
	private static Vector ensureStandarFormat(String name, Vector standarFormats){
		boolean exist = false;
		for (int i = standarFormats.size(); --i >= 0; ) {
			if (((StandarFormat)standarFormats.elementAt(i)).getStandarName().equals(name))	exist = true;
		}
		if (!exist) standarFormats = addStandarFormat(standarFormats, name);
		return standarFormats;

	}

	/**
	 * Copies the DimensionElements entry into the normal fields of one style and the
	 * DimensionElements(Selected) entry into its selected fields, then installs the style as the
	 * axis node style. The scan runs from the end, so with duplicate names the entry nearest the
	 * front is applied last and wins. If a name is missing, those fields keep the values of a new
	 * GridStringStyle.
	 */
	private static void applyDimensionElementsStyle(GridDef model,
						 GridStringStyle style,
						 Vector standarStyle) {
		for (int i = standarStyle.size()-1; i >= 0; i--) {
			StandarFormat sf = (StandarFormat) standarStyle.elementAt(i);
			if (sf.getStandarName().equals("DimensionElements")) {
				FormatModel format = sf.getFormatStyle().getFormat();
				style.setBackground(format.getBackground());
				// The font is rebuilt from the format's name, style bits and point size on every
				// match.
				style.setFont(new Font(format.getName(), format.getStyle(), format.getSize()));
				style.setForeground(format.getForeground());
				style.setHorizontalAlignment(format.getHorizontalAlignment());
				style.setVerticalAlignment(format.getVerticalAlignment());
			} else if (sf.getStandarName().equals("DimensionElements(Selected)")) {
				FormatModel format = sf.getFormatStyle().getFormat();
				style.setSelectedBackground(format.getBackground());
				style.setSelectedFont(new Font(format.getName(), format.getStyle(), format.getSize()));
				style.setSelectedForeground(format.getForeground());
			}
		}
		model.setAxisNodeStringStyle(style);
	}

	/**
	 * Uses the same scheme for the total and calculated element names, installed as the special
	 * axis node style.
	 */
	private static void applyTotalElementsStyle(GridDef model, GridStringStyle style, Vector standarStyle) {
		for (int i = standarStyle.size()-1; i >= 0; i--) {
			StandarFormat sf = (StandarFormat) standarStyle.elementAt(i);
			if (sf.getStandarName().equals("Total&CalculatedElem.")) {
				FormatModel format = sf.getFormatStyle().getFormat();
				style.setBackground(format.getBackground());
				style.setFont(new Font(format.getName(), format.getStyle(), format.getSize()));
				style.setForeground(format.getForeground());
				style.setHorizontalAlignment(format.getHorizontalAlignment());
				style.setVerticalAlignment(format.getVerticalAlignment());
			} else if (sf.getStandarName().equals("Total&CalculatedElem.(Selected)")) {
				FormatModel format = sf.getFormatStyle().getFormat();
				style.setSelectedBackground(format.getBackground());
				style.setSelectedFont(new Font(format.getName(), format.getStyle(), format.getSize()));
				style.setSelectedForeground(format.getForeground());
			}
		}
		model.setSpecialAxisNodeStringStyle(style);
	}
	
	/**
	 * Uses the same scheme for value cells, plus the number format. Only a Values entry whose
	 * model is a FormatNumberModel yields a FormatDefUI. A Values entry read from config with type
	 * 0 or 1 therefore leaves the GridDef's own number format in place.
	 */
	private static void applyValuesStyle(GridDef model, GridStringStyle style, Vector standarStyle) {
		FormatDefUI format = null;
		for (int i = standarStyle.size()-1; i >= 0; i--) {
			StandarFormat sf = (StandarFormat) standarStyle.elementAt(i);
			if (sf.getStandarName().equals("Values")) {
				FormatModel formatStyle	 = sf.getFormatStyle().getFormat();
				if (formatStyle instanceof FormatNumberModel) {
					format = FormatUtilities.convertToFormatDefUI((FormatNumberModel) formatStyle);
				}
				style.setBackground(formatStyle.getBackground());
				style.setFont(new Font(formatStyle.getName(), formatStyle.getStyle(), formatStyle.getSize()));
				style.setForeground(formatStyle.getForeground());
				style.setHorizontalAlignment(formatStyle.getHorizontalAlignment());
				style.setVerticalAlignment(formatStyle.getVerticalAlignment());
			} else if (sf.getStandarName().equals("Values(Selected)")) {
				FormatModel formatStyle	 = sf.getFormatStyle().getFormat();
				style.setSelectedBackground(formatStyle.getBackground());
				style.setSelectedFont(new Font(formatStyle.getName(), formatStyle.getStyle(), formatStyle.getSize()));
				style.setSelectedForeground(formatStyle.getForeground());
			}
		}
		// With duplicate names, format holds the conversion from the front-most Values entry that
		// is a FormatNumberModel.
		if (format != null) model.setFormatDefUI(format);
		model.setTableCellStringStyle(style);
	}

	/**
	 * Uses the same scheme for the total and calculated value names, installed as the special
	 * table cell style.
	 */
	private static void applyTotalValuesStyle(GridDef model, GridStringStyle style, Vector standarStyle) {
		for (int i = standarStyle.size()-1; i >= 0; i--) {
			StandarFormat sf = (StandarFormat) standarStyle.elementAt(i);
			if (sf.getStandarName().equals("Total&CalculatedValues")) {
				FormatModel format = sf.getFormatStyle().getFormat();
				style.setBackground(format.getBackground());
				style.setFont(new Font(format.getName(), format.getStyle(), format.getSize()));
				style.setForeground(format.getForeground());
				style.setHorizontalAlignment(format.getHorizontalAlignment());
				style.setVerticalAlignment(format.getVerticalAlignment());
			} else if (sf.getStandarName().equals("Total&CalculatedValues(Selected)")) {
				FormatModel format = sf.getFormatStyle().getFormat();
				style.setSelectedBackground(format.getBackground());
				style.setSelectedFont(new Font(format.getName(), format.getStyle(), format.getSize()));
				style.setSelectedForeground(format.getForeground());
			}	
		}
		model.setSpecialTableCellStringStyle(style);
	}

	/**
	 * Returns the format of the entry with the given standard name, or null when the list is null
	 * or has no such entry. Unlike the apply methods, it returns at the first match from the end,
	 * so with duplicates the entry nearest the back wins.
	 */
	public FormatModel getFormatModel(String standarName) {
		int size;
		if (standarStyle == null) size = 0;
		else size = standarStyle.size();
		for (int i = size-1; i >= 0; i--) {
			StandarFormat style = (StandarFormat) standarStyle.elementAt(i);
			if (style.getStandarName().equals(standarName))
				return style.getFormatStyle().getFormat();
		}
		return null;
	}

	/**
	 * Builds the built-in default for one standard name. The format is a fresh FormatModel, or a
	 * FormatNumberModel for Values and Values(Selected), with the colours above, centred both ways
	 * and wrapped in a FormatStyle of the same name. Any other name returns the StandarFormat
	 * created on the next line, with no format style set here.
	 */
	public static StandarFormat getStandarFormat(String standarName) {
		FormatModel model = new FormatModel();
		StandarFormat standarFormat = new StandarFormat("Default Name");
		if (standarName.equals(DIMENSION_ELEMENTS_SELECTED)) {
			model.setBackground(selectedBackground);
			model.setForeground(selectedForeground);
			model.setHorizontalAlignment(SwingConstants.CENTER);
			model.setVerticalAlignment(SwingConstants.CENTER);
			FormatStyle formatStyle = new FormatStyle(); 
			formatStyle.setStyleName(DIMENSION_ELEMENTS_SELECTED);
			formatStyle.setFormat(model);
			standarFormat.setStandarName(DIMENSION_ELEMENTS_SELECTED);
			standarFormat.setFormatStyle(formatStyle);
			standarFormat.setStandarName(DIMENSION_ELEMENTS_SELECTED); 
		} else if (standarName.equals(DIMENSION_ELEMENTS)) {
			model.setBackground(dimensionElementsBackground);
			model.setForeground(dimensionElementsForeground);
			model.setHorizontalAlignment(SwingConstants.CENTER);
			model.setVerticalAlignment(SwingConstants.CENTER);
			FormatStyle formatStyle = new FormatStyle(); 
			formatStyle.setStyleName(DIMENSION_ELEMENTS);
			formatStyle.setFormat(model);
			standarFormat.setStandarName(DIMENSION_ELEMENTS);
			standarFormat.setFormatStyle(formatStyle);
			standarFormat.setStandarName(DIMENSION_ELEMENTS);
		} else if (standarName.equals(VALUES_SELECTED)) {
			// Value cells get a FormatNumberModel so that applyValuesStyle can derive the grid's
			// number format from it.
			FormatModel modelNumber = new FormatNumberModel();
			modelNumber.setBackground(selectedBackground);
			modelNumber.setForeground(valuesSelectedForeground);
			modelNumber.setHorizontalAlignment(SwingConstants.CENTER);
			modelNumber.setVerticalAlignment(SwingConstants.CENTER);
			FormatStyle formatStyle = new FormatStyle(); 
			formatStyle.setStyleName(VALUES_SELECTED);
			formatStyle.setFormat(modelNumber);
			standarFormat.setStandarName(VALUES_SELECTED);
			standarFormat.setFormatStyle(formatStyle);
			standarFormat.setStandarName(VALUES_SELECTED);
		} else if (standarName.equals(VALUES)) {
			FormatModel modelNumber = new FormatNumberModel();
			modelNumber.setBackground(valuesBackground);
			modelNumber.setForeground(valuesForeground);
			modelNumber.setHorizontalAlignment(SwingConstants.CENTER);
			modelNumber.setVerticalAlignment(SwingConstants.CENTER);
			FormatStyle formatStyle = new FormatStyle(); 
			formatStyle.setStyleName(VALUES);
			formatStyle.setFormat(modelNumber);
			standarFormat.setStandarName(VALUES);
			standarFormat.setFormatStyle(formatStyle);
			standarFormat.setStandarName(VALUES);
		} else if (standarName.equals(TOTAL_CALCULATED_ELEM)) {
			model.setBackground(totalBackground);
			model.setForeground(totalForeground);
			model.setHorizontalAlignment(SwingConstants.CENTER);
			model.setVerticalAlignment(SwingConstants.CENTER);
			FormatStyle formatStyle = new FormatStyle(); 
			formatStyle.setStyleName(TOTAL_CALCULATED_ELEM);
			formatStyle.setFormat(model);
			standarFormat.setStandarName(TOTAL_CALCULATED_ELEM);
			standarFormat.setFormatStyle(formatStyle);
			standarFormat.setStandarName(TOTAL_CALCULATED_ELEM);
		} else if (standarName.equals(TOTAL_CALCULATED_ELEM_SELECTED)) {
			model.setBackground(selectedBackground);
			model.setForeground(selectedForeground);
			model.setHorizontalAlignment(SwingConstants.CENTER);
			model.setVerticalAlignment(SwingConstants.CENTER);
			FormatStyle formatStyle = new FormatStyle(); 
			formatStyle.setStyleName(TOTAL_CALCULATED_ELEM_SELECTED);
			formatStyle.setFormat(model);
			standarFormat.setStandarName(TOTAL_CALCULATED_ELEM_SELECTED);
			standarFormat.setFormatStyle(formatStyle);
			standarFormat.setStandarName(TOTAL_CALCULATED_ELEM_SELECTED);
		} else if (standarName.equals(TOTAL_CALCULATED_VALUES)) {
			model.setBackground(totalBackground);
			model.setForeground(totalForeground);
			model.setHorizontalAlignment(SwingConstants.CENTER);
			model.setVerticalAlignment(SwingConstants.CENTER);
			FormatStyle formatStyle = new FormatStyle(); 
			formatStyle.setStyleName(TOTAL_CALCULATED_VALUES);
			formatStyle.setFormat(model);
			standarFormat.setStandarName(TOTAL_CALCULATED_VALUES);
			standarFormat.setFormatStyle(formatStyle);
			standarFormat.setStandarName(TOTAL_CALCULATED_VALUES);
		} else if (standarName.equals(TOTAL_CALCULATED_VALUES_SELECTED)) {
			model.setBackground(selectedBackground);
			model.setForeground(selectedForeground);
			model.setHorizontalAlignment(SwingConstants.CENTER);
			model.setVerticalAlignment(SwingConstants.CENTER);
			FormatStyle formatStyle = new FormatStyle(); 
			formatStyle.setStyleName(TOTAL_CALCULATED_VALUES_SELECTED);
			formatStyle.setFormat(model);
			standarFormat.setStandarName(TOTAL_CALCULATED_VALUES_SELECTED);
			standarFormat.setFormatStyle(formatStyle);
			standarFormat.setStandarName(TOTAL_CALCULATED_VALUES_SELECTED);
		} else if (standarName.equals(DIMENSION_HEADERS)) {
			model.setBackground(dimensionHeadersBackground);
			model.setForeground(totalForeground);
			model.setHorizontalAlignment(SwingConstants.CENTER);
			model.setVerticalAlignment(SwingConstants.CENTER);
			// The style is passed through as the Font style in applyDimensionHeadersStyle.
			model.setStyle(Font.BOLD);
			FormatStyle formatStyle = new FormatStyle(); 
			formatStyle.setStyleName(DIMENSION_HEADERS);
			formatStyle.setFormat(model);
			standarFormat.setStandarName(DIMENSION_HEADERS);
			standarFormat.setFormatStyle(formatStyle);
			standarFormat.setStandarName(DIMENSION_HEADERS);
		}
		return standarFormat;
	}

	/**
	 * Appends the default for formatName to the given vector and returns that same vector.
	 */
	private static Vector addStandarFormat(Vector standarStyleList, String formatName) {
		StandarFormat sf = getStandarFormat(formatName);
		standarStyleList.addElement(sf);
		return standarStyleList;
	}

	/**
	 * Uses the single DimensionHeaders entry for both the normal and the selected fields, since
	 * there is no selected variant for headers. The same style object is passed to both the axis
	 * button setter and the special axis button setter.
	 */
	private static void applyDimensionHeadersStyle(GridDef model,
						GridStringStyle style,
						Vector standarStyle)  {
		for (int i = standarStyle.size()-1; i >= 0; i--) {
			StandarFormat sf = (StandarFormat) standarStyle.elementAt(i);
			if (sf.getStandarName().equals("DimensionHeaders")) {
				FormatModel format = sf.getFormatStyle().getFormat();
				style.setBackground(format.getBackground());
				style.setFont(new Font(format.getName(), format.getStyle(), format.getSize()));
				style.setForeground(format.getForeground());
				style.setHorizontalAlignment(format.getHorizontalAlignment());
				style.setVerticalAlignment(format.getVerticalAlignment());
				style.setSelectedBackground(format.getBackground());
				style.setSelectedFont(new Font(format.getName(), format.getStyle(), format.getSize()));
				style.setSelectedForeground(format.getForeground());
			}
		}
		model.setAxisButtonStringStyle(style);
		model.setSpecialAxisButtonStringStyle(style);
	}
}
