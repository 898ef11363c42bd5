/*
 * Holds three kinds of project-progress row: schedule dates and day counts, a daily or weekly
 * report entry, and rating and comment totals. Each constructor fills only its own group of
 * fields, so the getters for the other groups return null or zero. Only getters are exposed, so
 * values cannot be changed after construction.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import com.mobile.cloudcubic.mine.entity.ImagePath;

import java.util.List;

public class Speed {
    private int id;// 项目id
    private String name;// 项目名称
    private String plansToStart;// 计划开始日期
    private String plannedCompletion;// 计划结束日期
    private String actualStart;// 实际开始日期
    private String practicalCompletion;//实际结束日期
    private String planDays;// 计划完成天数（包含10 20是超前天数）
    private String actualDays;// 工期天数 (包含0 没有就是 0 null)
    private int scheduleId;// 日报id
    private String state;// 日报类型类型 （1日报 2 周报）
    private String readStatus;// 阅读状态 0未读 1已读
    private String markedDate;// 日报日志日期
    private String avgGrade;// 评分
    private String totalPerson;// 评分人数
    private String totalcomment;// 评论总数（包含回复）

    private String overdue;// 逾期天数（滞后提醒）
    /**
     * Set only by the rating constructor; null for the other two forms.
     */
    private List<ImagePath> myavgstartimgpath;// 头像	List

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPlansToStart() {
        return plansToStart;
    }
    public String getPlannedCompletion() {
        return plannedCompletion;
    }
    public String getActualStart() {
        return actualStart;
    }// 实际开始日期

    public String getPracticalCompletion() {
        return practicalCompletion;
    }
    //实际结束日期

    public String getPlanDays() {
        return planDays;
    }
    //计划完成天数（包含10 20是超前天数）

    public String getActualDays() {
        return actualDays;
    }
    //工期天数 (包含0 没有就是 0 null)
    public int getScheduleId() {
        return scheduleId;
    }
    public String getState() {
        return state;
    }
    public String getReadStatus() {
        return readStatus;
    }
    public String getMarkedDate() {
        return markedDate;
    }
    public String getAvgGrade() {
        return avgGrade;
    }// 评分
    public String getTotalPerson() {
        return totalPerson;
    }// 评分人数
    public String getTotalcomment() {
        return totalcomment;
    }//评论总数（包含回复）
    public String getOverdue() {
        return overdue;
    }// 逾期天数（滞后提醒）

    public List<ImagePath> getMyavgstartimgpath() {
        return myavgstartimgpath;
    }// 头像	List

      //项目进展
    public Speed(int id, String name, String plansToStart, String plannedCompletion,
                 String actualStart, String practicalCompletion, String planDays, String actualDays, String overDueStr) {
        // Progress-schedule form: sets the id, the name, the four dates, both day counts and
        // overdue (from overDueStr). scheduleId stays 0 and the report and rating fields stay
        // null.
        this.id = id;
        this.name = name;
        this.plansToStart = plansToStart;
        this.plannedCompletion = plannedCompletion;
        this.actualStart = actualStart;
        this.practicalCompletion = practicalCompletion;
        this.planDays = planDays;
        this.actualDays = actualDays;
        this.overdue = overDueStr;
    }

    //progressReport 工作日报周报	List
    public Speed(String name, int scheduleId, String state, String readStatus, String markedDate) {
        // Report-entry form: id stays 0, so these rows can only be told apart by scheduleId. All
        // date, day-count and rating fields stay null.
        this.name = name;
        this.scheduleId = scheduleId;
        this.state = state;
        this.readStatus = readStatus;
        this.markedDate = markedDate;
    }

    //评分评论
    public Speed(int id, String name, String avgGrade, String totalPerson,
                 String totalcomment, List<ImagePath> myavgstartimgpath) {
        // Rating form: the avatar list reference is stored as given, without a copy, so later
        // changes to that list show through getMyavgstartimgpath.
        this.id = id;
        this.name = name;
        this.avgGrade = avgGrade;
        this.totalPerson = totalPerson;
        this.totalcomment = totalcomment;
        this.myavgstartimgpath = myavgstartimgpath;
    }

}
