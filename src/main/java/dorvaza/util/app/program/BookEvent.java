package dorvaza.util.app.program;

import java.util.EventObject;

/**
 * Indica el cambio de vista indicando la vista anterior y la nueva vista.
 */
public  class BookEvent	extends EventObject{
	/**
	 * Kept besides the event source so listeners get the model without casting.
	 */
	BookModel bookModel;
    ViewModel previousViewModel;
    ViewModel currentViewModel;
	public BookEvent(BookModel bookModel , ViewModel previousViewModel , ViewModel currentViewModel) {
		super(bookModel);
		this.bookModel = bookModel;
		this.previousViewModel = previousViewModel;
		this.currentViewModel = currentViewModel;
	}
	/**
	 * Devuelve the vista anterior.
	 * @return aViewModel
	 */
	public ViewModel getPreviusViewModel() {
		return previousViewModel;
	}
	
	/**
	 * Devuelve the vista actual.
	 * @return aViewModel
	 */
	public ViewModel getCurrentViewModel() {
		return currentViewModel;
	}
}
