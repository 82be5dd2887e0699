/*
 * Reads the screen density from the default display of the Activity held by a lazily created
 * shared instance.
 */
package com.weldanix.kyserialportsslave.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DeviceUtils {
    private static DeviceUtils instance;
    private Activity mContext;

    public DeviceUtils(Activity context) {
        mContext = context;
    }

    /**
     * Keeps the first Activity it is given, and later calls ignore their argument and reuse it.
     */
    public static DeviceUtils getInstance(Activity context){
        if (instance == null){
            instance = new DeviceUtils(context);
        }
        return instance;
    }

    //获取手机分辨率密度
    public float getScreenDensity(){
        WindowManager windowManager = mContext.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.density;
    }
}
