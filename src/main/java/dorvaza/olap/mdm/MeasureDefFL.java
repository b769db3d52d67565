/*
 * A measure tied to a date dimension, looked up by name. setNumber must run first: it finds that
 * dimension among the cube's dimensions and stores its index in dateDimNumber. getAggMaker and
 * getCalculer then pass that index to the objects they build. DYNAMIC_FIRST and DYNAMIC_LAST take
 * two slots for aggregation, and their second storage slot is fixed at 0. The exclusion settings
 * are handed to the aggregator that getCalculer builds for every type other than DAVG,
 * DAVG_CHILDS, FIRST and LAST.
 */
package dorvaza.olap.mdm;

import dorvaza.util.task.Monitor;

import java.io.Serializable;

//-----------------------------------------------------------------------------
// Definicion de medidas
//-----------------------------------------------------------------------------

public class MeasureDefFL extends MeasureDef implements Serializable {

  static final long serialVersionUID = 1L;
  protected String dateDimension;
  protected int dateDimNumber;
  /**
   * NaN and true are the defaults; getCalculer passes them to setTieValue and setDirty.
   */
  protected double excludeValue = Double.NaN;
  protected boolean isExcludingValue = true;

//------------------------------------------------
// Constructor
//------------------------------------------------

public MeasureDefFL( String name, String detailField,
                     String dateDimension, int type) {

  super(name, detailField, type);

  this.dateDimension   = dateDimension;
  // -1 means no date dimension has been matched yet.
  dateDimNumber  = -1;
  excludeValue = Double.NaN;
  isExcludingValue = true;
}

/**
 * Other types fall to the parent, which returns getInternalMapSize(), always 1 here; so
 * DYNAMIC_FIRST gives 2 and any other type gives 1.
 */
public int getAggregationSize() {
  switch (type) {
    case DYNAMIC_FIRST: case DYNAMIC_LAST:
      return 2;
    default:
      return super.getAggregationSize();
  }
}

//-----------------------------------------
// El tamaño de internalMap para almacenar medida.
//-----------------------------------------
public int getInternalMapSize() {
	 // This ignores type and derivation, so no type reaches the parent's unknown-type abort.
	 return 1;
 }

public int getAggregationMemorySize() {
  switch (type) {
    case DYNAMIC_FIRST: case DYNAMIC_LAST:
      return 2;
    default:
      return super.getAggregationMemorySize();
  }
}

/**
 * Unlike the parent, AVG and WAVG also get the single-slot default {2} here.
 */
public int[] getDefaultStorageType() {
  switch (type) {
    case DYNAMIC_FIRST: case DYNAMIC_LAST:
      return new int[] {2, 0};
    default:
      return new int[] {2};
  }
}

/**
 * Null params leave storageType as it is, so getStorageType keeps falling back to the defaults.
 * For DYNAMIC types only params[0] is kept: for example, {5, 7} is stored as {5, 0}.
 */
public void setStorageType (int[] params) {
  if (params!=null) {
    switch (type) {
      case DYNAMIC_FIRST: case DYNAMIC_LAST:
        storageType = new int[2];
        storageType[0] = params[0];
        storageType[1] = 0;
        break;
      default:
        storageType = params;
    }
  }
}

/**
 * The number is stored even when the lookup fails. A dimension named dateDimension that is not a
 * DateDimensionDef is skipped, and the first match ends the scan.
 */
public boolean setNumber(CubeDef cube, int number) {

   this.number = number;
   int i = 0;
   int j = cube.dimension.size();
   DimensionDef dim;
   while (i < j) {
     dim = (DimensionDef)cube.dimension.elementAt(i);
     if (dim.name.equals(dateDimension) &&
         (dim instanceof DateDimensionDef)) {
       dateDimNumber = i;
       break;
     }
     i++;
   }

   // A missing date dimension only logs a warning; the false return is how callers learn of it.
   if (dateDimNumber==-1) {
     Monitor.warning("The dimension \"" + dateDimension +
                              "\" was not found or it's not" +
                              " a Date dimension");
   }

   return (dateDimNumber!=-1);
 }

//------------------------------------------------
// Metodo que obtiene un agregador para el maker de la medida
//------------------------------------------------

  public CellUpdaterApi createBaseMaker() {
    // Every type gets the same single-cell base updater.
    return new SingleCellUpdater();
  }

  public CellUpdaterBase getAggMaker()
  {
  CellUpdaterBase maker=null;
    switch (this.type)
    {
      case DAVG: case DAVG_CHILDS:
        maker = new SumCellUpdater();
        break;

      case FIRST: case LAST:
          maker = new MemberMatchAggregator(this.type, this.dateDimNumber);
          break;
      default:
        maker = new DefaultAggregateMaker(this.type,this.dateDimNumber);
    }
    return maker;
  }

public CellCalc getCalculer (CubeDef cube,int[] desp,AbstractCellStore accum) {

    CellCalc caller;

    switch (type) {
      case DAVG:
      case DAVG_CHILDS:
        caller = new RangeCountAggregator(desp, number, accum, dateDimNumber, type);
        break;
      case FIRST: case LAST:
        caller = new MemberIdFilter(desp, number, accum, dateDimNumber, type);
        break;
      default:
        // This default covers every type not listed above, including SUM and the DYNAMIC types.
        caller = new MinMaxTrackingAggregator (desp,
                                           number,
                                           accum,
                                           dateDimNumber,
                                           type);
        ( (MinMaxTrackingAggregator) caller).setDirty(this.isExcludingValue());
        ((MinMaxTrackingAggregator)caller).setTieValue(this.getExcludeValue());

    }

  return caller;
}

//------------------------------------------------
// Obtención del dateDimension de una medida
//------------------------------------------------
public String getDateDimension () {

  return dateDimension;
}

//------------------------------------------------
// Determina el valor de exclusión si alguno
//------------------------------------------------

    public double getExcludeValue() {
        return excludeValue;
    }

    public void setExcludeValue(double excludeValue) {
        this.excludeValue = excludeValue;
    }

    public boolean isExcludingValue() {
        return isExcludingValue;
    }

    public void setExcludingValue(boolean excludingValue) {
        isExcludingValue = excludingValue;
    }

}
