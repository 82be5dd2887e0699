/*
 * Holds one file record with a numeric bleType, a file name and suffix, one byte array of data,
 * two address strings, and int ver and remark fields. Values pass in through the constructor or
 * setters and come out through the getters unchanged. toString gives a one-line summary that
 * reports the data array by its length only.
 */
package com.example.kydzremotegenerator.entity;

public class OtgVer {

    private String id;
    private String createTime;
    private String updateTime;
    private int bleType;
    private String fileName;
    private String fileSuffix;
    /**
     * Held by reference; the constructor, setter and getter all pass the same array along without
     * copying it.
     */
    private byte[] fileBleData;
    private String fileBleAddress;
    private String fileBleWriteAdder;
    private int ver;
    /**
     * Declared as an int, so it can hold only a number, not free text.
     */
    private int remark;

    /**
     * Leaves bleType, ver and remark at 0 and every reference field null until the setters run.
     */
    public OtgVer() {
    }

    /**
     * Assigns all eleven fields in parameter order, with no validation of any value.
     */
    public OtgVer(String id, String createTime, String updateTime, int bleType, String fileName, String fileSuffix, byte[] fileBleData, String fileBleAddress, String fileBleWriteAdder, int ver, int remark) {
        this.id = id;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.bleType = bleType;
        this.fileName = fileName;
        this.fileSuffix = fileSuffix;
        this.fileBleData = fileBleData;
        this.fileBleAddress = fileBleAddress;
        this.fileBleWriteAdder = fileBleWriteAdder;
        this.ver = ver;
        this.remark = remark;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getBleType() {
        return bleType;
    }

    public void setBleType(int bleType) {
        this.bleType = bleType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    /**
     * Returns the stored array itself, so edits by the caller change this record's data.
     */
    public byte[] getFileBleData() {
        return fileBleData;
    }

    public void setFileBleData(byte[] fileBleData) {
        this.fileBleData = fileBleData;
    }

    public String getFileBleAddress() {
        return fileBleAddress;
    }

    public void setFileBleAddress(String fileBleAddress) {
        this.fileBleAddress = fileBleAddress;
    }

    public String getFileBleWriteAdder() {
        return fileBleWriteAdder;
    }

    public void setFileBleWriteAdder(String fileBleWriteAdder) {
        this.fileBleWriteAdder = fileBleWriteAdder;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public int getRemark() {
        return remark;
    }

    public void setRemark(int remark) {
        this.remark = remark;
    }

    /**
     * A null array prints as fileBleData.length=null, because the conditional yields an Integer; a
     * 1024-byte array prints as fileBleData.length=1024. String fields are wrapped in single
     * quotes, so a null name appears as fileName='null'.
     */
    @Override
    public String toString() {
        // Only the array length is printed, never its bytes.
        return "OtgVer{" +
                "id='" + id + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", bleType=" + bleType +
                ", fileName='" + fileName + '\'' +
                ", fileSuffix='" + fileSuffix + '\'' +
                ", fileBleData.length=" + (fileBleData == null ? null : fileBleData.length) +
                ", fileBleAddress='" + fileBleAddress + '\'' +
                ", fileBleWriteAdder='" + fileBleWriteAdder + '\'' +
                ", ver=" + ver +
                ", remark=" + remark +
                '}';
    }
}
