/*
 * A final Handler subclass whose two constructors pass straight through to Handler: one uses the
 * calling thread's looper, the other a given looper and callback.
 */
package com.google.android.gms.internal.firebase_iid;

import android.os.Handler;
import android.os.Looper;

public final class SafeHandler extends Handler {
    private static HandlerFactory instance = null;

    public SafeHandler() {
    }

    public SafeHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }
}
