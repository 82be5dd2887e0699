/*
 * Record for one board's configuration: raw parameter bytes, the id of the board it belongs to,
 * press-key configuration data held as text, and a picture id, with timestamps. Unlike KbjPic, its
 * id and times are plain Strings, so no date format is checked. Fields are set through the
 * constructors or the setters without validation.
 */
package com.example.kydzremotegenerator.entity;

/**
 *
 * @Description 大板子参数配置实体对象
 *
 */
public class KyBoardConfigParamInfo {
    /**
     * A String id, so uniqueness and format are up to whoever creates the record.
     */
    private String id;
    //参数
    private byte[] configParam;
    //关联板子id
    private String relationBoardid;
    //配置数据
    private String configPresskeyDatas;
    //配置图片id
    private int picId;

    private String createTime;
    private String updateTime;

    /**
     * configParam is kept by reference, so later changes to the caller's array show through
     * getConfigParam.
     */
    public KyBoardConfigParamInfo(String id, byte[] configParam, String relationBoardid, String configPresskeyDatas, int picId, String createTime, String updateTime) {
        this.id = id;
        this.configParam = configParam;
        this.relationBoardid = relationBoardid;
        this.configPresskeyDatas = configPresskeyDatas;
        this.picId = picId;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Leaves every reference field null and picId at 0.
     */
    public KyBoardConfigParamInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored array itself, so edits by the caller change this record.
     */
    public byte[] getConfigParam() {
        return configParam;
    }

    public void setConfigParam(byte[] configParam) {
        this.configParam = configParam;
    }

    public String getRelationBoardid() {
        return relationBoardid;
    }

    public void setRelationBoardid(String relationBoardid) {
        this.relationBoardid = relationBoardid;
    }

    public String getConfigPresskeyDatas() {
        return configPresskeyDatas;
    }

    public void setConfigPresskeyDatas(String configPresskeyDatas) {
        this.configPresskeyDatas = configPresskeyDatas;
    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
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
}
