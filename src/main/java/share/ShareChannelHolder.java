package share;

import com.dratetia.clshare.impl.EnumShareChannel;

public final class ShareChannelHolder {

    /**
     * Always returns null, so callers must handle a null channel.
     */
    public final EnumShareChannel getType() {
        return null;
    }
}
