/*
 * Gives the cube a single two-axis query definition built from a rule. next returns true once and
 * then false from then on, since reset leaves the flag alone, so the evaluator runs one query per
 * rule. Each axis carries the single dimension of the matching rule axis scope. The query members
 * are the rule's dimension scopes resolved against the metadata.
 */
package dorvaza.o3.rules.eval;

import dorvaza.o3.rules.DimensionScope;
import dorvaza.o3.rules.Rule;
import dorvaza.o3.schema.ClientRestrictions;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDef;
import dorvaza.o3.schema.QueryDefView;

public class ScopeIterator implements QueryDef {
	private Rule rule;
	private Metadata metadata;
	private boolean pending;

	public ScopeIterator(Rule rule, Metadata metadata){
		this.rule = rule;
		this.metadata = metadata;
		pending = true;
	}

	public void reset() {
	}

	public boolean next() {
		if(pending){
			pending = false;
			return true;
		}
		return false;
	}

	public int getAxisCount() {
		return 2;
	}

	public int getTwoMeasuresAxis() {
		return -1;
	}

	public int[] getAxisDimensions(int axis) {
		int[] dims = new int[1];
		// axis must be a valid index into the rule's axis scopes.
		dims[0] = rule.getAxisScopes()[axis].getDimension();
		return dims;
	}

	public Member[] getQueryMembers() {
		DimensionScope[] scopes = rule.getDimensionScopes();
		int len = scopes.length;
		Member[] scopeMembers = new Member[len];
		for(int i = len - 1; i >= 0; i--){
			scopeMembers[i] = QueryDefView.getMember(metadata, scopes[i].getDimension(), scopes[i].getMemberPath());
		}
		return scopeMembers;
	}

	public String[][] getQueryMembersPath() {
		return null;
	}

	public boolean[] getSuppressNulls() {
		return null;
	}

	public boolean[] getQueryMeasures() {
		return null;
	}

	public ClientRestrictions getClientRestrictions() {
		return null;
	}

}
