/*
 * Turns proximity sensor readings into a near or far flag. The constructor looks up the sensor
 * manager and the default proximity sensor. start stores the listener and registers
 * sensorListener, and each event is turned into isNear and passed on. stop unregisters and drops
 * the listener.
 */
package com.app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * reports whether something is near the proximity sensor
 */
public class PickupDetector {
    public SensorManager sensorManager;
    public Sensor proximitySensor;
    public boolean isNear;
    public PickupListener listener;

    public PickupDetector(Context context) {
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        if(sensorManager!=null) {
            // proximitySensor stays null when the sensor manager is unavailable.
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
    }

    public void stop() {
        if(sensorManager!=null) {
            sensorManager.unregisterListener(sensorListener);
        }
        // The listener is cleared after unregistering, so an event already in flight is dropped by
        // the null check in onSensorChanged.
        listener = null;
    }

    public void start(PickupListener listener) {
        this.listener = listener;
        if(sensorManager!=null) {
            // A rate of 0 is SensorManager.SENSOR_DELAY_FASTEST.
            sensorManager.registerListener(sensorListener, proximitySensor, 0);
        }
    }

    public SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float distance = event.values[0];
            // Near means a reading below the sensor's maximum range. With a maximum of 5, a
            // reading of 0 gives true and a reading of 5 gives false.
            isNear = distance < event.sensor.getMaximumRange();
            Log.i("sz",""+isNear);
            if (listener!=null) {
                listener.onProximityChanged(isNear);

            }
        }
    };

    public interface PickupListener {
        void onProximityChanged(boolean isNear);
    }
}
