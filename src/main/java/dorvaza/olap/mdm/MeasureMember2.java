/*
 * Measures dimension whose label is the localized caption found under MetaCube.measure in the
 * cube-verifying message bundle, cached per instance on the first getLabel call.
 */
package dorvaza.olap.mdm;

import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Member;
import dorvaza.util.I18N;

public class MeasureMember2 extends MdmDimension {
    protected boolean labelCached;
    protected String label;

    public static I18N messages = new I18N("dorvaza.olap.mdm.msg.cubeVerifying");
    /**
     * Resolved once when the class loads, so every instance shares the same caption.
     */
    public static String measureLabel = MeasureMember2.messages.getString("MetaCube.measure");

    public MeasureMember2(Dimension dim) {
        super(dim);
    }

    public MeasureMember2(String cubeName, Member root) {
        super(cubeName, root);
    }

    public String getLabel() {
        if (!labelCached) {
            label = measureLabel;
            labelCached = true;
        }

        return label;
    }
}
