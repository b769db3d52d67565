/*
 * Linear-search helpers for object and primitive arrays. Each contains overload calls the matching
 * indexOf and is true when it returns a non-negative index. Each indexOf scans from index 0 and
 * returns the first matching index, or -1 when nothing matches, including for an empty array.
 */
package com.dorvaza.app.gclient.jdesktop.util;

public class ArrayUtilities {

    public static boolean contains(Object[] a, Object k) {
        return (indexOf(a, k) >= 0);
    }

    public static boolean contains(int[] a, int k) {
        return (indexOf(a, k) >= 0);
    }

    public static boolean contains(boolean[] a, boolean k) {
        return (indexOf(a, k) >= 0);
    }

    public static boolean contains(double[] a, double k) {
        return (indexOf(a, k) >= 0);
    }

    public static boolean contains(float[] a, float k) {
        return (indexOf(a, k) >= 0);
    }

    public static boolean contains(char[] a, char k) {
        return (indexOf(a, k) >= 0);
    }
    
    public static boolean contains(long[] a, long k) {
        return (indexOf(a, k) >= 0);
    }


    public static int indexOf(Object[] a, Object k) {
        // A null key is never found, even when the array holds null elements.
        if (k == null) {
            return -1;
        }
        
        for (int i = 0; i < a.length; i++) {
            // Calling equals on the key rather than on the element lets null elements be skipped
            // without error.
            if (k.equals(a[i])) {
                return(i);
            }
        }
        return(-1);
    }

    public static int indexOf(int[] a, int k) {
        for (int i = 0; i < a.length; i++) {
            if (k == a[i]) {
                return(i);
            }
        }
        return(-1);
    }

    public static int indexOf(boolean[] a, boolean k) {
        for (int i = 0; i < a.length; i++) {
            if (k == a[i]) {
                return(i);
            }
        }
        return(-1);
    }

    public static int indexOf(double[] a, double k) {
        for (int i = 0; i < a.length; i++) {
            // Primitive == means a NaN key never matches, while 0.0 and -0.0 match each other; the
            // float overload behaves the same way.
            if (k == a[i]) {
                return(i);
            }
        }
        return(-1);
    }

    public static int indexOf(float[] a, float k) {
        for (int i = 0; i < a.length; i++) {
            if (k == a[i]) {
                return(i);
            }
        }
        return(-1);
    }

    public static int indexOf(char[] a, char k) {
        for (int i = 0; i < a.length; i++) {
            if (k == a[i]) {
                return(i);
            }
        }
        return(-1);
    }

    public static int indexOf(long[] a, long k) {
        for (int i = 0; i < a.length; i++) {
            if (k == a[i]) {
                return(i);
            }
        }
        return(-1);
    }
}
