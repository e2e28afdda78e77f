/*
 * Single-method callback that delivers its result as a raw, untyped Map.
 */
package ad.callback;

import java.util.Map;

public interface MapCallback {

  void onResult(Map map);

}
