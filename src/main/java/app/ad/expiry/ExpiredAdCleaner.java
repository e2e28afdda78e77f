/*
 * Deletes stored ad entries whose age has reached a time-to-live given in seconds, checking every
 * loaded entry against one clock reading.
 */
package app.ad.expiry;

import java.util.List;

import app.ad.model.GalraTixModel;

public final class ExpiredAdCleaner implements Runnable {

    public final long ttlSeconds;

    public ExpiredAdCleaner(long ttlSeconds) {
        this.ttlSeconds = ttlSeconds;
    }

    @Override
    public final void run() {
        long ttl = ttlSeconds;
        List<GalraTixModel> all = GalraTixDao.INSTANCE.loadAll();
        long now = System.currentTimeMillis();
        for (GalraTixModel materialModel: all) {
            // createTime is parsed as epoch milliseconds; e.g. ttl 3600 deletes once now reaches
            // createTime plus 3,600,000.
            if(now >= Long.parseLong(materialModel.getCreateTime()) + ttl * 1000) {
                GalraTixDao.INSTANCE.deleteByBundle(materialModel.getAdBundle());
            }
        }
    }
}
