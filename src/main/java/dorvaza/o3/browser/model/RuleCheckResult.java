/*
 * Per-cell outcome of a rule check, addressed by dimension and member index.
 */
package dorvaza.o3.browser.model;

public interface RuleCheckResult {
	public boolean isFailed(int dim, int member);
	public int getFailedCondition(int dim, int member);
}
