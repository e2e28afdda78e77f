package sharegrid;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import shareitem.ShareItem;

/**
 * One cell a share item: its icon above its label.
 */
public class ShareGridAdapter extends BaseAdapter {
    public final Context context;
    public final List<ShareItem> items = new ArrayList<>();

    public ShareGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ShareItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ShareItem item = items.get(position);
        cell.setGravity(Gravity.CENTER);
        cell.setText(item.label);
        cell.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
        return cell;
    }
}
