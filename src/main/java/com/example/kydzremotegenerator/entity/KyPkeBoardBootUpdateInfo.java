package com.example.kydzremotegenerator.entity;

/**
 * A row of KY_PKE_BOARD_BOOT_UPDATE_INFO, read by KyPkeBoardBootUpdateInfoDao.
 */
public class KyPkeBoardBootUpdateInfo {
    private String id;
    private int isSBoard;
    private int version;
    private byte[] fileDatas;
    private String writeAddress;
    private String createTime;

    public KyPkeBoardBootUpdateInfo(String id, int isSBoard, int version, byte[] fileDatas, String writeAddress, String createTime) {
        this.id = id;
        this.isSBoard = isSBoard;
        this.version = version;
        this.fileDatas = fileDatas;
        this.writeAddress = writeAddress;
        this.createTime = createTime;
    }

    public KyPkeBoardBootUpdateInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsSBoard() {
        return isSBoard;
    }

    public void setIsSBoard(int isSBoard) {
        this.isSBoard = isSBoard;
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
