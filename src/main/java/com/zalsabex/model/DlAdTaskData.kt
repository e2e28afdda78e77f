/*
 * Immutable ad task record in which every field, including the expiration time, is an Int.
 */
package com.zalsabex.model

data class DlAdTaskData(
    val uid: Int,
    val status: Int,
    val reward: Int,
    val nextReward: Int,
    val expiration_time: Int,
    val taskId: Int
)
