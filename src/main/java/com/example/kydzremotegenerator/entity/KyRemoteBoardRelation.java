package com.example.kydzremotegenerator.entity;

/**
 * A row of KY_REMOTE_BOARD_RELATION, read by KyRemoteBoardRelationDao.
 */
public class KyRemoteBoardRelation {
    private String id;
    private String remoteCode;
    private int boardId;
    private byte[] writeDatas;

    public KyRemoteBoardRelation(String id, String remoteCode, int boardId, byte[] writeDatas) {
        this.id = id;
        this.remoteCode = remoteCode;
        this.boardId = boardId;
        this.writeDatas = writeDatas;
    }

    public KyRemoteBoardRelation() {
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

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public byte[] getWriteDatas() {
        return writeDatas;
    }

    public void setWriteDatas(byte[] writeDatas) {
        this.writeDatas = writeDatas;
    }
}
