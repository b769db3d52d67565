package dorvaza.o3.report;

import dorvaza.report.pagelayout.Mapping;
import dorvaza.report.pagelayout.PageLayout;
import dorvaza.report.pagelayout.Repository;
import dorvaza.util.PropertyChange;
import dorvaza.util.log.Log;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.JFrame;

/******************************************************************************
 * Componente container para editar un JPanel con una grilla sobre él.
 *
 */

public class RPanelPageStorageModel implements ReDimensionListener,
                                               PropertyChange,
                                               PropertyChangeListener {

  /**
   * Indica si está en modo preview.
   */
  private transient boolean previewMode;
	/**
	 * Indica si la Página de Fondo está siendo editada.
	 */
	private transient boolean backPageEdited;
	
	public JFrame frame;
	
	/**
	 * Indica la Página que actualmente se está Editando
	 */
	public final static String CURRENT_PAGE = "currentPage";
	/**
	 * Indica la Página de Fondo está siendo editada.
	 */
	public final static String BACK_PAGE_EDITED = "backPageEdited";
	/**
	 * Indica el Preview.
	 */
	public final static String PREVIEW_MODE = "previewMode";
	/**
	 * Indica el componente que es current.
	 */
	public final static String IS_CURRENT_PROPERTY = "isCurrent";

	protected transient PropertyChangeSupport propertyChangeSupport =
	    new PropertyChangeSupport(this);

	/**
	 *  Comprensión de la Posición invalida o desconocida
	 */
	protected static int INVALID_POSITION = -1;
	/**
	 * Stays true if the dialog was cancelled, in which case map and backPage remain null.
	 */
	private boolean cancelPressed = true;
    /**
     *  Indica si el modelo está vacío.
     */

    private boolean empty = true;
    /**
     *  Nombre de la estrategia de paginado.
     */
    private String name =  new String("without use");

    /**
     *  Indica el mapeo.
     */

    private Mapping map;
    /**
     * Vector que guarda los RPanelModels del modelo
     */
    private Vector rPanels;
    /**
     * RPanelModel Actual
     */

    private RPanelModel actualPanelModel;
    /**
     * Indica el modelo de Página de Fondo.
     */
    private RPanelModel backPage;




  /**
   * Bandera para indicar si se modifico una propiedad del modelo.
   */
  private boolean changed = false;


  public RPanelPageStorageModel() {
    init(null, false);
  }
  /**
   * Constructor donde se indica cual es el root pane.
   */
  public RPanelPageStorageModel(JFrame rootPane) {
    init(rootPane, false);
  }

  /**
   * Constructor donde se indica la que JFrame donde aparece el diálogo, y si
   * este último se desplega o no.
   */
  public RPanelPageStorageModel(JFrame rootPane, boolean displayPageFormatDialog) {
    init(rootPane, displayPageFormatDialog);
  }

  public void addPropertyChangeListener(PropertyChangeListener pcl) {
    propertyChangeSupport.addPropertyChangeListener(pcl);
  }

  public void removePropertyChangeListener(PropertyChangeListener pcl) {
    propertyChangeSupport.removePropertyChangeListener(pcl);
  }

  public void firePropertyChange(String p, Object oldValue, Object newValue) {
    propertyChangeSupport.firePropertyChange(p, oldValue, newValue);
  }

  /**
   * Flag para saber si se ha cambiado alguna propiedad del modelo.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    String propName = evt.getPropertyName();
    // Selection and editability changes do not count as modifications of the report.
    if(propName.equals("currentComponent"))
      return;
    if(propName.equals("editable"))
      return;
    setChanged(true);
  }

  public void setChanged(boolean flag) {
    if(flag != changed)
      Log.debug(new StringBuffer().append("StorageModel,some property changed? ").append(flag).toString());
    changed = flag;
  }

  public boolean isChanged() {
    return changed;
  }


  /**
   * @see RPanelPageStorageModel()
   */
  private void init(JFrame rootPane, boolean displayPageFormatDialog) {
    Repository repository = new Repository();
    this.frame = rootPane;
    // Starts from the LETTER layout and overwrites orientation, size and margins with the dialog's
    // values, even when the dialog was not shown.
    PageLayout pageLayout = repository.getLayout("LETTER");
    PageFormatDialog pageFormatDialog = PageFormatDialog.getPageFormatDialog();
    if (displayPageFormatDialog) { pageFormatDialog.display(rootPane); }

    // On cancel init returns early; callers should check isCancelPressed before using the map or
    // back page.
    if(pageFormatDialog.isCancelPressed())
    {
      cancelPressed = true;
      return;
    }
    cancelPressed = false;
    pageLayout.setOrientation(pageFormatDialog.getOrientation());
    pageLayout.setWidth(pageFormatDialog.getPaperWidth());
    pageLayout.setHeight(pageFormatDialog.getPaperHeight());
    pageLayout.setLeftMargin(pageFormatDialog.getLeftMargin());
    pageLayout.setTopMargin(pageFormatDialog.getTopMargin());
    pageLayout.setBottomMargin(pageFormatDialog.getBottomMargin());
    pageLayout.setRightMargin(pageFormatDialog.getRightMargin());


    map = new Mapping(pageLayout);
    previewMode = false;

    backPage = new RPanelModel(map);
    // The back page has no back page of its own.
    backPage.setBackPage( null);
    backPage.setParent(this);
    backPage.addPropertyChangeListener(this);
  }
  /**
   * Este RPanelModel es el que se esta editando ,
   * sea RPanelModel normal o backPage
   */
  public void setCurrentRPanel(RPanelModel currentRPanel){
    RPanelModel oldRpanelModel = actualPanelModel;
    actualPanelModel = currentRPanel;
    firePropertyChange(CURRENT_PAGE,oldRpanelModel,actualPanelModel);
    // BACK_PAGE_EDITED fires only when moving into or out of the back page, not between two normal
    // pages.
    if (( oldRpanelModel == backPage )||
        (actualPanelModel == backPage))
      setBackPageEdited(this.actualPanelModel == backPage);
  }

	/**
	 * Este RPanelModel es el que se esta editando ,
	 * sea RPanelModel normal o backPage
	 */
	public void setBackPageEdited(boolean backPageEdited){
		boolean oldBackPageEdited = this.backPageEdited;
		this.backPageEdited =  backPageEdited;
		firePropertyChange(BACK_PAGE_EDITED,new Boolean(oldBackPageEdited),new Boolean(this.backPageEdited));
	}

	/**
	 *
	 * Devuelve si la Página que se esta editando es la Página de Fondo o la normal
	 */
	public boolean getBackPageEdited(){
		// Derived from the current model rather than the backPageEdited field, so it reflects
		// setCurrentRPanel even if setBackPageEdited was called separately.
		return actualPanelModel==backPage;
	}

	/**
	 *
	 * Devuelve si la Página que se esta editando es la Página de Fondo o la normal
	 */
	public boolean isBackPageEdited(){
		return actualPanelModel==backPage;
	}


	/**
	 *
	 * Devuelve el RPanelModel que esta accediendo por el RPageStorage
	 */
public RPanelModel getActualRPanelModel(){
	return actualPanelModel;
}

	/**
	 *  Agrega un rpanel a esta clase
	 */
public void addRPanelModel(RPanelModel rPanIngresado){
	empty = false;
	if(rPanels==null)
	{	rPanels = new Vector();
	}
	// INVALID_POSITION means append at the end.
	addNewPage(rPanIngresado,INVALID_POSITION);

	rPanIngresado.setParent(this);
	
	rPanIngresado.setBackPage(backPage);

	setCurrentRPanel(rPanIngresado);
}

  /**
   * Also makes the added page current and starts listening to it, so any later change to that page
   * marks the model changed.
   */
  private void addNewPage(RPanelModel rPanIngresado, int posicion){
    empty = false;
    if(rPanels==null)
    {	rPanels = new Vector();
    }
    if (posicion==INVALID_POSITION) {// Se esta insertando en la última posición
      rPanels.addElement(rPanIngresado);
    } else {
      // posicion is a 0-based index; a negative value other than -1 makes insertElementAt throw.
      rPanels.insertElementAt(rPanIngresado,posicion);
    }
    rPanIngresado.setParent(this);
    rPanIngresado.setBackPage(backPage);
    setCurrentRPanel(rPanIngresado);
    rPanIngresado.addPropertyChangeListener(this);
    setChanged(true);

  }

public boolean isEmpty(){
	return empty;
}

  /**
   * Cuando cambia el Mapping
   */
public void reDimension(ReDimensionEvent evt){
	setMap(evt.getMap());
  }

  /**
 * Elimina un elemento
 */
public void removeComponent(RPanelModel rmod){
	// A model not present is ignored by removeElement, but it is still unregistered and closed.
	this.rPanels.removeElement(rmod);
    rmod.removePropertyChangeListener(this);
    setChanged(true);
  rmod.close();
}

  public void removeComponentAt(int index){
    // elementAt throws for an out-of-range index, so the null check only covers a null stored in
    // the vector.
    RPanelModel rpm = (RPanelModel)this.rPanels.elementAt(index);
    if(rpm != null)
    {
      rpm.removePropertyChangeListener(this);
      rpm.close();
    }
    rPanels.removeElementAt(index);
    setChanged(true);
  }

  public void insertComponentAt(RPanelModel model,int pos){
    if(rPanels==null)
    {	rPanels = new Vector();
    }
    addNewPage(model,pos);

    setCurrentRPanel(model);
    model.setParent( this );
    model.setBackPage( backPage );
  }


  public boolean contains(RPanelModel model){
    if(rPanels==null)
      return false;
    return this.rPanels.contains(model);
  }

public RPanelModel getElementAt(int pos){
	// Assumes rPanels is non-null; call getRPanelCount first when no page may have been added.
	if((pos>=0)&&(pos<rPanels.size()))
	{
		return (RPanelModel) this.rPanels.elementAt(pos);
    }
  return null;
  }

public Vector getRPanels(){
	return rPanels;
  }



    /**
     * Seta en el modelo un array de RPanelModels
     */
    public void  setRPanels(Vector rPanels){
        // The vector is stored as given, not copied, so later changes by the caller show up here;
        // existing listeners on the old vector are not removed.
        this.rPanels = rPanels;
        for(int i=0;i<rPanels.size();i++)
            ( (RPanelModel)rPanels.elementAt(i) ).addPropertyChangeListener(this);
        setChanged(true);
    }

/**
 * Devuelve un array de RPanelModels ordenado
 */
public RPanelModel[] getRPanelsPage(){
	if(rPanels==null) return null;
	int size = this.rPanels.size();
	RPanelModel[] rpages = new RPanelModel[size];
    for (int i =0; i<size;i++) {
   	 rpages[i] = (RPanelModel)this.rPanels.elementAt(i);
    }
    return rpages;
  }

/**
 * Indica el modelo de la página de Fondo.
 */
public RPanelModel getBackPage(){
  return backPage;
}


/**
 * Cambiar por el nuevo componente trasero.
 */
public void setBackPage(RPanelModel backPagePar){
  backPage = backPagePar;
  if(backPage!=null){
    backPage.setParent(this);
    backPage.addPropertyChangeListener(this);
  }
}


  public void setIsCurrent(boolean isFromCurrent) {
  firePropertyChange(IS_CURRENT_PROPERTY, null, new Boolean(isFromCurrent) );
}

  public String getName(){
    return this.name;
  }

  public void setName(String name){
    this.name = name;
  }

  public void setMap(Mapping map){
	  this.map = map;
	  // Setting a mapping marks the model as non-empty even with no pages.
	  empty = false;
  }
  public Mapping getMap(){
	  return this.map;
  }
/**
 * Devuelve Cantidad de RPanelModels.
 */
  public int getRPanelCount(){
    if(rPanels==null) return 0;
	return rPanels.size();
  }

  public boolean isPreviewMode()
  {return previewMode;
  }

  public void setPreviewMode(boolean m)
  {
    boolean old = previewMode;
    previewMode = m;
    firePropertyChange(PREVIEW_MODE, new Boolean(old), new Boolean(m));
  }

/**
 * Devuelve el RPanelModel siguiente al ingresado como parametro.
 */
protected RPanelModel getNextRPanelModel(RPanelModel current){
    int idx = rPanels.indexOf(current);
    if (idx == -1) {
      Log.debug("El RPanelModel no esta en el modelo!!!!");
      return null;
    }
    // Returns null for the last page.
    if((rPanels.size()<=idx+1)) return null;
    return (RPanelModel)rPanels.elementAt(idx+1);
  }

public void dispose()
  {
    // Throws if no page was ever added, because rPanels is still null.
    rPanels.removeAllElements();
  }
  public void close()
  {
    int size = rPanels == null ? 0 : rPanels.size();
    for (int i = 0; i < size; i++)
      ((RPanelModel)rPanels.elementAt(i)).close();
    if (backPage != null) backPage.close();
  }

  public boolean isCancelPressed() {
    return cancelPressed;
  }
}
