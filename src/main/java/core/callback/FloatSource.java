package core.callback;

import listadapter.FooterItem;

public interface FloatSource {

    /**
     * Returns the current value; callers get a plain float.
     */
    float readValue();

    void emit(Object o, FooterItem showRunnable);
}
