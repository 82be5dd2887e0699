/*
 * Record for a PKE binary package: an interior name and file name, then four parts (pke, config,
 * eeprom and emtg). Each part has a write address, a byte array and a file address, and emtg also
 * carries CRC bytes. A version string, string timestamps, a configuration board id, an int support
 * flag and remarks in two languages complete it. Every field is set through the constructor or a
 * setter with no checking, and arrays are held by reference.
 */
package com.example.kydzremotegenerator.entity;

public class KyPkeBindatas {
    private String id;
    private String interiorName;
    private String fileName;
    /**
     * Each part follows the same pattern of a write address string, raw bytes and a file address
     * string.
     */
    private String pkeWriteAddress;
    /**
     * Can be null when built with the no-arguments constructor; code that reads it must allow for
     * that.
     */
    private byte[] pkeFileDatas;
    private String pkeFileAddress;
    /**
     * The config part repeats the pke part's shape, but its values are separate and may differ.
     */
    private String configWriteAddress;
    private byte[] configFileDatas;
    private String configFileAddress;
    /**
     * The eeprom part is a third address, bytes and file address group with the same shape.
     */
    private String eepromWriteAddress;
    private byte[] eepromFileDatas;
    private String eepromFileAddress;
    /**
     * The emtg part is the fourth group, and it is the only one paired with extra CRC bytes.
     */
    private String emtgWriteAddress;
    private byte[] emtgFileDatas;
    private String emtgFileAddress;
    private String version;
    private String createTime;
    private String updateTime;
    /**
     * Public as well as having a getter and setter, so it can be changed directly without going
     * through setConfigBoardId.
     */
    public String configBoardId;// 配置板子Id
    /**
     * An int rather than a boolean; this class enforces no particular values.
     */
    private int isSupportMany;
    private String cnRemarks;
    private String enRemarks;
    /**
     * Separate from emtgFileDatas and not derived from it here, so the two arrays can fall out of
     * step if only one is updated.
     */
    private byte[] emtgCrcDatas;// Emulator专用Crc校验数据块

    /**
     * Takes 23 arguments in field order: id, names, the pke, config, eeprom and emtg groups, then
     * version, times, configBoardId, isSupportMany, remarks and finally the CRC bytes. Many
     * neighbouring arguments share a type, so a misordered call still compiles.
     */
    public KyPkeBindatas(String id, String interiorName, String fileName, String pkeWriteAddress, byte[] pkeFileDatas, String pkeFileAddress, String configWriteAddress, byte[] configFileDatas, String configFileAddress, String eepromWriteAddress, byte[] eepromFileDatas, String eepromFileAddress, String emtgWriteAddress, byte[] emtgFileDatas, String emtgFileAddress, String version, String createTime, String updateTime, String configBoardId, int isSupportMany, String cnRemarks, String enRemarks, byte[] emtgCrcDatas) {
        this.id = id;
        this.interiorName = interiorName;
        this.fileName = fileName;
        this.pkeWriteAddress = pkeWriteAddress;
        this.pkeFileDatas = pkeFileDatas;
        this.pkeFileAddress = pkeFileAddress;
        this.configWriteAddress = configWriteAddress;
        this.configFileDatas = configFileDatas;
        this.configFileAddress = configFileAddress;
        this.eepromWriteAddress = eepromWriteAddress;
        this.eepromFileDatas = eepromFileDatas;
        this.eepromFileAddress = eepromFileAddress;
        this.emtgWriteAddress = emtgWriteAddress;
        this.emtgFileDatas = emtgFileDatas;
        this.emtgFileAddress = emtgFileAddress;
        this.version = version;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.configBoardId = configBoardId;
        this.isSupportMany = isSupportMany;
        this.cnRemarks = cnRemarks;
        this.enRemarks = enRemarks;
        this.emtgCrcDatas = emtgCrcDatas;
    }

    /**
     * Leaves every reference field null and isSupportMany at 0.
     */
    public KyPkeBindatas() {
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

    public String getPkeWriteAddress() {
        return pkeWriteAddress;
    }

    public void setPkeWriteAddress(String pkeWriteAddress) {
        this.pkeWriteAddress = pkeWriteAddress;
    }

    /**
     * Returns the stored array, so changes made by the caller show in this record.
     */
    public byte[] getPkeFileDatas() {
        return pkeFileDatas;
    }

    public void setPkeFileDatas(byte[] pkeFileDatas) {
        this.pkeFileDatas = pkeFileDatas;
    }

    public String getPkeFileAddress() {
        return pkeFileAddress;
    }

    public void setPkeFileAddress(String pkeFileAddress) {
        this.pkeFileAddress = pkeFileAddress;
    }

    public String getConfigWriteAddress() {
        return configWriteAddress;
    }

    public void setConfigWriteAddress(String configWriteAddress) {
        this.configWriteAddress = configWriteAddress;
    }

    public byte[] getConfigFileDatas() {
        return configFileDatas;
    }

    public void setConfigFileDatas(byte[] configFileDatas) {
        this.configFileDatas = configFileDatas;
    }

    public String getConfigFileAddress() {
        return configFileAddress;
    }

    public void setConfigFileAddress(String configFileAddress) {
        this.configFileAddress = configFileAddress;
    }

    public String getEepromWriteAddress() {
        return eepromWriteAddress;
    }

    public void setEepromWriteAddress(String eepromWriteAddress) {
        this.eepromWriteAddress = eepromWriteAddress;
    }

    public byte[] getEepromFileDatas() {
        return eepromFileDatas;
    }

    public void setEepromFileDatas(byte[] eepromFileDatas) {
        this.eepromFileDatas = eepromFileDatas;
    }

    public String getEepromFileAddress() {
        return eepromFileAddress;
    }

    public void setEepromFileAddress(String eepromFileAddress) {
        this.eepromFileAddress = eepromFileAddress;
    }

    public String getEmtgWriteAddress() {
        return emtgWriteAddress;
    }

    public void setEmtgWriteAddress(String emtgWriteAddress) {
        this.emtgWriteAddress = emtgWriteAddress;
    }

    public byte[] getEmtgFileDatas() {
        return emtgFileDatas;
    }

    public void setEmtgFileDatas(byte[] emtgFileDatas) {
        this.emtgFileDatas = emtgFileDatas;
    }

    public String getEmtgFileAddress() {
        return emtgFileAddress;
    }

    public void setEmtgFileAddress(String emtgFileAddress) {
        this.emtgFileAddress = emtgFileAddress;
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

    /**
     * Returns the same public field that other code may also assign directly.
     */
    public String getConfigBoardId() {
        return configBoardId;
    }

    public void setConfigBoardId(String configBoardId) {
        this.configBoardId = configBoardId;
    }

    public int getIsSupportMany() {
        return isSupportMany;
    }

    public void setIsSupportMany(int isSupportMany) {
        this.isSupportMany = isSupportMany;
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

    /**
     * Returns the stored CRC array itself, not a copy.
     */
    public byte[] getEmtgCrcDatas() {
        return emtgCrcDatas;
    }

    public void setEmtgCrcDatas(byte[] emtgCrcDatas) {
        this.emtgCrcDatas = emtgCrcDatas;
    }
}
