/*
 * Gives a file chooser the report icon and a report type description for paths ending in
 * REPORT_EXTENSION, and the description "Image gif" for paths ending in .gif.
 */
package dorvaza.o3.report;

import dorvaza.olap.OlapApp;
import dorvaza.util.swing.GUIUtilities;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

public class RFileView
	extends FileView
{
  private static final ImageIcon REPORT_FILE_ICON = GUIUtilities.getImageIcon(RFileView.class, "images/O3Browser.gif");

  /**
   * Returning null from these methods leaves the answer to the chooser's look and feel.
   */
  public String getDescription(File f)
  {
    return null;
  }

  public Icon getIcon(File f)
  {
    if (f.getPath().endsWith(RFileFilter.REPORT_EXTENSION))
      return REPORT_FILE_ICON;
    return null;
  }

  public String getName(File f)
  {
    return null;
  }

  public String getTypeDescription(File f)
  {
    if (f.getPath().endsWith(RFileFilter.REPORT_EXTENSION))
      return OlapApp.NAME + " Report File";
    if (f.getPath().endsWith(".gif"))
      return "Image gif";
    return null;
  }

  public Boolean isTraversable(File f)
  {
    return null;
  }
}
