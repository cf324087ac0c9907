// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package v7;

import android.widget.EditText;

public class ClearableEditor {
    public EditText editText;

    public void refreshIconState() {
    }
}
