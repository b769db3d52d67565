/*
 * Tree member for a measure that also carries the measure's formatter and formatter UI. When built
 * from a plain Member, both stay null.
 */
package dorvaza.olap.mdm;

import dorvaza.o3.schema.Measure;
import dorvaza.o3.schema.Member;
import dorvaza.util.format.Formatter;
import dorvaza.util.format.FormatterUI;

public class MeasureMember extends TreeMember
  implements Measure {
  protected Formatter formatter;
  protected FormatterUI formatterUI;

  public MeasureMember(Measure m) {
    super (m);
    formatter = m.getFormatter();
    formatterUI = m.getFormatterUI();
  }

  public MeasureMember(Member m) {
    super (m);
  }

  public FormatterUI getFormatterUI() {
    return formatterUI;
  }

  public Formatter getFormatter() {
    return formatter;
  }

}
