/*
 * Record that links a remote code to a PKE image and an immo image, naming each by interior name
 * and version string, with Date timestamps. It holds only string values and no reference to
 * KyPkeBindatas or KyImmoStroage objects, so any pairing with them must be made by comparing
 * strings. It has an all-arguments constructor and a no-arguments constructor, plus plain getters
 * and setters with no checking.
 */
package com.example.kydzremotegenerator.entity;

import java.util.Date;

public class KyRemotePkeImmoRelation {
    /**
     * A String id, as in the other entity classes except KbjPic, which uses a Long.
     */
    private String id;
    /**
     * Stored as text, so how the binary code is written out depends on whoever fills it in.
     */
    private String remoteCode;//遥控器对应二进制代码
    private String pkeInteriorName;//pke内饰名称
    private String immoInteriorName;//立柱内饰名称
    /**
     * The two version fields are free-form strings; no ordering or format is enforced.
     */
    private String pkeVersion;//pke版本号
    private String immoVersion;//立柱版本号
    /**
     * Dates are stored by reference, unlike the String timestamps used by most of the other entity
     * classes.
     */
    private Date createTime;
    private Date updateTime;

    /**
     * Arguments follow field order. Six Strings come in a row, so mixing up the pke and immo
     * values still compiles.
     */
    public KyRemotePkeImmoRelation(String id, String remoteCode, String pkeInteriorName, String immoInteriorName, String pkeVersion, String immoVersion, Date createTime, Date updateTime) {
        this.id = id;
        this.remoteCode = remoteCode;
        this.pkeInteriorName = pkeInteriorName;
        this.immoInteriorName = immoInteriorName;
        this.pkeVersion = pkeVersion;
        this.immoVersion = immoVersion;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Leaves every field null.
     */
    public KyRemotePkeImmoRelation() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemoteCode() {
        return remoteCode;
    }

    public void setRemoteCode(String remoteCode) {
        this.remoteCode = remoteCode;
    }

    public String getPkeInteriorName() {
        return pkeInteriorName;
    }

    public void setPkeInteriorName(String pkeInteriorName) {
        this.pkeInteriorName = pkeInteriorName;
    }

    public String getImmoInteriorName() {
        return immoInteriorName;
    }

    public void setImmoInteriorName(String immoInteriorName) {
        this.immoInteriorName = immoInteriorName;
    }

    public String getPkeVersion() {
        return pkeVersion;
    }

    public void setPkeVersion(String pkeVersion) {
        this.pkeVersion = pkeVersion;
    }

    public String getImmoVersion() {
        return immoVersion;
    }

    public void setImmoVersion(String immoVersion) {
        this.immoVersion = immoVersion;
    }

    /**
     * Returns the stored Date, so changing it changes this record.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
