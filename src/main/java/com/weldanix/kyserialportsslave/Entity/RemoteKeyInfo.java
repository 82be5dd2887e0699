/*
 * Pairs one key's position and code, both kept as strings, with an int icon resource id. The
 * fields have package access, and the accessors apply no checks.
 */
package com.weldanix.kyserialportsslave.Entity;

public class RemoteKeyInfo {
    String ioPosition;//IO位
    String keyCode;// 按键编码
    int iconResId;// 按键图标资源

    public String getIoPosition() {
        return ioPosition;
    }

    public void setIoPosition(String ioPosition) {
        this.ioPosition = ioPosition;
    }

    public String getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(String keyCode) {
        this.keyCode = keyCode;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
