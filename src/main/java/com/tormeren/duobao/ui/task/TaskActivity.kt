/*
 * Shows the task list and the sign-in box in a window that spans the full screen width. Each
 * resume reloads tasks through TaskViewModel and sign-in info through GainCoinsViewModel. Their
 * LiveData feeds SignInChangeObserver and two TaskObserver instances: mode 0 for the task list and
 * mode 1 for the sign-in result. The items list is shared with TaskObserver, which clears and
 * refills it. EventBus registration lasts from onCreate to onDestroy, and a CoinFlyEvent of type 1
 * reloads the tasks.
 */
package com.tormeren.duobao.ui.task

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import event.CoinFlyEvent
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.BaseActivity
import com.tormeren.duobao.ui.base.SimpleMultiTypeAdapter
import com.tormeren.duobao.ui.main.RewardDispatcher
import com.tormeren.duobao.ui.main.provider.SignInChangeObserver
import com.tormeren.duobao.ui.main.widget.TreasureBoxView
import com.tormeren.duobao.viewmodel.GainCoinsViewModel
import com.tormeren.duobao.viewmodel.TaskViewModel
import com.dratetia.libraries.clui.multitype.Items
import com.gewi.zcdzt.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import task.model.TaskInfoModel
import ui.task.TaskItemAdapter

class TaskActivity : BaseActivity() {

    lateinit var recyclerView: RecyclerView
    /**
     * Owned here but filled by TaskObserver mode 0, which replaces its contents and then hands it
     * to the adapter.
     */
    val items: Items = Items()
    lateinit var adapter: SimpleMultiTypeAdapter
    /**
     * Built on first use, which is a successful sign-in that carries a reward in TaskObserver.
     */
    val rewardHelper: RewardDispatcher by lazy {
        RewardDispatcher(this)
    }
    /**
     * ViewModelProviders scopes the GainCoinsViewModel to this activity, so the same instance
     * survives configuration changes.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(GainCoinsViewModel::class.java)
    }
    val taskViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(TaskViewModel::class.java)
    }

    override fun init() {
        // Both close targets finish the activity, and the mode argument does not change that.
        findViewById<View>(R.id.temp_view).setOnClickListener(FinishClickListener(this, 0))
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(FinishClickListener(this, 1))

        val boxView = findViewById<TreasureBoxView>(R.id.box_view)
        val signInButton = findViewById<TextView>(R.id.sign_in_button)
        findViewById<FrameLayout>(R.id.fl_box)
        viewModel.signInInfo.observe(this, SignInChangeObserver(signInButton, boxView, this))
        // Mode 1 must be paired with signInResult because it casts its data to a sign-in response.
        viewModel.signInResult.observe(this, TaskObserver(this, 1))

        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = SimpleMultiTypeAdapter()
        recyclerView.adapter = adapter
        // Task entries delivered by TaskObserver are bound through TaskItemAdapter.
        adapter.register(TaskInfoModel::class.java, TaskItemAdapter())

        // Registered after the adapter is assigned, because TaskObserver mode 0 reads
        // activity.adapter.
        taskViewModel.taskData.observe(this, TaskObserver(this, 0))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_task
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
        // Paired with the unregister in onDestroy so the bus keeps no reference after the activity
        // is gone.
        EventBus.getDefault().register(this)
        val metrics = this.resources.displayMetrics
        // Widens the window to the display's pixel width and centers it.
        window?.run {
            attributes = attributes.apply {
                width = metrics.widthPixels
                gravity = Gravity.CENTER
            }
        }
        AnalyticsHelper.onEvent(this, "Home_RW_Page_Show", "任务页的展示")
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.onEvent(this, "db_page_click", "任务窗口的展示")
        // Runs on every resume, so returning to the screen reloads tasks and sign-in state.
        taskViewModel.loadTasks()
        viewModel.loadSignInfo()
    }

    @Subscribe
    fun updateData(event: CoinFlyEvent) {
        if (event.type == 1) {
            taskViewModel.loadTasks()
        }
    }
}
