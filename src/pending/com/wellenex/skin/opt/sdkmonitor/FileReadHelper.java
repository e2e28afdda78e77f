package com.wellenex.skin.opt.sdkmonitor;

import renrivan.BooleanAction;

import java.io.File;

import kotlin.Unit;

public final class FileReadHelper {

    /**
     * Public and never assigned in this class, so it stays null unless set from outside.
     */
    public String cachedPath;

    public final String readFile(File file) {
        throw null;
    }

    public final void readFileAsync(BooleanAction<? super String, Unit> function1) {
        throw null;
    }
}
