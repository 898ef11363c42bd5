/*
 * Holds one exchange or win record as a read-only value, filled through the constructor and read
 * through getters.
 */
package com.mobile.cloudcubic.mine.entity;

/**
 * 兑换/中奖记录
 */
public class PrizeEx {

    private int id;// 奖品id
    private String prizesname;
    private String prizestype;// "1" 为实物奖品
    private int articletype;
    /**
     * This is kept as text, and nothing here parses it as a date.
     */
    private String time;
    private String remarks;
    private String state;// 如 "未领取"

    /**
     * prizestype stays a string, so a physical-prize check compares it with "1" as text, not as a
     * number.
     */
    public PrizeEx(int id, String prizesname, String prizestype, int articletype, String time, String remarks,
                   String state) {
        this.id = id;
        this.prizesname = prizesname;
        this.prizestype = prizestype;
        this.articletype = articletype;
        this.time = time;
        this.remarks = remarks;
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public String getPrizesname() {
        return prizesname;
    }

    public String getPrizestype() {
        return prizestype;
    }

    public String getTime() {
        return time;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getState() {
        return state;
    }
}
