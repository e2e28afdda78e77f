/*
 * Holds one play item's display and state data as nullable properties, so any field may be absent.
 * Flags and amounts such as isPlay, isWin, status and rewardTime stay strings and are not parsed
 * here.
 */
package app.coin

import com.tormeren.duobao.model.main.RewardModel
import kotlin.jvm.Transient

/**
 * showRedPoint is a constructor property, so changing it alters equals and hashCode results, and
 * copy carries it over; as a transient field, serializers that honor that modifier skip it.
 */
data class PlayItemModel(

    val id: String?,

    val base_id: String?,

    val image: String?,

    val title: String?,

    val subTitle: String?,

    val tags: List<TagModel>?,

    val reward: RewardModel?,

    val unitPrice: UnitPriceModel?,

    /**
     * 当前进度
     */
    val currentProgress: String?,


    val gameIcon: List<MainIconModel>?,

    /**
     * 当前活动期数
     */
    val period: String?,

    /**
     * 历史开奖链接
     */
    val pastRecordsUrl: String?,

    /**
     * 是否已经参与
     */
    val isPlay: String?,

    /**
     * 参与跳转链接
     */
    val joinUrl: String?,

    /**
     * 活动状态
     */
    val status: String?,

    /**
     * 是否中奖
     */
    val isWin: String?,

    /**
     * 开奖时间
     */
    val rewardTime: String?,

    /**
     * 用户中奖信息
     */
    val userReward: UserRewardModel?,

    @Transient
    var showRedPoint: Boolean = false
)
