package dorvaza.olap.designer;

import static org.junit.Assert.assertEquals;

import dorvaza.olap.mdm.DimensionEdgeDef;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTree;

import org.junit.Test;

/** An edge dimension's table of fields and their description fields, through its definition. */
public class DimensionDefUITest {
  @Test
  public void edgeDescriptionsReadBack() {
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
}
