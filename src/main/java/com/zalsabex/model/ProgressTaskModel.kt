/*
 * Mutable progress task record: only id is required, while state, reward, timing, target app and
 * message fields are nullable strings.
 */
package com.zalsabex.model

data class ProgressTaskModel(
    var id: String,
    var state: String?,
    var reward: String?,
    var nextRewardTime: String?,
    var nextReward: String?,
    var targetAppIcon: String?,
    var targetAppName: String?,
    var msg: String?
)
