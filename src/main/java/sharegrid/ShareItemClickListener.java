package sharegrid;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the clicked share item to the given listener, or else to the one the helper holds at the
 * time of the click.
 */
public class ShareItemClickListener implements AdapterView.OnItemClickListener {
    public final ShareGridHelper helper;
    public final ShareGridHelper.ShareGridListener listener;

    public ShareItemClickListener(ShareGridHelper helper, ShareGridHelper.ShareGridListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShareGridHelper.ShareGridListener target = listener != null ? listener : helper.listener;
        if (target != null) {
            target.onShareItemClick(helper.adapter.getItem(position));
        }
    }
}
