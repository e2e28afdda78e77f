package views;

import android.view.View;

public final class ViewUtils {
    /**
     * Hides the view (GONE) when gone is true, else shows it; a null view is skipped.
     */
    public static void setGone(View view, boolean gone) {
        if (view != null) {
            view.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
    }
}
