/*
 * Maps integer keys 0 to 2 to Weibo API endpoint URLs in a static SparseArray, filled once when
 * the class loads.
 */
package app.share.handler;

import android.content.Context;
import android.util.SparseArray;

public class WeiboApiUrls {

    public static final SparseArray<String> urls = new SparseArray<>();

    public Context context;

    static {
        urls.put(0, "https://api.weibo.com/2/users/show.json");
        urls.put(1, "https://api.weibo.com/2/users/domain_show.json");
        urls.put(2, "https://api.weibo.com/2/users/counts.json");
    }
}
