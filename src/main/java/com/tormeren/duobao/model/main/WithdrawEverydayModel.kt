package com.tormeren.duobao.model.main

import java.io.Serializable

/**
 * wallet/dailyWithdrawInfo: status 0 available, 1 withdrawn today, other values hide the entry;
 * coin is the daily target, userCoin what the user earned today, amount and real_amount in yuan.
 */
data class WithdrawEverydayModel(
    val coin: Int,
    val userCoin: Int,
    val amount: Float,
    val status: Int,
    val daily: Int,
    val real_amount: Float,
    val requireCoin: Int,
    val wheelRemain: Int
) : Serializable
