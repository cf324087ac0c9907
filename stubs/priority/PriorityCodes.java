// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package priority;

public class PriorityCodes {
    public static PriorityCodes valueOf(int value) {
        return new PriorityCodes();
    }
}
