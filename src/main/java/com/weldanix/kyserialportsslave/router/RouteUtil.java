/*
 * Builds and fires an Intent from one Activity to another through a fluent chain. from() sets the
 * origin, to() sets the target class, the put calls collect extras into one Bundle, and launch or
 * launchforResult starts the target. The origin and target must both be set before launching, or
 * nothing happens. Each instance holds one Intent and one Bundle, so reusing it after a launch
 * carries the earlier extras forward.
 */
package com.weldanix.kyserialportsslave.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RouteUtil extends Activity {
    private Activity fromWhere;
    private Class<? extends Activity> to;
    private Bundle data = null;
    private Intent intent = new Intent();

    /**
     * Private, so instances are only made through from().
     */
    private RouteUtil() {
    }

    public static RouteUtil from(Activity from) {
        RouteUtil rt = new RouteUtil();
        rt.fromWhere = from;
        return rt;
    }

    public RouteUtil to(Class<? extends Activity> to) {
        this.to = to;
        return this;
    }

    /**
     * Sets the target on the intent, copies any collected extras, then starts it from the origin.
     * With finishLast true the origin is finished right after starting, so back navigation skips
     * it.
     */
    public void launch(boolean finishLast) {
        // Silently does nothing when from() or to() has not supplied a value.
        if (this.intent != null && this.fromWhere != null && this.to != null) {
            this.intent.setClass(this.fromWhere, this.to);
            if (this.data != null) {
                this.intent.putExtras(this.data);
            }

            this.fromWhere.startActivity(this.intent);
            if (finishLast) {
                this.fromWhere.finish();
            }

        }
    }

    public void launch() {
        launch(false);
    }

    /**
     * Uses the same setup as launch, but starts through startActivityForResult so the origin gets
     * requestCode back with the result. The origin is never finished here.
     */
    public void launchforResult(int requestCode) {
        if (this.intent != null && this.fromWhere != null && this.to != null) {
            this.intent.setClass(this.fromWhere, this.to);
            if (this.data != null) {
                this.intent.putExtras(this.data);
            }

            this.fromWhere.startActivityForResult(this.intent, requestCode);
        }
    }

    /**
     * Replaces any extras gathered so far by earlier put calls. Later put calls then write into
     * this given Bundle itself.
     */
    public RouteUtil putBundle(Bundle data) {
        this.data = data;
        return this;
    }

    /**
     * Creates the Bundle lazily on the first put, so launch only adds extras when something was
     * put.
     */
    private Bundle getBundleData() {
        if (this.data == null) {
            this.data = new Bundle();
        }

        return this.data;
    }

    public RouteUtil putByte(String key, byte value) {
        this.getBundleData().putByte(key, value);
        return this;
    }

    public RouteUtil putChar(String key, char value) {
        this.getBundleData().putChar(key, value);
        return this;
    }

    public RouteUtil putInt(String key, int value) {
        this.getBundleData().putInt(key, value);
        return this;
    }

    /**
     * Casts the list to Serializable, so the runtime list must be serializable (ArrayList is) or a
     * ClassCastException is thrown.
     */
    public RouteUtil putSeriesInfoList(String key, List<? extends Serializable> value) {
        this.getBundleData().putSerializable(key, (Serializable) value);
        return this;
    }

    public RouteUtil putLong(String key, long value) {
        this.getBundleData().putLong(key, value);
        return this;
    }

    public RouteUtil putString(String key, String value) {
        this.getBundleData().putString(key, value);
        return this;
    }

    public RouteUtil putShort(String key, short value) {
        this.getBundleData().putShort(key, value);
        return this;
    }

    public RouteUtil putFloat(String key, float value) {
        this.getBundleData().putFloat(key, value);
        return this;
    }

    public RouteUtil putBoolean(String key, boolean value) {
        this.getBundleData().putBoolean(key, value);
        return this;
    }

    public RouteUtil putCharSequence(String key, CharSequence value) {
        this.getBundleData().putCharSequence(key, value);
        return this;
    }

    public RouteUtil putParcelable(String key, Parcelable value) {
        this.getBundleData().putParcelable(key, value);
        return this;
    }

    public RouteUtil putParcelableArray(String key, Parcelable[] value) {
        this.getBundleData().putParcelableArray(key, value);
        return this;
    }

    public RouteUtil putParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        this.getBundleData().putParcelableArrayList(key, value);
        return this;
    }

    public RouteUtil putIntegerArrayList(String key, ArrayList<Integer> value) {
        this.getBundleData().putIntegerArrayList(key, value);
        return this;
    }

    public RouteUtil putStringArrayList(String key, ArrayList<String> value) {
        this.getBundleData().putStringArrayList(key, value);
        return this;
    }

    public RouteUtil putCharSequenceArrayList(String key, ArrayList<CharSequence> value) {
        this.getBundleData().putCharSequenceArrayList(key, value);
        return this;
    }

    public RouteUtil putSerializable(String key, Serializable value) {
        this.getBundleData().putSerializable(key, value);
        return this;
    }
}
