// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package crash;

import java.util.concurrent.ExecutorService;

public class Workers {
    public static final ExecutorService EXECUTOR = null;
}
