// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package context;

import common.ContextBuilder;

public class BackendContext {
    public static ContextBuilder builder() {
        return new ContextBuilder();
    }
}
