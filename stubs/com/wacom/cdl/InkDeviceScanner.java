/* Stand-in for a device SDK (the Wacom CDL pen SDK, not served here): just what the app calls. */
package com.wacom.cdl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for pens. There is no radio here: the pens in range are the ones in {@link #devices}, which a
 * test fills; scan() reports each of them on the main thread until stop() is called.
 */
public class InkDeviceScanner {

    public interface Callback {
        void onDeviceFound(InkDeviceInfo deviceInfo);
    }

    /** The pens in range. */
    public static final List<InkDeviceInfo> devices = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public InkDeviceScanner(Context context) {
    }

    public void scan(final Callback callback) {
        // Pens added after scan() are never reported, unlike a real scan.
        for (final InkDeviceInfo info : new ArrayList<>(devices)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDeviceFound(info);
                }
            });
        }
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
