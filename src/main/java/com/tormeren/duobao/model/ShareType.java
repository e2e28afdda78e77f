/*
 * Lists the share channels a share action can target, plus NONE.
 */
package com.tormeren.duobao.model;

/**
 * 分享类型
 */
public enum ShareType {
    QQKJ,
    SINA,
    QQ,
    FriendlyCircle,
    EMAIL,
    MESSAGE,
    WEIXIN,
    NONE
}
