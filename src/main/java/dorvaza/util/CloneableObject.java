package dorvaza.util;

/**
 * An interface that exposes a public clone method, unlike the
 * Cloneable predefined Interface
 */
public interface CloneableObject{


    /**
     * A clone method similar to the <code>Object.clone</code> method
     */
    public Object clone();
}
