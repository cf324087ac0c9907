// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package store;

public interface QueryFunction {
    Object handleResult(Object obj);
}
