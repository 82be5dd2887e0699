/*
 * Describes one remote model record. It holds an identifying code, Chinese and English names and
 * help texts, brand, FCCID, frequency, several version strings, int flags and ids, and six picture
 * byte arrays (picData plus picData1 to picData5). Values pass through the constructor and plain
 * getters and setters without checks or copying. The full constructor sets thirty-one fields. The
 * four IMMO and PKE version and declare fields are reachable only through their own setters and
 * getters.
 */
package com.example.kydzremotegenerator.entity;

public class PkeRemote {

    /**
     * 遥控器二进制名字
     */
    private String code;
    /**
     * 遥控器名字
     */
    private String fullName;
    /**
     * 遥控器图片
     */
    private byte[] picData;
    /**
     * 品牌
     */
    private String brand;
    /**
     * 版本
     */
    private String version;
    /**
     * FCCID
     */
    private String fccid;
    /**
     * 频率
     */
    private String frequency;
    /**
     * 连接的字段
     */
    private int token;
    /**
     * 二进制使用说明
     */
    private String codeHelp;
    /**
     * appId and e2romProjectId are plain ints with no range check; they stay 0 when the
     * no-argument constructor is used and no setter is called.
     */
    private int appId;
    private int e2romProjectId;
    /**
     * 是否已经删除
     */
    private int isDelete;
    /**
     * Both timestamps are Strings, so no date format is enforced here; whatever text the caller
     * supplies is kept.
     */
    private String createTime;
    private String updateTime;
    /**
     * PKE APP版本
     */
    private String appVer;
    /**
     * bin版本
     */
    private String e2romVer;
    /**
     * 本地图片 1
     */
    private byte[] picData1;
    /**
     * 本地图片 2
     */
    private byte[] picData2;
    /**
     * 本地图片 3
     */
    private byte[] picData3;
    /**
     * 本地图片 4
     */
    private byte[] picData4;
    /**
     * 本地图片 5
     */
    private byte[] picData5;
    /**
     * 英文名字
     */
    private String enName;
    /**
     * 英文帮助文档（英文说明）
     */
    private String enHelp;
    /**
     * 是否 4D
     */
    private int is4d;

    /**
     * Has no comment of its own but is an int like isDelete and is4d; the class gives none of
     * these fields a fixed set of values, so any int is stored.
     */
    private int isExport;
    /**
     * 销售区域
     */
    private String saleArea;
    /**
     * 遥控器类型
     */
    private String remoteType;
    /**
     * 选择哪一张图片
     */
    private int picId;
    /**
     * 部件号
     */
    private String partNo;
    /**
     * 芯片类型
     */
    private String chipType;
    /**
     * 是否有从遥控器
     */
    private int hasSlave;

    /**
     * IMMO 版本
     */
    private String immoVersion;

    /**
     * PKE 版本
     */
    private String pkeVersion;

    /**
     * IMMO 说明
     */
    private String immoDeclare;

    /**
     * PKE 说明
     */
    private String pkeDeclare;


    /**
     * Leaves every int at 0 and every String and array null, including the four IMMO and PKE
     * fields, for callers that fill the object through setters.
     */
    public PkeRemote() {
    }

    /**
     * Assigns thirty-one fields in parameter order, with the six picture arrays stored as given
     * rather than copied. immoVersion, pkeVersion, immoDeclare and pkeDeclare are not among the
     * parameters, so they stay null after this constructor.
     */
    public PkeRemote(String code, String fullName, byte[] picData, String brand, String version, String fccid, String frequency, int token, String codeHelp, int appId, int e2romProjectId, int isDelete, String createTime, String updateTime, String appVer, String e2romVer, byte[] picData1, byte[] picData2, byte[] picData3, byte[] picData4, byte[] picData5, String enName, String enHelp, int is4d, int isExport, String saleArea, String remoteType, int picId, String partNo, String chipType, int hasSlave) {
        this.code = code;
        this.fullName = fullName;
        this.picData = picData;
        this.brand = brand;
        this.version = version;
        this.fccid = fccid;
        this.frequency = frequency;
        this.token = token;
        this.codeHelp = codeHelp;
        this.appId = appId;
        this.e2romProjectId = e2romProjectId;
        // Stored as passed; nothing in this class filters or hides a record because of this value.
        this.isDelete = isDelete;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.appVer = appVer;
        this.e2romVer = e2romVer;
        this.picData1 = picData1;
        this.picData2 = picData2;
        this.picData3 = picData3;
        this.picData4 = picData4;
        this.picData5 = picData5;
        this.enName = enName;
        this.enHelp = enHelp;
        this.is4d = is4d;
        this.isExport = isExport;
        this.saleArea = saleArea;
        this.remoteType = remoteType;
        this.picId = picId;
        this.partNo = partNo;
        this.chipType = chipType;
        this.hasSlave = hasSlave;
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
     * Returns the stored array itself; a caller that edits it changes this record's picture data
     * too.
     */
    public byte[] getPicData() {
        return picData;
    }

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

    /**
     * Returns the int exactly as set; the class gives it no meaning beyond storing it.
     */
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
     * Like the other numbered picture getters, this returns the array reference held in the field,
     * or null if it was never set.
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

    /**
     * Returns the raw int; callers decide which values count as true, since the class compares it
     * with nothing.
     */
    public int getIs4d() {
        return is4d;
    }

    public void setIs4d(int is4d) {
        this.is4d = is4d;
    }

    public int getIsExport() {
        return isExport;
    }

    public void setIsExport(int isExport) {
        this.isExport = isExport;
    }

    public String getSaleArea() {
        return saleArea;
    }

    public void setSaleArea(String saleArea) {
        this.saleArea = saleArea;
    }

    public String getRemoteType() {
        return remoteType;
    }

    public void setRemoteType(String remoteType) {
        this.remoteType = remoteType;
    }

    /**
     * Returned as stored; the class does not check it against which of the six picture arrays are
     * present.
     */
    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public String getPartNo() {
        return partNo;
    }

    public void setPartNo(String partNo) {
        this.partNo = partNo;
    }

    public String getChipType() {
        return chipType;
    }

    public void setChipType(String chipType) {
        this.chipType = chipType;
    }

    public int getHasSlave() {
        return hasSlave;
    }

    public void setHasSlave(int hasSlave) {
        this.hasSlave = hasSlave;
    }

    /**
     * Set only by setImmoVersion, since the full constructor has no parameter for it; a record
     * built by that constructor returns null here until the setter is called.
     */
    public String getImmoVersion() {
        return immoVersion;
    }

    public void setImmoVersion(String immoVersion) {
        this.immoVersion = immoVersion;
    }

    /**
     * Like immoVersion, this is absent from the full constructor and stays null until
     * setPkeVersion runs.
     */
    public String getPkeVersion() {
        return pkeVersion;
    }

    public void setPkeVersion(String pkeVersion) {
        this.pkeVersion = pkeVersion;
    }

    /**
     * Filled only through setImmoDeclare; neither constructor assigns it.
     */
    public String getImmoDeclare() {
        return immoDeclare;
    }

    public void setImmoDeclare(String immoDeclare) {
        this.immoDeclare = immoDeclare;
    }

    public String getPkeDeclare() {
        return pkeDeclare;
    }

    /**
     * The last of the four fields outside the full constructor; this setter is the only way to
     * give it a value.
     */
    public void setPkeDeclare(String pkeDeclare) {
        this.pkeDeclare = pkeDeclare;
    }
}
