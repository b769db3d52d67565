package dorvaza.wt.grid;

/**
 * DefaultGridModel over a given provider, look and axis layout.
 */
public class BasicGridModel extends DefaultGridModel {
    public BasicGridModel(GridDataProvider provider, GridDef gridDef, int[] axis0, int[] axis1) {
        // A null gridDef keeps the basic GridDef of DefaultGridModel.
        super(provider, gridDef, axis0, axis1);
    }
}
