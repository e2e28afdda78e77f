package g3;

import android.view.View;

import app.transition.Transition;

/**
 * A load target that shows its resource in a view; transitions animate that view.
 */
public class ViewLoadTarget implements Transition.Target {
    public final View view;

    public ViewLoadTarget(View view) {
        this.view = view;
    }
}
