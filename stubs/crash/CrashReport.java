// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package crash;

public class CrashReport {
}
