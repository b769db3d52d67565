/*
 * Shared constants for scorecard files, configuration property keys, indicator states, XML tag and
 * attribute names, aggregation method names and read-status paths. Classes use them by
 * implementing the interface or by qualified name.
 */
package com.dorvaza.scorecard;

public interface BSConstants 
{
	String DEF_FILE_EXTENSION = ".bsDef";
	String DEF_FOLDER_EXTENSION = "_bsDef";
	/**
	 * The lower-case copies let callers compare against a lower-cased file name, as the drop
	 * handler does, so ".bsDef" matches whatever case the file name on disk uses.
	 */
	String LOWER_CASE_DEF_FILE_EXTENSION = DEF_FILE_EXTENSION.toLowerCase();
	String DEF_FILE_DESCRIPTION = "Scorecard Editor Files";
	
	String DATA_FILE_EXTENSION = ".bsDat";
	String DATA_FOLDER_EXTENSION = "_bsDat";
	String LOWER_CASE_DATA_FILE_EXTENSION = DATA_FILE_EXTENSION.toLowerCase();
	String DATA_FILE_DESCRIPTION = "Scorecard Files";

	String MAP_FILE_EXTENSION = ".bsMap";
	String LOWER_CASE_MAP_FILE_EXTENSION = MAP_FILE_EXTENSION.toLowerCase();
	String MAP_FILE_DESCRIPTION = "Strategy Map";

	
	String PROPERTY_IS_REMOTE = "bsc.isRemote";
	String PROPERTY_OPEN_FROM_REPOSITORY = "bsc.openFromRepository";
	String PROPERTY_REPOSITORY_HOST = "bsc.repository.host";
	String PROPERTY_REPOSITORY_PORT = "bsc.repository.port";
	String PROPERTY_REPOSITORY_SERVLET_NAME = "bsc.repository.servletName";
	String PROPERTY_REPOSITORY_SOURCE_CONTEXT  = "bsc.repository.sourceContext";
	String PROPERTY_DEFAULT_DAT_FILE = "bscorecard.defaultDatFile";
	String PROPERTY_DEFAULT_MAP_FILE = "bscorecard.defaultMapFile";
	String PROPERTY_VIEWER_TABS_OBJECTIVE = "bsc.viewer.objectiveTabs";
	String PROPERTY_VIEWER_TABS_PERSPECTIVE = "bsc.viewer.perspectiveTabs";	

	/**
	 * State codes 0, 1 and 2 have the same values as STATE_RED, STATE_YELLOW and STATE_GREEN in
	 * IndicatorsStateChangeEvent. UNDEF_GROUP_STATE, which is 3, lies outside that set.
	 */
	int RED_INDICATOR_STATE = 0;
	int YELLOW_INDICATOR_STATE = 1;
	int GREEN_INDICATOR_STATE = 2;
	int UNDEF_GROUP_STATE = 3;

	/**
	 * String forms "2", "1" and "0" are derived from the ints, so changing a code also updates its
	 * text form.
	 */
	String GREEN_INDICATOR_STATE_STR = String.valueOf(GREEN_INDICATOR_STATE);
	String YELLOW_INDICATOR_STATE_STR = String.valueOf(YELLOW_INDICATOR_STATE);
	String RED_INDICATOR_STATE_STR = String.valueOf(RED_INDICATOR_STATE);

	String VISUALIZATION_SEMAPHORE = "Semaphore";
	String VISUALIZATION_GAUGE = "Gauge";

	/**
	 * GROUP_TAG_NAME, INDICATOR_TAG_NAME and CUBE_TAG_NAME also exist with the same values in
	 * BSSchemaConstant. A class implementing both interfaces must qualify these names, because
	 * Java treats an unqualified use as ambiguous.
	 */
	String CUBE_TAG_NAME = "cube";
	String GROUP_TAG_NAME = "group";
	String INDICATOR_TAG_NAME = "indicator";
	String INDICATOR_DATA_TAG_NAME = "data";
	String INDICATOR_DATASCHEMA_TAG_NAME = "dataschema";
	String INDICATOR_STATE_ATTR_NAME = "state";

	String WORST_AGG_METHOD_NAME = "Worst Case";
	String BEST_AGG_METHOD_NAME = "Best Case";
	String FIRST_AGG_METHOD_NAME = "First";
	String LAST_AGG_METHOD_NAME = "Last";
	String WEIGHTS_AGG_METHOD = "Weights";
    /**
     * The weights choose-case values use the same text as the worst-case and best-case aggregation
     * names.
     */
    String WEIGHTS_WORST_CHOOSE_CASE = "Worst Case"; 
    String WEIGHTS_BEST_CHOOSE_CASE = "Best Case";
	String VALUE_PARAM_NAME = "Value";

	int NEW_INSTANCE_MODE = 0;
	int READ_INSTANCE_MODE = 1;

	String STATUS_READ_FINISH = "finish";
	String STATUS_READ_INIT = "init";
	String STATUS_READ_TAG = "/bscState.readOperation.status";
	String STATUS_BSC_NAME = "/bscState.bscName";
	
	String MSG_CONFIRM_SAVE = "Desea salvar el scorecard?";
	String TITLE_CONFIRM_SAVE = "Cerrar scorecard";
	
	String SOURCE_HELPER_KEY = "source_helper";
	String INDICATOR_CTX_MAP_KEY = "indicatorContext";
	
	String SOURCE_PREFIX_NAME = "source.";
	String O3_SOURCE_HELPER_DIRECTORY_NAME = "views/";

	String INITIATIVE_TASK_NAME = "editInitiative";
	String INITIATIVE_HOME = "initiative/";
	String INITIATIVE_FILE_EXTENSION = ".initiatives";
	
	String DEFAULT_OUTPUT_MASK = "0.00";
}
