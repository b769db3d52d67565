package dorvaza.olap.mdm;

import dorvaza.expr.store.StoreExpression;
import dorvaza.util.DPT;
import dorvaza.util.I18N;
import dorvaza.util.Queue;
import dorvaza.util.format.FormatDef;
import dorvaza.util.format.FormatDefUI;
import dorvaza.util.task.Monitor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

//-----------------------------------------------------------------------------
// Definicion / Descripcion de medidas
//-----------------------------------------------------------------------------

public class MeasureDef implements Serializable{

    //------------------------------------------------
    // Determina el tipo de agregaci?n
    //------------------------------------------------

  // Agregation types
    public static final int SUM = 0;           // Suma
    public static final int MAX = 1;           // Maxima
    public static final int MIN = 2;	       // Minima
    public static final int AVG = 3;	       // Promedio
    public static final int COUNT = 4;	       // Cuenta
    public static final int WAVG = 6;          // Weight AVERAGE
    public static final int ELAPSED_AVG = 19;   // AVERAGE because of elapsed time
    public static final int DIFF = 5;          // Difference
    public static final int MULT = 20;         // Multiplication
    public static final int DIV =  9;          // Dividir 
    public static final int PERCENT = 10;      // Porcentaje
    public static final int EXPR = 11;	       // Expresi?n
    public static final int VIRTUAL = 12;      // Virtual
    public static final int SMOOTH = 14;       // Suavisada
    public static final int DATE_SUM = 16;     
    public static final int FIRST = 7;         // Primero de los valores obtenidos
    public static final int LAST = 8;          // ?ltimo de los valores obtenidos
    public static final int DAVG = 13;	       //promedio de todas las hojas de una dimensi?n
    public static final int DAVG_CHILDS = 15;  //El promedio de temporales pertenecientes a los miembros de un nivel de la dimensi?n temporal
    public static final int DYNAMIC_FIRST = 17;
    public static final int DYNAMIC_LAST =  18;
    static final long serialVersionUID = 1L;
    protected String name;
    protected String description;
    protected String fieldName;
    protected boolean derivated;

    //------------------------------------------------
    // n?mero de la medida, de acuerdo al orden en que 
    // aparecen en el c?bulo
    //------------------------------------------------

    protected int number;
    //----------------------------------
    // n?mero de las medidas involucradas
    //----------------------------------

    protected int measureNumberA;
    protected int measureNumberB;
    
    //-----------------------------------------------------
    // Estas colecciones contendr?n los nombres de las medidas 
    // que participan en la operaci?n que genera esta medida
    //-----------------------------------------------------

    protected String measureA;
    protected String measureB;
    
    //-----------------------------------------------------
    // Esta colecci?n contendr? los nombres de todas las medidas 
    // de las que depende la medida que la crea
    //-----------------------------------------------------

    protected Vector args;
    
    protected int    type;
    
    protected FormatDef formatDef;

    //------------------------------------------------
    // Tipo de almacenamiento (short, int, float, double)
    //------------------------------------------------

    protected int[] storageType;
    protected transient int[] internalMap;
    protected transient int[] memoryMap;
    protected int scale;
      //------------------------------------------------
    // Scopes que definen el corrimiento para la 
    //medida en cada dimensi?n
    //------------------------------------------------
    protected Vector dimensionScopeDefs;

    protected transient CellUpdaterApi maker;
    protected int order;
    private boolean hidden;

  // For internationalization
    private static transient I18N i18n = CubeDef.i18n;
  // External fields used by this measure
    private String[] externalFields;
    
    //-----------------------------------------
    // Constructor
    //-----------------------------------------

    public MeasureDef(String name, String fieldName, int type ) {

        this.name 		= name;
        this.fieldName  = fieldName;
        this.derivated 	= false;
        this.type	    = type;
        number 			= -1;
        formatDef       = FormatDef.getDefaultFormatDef();
        args 			= null;
    }

    //-----------------------------------------
    // Constructor
    //-----------------------------------------

    public MeasureDef (String name, String measureA, String measureB, int type) {

        this.name = name;
        this.fieldName  = null;
        this.derivated 	= true;
        this.measureA 	= measureA;
        this.measureB 	= measureB;
        this.type	= type;
        number 		= -1;
        formatDef       = FormatDef.getDefaultFormatDef();
        args 		= null;
    }
    public String[] getExternalFields( ) {

        DPT.assertion(!derivated,
          "Cannot return ExternalFields for a derivated measure");
        // The field list is built once from fieldName and cached, so later changes to fieldName
        // are not reflected.
        if(externalFields == null) {
            externalFields = new String[] { fieldName };
        }

        return externalFields;
    }

    //-----------------------------------------
    // El tama?o de internalMap para almacenar medida.
    //-----------------------------------------
    public int getInternalMapSize() {
        if (derivated) {
            return 0;
        }
        switch (type) {
            case SUM:
            case MAX:
            case MIN:
            case COUNT:
                return 1;
            case AVG:
            case WAVG:
                return 2;
            default:
                DPT.abnormal("MeasureDef: Unknown measure type: " + type);
                return -1;
        }

    }
    //-----------------------------------------
    // Devuelve la expresi?n asociada con la medida
    //-----------------------------------------
    public StoreExpression getExpression() {
        return null;
    }
    //-----------------------------------------
    // El tama?o de la medida para el chunk
    //-----------------------------------------

    public int getMemorySize() {
        return getInternalMapSize();
    }
    //-----------------------------------------
    // El tama?o de la medida en agregaci?n para el m?todo getCalculer
    //-----------------------------------------

    public int getAggregationSize() {
        return getInternalMapSize();
    }
    //-----------------------------------------
    // El tama?o de la medida en agregaci?n medida en memoria
    //-----------------------------------------

    public int getAggregationMemorySize() {
        return getMemorySize();
    }
    //-----------------------------------------
    // Tipo de almacenamiento de la medida
    //-----------------------------------------

    public int[] getStorageType() {
        if (derivated) {
            return null;
        } else if (storageType == null) {
            return getDefaultStorageType();
        } else {
            return storageType;
        }
    }    

    
    public int getScale(){
        return this.scale;
    }
    
    public void setScale(int scale){
        this.scale = scale;
    }
    
    //-----------------------------------------
    // Modifica el tipo de almacenamiento de la medida
    //-----------------------------------------

    public void setStorageType (int[] params) {

        if (params == null) {
            return;
        }

        switch (type) {
            case AVG:
                storageType = new int[2];
                storageType[0] = params[0];
                storageType[1] = 0;
                break;

            case WAVG:
                storageType = new int[2];
                storageType[0] = params[0];
                storageType[1] = params[0];
                break;

            default:
                storageType = params;
        }

    }
    //-----------------------------------------
    // Tipo de almacenamiento de la medida de acuerdo al tipo de agregaci?n
    //-----------------------------------------

    public int[] getDefaultStorageType() {
        // Defaults follow the slot layout of getInternalMapSize: two entries for AVG and WAVG, one
        // otherwise.
        switch (type) {
            case AVG:
                return new int[] { 2, 0 };
            case WAVG:
                return new int[] { 2, 2 };
            default:
                return new int[] { 2 };
        }
    }
    //------------------------------------------------
    // Devuelve los nombres de las medidas de las que
    // depende la medida actual
    //------------------------------------------------

    public synchronized Vector getDependingMeasures () {

        DPT.assertion(derivated,
            "Cannot return DependingMeasures for a non-derivated measure");

        if (args != null) {
            return args;
        } else {
            args = new Vector();

            args.addElement(measureA);
            args.addElement(measureB);
            return args;
        }
    }

    //------------------------------------------------
    // Devuelve las definiciones de las medidas de las que
    // depende la medida actual
    //------------------------------------------------

    public MeasureDef[] getDependingMeasureDefs (CubeDef cube) {
        if (derivated) {
            Vector vdepMeds = getDependingMeasures();
            int l = vdepMeds.size();
            MeasureDef[] depMeds = new MeasureDef[l];
            // A name that the cube does not resolve leaves whatever getMeasure returns in that
            // slot.
            for (int i = l - 1; i >= 0; i--) {
                depMeds[i] =
                        cube.getMeasure((String) vdepMeds.elementAt(i));
            }
            return depMeds;
        } else {
            return null;
        }
    }
//------------------------------------------------
// Constructor default
//------------------------------------------------

public MeasureDef(String name) {

  this(name, name, SUM);
}
//------------------------------------------------
// Establecer el formato para esta medida
//------------------------------------------------

public void setFormatDef (FormatDef fdef) {
  this.formatDef = fdef;
}
//------------------------------------------------
// Obtenr el formato para esta medida
//------------------------------------------------

public FormatDef getFormatDef () {
  return formatDef;
}
public FormatDefUI getFormatDefUI()
{
    return ( (FormatDefUI) this.formatDef);    
}
//------------------------------------------------
// Obtenci?n del n?mero de medida de un cubo de datos
//------------------------------------------------

public int getNumber() {  return number; }



//------------------------------------------------
// Establecer el n?mero de medida
//------------------------------------------------

public boolean setNumber(CubeDef cube, int number) {

	this.number = number;
	if (!derivated) {
	
		return true;
	} else {
		int i = 0;
		boolean ret = false;
		int l = cube.measure.size();
		// los indices se reinician para detectar medidas no encontradas
		measureNumberA = -1;
		measureNumberB = -1;
		
		while ((i < l) && (!ret)) {
			String name = ((MeasureDef) cube.measure.elementAt(i)).name;
			if (name.equals(measureA)) {
				measureNumberA = i;
			}
			if (name.equals(measureB)) {
				measureNumberB = i;			
			}
			ret = ((measureNumberA >= 0) && (measureNumberB >= 0));
			i++;
		}
		return ret;

	}
		
	}

//------------------------------------------------
// Metodo que obtiene un agregador para el maker de la medida
//------------------------------------------------

  public CellUpdaterApi createBaseMaker() {

	DPT.assertion(!derivated, "MeasureDef: " +
	      "Cannot create a BaseMeasureMaker for a Derivated Measure.");

	    switch (this.type) {

	      case SUM :
	        maker = new SingleCellUpdater();
	        break;
	      case COUNT :
	        maker = new CountCellUpdater();
	        break;
	      case MAX :
	        maker = new MinMaxCellUpdater(MinMaxCellUpdater.MODE_MAX);
	        break;
	      case MIN :
	        maker = new MinMaxCellUpdater(MinMaxCellUpdater.MODE_MIN);
	        break;
	      case AVG :
	        maker = new DualCellUpdater();
	        break;
	      default :
	        DPT.abnormal("BaseMeasureMaker: Measure type unexpected in" +
	                     " getBaseMaker.");
	        return null;
	    }

	    return maker;
	}
	
public CellUpdaterBase getAggMaker() {

    DPT.assertion(!derivated, "MeasureDef: " +
      "Cannot create an AggMeasureMaker for a Derivated Measure.");

    AbstractCellUpdater maker = null;

    switch (this.type) {

      case SUM :
      case COUNT :
        maker = new SumCellUpdater();
        break;
      case MAX :
        maker = new BoundCellUpdater(BoundCellUpdater.MODE_MAX);
        break;
      case MIN :
        maker = new BoundCellUpdater(BoundCellUpdater.MODE_MIN);
        break;
      case AVG :
        maker = new SumAndCountCellUpdater();
        break;
      default :
        DPT.abnormal("AggMeasureMaker: Measure type unexpected in" +
                     " getAggMaker.");
        return null;
    }

    return maker;
  }

public CellCalc getCalculer(CubeDef cube, int[] desp, AbstractCellStore accum) {

  CellCalc caller = null;
  if (derivated) {
    // Derived measures get a binary operation calculator whatever their type. A basic type without
    // a case here falls through to the exception.
    caller = new BinaryOpMeasure(desp, number, accum, this, cube, type);
  } else {
    switch (type) {
      case MeasureDef.SUM:
      case MeasureDef.COUNT:
        caller = new AssignCalc(desp, number, accum);
        break;
      case MeasureDef.MAX:
        caller = new ExtremeCalc(desp, number, accum, ExtremeCalc.MAX);
        break;
      case MeasureDef.MIN:
        caller = new ExtremeCalc(desp, number, accum, ExtremeCalc.MIN);
        break;
      case MeasureDef.AVG:
        caller = new AverageAggregator(desp, number, accum);
        break;
    }
  }

  if (caller == null) {
    throw new MdmRuntimeException("MeasureDef.getCalculer(): " +
                                  "Incorrect type");
  }

  return caller;
}

//------------------------------------------------
// Obtenci?n del nombre de una medida
//------------------------------------------------


public String getName () {

  return name;
}

//------------------------------------------------
// Establece descripci?n de una medida
//------------------------------------------------


public void setDescription(String name) {

  description = name;
}

//------------------------------------------------
// Obtenci?n descrip?iom  de una medida
//------------------------------------------------


public String getDescription () {

  return description;
}

//-----------------------------------------
// Devuelve el nombre del campo utilizado
// en una medida aritm?tica.
//-----------------------------------------
public String fieldName() {

  return fieldName;
}

//------------------------------------------------
// Establecer el campo utilizado
//------------------------------------------------


public void setValue(String name) {

  fieldName = name;
}

//------------------------------------------------
// Obtenci?n del valor campo utilizado
//------------------------------------------------


public String getValue  () {

  return fieldName;
}

//------------------------------------------------
// Establecer el tipo de agregaci?n
//------------------------------------------------


public void setAgregation  (int type) {

  this.type = type;
}

//------------------------------------------------
// get del tipo de agregaci?n
//------------------------------------------------


public int getAgregation   () {

  return type;
}

//------------------------------------------------
// Establecer el tipo de operaci?n
//------------------------------------------------


public void setOperation  (int type) {

  this.type = type;
}

//------------------------------------------------
// get del tipo de operaci?n
//------------------------------------------------


public int getOperation() {

  return type;
}

//------------------------------------------------
// Establecer el nombre del operador 1
//------------------------------------------------


public void setMeasure1(String name) {

  measureA = name;
}

//------------------------------------------------
// get del nombre del operador 1
//------------------------------------------------


public String getMeasure1   () {

  return measureA;
}

//------------------------------------------------
// Establecer el nombre del operador 2
//------------------------------------------------


public void setMeasure2(String name) {

  measureB = name;
}

//------------------------------------------------
// get del nombre del operador 2
//------------------------------------------------


public String getMeasure2   () {

  return measureB;
}

//------------------------------------------------
// get del type de la medida
//------------------------------------------------


public int getType   () {

  return type;
}

//------------------------------------------------
// inquiere si la medida es derivada o b?sica
//------------------------------------------------


public boolean isDerivated() {

  return derivated;
}

//------------------------------------------------
// Devuelve el Scope para la i-esima dimension
//------------------------------------------------

public DimensionScopeDef getDimensionScopeDef( int i ){
    if( dimensionScopeDefs!=null && i<dimensionScopeDefs.size()&& i >= 0 )
        return (DimensionScopeDef)dimensionScopeDefs.elementAt( i );
    else
        return null;
}

public Vector getDimensionScopeDefs() {
  return this.dimensionScopeDefs;
}

public void setDimensionScopeDefs( Vector spDefs ) {
  this.dimensionScopeDefs = spDefs;
}

public void addDimensionScopeDef(DimensionScopeDef spDef) {
  if (this.dimensionScopeDefs == null)
    this.dimensionScopeDefs = new Vector();
  this.dimensionScopeDefs.addElement(spDef);
}

  //----------------------------------------------------
  // Devuelve un arreglo de niveles correspondientes a las celdas
  // del cubo que necesita la medida


public int[] getBaseLevelDef() {
  int dimsCount = (dimensionScopeDefs != null) ? dimensionScopeDefs.size() : 0;
  int[] baseLevelDef = new int[dimsCount];
  for (int i = dimsCount - 1; i >= 0; i--) {
    DimensionScopeDef spDef = (DimensionScopeDef)dimensionScopeDefs.elementAt(i);
    baseLevelDef[i] = spDef.lastInputLevel();
  }
  return baseLevelDef;
}


  //----------------------------------------------------
  // Devuelve un arreglo de niveles correspondientes a los miembros de la
  // dimensi?n que necesita la medida


public int[] getLowestScopeLevel() {
  int dimsCount = (dimensionScopeDefs != null) ? dimensionScopeDefs.size() : 0;
  int[] lowScopes = new int[dimsCount];
  DimensionScopeDef defScope;
  for (int i = dimsCount - 1; i >= 0; i--) {
    defScope = (DimensionScopeDef)dimensionScopeDefs.elementAt(i);
    lowScopes[i] = defScope.lastAggregatedOrInputLevel();
  }
  return lowScopes;
}

public Vector calcScopeDefs( DimensionDef[] dims,MeasureDef[] measures,CubeDef cubeDef ){
    if( !this.derivated )
        return dimensionScopeDefs = calcDefaultDimensionScopeDefs( dims );
    else
        return dimensionScopeDefs = calcDerivedDimensionScopeDefs( dims,measures,cubeDef );

}

  //----------------------------------------------------
  // Define inicialmente los niveles como  base para ... !=2 en el
  // DimensionScopeDef para todas las dimensiones para inicializar.

protected Vector calcDefaultDimensionScopeDefs(DimensionDef[] dimensions) {
  Vector vSpDefs = new Vector();
  DimensionDef dimDef;
  DimensionScopeDef spDef;
  int dimLevels;
  int c, l;
  for (int i = 0; i < dimensions.length; i++) {
    dimDef = dimensions[i];
    if (dimDef instanceof DimensionEdgeDef) {
      dimLevels =
          ( (DimensionEdgeDef) dimDef).getEstimatedLevelsCount();
    } else {
      dimLevels = dimDef.numberOfLevels();
    }
    c = 0;
    // Each dimension gets an input-aggregated scope over its levels plus the root, with input at
    // level 0. For example, 3 levels gives DimensionScopeDef(i, 0, 4, 0).
    l = dimLevels + 1;
    spDef = new DimensionScopeDef(i, c, l, 0);
    vSpDefs.addElement(spDef);
  }
  return vSpDefs;
}

  //----------------------------------------------------
  // Se llama a los dimensionScopeDefs correspondientes para las dos
  // medidas ( measureA y measureB ) y se compara nivel por nivel para
  // mantener el m?s especifico para el scope


protected Vector calcDerivedDimensionScopeDefs(DimensionDef[] dims,
                                               MeasureDef[] measures,
                                               CubeDef cubeDef) {
  MeasureDef measureDefA = measures[measureNumberA];
  MeasureDef measureDefB = measures[measureNumberB];
  Vector vSpA = measureDefA.dimensionScopeDefs;
  Vector vSpB = measureDefB.dimensionScopeDefs;
  // An operand without scopes yet has its scopes computed and stored on it, which may recurse
  // through further derived measures.
  if (vSpA == null) {
    vSpA = measureDefA.calcScopeDefs(dims, measures, cubeDef);
  }
  if (vSpB == null) {
    vSpB = measureDefB.calcScopeDefs(dims, measures, cubeDef);
  }
  // The operand's own scopes are copied, so merging does not narrow them.
  Vector vSpC = new Vector();
  for (int i = 0; i < vSpA.size(); i++) {
    DimensionScopeDef spDef = (DimensionScopeDef)vSpA.elementAt(i);
    vSpC.addElement(new DimensionScopeDef(spDef.getDimensionId(), spDef.getScopeType(),
                                          (int[])spDef.getLevelScopes().clone()));
  }
  return mergeScopes(vSpC, vSpB);
}

  //----------------------------------------------------
  // Une dos Vectores con ScopeDefs obteniendo el mas espec?fico en
  // cada caso.


protected Vector mergeScopes(Vector vA, Vector vB) {
  int[] arrA, arrB;
  DimensionScopeDef spDefA, spDefB;
  int i, j;

  for (i = vA.size() - 1; i >= 0; i--) {
    spDefB = (DimensionScopeDef)vB.elementAt(i);
    arrB = spDefB.getLevelScopes();
    spDefA = (DimensionScopeDef)vA.elementAt(i);
    arrA = spDefA.getLevelScopes();

    // Every level where B's mask is 0 is cleared in A. For example, A={1,1,1} and B={1,0,0}
    // gives A={1,0,0}.
    for (j = arrA.length - 1; j >= 0; j--) {
      if (arrB[j] == 0) {
        arrA[j] = 0;
      }
    }//end for
  } //end for

  return vA;
}

  // Make some checks over the measure

public boolean verifyWith(	CubeDef cube, String cubeName) {
	
	StringBuffer message = new StringBuffer();
	boolean ret = true;
	DimensionScopeDef dd;
	DimensionDef d;
	int ll;
    

	if (derivated) {
		if (measureA == null) {
            
            
			Monitor.error(i18n.getString("MeasureDef.verifyWith.HaveNotFirst",name));
			ret = false;
		} else if (measureB == null) {
            
			Monitor.error(i18n.getString("MeasureDef.verifyWith.HaveNotSecond",name));
			ret = false;
		} else {
			ret = verifyCyclicDependency(cube);
		}
	} else {
		Monitor.phase(i18n.getString("MeasureDef.verify.startVerifying",name));

		if (fieldName != null) {
			if (verifyFieldWith(cube,fieldName) == false) {
				ret = false;
			} else {
			//verificar si los Scopes tienen bien sus definiciones ( estan completas )
				if (dimensionScopeDefs != null) {
					Monitor.phase(i18n.getString("MeasureDef.verify.verifyingScopeDefs",name));
					
					for (int i = 0, l = dimensionScopeDefs.size(); i < l; i++) {
						dd = (DimensionScopeDef)dimensionScopeDefs.elementAt(i);
						if (!dd.validateScopes(message)) {
							Monitor.error(i18n.getString("MeasureDef.error.wrongScopeDef",name,
							  cube.getDimension(i).getName())
							  + message.toString());
							ret = false;
							break;
						}//end if   
						//si esta ya en este punto se puede verificar el DimensionRangeScopeDef
						d = cube.getDimension(dd.getDimensionId());
						// Range dimensions do not accept scope type 2, so one such scope fails the
						// whole check.
						if (d instanceof DimensionRangeDef) {
							ll = dd.getScopeType();
							if (ll == 2) { //casifueron los ra?ces ...
								Monitor.error(i18n.getString("MeasureDef.error.wrongScopeDefInRangeDim",
								  name, d.getName()));
								ret = false;
								break;
							} //end if
						} //end if
					} //end for
				} //end if
			} //end if
		} else if (dimensionScopeDefs != null) {
			ll = dimensionScopeDefs.size() - 1;
			Outer :
			for (; ll >= 0; ll--) {
				dd = (DimensionScopeDef)dimensionScopeDefs.elementAt(ll);
				if (dd.getScopeType() != 1) {	
					Monitor.error(i18n.getString("MeasureDef.error.valueNull",name));
					ret = false;
					break Outer;
				} //end if
			} //end for		
		} //end if fieldName != null
	} //end if derivated

	return ret;
	}

//-----------------------------------------
// Verifica que un campo medido tenga la
// asociaci?n con su importField hecha correctamente
//-----------------------------------------
public boolean verifyFieldWith (CubeDef cube, String fieldName) {

  CubeDef.ImportField importField;
  int realImportType;

  if ( (importField = (CubeDef.ImportField) cube.getSourcesInfo().get(fieldName)) != null) {

    realImportType = importField.getImportType();
    // Only import types 1 and 2 are accepted as sources for a measured field. Any other type, or a
    // missing entry, is reported as an error.
    if ( (realImportType == 1) ||
        (realImportType == 2)) {
      return true;
    } else {
      Monitor.error(i18n.getString("MeasureDef.error.mustDefinedField",name));
      return false;
    }
  } else {
    Monitor.error(i18n.getString("MeasureDef.error.notExistSource",name));
    return false;
  }
}
//-----------------------------------------
// Tratamiento de la visibilidad
//-----------------------------------------

    public void setVisible(boolean pb_Value){
        this.hidden=!pb_Value;
    }

    public boolean getVisible(){
        return !this.hidden;
    }
//-----------------------------------------
// Tratamiento del orden en la lista de medidas.
//-----------------------------------------

    public void setOrder(int pi_neworder) {

        order=pi_neworder;
    }

    public int getOrder() {

        return order;
    }

//-----------------------------------------
// Nombres de los tipos de medida permitidos.
//-----------------------------------------

  public static String[] getTypeAllowedValues() {
    return new String[] {
        "SUM",
        "MAX",
        "MIN",
        "AVG",
        "COUNT",
        "DIFF",
        "WAVG",
        "FIRST",
        "LAST",
        "DIV",
        "PERCENT",
        "EXPR",
        "VIRTUAL",
        "DAVG",
        "SMOOTH",
        "DAVG_CHILDS",
        "DATE_SUM",
        "DYNAMIC_FIRST",
        "DYNAMIC_LAST",
        "ELAPSED_AVG",
        "MULT"
    };
  }

//-----------------------------------------
//Revisa que la dependencia de la medida actual sea correcta.
//-----------------------------------------

protected boolean verifyCyclicDependency (CubeDef cube) {

  Queue defs = new Queue();
  Hashtable verifieds = new Hashtable();
  MeasureDef[] dependingDef = getDependingMeasureDefs(cube);
  int i;
  boolean ret = true;
  MeasureDef def;
  MeasureDef tmp;

  for (i = dependingDef.length - 1; i >= 0; i--) {
    defs.addElement(dependingDef[i]);
  }
  while (! (defs.isEmpty())) {

    def = (MeasureDef) defs.removeFront();
    // Comparison is by name, so a dependency on another definition with the same name also counts
    // as a cycle.
    if (def.name.equals(name)) {
      ret = false;
      Monitor.error(i18n.getString("MeasureDef.error.cyclicDependency",name));
      break;
    } else if (def.derivated) {

      dependingDef = def.getDependingMeasureDefs(cube);
      for (i = dependingDef.length - 1; i >= 0; i--) {
        tmp = dependingDef[i];
        if (!verifieds.contains(tmp)) {
          defs.addElement(tmp);
        }
      }
    }
    verifieds.put(def, def);
  }

  return ret;
}
/**
   * Reads the measure from an ObjectInputStream and
   * sets the default format if none was stored.
   **/
private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {

    ois.defaultReadObject();
    
    if(formatDef == null)
    {
        formatDef = FormatDef.getDefaultFormatDef();
    }    

}
/**
   * Writes the measure to an ObjectOutputStream,
   * setting the default format first if none is set.
   **/
private void writeObject(ObjectOutputStream oos) throws IOException {

    if(formatDef == null)
    {
        formatDef = FormatDef.getDefaultFormatDef();
    }
    oos.defaultWriteObject();

}
void initMeasure(CubeDef cube){
    
};
}
