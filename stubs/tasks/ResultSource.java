// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package tasks;

public class ResultSource {
    public void setError(Exception exception) {
    }

    public void setResult(Object result) {
    }
}
