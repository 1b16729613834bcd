/*
 * Holds one record's order-taking window and limits, delivery group and time, and progress
 * counters and delivery times as private fields with plain getters and setters. The class extends
 * DBFlow's BaseModel, so it inherits that library's model methods alongside these accessors. pid
 * is filled from Tools.getGuid() at construction, and toString prints every field for logging.
 */
package com.pellatra.mobile.model;

import com.pellatra.mobile.tool.Tools;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class PinTuanModel extends BaseModel{
    /**
     * Set once per new instance by Tools.getGuid(); setPid can replace it, and it is separate from
     * both UID and ChildUID.
     */
    private String pid = Tools.getGuid();

    private String ChildUID;//订单唯一标识
    /**
     * SuccessCount and MaxCount are ints that start at 0; the class does not compare hasNum
     * against either, so callers enforce any limit.
     */
    private int SuccessCount ;//接单数量
    private int MaxCount;//截单数量
    /**
     * The time fields are plain strings; the class does not parse them or check that
     * StartOrderTime comes before EndOrderTime.
     */
    private String StartOrderTime;//开始接单时间(例:20:15:00)
    private String EndOrderTime;//截单时间(例:20:15:00)
    private String PeiSongGroupName;//配送分组
    private String PeiSongTime;//配送时间点（例：18:30:00）
    private String TimeName;//时间名称

    /**
     * Stored as an int, not a boolean; the setter accepts any value, so only callers keep it to 0
     * or 1.
     */
    private int IsNeedNextDay;//是否可提前预定到次日(0-否,1-是)


    /**
     * addTime and finishTime have no initializer and start null, unlike the empty-string defaults
     * further down, so readers must check for null before using them.
     */
    private String addTime;//添加时间
    private String finishTime;//结束时间
    /**
     * Held as a String that starts as "0", so compare it with equals rather than as a number.
     */
    private String status = "0";//当前状态
    private int hasNum = 0;//当前数量

    private String orderID2 = "";//订单序号2

    /**
     * Starts null and is set only through setUID, whose accessors sit after toString.
     */
    private String UID;

    /**
     * Starts at 0; there is no increment method, so callers update it with getPrintCount and
     * setPrintCount, a read-then-write pair that is not atomic if two threads share the instance.
     */
    private int printCount;//打印计数器

    private String addPrintTime = "";//增加打印时间的计算
    /**
     * psStatus starts at 0 and the delivery start, end and duration strings start empty, so they
     * read as unset without a null check.
     */
    private int psStatus = 0;//配送状态
    private String startTime = "";//开始配送时
    private String endTime = "";//结束配送时
    private String psTime = "";//多久配送好

    public String getOrderID2() {
        return orderID2;
    }

    public void setOrderID2(String orderID2) {
        this.orderID2 = orderID2;
    }

    public int getPsStatus() {
        return psStatus;
    }

    public void setPsStatus(int psStatus) {
        this.psStatus = psStatus;
    }

    public String getAddPrintTime() {
        return addPrintTime;
    }

    public void setAddPrintTime(String addPrintTime) {
        this.addPrintTime = addPrintTime;
    }

    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public String getPsTime() {
        return psTime;
    }

    public void setPsTime(String psTime) {
        this.psTime = psTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getHasNum() {
        return hasNum;
    }

    public void setHasNum(int hasNum) {
        this.hasNum = hasNum;
    }

    public String getChildUID() {
        return ChildUID;
    }

    public void setChildUID(String childUID) {
        ChildUID = childUID;
    }

    public int getSuccessCount() {
        return SuccessCount;
    }

    public void setSuccessCount(int successCount) {
        SuccessCount = successCount;
    }

    public int getMaxCount() {
        return MaxCount;
    }

    public void setMaxCount(int maxCount) {
        MaxCount = maxCount;
    }

    public String getStartOrderTime() {
        return StartOrderTime;
    }

    public void setStartOrderTime(String startOrderTime) {
        StartOrderTime = startOrderTime;
    }

    public String getEndOrderTime() {
        return EndOrderTime;
    }

    public void setEndOrderTime(String endOrderTime) {
        EndOrderTime = endOrderTime;
    }

    public String getPeiSongGroupName() {
        return PeiSongGroupName;
    }

    public void setPeiSongGroupName(String peiSongGroupName) {
        PeiSongGroupName = peiSongGroupName;
    }

    public String getPeiSongTime() {
        return PeiSongTime;
    }

    public void setPeiSongTime(String peiSongTime) {
        PeiSongTime = peiSongTime;
    }

    public String getTimeName() {
        return TimeName;
    }

    public void setTimeName(String timeName) {
        TimeName = timeName;
    }

    public int getIsNeedNextDay() {
        return IsNeedNextDay;
    }

    public void setIsNeedNextDay(int isNeedNextDay) {
        IsNeedNextDay = isNeedNextDay;
    }

    /**
     * Includes every field of the class; string fields that are still null print as the text null
     * inside the quotes.
     */
    @Override
    public String toString() {
        return "PinTuanModel{" +
                "pid='" + pid + '\'' +
                ", ChildUID='" + ChildUID + '\'' +
                ", SuccessCount=" + SuccessCount +
                ", MaxCount=" + MaxCount +
                ", StartOrderTime='" + StartOrderTime + '\'' +
                ", EndOrderTime='" + EndOrderTime + '\'' +
                ", PeiSongGroupName='" + PeiSongGroupName + '\'' +
                ", PeiSongTime='" + PeiSongTime + '\'' +
                ", TimeName='" + TimeName + '\'' +
                ", IsNeedNextDay=" + IsNeedNextDay +
                ", addTime='" + addTime + '\'' +
                ", finishTime='" + finishTime + '\'' +
                ", status='" + status + '\'' +
                ", hasNum=" + hasNum +
                ", orderID2='" + orderID2 + '\'' +
                ", UID='" + UID + '\'' +
                ", printCount=" + printCount +
                ", addPrintTime='" + addPrintTime + '\'' +
                ", psStatus=" + psStatus +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", psTime='" + psTime + '\'' +
                '}';
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }
}
