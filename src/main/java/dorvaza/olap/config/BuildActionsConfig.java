/*
 * Builds the actions configuration from three named groups: the per-result action table, the retry
 * table and the mail setup. Each lookup fetches its group by name, casts it and delegates with the
 * cubeTrack index.
 */
package dorvaza.olap.config;

import dorvaza.config.BasicConfig;

public class BuildActionsConfig extends BasicConfig {
    public BuildActionsConfig() {
        super("Actions");
        addGroup(new BuildActionsTable("Actions"));
        addGroup(new RetryActionsTable("Retries"));
        addGroup(new MailerSetup("Mail"));
    }

    public MailerSetup getMailSetup() {
        return (MailerSetup) getGroup("Mail");
    }

    public BuildActionDef getActionFor(int cubeTrack) {
        BuildActionsTable ba = (BuildActionsTable) getGroup("Actions");
        return ba.getActionFor(cubeTrack);
    }

    public RetryActionDef getRetryActionFor(int cubeTrack) {
        RetryActionsTable ba = (RetryActionsTable) getGroup("Retries");
        return ba.getRetryActionFor(cubeTrack);
    }
}
