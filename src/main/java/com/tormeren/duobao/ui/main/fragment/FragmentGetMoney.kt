/*
 * Shows a reward tab as a pull-to-refresh list of up to four cards (sign-in, gain resources,
 * header, invite info), backed by GainCoinsViewModel and BannerViewModel. onCreateView builds the
 * list once, registers one provider per model class, starts the first loads and subscribes each
 * LiveData with a FragmentGetMoneyObserver that carries its own integer tag. The model fields are
 * public vars read by refreshItems, so whatever assigns them must call refreshItems for the list
 * to change. The companion handlers take claim, sign-in and invite responses: each reloads level
 * info and closes the loading dialog, then on code 0 shows or submits the reward and refreshes
 * user info, and otherwise toasts the server message. A CoinFlyEvent of type 3 from EventBus
 * triggers the same kind of refresh after a box is claimed elsewhere.
 */
package com.tormeren.duobao.ui.main.fragment

import android.os.Bundle
import android.view.Gravity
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
import app.toast.ToastUtils
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.CallHelper
import com.tormeren.duobao.app.RewardDialogs
import com.tormeren.duobao.app.ServiceFactory
import com.tormeren.duobao.model.main.MainSignInModel
import com.tormeren.duobao.ui.base.SimpleMultiTypeAdapter
import com.tormeren.duobao.ui.main.BaseFragment
import com.tormeren.duobao.ui.main.MainActivity
import com.tormeren.duobao.ui.main.RewardDispatcher
import com.tormeren.duobao.ui.main.provider.MainGainResProvider
import com.tormeren.duobao.ui.main.provider.MainHeadProvider
import com.tormeren.duobao.ui.main.provider.MainInviteInfoProvider
import com.tormeren.duobao.ui.main.provider.MainSignInProvider
import com.tormeren.duobao.ui.main.widget.CoinNumberView
import com.tormeren.duobao.ui.main.widget.PersonImgView
import com.tormeren.duobao.utils.FeatureFlags
import com.tormeren.duobao.utils.LogoutCallback
import com.tormeren.duobao.utils.MineInfoLoader
import com.tormeren.duobao.utils.risk.RiskInfo
import com.tormeren.duobao.utils.InteractionHelper
import com.tormeren.duobao.viewmodel.BannerViewModel
import com.tormeren.duobao.viewmodel.GainCoinsViewModel
import com.tormeren.duobao.widget.dialog.LoadingDialog
import com.tormeren.duobao.widget.refresh.DratetiaPtrRefresh
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.libraries.clui.multitype.Items
import com.gewi.zcdzt.R
import event.CoinFlyEvent
import service.ServiceLocator
import app.model.ApiResponse
import app.model.DataResponse
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import kotlin.LazyThreadSafetyMode

class FragmentGetMoney : BaseFragment() {

    private lateinit var mainView: View
    lateinit var mPtrRefresh: DratetiaPtrRefresh
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SimpleMultiTypeAdapter
    private lateinit var titleBar: ClToolbar
    var signInModel: MainSignInModel? = null
    var levelUpInfo: LevelUpInfo? = null
    var mainGainResModel: MainGainResModel? = null
    var mainHeadModel: MainHeadModel? = null
    var inviteInfoModel: InviteInfoModel? = null
    var loadingDialog: LoadingDialog? = null
    private var signInProvider: MainSignInProvider? = null
    /**
     * LazyThreadSafetyMode.NONE skips locking, so both ViewModels must first be touched from one
     * thread, which is the main thread in these lifecycle callbacks; ViewModelProviders.of(this)
     * scopes them to this fragment.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(GainCoinsViewModel::class.java)
    }
    private val bannerViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(BannerViewModel::class.java)
    }
    /**
     * requireActivity throws if the fragment is detached, so the first use must happen while
     * attached, and lazy then keeps that first activity.
     */
    private val rewardHelper by lazy { RewardDispatcher(requireActivity()) }
    private val interactionHelper by lazy { InteractionHelper(this) }

    /**
     * A null dialog, or one that is no longer showing, is left alone; dismiss runs only while it
     * is visible.
     */
    fun dismissLoadingDialog() {
        val dialog = loadingDialog
        if (dialog?.isShowing == true) loadingDialog?.dismiss()
    }

    /**
     * The list is rebuilt from scratch in a fixed order, and a null model just drops its card, so
     * before any data arrives the list is empty. While the review flag is on, the gain-resources
     * card is left out even when loaded.
     */
    fun refreshItems() {
        val items = Items().apply {
            signInModel?.let { add(it) }
            if (!FeatureFlags.isReviewEnabled(context)) mainGainResModel?.let { add(it) }
            mainHeadModel?.let { add(it) }
            inviteInfoModel?.let { add(it) }
        }
        adapter.updateItems(items)
    }

    /**
     * Registered here and unregistered in onDestroy, so the subscription spans the whole fragment
     * instance rather than each view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated only on the first call; later calls return the same mainView, so
        // the adapter, providers, toolbar and LiveData observers are set up once per fragment
        // instance.
        if (!this::mainView.isInitialized) {
            mainView = LayoutInflater.from(context).inflate(R.layout.fragment_tab_money, container, false)
            recyclerView = mainView.findViewById(R.id.recycler_view)
            titleBar = mainView.findViewById(R.id.navigationBar)
            mPtrRefresh = mainView.findViewById(R.id.ptr_refresh)
            recyclerView.layoutManager = LinearLayoutManager(activity)
            adapter = SimpleMultiTypeAdapter()
            recyclerView.adapter = adapter
            // Kept in a field so onDestroy can cancel its animator.
            signInProvider = MainSignInProvider(this).also {
                adapter.register(MainSignInModel::class.java, it)
            }
            adapter.register(MainGainResModel::class.java, MainGainResProvider(this))
            adapter.register(MainHeadModel::class.java, MainHeadProvider())
            adapter.register(InviteInfoModel::class.java, MainInviteInfoProvider(this))
            mPtrRefresh.setPtrHandler(GetMoneyRefreshHandler(this))
            mPtrRefresh.disableWhenHorizontalMove(true)
            // The toolbar gets a title, coin counter and avatar only when hosted by MainActivity;
            // in any other host it is hidden.
            if (requireActivity() is MainActivity) {
                titleBar.setTitle("发现")
                titleBar.addCustomView(CoinNumberView(requireActivity()), Gravity.RIGHT)
                titleBar.addCustomView(PersonImgView(requireActivity(), this), Gravity.LEFT)
                com.dratetia.libraries.clui.toolbar.ClToolbar.setupWithActivity(activity, titleBar)
            } else {
                titleBar.visibility = View.GONE
            }
            // These first loads run before the observers below are attached, which is fine because
            // LiveData hands its latest value to an observer when it starts observing.
            viewModel.loadSignInfo()
            viewModel.loadBoxInfo()
            viewModel.loadInviteInfo()
            viewModel.loadLevelInfo()
            bannerViewModel.requestBanners("2")
            // Observers are bound to the fragment itself, matching the once-per-instance setup;
            // each tag from 0 to 10 is used exactly once, and the tag is the only thing that tells
            // the observers apart.
            viewModel.claimTrigger.observe(this, FragmentGetMoneyObserver(this, 0))
            viewModel.refreshTrigger.observe(this, FragmentGetMoneyObserver(this, 2))
            bannerViewModel.banners.observe(this, FragmentGetMoneyObserver(this, 3))
            viewModel.boxInfo.observe(this, FragmentGetMoneyObserver(this, 4))
            viewModel.levelUpInfo.observe(this, FragmentGetMoneyObserver(this, 5))
            viewModel.signInInfo.observe(this, FragmentGetMoneyObserver(this, 6))
            viewModel.inviteInfo.observe(this, FragmentGetMoneyObserver(this, 7))
            viewModel.boxClickResult.observe(this, FragmentGetMoneyObserver(this, 8))
            viewModel.signInResult.observe(this, FragmentGetMoneyObserver(this, 9))
            viewModel.inviteRewardResult.observe(this, FragmentGetMoneyObserver(this, 10))
            viewModel.levelUpRewardResult.observe(this, FragmentGetMoneyObserver(this, 1))
        }
        return mainView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        signInProvider?.animator?.cancel()
    }

    /**
     * Hiding and showing a fragment does not call onResume, so becoming visible again reloads the
     * four sections; banners are not reloaded here. refreshComplete ends any refresh still
     * running.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            viewModel.loadBoxInfo()
            viewModel.loadInviteInfo()
            viewModel.loadLevelInfo()
            viewModel.loadSignInfo()
            mPtrRefresh.refreshComplete()
        }
    }

    /**
     * The same reload runs on each resume. On first display it follows the loads in onCreateView,
     * so each section is requested twice; mPtrRefresh is already set because onCreateView runs
     * before onResume.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadBoxInfo()
        viewModel.loadInviteInfo()
        viewModel.loadLevelInfo()
        viewModel.loadSignInfo()
        mPtrRefresh.refreshComplete()
    }

    @Subscribe
    fun refreshBoxStatus(event: CoinFlyEvent) {
        // Only type 3 is handled, and every other event type is ignored.
        if (event.type == 3) {
            viewModel.loadLevelInfo()
            viewModel.loadBoxInfo()
            AnalyticsHelper.eventCount(activity, "db_page_click", "领取宝箱成功")
            MineInfoLoader.fetchMineInfo()
            // User info is fetched again with the id from RiskInfo.getSmdid(), and the call is
            // queued through CallHelper.
            CallHelper.enqueue(
                ServiceFactory.createService(ServiceLocator.get(MainApi::class.java).userInfo, ApiService::class.java)
                    .fetchUserInfo(RiskInfo.getSmdid())
            )
        }
    }

    companion object {
        /**
         * A response code equal to this is the only one the handlers below treat as success.
         */
        private const val DEFAULT_VALUE = 0

        /**
         * Repeats the first loads from onCreateView, banners included; the companion can reach the
         * private ViewModels because it is nested in the class.
         */
        fun refreshAll(fragment: FragmentGetMoney) {
            fragment.viewModel.loadSignInfo()
            fragment.viewModel.loadBoxInfo()
            fragment.viewModel.loadInviteInfo()
            fragment.viewModel.loadLevelInfo()
            fragment.bannerViewModel.requestBanners("2")
        }

        fun onBoxClaimResult(fragment: FragmentGetMoney, response: DataResponse<GainRewardModel>?) {
            // Level info is reloaded and the dialog closed whatever the outcome, while box info is
            // reloaded only on success.
            fragment.viewModel.loadLevelInfo()
            fragment.dismissLoadingDialog()
            if (response != null && response.code == DEFAULT_VALUE) {
                fragment.viewModel.loadBoxInfo()
                val r = response.data
                // The label ends with openType, so openType 2 gives "领取宝箱成功_2" and a null data or
                // openType gives "领取宝箱成功_null", since a string template prints null as "null".
                AnalyticsHelper.eventCount(
                    fragment.activity,
                    "db_page_click",
                    "领取宝箱成功_${r?.openType}"
                )
                RewardDialogs.showRewardBoxDialog(
                    fragment,
                    "领取成功",
                    r?.reward?.money,
                    r?.showType,
                    r?.openType
                )
                MineInfoLoader.fetchMineInfo()
                CallHelper.enqueue(
                    ServiceFactory.createService(ServiceLocator.get(MainApi::class.java).userInfo, ApiService::class.java)
                        .fetchUserInfo(RiskInfo.getSmdid())
                )
            } else {
                ToastUtils.show(fragment.requireActivity(), response?.msg)
            }
        }

        fun onLevelUpClaimResult(fragment: FragmentGetMoney, response: DataResponse<LevelUpInfo>?) {
            fragment.viewModel.loadLevelInfo()
            fragment.dismissLoadingDialog()
            if (response != null && response.code == DEFAULT_VALUE) {
                // The amount comes from the response, but both show-type arguments come from the
                // cached levelUpInfo as it stands at this moment, not from the reload started
                // above.
                RewardDialogs.showRewardBoxDialog(
                    fragment,
                    "领取成功",
                    response.data?.coinReward,
                    fragment.levelUpInfo?.prizeShowType,
                    fragment.levelUpInfo?.prizeShowType
                )
                MineInfoLoader.fetchMineInfo()
                CallHelper.enqueue(
                    ServiceFactory.createService(ServiceLocator.get(MainApi::class.java).userInfo, ApiService::class.java)
                        .fetchUserInfo(RiskInfo.getSmdid())
                )
            } else {
                ToastUtils.show(fragment.requireActivity(), response?.msg)
            }
        }

        fun onSignInResult(fragment: FragmentGetMoney, response: DataResponse<MainSignInModel>?) {
            fragment.viewModel.loadLevelInfo()
            fragment.dismissLoadingDialog()
            if (response != null && response.code == DEFAULT_VALUE) {
                // signedNum is read as a 1-based day count, and nothing is submitted unless both
                // signedNum and the data are present.
                val day = response.data?.signedNum
                var rewardName: String? = null
                if (day != null) {
                    // For example, signedNum 3 gives day.toInt() - 1 = 2 and picks typeList[2]; if
                    // signInModel or its typeList is null, rewardName stays null and is still
                    // passed on.
                    rewardName = fragment.signInModel?.typeList?.get(day.toInt() - 1)
                    val d = response.data
                    if (d != null) {
                        fragment.rewardHelper.submitReward(rewardName, rewardName, d.more, d.reward, d.more_status)
                    }
                }
                // Sign info is reloaded after the reward goes out, so the card picks up the new
                // signed state.
                fragment.viewModel.loadSignInfo()
                MineInfoLoader.fetchMineInfo()
                CallHelper.enqueue(
                    ServiceFactory.createService(ServiceLocator.get(MainApi::class.java).userInfo, ApiService::class.java)
                        .fetchUserInfo(RiskInfo.getSmdid())
                )
            } else {
                ToastUtils.show(fragment.requireActivity(), response?.msg)
            }
        }

        fun onInviteRewardResult(fragment: FragmentGetMoney, response: ApiResponse?) {
            fragment.viewModel.loadLevelInfo()
            fragment.dismissLoadingDialog()
            if (response != null && response.code == DEFAULT_VALUE) {
                fragment.viewModel.loadInviteInfo()
                MineInfoLoader.fetchMineInfo()
                // Unlike the other handlers, this user-info request is queued directly with a
                // LogoutCallback instead of through CallHelper.
                ServiceFactory.createService(ServiceLocator.get(MainApi::class.java).userInfo, ApiService::class.java)
                    .fetchUserInfo(RiskInfo.getSmdid())
                    .enqueue(LogoutCallback())
                // The invite dialog opens right after the refresh requests are started, without
                // waiting for them to finish.
                RewardDialogs.showInviteRewardDialog(fragment.requireActivity())
            } else {
                ToastUtils.show(fragment.requireActivity(), response?.msg)
            }
        }
    }
}
