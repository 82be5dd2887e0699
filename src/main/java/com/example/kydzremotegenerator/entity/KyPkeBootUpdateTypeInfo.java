package com.example.kydzremotegenerator.entity;

/**
 * A row of KY_PKE_BOOT_UPDATE_TYPE_INFO, read by KyPkeBootUpdateTypeInfoDao.
 */
public class KyPkeBootUpdateTypeInfo {
    private String id;
    private int fileType;
    private int version;
    private byte[] fileDatas;
    private String writeAddress;
    private String createTime;

    public KyPkeBootUpdateTypeInfo(String id, int fileType, int version, byte[] fileDatas, String writeAddress, String createTime) {
        this.id = id;
        this.fileType = fileType;
        this.version = version;
        this.fileDatas = fileDatas;
        this.writeAddress = writeAddress;
        this.createTime = createTime;
    }

    public KyPkeBootUpdateTypeInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public byte[] getFileDatas() {
        return fileDatas;
    }

    public void setFileDatas(byte[] fileDatas) {
        this.fileDatas = fileDatas;
    }

    public String getWriteAddress() {
        return writeAddress;
    }

    public void setWriteAddress(String writeAddress) {
        this.writeAddress = writeAddress;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
