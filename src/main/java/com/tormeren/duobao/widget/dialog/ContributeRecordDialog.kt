/*
 * Shows the apprentice contribution list in a dialog 90% of the screen wide. onViewCreated binds
 * the header text views and a vertical RecyclerView backed by ContriblueRecordAdapter. It then
 * enqueues a fetchContribute request for the app's package name, with a ContributeRecordCallback
 * that holds this dialog. A cancel closure for that request is kept so onDestroyView can abort it
 * if the view goes away first. The adapter renders one row per ListModel in its lsit.
 */
package com.tormeren.duobao.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiService
import app.model.ListModel
import service.ServiceLocator.create
import com.tormeren.duobao.app.AppContext
import clicklistener.ClickDispatcher
import com.gewi.zcdzt.R

/**
 * 徒弟贡献列表
 */
class ContributeRecordDialog : DialogFragment() {

  /**
   * Assigned in onViewCreated; reading any of these lateinit fields before then throws
   * UninitializedPropertyAccessException.
   */
  lateinit var rcy: RecyclerView
  lateinit var countTextView: TextView
  lateinit var countSunTextView: TextView
  lateinit var contributeCountTextView: TextView
  lateinit var contributeCountSunTextView: TextView
  lateinit var adapter: ContriblueRecordAdapter
  /**
   * Holds call.cancel() for the request in flight; it is null before onViewCreated and after
   * onDestroyView.
   */
  private var cancelRequest: (() -> Unit)? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.dialog_contribure_record_item, container, false)
  }

  override fun onStart() {
    super.onStart()
    val dm = resources.displayMetrics
    dialog?.window?.let {
      val params = it.attributes
      // The width is 90% of the screen, so a 1080px-wide screen gives 972px.
      params.width = (dm.widthPixels * 0.9f).toInt()
      params.gravity = Gravity.CENTER
      it.attributes = params
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }

    rcy = view.findViewById(R.id.rcy)
    countTextView = view.findViewById(R.id.tv_count)
    countSunTextView = view.findViewById(R.id.tv_count_sun)
    contributeCountTextView = view.findViewById(R.id.tv_contribule_count)
    contributeCountSunTextView = view.findViewById(R.id.tv_contribule_count_sun)
    val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
    rcy.layoutManager = layoutManager
    adapter = ContriblueRecordAdapter(requireActivity())
    rcy.adapter = adapter

    val apiService = create(ApiService::class.java)
    val packageName = AppContext.getApp().packageName
    val call = apiService.fetchContribute(packageName)
    // The closure is stored before enqueue, so onDestroyView can cancel the request whenever the
    // response arrives.
    cancelRequest = { call.cancel() }
    call.enqueue(ContributeRecordCallback(this))
  }

  override fun onDestroyView() {
    // Cancels the request tied to the view being destroyed, and clearing the field keeps a later
    // call from invoking a stale closure.
    cancelRequest?.invoke()
    cancelRequest = null
    super.onDestroyView()
  }

  class ContriblueRecordAdapter(val activity: FragmentActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so no rows appear until this list is filled or replaced and the adapter is
     * notified.
     */
    var lsit: ArrayList<ListModel> = ArrayList()

    override fun getItemCount(): Int {
      return lsit.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      return MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.activity_contriblue_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      (holder as MyHolder).let {
        lsit[position].also { listModel ->
          it.lookTextView.setOnClickListener(ClickDispatcher(listModel, this))
          it.timeTextView.text = listModel.day
          it.countTextView.text = listModel.tdNum
          // Apprentice and grand-apprentice contributions get fixed Chinese prefixes, while the
          // count cell shows tdNum unchanged.
          it.apprenticeTextView.text = "徒弟：${listModel.tdContribute}"
          it.grandApprenticeTextView.text = "徒孙：${listModel.tsContribute}"
        }
      }
    }

    class MyHolder(view: View) : RecyclerView.ViewHolder(view) {
      val lookTextView: TextView = itemView.findViewById(R.id.tv_look)
      val timeTextView: TextView = itemView.findViewById(R.id.tv_time)
      val countTextView: TextView = itemView.findViewById(R.id.tv_count)
      val apprenticeTextView: TextView = itemView.findViewById(R.id.tv_tudi)
      val grandApprenticeTextView: TextView = itemView.findViewById(R.id.tv_tusun)
    }
  }
}
