/*
 * Collects version strings through setters and turns them into two or three marquee lines on
 * request. Each getInfo call builds a fresh list from the field values at that moment, so values
 * set later appear on the next call.
 */
package com.weldanix.kyserialportsslave.page.smart_card_gen.index.marquee;

import java.util.ArrayList;
import java.util.List;

public class SerialPortMarqueeInfo implements MarqueeInfo {
    private String bootVersion = "";
    private String kydz0Version = "";
    private String dbVersion = "";
    private String sdkVersion = "";
    private String apkVersion = "";

    public void setBootVersion(String bootVersion) {
        this.bootVersion = bootVersion;
    }

    public void setKydz0Version(String kydz0Version) {
        this.kydz0Version = kydz0Version;
    }

    public void setDbVersion(String dbVersion) {
        this.dbVersion = dbVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    @Override
    public List<String> getInfo() {
        List<String> info = new ArrayList<>();
        // The boot line is left out while bootVersion is empty, and a null boot version would
        // throw here.
        if (!bootVersion.isEmpty()) {
            info.add("Boot: V" + bootVersion + "\t\t\t" + "Kydz02: V" + kydz0Version);
        }
        // For db "3" and sdk "1" this gives "Database: V3", three tabs, then "Sdk: V1".
        info.add("Database: V" + dbVersion + "\t\t\t" + "Sdk: V" + sdkVersion);
        info.add("Apk: V" + apkVersion);
        return info;
    }
}
