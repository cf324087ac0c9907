// Stand-in for the TutoShowcase overlay's container click handler (com.github.florent37:tutoshowcase,
// a JitPack-only library; there a lambda `v -> dismiss()`), under the name the app's code uses.
package common;

import android.view.View;

import tutorial.SwipeTutorial;

/**
 * Click listener that dismisses the tutorial overlay it was made for.
 */
public final class TutorialDismissListener implements View.OnClickListener {

    public final int kind;
    public final SwipeTutorial tutorial;

    public TutorialDismissListener(int kind, SwipeTutorial tutorial) {
        this.kind = kind;
        this.tutorial = tutorial;
    }

    @Override
    public void onClick(View view) {
        tutorial.dismiss();
    }
}
