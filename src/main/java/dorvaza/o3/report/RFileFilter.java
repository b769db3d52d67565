/*
 * File chooser filter that accepts every file and directory and labels them as report files;
 * RFileView matches paths against REPORT_EXTENSION.
 */
package dorvaza.o3.report;

import dorvaza.olap.OlapApp;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class RFileFilter
	extends FileFilter
{
  public static final String REPORT_EXTENSION = ".orp";

  public boolean accept(File f)
  {
    return true;
  }

  public String getDescription()
  {
    return OlapApp.NAME + " Report files";
  }
}
