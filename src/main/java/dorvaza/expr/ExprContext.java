package dorvaza.expr;

import java.util.Vector;

/**
 * What an expression may name: the functions and identifiers of the providers registered here,
 * looked up in the order they were added, and whether names are read in the internal format.
 */
public class ExprContext {

	protected Vector functionsProviders = new Vector();
	protected Vector identifiersProviders = new Vector();
	protected boolean internalFormat;

	public ExprContext() {
	}

	public void addFunctionsProvider(FunctionsProvider provider) {
		// Adding a provider twice is ignored; a new one takes the context's current format.
		if (!functionsProviders.contains(provider)) {
			functionsProviders.addElement(provider);
			provider.setInternalFormat(internalFormat);
		}
	}

	public void addIdentifiersProvider(IdentifiersProvider provider) {
		if (!identifiersProviders.contains(provider))
			identifiersProviders.addElement(provider);
	}

	public Vector getFunctionsProviders() {
		return functionsProviders;
	}

	public Vector getIdentifiersProviders() {
		return identifiersProviders;
	}

	public void setInternalFormat(boolean internal) {
		internalFormat = internal;
		// Providers shared with other contexts change for those too.
		for (int i = 0; i < functionsProviders.size(); i++)
			((FunctionsProvider) functionsProviders.elementAt(i)).setInternalFormat(internal);
	}

	public boolean isInternalFormat() {
		return internalFormat;
	}

	/** The first term a functions provider gives for name with arity arguments, or null */
	public Term getFunction(String name, int arity) {
		// On a name clash the provider added first wins.
		for (int i = 0; i < functionsProviders.size(); i++) {
			Term t = ((FunctionsProvider) functionsProviders.elementAt(i)).getTerm(name, arity);
			if (t != null)
				return t;
		}
		return null;
	}

	/**
	 * Leaves names out of the identifiers listed by the DefaultSelectIdentProvider called
	 * providerName.
	 */
	public void setNotSelectedIdentifiersAt(String providerName, String[] names) {
		for (int i = 0; i < identifiersProviders.size(); i++) {
			Object p = identifiersProviders.elementAt(i);
			// Every provider with that name is updated, not only the first.
			if (p instanceof DefaultSelectIdentProvider
					&& ((DefaultSelectIdentProvider) p).getProviderName().equals(providerName))
				((DefaultSelectIdentProvider) p).setNotSelected(names);
		}
	}

	/** The first term an identifiers provider gives for name, or null */
	public Term getIdentifier(String name) {
		for (int i = 0; i < identifiersProviders.size(); i++) {
			Term t = ((IdentifiersProvider) identifiersProviders.elementAt(i)).getTerm(name);
			if (t != null)
				return t;
		}
		return null;
	}
}
