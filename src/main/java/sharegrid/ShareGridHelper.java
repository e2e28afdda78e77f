package sharegrid;

import android.content.Context;
import android.widget.GridView;

import shareitem.ShareItem;

/**
 * The share menu's grid: ShareDialog fills gridView and adapter; a click on a cell goes to
 * listener.
 */
public class ShareGridHelper {
    public final Context context;
    public GridView gridView;
    public ShareGridAdapter adapter;
    public ShareGridListener listener;

    public ShareGridHelper(Context context) {
        this.context = context;
    }

    public interface ShareGridListener {
        void onShareItemClick(ShareItem item);
    }
}
