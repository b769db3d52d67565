package dorvaza.expr;

/**
 * Named value of an expression; written as its name, or between brackets when the name is not
 * a plain word.
 */
public abstract class Identifier extends TermAdapter {

	static final long serialVersionUID = 1L;

	protected String literal;

	public Identifier() {
	}

	public Identifier(String literal) {
		this.literal = literal;
	}

	public String getIdentifier() {
		return literal;
	}

	public String getName() {
		return literal;
	}

	public String getOpInternalName() {
		return literal;
	}

	public void evalToString(EvalContext ctx, boolean internal) throws EvalException {
		ctx.push(toText(literal));
	}

	/**
	 * A name the parser reads as one word stays as it is; any other goes between brackets.
	 */
	public static String toText(String name) {
		// A leading digit forces brackets: "2x" gives "[2x]".
		boolean word = name.length() > 0 && !Character.isDigit(name.charAt(0));
		for (int i = 0; word && i < name.length(); i++) {
			char c = name.charAt(i);
			// Letters include non-ASCII ones; a space or a dot forces brackets, as in "[Total
			// sales]".
			word = Character.isLetterOrDigit(c) || c == '_';
		}
		return word ? name : "[" + name + "]";
	}

	public String toString() {
		return toText(literal);
	}
}
