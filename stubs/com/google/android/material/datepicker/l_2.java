// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package com.google.android.material.datepicker;

public class l_2 {
    public void i() {
    }
}
