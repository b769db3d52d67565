/*
 * Shows a book's views as cards of a CardLayout, one visible at a time, each card keyed by its
 * ViewModel's ID. Views are kept in a vector alongside the panel's children, while the current
 * view is whichever child is visible. setBookModel must be called before any view is created,
 * because each CardView registers its model with the book model. The layout and title type methods
 * return fixed values and keep no state.
 */
package dorvaza.util.app.program;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.beans.VetoableChangeListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.UIManager;

public class CardBook extends JPanel implements Book {

	protected VetoableChangeListener viewListener;
	protected BookModel bookModel;
	protected View courrentViewActivated;
	protected View lastViewFocusLost;
	protected int indexOfActualView;
	protected CardLayout cardLayout;
	Vector views=new Vector();

public CardBook() {
	super();
	
	cardLayout = new CardLayout();
	setLayout(cardLayout);
	
	Color escritorioBkg = UIManager.getColor("Desktop.background");
	setBackground(escritorioBkg != null ? escritorioBkg : Color.cyan);
	
	courrentViewActivated = null;
	lastViewFocusLost = null;
}
	public void setBookModel(BookModel bookModel) {
		this.bookModel = bookModel;
	}
	public int getLayoutType() {
		// FIXME: getLayoutType
		return CASCADE_LAYOUT;
	}
	public void setLayoutType(int layout) { //FIXME: setLayoutType
		
	}
	public boolean canApplyLayoutType(int layout) { //FIXME: canApplyLayoutType
		return false;
	}
	public int getTitleType() { //FIXME: getTitleType
		return 0;
	}
	public void setTitleType(int titleType) {	 //FIXME: setTitleType	
	}
	/**
	 * Linear search on ViewModel ID; returns null when no view matches.
	 */
	public View getView(java.lang.String anId) {
		View view = null;
		if (views != null ) {
		  for (int i = 0; i < views.size(); i++) {
              View aView = (View)views.elementAt(i);
    		  if (aView.getViewModel().getID().equals(anId)) {
    		    return aView;
    		  }
		  }
		}

		return view;
		}

		public void setViewActivated(java.lang.String anId) {
			setViewActivated(anId, false);
		}
	
		/**
		 * withAnimation is not used; CardLayout.show leaves the current card showing when no card
		 * has that ID.
		 */
		public void setViewActivated(java.lang.String anId, boolean withAnimation) {
			cardLayout.show(this,anId );
		}
	
	public void nextView() {
		cardLayout.next(this);
	}
	
	public void showView(View v) {
	
	}
	
	public void previousView() {
		cardLayout.previous(this);
	}
	
	public void setViewVetoableChangeListener(VetoableChangeListener listener) {
		//FIXME: 
	}
/**
 * FIXME: forceLayout
 * @param layout int
 */
public void forceLayout(int layout) {
	
}

public void closeAllViews() {
	int count = views == null ? 0 : views.size();
	// Cada vista se quita del vector al cerrarse, por eso se recorre desde el final.
	for (int i = count - 1; i >= 0; i--) {
		View v = (View)views.elementAt(i);
		v.close();
	}
	// Clearing the model's current view afterwards tells book listeners that nothing is shown.
	views.removeAllElements();
	bookModel.setCurrentViewModel(null);
	courrentViewActivated = null;
}
	
	public void createView(ViewModel vm) {
		createView(vm,"");
	}
			
	public java.util.Vector getViews() {
		return views;
	}

public void removeOfVector(View v) {
	// The index is taken before removal and is at most the new size, so the first remaining view
	// is shown; for example, closing view 2 of 3 leaves size 2 and shows view 0.
	int index = views.indexOf(v);
	views.removeElement(v);
	cardLayout.removeLayoutComponent((CardView)v);
	
	// Only needs a new current view when the closed view was the visible one or no card is left visible.
	if (getCourrentView() == v || getCourrentView() == null) {
		int size = views.size();
		
		// Limpio lo que tenia antes.
		if (size == 0) {
			bookModel.setCurrentViewModel(null);
			courrentViewActivated = null;
		} else {
			View newView;
			if (size >= index) {
				newView= (View)views.elementAt(0);
			} else {
				newView= (View)views.elementAt(index);
			}
			cardLayout.show(this,newView.getViewModel().getID() );
		}
	}
}
	
	public void createView(ViewModel vm, String texto) {
		CardView newView = new CardView(vm, this, texto);

		int allViews = views.size();

		views.addElement(newView);

	    // Adding under the ID must precede cardLayout.show, which looks the card up by that name;
	    // the CardView constructor has already added the model to the BookModel.
	    add(newView, vm.getID());
		cardLayout.show(this,vm.getID() );
		
		
		newView.show();

	}
	public void createView(ViewModel vm,ViewSpec viewSpec) {
		createView(vm,viewSpec==null ? "":viewSpec.getTitle());
	}
	
	public void activatedLastView() {
		cardLayout.last(this);
	}
	
	public BookModel getBookModel() {
		return bookModel;
	}

public CardLayout getCardLayout() {
	return cardLayout;
}
/**
 * CardLayout keeps only one child visible, so the first visible child is the current view; every
 * child is cast to View, and null means no card is showing.
 */
public View getCourrentView() {
	int count = getComponentCount();
	for (int c = 0; c < count; c++) {
		Component comp = getComponent(c);
		if (comp.isVisible()) {
			return (View)comp;
		}
	}
	
	return null;

}
}
