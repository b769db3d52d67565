/*
 * Creates a new empty view in the book of the ProgramFrame that contains the component that fired
 * the event, then revalidates the book.
 */
package dorvaza.util.app.program;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Action que se encarga de agregar una vista a un Book. 
 */
public class AddViewAction extends ProgramAction{ 
  protected PropertyFact currentFact;
  protected Book book;
  
	public AddViewAction(Commander commander) {
	  super(commander);

		putValue(LONG_DESCRIPTION, "AddViewAction");
  }
	
	public void actionPerformed(ActionEvent event) {
     // Non-component sources, or components with no ProgramFrame ancestor, do nothing.
     if (event.getSource() instanceof Component) {
      ProgramFrame pf = AppUtilities.getProgramFrame((Component)event.getSource());
      if (pf != null) {
        Book book = pf.getBook(); 
        book.createView(new ViewModel());
        book.validate();
      }
    }
	}

  public Fact getFact() {
    return currentFact;
  }
}
