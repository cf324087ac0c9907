// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package r9;

import java.io.IOException;
import java.io.Writer;

public interface c_2 {
    void a(Object obj, Writer writer) throws IOException;
}
