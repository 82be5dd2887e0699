/*
 * Holds one boot-update record for a serial-port device. The record has text metadata (id,
 * timestamps, file name, write address, link address, suffix and two remarks), five separate byte
 * arrays of file data, an int size and a float version. The class has no logic of its own: values
 * come in through the all-field constructor or the setters and go out through the matching
 * getters. Nothing checks, copies or links one field to another along the way.
 */
package com.example.kydzremotegenerator.entity;

public class KySerialportBootUpdateInfoTest {

    /**
     * Identifier kept as a String; nothing here generates or validates it, so it stays null until
     * a caller sets it.
     */
    private String id;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 修改时间
     */
    private String updateTime;
    /**
     * 文件名字
     */
    private String fileName;
    /**
     * 写入地址
     */
    private String writeAddress;
    /**
     * 文件bin数据
     */
    private byte[] fileDatasA;

    /**
     * Four more byte arrays follow the first; the class treats all five alike and never joins,
     * orders or compares them, so any meaning of the split rests with the callers.
     */
    private byte[] fileDatasB;
    private byte[] fileDatasC;
    private byte[] fileDatasD;
    private byte[] fileDatasE;
    /**
     * 链接地址
     */

    private String fileAddress;
    /**
     * 文件后缀
     */
    private String fileSuffix;
    /**
     * 文件大小
     */
    private int fileSize;
    /**
     * 版本
     */
    private float version;
    /**
     * 中文版本备注
     */
    private String cnRemarks;
    /**
     * 英文版本备注
     */
    private String enRemarks;

    /**
     * Leaves every reference field null and fileSize and version at zero, for callers that fill
     * the object through setters.
     */
    public KySerialportBootUpdateInfoTest() {
    }


    /**
     * Assigns all sixteen fields in parameter order. The five array arguments are stored as given,
     * not copied, so later writes to the caller's arrays show through the getters.
     */
    public KySerialportBootUpdateInfoTest(String id, String createTime, String updateTime, String fileName, String writeAddress, byte[] fileDatasA, byte[] fileDatasB, byte[] fileDatasC, byte[] fileDatasD, byte[] fileDatasE, String fileAddress, String fileSuffix, int fileSize, float version, String cnRemarks, String enRemarks) {
        this.id = id;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.fileName = fileName;
        this.writeAddress = writeAddress;
        this.fileDatasA = fileDatasA;
        this.fileDatasB = fileDatasB;
        this.fileDatasC = fileDatasC;
        this.fileDatasD = fileDatasD;
        this.fileDatasE = fileDatasE;
        this.fileAddress = fileAddress;
        this.fileSuffix = fileSuffix;
        // Taken as given; it is not checked against the lengths of the five arrays, and it may be
        // zero or negative.
        this.fileSize = fileSize;
        // A float holds a decimal version such as 1.1 only approximately, so equality tests on it
        // depend on how the value was produced.
        this.version = version;
        this.cnRemarks = cnRemarks;
        this.enRemarks = enRemarks;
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
     * Returns the stored array itself, as do the getters for B to E; a caller that edits it
     * changes this object's data as well.
     */
    public byte[] getFileDatasA() {
        return fileDatasA;
    }

    public void setFileDatasA(byte[] fileDatasA) {
        this.fileDatasA = fileDatasA;
    }

    public byte[] getFileDatasB() {
        return fileDatasB;
    }

    public void setFileDatasB(byte[] fileDatasB) {
        this.fileDatasB = fileDatasB;
    }

    public byte[] getFileDatasC() {
        return fileDatasC;
    }

    public void setFileDatasC(byte[] fileDatasC) {
        this.fileDatasC = fileDatasC;
    }

    public byte[] getFileDatasD() {
        return fileDatasD;
    }

    public void setFileDatasD(byte[] fileDatasD) {
        this.fileDatasD = fileDatasD;
    }

    public byte[] getFileDatasE() {
        return fileDatasE;
    }

    public void setFileDatasE(byte[] fileDatasE) {
        this.fileDatasE = fileDatasE;
    }

    public String getFileAddress() {
        return fileAddress;
    }

    public void setFileAddress(String fileAddress) {
        this.fileAddress = fileAddress;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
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
        // Like every setter here, it stores the argument directly, null included.
        this.enRemarks = enRemarks;
    }
}
