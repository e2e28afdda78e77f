package shareitem;

import com.tormeren.duobao.common.share.EnumShareChannel;

/**
 * One cell of the share menu: its icon, its label and the channel it shares to.
 */
public class ShareItem {
    public int iconRes;
    public String label;
    public EnumShareChannel channel;
}
