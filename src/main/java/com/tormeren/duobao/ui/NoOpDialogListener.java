/*
 * A single stateless listener is shared through INSTANCE. Its onClick ignores every click.
 */
package com.tormeren.duobao.ui;

import android.content.DialogInterface;

/**
 * 不做任何处理的弹窗点击监听
 */
public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogListener INSTANCE = new NoOpDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
