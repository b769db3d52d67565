package com.dorvaza.edf.core.env.basic;

/**
 * The user a session is opened for. A task spec may name the users allowed to run it
 * ("users" attribute, comma separated); without it every user may run the task.
 */
public class BasicSessionPrivileges {

  private String user;

  public BasicSessionPrivileges(String user) {
    this.user = user;
  }

  public String getUser() {
    return user;
  }

  /**
   * Entries are trimmed, so " b" matches user "b"; case must match exactly, and a null user
   * matches nothing.
   */
  public boolean canRun(String allowedUsers) {
    if (allowedUsers == null || allowedUsers.trim().length() == 0)
      return true;
    String[] users = allowedUsers.split(",");
    for (int i = 0; i < users.length; i++)
      if (users[i].trim().equals(user))
        return true;
    return false;
  }
}
