/*
 * The account-and-security screen: it supplies its layout, sets the toolbar title and wires the
 * logout and feedback rows to one click listener class.
 */
package com.tormeren.duobao.ui.setting;

import androidx.compose.runtime.internal.StabilityInferred;

import app.user.callback.SafeUserInfoClickListener;

import com.tormeren.duobao.ui.BaseActivity;
import com.gewi.zcdzt.R;

/**
 * 账户安全
 */
@StabilityInferred(parameters = 0)
public final class SafeUserInfoActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_safe_userinfo;
    }


    @Override
    public void init() {
        toolbar.setTitle("账户与安全");
        // The integer argument lets the shared listener class tell the two rows apart: 0 here and
        // 1 for feedback.
        findViewById(R.id.layout_logout).setOnClickListener(new SafeUserInfoClickListener(this, 0));
        findViewById(R.id.layout_feedback).setOnClickListener(new SafeUserInfoClickListener(this, 1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
