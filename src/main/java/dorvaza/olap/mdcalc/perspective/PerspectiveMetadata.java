/*
 * Presents another Metadata through a reduced, reordered set of dimensions and measures taken from
 * two DimensionMapping objects. Regular dimension indexes below dimensionsCount go through
 * targetToSource. Higher indexes refer to measure dimensions and are shifted by the mapping's
 * hiddenCount. init runs once from the constructor. It derives the counts and builds new measure
 * dimensions that hold only the selected measures. Calls not touched by the mapping are passed
 * straight to the wrapped metadata.
 */
package dorvaza.olap.mdcalc.perspective;

import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Measure;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.olap.mdm.MeasuresDimensionFactory;

/**
 * <p>Title: o3::Query Processor</p>
 *
 * <p>Description: Holds and reflects metadata with a different set of dimensions. </p>
 *
 */
public class PerspectiveMetadata implements Metadata {
        private Metadata metadata;
        private int dimensionsCount;
        private int measuresCount;
        private int measureDimension;
        /**
         * Number of dimensions in the wrapped metadata that this view drops; used to shift the
         * measure dimension index down.
         */
        private int measureDimensionOffset;
        private DimensionMapping dimensionMapping;
        private DimensionMapping measureMapping;
        /**
         * Prebuilt in init, one per measure dimension of the wrapped metadata, indexed from
         * dimensionsCount upward by getDimension.
         */
        Dimension[] measureDimensions;

        public PerspectiveMetadata(Metadata metadata, DimensionMapping dimensionMapping,
                                   DimensionMapping measureMapping) {
                this.metadata = metadata;
                this.dimensionMapping = dimensionMapping;
                this.measureMapping = measureMapping;
                init();
        }

        public int getDimensionsCount() {
                return dimensionsCount;
        }

        public int getMeasuresCount() {
                return measuresCount;
        }

        public int getMeasureDimension() {
                return measureDimension;
        }

        /**
         * The count is not remapped, because init builds one replacement per wrapped measure
         * dimension.
         */
        public int getMeasureDimensionCount() {
                return metadata.getMeasureDimensionCount();
        }

        public boolean isMeasureDimension(int index) {
                // The index is translated through the dimension mapping.
                return metadata.isMeasureDimension(mapIndex(index));
        }

        // override the dimension return
        public Dimension getDimension(int index) {
                // Indexes at or past dimensionsCount address the measure dimensions built in init,
                // so index dimensionsCount returns the first of them.
                if (index >= dimensionsCount) {
                        return measureDimensions[index - dimensionsCount];
                }
                return metadata.getDimension(dimensionMapping.targetToSource[index]);
        }

        // returns the measure from the hypercube
        public Measure getMeasure(int index) {
                // index is a position among the selected measures, translated to the wrapped
                // metadata's measure index.
                return metadata.getMeasure(measureMapping.targetToSource[index]);
        }

        // inverse mapping of dimension index
        private int mapIndex(int index) {
                // For example, with dimensionsCount 3 and hiddenCount 2, index 3 maps to 5, past
                // the hidden dimensions. Index 1 maps to whatever source targetToSource[1] holds.
                return index >= dimensionsCount
                        ? index + dimensionMapping.hiddenCount
                        : dimensionMapping.targetToSource[index];
        }

        // returns the member of the hypercube
        public Member getMember(int dim, String code) {
                return metadata.getMember(mapIndex(dim), code);
        }

        public Member getAlternateMember(int d, String code, String key) {
                return metadata.getAlternateMember(mapIndex(d), code, key);
        }

        public Object getCubeInfo() {
                return metadata.getCubeInfo();
        }

        public boolean checkCubeCode() {
                return metadata.checkCubeCode();
        }

        private void init() {
                dimensionsCount = dimensionMapping.selectedCount;
                measuresCount = measureMapping.selectedCount;
                // For example, a wrapped cube of 6 dimensions with 3 selected gives offset 3, so a
                // wrapped measure dimension at 4 becomes measureDimension 1.
                measureDimensionOffset = metadata.getDimensionsCount() - dimensionsCount;
                measureDimension = metadata.getMeasureDimension() - measureDimensionOffset;
                // build the measure dimensions with the selected measures
                int measureDimCount = metadata.getMeasureDimensionCount();
                int measureDim = metadata.getMeasureDimension();
                measureDimensions = new Dimension[measureDimCount];
                for (int i = 0; i < measureDimCount; i++) {
                        Dimension dim = metadata.getDimension(measureDim + i);
                        // The selected measures depend only on measureMapping, so every measure
                        // dimension gets the same list.
                        Measure[] measures = selectMeasures(dim);
                        measureDimensions[i] = MeasuresDimensionFactory.
                                createMeasuresDimension(measureDimension + i, dim, measures);
                }
        }

        /**
         * Returns the selected measures in target order, looked up by their source index in the
         * wrapped metadata.
         */
        private Measure[] selectMeasures(Dimension dim) {
                int count = measureMapping.selectedCount;
                Measure[] m = new Measure[count];
                for (int i = 0; i < count; i++) {
                        int mIdx = measureMapping.targetToSource[i];
                        m[i] = metadata.getMeasure(mIdx);
                }
                return m;
        }
}
