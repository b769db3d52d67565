/*
 * Names the tags, attributes, dotted paths and parameter values of the scorecard XML, whose root
 * path is /scorecard. Tag names are single element names. The *_PATH constants join them with
 * dots, starting from the method element.
 */
package com.dorvaza.scorecard;

public interface BSSchemaConstant
{

	String BASE_ROOT_PATH = "/scorecard";

	String SCORECARD_TAG_NAME = "scorecard";
	String CONCEPT1_TAG_NAME = "concept1";
	String CONCEPT2_TAG_NAME = "concept2";
	String FILTER_TAG_NAME = "filter";
	/**
	 * Written out by hand as data, dataschema and selection joined with dots, so it does not
	 * follow later changes to DATA_TAG_NAME, DATASCHEMA_TAG_NAME or SELECTION_TAG_NAME.
	 */
	String DATASCHEMA_SELECTION_TAG_NAME = "data.dataschema.selection";
	String DATASCHEMA_TAG_NAME = "dataschema";
	String SELECTION_TAG_NAME = "selection";
	String DATACONCEPT1_TAG_NAME = "dataConcept1";
	String DATACONCEPT2_TAG_NAME = "dataConcept2";
	String METHOD_VALUE_TAG_NAME = "value";
	String METHOD_KEY_TAG_NAME = "key";
	String METHOD_GT_GOAL_TAG_NAME = "goal_value";
	String METHOD_GT_TOLERANCE_TAG_NAME = "tolerance_value";
	String MEMBERS1_TAG_NAME = "members1";
	String MEMBER1_TAG_NAME = "member1";
	String MEMBERS2_TAG_NAME = "members2";
	String MEMBER2_TAG_NAME = "member2";
	String STATE_TAG_NAME = "state";
	String NAME_TAG_NAME ="name";

	String METHOD_TAG_NAME = "method";
	String METHOD_GT_TAG_NAME ="goal_and_tolerance";
	/**
	 * The value-parameter constants GT, Range and Entorno are short names rather than element
	 * names, and none of the paths built here uses them.
	 */
	String METHOD_GT_VALUE_PARAM = "GT";
	String METHOD_GRT_TAG_NAME ="goal_radius_and_tolerance";
	String METHOD_GRT_GOAL_RADIUS_TAG_NAME = "goal_radius";
	String METHOD_GRT_TOLERANCE_RADIUS_TAG_NAME = "tolerance_radius"; 	
	String METHOD_GRT_VALUE_PARAM = "Range";
	String METHOD_ENTORNO_VALUE_PARAM = "Entorno";
	String GROUP_INCLUDE_TAG_NAME = "include";
	String CUBE_URL_ATTR_NAME = "cubeURL";
	String VIEW_URL_ATTR_NAME = "viewURL";
	
	String OUTPUT_MASK_ATTR_NAME = "outputMask";
	
	String ID_ATTR_NAME = "id";
	
	
	String GROUP_TAG_NAME = "group";
	String INDICATOR_TAG_NAME = "indicator";
	String INDICATOR_USER_DEFINED_TAG_NAME = "valueUserDefined";
	
	/**
	 * These user-defined paths are literal strings; unlike the percentage paths below, they do not
	 * follow edits to METHOD_TAG_NAME or the method tag constants.
	 */
	String METHOD_GRT_USER_DEFINE_VARIANCE_PATH = "method.goal_radius_and_tolerance.variance.userDefined";
	
	String METHOD_GRT_USER_DEFINE_GOAL_PATH = "method.goal_radius_and_tolerance.goal.userDefined";
	
	String METHOD_GRT_USER_DEFINE_GOALRADIUS_PATH = "method.goal_radius_and_tolerance.goalRadius.userDefined";
	
	String METHOD_GT_USER_DEFINE_TOLERANCE_PATH = "method.goal_and_tolerance.tolerance.userDefined";
	
	
	String METHOD_GT_USER_DEFINE_GOAL_PATH = "method.goal_and_tolerance.goal.userDefined";
	
	String METHOD_GT_PERCENTAGE_TAG_NAME = "percentage";
	/**
	 * Built from the tag constants: "method.goal_and_tolerance.percentage".
	 */
	String METHOD_GT_PERCENTAGE_PATH = BSSchemaConstant.METHOD_TAG_NAME + 
	"." + BSSchemaConstant.METHOD_GT_TAG_NAME + 
	"." + BSSchemaConstant.METHOD_GT_PERCENTAGE_TAG_NAME;
	
	/**
	 * The same "percentage" element name appears under both methods, so only the middle segment
	 * tells the two paths apart; this one gives "method.goal_radius_and_tolerance.percentage".
	 */
	String METHOD_GRT_PERCENTAGE_TAG_NAME = "percentage";
	String METHOD_GRT_PERCENTAGE_PATH = BSSchemaConstant.METHOD_TAG_NAME + 
	"." + BSSchemaConstant.METHOD_GRT_TAG_NAME + 
	"." + BSSchemaConstant.METHOD_GRT_PERCENTAGE_TAG_NAME;
	
	String METHOD_GRT_PERCENTAGE_RADIUS_TAG_NAME = "percentageRadius";
	/**
	 * Gives "method.goal_radius_and_tolerance.percentageRadius".
	 */
	String METHOD_GRT_PERCENTAGE_RADIUS_PATH = BSSchemaConstant.METHOD_TAG_NAME + 
			"." + BSSchemaConstant.METHOD_GRT_TAG_NAME + 
			"." + BSSchemaConstant.METHOD_GRT_PERCENTAGE_RADIUS_TAG_NAME;
	String GROUP_INDICATOR_FILTER_TAG_NAME = "group_indicator_filter";
	
	String GAUGE_TAG_NAME = "Gauge";
	String DESCRIPTION_TAG_NAME = "description";

	String CUBE_MAPPING_DEFAULT_VALUE = "-- Not Defined --";
	String CUBE_MAPPING_DEFAULT_VALUE_KEY = "editor.cubeMapping.defaultValue";
	
	String AGGREGATION_TAG_NAME = "aggregation";
	String WEIGHT_TAG_NAME = "weight";
	String WEIGHT_DEF_TAG_NAME = "weights_definition";
	String WEIGHT_DEF_CHOOSE_CASE_TAG_NAME = "chooseCase";
	
	String DATA_TAG_NAME = "data";
	String CUBE_TAG_NAME = "cube";
	String SOURCE_TAG_NAME = "source";
	
	/**
	 * Concatenates to "/scorecard.mapper.buttons.autoComplete", a dotted path that starts from the
	 * root slash, like BASE_ROOT_PATH.
	 */
	String BUTTON_AUTOCOMPLETAR_TAG_NAME = "/scorecard.mapper.buttons." +
		"autoComplete";
	
	String OPERATION_TAG_NAME = "operation";
	String VISUALIZATION_TAG_NAME = "visualization";


	}
