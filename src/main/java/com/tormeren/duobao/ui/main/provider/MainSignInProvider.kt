/*
 * Provides a sign-in card whose single view is inflated once, when the provider is built. The
 * card's content comes from two LiveData streams of a fragment-scoped GainCoinsViewModel, observed
 * in init. SignInChangeObserver updates the button and treasure box, SignInProgressObserver
 * updates the level, experience and box views, and bind only checks types.
 */
package com.tormeren.duobao.ui.main.provider

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.multitype.ItemViewBinder
import com.tormeren.duobao.model.main.MainSignInModel
import com.tormeren.duobao.ui.main.widget.TreasureBoxView
import com.tormeren.duobao.viewmodel.GainCoinsViewModel
import com.tormeren.duobao.widget.LevelUpProgressBar
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R
import kotlin.LazyThreadSafetyMode

class MainSignInProvider(
    val fragment: Fragment
) : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    /**
     * Inflated with no parent, so the root's XML layout params are dropped until init sets them;
     * requireActivity throws if the fragment is not attached.
     */
    val itemView: View = LayoutInflater.from(fragment.requireActivity())
        .inflate(R.layout.item_sign_in, null)

    /**
     * NONE skips locking, which holds only while access stays on one thread.
     */
    val viewModel: GainCoinsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(fragment).get(GainCoinsViewModel::class.java)
    }

    var animator: ObjectAnimator? = null

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        val vh = holder as MainSignInProviderViewHolder
        val model = item as MainSignInModel
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        // Every holder wraps the same view created at construction.
        return MainSignInProviderViewHolder(itemView)
    }

    /**
     * Kotlin runs initializers in source order, so this block must stay below itemView or it would
     * read the view before it exists.
     */
    init {
        // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
        itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)

        val boxView: TreasureBoxView = itemView.findViewById(R.id.box_view)
        val signInButton: TextView = itemView.findViewById(R.id.sign_in_button)
        val levelView = itemView.findViewById<TextView>(R.id.level_count)
        val tvExp = itemView.findViewById<TextView>(R.id.tv_exp)
        val flBox = itemView.findViewById<FrameLayout>(R.id.fl_box)
        val progress = itemView.findViewById<LevelUpProgressBar>(R.id.level_progress)
        val boxShow = itemView.findViewById<SimpleDraweeView>(R.id.extra_show)
        val ivBox = itemView.findViewById<ImageView>(R.id.level_box)

        // With the fragment as lifecycle owner, updates stop once the fragment is destroyed.
        viewModel.signInInfo.observe(
            fragment,
            SignInChangeObserver(signInButton, boxView, this)
        )

        viewModel.levelUpInfo.observe(
            fragment,
            SignInProgressObserver(
                progress,
                tvExp,
                levelView,
                flBox,
                ivBox,
                this,
                boxShow
            )
        )
    }
}
