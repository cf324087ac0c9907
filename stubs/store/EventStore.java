// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package store;

import android.database.Cursor;

import com.google.android.datatransport.Encoding;

public class EventStore {
    public static final Encoding DEFAULT_ENCODING = Encoding.of("proto");

    public static Object query(Cursor cursor, QueryFunction function) {
        return function.handleResult(cursor);
    }
}
