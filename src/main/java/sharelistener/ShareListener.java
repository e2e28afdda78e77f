/*
 * Share callback: start with the launching activity, or cancel.
 */
package sharelistener;

import android.app.Activity;

public interface ShareListener {
    void start(Activity activity);

    void cancel();

}
