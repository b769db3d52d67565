package dorvaza.o3.report;

import dorvaza.report.pagelayout.Mapping;
import dorvaza.wt.grid.Grid;

import java.awt.CardLayout;
import java.util.Vector;

import javax.swing.JScrollPane;

/***************************************************************************************************
 * Panel que se puede paginar. Separa cada pagina en un objeto distinto almacenado en un Vector
 * para poder pasar facilmente de pagina a pagina, adicionar o eliminar nuevas paginas.
 */

public class RPanelPageStorage extends RAbstractPageStorage{
    /**
     *Identificador de la Página trasera.
     */
  protected final static String BACK_PAGE_ID = "backPage";
  /**
   * Objeto que se utiliza para mostrar la página de atrás.
   */
  public RPanelPage rBackPage  = null;

  /**
   * Devuelve este panel que lo autocontiene
   */
  public RPanelPageStorage getPanelPageStorage()
  {
    return this;
  }

  /**
   * Adiciona un modelo de RPanel al RPageStorage.
   */
  public void setModel( RPanelPageStorageModel model ){
    // The view holds one card per page plus the back page card; the model must already carry its
    // mapping and back page, since every page model gets them before its view is built.
    storageModel = model;

    scrollPane   = new JScrollPane( this );
    int rPanelCount = 0;
    Mapping mapping = model.getMap();
    // Pages are appended in model order, so view position n (1-based) matches model index n-1.
    for( rPanelCount = 0 ; rPanelCount < model.getRPanelCount(); rPanelCount++ ){
      RPanelModel rPanelModel = model.getElementAt( rPanelCount );
      rPanelModel.setMap( mapping );
      rPanelModel.setBackPage( model.getBackPage() );
      RPanelPage rPanel = new RPanelPage( scrollPane );
      rPanel.setModel(rPanelModel );
      // Position -1 appends; insertPage skips re-inserting into the model because contains()
      // already finds these models.
      insertPage(rPanel,-1);//Se ingresa en ultima posición
    }
    // The back page is a card like the others but is never in pagesVector, so page counts and
    // positions exclude it.
    rBackPage = new RPanelPage( scrollPane );
    model.getBackPage().setMap(mapping);
    rBackPage.setModel( model.getBackPage() );
    add( rBackPage.getAroundPanel(),BACK_PAGE_ID );
    // Building the views fires property changes on the models; clearing the flag afterwards keeps
    // a freshly loaded storage unmodified.
    storageModel.setChanged(false);
  }

  /**
   * Devuelve la Página que se muestra actualmente, teniendo encuenta si es la página de atŕas
   * o las normales
   */
  public RPanel getActualRPanel(){
    // While the back page is being edited it wins over the numbered page; actual is kept so
    // goToActualPage can return to it.
    if (storageModel.isBackPageEdited()) return rBackPage;
    PageItem pe = getPageItem(actual);
    if(pe==null) return null;
    return pe.getPage();
  }

  public RPanelPage getCurrentPage(){
    return (RPanelPage)getActualRPanel();
  }

  /**
   * Elimina la página de atrás y muestra la última pagina editada.
   */
  public void goToActualPage()
  {
    goToPage(actual);
  }
  /**
   * Muestra la página de atrás. Se utiliza para poder editar el fondo del reporte.
   * Si se indica true muestra la página de atrás. En caso contrario muestra la página editada.
   */
  public void goToBackPage(boolean onOff)
  {
    if(onOff)
    	goToBackPage();
    else
      goToActualPage();
    PropertyChangeManager.firePropertyChange(this,"BackPageSelected",null,new Boolean(onOff));
  }

    /**
     * Se mueve a la Página Trasera.
     */
  private void goToBackPage()
  {
    ((CardLayout)getLayout()).show( this, BACK_PAGE_ID );
    storageModel.setCurrentRPanel(rBackPage.getRPanelModel() );
  }

  /**
   * Positions are 1-based; 0 or anything past the last page yields null rather than an exception.
   */
  PageItem getPageItem( int posicion ){
   if ((posicion>=1)&&(posicion<=pagesVector.size()))
     return (PageItem)pagesVector.elementAt(posicion-1);
   return null;
 }

  /**
   * @see RPageStorage
   *
   */
 protected String refreshActual(int lastActual) {
   // Out-of-range positions leave actual and the current model untouched and return null.
   if ((lastActual<1)||(lastActual>pagesVector.size()))
     return null;
   PageItem pe = (PageItem)pagesVector.elementAt(lastActual-1);
   storageModel.setCurrentRPanel(pe.getPage().getRPanelModel());
   this.actual = lastActual;
   return pe.getIdPage();
 }

  /**
   * @see RPageStorage
   *
   */
 public void addNewPanelPage(){
   RPanelPage rPanel = new RPanelPage(scrollPane);
   RPanelModel rPanelModel = new RPanelModel(getModel().getMap());
   if (getActualRPanel()!=null&&
       getActualRPanel().getRPanelModel()!=null){
     RPanelModel rPanelModelActual = getActualRPanel().getRPanelModel();
     rPanelModel.setLeftMargin( rPanelModelActual.getLeftMargin() );
     rPanelModel.setRightMargin( rPanelModelActual.getRightMargin() );
     rPanelModel.setTopMargin( rPanelModelActual.getTopMargin() );
     rPanelModel.setBottomMargin( rPanelModelActual.getBottomMargin() );
     rPanelModel.setHMarginScrollPane( rPanelModelActual.getHMarginScrollPane() );
     rPanelModel.setVMarginScrollPane( rPanelModelActual.getVMarginScrollPane() );
   }
   rPanelModel.setBackPage( rBackPage.getRPanelModel() );
   rPanelModel.setParent( this.getModel() );
   rPanel.setModel( rPanelModel );
   // The new page goes right after the current one; with no pages, actual is 0 and it lands at
   // position 1.
   insertPage(rPanel,actual+1);
 }

 public void insertPage(RPanelPage rPanel, int posicion ){
   // Card ids come from a counter that only grows, so a deleted page's id is never reused for a
   // new card.
   PageItem pagina = new PageItem( rPanel,pageNumerator++);
   if (posicion==-1) {// Se esta insertando en la última posición
    pagesVector.addElement(pagina);
    actual = pagesVector.size();
   } else {
     // posicion is 1-based here, while the model below is indexed from 0; posicion -1 becomes
     // index -2, which the model treats as append.
     pagesVector.insertElementAt(pagina,posicion-1);
     this.actual = posicion;
   }
  add( rPanel.getAroundPanel(), pagina.getIdPage() );
  // Pages loaded in setModel already exist in the model; only newly created pages are inserted,
  // keeping view and model indexes aligned.
  if ( !storageModel.contains(rPanel.getRPanelModel() ) )
    this.storageModel.insertComponentAt( rPanel.getRPanelModel(),posicion-1 );
  ( (CardLayout)getLayout() ).show( this, pagina.getIdPage() );
  PropertyChangeManager.firePropertyChange(this,"PageCount",null,new Integer(pagesVector.size()));
  PropertyChangeManager.firePropertyChange(this,"PageSelected",null,new Integer(actual));
 }

 /**
  * @see RPageStorage
  *
  */
  public void deleteActualPage() {
    // The card must be removed from both the CardLayout and the container, and before the vector
    // entry, because getPageItem(actual) reads the vector.
    if( ( actual < 1 )||(actual > pagesVector.size() ) ) return;
    ( ( CardLayout )getLayout() ).
        removeLayoutComponent(  getPageItem( actual ).
                              getPage().
                              getAroundPanel()
                             );
    remove( getPageItem( actual ).getPage().getAroundPanel() );

    pagesVector.removeElementAt( actual-1 );
    storageModel.removeComponentAt( actual-1 );
    // After a delete the previous page is shown; deleting page 1 of 3 moves to the new page 1,
    // deleting the only page leaves actual at 0.
    actual--;
    if ( ( actual == 0 ) && ( pagesVector.size() > 0 ) ) actual = 1;
    goToPage( actual );
    PropertyChangeManager.firePropertyChange(this,"PageCount",null,new Integer(pagesVector.size()));
  }

  /**
   * @see RPageStorage
   */
  public int getPageCount(){return pagesVector.size();}

  /**
    * @see RPageStorage
    */
  public RPanel[] getPages(){
    int size = pagesVector.size();
    RPanel[] panels = new RPanel[size];
    for( int i = 0; i < size; i++ )
      panels[i] = ( ( PageItem )pagesVector.elementAt( i ) ).getPage();
    return panels;
  }


  /**
   * The argument is a 0-based index, unlike the 1-based positions used elsewhere.
   */
  public Vector getExpandibleComponentModels( int startingPageForSearch ) {
    if ( startingPageForSearch >= pagesVector.size() ) return null;

    Vector components = null;
    RPanel panel = ( ( PageItem )pagesVector.
                                       elementAt( startingPageForSearch ) ).
                        getPage();

    for ( int i = 0; i < panel.getComponentCount(); i++ ) {
      RComponent component = ( RComponent )panel.getComponent( i );
      // Only the first expandible component on the page is examined; the method returns on it
      // whether or not it produces another page.
      if ( component instanceof RO3Component && component.isExpandible() ) {

        RO3Component expandibleComponent = ( RO3Component )component;
        RInactiveO3ComponentModel componentModel = expandibleComponent.
            getInactiveO3ComponentModel();
        // The usable page length is bounded by the back page's footer top and header bottom.
        componentModel.setPageLength( rBackPage.getRPanelModel().getTopFooterY(), rBackPage.getRPanelModel().getBottomHeaderY() );
        if ( componentModel.generateNextPage() ) {
          if ( components == null )
            components = new Vector( 1, 1 );
          components.addElement( componentModel );
          return components;
        }
        else {
          // When no further page is needed the component drops its inactive model and the grid is
          // put back to screen mode and its origin.
          expandibleComponent.setInactiveCompModel( null );
          componentModel.getGrid().setViewMode(Grid.SCREEN_MODE);
          componentModel.restoreGridToOrigin();
          componentModel.setO3Component(null);
        }
        return null;
      }
    }
    return null;
  }

  /**
  * Devuelve el item asociado al RPanelModel pasado por parámetro
  *@param model - RPanelModel a buscar su item
  *@return El item
  */
  protected PageItem getItem(RPanelModel model){
    int count  = pagesVector.size();
    for(int i=0; i<count; i++){
      PageItem item = (PageItem)pagesVector.elementAt(i);
      // Matches by identity, not equals, so only the same model instance is found.
      if (item.getPage().getRPanelModel() == model) return item;
    }
    return null;
  }
}
