/*
 * Points CrashUtils at the app's external "Crash" files directory so crash reports are written
 * there, after logging that path to the operation log. It is an App Startup initializer with no
 * dependencies that returns true.
 */
package com.syvoto.library.start_up;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.blankj.utilcode.util.CrashUtils;
import com.syvoto.library.utils.LogcatFileIOUtils;

import java.util.Collections;
import java.util.List;

public class CrashInitializer implements Initializer<Boolean> {

    @NonNull
    @Override
    public Boolean create(@NonNull Context context) {
        // The same directory is looked up twice, once for the log line and once for CrashUtils.
        LogcatFileIOUtils.writeOperationLog("crash路径:"+context.getExternalFilesDir("Crash").getAbsolutePath());
        CrashUtils.init(context.getExternalFilesDir("Crash").getAbsolutePath());
        return true;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
