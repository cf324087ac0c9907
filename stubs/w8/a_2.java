// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package w8;

public class a_2 {
    public static final Object b = new Object();
}
