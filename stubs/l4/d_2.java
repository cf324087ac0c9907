// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package l4;

public interface d_2 {
    Object b(Object obj);
}
