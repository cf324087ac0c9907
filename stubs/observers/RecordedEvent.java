// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package observers;

public class RecordedEvent {
}
