/*
 * Bundles a style string, a mail address and a FormatDef that together describe a rule's action.
 * clone is shallow, so a copy shares the same FormatDef object as its original.
 */
package dorvaza.o3.rules;

import dorvaza.util.format.FormatDef;

import java.io.Serializable;

public class RuleAction implements Serializable, java.lang.Cloneable {
  private String mailAddress;
  private String stile;
  private FormatDef formatDef;

  public RuleAction() {
  }

  public RuleAction(String stile, String mailAddress) {
    this.stile = stile;
    this.mailAddress = mailAddress;
  }

  public String getMailAddress() {
    return mailAddress;
  }

  public String getStile() {
    return stile;
  }

  public void setMailAddress(String ma) {
    mailAddress = ma;
  }

  public void setStile(String st) {
    stile = st;
  }

  public void setFormatDef(FormatDef f) {
    formatDef = f;
  }

  public FormatDef getFormatDef() {
    return formatDef;
  }

  /**
   * Only Object.clone is used, so the strings and formatDef are shared, not duplicated.
   */
  public Object clone() throws CloneNotSupportedException {
    RuleAction c = (RuleAction) super.clone();
    return c;
  }

}
