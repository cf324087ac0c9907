// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List getComponents();
}
