package dorvaza.util.ml;

/**
 * Markup filter for XML: the five characters that XML names (&amp;, &lt;, &gt;, &quot;,
 * &apos;) become their entity references.
 */
public class XMLFilter extends MarkupFilter {
    /**
     * Returns the entity name without the & and ;, and null for every other code point.
     */
    protected String getEntityRef(int codePoint) {
        switch (codePoint) {
            case '&': return "amp";
            case '<': return "lt";
            case '>': return "gt";
            case '"': return "quot";
            case '\'': return "apos";
            default: return null;
        }
    }
}
