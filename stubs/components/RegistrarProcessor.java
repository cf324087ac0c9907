// Compile-only stand-in for a library type named in a merged library body that no job reaches.
package components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface RegistrarProcessor {
    List listComponents(ComponentRegistrar registrar);
}
