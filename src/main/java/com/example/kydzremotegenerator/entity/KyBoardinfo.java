package com.example.kydzremotegenerator.entity;

/**
 * A row of KY_BOARDINFO, read by KyBoardinfoDao.
 */
public class KyBoardinfo {
    private String id;
    private int boardId;
    private int isSupportMany;
    private int isSBoard;

    public KyBoardinfo(String id, int boardId, int isSupportMany, int isSBoard) {
        this.id = id;
        this.boardId = boardId;
        this.isSupportMany = isSupportMany;
        this.isSBoard = isSBoard;
    }

    public KyBoardinfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public int getIsSupportMany() {
        return isSupportMany;
    }

    public void setIsSupportMany(int isSupportMany) {
        this.isSupportMany = isSupportMany;
    }

    public int getIsSBoard() {
        return isSBoard;
    }

    public void setIsSBoard(int isSBoard) {
        this.isSBoard = isSBoard;
    }
}
