/*
 * Publishes one cube's query counters as a statistics group: a QueryStats object accumulates raw
 * counts, and getValue turns them into integer fields, some of them derived ratios. The field
 * schema is built once and held in a static field, so every instance shares the field list of the
 * first one constructed. apply copies another group's counters by resetting and then adding. All
 * methods that touch the counters are synchronized on the instance.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.stats.Stats;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.olap.mdm.QueryStats;
import dorvaza.util.log.Log;

public class CubeQueryStats extends Stats{
	public final static String BUCKETS_ID="Blocks";
	public final static String CACHE_ID="Cache %";
	public final static String IO_ID="Average I/O Operations";
	public final static String TUPLES_ID="Tuples";
	public final static String TUPLESOK_ID="Tuples Ok";
	public final static String QUERIES_ID="Total Queries";
	public final static String TIME_ID="Average Elapsed Time(ms)";


	
	protected QueryStats qStats;
	
	/**
	 * Shared by every instance; the first call to createNewSchema fixes its contents.
	 */
	protected static GroupSchema qSchema;
	
   
	/**
	 * The schema must be in place before the counters are created and reset.
	 */
	public CubeQueryStats(CacheEntry cEntry){
		super("QueryStats");
		setSchema(createNewSchema(getSchema()));
		qStats=new QueryStats();
		init();
	}
	
	
	public synchronized void init(){
		qStats.reset();
	}
	
	/**
	 * @see dorvaza.config.Group#getValue(String)
	 */
	public synchronized Object getValue(String fieldId)
	{
		// Each known id is matched in turn; any other id is answered by the superclass.
		if(fieldId.equals(BUCKETS_ID)){
			return new Integer(qStats.cachedBuckets);
		}
		else{if(fieldId.equals(CACHE_ID)){
			// Integer arithmetic: 200 cached blocks with 50 input operations give 100-(5000/200) =
			// 75.
			return new Integer((qStats.cachedBuckets==0)?0:100-(qStats.inputOperations*100/qStats.cachedBuckets));
		}
		else{if(fieldId.equals(IO_ID)){
			return new Integer((qStats.queries==0)?0:qStats.inputOperations/qStats.queries);
		}
		else{if(fieldId.equals(TUPLES_ID)){
			return new Integer(qStats.scannedTuples);
		}
		else{if(fieldId.equals(TUPLESOK_ID)){
			return new Integer(qStats.acceptedTuples);
		}
		else{if(fieldId.equals(QUERIES_ID)){
			return new Integer(qStats.queries);
		}
		else{if(fieldId.equals(TIME_ID)){
			// The average is truncated, for example a total time of 1000 over 3 queries gives 333;
			// zero queries give 0 rather than a division error.
			return new Integer((qStats.queries==0)?0:(int)(qStats.totalTime/qStats.queries));
		}
		else{
			return super.getValue(fieldId);
		}}}}}}}

	
		
	}

	/**
	 * Replaces the statistics of this group with those of the given group
	 * @param group Group to apply; ignored unless it is a CubeQueryStats
	 */
	public synchronized void apply(Group group){
		if(group instanceof CubeQueryStats){
			CubeQueryStats cQStats=(CubeQueryStats)group;
			// Resetting first makes the result equal the other group's counters rather than their
			// sum.
			init();
			add(cQStats.qStats);
		}
	}
	
	public synchronized void add(QueryStats _qStats){
		qStats.add(_qStats);
	}
	
	protected static GroupSchema createNewSchema(GroupSchema gSchema){
		if(qSchema!=null){
			return qSchema;
		}
		// The first caller's schema is mutated and kept; later callers get it back and their own
		// argument is ignored.
		qSchema=gSchema;
		
		FieldSchema fSchema=new FieldSchema(CACHE_ID,new Integer(0),true,FieldSchema.TYPE_INTEGER);
		qSchema.addFieldSchema(fSchema);
		fSchema=new FieldSchema(IO_ID,new Integer(0),true,FieldSchema.TYPE_INTEGER);
		qSchema.addFieldSchema(fSchema);
		fSchema=new FieldSchema(QUERIES_ID,new Integer(0),true,FieldSchema.TYPE_INTEGER);
		qSchema.addFieldSchema(fSchema);
		fSchema=new FieldSchema(TIME_ID,new Integer(0),true,FieldSchema.TYPE_INTEGER);
		qSchema.addFieldSchema(fSchema);

		// detailed fields are only shown at the deepest verbose level
		if(Log.getVerboseLevel()==6){
			fSchema=new FieldSchema(BUCKETS_ID,new Integer(0),true,FieldSchema.TYPE_INTEGER);
			qSchema.addFieldSchema(fSchema);

			fSchema=new FieldSchema(TUPLES_ID,new Integer(0),true,FieldSchema.TYPE_INTEGER);
			qSchema.addFieldSchema(fSchema);
		
			fSchema=new FieldSchema(TUPLESOK_ID,new Integer(0),true,FieldSchema.TYPE_INTEGER);
			qSchema.addFieldSchema(fSchema);

		}
		return qSchema;
	}
	
}
