/*
 * Delivers the loaded ads of one type as a map keyed by string.
 */
package app.ad.callback;

import java.util.Map;

public interface AdMapCallback<T> {

    /**
     * 按 key 返回的广告数据
     * */
    void onAdsLoaded(Map<String, ? extends T> adMap);

}
