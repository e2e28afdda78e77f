package com.dratetia.libraries.clui.toolbar;

import android.view.ViewGroup;

/**
 * Keeps a menu action's enabled state and applies it to the action view its provider built.
 */
public class CLMenuEnabledHelper {

    private final CLActionProvider provider;
    private boolean enabled = true;

    public CLMenuEnabledHelper(CLActionProvider provider) {
        this.provider = provider;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        ViewGroup container = provider.getActionContainer();
        if (container != null) {
            container.setEnabled(enabled);
            for (int i = 0; i < container.getChildCount(); i++) {
                container.getChildAt(i).setEnabled(enabled);
            }
        }
    }
}
