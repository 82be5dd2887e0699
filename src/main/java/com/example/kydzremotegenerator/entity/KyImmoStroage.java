/*
 * Record for one stored immo file: an interior name, a file name, a write address, the file's
 * bytes and a file address, plus a version string, string timestamps and remarks in two languages.
 * Every field is a String except the byte array. It has an all-arguments constructor and a
 * no-arguments constructor, plus one getter and setter per field, with no checking or copying. The
 * interiorName and version fields have the same names as fields in KyPkeBindatas and
 * KyRemotePkeImmoRelation.
 */
package com.example.kydzremotegenerator.entity;

public class KyImmoStroage {
    private String id;
    private String interiorName;
    private String fileName;
    /**
     * The address is held as text, so any numeric form must be parsed by the code that writes the
     * data.
     */
    private String writeAddress;
    /**
     * Raw file content held by reference; the constructor, getter and setter all share the same
     * array.
     */
    private byte[] fileDatas;
    private String fileAddress;
    /**
     * A free-form string, so version ordering is not defined here.
     */
    private String version;
    private String createTime;
    private String updateTime;
    /**
     * Chinese and English remarks are kept separately, and neither is required.
     */
    private String cnRemarks;
    private String enRemarks;

    /**
     * Arguments follow field order. Most are Strings, so swapping two of them still compiles and
     * quietly stores the wrong values.
     */
    public KyImmoStroage(String id, String interiorName, String fileName, String writeAddress, byte[] fileDatas, String fileAddress, String version, String createTime, String updateTime, String cnRemarks, String enRemarks) {
        this.id = id;
        this.interiorName = interiorName;
        this.fileName = fileName;
        this.writeAddress = writeAddress;
        this.fileDatas = fileDatas;
        this.fileAddress = fileAddress;
        this.version = version;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.cnRemarks = cnRemarks;
        this.enRemarks = enRemarks;
    }

    /**
     * Leaves every field null.
     */
    public KyImmoStroage() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInteriorName() {
        return interiorName;
    }

    public void setInteriorName(String interiorName) {
        this.interiorName = interiorName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getWriteAddress() {
        return writeAddress;
    }

    public void setWriteAddress(String writeAddress) {
        this.writeAddress = writeAddress;
    }

    /**
     * Returns the stored array, not a copy.
     */
    public byte[] getFileDatas() {
        return fileDatas;
    }

    public void setFileDatas(byte[] fileDatas) {
        this.fileDatas = fileDatas;
    }

    public String getFileAddress() {
        return fileAddress;
    }

    public void setFileAddress(String fileAddress) {
        this.fileAddress = fileAddress;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public String getCnRemarks() {
        return cnRemarks;
    }

    public void setCnRemarks(String cnRemarks) {
        this.cnRemarks = cnRemarks;
    }

    public String getEnRemarks() {
        return enRemarks;
    }

    public void setEnRemarks(String enRemarks) {
        this.enRemarks = enRemarks;
    }
}
