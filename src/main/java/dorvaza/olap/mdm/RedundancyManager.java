package dorvaza.olap.mdm;

import dorvaza.olap.config.BuildParams;
import dorvaza.olap.config.RedundancyGroup;
import dorvaza.util.ArrayUtilities;
import dorvaza.util.DPT;
import dorvaza.util.log.Log;
import dorvaza.util.storage.Utilities;
import dorvaza.util.task.Monitor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * Esta clase se encarga de construir y mantener las celdas para las agregaciones
 * forzadas.
 */
public final class RedundancyManager{

  RedundancyCover       cells;
  RedundancyStrategy    tree;

  // Auxiliary Data

	/**
	* Permite marcar los strokes
	*/
	boolean [] flags;

  transient Cube2                   cube;
  transient int                    measureCount;
  transient CubeMeasure            [] measures;
  transient boolean                [] isDerived;
  transient int    		   		   [][] dependencies;
  private transient int           cachedIndex[];
  
  private final static boolean debug=false;

  // Methods

  /**
   * Creates a new empty manager with no included cells, be aware that
   * the cube's arrangements should be setted, if they are not setted
   * then the redundancy is normal.
   */
  public RedundancyManager(Cube2 cube){
    this.cube=cube;
    cells=new RedundancyCover(this);
    tree=new RedundancyStrategy(cells);
  }

  /**
   * Load a new manager from the given stream.
   */
  public RedundancyManager(Cube2 cube,ObjectInputStream dis) throws IOException{
    this.cube=cube;
    cells=new RedundancyCover(this,dis);
    tree=new RedundancyStrategy(cells,dis);
		    flags=dorvaza.util.storage.Utilities.readBooleanArray(dis);
    initMeasures();
  }

  /**
   * Prepares the structure for using.
   */
  public void initMeasures(){
    // Runs once; later calls return early because measures is already set.
    if (measures!=null) return;
    int i,m;
    measureCount=cube.getCubeDef().getBasicMeasuresCount();
    measures=cube.dimensions.getMeasures();
    isDerived=new boolean[measureCount];
    dependencies=new int[measureCount][];
    for (i=measureCount-1;i>=0;i--){
	  MeasureDef mdef=measures[i].getMeasureDef();
      // The VIRTUAL type marks a derived measure; only those get a dependency list of measure numbers.
      isDerived[i]=(mdef.getType()==MeasureDef.VIRTUAL);
      if (isDerived[i]){
	    Vector depends=mdef.getDependingMeasures();
	    dependencies[i]=new int[depends.size()];
	    for (m=dependencies[i].length-1;m>=0;m--){
		  dependencies[i][m]=cube.getCubeDef()
				 .getMeasureDef((String)depends.elementAt(m))
				 .getNumber();
	    }
      }
    }
    cells.setShape(cube.getDimensionMap());
	// Keeps flags read from the stream; a new array is made only if none was loaded.
	if (flags==null) flags=new boolean[measureCount];
  }

  public boolean addCell(int [] cell){
    // Returns false without touching the structure if no cover can be made for the cell; otherwise
    // covers are resorted and the tree rebuilt.
    if (cells.getOrCreateCover(cell)==null){
      return false;
    }
    cells.sortCovers();
    tree.build();
    return true;
  }

  public void refresh(){
    if (cells.applyRedundancyType(2)){
      cells.sortCovers();
      tree.build();
    }
  }

  public int maxDepth(){
    SplitMatrix cmat=cube.getMatrix();
    RedundancyLevel rl;
    int l,i,max=0;
    for (i=measureCount-1;i>=0;i--){
      if ((rl=cells.findCover(measures[i].getLowestLevels())).isCandidate()){
	if ((l=cmat.getAddedCount(rl.level))>max) max=l;
      }
    }
    return max;
  }

  /**
   * Builds the redundancy Cells for the given cube according to the
   * configuration values.
   */
  public void buildRedundancy(){
    initMeasures();
    CubeDef cubeDef=cube.getCubeDef();
	  BuildParams buildGroup=(BuildParams)
	cubeDef.config.getGroup("BuildParams");
    RedundancyGroup group=cubeDef.config.getRedundancyDefinition();

    int maxDepth;
    int a,i,j;
    boolean auto=buildGroup.redundancyEnabled;
    int [][] array;

    // Adds the root level for all the measures
    for (i=measureCount-1;i>=0;i--){
	  cells.getOrCreateCover(measures[i].getLowestLevels());
    }

    if (auto){
      if (buildGroup.autoRedundancy){
	    if (buildGroup.useEstimatedSpace){
		  // The estimated space is used with a floor of 10000.
		  maxDepth=Math.max(buildGroup.estimatedSpace,10000);
		  cells.setRedundancy(maxDepth,buildGroup.maxScan);
		}
      }
      else{
	    // Method 3 builds the explicitly listed levels; each must have one entry per dimension,
	    // and a null level counts as length 0 and throws.
	    if (buildGroup.redundancyMethod==3){
	      array=group.levels;
	      if (array==null) a=0;
	      else a=array.length;
	      i=cubeDef.getDimensionsCount();
	      for (j=0;j<a;j++){
		    if (i!=(array[j]==null?0:array[j].length))
		      throw new MdmRuntimeException("Wrong level definition: "+
					    ArrayUtilities.toString(array[j])+
					    ", the level's length not match with de dimension's count.");
		    if (!addCell(array[j]))
		      Monitor.warning("The redundancy level "+ArrayUtilities.toString(array[j])+" can not be built. Verify scopes.");
	      }
	    }
		else{
            if (!cells.applyRedundancyType(buildGroup.redundancyMethod))
              Monitor.warning("The redundancy method chosen can not "+
                  "be used for this cube. Verify scopes");
		}
      }
    }
    // Covers are sorted and the tree rebuilt before the cells are computed, as computeCell relies
    // on the final covers.
    cells.sortCovers();
    tree.build();

    for (i=measureCount-1;i>=0;i--){
      // Computes the cell
      computeCell(cells.findCover(measures[i].getLowestLevels()));
    }
  }

    public void buildAutoRedundancy() {

        CubeDef cubeDef = cube.getCubeDef();
        BuildParams group = (BuildParams) cubeDef.config.getGroup("BuildParams");
        cubeDef.config.getRedundancyDefinition();
        int maxDepth;
        boolean auto = group.redundancyEnabled;

        if(auto){

            if (group.autoRedundancy){

                // This path only applies when estimated space is not used; depth comes from
                // maxDepth with a floor of 10000.
                if (!group.useEstimatedSpace){
                    maxDepth = Math.max(maxDepth(), 10000);
                    cells.setRedundancy(maxDepth, group.maxScan);
                    cells.sortCovers();
                    tree.build();
                }                
            }
        }        
    }
    
    /**
     * Agrega una redudancy.
     * @param defaultSpace
     * @param maxScanValue
     */
    public void addAutoRedundancy(int defaultSpace, int maxScanValue) {        
        
        CubeDef cubeDef = cube.getCubeDef();
        BuildParams group = (BuildParams) cubeDef.config.getGroup("BuildParams");
        cubeDef.config.getRedundancyDefinition();
        int maxDepth;
               
        //algoritmo por default
        if(defaultSpace<1){
            defaultSpace = this.maxDepth();
            if(defaultSpace<1 && group.useEstimatedSpace){
                defaultSpace = group.estimatedSpace;
            }
        }
        maxDepth = Math.max(defaultSpace, 10000);
        
        //max scan por default
        maxScanValue = Math.max(maxScanValue, 5000);
        Log.notice("Adding Auto Redundancy with defaultSpace: " + maxDepth + "  maxScan: " + maxScanValue);       
        
        cells.setRedundancy(maxDepth, maxScanValue);
        cells.sortCovers();
        tree.build();
        
    }

  /**
   * Builds the slot of the given level according to its state.
   */
  public void computeCell(RedundancyLevel rl){
    // A level in STATE_RUNNING already has its slot, so nothing is done.
    if (rl.state==RedundancyLevel.STATE_RUNNING){
      return;
    }
    int [] key=rl.key;
    int ordinal=-1;
    CubeSchema schema=cube.schema;
    switch (rl.state){
      // STATE_INIT creates the layout and its slot in the matrix, then starts the level with that
      // ordinal.
      case RedundancyLevel.STATE_INIT:{
	    MeasureLayout lvl=schema
	      .getOrCreateLayout(rl.measures,rl.baseMeasures,rl.extra);
	    ordinal=lvl.ordinal;
	    rl.start(cube.getMatrix().addSlot(key,ordinal),
		     ordinal);
      };break;
      case RedundancyLevel.STATE_DONE:{
        DPT.abnormal("Not implemented yet.");
      };break;
      default: DPT.abnormal();
    }
  }

  public boolean canAggregate(int [] cell,int index,Candidate candidate){
    if (cachedIndex==null) cachedIndex=cells.getOpenIndexes();
    return cells.findBestCover(cachedIndex,cell,index,candidate);
  }

  public Candidate [] findCandidates(RedundancyLevel rl){
    Candidate[]nouv=new Candidate[measureCount];
    int nouvCount=0;
    int i;
    int j;
    Candidate icop=new Candidate();
    // Measures that share the same cover object are merged into one candidate.
    for (i=0;i<measureCount;i++){
      if (rl.measures[i]&&!rl.baseMeasures[i]
	  &&!rl.isUpdated(i)){
	if (canAggregate(rl.key,i,icop)){
	  for (j=0;j<nouvCount;j++)
	    if (nouv[j].def == icop.def)
	      break;
	  if (j<nouvCount){
	    nouv[j].changed[i]=true;
	  }
	  else{
	    // The clone gets its own measure array so marks do not leak between candidates.
	    Candidate newstate = (Candidate)icop.clone();
	    newstate.setChanged(new boolean [measureCount]);
	    nouv[nouvCount++] = newstate;
	    newstate.changed[i]=true;
	  }
	}
      }
    }
    Candidate [] arr = new Candidate[nouvCount];
    System.arraycopy(nouv,0,arr,0,nouvCount);
    return arr;
  }

  public int countCells(){
    return cells.getCount();
  }

  /**
   * Returns the RedundancyCell at the given index.
   */

  public RedundancyLevel getCell(int index){
    return cells.getCover(index);
  }

  /**
   * Returns the RedundancyCell at the tuple indicated.
   */

  public RedundancyLevel getCellByTuple(int [] tuple){
    return cells.findCover(tuple);
  }

  /**
   * Returns the RedundancyCell at the given LevelIndex.
   */

  public RedundancyLevel getCellByIndex(int levelIndex){
    return cells.findCoverByLevel(levelIndex);
  }

  /**
   * Returns the number of partitions that contains the cube.
   */

  public int getPartitionCount(){
    return tree.getPhaseCount();
  }

  /**
   * Gets the partition at the given index.
   */

  public RedundancyPhase getLevel(int index){
    return tree.getPhase(index);
  }

  /**
   * If this level is covered by other measures (automatically)
   */

  public boolean isCovered(RedundancyPhase lr){
    int [] index=lr.dependents;
    boolean [] measureMask = getCell(lr.getDataCover()).measures;
    for (int i=lr.getEntryCount()-1;i>=0;i--){
      if (!getCell(index[i]).allUpdated(measureMask)){
	return false;
      }
    }
    return true;
  }

  /**
   * Returns true if the level for the given measure depends on a
   * measure that is being updated.
   */
  public boolean dependsOn(int measure){
    int i,j;
    for (i=measureCount-1;i>=0;i--){
      if (isDerived[i]){
	for (j=dependencies[i].length-1;j>=0;j--){
	  if (dependencies[i][j]==measure) return true;
	}
      }
    }
    return false;
  }

  /**
   * Find the first measure downward to the given that
   * belongs to the measureGroup (which is a mask).
   */
  public RedundancyLevel findCellFor(boolean [] measureGroup){
    int i;
    // Searches from the highest measure index down; returns null when the mask is all false.
    for (i=measureCount-1;i>=0&&!measureGroup[i];i--){}
    return i>=0?getCellAt(i):null;
  }

  public RedundancyLevel getCellAt(int index){
    return getCellByTuple(measures[index].getLowestLevels());
  }

  public RedundancyLevel getDataCell(int phase){
    return cells.levels[tree.getPhase(phase).getDataCover()];
  }

  public int getMeasureCount(){
    return measureCount;
  }

  /**
   * Invalida la celda de agregación con el mapa indicado, durante el build solamente
   * se toman en cuenta los flags que coinciden con el vector de nivel.
   */
  public void invalidate(boolean [] mask){
    cells.setUpdated(computeDerived(mask),false);
  }

  public void markFlags(boolean [] flags,boolean value){
    for (int i=flags.length-1;i>=0;i--){
      if (flags[i])this.flags[i]=value;
    }
  }

  public boolean [] computeDerived(boolean [] m){
    boolean [] derived=isDerived;
    boolean [] flags=new boolean[m.length];
    // Works on a copy; the input mask is not changed.
    System.arraycopy(m,0,flags,0,m.length);
    for (int i=measureCount-1;i>=0;i--){
      if (derived[i]){
	int [] deps=dependencies[i];
	// A derived measure is flagged only if all its dependencies are flagged; one with no
	// dependencies is flagged true.
	boolean result=true;
	for (int j=deps.length-1;j>=0&&result;j--){
	  result&=m[deps[j]];
	}
	flags[i]=result;
      }
    }
    return flags;
  }

  public int [] getCachedIndex(){
    if (cachedIndex==null) cachedIndex=cells.getOpenIndexes();
    return cachedIndex;
  }

  /**
   * Write order matches the reading constructor: cover, strategy, then flags.
   */
  public void save(ObjectOutputStream dos) throws IOException{
    cells.writeTo(dos);
    tree.write(dos);
    Utilities.saveBooleanArray(dos,flags);
  }

}
