/*
 * Screen for the coin page. It sets the toolbar title, adds a coin count view to the toolbar and
 * places the get-money fragment into the content container.
 */
package com.tormeren.duobao.ui.main;

import androidx.compose.runtime.internal.StabilityInferred;

import com.tormeren.duobao.ui.BaseActivity;
import com.tormeren.duobao.ui.main.fragment.FragmentGetMoney;
import com.tormeren.duobao.ui.main.widget.CoinNumberView;
import com.gewi.zcdzt.R;

@StabilityInferred(parameters = 0)
public final class GetMoneyActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_normal;
    }

    @Override
    public void init() {
        toolbar.setTitle("金币");
        toolbar.addCustomView(new CoinNumberView(this), 5);
        getIntent().getStringExtra("key_id");
        // The commit runs at once, so the fragment is in place when init returns, and it does not
        // throw if state was already saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_content, new FragmentGetMoney())
                .commitNowAllowingStateLoss();
    }
}
