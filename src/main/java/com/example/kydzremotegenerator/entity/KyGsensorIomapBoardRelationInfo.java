package com.example.kydzremotegenerator.entity;

/**
 * A row of KY_GSENSOR_IOMAP_BOARD_RELATION_INFO, read by KyGsensorIomapBoardRelationInfoDao.
 */
public class KyGsensorIomapBoardRelationInfo {
    private String id;

    public KyGsensorIomapBoardRelationInfo(String id) {
        this.id = id;
    }

    public KyGsensorIomapBoardRelationInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
