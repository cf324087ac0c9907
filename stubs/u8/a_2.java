// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package u8;

import r9.c_2;

public class a_2 {
    public static final c_2 a = null;
}
