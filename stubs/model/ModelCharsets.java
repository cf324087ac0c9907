// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package model;

import java.nio.charset.Charset;

public class ModelCharsets {
    public static final Charset CHARSET = Charset.forName("UTF-8");
}
