/*
 * Named user data attached to a member, with one reserved name for color.
 */
package dorvaza.o3.schema;

public interface IUserDataMember {
    public static final String COLOR_USER_DATA="_color_";
    public String getName();
    public Object getData();
}
