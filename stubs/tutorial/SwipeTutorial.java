// Stand-in for the TutoShowcase overlay (com.github.florent37:tutoshowcase, a JitPack-only library),
// under the name the app's code uses for it: an overlay over the whole activity window.
package tutorial;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A full-screen overlay added to the activity's decor view. It stays hidden (GONE, transparent)
 * until its owner puts content into {@link #container} and makes the container visible; then
 * it covers the screen until {@link #dismiss()} removes it.
 */
public class SwipeTutorial {

    /** The overlay's root view, attached to the activity's decor view; its context is the activity. */
    public final View rootView;
    /** The overlay's content frame (fills the root view); the tutorial layout goes in here. */
    public final FrameLayout container;

    public SwipeTutorial(Activity activity) {
        FrameLayout root = new FrameLayout(activity);
        container = new FrameLayout(activity);
        container.setVisibility(View.GONE);
        container.setAlpha(0f);
        root.addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView = root;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Removes the overlay from the screen.
     */
    public void dismiss() {
        container.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }
}
