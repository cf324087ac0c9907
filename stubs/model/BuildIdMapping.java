// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package model;

public class BuildIdMapping {
    public BuildIdMapping(String arch, String libraryName, String buildId) {
    }
}
