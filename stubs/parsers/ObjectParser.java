// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package parsers;

import android.util.JsonReader;

import java.io.IOException;

public interface ObjectParser {
    Object readJson(JsonReader reader) throws IOException;
}
