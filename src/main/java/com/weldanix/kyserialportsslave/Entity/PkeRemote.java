/*
 * Holds one record's descriptive data as a mutable bean made of text fields, integer ids and
 * flags, and six byte-array fields. Every getter returns its field as stored, and every setter
 * overwrites it without checks. So nulls are accepted, and arrays are shared by reference, not
 * copied.
 */
package com.weldanix.kyserialportsslave.Entity;

public class PkeRemote {
    private int picId;
    private String code;
    private String fullName;
    private byte[] picData;
    private String brand;
    private String version;
    private String fccid;
    private String frequency;
    /**
     * Like the other int fields, this reads 0 until a setter is called; the String and byte[]
     * fields read null.
     */
    private int token;
    private String codeHelp;

    /**
     * These ids are plain ints with no range or uniqueness enforced here.
     */
    private int appId;
    private int e2romProjectId;
    /**
     * This is an int, not a boolean, and any value is accepted.
     */
    private int isDelete;
    /**
     * Both timestamps are kept as raw strings; no format is parsed or checked.
     */
    private String createTime;
    private String updateTime;

    /**
     * Version strings here and below are stored as given and never compared or parsed by this
     * class.
     */
    private String appVer;
    private String e2romVer;

    private byte[] picData1;
    private byte[] picData2;
    private byte[] picData3;
    private byte[] picData4;
    private byte[] picData5;

    private String enName;
    private String enHelp;

    private String immoVersion;
    private String pkeVersion;

    private String chipType;

    private String immoDeclare;
    private String pkeDeclare;

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * This returns the very array the setter stored, so changes made through it also show up in
     * this object.
     */
    public byte[] getPicData() {
        return picData;
    }

    /**
     * This keeps the caller's array itself, so later edits by the caller are visible through
     * getPicData.
     */
    public void setPicData(byte[] picData) {
        this.picData = picData;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFccid() {
        return fccid;
    }

    public void setFccid(String fccid) {
        this.fccid = fccid;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public int getToken() {
        return token;
    }

    public void setToken(int token) {
        this.token = token;
    }

    public String getCodeHelp() {
        return codeHelp;
    }

    public void setCodeHelp(String codeHelp) {
        this.codeHelp = codeHelp;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getE2romProjectId() {
        return e2romProjectId;
    }

    public void setE2romProjectId(int e2romProjectId) {
        this.e2romProjectId = e2romProjectId;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getE2romVer() {
        return e2romVer;
    }

    public void setE2romVer(String e2romVer) {
        this.e2romVer = e2romVer;
    }

    /**
     * picData1 through picData5 follow the same shared-reference rule as picData.
     */
    public byte[] getPicData1() {
        return picData1;
    }

    public void setPicData1(byte[] picData1) {
        this.picData1 = picData1;
    }

    public byte[] getPicData2() {
        return picData2;
    }

    public void setPicData2(byte[] picData2) {
        this.picData2 = picData2;
    }

    public byte[] getPicData3() {
        return picData3;
    }

    public void setPicData3(byte[] picData3) {
        this.picData3 = picData3;
    }

    public byte[] getPicData4() {
        return picData4;
    }

    public void setPicData4(byte[] picData4) {
        this.picData4 = picData4;
    }

    public byte[] getPicData5() {
        return picData5;
    }

    public void setPicData5(byte[] picData5) {
        this.picData5 = picData5;
    }

    /**
     * enName and enHelp are separate strings from fullName and codeHelp and are not kept in sync
     * with them.
     */
    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getEnHelp() {
        return enHelp;
    }

    public void setEnHelp(String enHelp) {
        this.enHelp = enHelp;
    }

    public String getImmoVersion() {
        return immoVersion;
    }

    public void setImmoVersion(String immoVersion) {
        this.immoVersion = immoVersion;
    }

    public String getPkeVersion() {
        return pkeVersion;
    }

    public void setPkeVersion(String pkeVersion) {
        this.pkeVersion = pkeVersion;
    }

    public String getChipType() {
        return chipType;
    }

    public void setChipType(String chipType) {
        this.chipType = chipType;
    }

    public String getImmoDeclare() {
        return immoDeclare;
    }

    public void setImmoDeclare(String immoDeclare) {
        this.immoDeclare = immoDeclare;
    }

    public String getPkeDeclare() {
        return pkeDeclare;
    }

    public void setPkeDeclare(String pkeDeclare) {
        this.pkeDeclare = pkeDeclare;
    }
}
