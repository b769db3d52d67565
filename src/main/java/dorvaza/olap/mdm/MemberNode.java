/*
 * Extends the schema Member with what a hierarchy node offers: identity and labels, tree
 * navigation, level position and per-query value ranges.
 */
package dorvaza.olap.mdm;

import dorvaza.o3.schema.Member;

public interface MemberNode extends Member {

  public int getId();

  public int getNodeValue();

  public String getName();

  public String getLabel();

  public String getDescription();

  public String getLongDescription();

  public int getDimensionNumber();

  public int getChildsCount();

  public Member getChild(int n);

  public Member getParent();

  public boolean isLeaf();

  public int getLevel();

  public int getChildNumber();

  public int getQueriesCount();

  public int getQueryLevel();

  public int getChildsQueryLevel();

  public int getFromQueryValue(int queryNumber);

  /**
   * queryNumber selects which query's range is read; the overloads that take queryLevel also name
   * the level to read it at.
   */
  public int getFromQueryValue(int queryNumber, int queryLevel);

  public int getToQueryValue(int queryNumber);

  public int getToQueryValue(int queryNumber, int queryLevel);

  public boolean isSecurityLeaf();
  
}
