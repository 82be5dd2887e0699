package com.example.kydzremotegenerator.entity.slave_info;

/**
 * The slave's board information (hex strings but the power level).
 */
public class KYSlaveConfig {
    private String boardId;
    private String keyMap;
    private String qfact;
    private int powerLevel;
    private String uuid;
    private String serial;

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getKeyMap() {
        return keyMap;
    }

    public void setKeyMap(String keyMap) {
        this.keyMap = keyMap;
    }

    public String getQfact() {
        return qfact;
    }

    public void setQfact(String qfact) {
        this.qfact = qfact;
    }

    public int getPowerLevel() {
        return powerLevel;
    }

    public void setPowerLevel(int powerLevel) {
        this.powerLevel = powerLevel;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
