/*
 * Routes clicks from several unrelated screens through one View.OnClickListener. Each public
 * constructor stores a fixed type code plus three arguments, and onClick switches on that code to
 * cast the arguments back and run the matching action. The casts in onClick hold only because the
 * private constructor is reached solely through the typed constructors, so a new case needs both a
 * constructor and a matching branch. The actions include forwarding a share choice, invoking a
 * cash-draw callback, confirming a captcha, and toggling a photo selection. For the photo
 * selection, the count lives in the adapter and is mirrored in the activity's selected list.
 */
package com.tormeren.duobao.ui

import android.view.View
import dalnevel.DalneVelCouponView
import app.toast.ToastUtils
import com.tormeren.duobao.model.mine.CashDrawItem
import com.tormeren.duobao.utils.captcha.CaptchaDialog
import com.dratetia.clshare.impl.view.ShareAdapter
import com.dratetia.support.photomaster.pickPhoto.adapter.CLPMMultiPhotoPickerAdapter
import com.dratetia.support.photomaster.pickPhoto.model.CLPMAlbumPhotoModel
import app.model.CashList
import share.ShareChannelHolder
import kotlin.jvm.internal.Ref

/**
 * The three untyped slots mean different things for each type code; for example, type 4 keeps the
 * adapter, the view holder and the photo, in that order.
 */
class ActionClickListener private constructor(
    private val type: Int,
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val thirdArg: Any?,
) : View.OnClickListener {

    // Type 1: cash draw item click
    constructor(
        onItemClick: (CashDrawItem, DalneVelCouponView) -> Unit,
        item: com.tormeren.duobao.model.mine.CashDrawItem,
        couponView: dalnevel.DalneVelCouponView,
    ) : this(1, onItemClick, item, couponView)

    // Type 0: Share Action
    constructor(
        index: Ref.IntRef,
        adapter: ShareActivity.ShareRecyclerAdapter,
        item: CashList?,
    ) : this(0, index, adapter, item)

    // Type 2: Captcha / Dialog
    constructor(
        dialog: com.tormeren.duobao.utils.captcha.CaptchaDialog,
        context: android.content.Context,
        listener: CaptchaDialog.CaptchaDialogListener?,
    ) : this(2, dialog, context, listener)

    // Type 3: Share Channel Click
    constructor(
        holder: ShareChannelHolder,
        adapter: ShareAdapter,
        viewHolder: ShareAdapter.ViewHolder,
    ) : this(3, holder, adapter, viewHolder)

    // Type 4: Photo Picker Selection
    constructor(
        adapter: CLPMMultiPhotoPickerAdapter,
        holder: CLPMMultiPhotoPickerAdapter.PhotoViewHolder,
        photo: CLPMAlbumPhotoModel,
    ) : this(4, adapter, holder, photo)

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                // Share item click, ignored for type 2
                val index = (firstArg as Ref.IntRef).element
                val adapter = secondArg as ShareActivity.ShareRecyclerAdapter
                val listener = adapter.listener
                val item = thirdArg as CashList?

                if (index != 2) {
                    listener?.notifyResult(index, item?.index)
                }
            }

            1 -> {
                // Cash draw item click
                val fn = firstArg as (CashDrawItem, DalneVelCouponView) -> Unit

                val item = secondArg as CashDrawItem
                val tagView = thirdArg as DalneVelCouponView
                fn.invoke(item, tagView)
            }

            2 -> {
                // CaptchaDialog Confirm Click
                val dialog = firstArg as CaptchaDialog
                val context = secondArg as android.content.Context
                val listener = thirdArg as CaptchaDialog.CaptchaDialogListener?

                if (android.text.TextUtils.isEmpty(dialog.inputField.text.toString().trim())) {
                    android.widget.Toast.makeText(
                        context,
                        "请输入验证码后确认",
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // The listener receives the same trimmed text with the dialog's pending URL
                    // and ticket, and runs before the dialog is dismissed. Dismiss is called only
                    // while the dialog is still showing.
                    listener?.onInput(
                        dialog.inputField.text.toString().trim(),
                        dialog.pendingUrl,
                        dialog.apiTicket
                    )

                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                }
            }

            3 -> {
                // Share channel click: only reads the item's type
                val holder = firstArg as ShareChannelHolder
                holder.type
            }

            else -> {
                // Photo picker selection toggle
                val adapter = firstArg as CLPMMultiPhotoPickerAdapter
                val holder = secondArg as CLPMMultiPhotoPickerAdapter.PhotoViewHolder
                val item = thirdArg as CLPMAlbumPhotoModel

                // The selector view's isSelected flag drives the toggle: a click on a selected
                // photo removes it, and a click on an unselected one adds it.
                val selectionCount = adapter.selectedCount
                val isSelected = holder.selector.isSelected
                val options = adapter.options

                if (!isSelected) {
                    // Adding selection
                    var max = options.maxSelectable
                    // A maxSelectable of 0 falls back to maxVideoSelectable, and if both are 0
                    // there is no limit. For example, with max 9 and 9 already selected, the toast
                    // shows and the method returns before any count or list changes.
                    if (max == 0) {
                        max = options.maxVideoSelectable
                    }
                    if (max != 0 && selectionCount >= max) {
                        ToastUtils.show(
                            adapter.activity,
                            "最多只能选择" + max + "张图片"
                        )
                        return
                    }
                    // The adapter's count changes first; both branches below then update the
                    // activity's list and the selected-strip adapter to match.
                    adapter.selectedCount = adapter.selectedCount + 1
                } else {
                    adapter.selectedCount = adapter.selectedCount - 1
                }

                val activity = adapter.activity
                if (!isSelected) {
                    activity.selectedPhotos.add(item)
                    val selectedAdapter = activity.selectedPhotoAdapter
                    selectedAdapter.photos.add(item)
                    selectedAdapter.notifyItemInserted(selectedAdapter.photos.size - 1)
                    // Scrolls the strip to its last item so the newly added photo is visible.
                    activity.selectedRecyclerView.smoothScrollToPosition(activity.selectedPhotoAdapter.itemCount - 1)
                } else {
                    activity.selectedPhotos.remove(item)
                    val selectedAdapter = activity.selectedPhotoAdapter
                    // The position is taken before the removal so that notifyItemRemoved gets the
                    // slot the photo occupied.
                    val indexToRemove = selectedAdapter.photos.indexOf(item)
                    selectedAdapter.photos.remove(item)
                    selectedAdapter.notifyItemRemoved(indexToRemove)
                }

                // The counter label shows the size of the activity's list, not the adapter's
                // selectedCount.
                activity.selectedCountView.text = "" + activity.selectedPhotos.size

                // The selector flag is flipped last, after the lists are in step, so the next
                // click on this photo takes the opposite branch.
                holder.selector.isSelected = !isSelected
            }
        }
    }
}
