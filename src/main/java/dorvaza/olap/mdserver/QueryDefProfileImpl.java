/*
 * Query definition that applies a cube profile on top of PerspectiveQueryDef. At construction it
 * checks each non-measure dimension the query uses against the profile's levelTo for that
 * dimension. If the query member's level reaches that limit, the member is wrapped in a
 * FilteredDimensionNode. On the axes, a non-leaf measure member expands into the profile's measure
 * list instead of the schema's when the profile has one. getAxisIterator and
 * getNumberOfAxisElements test the same condition, so the count matches the elements iterated.
 */
package dorvaza.olap.mdserver;

import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDef;
import dorvaza.olap.mdcalc.PerspectiveQueryDef;
import dorvaza.olap.mdm.MemberIterator;
import dorvaza.olap.mdm.MemberNode;

public class QueryDefProfileImpl extends PerspectiveQueryDef {
    protected CubeProfile profile;

    public QueryDefProfileImpl(QueryDef queryDef, Metadata schema,
                               CubeProfile profile) {
        super(queryDef, schema);
        this.profile = profile;
        createClientRestrictions();
    }

    public MemberIterator getAxisIterator(int axis, int pos) {
        Member node = queryMembers[axes[axis][pos]];
        int dimNumber = node.getDimensionNumber();
        if (metadata.isMeasureDimension(dimNumber) &&
                        (!node.isLeaf()) &&
                        (profile.getMeasures() != null)) {
                return new DimensionArrayIterator(profile.getMeasures());
        } else {
            return super.getAxisIterator(axis, pos);
        }
    }

    public int getNumberOfAxisElements(int axis, int pos) {
        Member node = queryMembers[axes[axis][pos]];
        int dimNumber = node.getDimensionNumber();
        if ((metadata.isMeasureDimension(dimNumber)) &&
                        (!node.isLeaf()) &&
                        (profile.getMeasures() != null)) {
                return profile.getMeasures().length;
        } else {
            return super.getNumberOfAxisElements(axis, pos);
        }
    }

    private void createClientRestrictions() {
        // The result is discarded; the call is made only for its effect before queryMembers is
        // read.
        getAxisCount();
        
        int dimCount = metadata.getDimensionsCount();
        for (int d = 0; d < dimCount; d++) {
            if (metadata.isMeasureDimension(d)) {
                continue;
            }

            if (!usesMember(d)) {
                continue;
            }

            int maxAllowedLevel;
            Member n = queryMembers[d];
            int i = d;
            // profile.filters is indexed by dimension number; with no filter the limit is
            // Integer.MAX_VALUE, so the member is never wrapped.
            if (profile.filters[i] == null) {
                maxAllowedLevel = Integer.MAX_VALUE;
            } else {
                maxAllowedLevel = profile.filters[i].getLevelTo();
            }

            // Example: levelTo 2 wraps a member at level 2 or 3 and keeps one at level 1.
            if (n.getLevel() >= maxAllowedLevel) {
                queryMembers[d] = new FilteredDimensionNode((MemberNode) n);
            }
        }
    }
}
