package com.example.kydzremotegenerator.entity;

/**
 * A row of KY_PKE_BOOT_UPDATE_INFO, read by KyPkeBootUpdateInfoDao.
 */
public class KyPkeBootUpdateInfo {
    private String id;

    public KyPkeBootUpdateInfo(String id) {
        this.id = id;
    }

    public KyPkeBootUpdateInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
