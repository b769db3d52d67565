package dorvaza.o3.browser.impl;

import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.schema.CubeQuery;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.olap.query.CubeQueryChangeEvent;
import dorvaza.util.ArrayUtilities;
import dorvaza.util.event.ChangeEvent;
import dorvaza.util.event.ChangeListener;
import dorvaza.util.log.Log;
import dorvaza.util.matrix.AbstractMatrixIterator;
import dorvaza.wt.grid.AbstractGridDataProvider;
import dorvaza.wt.grid.GridCalculationRestriction;
import dorvaza.wt.grid.GridDataChangeEvent;

/**
*
* <p>Descripción: Implementación de <code>GridDataProvider</code> que utiliza un CubeQuery como fuente de datos
*/
public class QueryGridDataProvider extends AbstractGridDataProvider implements ChangeListener {
    /**
     *  Indica que se usa una matriz de datos densa
     */
    public static final int DENSE_DATA_PROVIDER  = 0;
    /**
     *  Indica que se usa una matriz de datos dispersa
     */
    public static final int SPARSE_DATA_PROVIDER = 1;

    ////////////
    // Fields //
    ////////////

    private CubeQuery query;
    private CubeAnalisisModel analisisModel;

    private int[]   dimensionMap;
    private int[][] axisDimensions;
    private int spareIndex;
    private int measureDimension;

    ////////////////
    // Constructs //
    ////////////////

    public QueryGridDataProvider(CubeQuery query) {
        super();
        setQuery(query);
        query.addChangeListener(this);
        measureDimension = query.getCube().getMetadata().getMeasureDimension();
    }

    public QueryGridDataProvider(CubeQuery query, CubeAnalisisModel analisisModel) {
        this(query);
        this.setCubeAnalisisModel(analisisModel);
    }

    ////////////
    // Public //
    ////////////

    /**
     *  Permite establecer un modelo de análasis asociado (opcional). Este sirve para proveer información adicional sobre los rótulos de los elementos
     */
    public void setCubeAnalisisModel(CubeAnalisisModel analisisModel) {
        this.analisisModel=analisisModel;
    }

    //!!! - esto debe actualizarse según si se están considerando flatten o impliedsum
    public int getDimensionsCount() {
        // One extra slot beyond the metadata's dimension count, so names and iterator maps are
        // sized for metadata dimensions plus one.
        return query.getCube().getMetadata().getDimensionsCount() + 1;
    }

    public String[] getDimensionsName() {
        Metadata md = query.getCube().getMetadata();
        int count = getDimensionsCount();
        String [] names = new String[count];
        for(int i=0;i<count;i++) {
            // Relies on getDimension accepting an index equal to the metadata's dimension count,
            // since count is one more than that.
            names[i] = md.getDimension(i).getName();
        }
        return names;
    }

    /**
     *  El indice de cada elemento es el indice del hijo según su position en el arbol de miembros.
     */
    public int getItemsCount(int axisIndex) {
        // With two measures enabled the measure axis always shows exactly two items, whatever the
        // member tree holds.
        if (axisIndex == measureDimension && query.isTwoMeasures()) {
            return 2;
        }
        Member member = query.getMember(axisIndex);
        // A leaf member still counts as one item, so an axis is never empty.
        if (member.isLeaf()) {
            return 1;
        }
        return member.getChildsCount();
    }

    public String getLabel(int axisIndex, int itemCount) {
        Member member = getMember(axisIndex, itemCount);
        return analisisModel!=null ? analisisModel.getLabel(member) : member.getLabel();
    }

    public String getLabel(int axisIndex, int itemIndex, int levelNumber) {
        Member member=null;
        if (axisIndex == measureDimension && query.isTwoMeasures()) {
            //??? - debemos sumar 1? la primer medida siempre es ok por eso el index no cuenta. Buscar mejor solución.
            member = query.getMember(axisIndex + itemIndex);
        } else {
            member = query.getMember(axisIndex);
            // An itemIndex of -1 keeps the current member itself instead of one of its children.
            if (!member.isLeaf() && itemIndex != -1) {
                member = member.getChild(itemIndex);
            }
        }
        // Levels 0 to 3 pick label, description, long description and name; any other level falls
        // back to the label.
        switch (levelNumber) {
        case 0:
            return member.getLabel();
        case 1:
            return member.getDescription();
        case 2:
            return member.getLongDescription();
        case 3:
            return member.getName();
        default:
            return member.getLabel();
        }

    }

    public String getUniqueName(int axisIndex, int itemIndex) {
        return getMember(axisIndex, itemIndex).getName();
    }

    public String getDimensionName(int dimensionIndex) {
        Metadata md=query.getCube().getMetadata();
        return md.getDimension(dimensionIndex).getLabel();
    }

    // Obtiene el número de hijo de cada nivel desde la raíz hasta el miembro
    private static int[] childPath(Member member) {
        // The path has one entry per level below the root, filled from the deepest level upward; a
        // member at level 3 yields three child numbers.
        int level = member.getLevel();
        int[] path = new int[level];
        for (int i = level - 1; i >= 0; i--) {
            path[i] = member.getChildNumber();
            member = member.getParent();
        }
        return path;
    }

    public int[] getCurrentPath(int dimensionIndex) {
        Member member=query.getMember(dimensionIndex);
        return QueryDefView.getIPath(query.getCube().getMetadata(),member);
    }
    public String[] convertPath(int nDim, int[] path) {
        if (path==null) {
            return null;
        }
        Member member=query.getCube().getMetadata().getDimension(nDim).getRoot();
        int len = path.length;
        String[] ret = new String[len];
        for(int i=0;i<len;i++) {
            int childCount = member.getChildsCount();
            // Stops at the first index outside the children and returns null for the whole path,
            // not a partial one.
            if(path[i]>=childCount) {
                Log.error("Invalid path at dim="+nDim+" index "+i+" value "+path[i]);
                return null;
            }
            member =  member.getChild(path[i]);
            ret[i] = member.getName();
        }
        return ret;
    }

    public int[] getCurrentPath(int nDim, String[] path) {
        Metadata md = query.getCube().getMetadata();
        Member member = QueryDefView.getMember(md, nDim, path);
        if(member==null) {
            return null;
        }
        return QueryDefView.getIPath(md, member);
    }

    public int getDefaultCellHeight() {
        return 20;
    }

    public int getDefaultCellWidth() {
        return 100;
    }

    public double getValueAt(int[] path) {
        return query.getMatrix().getValueAt(flattenIndices(path));
    }

    public GridCalculationRestriction getCalculationRestriction() {
        return query.getMatrix().getCalculationRestriction();
    }

    public AbstractMatrixIterator indexIterator() {
        return query.getMatrix().nonEmptyIterator();
    }

    /**
     *  Obtiene el tipo de matriz (denso o disperso) de la consulta
     */
    public int getDataProviderType() {
        // Only result type 1 counts as dense; every other type is reported as sparse.
        return (query.getMatrix().getResultType()==1) ? DENSE_DATA_PROVIDER : SPARSE_DATA_PROVIDER;
    }

    /**
     *  Obtiene el mapeo de dimensiones al iterador. El arreglo resultado tiene tantos elementos como dimensiones.
     *  Si la dimensión no tiene mapeo el valor es -1.
     *
     *  @return un mapeo de dimensiones a posición en los ejes.
     */
    public int[] getIteratorDimensionMap() {
        // Dimensions on neither axis keep -1; axis 1 positions follow after all axis 0 positions,
        // so with two row and one column dimensions the column dimension maps to 2.
        int res[]=new int[getDimensionsCount()];
        int i,n=res.length;
        for(i=0;i<n;i++) {
            res[i]=-1;
        }
        int[][] adim = query.getMatrix().getAxisDimensions();
        n=adim[0].length;
        for(i=0;i<n;i++) {
            res[adim[0][i]]=i;
        }
        n=adim[1].length;
        for(i=0;i<n;i++) {
            res[adim[1][i]]=adim[0].length+i;
        }
        return res;
    }

    public void stateChanged(ChangeEvent e)
    {
        // Every change except a CubeQueryChangeEvent of type 13 makes the grid reload; type 13 is
        // ignored.
        if((!(e instanceof CubeQueryChangeEvent)) || ((CubeQueryChangeEvent)e).getType() != 13) {
            setQuery(query);
            fireDataChangeEvent(new GridDataChangeEvent(this,GridDataChangeEvent.DATA));
        }
    }

    /////////////
    // Private //
    /////////////
    private int findAxisIndex(int axisNumber,int dimensionNumber) {
        return ArrayUtilities.indexOf(axisDimensions[axisNumber],dimensionNumber);
    }

    /**
     * Must run before getValueAt, since flattenIndices reads both arrays and has no fallback while
     * they are unset.
     */
    void setDimensionMaps(int [] dimensionMap,int [][] axisDimensions) {
        this.dimensionMap = dimensionMap;
        this.axisDimensions = axisDimensions;
    }

    protected Member getMember(int axisIndex, int itemCount) {
        Member member=null;
        // With two measures the item index offsets the axis index itself, so item 1 reads the
        // query member of the next index.
        if (axisIndex == measureDimension && query.isTwoMeasures()) {
            //??? - debemos sumar 1? la primer medida siempre es ok por eso el index no cuenta. Buscar mejor solución.
            member = query.getMember(axisIndex + itemCount);
        } else {
            member = query.getMember(axisIndex);
            if (!member.isLeaf()) {
                member = member.getChild(itemCount);
            }
        }
        return member;
    }
    private void setQuery(CubeQuery query) {
        this.query = query;
    }

    // Covierte el arreglo de indices por dimensión a uno por posición en las matrices por eje
    private int[] flattenIndices(int[] currentEntry) {
        //!!! Ver Esto de ejes, para ponerlo lindo
        int nE,nS;
        // Output length is the number of dimensions on both axes; dimensionMap must map each of
        // them into that range without collisions.
        nE=axisDimensions[0].length;
        nS=axisDimensions[1].length;
        int[] ret = new int[nE+nS];
        int i,n,k;
        k=0;
        n=nE;
        for(i=0;i<n;i++) {
            int dim = axisDimensions[k][i];
            // Values are taken by dimension number from currentEntry, so that array must be
            // indexed by dimension, not by axis position.
            ret[dimensionMap[dim]] = currentEntry[dim];
        }
        k=1;
        n=nS;
        int j;
        for(i=0,j=nE;i<n;i++,j++) {
            int dim = axisDimensions[k][i];
            ret[dimensionMap[dim]] = currentEntry[dim];
        }
        return ret;
    }
}
