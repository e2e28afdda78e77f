package clicklistener

import album.AlbumInfo
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import app.coin.InviteInfoModel
import app.coin.LevelUpInfo
import app.coin.PlayItemModel
import app.model.ListModel
import app.message.MessageModel
import com.baidu.mobad.feeds.NativeResponse
import com.dratetia.support.photomaster.pickPhoto.CLPMMultiPhotoPickerActivity
import com.dratetia.support.photomaster.pickPhoto.adapter.CLPMAlbumsAdapter
import com.dratetia.support.photomaster.pickPhoto.adapter.CLPMSelectedPhotoAdapter
import app.toast.ToastUtils
import com.tormeren.duobao.model.main.MainSignInModel
import com.tormeren.duobao.ui.CommonBrowserActivity
import com.tormeren.duobao.ui.list.provider.MessageProviderViewHolder
import com.tormeren.duobao.ui.login.LoginActivity
import com.tormeren.duobao.ui.main.InviteDetailActivity
import com.tormeren.duobao.ui.main.provider.MainInviteInfoProvider
import com.tormeren.duobao.ui.main.provider.MainInviteInfoProviderViewHolder
import com.tormeren.duobao.ui.main.provider.MainItemProvider
import com.tormeren.duobao.ui.main.provider.MainSignInProvider
import com.tormeren.duobao.ui.main.widget.MainActionView
import com.tormeren.duobao.ui.main.widget.WithdrawEveryDayView
import com.tormeren.duobao.ui.mine.WithdrawActivity
import com.tormeren.duobao.model.main.WithdrawEverydayModel
import com.tormeren.duobao.ui.task.TaskActivity
import com.tormeren.duobao.utils.LoginUtils
import com.tormeren.duobao.utils.captcha.CaptchaDialog
import com.tormeren.duobao.viewmodel.GainCoinsViewModel
import com.tormeren.duobao.widget.dialog.ContributeDetailDialog
import com.tormeren.duobao.widget.dialog.ContributeRecordDialog
import com.tormeren.duobao.widget.servicedialog.BaseRewardDialog

/**
 * The click listener of many small buttons; each constructor fixes the kind, which decides what a
 * tap does with the target and its data.
 */
class ClickDispatcher private constructor(
    private val kind: Int,
    private val target: Any?,
    private val data: Any?
) : View.OnClickListener {

    /** A Baidu feed ad's container: the ad handles (and reports) the click. */
    constructor(ad: NativeResponse, container: View) : this(0, ad, container)

    /** A message row opens the message's link. */
    constructor(holder: MessageProviderViewHolder, message: MessageModel) : this(1, holder, message)

    /** The configurable head action opens its link. */
    constructor(view: MainActionView, action: String) : this(2, view, action)

    /** "Claim" on the invite detail page claims the invite reward. */
    constructor(activity: InviteDetailActivity, info: InviteInfoModel?) : this(3, activity, info)

    /** The invite card's refresh icon reloads the invite info. */
    constructor(provider: MainInviteInfoProvider, holder: MainInviteInfoProviderViewHolder) : this(4, provider, holder)

    /** The invite card's "claim" claims the invite reward. */
    constructor(provider: MainInviteInfoProvider, info: InviteInfoModel) : this(5, provider, info)

    /** A lottery row's button joins: login first, then the join page. */
    constructor(provider: MainItemProvider, item: PlayItemModel) : this(6, provider, item)

    /** The sign-in button of the main sign-in card signs in. */
    constructor(model: MainSignInModel, provider: MainSignInProvider) : this(7, provider, model)

    /** The sign-in button of the task page signs in. */
    constructor(model: MainSignInModel, activity: TaskActivity) : this(8, activity, model)

    /** The level box while the level is not full: says so. */
    constructor(info: LevelUpInfo, provider: MainSignInProvider) : this(9, provider, info)

    /** The reward dialog's main button: closes it, then runs its click and after-confirm actions. */
    constructor(dialog: BaseRewardDialog, model: Any?) : this(10, dialog, model)

    /** The captcha dialog's skip button cancels the check and closes the dialog. */
    constructor(dialog: CaptchaDialog, listener: CaptchaDialog.CaptchaDialogListener) : this(11, dialog, listener)

    /** "Look" on a day of the contribution record opens that day's detail. */
    constructor(day: ListModel, adapter: ContributeRecordDialog.ContriblueRecordAdapter) : this(12, adapter, day)

    /** The contribution detail's next-page button, up to the last page. */
    constructor(dialog: ContributeDetailDialog, maxPage: Int?) : this(13, dialog, maxPage)

    /** The daily-withdraw card of the mobile-data page opens the coin withdraw page. */
    constructor(view: WithdrawEveryDayView, info: WithdrawEverydayModel) : this(14, view, info)

    /** A picked photo in the picker's strip: the tap unpicks it. */
    constructor(adapter: CLPMSelectedPhotoAdapter, holder: CLPMSelectedPhotoAdapter.SelectedPhotoViewHolder) : this(15, adapter, holder)

    /** An album on the album screen: the tap hands it to the picker. */
    constructor(adapter: CLPMAlbumsAdapter, album: AlbumInfo) : this(16, adapter, album)

    override fun onClick(v: View) {
        when (kind) {
            0 -> (target as NativeResponse).handleClick(data as View)
            1 -> {
                val link = (data as MessageModel).link
                if (!link.isNullOrBlank()) CommonBrowserActivity.openUrl(v.context, link)
            }
            2 -> CommonBrowserActivity.openUrl(v.context, data as String)
            3 -> {
                val activity = target as FragmentActivity
                gainCoins(activity).inviteRewardTrigger.value = (data as InviteInfoModel?)?.waitReceiveMoney
            }
            4 -> (target as MainInviteInfoProvider).viewModel.loadInviteInfo()
            5 -> (target as MainInviteInfoProvider).viewModel.apply {
                claimReward()
                inviteRewardTrigger.value = (data as InviteInfoModel).waitReceiveReward?.total
            }
            6 -> {
                val item = data as PlayItemModel
                if (!LoginUtils.isLoggedIn(v.context)) {
                    LoginActivity.start(v.context)
                } else {
                    (target as MainItemProvider).reportClick(v.context, item.base_id)
                    CommonBrowserActivity.openUrl(v.context, item.joinUrl)
                }
            }
            7 -> (target as MainSignInProvider).viewModel.apply {
                claimReward()
                clickSignIn()
            }
            8 -> (target as TaskActivity).viewModel.apply {
                claimReward()
                clickSignIn()
            }
            9 -> ToastUtils.show(v.context, "等级进度未满，暂时不能开启宝箱")
            10 -> {
                val dialog = target as BaseRewardDialog
                dialog.dismissAllowingStateLoss()
                dialog.click?.invoke()
                dialog.afterConfirm?.invoke()
            }
            11 -> {
                (data as CaptchaDialog.CaptchaDialogListener).cancel()
                (target as CaptchaDialog).dismiss()
            }
            12 -> ContributeDetailDialog().apply {
                arguments = Bundle().apply { putString("times", (data as ListModel).day) }
            }.show((target as ContributeRecordDialog.ContriblueRecordAdapter).activity.supportFragmentManager, "contribute_detail")
            14 -> WithdrawActivity.start(v.context, "type_coins")
            15 -> {
                val adapter = target as CLPMSelectedPhotoAdapter
                val position = (data as CLPMSelectedPhotoAdapter.SelectedPhotoViewHolder).adapterPosition
                if (position >= 0) (adapter.activity as CLPMMultiPhotoPickerActivity).unpick(adapter.photos[position])
            }
            16 -> (target as CLPMAlbumsAdapter).activity.pick(data as AlbumInfo)
            else -> {
                val dialog = target as ContributeDetailDialog
                val maxPage = data as Int?
                if (maxPage != null && dialog.page < maxPage) {
                    dialog.page++
                    dialog.loadData()
                }
            }
        }
    }

    private fun gainCoins(activity: FragmentActivity): GainCoinsViewModel =
        ViewModelProviders.of(activity).get(GainCoinsViewModel::class.java)
}
