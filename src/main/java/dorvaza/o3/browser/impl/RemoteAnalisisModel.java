package dorvaza.o3.browser.impl;

import dorvaza.o3.browser.DrillEvent;
import dorvaza.o3.browser.model.AnalisisView;
import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.browser.model.DimensionFlattenLayout;
import dorvaza.o3.browser.model.QueryDimensionModel;
import dorvaza.o3.rules.Rule;
import dorvaza.o3.schema.CubeListener;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.util.DPT;
import dorvaza.util.SortDefinition;
import dorvaza.util.event.ChangeEvent;
import dorvaza.util.event.ChangeListener;
import dorvaza.util.log.Log;
import dorvaza.wt.grid.SortDef;
import dorvaza.wt.grid.remote.GridClient;
import dorvaza.wt.grid.remote.RmtAxisModel;
import dorvaza.wt.grid.remote.RmtGridModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class RemoteAnalisisModel extends RmtGridModel implements CubeAnalisisModel {

    ///////////
    // Fiels //
    ///////////

    private BrowserClient client;

    private Metadata metadata;

    private int detailsLevel;

    private int currentSortDimension;
    private Vector changeListeners;

    private PropertyChangeSupport propertySupport=new PropertyChangeSupport(this);

    private Member[] currentMembers;
    private Member[] previousMembers;


    //////////////////////////////////
    // CubeAnalisisModel properties //
    //////////////////////////////////

    public boolean isVirtual(){ return false;}

    ////////////////
    // CONSTRUCCION
    ////////////////

    public void setMetadata(Metadata _metadata)
    {
        metadata=_metadata;
        // Two slots beyond the dimension count leave room for the second measure, which
        // getRealDimensionsCount also counts.
        previousMembers = new Member[metadata.getDimensionsCount()+2];
        currentMembers = new Member[metadata.getDimensionsCount()+2];
    }

    ////////////////////////
    // CUBEANALISISMODEL  //
    //////////////////////////
    ////////////////////////
    // DRILL OPERATIONS   //
    ////////////////////////

    /**
     * Va a lo mas arriba posible en la dimension (o sea todo en 'All')
     */
    public void drillTop(int nDim)
    {
        client.drillTop(nDim);
    }
    /**
     *  Indica ir a un nivel del cubo a traves del path. Tanto el arreglo de path
     *  como el de dimensiones pueden tener largo variable, esto indica que
     *  puede que no se halla resuelto el path en otras dimensiones. Las
     *  dimensiones pueden estar en desorden.
     */
    public void drillTo(int [] dims, Member[] newMembers )
    {
        client.drillTo(dims, newMembers);
    }
        /**
         * Pasa al nuevo miembro.
         */
    public void drillTo(int dimension, Member newMember )
    {
        client.drillTo(dimension, newMember);
    }
    public void drillRelated(int dimension, Member newMember)
    {
    }

        /**
         * Sube un nivel en la dimension
         */
    public void drillUp (int nDim)
    {
        client.drillUp(nDim);
    }
        /**
         * Volver a la consulta inicial
         */
    public void topQuery()
    {
        client.topQuery();
    }
        /**
         * Crea una vista inicial
         */
    public void setInitialView()
    {
        client.setInitialView();
    }

        /**
         * Devuelve el miembro actual en la dimensión dada.
         */
    public Member getMember(int nDim)
    {
        // Holds null for a dimension until applyModelState has set it.
        return currentMembers[nDim];
    }

        /**
         * Devuelve el miembro actual de la dimension de medidas.
         */
    public Member getMeasure()
    {
        return currentMembers[metadata.getMeasureDimension()];
    }

    /**
     *  Devuelve el hijo indicado del miembro actual en la dimension dada, o <code>null</code> si no existe.
     */
    public Member getMember(int nDim, int child)
    {
        Member member = currentMembers[nDim];
        // Returns null when the child index is past the end; a negative index is not checked here.
        if (child < member.getChildsCount())
            return member.getChild(child);
        return null;
    }

    /**
     *  Devuelve el miembro actual en la dimension dada el hijo indicado de dicho miembro.
     *  Es posible indicar como path el padre.
     *
     *  @param nDim el numero de dimension a considerar
     *  @param path el numero como hijo por cada nivel (o sea su orden)
     */
    public Member getMember(int nDim,int path[])
    {
        // Always returns null.
        DPT.abnormal("NOT IMPLEMENTED");
        return null;
    }

        /**
         * Indica si el eje se encuentra invertido
         */
    public boolean isSwapped()
    {
        Log.debug("NOT IMPLEMENTED isSwapped");
        return false;
    }

        /**
         * Intenta evaluar la consulta (via MQL)
         */
    public boolean runQuery(String q)
    {
        client.runQuery(q);
        // Reports true without waiting for the client outcome.
        return true;
    }

        /**
         * Aplica una vista de visualización.
         */
    public void applyView(AnalisisView view)
    {
        Log.debug("NOT IMPLEMENTED applyView");
    }
        /**
         * Crea una nueva vista.
         */
    public AnalisisView createView(String name,boolean defaultView)
    {
        Log.debug("NOT IMPLEMENTED createView");
        return null;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public boolean isTwoMeasures() {
        Log.debug("NOT IMPLEMENTED isTwoMeasures");
        return false;
    }

    public int getRealDimensionsCount()
    {
        // Esto es para que no haya que preguntarle al query view !!!!
        return metadata.getDimensionsCount()+(isTwoMeasures()?2:1);
    }

    public void addChangeListener(ChangeListener e){
        if (changeListeners==null)
            changeListeners=new Vector();
        changeListeners.addElement(e);
    }
    public void removeChangeListener(ChangeListener e){
        if (changeListeners!=null)
            changeListeners.removeElement(e);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener l){
        propertySupport.removePropertyChangeListener(l);
    }
    public synchronized void addPropertyChangeListener(PropertyChangeListener l){
        propertySupport.addPropertyChangeListener(l);
    }
    public void firePropertyChange(String key,Object value,Object newValue){
        propertySupport.firePropertyChange(key,value,newValue);
    }

    public boolean isSecurityException()
    {
        Log.debug("NOT IMPLEMENTED isSecurityException");
        return false;
    }
    public boolean isShowRuleExceptions()
    {
        Log.debug("NOT IMPLEMENTED isShowRuleExceptions");
        return false;
    }
    public void setShowRuleExceptions(boolean showExc)
    {
        Log.debug("NOT IMPLEMENTED setShowRuleExceptions");
    }

    public dorvaza.o3.browser.model.RuleCheckResult getCurrentRuleResult()
    {
        Log.debug("NOT IMPLEMENTED getCurrentRuleResult");
        return null;
    }

    public boolean isCurrentRuleActive()
    {
        Log.debug("NOT IMPLEMENTED isCurrentRuleActive");
        return false;
    }
    public void setCurrentRuleActive(boolean active)
    {
        DPT.abnormal("NOT IMPLEMENTED");
    }
    public int getRuleState()
    {
        Log.debug("NOT IMPLEMENTED getRuleState");
        return -1;
    }

    public void goToCurrentRule()
    {
        DPT.abnormal("NOT IMPLEMENTED");
    }
    public void setCurrentRule(Rule rule)
    {
        Log.debug("NOT IMPLEMENTED setCurrentRule");

    }
    public Rule getCurrentRule()
    {
        Log.debug("NOT IMPLEMENTED getCurrentRule");
        return null;
    }

    public int getDetailsLevel()
    {
        return detailsLevel;
    }
    public void setDetailsLevel(int newlevel)
    {
        detailsLevel=newlevel;
        Log.debug("NOT IMPLEMENTED setDetailsLevel");
    }
      //! - Informa el string de un miembro según el level actual de informacion
    public String getLabel(Member m)
    {
        String label;
        switch(detailsLevel)
        {
            // Detail level 1 shows the description; every other level shows the label.
            case 1:
                label=m.getDescription();

                break;
            default:
                label=m.getLabel();
                break;
        }
        // Never returns null: a missing label becomes the empty string and others are trimmed.
        if (label==null)
            label="";
        else
            label=label.trim();
        return label;
    }


    //! - Permite obtener el path de un miembro para una dimension del cubo
    public Member[] getPath(int nDim)
    {
        return getPath(nDim,getMember(nDim));
    }

    //! - Permite obtener el path de un miembro para una dimension del cubo
    public Member[] getPath(int nDim,Member mbr)
    {
        return QueryDefView.getPath(metadata,nDim,mbr);
    }


    ///////////////
    // SIN PLAN //
    ///////////////
    public void attach()
    {
        Log.debug("NOT IMPLEMENTED attach");
    }

    public void detach()
    {
        Log.debug("NOT IMPLEMENTED detach");
    }

    public void setInitialQuery()
    {
        client.setInitialQuery();
    }

    public void addCubeListener(CubeListener listener)
    {
        Log.debug("NOT IMPLEMENTED addCubeListener");
    }
    public void removeCubeListener(CubeListener listener)
    {
        Log.debug("NOT IMPLEMENTED removeCubeListener");
    }

    public boolean[] getUndefinedMeasures()
    {
        Log.debug("NOT IMPLEMENTED getUndefinedMeasures");
        return null;
    }
    public void setTwoMeasures(int nMeasures,boolean enabled)
    {
        client.setTwoMeasures(nMeasures, enabled);
    }
    public void reset()
    {
        Log.debug("NOT IMPLEMENTED reset");
    }


    //////////////////////////////////
    // GRIDMODEL (para la tabla)
    /////////////////////////////////
    public int getAxisSize(int nAxis, int k)
    {
        Log.debug("Torevise getAxisSize");
        int dim = getAxisDimensions(nAxis)[k];
        // k selects a dimension within the axis; the size is the child count of that dimension's
        // current member.
        return currentMembers[dim].getChildsCount();
    }

    public Member getAxisNode(int nAxis, int k, int i){
        Log.debug("Torevise getAxisNode");
        int dim = getAxisDimensions(nAxis)[k];
        return currentMembers[dim].getChild(i);
    }

    public int getAxisDimension(int nAxis){
        return getAxisDimensions(nAxis)[0];
    }

    public Object clone() {
        throw new RuntimeException("Clone not supported");
    }

    public QueryDimensionModel getQueryDimensionModel(int nDim){
        throw new RuntimeException("getQueryDimensionModel not implemented");
    }

    public void setAutoCalc(boolean autoCalc){
        client.setAutoCalc(autoCalc);
    }

    public List getCalcExceptionsList() {
        Log.debug("Not implemented getCalcExceptionsList");
        return null;
    }

    public  void localInitialization(GridClient client) {
        super.localInitialization(client);
        this.client=(BrowserClient)client;
    }

    public int getCurrentDimensionSorted()
    {
        return currentSortDimension;
    }
    public int getDimensionIndex(int nAxis, int nDim)
    {
        return ((RmtAxisModel)getAxisModel(nAxis)).getDimensionIndex(nDim);
    }

    public void sort(SortDefinition s)
    {
        // The axis argument 0 passed to the converter is fixed, whichever axis the definition
        // names.
        super.sortDimension(s.getSortDimension(), SortDefConverter.convert(s, 0));
    }

    public SortDefinition getCurrentSortDefinition()
    {
        SortDef local = getCurrentSortDef();
        if(local==null)
            return null;
        int nDim = getCurrentDimensionSorted();
        SortDefinition result = new SortDefinition();
        // info de dimension
        int[] dimPath = local.getValuePath(0);
        int[] timePath = local.getValuePath(1);
        int dimItem = local.getValueItem(0);
        int timeItem = local.getValueItem(1);
        result.setSortDimension(nDim);

        //!!! este código es horrible ... pero bueno
        int localIndex=-1,index;
        // Axis 0 is searched first; a dimension on neither axis leaves the sort axis at -1.
        if ((index=this.getDimensionIndex(0,nDim))!=-1){
            localIndex=0;
        }
        else{
            if ((index=getDimensionIndex(1,nDim))!=-1){
                localIndex=1;
            }
        }

        result.setSortAxis(localIndex);

        result.setSortCriterion(local.getSortOrder()); //! ASC o DSC

        // Both value items at -1 means sorting by the dimension itself rather than by a cell on
        // the other axis.
        if(dimItem == -1 && timeItem == -1)
        {
            result.setSortType(SortDefinition.SORT_DIMENSION);
        }
        else
        {
            // path y item del otro eje
            int other = localIndex==0?1:0;
            result.setSortType(SortDefinition.SORT_BY);

            result.setSortByElement(local.getValueItem(other));
            result.setItemPath(local.getValuePath(other));
            result.setItemNumber(local.getValueItem(other));
        }
        // Later calls override the criterion set above: sort order 0 maps to 0 and any other order
        // to 1.
        result.setSortByType(
                  local.getType()==0?
                  1 :
                  0);
        result.setSortCriterion(
                  local.getSortOrder()==0?
                  0 : 1);


              // Pairs 5/6, 9/10 and 17/18 share a show type; the second of each pair also sets
              // BOTTOM_ORDER.
              switch(local.getShowType())
        {
            case 0:
                result.setShowType(SortDefinition.ALL);
                break;
            case 5:
                result.setShowType(SortDefinition.TOP,local.getShowArg());
                break;
            case 6:
                result.setShowType(SortDefinition.TOP,local.getShowArg());
                result.setShowOrder(SortDefinition.BOTTOM_ORDER);
                break;
            case 9:
                result.setShowType(SortDefinition.TOP_PERCENT,local.getShowArg());
                break;
            case 10:
                result.setShowType(SortDefinition.TOP_PERCENT,local.getShowArg());
                result.setShowOrder(SortDefinition.BOTTOM_ORDER);
                break;
            case 17:
                result.setShowType(SortDefinition.TOP_SUM,local.getShowArg());
                break;
            case 18:
                result.setShowType(SortDefinition.TOP_SUM,local.getShowArg());
                result.setShowOrder(SortDefinition.BOTTOM_ORDER);

                break;
            default:
                DPT.abnormal("Unsupported sort type in SortDefinition");
        }
        return result;
    }
    ////////////////
    // ChangeableRF
    ////////////////
    public DimensionFlattenLayout getDimensionFlattenPresentation(int axisDim){
        return null;
    }
    public void setDimensionFlattenPresentation(int axisDim, DimensionFlattenLayout pres){
        throw new RuntimeException("Not Implemented");
    }
    public void lock() {
    }
    public void unlock() {
    }
    //! empuja el evento a los listener propios
    protected void fireChangeEvent(ChangeEvent event)
    {
        if (changeListeners==null)
            return;
        Enumeration en=changeListeners.elements();
        while(en.hasMoreElements()){
            ((ChangeListener)en.nextElement()).stateChanged(event);
        }
    }

    // Debe Llamarse cuando se reenvía un modelstate !!!!!!!!
    void applyModelState(ModelState modelState)
    {
        // A null dimension list applies nothing and fires no events.
        int [] dims=modelState.getChangedDimensions();
        int       ndims=(dims==null)?0:dims.length;

        int[][] paths=modelState.getNewPaths();

        int i;
        // All members are updated before any event fires, so listeners always see the full new
        // state; paths[i] pairs with dims[i].
        for(i=ndims;--i>=0;){
            int nDim=dims[i];
            previousMembers[nDim] = currentMembers[nDim];
            currentMembers[nDim]=QueryDefView.getMember(metadata,nDim, paths[i]);
    }
        // One drill event per changed dimension, in reverse list order, carrying old and new
        // member.
        for(i=ndims;--i>=0;){
            int nDim=dims[i];
            fireChangeEvent(
                  new DrillEvent(this,nDim,previousMembers[nDim],currentMembers[nDim]));
    }
    }
}
