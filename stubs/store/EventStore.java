// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package store;

import android.database.Cursor;

import transport.PayloadEncoding;

public class EventStore {
    public static final PayloadEncoding DEFAULT_ENCODING = new PayloadEncoding();

    public static Object query(Cursor cursor, QueryFunction function) {
        return function.handleResult(cursor);
    }
}
