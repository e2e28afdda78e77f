/*
 * Holds a single getter for an EnumShareChannel value, which returns null.
 */
package share;

import com.tormeren.duobao.common.share.EnumShareChannel;

public final class ShareChannelHolder {

    public final EnumShareChannel getType() {
        return null;
    }
}
