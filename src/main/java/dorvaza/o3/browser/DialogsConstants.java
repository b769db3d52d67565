/*
 * Holds the browser dialogs' user-visible texts as public constants. Each constant is read once
 * from the dialogsBrowser message bundle when the class is first initialized. Because the fields
 * are static final, every text stays fixed for the life of the class after that first lookup.
 */
package dorvaza.o3.browser;

import dorvaza.util.I18N;

/**
 * Constants for language values for Browser libray
 */

public class DialogsConstants {
    /**
     * Must stay above every constant that uses it. Static fields initialize from top to bottom, so
     * a getString call placed before this line would run while resources is still null and fail
     * with a NullPointerException during class initialization.
     */
    public static final I18N resources = new I18N(
            "dorvaza.o3.browser.msg.dialogsBrowser");

    /**
     * Texts for the add-row/column dialog; ROW, COLUMN, GLOBAL and ALL read keys that share the
     * AddRowColumn. prefix.
     */
    public static final String ADD_CALC_ROW = resources
            .getString("addRowCol");
    public static final String ADD = resources.getString("add");

    public static final String SELECT_FUNCTION = resources
            .getString("selectFunction");
    public static final String NEW = resources.getString("new");
    public static final String CUSTOMIZE = resources.getString("customize");
    public static final String ROW = resources
            .getString("AddRowColumn.row");
    public static final String COLUMN = resources
            .getString("AddRowColumn.column");
    public static final String FOR_DIMENSION = resources
            .getString("forDimension");
    public static final String GLOBAL = resources
            .getString("AddRowColumn.global");
    public static final String ALL = resources
            .getString("AddRowColumn.all");
    /**
     * Texts for the dialog that hides, shows and reorders elements.
     */
    public static final String HIDE_SHOW_MOVE = resources
            .getString("hideShow");
    public static final String TITLE = resources
            .getString("selectToHideShow");
    public static final String HIDE_ALL = resources.getString("hideAll");
    public static final String SHOW_ALL = resources.getString("showAll");
    public static final String MOVE_UP = resources.getString("moveUp");
    public static final String MOVE_DOWN = resources.getString("moveDown");

    /**
     * Texts for the top/bottom filter and sorting dialogs. They cover which axis is affected, the
     * sort criterion and the sort direction.
     */
    public static final String BY = resources.getString("by");
    public static final String ALL_ELEMENTS = resources
            .getString("allElements");
    public static final String TOP = resources.getString("top");
    public static final String SHOW = resources.getString("show");
    public static final String SORT_TYPE = resources.getString("sortType");
    public static final String SELECT_TO_SORT = resources
            .getString("selectToSort");

    public static final String AFFECT = resources.getString("affect");
    public static final String CRITERION = resources.getString("criterion");
    public static final String ASCENDING = resources
            .getString("ascending");
    public static final String DESCENDING = resources
            .getString("descending");
    public static final String ROWS = resources.getString("rows");
    public static final String COLUMNS = resources.getString("columns");
    public static final String X = resources.getString("x");
    public static final String SERIES = resources.getString("series");
    public static final String SORT = resources.getString("sort");
    public static final String SORT_BY = resources.getString("sortBy");
    public static final String SORT_DIMENSION = resources.getString("sortDimension");
    public static final String SORT_CHILDS = resources.getString("sortChilds");
    public static final String TOTALS = resources.getString("totals");
    public static final String LABELS = resources.getString("labels");
    public static final String DIMENSION = resources.getString("dimension");
    public static final String ELEMENT = resources.getString("element");

    /**
     * Texts for the dialog that lists, creates, modifies and deletes user functions.
     */
    public static final String USER_FUNCTIONS = resources
            .getString("userFunctions");
    public static final String NEW_DIALOG_CUSTOMIZE = resources
            .getString("dialogCustomize.new");
    public static final String MODIFY = resources.getString("modify");
    public static final String DELETE = resources.getString("delete");
    /**
     * Reads the same key as TITLE, so both constants always hold the same text.
     */
    public static final String TITLE_HIDE = resources
            .getString("selectToHideShow");
    public static final String ELEMENTS = resources.getString("elements");
    public static final String PERCENT_OF_TOTAL = resources.getString("percentOfTotal");
    public static final String ACUMULATE = resources.getString("acumulate");
    public static final String BOTTOM = resources.getString("bottom");
}
