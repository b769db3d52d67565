package dorvaza.olap.mdcalc.perspective;

import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDef;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.o3.schema.XQuery;
import dorvaza.olap.mdcalc.AxisProvider;
import dorvaza.olap.mdcalc.CellSetLayout;
import dorvaza.olap.mdm.MdmStateException;
import dorvaza.olap.mdserver.ProfileDimensionFilter;

/**
 *
=========Requirements for a Perspective implementation: =========
The multidimensional query processor requires access to two objects:
 - Metadata: The cube or virtual cube metadata, same as a hypercube
 when no perspective is applied.
 - CellSetLayout: This object has a query executed in a subset
 of the cube, the query dimensions/members are specified by the
 given perspective, this methods can return the same CellSetLayout
 of the subcube if no perspective is applied.

Applying perspectives is optional when using the query processor
(can be null).
*/
public interface Perspective {

    /**
     * Gets the cube or virtual cube metadata. If the perspective
     * affects this metadata, (ex. selects only one measure) a new
     * PerspectiveMetadata object has to be created. This creation
     * should be done one time (ej. when defining the perspective)
     * and the same object should be returned. This is a bandwidth
     * and processing time aspects, if the query processor detects
     * a new object is created, regenerates metadata and caches,
     * forcing a reinitialization. The original metadata can be
     * kept at application level, creating a new instance of this
     * metadata can return every time is called this method, but
     * will force a reinitialization every query using this perspective.
     * @return cube metadata
     */
    Metadata getMetadata();
    /**
     * Gets an array of filters to be applied to the cube.
     * This filters are applied during cube load.
     * @return array of filters
     */
    ProfileDimensionFilter[] getFilters();
    /**
     * Gets the AxisProvider object, this object has a query executed
     * in a subset of the cube, the query dimensions/members are specified
     * by the perspective. With this object the multidimensional query
     * processor constructs what is called ProfileHeaderProvider.
     * ProfileHeaderProvider contains information about hierarchies,
     * measures and attributes of the resulting cube of the query.
     * @return AxisProvider object
     */
    AxisProvider getMetadataProfile();
    /**
     * Gets a query defined in the perspective using the cube metadata.
     * It's necesary when applyng a query to a virtual cube.
     * @param metadata
     * @return CellSetLayout
     */
    CellSetLayout getQuery(QueryDefView metadata);
    /**
     * Gets a query executed in a subset of the cube, the query
     * dimensions/members are specified by the perspective. This
     * implementation is used before metadata is built.
     * @param metadata
     * @return CellSetLayout
     */
    CellSetLayout getQuery(XQuery metadata) throws MdmStateException;
    /**
     * Gets a query by name defined in the perspective. The name can
     * be obtained using XQuery interface.
     * @param name
     * @return QueryDef
     */
    QueryDef getQuery(String name);
    /**
     *
     * Says if a dimension is being used in the perspective, returns true
     * if the dimension appears in some perspective query.
     * @param dimension
     * @return boolean true if the dimension is being used in the perspective.
     */
    boolean isDimensionInPerspective(int dimension);
    /**
     *
     * Returns the number of perspective dimensions
     * @return perspective dimensions size
     */
    int getPerspectiveDimensionsCount();
    /**
     * Tells whether the given query can be used with this perspective.
     */
    boolean isValidQuery(QueryDefView q);

}
