package com.dratetia.support.ad.block;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 广告加载阻塞者。实现类拦截了{@link AdLoadBlock#loadAd()}操作，加载广告的时机不一定在调用该方法时。
 */
public interface AdLoadBlock {

    /**
     * 延迟ms毫秒后执行block
     */
    void scheduleLoad(long ms, Function0<Unit> block);

    /**
     * 获取最后一次加载时间
     */
    long getLastLoadTime();

    /**
     * 加载广告。具体的加载，根据实现类的不同，可能有不同的行为。
     */
    void loadAd();
}
