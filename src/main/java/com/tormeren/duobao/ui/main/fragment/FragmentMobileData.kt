/*
 * Drives the home data screen, a fragment whose list shows a header wrapping the user's traffic
 * data, a MainGtcModel row, a title row and the task list. The first onCreateView inflates and
 * wires everything once. That call registers LiveData observers that FragmentMobileDataObserver
 * handles, binds and starts StepService so step updates rebuild the list, and starts a looping
 * three-minute countdown and a shared one-minute refresh timer. Show, hide, pause and resume
 * reload data and save or restore the head provider's progress. EventBus events trigger sign-info
 * and task reloads, and onDestroy releases what onCreate and onCreateView set up.
 */
package com.tormeren.duobao.ui.main.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.CountDownTimer
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiService
import app.api.MainApi
import app.model.DataResponse
import app.model.MobileTrafficModel
import service.ServiceLocator
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.AppPrefs
import com.tormeren.duobao.app.CountDownTimerHolder
import com.tormeren.duobao.app.CountDownTimerTask
import com.tormeren.duobao.app.CallHelper
import com.tormeren.duobao.app.ServiceFactory
import com.tormeren.duobao.model.main.MainSignInModel
import com.tormeren.duobao.redbag.SuperLikeLayout
import com.tormeren.duobao.ui.base.SimpleMultiTypeAdapter
import com.tormeren.duobao.ui.main.BaseFragment
import com.tormeren.duobao.ui.main.RewardDispatcher
import com.tormeren.duobao.ui.main.provider.MainGtcModel
import com.tormeren.duobao.ui.main.provider.MainGtcProvider
import com.tormeren.duobao.ui.main.provider.MainMobileHeadProvider
import com.tormeren.duobao.ui.main.provider.MainTaskModel
import com.tormeren.duobao.ui.main.provider.MainTaskProvider
import com.tormeren.duobao.ui.main.provider.MainTitleModel
import com.tormeren.duobao.ui.main.provider.MainTitleProvider
import com.tormeren.duobao.ui.main.provider.TaskWrapper
import com.tormeren.duobao.ui.main.viewmodel.MobileDataViewModel
import com.tormeren.duobao.ui.main.widget.MainActionView
import com.tormeren.duobao.ui.main.widget.MainCashWithdrawTipsView
import com.tormeren.duobao.ui.main.widget.MainPersonInfoView
import com.tormeren.duobao.ui.main.widget.WithdrawEveryDayView
import com.tormeren.duobao.utils.CoinsAccumulationManager
import com.tormeren.duobao.utils.MineInfoLoader
import com.tormeren.duobao.utils.Utils
import com.tormeren.duobao.utils.risk.RiskInfo
import com.tormeren.duobao.viewmodel.GainCoinsViewModel
import com.tormeren.duobao.viewmodel.TaskViewModel
import com.tormeren.duobao.walk.StepService
import com.tormeren.duobao.widget.refresh.DratetiaPtrRefresh
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.libraries.clui.multitype.Items
import com.dratetia.support.clutils.utils.DimensionUtils
import com.dratetia.support.clutils.utils.DateTimeUtils
import com.gewi.zcdzt.R
import event.CoinFlyEvent
import event.ShowSignEvent
import task.model.TaskInfoModel
import ui.task.TaskItemAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class FragmentMobileData : BaseFragment(), WithdrawEveryDayView.Callback {

    companion object {
        /**
         * Shows the sign-in reward and reports the risk info on success, else toasts the message.
         */
        @JvmStatic
        fun handleSignInResult(fragment: FragmentMobileData, result: DataResponse<MainSignInModel>?) {
            // A null result or any non-zero code goes to the else branch, which passes
            // result?.msg; that value is null when result itself is null.
            if (result != null && result.code == 0) {
                // A reward is submitted only when signedNum is set. The mine-info reload and the
                // user-info request below run on every success, with or without a reward.
                if (result.data!!.signedNum != null) {
                    val data = result.data
                    if (data != null) {
                        // The first two arguments are null; only more, reward and more_status come
                        // from the sign-in data.
                        fragment.rewardHelper.submitReward(null, null, data.more, data.reward, data.more_status)
                    }
                }
                fragment.requireContext()
                MineInfoLoader.fetchMineInfo()
                // The enqueued user-info request takes RiskInfo.getSmdid() as its argument, and
                // its response is not read here.
                CallHelper.enqueue(
                    ServiceFactory.createService(ServiceLocator.get(MainApi::class.java).userInfo, ApiService::class.java)
                        .fetchUserInfo(RiskInfo.getSmdid())
                )
            } else {
                app.toast.ToastUtils.show(fragment.requireContext(), result?.msg)
            }
        }
    }

    /**
     * Built on first access, which requires the fragment to be attached because requireActivity
     * throws otherwise. The float-icon click actions and handleSignInResult also use it.
     */
    internal val rewardHelper: RewardDispatcher by lazy {
        RewardDispatcher(requireActivity())
    }

    lateinit var mainActionView: MainActionView
    var mainView: View? = null
    lateinit var adapter: SimpleMultiTypeAdapter
    lateinit var recyclerView: RecyclerView
    lateinit var superLike: SuperLikeLayout
    lateinit var ptrRefresh: DratetiaPtrRefresh
    /**
     * Read by refreshItems: when it is null, the header row still appears as a TaskWrapper around
     * null.
     */
    var user: MobileTrafficModel? = null
    var pending = false
    private lateinit var titleBar: ClToolbar
    private lateinit var rlXfLeft: RelativeLayout
    private lateinit var tvCountTime: TextView
    private lateinit var ivXfRedBag: ImageView
    lateinit var noNetworkLayout: LinearLayout
    var temp = 0
    /**
     * Rendered after the title row by refreshItems, where each entry is turned into a new
     * TaskInfoModel with the same field values.
     */
    var tasks = ArrayList<TaskInfoModel>()
    /**
     * True while the fragment is shown. onPause and onResume save or restore header progress only
     * when it is true, so a hidden fragment does not overwrite the progress saved in
     * onHiddenChanged.
     */
    var fragmentData: Boolean = true
    private lateinit var mainMobileHeadProvider: MainMobileHeadProvider
    private lateinit var mainGtcProvider: MainGtcProvider
    /**
     * Holds the result of bindService. It is null when there was no context, and onDestroy unbinds
     * only when it is true.
     */
    var bindStepServer: Boolean? = false
    var countDownTimer: CountDownTimer? = null
    /**
     * FloatIconClickAction12 resets this to 0 after it handles its icon.
     */
    var countPlay = 0

    private val taskViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this@FragmentMobileData).get(TaskViewModel::class.java)
    }

    /**
     * Fragment-scoped. It is refreshed on first view creation, on resume and show, on a
     * CoinFlyEvent of type 1, and by the shared one-minute timer.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(MobileDataViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The registration spans the fragment's whole life, not the view's, and onDestroy
        // unregisters it. A sticky ShowSignEvent posted earlier is delivered as soon as
        // registration happens.
        EventBus.getDefault().register(this)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated and wired only once per fragment instance. Later calls return the
        // cached view without re-running setup, observers or timers; the observers are bound to
        // the fragment, not to a view, so they outlive a destroyed view.
        if (mainView === null) {
            mainView = LayoutInflater.from(context).inflate(R.layout.fragment_mobile_data, container, false)
            recyclerView = mainView!!.findViewById(R.id.recycler_view)
            rlXfLeft = mainView!!.findViewById(R.id.rl_xf_left)
            tvCountTime = mainView!!.findViewById(R.id.tv_count_time)
            ivXfRedBag = mainView!!.findViewById(R.id.iv_xf_red_bag)
            titleBar = mainView!!.findViewById(R.id.navigationBar)
            ptrRefresh = mainView!!.findViewById(R.id.ptr_refresh)
            layoutWithdrawTips = mainView!!.findViewById(R.id.layout_withdraw_tips)
            superLike= mainView!!.findViewById(R.id.superlike)
            // The tips container is looked up first, so this view can be added into it.
            layoutWithdrawTips.addView(MainCashWithdrawTipsView(requireActivity(), this))
            recyclerView.layoutManager = LinearLayoutManager(activity)
            adapter = SimpleMultiTypeAdapter()
            // Kept in fields because the lifecycle methods and onDestroy call into the head
            // provider later.
            mainMobileHeadProvider = MainMobileHeadProvider(this)
            mainGtcProvider = MainGtcProvider(this)
            // Each item class maps to one provider. refreshItems emits exactly these types, in
            // this order: header, MainGtcModel, title, then tasks.
            adapter.register(TaskWrapper::class.java, mainMobileHeadProvider)
            adapter.register(MainTaskModel::class.java, MainTaskProvider())
            adapter.register(MainTitleModel::class.java, MainTitleProvider())
            adapter.register(MainGtcModel::class.java, mainGtcProvider)
            adapter.register(TaskInfoModel::class.java, TaskItemAdapter())
            // Days since the app was first installed, counting the install day as day 1
            val days = context?.let {
                // The integer division floors elapsed days: 36 hours after install gives 36 / 24 =
                // 1, plus 1, so day 2.
                val installTimeMillis = it.packageManager.getPackageInfo(it.packageName, 0).firstInstallTime
                (System.currentTimeMillis() - installTimeMillis) / TimeUnit.DAYS.toMillis(1) + 1
            }
            // The label ends in "%" and the day number, for example "%2", or "%null" when context
            // was null.
            AnalyticsHelper.onEvent(context, "Home_Show","首页的展示_%$days")
            recyclerView.adapter = adapter

            ptrRefresh.setPtrHandler(FragmentMobileDataRefreshHandler(this))
            // Renders the list once before any data arrives, so the header shows with a null user
            // and no tasks. This needs the adapter assigned above.
            refreshItems()
            noNetworkLayout = mainView!!.findViewById(R.id.ll_no_network)
            val tvRefreshHeader = mainView!!.findViewById<TextView>(R.id.tv_refresh_header)
            tvRefreshHeader.setOnClickListener(MobileDataClickListener(this,0))
            // On the first view creation on a new day, the three home click counters are reset to
            // 1 and the day stamp is moved to now; recreating the view on the same day leaves them
            // alone.
            if (!DateTimeUtils.isSameDay(AppPrefs.getOneDayTime(context))) {
                AppPrefs.setHomeBonusClickCount(context,1)
                AppPrefs.setHomeTzClickCount(context,1)
                AppPrefs.setHomeBoxClickCount(context,1)
                AppPrefs.setOneDayTime(context, System.currentTimeMillis())
            }
            val intentService = Intent(context, StepService::class.java)
            // Binding lets conn hook the step callback, while startService keeps the service
            // running independently of this binding. BIND_AUTO_CREATE creates the service if it is
            // not running.
            bindStepServer = context?.bindService(intentService, conn, Context.BIND_AUTO_CREATE)
            context?.startService(intentService)
            // The countdown is set up only if the left float layout is visible at inflation. It
            // runs for 180000 ms with one tick per second.
            if (rlXfLeft.visibility == View.VISIBLE) {
                countDownTimer = object : CountDownTimer(180000 ,1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Truncates to whole seconds: 125400 ms left gives 125000, which is
                        // formatted as 02:05. Using UTC keeps the device's zone offset out of the
                        // mm:ss display.
                        val diff: Long = (millisUntilFinished / 1000) * 1000
                        val sdf = SimpleDateFormat("mm:ss")
                        sdf.timeZone = TimeZone.getTimeZone("UTC")
                        tvCountTime.text = sdf.format(Date(diff))
                    }

                    override fun onFinish() {
                        // Restarting from onFinish makes the countdown loop every three minutes
                        // until onDestroy cancels it.
                        countDownTimer?.start()
                    }
                }
                countDownTimer?.start()
            }
            rlXfLeft.setOnClickListener(MobileDataClickListener(this,1))

            ivXfRedBag.setOnClickListener(MobileDataClickListener(this,2))

            // The holder is shared, so only the first fragment instance creates the one-minute
            // timer. Its lambda keeps calling the viewModel of that instance.
            if (CountDownTimerHolder.timer == null) {
                CountDownTimerHolder.timer = CountDownTimerTask({viewModel.refresh()}, 60 * 1000L)
                CountDownTimerHolder.timer?.start()
            }

            val logoCenter = mainView!!.findViewById<View>(R.id.logo_center)
            // The logo starts invisible, and the scroll listener fades it in as the header leaves
            // the screen.
            logoCenter.alpha = 0f

            mainActionView = MainActionView(requireActivity())
            mainActionView.alpha = 1f
            titleBar.addCustomView(mainActionView, Gravity.RIGHT)


            val personInfoView: MainPersonInfoView = MainPersonInfoView(requireActivity(), this)
            personInfoView.alpha = 1f
            titleBar.addCustomView(personInfoView, Gravity.LEFT)



            recyclerView.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // The fade is computed from the header's offset only while the first item, the
                    // header, is the first visible one; any later position means it has been
                    // scrolled past.
                    var position = layoutManager.findFirstVisibleItemPosition()
                    if (position == 0) {
                        var firstView = layoutManager.getChildAt(position)
                        if (firstView != null) {
                            var viewHeight = 100f;
                            // Sets the fade distance to 100 dp, converted to pixels.
                            viewHeight = DimensionUtils.dpToPxFloat(viewHeight);
                            // ratio = |top| / distance, capped at 1. With a distance of 300 px and
                            // top at -150, the logo alpha is 0.5 and both title views are at 0.5.
                            logoCenter.alpha = if (abs(firstView.top) / viewHeight > 1) 1f  else abs(firstView.top) / viewHeight
                            mainActionView.alpha = if (abs(firstView.top) / viewHeight > 1) 0f  else 1 - abs(firstView.top) / viewHeight
                            personInfoView.alpha = if (abs(firstView.top) / viewHeight > 1) 0f  else 1 - abs(firstView.top) / viewHeight

                            // The title views accept clicks only while the ratio is at most 0.5,
                            // that is, while they are at least half opaque.
                            mainActionView.setClick(abs(firstView.top) / viewHeight <= 0.5)
                            personInfoView.setClickable(abs(firstView.top) / viewHeight <= 0.5)

                        }
                    } else {
                        // With the header scrolled off, the logo is fully shown and both title
                        // views are hidden and not clickable.
                        logoCenter.alpha = 1f
                        mainActionView.alpha = 0f
                        personInfoView.alpha = 0f
                        mainActionView.setClick(false)
                        personInfoView.setClickable(false)
                    }

                }

            })

            com.dratetia.libraries.clui.toolbar.ClToolbar.setupWithActivity(activity, titleBar)
            Utils.INSTANCE.adjustToolbarForStatusBar(requireActivity(), mainView!!.findViewById<View>(R.id.extra_navigationBar), ConstraintLayout.LayoutParams(0, 0))


            // Each observer is bound to the fragment's lifecycle and gets its own code: 0 sign-in
            // info, 1 sign-in result, 2 tasks, 3 mobile data.
            gainCoinsViewModel.signInInfo.observe(this, FragmentMobileDataObserver(this, 0))
            gainCoinsViewModel.signInResult.observe(this, FragmentMobileDataObserver(this, 1))
            // Sign info loads now only if the new-user guide flag is stored as false. Because the
            // default is true, a missing flag skips the load; a ShowSignEvent can load it later.
            if(!context!!.getSharedPreferences("duobao_common_status", Context.MODE_PRIVATE).getBoolean("new_user_guide_show",true)){
                gainCoinsViewModel.loadSignInfo()
            }
            taskViewModel.taskData.observe(this, FragmentMobileDataObserver(this, 2))

            taskViewModel.loadTasks()
            viewModel.mobileData.observe(this, FragmentMobileDataObserver(this, 3))
            ptrRefresh.whiteHeader = true
            ptrRefresh.setHeaderImg(R.drawable.chelunbar_pulllistview_loading_white)
            // The first data refresh runs after its observer is attached above.
            viewModel.refresh()
        }
        return mainView
    }



    var conn: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val s = (service as StepService.StepBinder).service
            // Every step update from the bound service rebuilds the whole list.
            s.stepCallback = { refreshItems() }
        }
        override fun onServiceDisconnected(name: ComponentName) {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinding a connection that was never bound throws, so the bindService result is checked
        // first.
        if (bindStepServer == true) {
            context?.unbindService(conn)
        }
        countDownTimer?.let {
            countDownTimer?.cancel()
        }
        handler.removeCallbacksAndMessages(null)
        // viewHolder is null if the header was never bound. Releasing the box loaders and clearing
        // the provider's handler stops queued work after destroy.
        mainMobileHeadProvider.viewHolder?.boxLoadA?.release()
        mainMobileHeadProvider.viewHolder?.boxLoadB?.release()
        mainMobileHeadProvider.viewHolder?.boxLoadC?.release()
        mainMobileHeadProvider.mainHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Hide and show through a fragment transaction do not call onPause or onResume. Showing
     * reloads data and tasks and restores header progress; hiding saves progress and clears
     * fragmentData.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            fragmentData = true
            // Ends any pull-to-refresh still showing before the new refresh starts.
            ptrRefresh.refreshComplete()
            viewModel.refresh()
            CoinsAccumulationManager.fetchBonus()
            mainMobileHeadProvider.initProgress()
            mainMobileHeadProvider.stopAnimations()
            taskViewModel.loadTasks()
        } else {
            fragmentData = false
            mainMobileHeadProvider.saveProgress()
        }

    }

    override fun onPause() {
        super.onPause()
        // Progress is saved here only while shown, because a hidden fragment already saved it in
        // onHiddenChanged.
        var fragmentData1 = fragmentData
        if (fragmentData1) {
            mainMobileHeadProvider.saveProgress()
        }
    }

    /**
     * Runs the same reloads as showing. Here animations are stopped before initProgress, and
     * progress is restored only when the fragment is not hidden.
     */
    override fun onResume() {
        super.onResume()
        ptrRefresh.refreshComplete()
        viewModel.refresh()
        CoinsAccumulationManager.fetchBonus()
        mainMobileHeadProvider.stopAnimations()
        var fragmentData1 = fragmentData
        if (fragmentData1) {
            mainMobileHeadProvider.initProgress()
        }
         taskViewModel.loadTasks()
    }

    /**
     * Builds a fresh item list from user and tasks and hands the whole list to the adapter. It
     * runs on first view setup and on each step callback.
     */
    fun refreshItems() {
        val obtain = Items()
        var user = user
        // obtain.add returns a non-null Boolean when user is set. So exactly one header goes in,
        // either wrapping user or, when user is null, wrapping null.
        if ((if (user == null) null else obtain.add(TaskWrapper(user))) == null) {
            obtain.add(TaskWrapper(null))
        }
        obtain.add(MainGtcModel())
        obtain.add(MainTitleModel(R.drawable.img_traffic_logo,"ss"))
        if (tasks.size > 0) {
                for (e in tasks) {
                    obtain.add(TaskInfoModel(e.id, e.uid, e.task_id,
                        e.reward_type, e.reward_num, e.reward_multiple, e.status, e.ext, e.create_time, e.update_time, e.current_progress, e.target, e.actual_num, e.title, e.sub_title,
                        e.link, e.sort, e.icon,e.task_type,e.progress))
                }
        }
        adapter.updateItems(obtain)
    }

    /**
     * Runs on the main thread. Because it is sticky, an event posted before registration still
     * loads sign info once the fragment registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun showSign(event: ShowSignEvent) {
        gainCoinsViewModel.loadSignInfo()
    }

    /**
     * Uses the default thread mode, so it runs on the posting thread. Every CoinFlyEvent reloads
     * tasks, and only type 1 also calls refreshData.
     */
    @Subscribe
    fun updateData(phase: CoinFlyEvent) {
        taskViewModel?.loadTasks()
        if (phase.type != 1) {
            return
        }
        refreshData()
    }


    /**
     * Refreshes mobile data, stops head animations and fetches the bonus; unlike onResume, it does
     * not touch header progress or tasks.
     */
    fun refreshData() {
        viewModel?.refresh()
        mainMobileHeadProvider?.stopAnimations()
        CoinsAccumulationManager.fetchBonus()
    }

    /**
     * Assigned in onCreateView, where it receives the withdraw tips view.
     */
    lateinit var layoutWithdrawTips: LinearLayout

    /**
     * Fragment-scoped. It is created on first use, either by the observers in onCreateView or by
     * showSign.
     */
    val gainCoinsViewModel: GainCoinsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val gainViewModel = ViewModelProviders.of(this).get(GainCoinsViewModel::class.java)
        gainViewModel
    }



}
