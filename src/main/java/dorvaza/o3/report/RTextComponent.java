/*
 * Shows a report text block in a styled text pane that edits the document held by its
 * RTextComponentModel. The component switches the pane between display and editable states.
 * Whenever it is not being edited, the model puts its placeholder text back. On zoom, it asks the
 * model for a document with rescaled fonts. Document edits feed one UndoManager that the undo and
 * redo actions share, and caret moves are written back to the model. Printing remaps the component
 * to zoom factor 100, paints the pane, then restores bounds, clip, zoom and caret state.
 */
package dorvaza.o3.report;

import com.dorvaza.app.Context;

import dorvaza.report.pagelayout.Mapping;
import dorvaza.util.JavaVersion;
import dorvaza.util.log.Log;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.DefaultCaret;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class RTextComponent extends RComponent {

   private MyTextPane textPane;

   /**
    * The same object as the model given to the superclass, cast once here.
    */
   private RTextComponentModel rTextComponentModel;

   // undo helpers
   protected UndoAction undoAction;
   protected RedoAction redoAction;
   /**
    * Both actions reach this manager through their outer component, so they always see the same
    * edit history.
    */
   protected UndoManager undo;

   /**
    * The pane edits the model's own document, so text typed here lands in the model directly.
    */
   public RTextComponent(RComponentModel model, RPanel parent) {
      super(model, parent);
      this.rTextComponentModel = (RTextComponentModel)model;
      textPane = new MyTextPane();
      undoAction = new UndoAction(this);
      redoAction = new RedoAction(this);
      undo = new UndoManager();

      /* centrado el componente de texto */
      if (parent instanceof RPanelPage && model.getX() == 10) {
         // On a page parent with x at 10, the block becomes half the page's width space and a
         // tenth of its height space. It is moved inside the top-left margins by 3 plus the border
         // width. For example, a width space of 400 gives a width of 200.
         RPanelPage rppage = (RPanelPage)parent;
         model.setWidth((int)(rppage.getWidthSpace() * 0.5));
         model.setHeight((int)(rppage.getHeightSpace() * 0.1));
         model.setX(rppage.getLeftMargin() + 3 + getAroundBorderWidth());
         model.setY(rppage.getTopMargin() + 3 + getAroundBorderWidth());
      }
 
      rTextComponentModel.getDocument().addDocumentListener(new MyDocumentListener());
      textPane.setDocument(rTextComponentModel.getDocument());
      CaretListenerLabel caretListenerLabel = new CaretListenerLabel(this, "Caret");
      textPane.addCaretListener(caretListenerLabel);
      textPane.setMargin(new Insets(0, 0, 0, 0));
      // register edits for undo/redo
      rTextComponentModel.getDocument().addUndoableEditListener(
         new MyUndoableEditListener());

      add(textPane, BorderLayout.CENTER);
      displayHelpText(true);
      // Restores the dot saved by CaretListenerLabel. setCaretPosition throws
      // IllegalArgumentException if the saved value is past the current document length.
      textPane.setCaretPosition(rTextComponentModel.getCaretPosition());

      // set visual caret
      textPane.setCaret(new MyCaret(this));
      // Starts in display state, with the caret hidden and the pane read-only until editable() is
      // called.
      textPane.getCaret().setVisible(false);
      textPane.setEditable(false);
   }

   public void setOpaque(boolean opaque) {
      super.setOpaque(opaque);
      // textPane is still null if this runs before the constructor assigns it, for example from a
      // superclass constructor.
      if (textPane != null) {
         textPane.setOpaque(opaque);
      }
   }

   /**
    * Enables the pane and asks for keyboard focus without changing editability.
    */
   public void setOnFocus() {
      textPane.setEnabled(true);
      textPane.setRequestFocusEnabled(true);
      textPane.requestFocus();
   }

   public JTextPane getTextPane() {
      return textPane;
   }

   public void editable() {
      super.editable();
      // The placeholder is removed before editing starts, so the user types into an empty
      // document.
      displayHelpText(false);
      textPane.setEditable(true);
      textPane.getCaret().setBlinkRate(500);
      textPane.getCaret().setVisible(true);
      // Setting the dot to its own value also moves the mark there, which drops any selection.
      textPane.getCaret().setDot(textPane.getCaret().getDot());
   }

   public void unEditable() {
      super.unEditable();
      textPane.setEditable(false);
      textPane.getCaret().setVisible(false);
      displayHelpText(true);
      // Same dot reset as in editable(), so no selection left from editing stays visible.
      textPane.getCaret().setDot(textPane.getCaret().getDot());
   }

   public void select() {
      super.select();
      // Selecting alone keeps the placeholder and a hidden caret; only editable() exposes them.
      displayHelpText(true);
      textPane.getCaret().setVisible(false);
   }

   public void unSelect() {
      super.unSelect();
      
      textPane.getCaret().setVisible(false);
      displayHelpText(true);
      textPane.getCaret().setDot(textPane.getCaret().getDot());
   }


   /**
    * Recibe los eventos de Zoom sobre la ventana.
    * @see dorvaza.o3.report.RComponent#reDimension(ReDimensionEvent)
    */
   public void reDimension(ReDimensionEvent e) {
      super.reDimension(e);
      // The scaled document is swapped in only while the parent's activeMouse() is false. At
      // factor 100 this is the model's own document, otherwise a freshly built copy.
      if (!parent.activeMouse()) {
         DefaultStyledDocument document = rTextComponentModel.reDimension(e.getMap().getZoomFactor());
         textPane.setDocument(document);
         selected(false); 
      }
   }

   /**
    * Same scaling as reDimension, but unconditional and with an explicit factor; toPrinter uses it
    * to switch text between 100 and the current zoom.
    */
   public void zoomText(int factor) {
      DefaultStyledDocument document = rTextComponentModel.reDimension(factor);
      textPane.setDocument(document);
   }


   /**
    * @see dorvaza.o3.report.RComponent#toPrinter(java.awt.Graphics)
    */
   public void toPrinter(Graphics g) {
      // Caret visibility is saved for the end. Placeholder and selection are removed so neither is
      // printed.
      boolean isCaretVisible = textPane.getCaret().isVisible();
      displayHelpText(false);
      textPane.getCaret().setDot(textPane.getCaret().getDot());
      textPane.getCaret().setVisible(false);
      int oldX=getX(); int oldY=getY(); 
      int oldWidth=getWidth(); int oldHeight=getHeight();
      // debe mostrar el tamano del componente agrandado    
      Rectangle oR=null, oRBckup=getBounds(), oRCurrent=getBounds();
      /* al buscar el actual factor del doc y reajustar el pane
       * con el cambio - (ajuste en textpane, en el printer el factor es =100) 
       */
      Mapping map = parent.getRPanelModel().getMap();
      // Position and size are mapped with the factor set to 100 and then the factor is put back,
      // so the screen zoom is unchanged after printing. In preview mode the text itself is also
      // rebuilt at 100.
      if (map.getZoomFactor()!=100) {
    	  /* En modo preview el texto se imprime con factor 100 */
    	  RPanelPageStorageModel jmodel = parent.getRPanelModel().getParent();
    	  if (jmodel!=null && jmodel.isPreviewMode()) {
    		  zoomText(100);  
    	  }
          int curFactor = map.getZoomFactor();
          map.setZoomFactorG(100);
          oldX=map.mapX(oldX); oldY=map.mapY(oldY);
          oldWidth=map.mapX(oldWidth);oldHeight=map.mapY(oldHeight);
          oR = map.mapRectangle(oRCurrent);
          map.setZoomFactorG(curFactor);
          setBounds(oR);
         validate();      
      }           
      
      Shape s = g.getClip();
      // Clips to the mapped area only when getJavaVersion() is at least 2 and the property is
      // unset or "false".
      if ((JavaVersion.getJavaVersion()>=2)  
            && Context.getProperty("dorvaza.o3.print.java11", "false").equals("false")) { 
    	  g.clipRect(oldX, oldY, oldWidth, oldHeight);
      }
      
      // Translating to the mapped origin lets the pane paint from its own 0,0; the translation is
      // undone below.
      g.translate(oldX, oldY);
      // A painting failure is only logged, so bounds, translation, clip and caret are still
      // restored afterwards.
      try {
         textPane.toPrinter(g);
      } catch (Exception e) {
         Log.debug("Problemas imprimiendo texto");
      }

      if (map.getZoomFactor() != 100) {
      	  // Puts back the screen bounds saved before remapping.
      	  setBounds(oRBckup);
          validate();
      }
      g.translate(-oldX, -oldY);
      if ((JavaVersion.getJavaVersion()>=2)  
            && Context.getProperty("dorvaza.o3.print.java11", "false").equals("false")) { 
    	   g.setClip(s);  
      }
      /* al buscar el previo factor del doc y
       * reajustar el pane con el cambio */
      RPanelPageStorageModel jmodel = parent.getRPanelModel().getParent();
      // Rebuilds the preview text at the current zoom after it was printed at 100.
      if (jmodel!=null && jmodel.isPreviewMode() && map.getZoomFactor()!=100) {
    	  int factor = map.getZoomFactor();
    	  zoomText(factor);
      }           

      textPane.getCaret().setVisible(isCaretVisible);
      displayHelpText(true);

   }
   
   /**
    * @see dorvaza.o3.report.RComponent#print(java.awt.Graphics)
    */
   public void print(Graphics g) {
      textPane.print(g);
   }


   /**
    * The model inserts or removes the placeholder. When it reports an insertion, the pane is set
    * editable.
    */
   private void displayHelpText(boolean display) {
      if (rTextComponentModel.displayHelpText(display)) {
         textPane.setEditable(true);
      }
   }


   // ////////// inner classes ////////////////////////////////////////////

   static class RedoAction extends AbstractAction {
      private final RTextComponent textComponent;

      public RedoAction(RTextComponent textComponent) {
         super("Redo");
         this.textComponent = textComponent;
         setEnabled(false);
      }

      /**
       * Redo and undo move the same manager index, so the undo action is refreshed too. A redo
       * that cannot happen is logged and ignored.
       */
      public void actionPerformed(ActionEvent e) {
         try {
            textComponent.undo.redo();
         } catch (CannotRedoException ex) {
            Log.warning("Unable to redo: " + ex);
            Log.debug(ex);
         }
         update();
         textComponent.undoAction.update();
      }

      /**
       * The label becomes the manager's redo presentation name, or plain "Redo" when nothing can
       * be redone.
       */
      protected void update() {
         if (textComponent.undo.canRedo()) {
            setEnabled(true);
            putValue(Action.NAME, textComponent.undo.getRedoPresentationName());
         } else {
            setEnabled(false);
            putValue(Action.NAME, "Redo");
         }
      }
   }

   static class UndoAction extends AbstractAction {
      private final RTextComponent textComponent;

      public UndoAction(RTextComponent textComponent) {
         super("Undo");
         this.textComponent = textComponent;
         setEnabled(false);
      }

      /**
       * Mirror of RedoAction: after undoing, the redo action is refreshed because an undone edit
       * becomes redoable.
       */
      public void actionPerformed(ActionEvent e) {
         try {
            textComponent.undo.undo();
         } catch (CannotUndoException ex) {
            Log.warning("Unable to undo: " + ex);
            Log.debug(ex);
         }
         update();
         textComponent.redoAction.update();
      }

      protected void update() {
         if (textComponent.undo.canUndo()) {
            setEnabled(true);
            putValue(Action.NAME, textComponent.undo.getUndoPresentationName());
         } else {
            setEnabled(false);
            putValue(Action.NAME, "Undo");
         }
      }
   }

   protected class MyDocumentListener implements DocumentListener {

      public void insertUpdate(DocumentEvent e) {
         update(e);
      }

      public void removeUpdate(DocumentEvent e) {
         update(e);
      }

      public void changedUpdate(DocumentEvent e) {
      }

      private void update(DocumentEvent e) {
      }
   }

   protected class MyUndoableEditListener implements UndoableEditListener {

      public void undoableEditHappened(UndoableEditEvent e) {
         // UndoManager.addEdit discards edits still waiting for redo, so both actions must be
         // refreshed after every new edit.
         undo.addEdit(e.getEdit());
         undoAction.update();
         redoAction.update();
      }
   }

   protected static class CaretListenerLabel extends JLabel implements
   CaretListener {
      private final RTextComponent textComponent;

      public CaretListenerLabel(RTextComponent textComponent, String label) {
         super(label);
         this.textComponent = textComponent;
      }

      /**
       * Keeps the model's caret position current so a rebuilt component can restore it.
       */
      public void caretUpdate(CaretEvent e) {
         // save caret position into model
         textComponent.rTextComponentModel.setCaretPosition(e.getDot());
      }
   }

   /* Lets the caret follow mouse drags only while the component is editable */
   protected static class MyCaret extends DefaultCaret {
      private final RTextComponent textComponent;

      public MyCaret(RTextComponent textComponent) {
         this.textComponent = textComponent;
      }

      public void mouseDragged(MouseEvent e) {
         // Without this check, a drag over a non-editable block would still select text.
         if (textComponent.isEditable()) {
            super.mouseDragged(e);
         }
      }
   }

}
