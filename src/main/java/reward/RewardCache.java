package reward;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entries shared between the reward flows and the analytics hooks: the reward type of the
 * pending reward dialog ("type_umeng_tipdialog_reward") and the launch source
 * ("type_source_app_start"). A later entry under the same key replaces the earlier one.
 */
public final class RewardCache {

    private static final RewardCache INSTANCE = new RewardCache();

    public final Map<String, RewardEntry> entries = new ConcurrentHashMap<>();

    private RewardCache() {
    }

    public static RewardCache getInstance() {
        return INSTANCE;
    }

    public void onEvent(String key, String type) {
        entries.put(key, new RewardEntry(type));
    }
}
