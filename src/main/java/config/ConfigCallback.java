/*
 * Receives the key-value map loaded for one config group.
 */
package config;

import java.util.Map;

public interface ConfigCallback {

    void onConfigLoaded(Map<String,String> configs);
}
