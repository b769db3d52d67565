package dorvaza.config;

/**
 * This interface provides an abstracted storage area that stores groups and
 * their related group information. The program that is using this interface is
 * relaxed from where and how the information is being stored or retreived.
 *
 *
 *
 */

public interface Storage {

    /**
     * Return the type of storage that is handled by this Storage
     * Instance.
     *
     */
    public String getType();

    /**
     * Write values of a group to some storage medium.
     *
     * @param type the storage type of the <code>Group</code>
     * @param group object to store values for
     */
    public void write(String type, Group group);

    /**
     * Write values of a group to some storage medium.
     *@param group object to store values for
     */
    public void write(Group group);

    /**
     * Remove all the information from the storage medium.
     */
  public void reset();

    /**
     * Read values of a group from some storage medium.
     *
     * @param type the storage type of the <code>Group</code>
     * @param g object to read values for
     */
    public void read(String type, Group g);

    /**
     * Read values of a group to some storage medium.
     *
  * @param g object to read values for
     */
    public void read(Group g);

    /**
     * Save the storage information.
     */
  public void save();
}
