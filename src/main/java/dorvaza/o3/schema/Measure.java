/*
 * A member that also supplies a formatter and a formatter UI.
 */
package dorvaza.o3.schema;

import dorvaza.util.format.Formatter;
import dorvaza.util.format.FormatterUI;

public interface Measure extends Member {
    public FormatterUI getFormatterUI();
    public Formatter getFormatter();
}
