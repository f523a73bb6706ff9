/*
 * Keeps one process-wide instance that listens to the default proximity sensor and forwards
 * changes to VoiceService. registSensor looks the sensor up and registers the listener, and
 * unregistSensor removes it. In between, each reported distance that differs from the previous one
 * calls adjustModeByDistance, with true only when the distance is exactly 0.
 */
package com.belrofen.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.belrofen.app.App;
import com.belrofen.utils.Logger;

/**
 * @des 传感器管理类，使用接近传感器实现大屏和听筒模式的转换
 */
public class SensorService {
    private static final String TAG = "SensorService";
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SensorService sensorService;
    private SensorService() {
    }
    public static SensorService getInstance() {
        if (sensorService == null) {
            synchronized (SensorService.class) {
                if (sensorService == null) {
                    sensorService = new SensorService();
                }
            }
        }
        return sensorService;
    }

    private SensorManager mSensorManager = null;
    private Sensor mSensor = null;
    /**
     * Holds the last distance passed on; readings equal to it are dropped, so VoiceService hears
     * only changes.
     */
    private float lastDistance = 0f;


    public void registSensor() {
        // The reset makes the next reading, whatever its value, reach VoiceService.
        lastDistance = Float.NaN;
        mSensorManager = (SensorManager) App.getInstance().getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);// 获取接近传感器
        //注册接近传感器，添加监听
        mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregistSensor() {
        // Guards against a call before registSensor has run, when both fields are still null.
        if (mSensorManager != null && mSensor != null) {
            mSensorManager.unregisterListener(mSensorEventListener, mSensor);
        }
    }
    private final SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            //传感器每次上报数值都会调用这个回调函数
            if (sensorEvent.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                float distance = sensorEvent.values[0];//获取距离值
                // Compares exact float values; for example, readings of 5.0, 5.0 and 0.0 forward
                // only 5.0 and then 0.0.
                if(distance!=lastDistance){
                    lastDistance = distance;
                    // Only an exact 0 counts as near; any positive reading is passed on as false.
                    VoiceService.getInstance().adjustModeByDistance(distance==0);
                    Logger.d(TAG,distance+"cm");
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
            //传感器精度改变会触发此回调函数
            Logger.d(TAG,"accuracy=" + i);
        }
    };

}
