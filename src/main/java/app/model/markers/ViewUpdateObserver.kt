package app.model.markers

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.coin.CoinsDetailData
import app.coin.MainBoxModel
import app.coin.MainGainResModel
import app.coin.MainListDataModel
import app.coin.MineListDataModel
import app.message.MessageListInfo
import app.model.ApiResponse
import app.model.DataResponse
import app.model.MobileTrafficModel
import app.model.NormalListInfo
import com.dratetia.libraries.clui.multitype.Items
import com.tormeren.duobao.ui.main.InviteDetailActivity
import com.tormeren.duobao.ui.main.review.ViewFragmentMobileData
import com.tormeren.duobao.ui.main.widget.MainBoxListener
import com.tormeren.duobao.ui.main.widget.MainBoxView
import com.tormeren.duobao.ui.main.widget.MainBoxView.Companion.onBoxClick
import com.tormeren.duobao.viewmodel.CoinsDetailViewModel
import com.tormeren.duobao.viewmodel.ListActivitiesViewModel
import com.tormeren.duobao.viewmodel.MessageViewModel
import com.tormeren.duobao.viewmodel.MineActivitiesViewModel
import com.tormeren.duobao.viewmodel.WithDrawResultViewModel
import com.tormeren.duobao.widget.servicedialog.SignInTipDialog
import kotlin.jvm.internal.Ref

/**
 * One observer shared by the list view models and a few views: the constructor fixes the owner,
 * and onChanged hands the value to it. List pages keep the next page's pos in pendingKey and the
 * "more" flag in pendingValue, and get the rows in itemsResult.
 */
class ViewUpdateObserver : Observer<Any?> {

    val kind: Int
    val owner: Any

    constructor(viewModel: CoinsDetailViewModel) { kind = 0; owner = viewModel }

    constructor(viewModel: ListActivitiesViewModel) { kind = 1; owner = viewModel }

    constructor(viewModel: MessageViewModel) { kind = 2; owner = viewModel }

    constructor(viewModel: MineActivitiesViewModel) { kind = 3; owner = viewModel }

    constructor(viewModel: WithDrawResultViewModel) { kind = 4; owner = viewModel }

    constructor(view: MainBoxView) { kind = 5; owner = view }

    constructor(activity: InviteDetailActivity) { kind = 6; owner = activity }

    constructor(fragment: ViewFragmentMobileData) { kind = 7; owner = fragment }

    constructor(dialog: SignInTipDialog) { kind = 8; owner = dialog }

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val data = value as CoinsDetailData?
                val viewModel = owner as CoinsDetailViewModel
                viewModel.pendingKey = data?.pos
                viewModel.pendingValue = data?.more
                viewModel.itemsResult.value = Items().apply { data?.list?.let { addAll(it) } }
            }
            1 -> {
                val data = value as MainListDataModel?
                val viewModel = owner as ListActivitiesViewModel
                viewModel.pendingKey = data?.pos
                viewModel.pendingValue = data?.more
                viewModel.itemsResult.value = Items().apply { data?.list?.let { addAll(it) } }
            }
            2 -> {
                val data = value as MessageListInfo?
                val viewModel = owner as MessageViewModel
                // The message list pages by a pair of positions, sent back as JSON.
                viewModel.pendingKey = data?.pos?.let { viewModel.gson.toJson(it) }
                viewModel.pendingValue = data?.more
                viewModel.itemsResult.value = Items().apply { data?.list?.let { addAll(it) } }
            }
            3 -> {
                val data = value as MineListDataModel?
                val viewModel = owner as MineActivitiesViewModel
                viewModel.pendingKey = data?.pos
                viewModel.pendingValue = data?.more
                viewModel.loaded = true
                viewModel.itemsResult.value = Items().apply {
                    data?.noAwardLists?.let { addAll(it) }
                    data?.awardLists?.let { addAll(it) }
                }
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val data = value as NormalListInfo<Any>?
                val viewModel = owner as WithDrawResultViewModel
                viewModel.pendingKey = data?.pos
                viewModel.pendingValue = data?.more
                viewModel.itemsResult.value = Items().apply { data?.list?.let { addAll(it) } }
            }
            5 -> {
                // The box shows only while the server offers one; the first box is the one shown.
                @Suppress("UNCHECKED_CAST")
                val box = (value as DataResponse<MainGainResModel>?)?.data?.list?.firstOrNull()
                val view = owner as MainBoxView
                if (box == null) {
                    view.visibility = View.GONE
                    return
                }
                view.visibility = View.VISIBLE
                view.operateText.text = box.name
                // countdown is the seconds left; the view counts down to an epoch-second target.
                box.countdown?.toLongOrNull()?.let { view.countDownView.setTime(System.currentTimeMillis() / 1000 + it) }
                val holder = Ref.ObjectRef<MainBoxModel>()
                holder.element = box
                // As the 发现 tab's boxes: the box opens once its cooldown is over; at its end it loads again.
                view.countDownView.setOnTimeListener(MainBoxListener(view))
                view.setOnClickListener(if (box.countdown.isNullOrBlank() || box.countdown == "0") View.OnClickListener { view.onBoxClick(holder, it) } else null)
            }
            6 -> {
                val response = value as ApiResponse? ?: return
                val activity = owner as InviteDetailActivity
                response.msg?.let { Toast.makeText(activity, it, Toast.LENGTH_SHORT).show() }
                if (response.code == 0) {
                    activity.loadSummary()
                }
            }
            7 -> {
                val fragment = owner as ViewFragmentMobileData
                fragment.mobileData = value as MobileTrafficModel?
                fragment.loadItems()
            }
            else -> {
                val response = value as ApiResponse? ?: return
                val dialog = owner as SignInTipDialog
                val context = dialog.context ?: return
                response.msg?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
            }
        }
    }
}
