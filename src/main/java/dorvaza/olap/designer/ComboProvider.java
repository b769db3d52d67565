/*
 * Keeps a pool of JComboBox instances: getCombo hands out a pooled combo, creating one when the
 * pool is empty, cleared and enabled, and leaveCombo puts a combo back for reuse.
 */
package dorvaza.olap.designer;

import java.util.Vector;

import javax.swing.JComboBox;

public class ComboProvider
{
  protected Vector combos = new Vector();

  public ComboProvider() {}

  public JComboBox getCombo()
  {
    if (combos.size() == 0)
      combos.addElement(new JComboBox());

    JComboBox combo = (JComboBox)combos.elementAt(0);
    combos.removeElementAt(0);
    // If the same combo was left twice, this drops one more copy so it is not handed out again.
    combos.removeElement(combo);

    if (combo.getItemCount() > 0)
      combo.removeAllItems();

    combo.setEnabled(true);
    return combo;
  }

  public void leaveCombo(JComboBox leaved)
  {
    if (leaved != null)
      combos.addElement(leaved);
  }
}
