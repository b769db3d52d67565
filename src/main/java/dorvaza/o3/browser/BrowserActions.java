/*
 * Holds nothing but string constants, so classes can implement or import it to share the action
 * keys. The values are plain strings, so renaming or moving an action class still compiles while
 * its key keeps the old name.
 */
package dorvaza.o3.browser;

/**
 * Action identifiers as fully qualified class names. Undo and redo point into
 * dorvaza.util.app.program, not this package, so moving those classes needs these strings updated
 * too.
 */
public interface BrowserActions {

  public static final String OPEN_ACTION_NAME =
      "dorvaza.o3.browser.OpenAction";

  public static final String REDO_ACTION_NAME =
      "dorvaza.util.app.program.RedoAction";
  public static final String UNDO_ACTION_NAME =
      "dorvaza.util.app.program.UndoAction";

  public static final String EXIT_ACTION_NAME =
      "dorvaza.o3.browser.ExitAction";

  public static final String CLOSE_ACTION_NAME =
      "dorvaza.o3.browser.CloseAction";

  public static final String ADD_ROW_COLUMN_ACTION_NAME =
      "dorvaza.o3.browser.AddRowColumnAction";

  public static final String PAGE_SETUP_ACTION_NAME =
      "dorvaza.o3.browser.PageSetupAction";

  /**
   * The class part is spelled CreateBookMarkAction with a capital M, which the constant's name
   * does not show.
   */
  public static final String CREATE_BOOKMARK_ACTION_NAME =
      "dorvaza.o3.browser.CreateBookMarkAction";

  public static final String EXPORT_ACTION_NAME =
      "dorvaza.o3.browser.ExportAction";

  /**
   * PDF export has its own key, separate from EXPORT_ACTION_NAME.
   */
  public static final String EXPORT_TO_PDF_ACTION_NAME =
      "dorvaza.o3.browser.ExportToPDFAction";

  public static final String PRINT_ACTION_NAME =
      "dorvaza.o3.browser.PrintAction";

  public static final String PRINT_PREVIEW_ACTION_NAME =
      "dorvaza.o3.browser.PrintPreviewAction";

  public static final String PROPERTIES_ACTION_NAME =
      "dorvaza.o3.browser.PropertiesAction";

  public static final String RULE_ADMIN_ACTION_NAME =
      "dorvaza.o3.browser.RuleAdminAction";

  public static final String SAVE_ACTION_NAME =
      "dorvaza.o3.browser.SaveAction";

  public static final String SAVE_AS_ACTION_NAME =
      "dorvaza.o3.browser.SaveAsAction";

  public static final String SHOW_EXPLORE_ACTION_NAME =
      "dorvaza.o3.browser.ShowExploreAction";

  public static final String SHOW_HIDE_DIALOG_ACTION_NAME =
      "dorvaza.o3.browser.ShowHideDialogAction";

  public static final String SHOW_SORT_DIALOG_ACTION_NAME =
      "dorvaza.o3.browser.ShowSortDialogAction";

  public static final String SPECIAL_COPY_ACTION_NAME =
      "dorvaza.o3.browser.SpecialCopyAction";

  /**
   * The constant shortens the word to PASSWD, but the class name spells out ChangePasswordAction.
   */
  public static final String CHANGE_PASSWD_ACTION_NAME =
      "dorvaza.o3.browser.ChangePasswordAction";
}
