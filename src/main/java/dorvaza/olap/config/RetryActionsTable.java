package dorvaza.olap.config;

import dorvaza.config.Group;

/** This class is for notification retries configurations in case of data load problems
 */
public class RetryActionsTable extends dorvaza.config.TableGroup {

  /**
   * Entry order is fixed: getRetryActionFor reads index result-2, so reordering changes the
   * mapping.
   */
  public static String[] actionsList =
    {
       "INVALID GUARD",
       "UNAVAILABLE SOURCE",
       "INTERRUPTED",
       "ERROR",
       "NO VALID CONTROLLER"};

/**
  * Creates the table with one retry action for each entry of actionsList.
  */
 public RetryActionsTable(String schemaName) {
  super(new RetryActionDef("").getSchema(), schemaName);
  int length =  actionsList.length;
  for(int ii=0;ii<length;ii++) {
    this.add(new RetryActionDef(actionsList[ii]));
  }

}

public RetryActionsTable() {
  this("Retries");
}

 public Group getNewElementGroup() {
   return new RetryActionDef("NEW");
 }

 /**
  * Rows are fixed to actionsList, so the user cannot add or remove them.
  */
 public boolean isAddSupported() { return false; }
 public boolean isRemoveSupported() { return false; }

  /**
   * Results below 2 or above 6 throw ArrayIndexOutOfBoundsException.
   */
  public RetryActionDef getRetryActionFor(int result) {

    // result codes start at 2, the first entry of actionsList
    return (RetryActionDef)  this.getGroup(this.actionsList[result-2]) ;
  }

}
