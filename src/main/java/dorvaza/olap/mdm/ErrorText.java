package dorvaza.olap.mdm;

import dorvaza.olap.config.ParamSet;
import dorvaza.util.log.Log;
import dorvaza.util.task.Monitor;

import java.util.Vector;

/**
 * Builds a cube from its model: verifies the model, reads the sources of an input set and keeps
 * the outcome as an {@link ErrorInfo}. The dimension members are read first from the qualifying
 * sources; then every record of the quantifying sources is placed in the cell of its members at
 * the base level of the measures, whose values it adds up.
 */
public class ErrorText {
	private CubeDef cubeDef;
	private String url;
	private Cube2 cube;
	private ErrorInfo error = new ErrorInfo(ErrorInfo.OK, null);

	public ErrorText(CubeDef cubeDef, String url) {
		this.cubeDef = cubeDef;
		this.url = url;
	}

	/** The text that describes an exception: its message, or its class when it has none. */
	public static String describe(Exception e) {
		String m = e.getMessage();
		// An empty message also falls back to the class name.
		return (m == null || m.length() == 0) ? e.getClass().getName() : m;
	}

	/** Closes the definition of the model: measure order and numbers, virtual fields. */
	public void prepare() {
		cubeDef.endDefinition();
	}

	/**
	 * Verifies the model and builds the cube with the given input set (the first full one of the
	 * model when null).
	 * @return false when the model fails its verification; a failed build is told by getError.
	 */
	public boolean checkIS(ISGroup is) {
		if (is == null) {
			Vector full = cubeDef.getFullInputSets();
			is = full.isEmpty() ? new ISGroup() : (ISGroup) full.elementAt(0);
		}
		// The model is verified before anything is read; on failure the cube field is left as it
		// was.
		if (!cubeDef.verify()) {
			error = new ErrorInfo(ErrorInfo.MODEL_ERROR,
					CubeDef.i18n.getString("ErrorText.error.malformed", cubeDef.getName()));
			return false;
		}
		try {
			build(is);
			error = new ErrorInfo(ErrorInfo.OK, null);
		} catch (Exception e) {
			Log.debug(e);
			Monitor.error(describe(e));
			error = new ErrorInfo(ErrorInfo.BUILD_ERROR, describe(e));
			// A partly built cube is dropped so getCube returns null after a failed build.
			cube = null;
		}
		return true;
	}

	public ErrorInfo getError() {
		return error;
	}

	public Cube2 getCube() {
		return cube;
	}

	private void build(ISGroup is) throws Exception {
		ModelInfo info = (ModelInfo) cubeDef.getInfo();
		cube = new Cube2(cubeDef, url, info == null ? null : info.getPassword());
		ParamSet params = new ParamSet(cubeDef.getModelConfig().getParamSetDef(), "ParamSet");
		params.eval();
		TupleCursor members = new TupleCursor(cube, is, params);
		Vector formats = cubeDef.getExternalFormats();

		// 1. dimension members
		members.startPhase1();
		for (int i = 0; i < formats.size(); i++) {
			ExternalFormat ef = (ExternalFormat) formats.elementAt(i);
			// Phase 1 reads only qualifying formats that are not ignored.
			if (!ef.isForQualify() || ef.isIgnored())
				continue;
			ef.prepareForBuilding(params, params, is);
			DataReader reader = ef.getReader();
			members.matchRecord(reader);
			while (reader.next() != -1)
				members.revertMatches();
			ef.close();
		}
		// Members must be finished before the measures and the base level are set up.
		members.finish();

		// 2. cells at the base level of the measures
		cube.getMetaCube().initMeasures();
		RedundancyManager redundancy = cube.getCache();
		redundancy.buildRedundancy();
		RedundancyLevel base = redundancy.getCellByTuple(
				cube.getMetaCube().getMeasures()[0].getLowestLevels());
		MeasureSet measures = new MeasureSet(cubeDef);
		members.startPhase2(measures);
		PagePool pool = cube.getCube();
		CachedBucketLoader loader = pool.getContainer().createCursor(pool, null);
		Bucket bucket = new Bucket(loader, cube.schema, true);
		SplitMatrix matrix = cube.getMatrix();
		int slot = base.getLevel();
		for (int i = 0; i < formats.size(); i++) {
			ExternalFormat ef = (ExternalFormat) formats.elementAt(i);
			if (!ef.isForQuantify() || ef.isIgnored())
				continue;
			ef.prepareForBuilding(params, params, is);
			DataReader reader = ef.getReader();
			measures.bind(reader);
			members.matchRecord(reader);
			members.setPositions(base.key);
			CellAggregator cells = new CellAggregator(cube, cubeDef, members, measures);
			cells.bindRow(base);
			while (reader.next() != -1) {
				cells.fillMeasureValues();
				TupleKey key = cells.resolveReference(bucket);
				// Records that cannot be placed in a cell are skipped.
				if (key == null)
					continue;
				Tuple2 tuple = matrix.search(slot, key, bucket, loader);
				if (tuple == null) {
					// A new cell stores a copy of the key array, so the tuple does not share it
					// with key.
					matrix.addRecord(slot, new Tuple2(key.keys.clone(), cells.newAccumulator()),
							bucket, loader);
				} else {
					// An existing cell adds the record's values and is written back.
					cells.accumulate(tuple.measures);
					matrix.insert(slot, tuple, bucket, loader);
				}
			}
			ef.close();
		}
		// The bucket is released only after all formats are read.
		bucket.releaseBucketContent();
		// the measures of the base level now hold the data of the sources
		redundancy.markFlags(base.measures, true);
		base.setUpdatedFlags(base.measures, true);
		members.finish();
		members.release();
	}
}
