package dorvaza.o3.report;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ImageFileFilter extends FileFilter
{
  public static final String JPG_EXTENSION = ".jpg";
  public static final String JPEG_EXTENSION = ".jpeg";
  public static final String GIF_EXTENSION = ".gif";
  // Accept all directories and all gif files.
  public boolean accept(File f)
  {
    if (f.isDirectory())
    {
      return true;
    }
    String name = f.getPath();
    // Paths of four characters or fewer are rejected. The chooser asks this of every file it
    // lists, so a non-gif file is just left out, with no dialog.
    if (name.length() > 4)
    {
      boolean valid = (name.toLowerCase().endsWith(GIF_EXTENSION));
      return valid;
    }
    return false;
  }

  // The description of this filter
  public String getDescription()
  {
    return "*" + GIF_EXTENSION;
  }
}
