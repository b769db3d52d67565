package dorvaza.util.app.program;

import java.beans.VetoableChangeListener;
import java.util.Vector;

/**
 * Interfase publica del administrador de vistas.
 * Los métodos estan agrupados por categorias.
 * Las vistas se pueden activar con:
 * <pre>
 *  <font color=red>setViewActivated</font> : Activa la vista que pasa por parámetro.
 * <font color=red>nextView</font> : Activa la vista siguiente.
 * <font color=red>previousView</font> : Activa la vista anterior.
 * </pre>
 *
 * <p> Las vistas se pueden crear con:
 * <pre>
 * <font color=red>createView</font> :Crea una vista.
 * <font color=red>activatedLastView</font> : Activa la última vista.
 * </pre>
 *
 * <p> Las vistas se pueden obtener con:
 * View getView(String id) : Obtiene la vista del identificador pasado por parámetro.
 *
 * <p> La aparencia de las vistas puede ser configurada con:
 * <pre>
 * <font color=red>setLayoutType</font>  : Establece el layout de vistas pasado por parametro. 
 * <font color=red>getLayoutType</font>  : Obtiene el layout actual de las vistas administradas.
 * <font color=red>canApplyLayoutType</font>  : Indica si ya se forzo el layout pasado por parametro
 * <font color=red>forceLayout</font>  : Fuerza el layout pasado por parametro.   
 * <font color=red>setTitleType</font>  : Establece el tipo de titulo de las vistas. 
 * <font color=red>getTitleType</font>  : Obtiene el tipo de titulo de las vistas. 
 * TitleType = AddingName | Viewname | Filename | id      
 * <font color=red>validate</font>  :      
 * </pre>
 *
 * <p>Swing Interface
 */

public interface Book {

	/**
	 * Layout type constants accepted by setLayoutType and forceLayout.
	 */
	public static final int CASCADE_LAYOUT = 1;
	public static final int TILE_LAYOUT = 2;

    /**
     * Split orientation constants; they share values with the layout constants, so the two sets
     * must not be mixed.
     */
    public static final int SPLIT_HORIZONTAL = 0;
    public static final int SPLIT_VERTICAL = 1;
    /**
     * Used as the gap between frames when views are laid out.
     */
    public static final int SEPARATION_FRAMES = 20;

	/**
	 * Establece el control de modelo de vistas que reacciona ante los cambios del modelo.
	 * @param bookModel dorvaza.util.app.program.BookModel
	 */
	public void setBookModel(BookModel bookModel);
	/**
	 * Devuelve el tipo de dise\ufffdo de the vistas actual de aplicaci\ufffdn.
	 * @return int tipo de organizaci\ufffdn  
	 */
	public int getLayoutType();
	/**
	 * Establece el <code>layout</code> de las vistas de aplicaci\ufffdn.
	 * @param layout Tipo de organizaci\ufffdn  
	 */
	public void setLayoutType(int layout);
	/**
	 * Devuelve verdadero si ya se ha forzado el layout de vistas pasado por parametro. 
	 * @return boolean si ya se se forzo.
	 */
	public boolean canApplyLayoutType(int layoutType);
	/**
	 * Devuelve el tipo de titulo de  The Titulo de the vistas se puede 
	 * obtener segun el siguiente orden de prioridades: 
	 * <pre> 
	 * <font color=red>ADD_TITLE</font> : Se s\ufffdlo si the vista fue a\ufffdadida con el constructor que permite el paso de un t\ufffdtulo.
	 * <font color=red>VIEW_TITLE</font> : Se s\ufffdlo si the vista tiene un <code>viewName</code>.
	 * <font color=red>FILE_TITLE</font> : Se s\ufffdlo si the vista esta asociada un archivo en disco (<File.getName()>).
	 * <font color=red>ID_TITLE</font> : Se s\ufffdlo si the vista tiene un identificador.
	 * <font color=red>DO_NOT_SET_TITLE</font> : Not a title should be buildets.
	 * </pre>
	 */
	public int getTitleType();
	/**
	 * Establece el tipo de <code>timulo</code> pasado como parametro.
	 * The Titulo de the vistas se puede obtener segun el siguiente orden de prioridades: 
	 * <pre> 
	 * <font color=red>ADD_TITLE</font> : If the vista fue agregada con constructor que permite el paso por parametro de un <code>titulo</code>.
	 * <font color=red>VIEW_TITLE</font> : If the vista tiene un <code>viewName</code>.
	 * <font color=red>FILE_TITLE</font> : If the vista tiene un <code>File</code>.
	 * <font color=red>ID_TITLE</font> : If the vista tiene un identificador.
	 * <font color=red>DO_NOT_SET_TITLE</font> : No se esta seteando el titulo.
	 * </pre> 
	 * @param titleType tipo de <code>titulo</code> de las vistas
	 */
	public void setTitleType(int titleType);
	/**
	 * Devuelve the vista que tiene el identificador pasado por par\ufffdetro.
	 * @param id java.lang.String Identificador de the vista retornar
	 */
	public View getView(String id);
	/**
	 * Activa the vista que tiene el identificador indicado por par\ufffdetro.
	 * @param id java.lang.String identificador de the vista que se activa
	 */
	public void setViewActivated(String id);
	/**
	 * Activa the vista que tiene el identificador indicado por par\ufffdetro.
	 * El segundo parametro indica si the activaci\ufffdn se realiza con animaci\ufffdn.
	 * @param id java.lang.String identificador de the vista que se activa
	 * @param withAnimation boolean si se desea usar animaci\ufffdn o no.
	 */
	public void setViewActivated(String id, boolean withAnimation);
	/**
	 * Activa the siguiente vista.
	 */
	public void nextView();
	/**
	 * Activa the vista anterior.
	 */	
	public void previousView();
	/**
	 * Establece el <code>listener</code> de cambio de vista pasado como par\ufffdetro.
	 * @param viewListener java.beans.VetoableChangeListener
	 */
	public void setViewVetoableChangeListener(VetoableChangeListener viewListener);	
	/**
	 * Fuerza el Layout pasado como par\ufffdetro.
	 * Si the vista activa para este momento esta minimizada se usa 
	 * el layout cascade. 
	 * Si la actual vista corriente se pasa a minimizar
	 * setear al tipo de Layout a Cascada.
	 * @param layout tipo de layout por defecto
	 */	
	public void forceLayout(int layout);
    /**
     * Crea una vista nueva con el modelo pasado como par\ufffdetro.
     * @param vm Modelo de the vista con la cual the vista est\ufffda relacionada.
     */
    
	public void createView(ViewModel vm);
	
	/**
	 * Crea una vistas enviadas por parametros.
	 * @param vm Modelo de the vista con la cual the vista est\ufffda relacionada.
	 */
	public void createView(ViewModel vm, String aTitle);
	
	/**
	 * The spec carries title, size, location and layer for the new view; implementations may use
	 * only some of these.
	 */
	public void createView(ViewModel vm, ViewSpec viewSpec);

	/**
	 * Devuelve un vector de las vistas que administra este control.
	 * @return Vector array de vistas
	 */
	public Vector getViews();
	/**
	 * Remove un vistas de un Vector. Este metodo es llamado por una vista.
	 * La vista se destruye completamente pero el ViewModel asociado a esta
	 * NO se destruye. Si se desea recrear la vista nuevamente se debe usar
	 * este mismo ViewModel.
	 */
	public void removeOfVector(View unaVista);
	/**
	 * Activa the vista de mayor jerarqu\ufffda (the \ufffdltima que ha sido creada).
	 */
	public void activatedLastView();
	/**
	 * Devuelve el modelo de vistas que controla el control.
	 * @return dorvaza.util.app.program.BookModel BookModel (administrador de vistas).
	 */
	public BookModel getBookModel();
	
	/**
	 * The view currently shown, or null when the book has no views.
	 */
	public View getCourrentView();

    /**
     * Brings the given view to the front without creating it.
     */
    public void showView(View v);	
    
    /**
     * Revalidates the book's layout after views are added or removed.
     */
    public void validate();
	
	/**
	 * Closes every view; afterwards the model has no current view.
	 */
	public void closeAllViews();
}
