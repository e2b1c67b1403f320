/*
 * Holds one presenter, fixed in a final field when the holder is constructed.
 */
package app.presenter3;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.gu_2;

import presenter.Presenter;

import call.CallManager;

public final class PresenterHolder {
    public final Presenter presenter;

    public PresenterHolder(CallManager callManager, Presenter presenter, gu_2 extras) {
        // The main-thread handler is created but not kept
        new Handler(Looper.getMainLooper());
        this.presenter = presenter;
    }
}
