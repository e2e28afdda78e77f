/*
 * Base screen for the photo picker: on create it sets the layout the subclass names, wires the
 * toolbar's back button to finish, then calls init. Subclasses therefore find their views and
 * toolbar ready inside init.
 */
package com.dratetia.support.photomaster.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clui.NoStatusBarActivity;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.photomaster.R;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class CLPMBaseActivity extends NoStatusBarActivity implements View.OnClickListener {

    public ClToolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // A layout id of 0 skips setContentView, leaving the subclass to set its content itself.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        // The toolbar is optional; a layout without this id leaves the field null, and titles are
        // then dropped.
        toolbar = findViewById(R.id.clpm_title_bar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        init();
    }

    @Override
    public void setTitle(CharSequence title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public abstract int getLayoutId();

    public abstract void init();

    @Override
    public void onClick(View v) {

    }

    public void showKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }
}
