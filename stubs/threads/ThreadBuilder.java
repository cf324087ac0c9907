// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package threads;

import java.util.List;

public class ThreadBuilder {
    public String name;
    public int importance;
    public List frames;

    public ThreadBuilder(int kind) {
    }

    public Object build() {
        return this;
    }
}
