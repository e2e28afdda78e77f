package adtemplate;

import ad.api.AdItem;

import com.dratetia.support.ad.view.AdViewContainer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Renders one kind of ad item into an ad view (SingleAdView picks the first provider that accepts
 * the item). A provider reports the outcome through onFilled (the ad is shown) or onFailed (the
 * next provider of the waterfall should try), and a user's dislike through onDislike.
 */
public abstract class AdProvider {

    public Function0<Unit> onFilled;
    public Function0<Unit> onFailed;
    /** Called with the position and text of the reason the user picked. */
    public Function2<Integer, String, Unit> onDislike;
    /** Which SDK renders (e.g. 1 Pangolin, 4 Kuaishou, 5 GroMore), -1 for own ads. */
    public int providerType = -1;
    /** Interaction type of the rendered ad (3 landing page, 4 download), -1 if unknown. */
    public int adType = -1;
    /** Render state: 0 idle, 2 the SDK ad shows, -1 the fallback shows. */
    public int state = 0;

    /** Layout inflated for the item; 0 for none. */
    public int getLayoutId() {
        return 0;
    }

    public abstract boolean accepts(AdItem data);

    /** Binds the item into the layout already inflated into the container. */
    public void bindView(AdViewContainer container, AdItem data) {
    }

    /** Handles a click on the shown item: the item opens its target and reports the click. */
    public void handleClick(AdViewContainer container, AdItem data) {
        data.attachView(container);
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
