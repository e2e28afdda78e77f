/*
 * Runs the rewards tab: a RecyclerView whose adapter maps each model type to a provider, filled
 * from GainCoinsViewModel and BannerViewModel through LiveData observers. The view models load
 * sign-in, box, invite, level and banner data. Each claim result (invite, level-up, box, sign-in)
 * reaches an on...Result method. Each of these reloads level info and closes the loading dialog,
 * then either shows a reward dialog and refreshes user info or toasts the server message.
 * Pull-to-refresh goes through GetMoneyRefreshHandler, and onResume reloads the view-model data
 * and ends any running refresh. loadItems rebuilds the list from the current sign-in model, a
 * title row and a user list parsed from inline JSON.
 */
package com.tormeren.duobao.ui.main.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiService
import app.api.MainApi
import app.coin.GainRewardModel
import app.coin.InviteInfoModel
import app.coin.LevelUpInfo
import app.coin.MainGainResModel
import app.coin.MainHeadModel
import app.model.ApiResponse
import app.model.DataResponse
import app.model.MainApplyUserListModel
import app.model.MainApplyUserModel
import service.ServiceLocator
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.app.RetrofitSetup
import com.tormeren.duobao.app.RewardDialogs
import com.tormeren.duobao.app.ServiceFactory
import com.tormeren.duobao.model.jsbridge.ImageTextPositionModel
import com.tormeren.duobao.model.jsbridge.NormalRewardModel
import com.tormeren.duobao.model.main.MainSignInModel
import com.tormeren.duobao.ui.base.SimpleMultiTypeAdapter
import com.tormeren.duobao.ui.main.BaseFragment
import com.tormeren.duobao.ui.main.RewardDispatcher
import com.tormeren.duobao.ui.main.provider.MainBannerProvider
import com.tormeren.duobao.ui.main.provider.MainGainResProvider
import com.tormeren.duobao.ui.main.provider.MainInviteInfoProvider
import com.tormeren.duobao.ui.main.provider.MainSignInProvider
import com.tormeren.duobao.ui.main.provider.MainTitleModel
import com.tormeren.duobao.ui.main.provider.MainTitleProvider
import com.tormeren.duobao.ui.main.widget.CoinNumberView
import com.tormeren.duobao.ui.main.widget.PersonImgView
import com.tormeren.duobao.utils.FeatureFlags
import com.tormeren.duobao.utils.LogoutCallback
import com.tormeren.duobao.utils.MineInfoLoader
import com.tormeren.duobao.utils.risk.RiskInfo
import com.tormeren.duobao.viewmodel.BannerViewModel
import com.tormeren.duobao.viewmodel.GainCoinsViewModel
import com.tormeren.duobao.widget.dialog.LoadingDialog
import com.tormeren.duobao.widget.refresh.DratetiaPtrRefresh
import com.tormeren.duobao.widget.servicedialog.BaseInfoAdDialog
import com.tormeren.duobao.widget.servicedialog.BaseRewardDialog
import com.tormeren.duobao.widget.servicedialog.NewNormalRewardTipDialog
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.libraries.clui.multitype.Items
import com.gewi.zcdzt.R
import com.google.gson.Gson

/**
 * Views, adapter and observers are created once per fragment instance, not once per view, because
 * onCreateView reuses mainView after the first call.
 */
class ViewFragmentGetMoney : BaseFragment() {

    lateinit var mainView: View
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: SimpleMultiTypeAdapter
    lateinit var titleBar: ClToolbar
    lateinit var mPtrRefresh: DratetiaPtrRefresh
    lateinit var mainSignInProvider: MainSignInProvider
    /**
     * When this is null, loadItems leaves out the sign-in row and onSignInResult gets a null type.
     */
    var mainSignInModel: MainSignInModel? = null

    /**
     * The lazy initializer is not synchronized, which relies on access from the main thread, where
     * fragment callbacks run. The ViewModel is scoped to this fragment, so it outlives
     * configuration changes along with it.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(GainCoinsViewModel::class.java)
    }
    private val bannerViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(BannerViewModel::class.java)
    }
    /**
     * Only prizeShowType is read, in onLevelUpRewardResult. When this is null, both show-type
     * arguments passed there are null.
     */
    var levelUpInfo: LevelUpInfo? = null
    var loadingDialog: LoadingDialog? = null
    /**
     * requireActivity throws if the fragment is detached, so the first use must happen while it is
     * attached.
     */
    private val rewardHelper by lazy { RewardDispatcher(requireActivity()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The guard makes a second onCreateView return the same view. Observers are bound to the
        // fragment's lifecycle rather than the view's, so registering them again would add
        // duplicates.
        if (!::mainView.isInitialized) {
            mainView = LayoutInflater.from(context).inflate(R.layout.fragment_tab_money, container, false)
            recyclerView = mainView.findViewById(R.id.recycler_view)
            titleBar = mainView.findViewById(R.id.navigationBar)
            mPtrRefresh = mainView.findViewById(R.id.ptr_refresh)
            recyclerView.layoutManager = LinearLayoutManager(activity)
            adapter = SimpleMultiTypeAdapter()
            recyclerView.adapter = adapter
            // Kept in a field so onDestroy can cancel its animator.
            mainSignInProvider = MainSignInProvider(this)
            adapter.register(MainSignInModel::class.java, mainSignInProvider)
            adapter.register(MainGainResModel::class.java, MainGainResProvider(this))
            adapter.register(MainHeadModel::class.java, MainBannerProvider())
            adapter.register(InviteInfoModel::class.java, MainInviteInfoProvider(this))
            adapter.register(MainApplyUserModel::class.java, ApplyUserProvider())
            adapter.register(MainTitleModel::class.java, MainTitleProvider())
            mPtrRefresh.setPtrHandler(GetMoneyRefreshHandler(this))
            mPtrRefresh.disableWhenHorizontalMove(true)
            // The toolbar is only set up when the host is ViewMainActivity. In any other host it
            // is hidden.
            if (requireActivity() is ViewMainActivity) {
                titleBar.setTitle("福利")
                titleBar.addCustomView(CoinNumberView(requireActivity()), 5)
                titleBar.addCustomView(PersonImgView(requireActivity(), this), 3)
                com.dratetia.libraries.clui.toolbar.ClToolbar.setupWithActivity(activity, titleBar)
            } else {
                titleBar.visibility = View.GONE
            }
            // initial load
            viewModel.loadSignInfo()
            viewModel.loadBoxInfo()
            viewModel.loadInviteInfo()
            viewModel.loadLevelInfo()
            bannerViewModel.requestBanners("2")
            // Each observer gets its own integer tag: 0 through 10, with 1 going to the last one.
            viewModel.claimTrigger.observe(this, FragmentLiveDataObserver(this, 0))
            viewModel.refreshTrigger.observe(this, FragmentLiveDataObserver(this, 2))
            bannerViewModel.banners.observe(this, FragmentLiveDataObserver(this, 3))
            viewModel.boxInfo.observe(this, FragmentLiveDataObserver(this, 4))
            viewModel.levelUpInfo.observe(this, FragmentLiveDataObserver(this, 5))
            viewModel.signInInfo.observe(this, FragmentLiveDataObserver(this, 6))
            viewModel.inviteInfo.observe(this, FragmentLiveDataObserver(this, 7))
            viewModel.boxClickResult.observe(this, FragmentLiveDataObserver(this, 8))
            viewModel.signInResult.observe(this, FragmentLiveDataObserver(this, 9))
            viewModel.inviteRewardResult.observe(this, FragmentLiveDataObserver(this, 10))
            viewModel.levelUpRewardResult.observe(this, FragmentLiveDataObserver(this, 1))
        }
        return mainView
    }

    /**
     * Issues the same five requests as the first load, including the banner request that onResume
     * does not repeat.
     */
    fun refreshAll() {
        viewModel.loadSignInfo()
        viewModel.loadBoxInfo()
        viewModel.loadInviteInfo()
        viewModel.loadLevelInfo()
        bannerViewModel.requestBanners("2")
    }

    /**
     * Level info is reloaded and the loading dialog closed whatever the outcome. Only code 0
     * counts as success.
     */
    fun onInviteRewardResult(apiResponse: ApiResponse?) {
        viewModel.loadLevelInfo()
        dismissLoading()
        if (apiResponse != null && apiResponse.code == 0) {
            // After a successful claim, invite info and the user's own info are fetched again, and
            // the user-info call is queued with LogoutCallback.
            viewModel.loadInviteInfo()
            MineInfoLoader.fetchMineInfo()
            (ServiceFactory.createService(
                ServiceLocator.get(MainApi::class.java).userInfo,
                ApiService::class.java
            ) as ApiService)
                .fetchUserInfo(RiskInfo.getSmdid())
                .enqueue(LogoutCallback())
            val activity = requireActivity()
            val images = arrayListOf("res://com.tormeren.duobao/2131165782")
            // Builds the dialog's model from one image, four position values and the success text,
            // then passes it as the "key_model" parcelable.
            val model = NormalRewardModel(
                images,
                ImageTextPositionModel("63", "78", "54", "22"),
                null,
                "邀请好友领取奖励成功",
                null,
                "1",
                null,
                null,
                null
            )
            // The review flag decides the dialog class. Both are BaseRewardDialog, so the same
            // arguments and showDialog call work for either.
            val dialog: BaseRewardDialog = if (FeatureFlags.isReviewEnabled(AppContext.get())) {
                BaseInfoAdDialog()
            } else {
                NewNormalRewardTipDialog()
            }
            val bundle = Bundle()
            bundle.putParcelable("key_model", model)
            dialog.arguments = bundle
            // Skip showing the dialog when the activity is no longer usable
            if (!com.dratetia.support.clutils.utils.ActivityUtils.isDestroyed(activity)) {
                dialog.showDialog(activity.supportFragmentManager)
            }
        } else {
            // A null response gives a null message to the toast.
            app.toast.ToastUtils.show(requireActivity(), apiResponse?.msg)
        }
    }

    /**
     * Success requires code 0 and a non-null data. The coinReward shown comes from the response,
     * not from the cached levelUpInfo.
     */
    fun onLevelUpRewardResult(apiResponse: DataResponse<LevelUpInfo>?) {
        viewModel.loadLevelInfo()
        dismissLoading()
        if (apiResponse != null && apiResponse.code == 0) {
            val number = apiResponse.data!!.coinReward
            val levelInfo = levelUpInfo
            RewardDialogs.showRewardBoxDialog(
                this@ViewFragmentGetMoney,
                "领取成功",
                number,
                levelInfo?.prizeShowType,
                levelInfo?.prizeShowType
            )
            MineInfoLoader.fetchMineInfo()
            // Unlike the invite path, the user-info call is handed to RetrofitSetup.setup rather
            // than enqueued here.
            RetrofitSetup.setup(
                (ServiceFactory.createService(
                    ServiceLocator.get(MainApi::class.java).userInfo,
                    ApiService::class.java
                ) as ApiService).fetchUserInfo(RiskInfo.getSmdid())
            )
        } else {
            app.toast.ToastUtils.show(requireActivity(), apiResponse?.msg)
        }
    }

    /**
     * Returns early on a null response or a non-zero code. Only after that are box info reloaded
     * and the result logged.
     */
    fun onBoxRewardResult(apiResponse: DataResponse<GainRewardModel>?) {
        viewModel.loadLevelInfo()
        dismissLoading()
        if (apiResponse == null || apiResponse.code != 0) {
            app.toast.ToastUtils.show(requireActivity(), apiResponse?.msg)
            return
        }

        viewModel.loadBoxInfo()
        // The analytics label ends with openType. For example, openType 2 gives a label ending in
        // "_2".
        AnalyticsHelper.eventCount(
            activity,
            "db_page_click",
            "领取宝箱成功_" + apiResponse.data!!.openType
        )
        val data = apiResponse.data!!
        val reward = data.reward
        // If reward is absent, money is passed as null. showType and openType both come from the
        // response data.
        RewardDialogs.showRewardBoxDialog(
            this@ViewFragmentGetMoney,
            "领取成功",
            reward?.money,
            data.showType,
            data.openType
        )
        MineInfoLoader.fetchMineInfo()
        RetrofitSetup.setup(
            (ServiceFactory.createService(
                ServiceLocator.get(MainApi::class.java).userInfo,
                ApiService::class.java
            ) as ApiService).fetchUserInfo(RiskInfo.getSmdid())
        )
    }

    /**
     * Success needs code 0 with non-null data. The reward dialog only runs when signedNum is
     * present.
     */
    fun onSignInResult(apiResponse: DataResponse<MainSignInModel>?) {
        viewModel.loadLevelInfo()
        dismissLoading()
        if (apiResponse != null && apiResponse.code == 0) {
            val day = apiResponse.data!!.signedNum
            if (day != null) {
                // signedNum is treated as 1-based. For example, signedNum 3 reads typeList index
                // 2. A null mainSignInModel or typeList gives a null type.
                val type = mainSignInModel?.typeList?.get(day.toInt() - 1)
                // reward must be non-null here, or the !! throws.
                apiResponse.data?.let { data ->
                    rewardHelper.submitReward(
                        type,
                        type,
                        data.more,
                        data.reward!!,
                        data.more_status,
                    )
                }
            }

            // Sign-in info is reloaded even when signedNum was null, so the sign-in row still
            // updates.
            viewModel.loadSignInfo()
            MineInfoLoader.fetchMineInfo()
            RetrofitSetup.setup(
                (ServiceFactory.createService(
                    ServiceLocator.get(MainApi::class.java).userInfo,
                    ApiService::class.java
                ) as ApiService).fetchUserInfo(RiskInfo.getSmdid())
            )
        } else {
            app.toast.ToastUtils.show(requireActivity(), apiResponse?.msg)
        }
    }

    /**
     * Does nothing if no dialog was assigned or it is not showing, so every result handler can
     * call it safely.
     */
    fun dismissLoading() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * The provider's animator is cancelled so it does not keep running after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainSignInProvider.animator?.cancel()
    }

    /**
     * Reloads the four view-model sources on every return to the screen, but not the banners. It
     * then ends any pull-to-refresh still showing.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadBoxInfo()
        viewModel.loadInviteInfo()
        viewModel.loadLevelInfo()
        viewModel.loadSignInfo()
        mPtrRefresh.refreshComplete()
    }

    /**
     * Order in the list is: the sign-in model if present, then the title row, then the parsed
     * users.
     */
    fun loadItems() {
        val items = Items()
        mainSignInModel?.let { items.add(it) }
        items.add(
            MainTitleModel(
                R.drawable.img_traffic_user_logo,
                "每日省流量，争做TOP1"
            )
        )
        // The inline JSON has ten entries, each with avatar, name and coin. Each entry gets its
        // list position as index, from 0 to 9, before it is added.
        Gson().fromJson(
            """
{
    "list":[
        {
            "avatar":"http://avatar.example/user01/132",
            "name":"用户甲",
            "coin":546463
        },
        {
            "avatar":"http://avatar.example/user02/132",
            "name":"用户乙",
            "coin":503721
        },
        {
            "avatar":"http://avatar.example/user03/132",
            "name":"用户丙",
            "coin":468902
        },
        {
            "avatar":"http://avatar.example/user04/132",
            "name":"用户丁",
            "coin":459381
        },
        {
            "avatar":"http://avatar.example/user05/132",
            "name":"用户戊",
            "coin":420967
        },
        {
            "avatar":"http://avatar.example/user06/132",
            "name":"用户己",
            "coin":409829
        },
        {
            "avatar":"http://avatar.example/user07/132",
            "name":"用户庚",
            "coin":379281
        },
        {
            "avatar":"http://avatar.example/user08/132",
            "name":"用户辛",
            "coin":360921
        },
        {
            "avatar":"http://avatar.example/user09/132",
            "name":"用户壬",
            "coin":339820
        },
        {
            "avatar":"http://avatar.example/user10/132",
            "name":"用户癸",
            "coin":290932
        }
    ]
}
                """.trimIndent(),
            MainApplyUserListModel::class.java
        ).list.forEachIndexed { index, model ->
            model.index = index
            items.add(model)
        }
        // Replaces the adapter's whole item list with the one built here.
        adapter.updateItems(items)
    }
}
