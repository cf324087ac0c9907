// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package images;

public class ImageBuilder {
    public String name;
    public long size;
    public String uuid;
    public long baseAddress;

    public ImageBuilder(int kind) {
    }

    public Object build() {
        return this;
    }
}
