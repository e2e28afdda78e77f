/*
 * Username edit screen: it looks up the name field and submit button and sends submit clicks to
 * ClickRouter, with nameEdit kept as a public field.
 */
package com.tormeren.duobao.ui.setting

import android.widget.EditText
import android.widget.TextView

import com.tormeren.duobao.ui.BaseActivity
import com.tormeren.duobao.ui.ClickRouter
import com.gewi.zcdzt.R

class UpdateUserNameActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_update_name
    }

    lateinit var submitView: TextView
    lateinit var nameEdit: EditText

    public override fun init() {
        toolbar.title = "用户名修改"
        submitView = findViewById(R.id.submit)
        nameEdit = findViewById(R.id.et_view)
        submitView.setOnClickListener(ClickRouter(this))

    }
}
