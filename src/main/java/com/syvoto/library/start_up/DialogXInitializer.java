/*
 * Calls DialogX.init with the startup context as an App Startup initializer. It declares no
 * dependencies and returns true.
 */
package com.syvoto.library.start_up;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.kongzue.dialogx.DialogX;

import java.util.Collections;
import java.util.List;

public class DialogXInitializer implements Initializer<Boolean> {

    @NonNull
    @Override
    public Boolean create(@NonNull Context context) {
        DialogX.init(context);
        return true;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
