/*
 * A JPanel card for one ViewModel inside a CardBook. Its constructor applies a non-null title as
 * the model's name, listens to the model's property changes, registers itself as the model's view
 * and adds the model to the container's BookModel. The overridden show and hide push the current
 * view model into the BookModel, and close detaches the card from the container, the book and the
 * model.
 */
package dorvaza.util.app.program;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class CardView
	extends JPanel
	implements View, PropertyChangeListener
{
	private ViewModel viewModel;
	protected CardBook container;
	private BookModel bookModel;
	private String title;	
	private ViewSpec viewSpec;

	public CardView(CardBook container) {
		this(new ViewModel(), container);
	}

	public CardView(ViewModel viewModel, CardBook container) {
		this(viewModel, container, null);
	}

	public CardView(
		ViewModel viewModel,
		CardBook container,
		String title) {
		super();
		setLayout(new BorderLayout());
		this.container = container;
		this.viewModel = viewModel;
		this.title = title;

		if (title != null) {
			this.viewModel.setName(title);
		}
		this.viewModel.addPropertyChangeListener(this);
		this.viewModel.setView(this);
		bookModel = container.getBookModel();
		container.getBookModel().addViewModel(this.viewModel);
	}

	public void setFrameIcon(ImageIcon icon) {
	}

	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent e) {
		// "name" and "viewName" both replace the title; "close" closes the view.
		if (e.getPropertyName().equals("name")) {
			setTitleView((String) e.getNewValue());
		} else if (e.getPropertyName().equals("viewName")) {
			setTitleView((String) e.getNewValue());
		} else if (e.getPropertyName().equals("close")) {		    
					close();		    
		}
		
	}

	public void setIconView(Class base, String name) {
	}

	public void setSizeView(Dimension size) {
	}

	public ViewModel getViewModel() {
		return viewModel;
	}

	public String getTitleView() {
		return title;
	}	
	public String getTitle() {
		return title;
	}
	
	public void activate() {
		container.getCardLayout().show(container,viewModel.getID() );
	}

	/**
	 * Shows the next card, wrapping to the first after the last, so with a single card it stays
	 * shown.
	 */
	public void deactivate() {
		container.getCardLayout().next(container);
	}

	/**
	 * Cierra la vista.
	 */
	public void close() {
		// Removed from the panel first, so when removeOfVector looks for a visible card it finds
		// none and shows a remaining one.
		container.remove((Component)this);
		container.removeOfVector(this);
		viewModel.removeOfVectorViewModel();
		
		container.validate();
		container.repaint();
	}

	public Book getBook() {
		return this.container;
	}

	public void setTitle(String aTitle) {
		this.title = aTitle;
	}

	public void setTitleView(String aTitle) {
		this.title = aTitle;
	}

	/**
	 * Only true is accepted; false is always refused with a PropertyVetoException.
	 */
	public void setClosed (boolean b) throws PropertyVetoException {
    	if (b ) {
    		close();
    	} else {
    		throw new PropertyVetoException("",new PropertyChangeEvent(this,"",null ,null));	
    	}	
	}
	
		
	
	public Component addComp(Component c) {
        return super.add(c);
	}
	public void addComp(Component c, Object c1) {
        super.add(c, c1);
	}
	public void removeAllComp() {
		super.removeAll();
	}
	public void removeComp(Component c) {
		super.remove(c);
	}
	public int getCompCount() {
	    return super.getComponentCount();
	}
	public Component getComp(int index) {
		return super.getComponent(index);
	}
	public void setCompLayout(LayoutManager mgr) {
		super.setLayout(mgr);
	}	
	/**
	 * Component.setVisible dispatches to these deprecated show and hide methods. When CardLayout
	 * switches cards, it first clears the BookModel's current view and then sets the newly shown
	 * card's model, firing a BookEvent for each actual change.
	 */
	public void hide() {
		ViewModel viente = bookModel.getCurrentViewModel();
		super.hide();
		bookModel.setCurrentViewModel(null);
	}
	
	public void show() {
		ViewModel viente = bookModel.getCurrentViewModel();
		super.show();
		bookModel.setCurrentViewModel(viewModel);
	}
	/**
	 * @param spec
	 */
	public void setViewSpec(ViewSpec spec) {
		viewSpec = spec;
	}
	/**
	 * @return ViewSpec
	 */
	public ViewSpec getViewSpec() {
		return viewSpec;
	}
}
