/*
 * Carries one drill change from its source: the dimension number and the member shown before and
 * after the drill, fixed at construction and only read back afterwards.
 */
package dorvaza.o3.browser;

import dorvaza.o3.schema.Member;
import dorvaza.util.event.ChangeEvent;

public class DrillEvent extends ChangeEvent {
  private Member previousMember;
  private Member nextMember;
  private int dimension;

  public DrillEvent(Object source, int dimension, Member previousMember, Member nextMember) {
    super(source);
    this.previousMember = previousMember;
    this.nextMember = nextMember;
    this.dimension = dimension;
  }

  public Member getPreviousMember() {
    return previousMember;
  }

  public Member getNextMember() {
    return nextMember;
  }

  public int getDimension() {
    return dimension;
  }

}
