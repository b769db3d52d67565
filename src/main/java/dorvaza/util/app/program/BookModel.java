package dorvaza.util.app.program;

import dorvaza.util.log.Log;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BookModel {

	/**
	 * Incremented on every views-change notification; listeners can compare it to detect changes.
	 */
	int changeCount = 0;
	protected ViewModel courrentViewModel = null;
	protected Vector viewsModels = new Vector();
	protected Vector listeners = new Vector();
	protected Vector addRemoveListeners = new Vector();
	
	private ProgramModel programModel;
	
	public BookModel(ProgramModel programModel) {
		setProgramModel(programModel);
	}
	
	/**
	 * Devuelve the cola de vistas de the aplicaci\ufffdn.
	 */
	public Vector getViewsModels() {
		return viewsModels;
	}
	
	public ProgramModel getProgramModel() {
		return programModel;
	}

public void setProgramModel(ProgramModel newPm) {
	// Detaches the old program model first so it no longer points back to this book model.
	if (programModel != null) programModel.setBookModel(null);

	programModel = newPm;
	// A null argument throws here; the back link keeps program model and book model paired.
	programModel.setBookModel(this);

	
	
}
	
	/**
	 * Duplicates are not checked; the same model added twice appears twice and triggers two
	 * notifications.
	 */
	public void addViewModel(ViewModel viewModel) {
		viewsModels.addElement(viewModel);
		fireViewsChangeListener();
	}

	/**
	 * Devuelve the vista activa.
	 * @return ViewModel vista activa
     */
	public ViewModel getCurrentViewModel() {
		return courrentViewModel;
	}
	/**
	 * Establece the vista activa.
	 * @param aViewModel ViewModel nueva vista activa
	 */
	public void setCurrentViewModel(ViewModel aViewModel) {
		// Reference comparison: setting the same model again fires no event, so listeners see only
		// real changes.
		if (aViewModel == courrentViewModel) {
			return;
		}
		ViewModel previousViewModel = courrentViewModel;
		courrentViewModel = aViewModel;
		fireBookListener(previousViewModel, courrentViewModel);
	}
	/**
	 * Agrega a the lista de listeners un <code>viewListener</code> pasado como par\ufffdetro.
	 * @param viewListener dorvaza.util.app.program.BookListener
	 */
	public void addBookListener(BookListener viewListener) {
		listeners.addElement(viewListener);
	}
    /**
	 * Remove from list listener viewListener.
	 */
	public void removeBookListener(BookListener viewListener) {
		listeners.removeElement(viewListener);
	}
	/**
	 * Crea un evento para indicar que se cambio la vista y lo env\ufffda a todos the listeners.
	 * @param previusViewModel ViewModel vista anterior
	 * @param courrentViewModel ViewModel vista actual
	 */
	public void fireBookListener(ViewModel previusViewModel, ViewModel courrentViewModel) {
		
		// One event is shared by all listeners; listeners are called in registration order.
		BookEvent viewEvent = new BookEvent(this, previusViewModel, courrentViewModel);
		Log.debug("BookEvent "+previusViewModel + " " +courrentViewModel);
		// Listeners that add or remove listeners during notification affect the running
		// enumeration.
		Enumeration enumeration = listeners.elements();
		while (enumeration.hasMoreElements()) {
		   	((BookListener)enumeration.nextElement()).newCurrentView(viewEvent);
		}
	}
	/**
	 * Agrega un ChangeListener a the lista de listeners.
	 * @param l javax.swing.event.ChangeListener
	 */
	public void addViewsChangeListener(ChangeListener l) {
		addRemoveListeners.addElement(l);
	}
    /**
	 * Remueve del la lista el ChangeListener.
	 */
	public void removeViewsChangeListener(ChangeListener viewsListener) {
		addRemoveListeners.removeElement(viewsListener);
	}
    /**
	 * Crea un ChangeEvent y se lo env\ufffda a addRemoveListeners.
	 */
	public void fireViewsChangeListener() {
         // The listener count is read once, so a listener removed during notification can cause an
         // index error.
         changeCount++;
         ChangeEvent propertyEvent = new ChangeEvent(this);
         int cantidad = addRemoveListeners.size();
         ChangeListener aListener =null;
         
         for (int i = 0; i < cantidad; i++) {  
             aListener = (ChangeListener)addRemoveListeners.elementAt(i);
             aListener.stateChanged(propertyEvent); 
        }           
	}
	
	/**
	 * Removes only the first match; notifies listeners even if the model was not present.
	 */
	public void removeViewModel(ViewModel viewModel) {
		viewsModels.removeElement(viewModel);
		fireViewsChangeListener();
	}

}
