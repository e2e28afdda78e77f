package com.dratetia.libraries.clui.multitype.list.provider;

import android.view.View;

/**
 * Draws the foot row of a list (a load-more footer) with the view set in footView.
 */
public class FootProvider extends ViewProvider {

    public View footView;

    @Override
    protected View view() {
        return footView;
    }
}
