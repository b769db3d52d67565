/*
 * Read-only query definition giving axis count, per-axis dimensions, selected members with their
 * paths, null-suppression and measure flag arrays, and client restrictions.
 */
package dorvaza.o3.schema;

public interface QueryDef {
    public int getTwoMeasuresAxis();
    public int getAxisCount();
    public int[] getAxisDimensions(int axis);
    public Member[] getQueryMembers();
    public String[][] getQueryMembersPath();
    public boolean[] getSuppressNulls();
    public boolean[] getQueryMeasures();
    public ClientRestrictions getClientRestrictions();
}
