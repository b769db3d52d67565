package dorvaza.olap.mdserver.rules;

/**
 * Status of one view of a user after its rule was checked, as kept by UserStatus.
 */
public class ViewStatus {
}
