/*
 * Round trips an edge dimension through DimensionDefUI. A table of field rows is turned into a
 * DimensionEdgeDef, and that definition is loaded into a new editor or saved back again, to check
 * that rows and levels come back unchanged. The editors are made with a fresh JTree and null for
 * their other arguments.
 */
package dorvaza.olap.designer;

import static org.junit.Assert.assertEquals;

import dorvaza.olap.mdm.DimensionEdgeDef;
import dorvaza.olap.mdm.DimensionLevelEdge;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTree;

import org.junit.Test;

/** An edge dimension's table of fields and their description fields, through its definition. */
public class DimensionDefUITest {
  @Test
  public void edgeDescriptionsReadBack() {
    // Each field in the row is followed by its description field.
    Vector row = new Vector(Arrays.asList(new String[] { "EMP", "EMP_NAME", "BOSS", "BOSS_NAME" }));
    Vector table = new Vector();
    table.addElement(row);
    DimensionDefUI edge = new DimensionDefUI(null, new JTree(), null, "Staff");
    edge.setEdgeTableData(table);
    DimensionEdgeDef def = edge.getEdgeDimensionDef();

    DimensionDefUI back = new DimensionDefUI(null, new JTree(), null, "Staff");
    back.setEdgeDimensionDef(def);
    assertEquals(row, back.getEdgeTableData().elementAt(0));
  }

  /** An edge with no description levels is saved back with none added. */
  @Test
  public void edgeWithoutDescriptionsSavesAsLoaded() {
    DimensionEdgeDef def = new DimensionEdgeDef("Staff");
    def.addLevel(new DimensionLevelEdge("EMP", "BOSS"));
    DimensionDefUI edge = new DimensionDefUI(null, new JTree(), null, "Staff");
    edge.setEdgeDimensionDef(def);
    // There is one level before and after, so saving back adds no description level.
    assertEquals(1, edge.getEdgeDimensionDef().numberOfLevels());
  }
}
