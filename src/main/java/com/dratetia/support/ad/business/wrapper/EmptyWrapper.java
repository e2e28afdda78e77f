package com.dratetia.support.ad.business.wrapper;

/**
 * 空包装
 */
public final class EmptyWrapper {
}
