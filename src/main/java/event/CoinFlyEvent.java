package event;

import android.app.Activity;
import android.view.View;

/**
 * Coins were earned or spent; subscribers reload their balances. The type says where from
 * (1 a reward, 3 a box, 5 a withdraw); x and y are the screen position of the view the coins
 * fly from, when one is given.
 */
public final class CoinFlyEvent {
    public final int type;
    public int x;
    public int y;

    public CoinFlyEvent(int type) {
        this.type = type;
    }

    public CoinFlyEvent(View from, int type) {
        this.type = type;
        if (from != null) {
            int[] location = new int[2];
            from.getLocationOnScreen(location);
            x = location[0];
            y = location[1];
        }
    }

    /** From the withdraw reminder, closed inside the given activity. */
    public CoinFlyEvent(Activity activity) {
        this(0);
    }
}
