package app.api;

import com.tormeren.duobao.model.main.MainSignInModel;
import com.tormeren.duobao.model.main.WithdrawEverydayModel;
import com.tormeren.duobao.model.mine.CoinCashModel;

import app.coin.CoinsDetailData;
import app.coin.GainRewardModel;
import app.coin.HomeSuspensionModel;
import app.coin.InviteDetail;
import app.coin.InviteInfoModel;
import app.coin.LevelUpInfo;
import app.coin.MainGainResModel;
import app.coin.MainHeadModel;
import app.coin.MainListDataModel;
import app.coin.MineListDataModel;
import app.coin.SpeedUpInfo;
import app.coins.TodayOpenCoinInfo;
import app.message.CashInfoModel;
import app.message.MessageListInfo;
import app.message.WithdrawResultModel;
import app.model.ApiResponse;
import app.model.DataResponse;
import app.model.Article;
import app.model.CoinsAccumulationBonusModel;
import app.model.MobileTrafficModel;
import app.model.MsgPointModel;
import app.model.NamedText;
import app.model.NormalListInfo;
import app.model.ReplacePokerModel;
import app.model.RewardReceiveInfo;
import app.model.markers.MethodTag;
import app.prefs.UserInfo;
import app.request.RequestFlag;
import task.model.TaskListModel;

import com.dratetia.support.cldata.ApiConfig;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * BonusApi declares the same three hosts, so change them in both places. Every method here that
 * sends a data_n field is also marked MethodTag; keep the two together when adding one.
 * coinWithdraw and coinWithdrawByAmount post to the same path: one sends id, the other sends
 * amount and daily. Likewise coinWithdrawCheck sends amount and daily while coinWithdrawCheckById
 * sends id, both to wallet/coinWithdrawCheck. The path alone does not tell these apart, only the
 * fields do. daily is sent as an int, the other fields as strings. Paging values named pos are
 * passed as strings. getTodayOpenCoinInfo carries a fixed app_id inside its path, and other query
 * values would be appended after it.
 */
@ApiConfig(preUrl = "https://apipre.vendor-b.example/",
        releaseUrl = "https://api.vendor-b.example/",
        testUrl = "http://api-test.vendor-b.example/"
)
public interface MainApi {

    /**
     * 更新用户信息
     *
     * @param nickName 昵称
     * @param avatar   头像
     */
    @GET("User/updateUserInfo")
    Call<ApiResponse> updateUserInfo(@Query("nickName") String nickName, @Query("avatar") String avatar);

    /**
     * 签到
     */
    @GET("sign/sign")
    Call<DataResponse<MainSignInModel>> signIn();

    /**
     * 获取用户信息
     */
    @GET("User/getUserInfo")
    Call<DataResponse<UserInfo>> getUserInfo();

    /**
     * 获取签到信息
     */
    @GET("sign/info")
    Call<DataResponse<MainSignInModel>> getSignInfo();

    /**
     * 金币流水
     *
     * @param mPos 位置
     */
    @GET("log/list")
    Call<DataResponse<CoinsDetailData>> getLogList(@Query("pos") String mPos);

    /**
     * 首页列表
     *
     * @param pos pos
     *
     * @return Call
     */
    @GET("Activity/homePageList")
    Call<DataResponse<MainListDataModel>> getHomePageList(@Query("pos") String pos);

    /**
     * 往期列表
     *
     * @param baseActivityId baseActivityId
     * @param pos            pos
     *
     * @return Call
     */
    @GET("Activity/pastList")
    Call<DataResponse<MainListDataModel>> getPastActivityList(
            @Query("pos") String pos,
            @Query("baseActivityId") String baseActivityId
    );

    /**
     * 我的参与
     *
     * @param pos pos
     *
     * @return Call
     */
    @GET("Activity/userParticipationList")
    Call<DataResponse<MineListDataModel>> getUserParticipationList(@Query("pos") String pos);

    /**
     * 消息列表
     *
     * @param pos pos
     *
     * @return Call
     */
    @GET("User/messageList")
    Call<DataResponse<MessageListInfo>> getMessageList(@Query("pos") String pos);

    /**
     * 钱包配置
     *
     * @return call
     */
    @GET("wallet/config")
    Call<DataResponse<CashInfoModel>> getWalletConfig();

    /**
     * 金币兑换现金的配置
     *
     * @return call
     */
    @GET("wallet/coinconfig")
    Call<DataResponse<CoinCashModel>> getCoinConfig();

    /**
     * 余额提现
     *
     * @param type   类型
     * @param id     收款人id
     * @param name   收款人名字
     * @param desc   备注
     * @param data_n data_n
     *
     * @return call
     */
    @MethodTag
    @FormUrlEncoded
    @POST("wallet/withdraw")
    Call<DataResponse<Article>> withdraw(
            @Field("type") String type,
            @Field("id") String id,
            @Field("name") String name,
            @Field("desc") String desc,
            @Field("data_n") String data_n
    );

    /**
     * 金币提现
     *
     * @param type   类型
     * @param id     收款人id
     * @param name   收款人名字
     * @param desc   备注
     * @param data_n data_n
     *
     * @return call
     */
    @MethodTag
    @FormUrlEncoded
    @POST("wallet/coinwithdraw")
    Call<DataResponse<Article>> coinWithdraw(
            @Field("type") String type,
            @Field("id") String id,
            @Field("name") String name,
            @Field("desc") String desc,
            @Field("data_n") String data_n
    );

    /**
     * 按金额金币提现
     *
     * @param type   类型
     * @param amount 金额
     * @param name   收款人名字
     * @param desc   备注
     * @param daily  是否是每日提现
     * @param data_n data_n
     *
     * @return call
     */
    @MethodTag
    @FormUrlEncoded
    @POST("wallet/coinwithdraw")
    Call<DataResponse<Article>> coinWithdrawByAmount(
            @Field("type") String type,
            @Field("amount") String amount,
            @Field("name") String name,
            @Field("desc") String desc,
            @Field("daily") int daily,
            @Field("data_n") String data_n
    );

    /**
     * 每日提现限额校验使用这个
     *
     * @param flag   标识
     * @param type   类型
     * @param amount 金额
     * @param daily  是否是每日提现
     * @param data_n data_n
     *
     * @return call
     */
    @MethodTag
    @FormUrlEncoded
    @POST("wallet/coinWithdrawCheck")
    Call<DataResponse<NamedText>> coinWithdrawCheck(
            @Field("flag") String flag,
            @Field("type") String type,
            @Field("amount") String amount,
            @Field("daily") int daily,
            @Field("data_n") String data_n
    );

    /**
     * 提现校验
     *
     * @param flag   标识
     * @param type   类型
     * @param id     收款人id
     * @param data_n data_n
     *
     * @return call
     */
    @MethodTag
    @FormUrlEncoded
    @POST("wallet/coinWithdrawCheck")
    Call<DataResponse<NamedText>> coinWithdrawCheckById(
            @Field("flag") String flag,
            @Field("type") String type,
            @Field("id") String id,
            @Field("data_n") String data_n
    );

    /**
     * speedUp and getSpeedUpButton return a bare ApiResponse with no typed data. The typed state
     * comes from getSpeedUpStatus.
     */
    @GET("bonus/speedUp")
    Call<ApiResponse> speedUp(@Query("seconds") long ms);

    /**
     * The path case differs from bonus/speedUp above. Retrofit sends paths as written, so keep
     * each case as it is.
     */
    @GET("Bonus/speedUpStatus")
    Call<DataResponse<SpeedUpInfo>> getSpeedUpStatus();

    @GET("Bonus/speedUpButton")
    Call<ApiResponse> getSpeedUpButton();

    /**
     * The argument goes out as the data_n field. The Java parameter name never reaches the
     * request.
     */
    @MethodTag
    @FormUrlEncoded
    @POST("wallet/accelerate")
    Call<DataResponse<String>> accelerate(@Field("data_n") String id);

    /**
     * 领取
     *
     * @param ids  ids
     * @param type 类型
     *
     * @return call
     */
    @GET("reward/receive")
    Call<DataResponse<RewardReceiveInfo>> receiveReward(
            @Query("ids") String ids,
            @Query("type") String type
    );

    /**
     * 看完激励视频领取金币
     *
     * @param id           id
     * @param sdkExtOption sdkExt
     *
     * @return call
     */
    @GET("video/receive")
    Call<DataResponse<GainRewardModel>> receiveVideo(
            @Query("id") String id,
            @Query("sdkExt") String sdkExtOption
    );

    /**
     * getActivityConfig and getLevelInfo carry the same RequestFlag value 4. How it is handled is
     * decided by RequestFlag, not here.
     */
    @RequestFlag(4)
    @GET("Sign/taskList")
    Call<DataResponse<TaskListModel>> getTaskList();

    /**
     * 邀请好友
     *
     * @return Call
     */
    @GET("User/inviteFriendsReward")
    Call<DataResponse<InviteInfoModel>> getInviteFriendsReward();

    /**
     * 我的好友详情
     *
     * @return Call
     */
    @GET("User/friendsDetail")
    Call<DataResponse<InviteInfoModel>> getFriendsDetail();

    /**
     * 首页悬浮球接口
     *
     * @return Call
     */
    @GET("Index/index_new")
    Call<DataResponse<HomeSuspensionModel>> getIndexNew();

    /**
     * The query key is open_times while the Java name is openTime. Only the key reaches the
     * request.
     */
    @GET("Index/index")
    Call<DataResponse<MobileTrafficModel>> getIndex(@Query("open_times") String openTime);

    /**
     * 活动配置
     *
     * @return Call
     */
    @RequestFlag(4)
    @GET("Activity/config")
    Call<DataResponse<MainHeadModel>> getActivityConfig(@Query("channelType") String channelType);

    /**
     * 获取视频配置
     *
     * @return call
     */
    @GET("video/info")
    Call<DataResponse<MainGainResModel>> getVideoInfo();

    /**
     * 获取提现记录
     *
     * @param type   类型
     * @param status 状态
     * @param pos    分页
     */
    @GET("wallet/withdrawlog")
    Call<DataResponse<NormalListInfo<WithdrawResultModel>>> getWithdrawLog(
            @Query("type") String type,
            @Query("status") String status,
            @Query("pos") String pos
    );

    /**
     * 个人中心
     *
     * @return Call
     */
    @GET("User/personalCenter")
    Call<DataResponse<MsgPointModel>> getPersonalCenter();

    /**
     * 获取今日待打开金币领取信息
     */
    @GET("RedPacket/todayOpenCoinInfo?app_id=YOUR_APP_ID")
    Call<DataResponse<TodayOpenCoinInfo>> getTodayOpenCoinInfo();

    /**
     * 每日提现信息
     */
    @GET("wallet/dailyWithdrawInfo")
    Call<DataResponse<WithdrawEverydayModel>> getDailyWithdrawInfo();

    /**
     * 京东极速提现
     */
    @GET("wallet/jdFianceWithdraw")
    Call<ApiResponse> jdFianceWithdraw();

    /**
     * 等级信息
     */
    @RequestFlag(4)
    @GET("level/info")
    Call<DataResponse<LevelUpInfo>> getLevelInfo();

    /**
     * 等级提升
     */
    @GET("level/upgrade")
    Call<DataResponse<LevelUpInfo>> levelUpgrade();

    /**
     * 好友明细列表
     *
     * @param pos 分页
     */
    @GET("User/friendDetailList")
    Call<DataResponse<NormalListInfo<InviteDetail>>> getFriendDetailList(@Query("pos") String pos);

    /**
     * The path is lower-case index here and Index in getIndex and getIndexNew. Keep each as
     * written.
     */
    @GET("index/lock_index")
    Call<DataResponse<CoinsAccumulationBonusModel>> getLockIndex();

    /**
     * 换牌
     *
     * @param activityId activityId
     * @param cardsIndex cardsIndex
     * @param video      video
     * @param data_n     data_n
     */
    @MethodTag
    @FormUrlEncoded
    @POST("Poker/changePoker")
    Call<DataResponse<ReplacePokerModel>> changePoker(
            @Field("activityId") String activityId,
            @Field("cardsIndex") String cardsIndex,
            @Field("video") String video,
            @Field("data_n") String data_n
    );

    /**
     * 注销账号
     */
    @GET("User/cancelAccount")
    Call<ApiResponse> cancelAccount();

    /**
     * 用户绑定手机号
     *
     * @param phone 手机号码
     * @param code  短信验证码
     */
    @GET("User/bindPhone")
    Call<ApiResponse> bindPhone(@Query("phone") String phone, @Query("captcha") String code);

    /**
     * 发送短信验证码
     *
     * @param mPhone 手机号码
     */
    @GET("Common/sendCaptcha")
    Call<ApiResponse> sendCaptcha(@Query("phone") String mPhone);

}
