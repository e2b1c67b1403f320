/*
 * Lazily created singleton that links PickupDetector to a PROXIMITY_SCREEN_OFF_WAKE_LOCK. start
 * registers this instance as the detector's listener. Near readings acquire the lock and far
 * readings release it. stop unregisters and releases. Acquire and release synchronize on the
 * instance and check isHeld, so repeated near events never stack acquisitions. The constructor
 * needs RuntimeData to already hold a context.
 */
package com.app.sensor;

import android.content.Context;
import android.os.PowerManager;

import com.app.model.RuntimeData;
import com.app.util.MLog;

/**
 * turns the screen off through a proximity wake lock while something is near the sensor
 */
public class ProximityWakeLockController implements PickupDetector.PickupListener {
    public Context context;
    public PowerManager powerManager;
    public PowerManager.WakeLock wakeLock;
    public PickupDetector pickupDetector;
    public static ProximityWakeLockController instance;

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized ProximityWakeLockController getInstance() {
        if (instance==null) {
            instance = new ProximityWakeLockController();
        }
        return instance;
    }

    public ProximityWakeLockController() {
        context = RuntimeData.getInstance().getContext();
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "TAG");

        pickupDetector = new PickupDetector(context);
    }

    @Override
    public void onProximityChanged(boolean isNear) {
        // Proximity events are ignored when no wake lock was created.
        if (wakeLock==null) {
            MLog.i("AppPowerManager "," No PROXIMITY_SCREEN_OFF_WAKE_LOCK");
            return;
        }

        if (isNear) {
            acquireWakeLock();
        } else {
            releaseWakeLock();
        }
    }

    public void start() {
        pickupDetector.start(this);
    }

    public void stop() {
        pickupDetector.stop();
        // Releasing here keeps the screen from staying off when stop arrives while something is
        // still near.
        releaseWakeLock();
    }

    public final synchronized void releaseWakeLock(){
        if (wakeLock.isHeld()) {
            try {
                // With reference counting off, this one release fully frees the lock.
                wakeLock.setReferenceCounted(false);
                wakeLock.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final synchronized void acquireWakeLock(){
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }
}
