/*
 * Collects the XDimension selections of a query: one array slot per dimension number below
 * dimensionCount, plus a separate measure slot for the number equal to dimensionCount. The axis
 * layout array is kept as given.
 */
package dorvaza.o3.schema;

import java.io.Serializable;

public class BasicXQuery implements XQuery,Serializable {
    private int dimensionCount;
    private XDimension[] dimensions;
    private XDimension measureQuery;
    private int axisDimensions[][];
    static final long serialVersionUID = 1;
    
    public BasicXQuery(int dimensionCount) {
        this.dimensionCount=dimensionCount;
        dimensions=new XDimension[dimensionCount];
        measureQuery=null;
    }
    
    public void setDimensionQuery(XDimension qd) {
        // With dimensionCount 4, numbers 0 to 3 fill the array, 4 replaces the measure slot (as
        // setMeasureQuery does), and 5 or a negative number throws ArrayIndexOutOfBoundsException.
        int dim=qd.getDimensionNumber();
        if (dim==dimensionCount)
            measureQuery=qd;
        else
            dimensions[dim]=qd;
    }
    
    public void setMeasureQuery(XDimension qd) {
        measureQuery=qd;
    }
    
    public void setAxisDimensions(int axisDimensions[][]) {
        this.axisDimensions=axisDimensions;
    }
    
    public XDimension getXDimension(int dim) {
        return (dim==dimensionCount)?measureQuery:dimensions[dim];
    }
    
    public XDimension getXMeasures() {
        return measureQuery;
    }
    
    public int[][] getAxisDimensions() {
        return axisDimensions;
    }
}
