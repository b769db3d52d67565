/*
 * Runs queries against a local cube. Each runQuery overload hands its input to one shared
 * evaluator, and the definition and XQuery overloads then let a result-matrix builder fill the
 * returned matrix. The constructor sets the cube, access holder, evaluator and builder, and a
 * successful close clears all four together, after which getNewCubeQuery throws.
 */
package dorvaza.olap.query;

import dorvaza.o3.schema.O3Exception;
import dorvaza.o3.schema.QueryDef;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.o3.schema.QueryResult;
import dorvaza.o3.schema.SName;
import dorvaza.o3.schema.XQuery;
import dorvaza.olap.mdcalc.CalcQueryDef;
import dorvaza.olap.mdcalc.PerspectiveQueryDef;
import dorvaza.olap.mdcalc.QueryEvaluator;
import dorvaza.olap.mdcalc.QueryResultMatrix;
import dorvaza.olap.mdcalc.ResultMatrixBuilder;
import dorvaza.olap.mdm.AccessReqHolder;
import dorvaza.olap.mdm.CubeInfo;
import dorvaza.olap.mdm.Cube2;
import dorvaza.olap.mdm.MdmException;
import dorvaza.olap.mdm.MdmStateException;
import dorvaza.olap.mdm.ResourceInfo;
import dorvaza.util.DPT;
import dorvaza.util.Deactivable;
import dorvaza.util.log.Log;

public class LocalHyperCube extends AbstractHyperCube {
  private Cube2 mdmCube;
  private AccessReqHolder cubeDef;
  private QueryEvaluator calcEngine;
  private ResultMatrixBuilder totalsHandler;
  
  public LocalHyperCube(Cube2 mdmCube, AccessReqHolder cubeDef, SName sName) {
    // The superclass gets the result of checking the access holder against the cube before any
    // field of this class is set.
    super(sName, mdmCube.checkAccess(cubeDef));
		this.mdmCube = mdmCube;
    this.cubeDef = cubeDef;
    this.calcEngine = new QueryEvaluator(mdmCube, this.cubeDef);
    // Uses the metadata field inherited from the superclass, which is filled by the super call
    // above.
    this.totalsHandler = new ResultMatrixBuilder(metadata);
  }
  
  public Deactivable getStatus() {
		return null;
	}
  
  public dorvaza.o3.schema.CubeQuery getNewCubeQuery() throws O3Exception {
    // mdmCube is null only after a successful close, so this refuses new queries on a closed cube.
    if (this.mdmCube == null)
      throw new O3Exception("Cube closed");
    return super.getNewCubeQuery();
  }
  
  public String getHelpURL() {
		ResourceInfo info = this.mdmCube.getInfo();
		if (info instanceof CubeInfo)
			return ((CubeInfo) info).getHelpURL();
		return null;
	}
  
  public QueryResult runQuery(QueryDef aQueryDef) {
    CalcQueryDef calcQueryDef;
		// A plain definition is wrapped in a PerspectiveQueryDef built over this cube's metadata,
		// so the evaluator always receives a calculation definition.
		if (aQueryDef instanceof CalcQueryDef)
			calcQueryDef = (CalcQueryDef) aQueryDef;
		else
			calcQueryDef = new PerspectiveQueryDef(aQueryDef, this.metadata);
		QueryResult result = this.calcEngine.evaluateDef(calcQueryDef, null);
		// Totals are filled only for a non-null result, which is cast to QueryResultMatrix, so the
		// evaluator must return that type here.
		if (result != null)
			this.totalsHandler.fillMatrixFromCellSet(calcQueryDef,
					(QueryResultMatrix) result);
		return result;
  }
  
  public QueryResult runQuery(QueryDefView queryDefView) {
    // A view result is returned exactly as evaluated, with no totals pass.
    return this.calcEngine.evaluateView(queryDefView, null);
  }
  
  public QueryResult runQuery(XQuery xQuery) {
    QueryResult result;
		try {
      result = this.calcEngine.evaluateQuery(xQuery, null, null);
		  if (result != null)
  			this.totalsHandler.fillMatrixFromQuery(xQuery, (QueryResultMatrix) result);
		} catch (MdmStateException e) {
		  Log.debug(e);
      DPT.abnormal("Unexpected security exception: " + e);
      result = null;
		}
		return result;
  }

  public Cube2 getMdmCube() {
    return this.mdmCube;
  }

  public void close() {
    super.close();
    // A second close returns here after the superclass close, so closing twice is harmless.
    if (this.mdmCube == null)
      return;
    try {
      this.mdmCube.close();
      this.mdmCube = null;
      this.cubeDef = null;
      this.calcEngine = null;
      this.totalsHandler = null;
    } catch (MdmException e) {
      // If the cube fails to close, the fields stay set and the cube still counts as open.
      Log.error("Unable to close the cube: " + e);
      Log.debug(e);
    }
  }
}
