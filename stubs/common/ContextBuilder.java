// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package common;

import context.BackendContext;
import priority.PriorityCodes;

public class ContextBuilder {
    public byte[] extras;

    public ContextBuilder setBackendName(String name) {
        return this;
    }

    public ContextBuilder setPriority(PriorityCodes priority) {
        return this;
    }

    public BackendContext build() {
        return new BackendContext();
    }
}
