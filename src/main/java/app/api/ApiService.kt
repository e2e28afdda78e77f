/*
 * Declares the app's Retrofit endpoints as form-encoded POSTs for wallet coupons, invite rewards,
 * captchas, a prize wheel, a video pre-check, and user login and info. Most methods return a Call,
 * which sends nothing until the caller executes or enqueues it. The two suspend methods send when
 * awaited and return a JsonResult. Several methods fill bundle, smdid or tddid from default
 * arguments, and Kotlin evaluates these again on each call that omits them.
 */
package app.api

import app.message.RedCurrencyModel
import app.message.RedCurrencyWithDrawModel
import app.message.RedCurrencyWithDrawRecordModel as RedCurrencyWithdrawRecordPage
import app.model.ApiResponse
import app.model.DataResponse
import app.model.DayStContributeModel
import app.model.ImageCaptchaModel
import app.model.PreRewardFmodel
import app.model.PreRewardVideoModel
import app.model.PrizeWheelDrawModel
import app.model.PrizeWheelModel
import app.model.ShareHomeModel
import app.model.ShareWithDrawModel
import app.model.StContributeModel
import app.model.UserModel
import app.model.markers.MethodMarker
import app.model.markers.MethodTag
import app.model.markers.ParameterMarker
import app.prefs.UserInfo
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.utils.risk.RiskInfo
import com.tormeren.duobao.utils.risk.TongdunManager
import com.dratetia.architecture.repo.retrofit.JsonResult
import com.dratetia.support.cldata.ApiConfig
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The paths below have no leading slash, so they resolve beneath whichever of these base URLs is
 * in use.
 */
@ApiConfig(
    releaseUrl = "https://api.example/",
    testUrl = "http://api-test.example/"
)
interface ApiService {
    /**
     * 领现金的条目
     */
    @FormUrlEncoded
    @POST("RECouponsWallet/homePage")
    fun fetchCouponsHome(@Field("bundle") bundle: String): Call<DataResponse<RedCurrencyModel>>

    /**
     * 提现领现金
     */
    @FormUrlEncoded
    @POST("RECouponsWallet/withdraw")
    fun withdrawCoupons(
        @Field("cashIndex") cashIndex: String,
        @Field("smdid") smdid: String,
        @Field("tddid") tddid: String
    ): Call<DataResponse<RedCurrencyWithDrawModel>>

    @MethodTag
    @FormUrlEncoded
    @POST("Dassp/serInf")
    fun fetchServerInfo(
        @Field("bundle")
        bundle: String,
        @Field("data_n")
        dataN: String,
    ): Call<ApiResponse>

    @FormUrlEncoded
    @POST("InviteAct/homePage")
    fun fetchInviteHome(@Field("bundle") bundle: String): Call<DataResponse<ShareHomeModel>>

    @FormUrlEncoded
    @POST("InviteAct/stContribute")
    fun fetchContribute(@Field("bundle") bundle: String): Call<DataResponse<StContributeModel>>

    /**
     * Retrofit sends page and limit as their decimal text in the form body.
     */
    @FormUrlEncoded
    @POST("InviteAct/tdtsDayContributeDetail")
    fun fetchDayContributeDetail(
        @Field("day") day: String,
        @Field("page") page: Int,
        @Field("limit") limit: Int
    ): Call<DataResponse<DayStContributeModel>>

    @FormUrlEncoded
    @POST("common/getVerifyCode")
    fun fetchVerifyCode(
        @Field("bundle") bundle: String
    ): Call<DataResponse<ImageCaptchaModel>>

    /**
     * The fields default to the app's package name and the current smdid, so fetchQq() can be
     * called with no arguments.
     */
    @FormUrlEncoded
    @POST("Dassp/qq")
    fun fetchQq(
        @Field("bundle") bundle: String = AppContext.getApp().packageName,
        @Field("smdid") smdid: String = RiskInfo.getSmdid()
    ): Call<DataResponse<String>>

    @FormUrlEncoded
    @POST("common/getInviter")
    fun fetchInviter(
        @Field("bundle") bundle: String
    ): Call<UserModel>

    @MethodMarker
    @FormUrlEncoded
    @POST("RedEnvelopeCoupons/prif")
    suspend fun fetchRedEnvelopeCoupons(
        @Field("bundle") bundle: String, @ParameterMarker @Field("data") data: String
    ): JsonResult<PreRewardFmodel>

    /**
     * A null value for any of the four nullable fields is left out of the form body rather than
     * sent as empty text. The tddid field is always sent.
     */
    @MethodMarker
    @FormUrlEncoded
    @POST("video/commonPre")
    suspend fun fetchVideoPreCheck(
        @Field("captcha") captcha: String?,
        @Field("imageCode") imageCode: String?,
        @Field("apiTicket") ticket: String?,
        @Field("cpType") cpType: String?,
        @Field("tddid")
        tddid: String
    ): JsonResult<PreRewardVideoModel>

    @FormUrlEncoded
    @POST("InviteAct/withdraw")
    fun withdrawInvite(@Field("cashIndex") cashIndex: String): Call<DataResponse<ShareWithDrawModel>>

    /**
     * The response type is the imported withdraw-record model under its local alias.
     */
    @FormUrlEncoded
    @POST("wallet/withdrawRecord")
    fun fetchWithdrawRecord(
        @Field("pos") pos: String
    ): Call<DataResponse<RedCurrencyWithdrawRecordPage>>

    /**
     * The Kotlin parameter cpType is sent under the form name data and defaults to 1. A null dataN
     * leaves data_n out of the body.
     */
    @MethodTag
    @FormUrlEncoded
    @POST("prizeWheel/draw")
    fun drawPrizeWheel(
        @Field("data_n")
        dataN: String?,
        @Field("data") cpType: String = "1",
        @ParameterMarker
        @Field("smdid") smdid: String = RiskInfo.getSmdid(),
        @ParameterMarker
        @Field("tddid") tddid: String = TongdunManager.getDeviceId()
    ): Call<DataResponse<PrizeWheelDrawModel>>

    @FormUrlEncoded
    @POST("user/getUserInfo")
    fun fetchUserInfo(
        @Field("smdid") smdid: String
    ): Call<ApiResponse>

    /**
     * Every field here is required with no default, so callers must supply smdid and tddid
     * themselves.
     */
    @FormUrlEncoded
    @POST("user/login")
    fun loginUser(
        @Field("inviter") inviter: String,
        @Field("bundle") bundle: String,
        @Field("smdid") smdid: String,
        @Field("tddid") tddid: String
    ): Call<DataResponse<UserInfo>>

    /**
     * When both defaults are used, a call with no arguments sends the current smdid and device id.
     */
    @FormUrlEncoded
    @POST("prizeWheel/index")
    fun fetchPrizeWheel(
        @Field("smdid") smdid: String = RiskInfo.getSmdid(),
        @Field("tddid") tddid: String = TongdunManager.getDeviceId()
    ): Call<DataResponse<PrizeWheelModel>>
}
