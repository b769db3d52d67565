/*
 * Builds the report editor's horizontal toolbar by handing entries to the ToolBar base in a fixed
 * left-to-right order. The groups are file commands, print, preview, adding report items, font
 * styles and paragraph alignment, with separators between groups. Action entries are given by
 * class name, formatting entries by plain keys.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.ToolBar;

import javax.swing.BoxLayout;

public class RToolBar extends ToolBar {

   public RToolBar(O3ReportFrame frame) {
      super(frame, true);
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
      init();
   }

   private void init() {
      add(NewO3ReportAction.class.getName());
      add(OpenAction.class.getName());
      add(SaveAction.class.getName());
      addSeparator();
        
      add(PrintAction.class.getName());
      addSeparator();
      add(PreviewAction.class.getName());
      addSeparator();

      add(AddPageAction.class.getName());
      add(AddRTextComponentAction.class.getName());
      add(AddImageAction.class.getName());
      add(AddO3CompAction.class.getName());
      addSeparator();

      add("font-bold");
      add("font-italic");
      add("font-underline");
      addSeparator();

      add("left-justify");
      add("center-justify");
      add("right-justify");
      add("align-justified");
   }
	
}
