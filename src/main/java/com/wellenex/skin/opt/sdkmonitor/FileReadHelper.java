/*
 * Holds a cached path string and declares a synchronous file read returning text and an
 * asynchronous read that hands text to a callback.
 */
package com.wellenex.skin.opt.sdkmonitor;

import kotlin.jvm.functions.Function1;

import java.io.File;

import kotlin.Unit;

public final class FileReadHelper {

    public String cachedPath;

    public final String readFile(File file) {
        throw null;
    }

    public final void readFileAsync(Function1<? super String, Unit> function1) {
        throw null;
    }
}
