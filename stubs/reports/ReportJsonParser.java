// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package reports;

import android.util.JsonReader;

import java.io.IOException;
import java.util.List;

import com.google.firebase.encoders.DataEncoder;

import parsers.ObjectParser;

public class ReportJsonParser {
    public static final DataEncoder ENCODER = null;

    public static Object parseElement(JsonReader reader) throws IOException {
        throw new IOException("not available");
    }

    public static Object parseValue(JsonReader reader) throws IOException {
        throw new IOException("not available");
    }

    public static Object parseFrame(JsonReader reader) throws IOException {
        throw new IOException("not available");
    }

    public static List parseArray(JsonReader reader, ObjectParser parser) throws IOException {
        throw new IOException("not available");
    }
}
