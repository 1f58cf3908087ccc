/*
 * Defines the string keys that name calculation variables, each paired with a Chinese description.
 * The keys cover loaded source data (persons, time slots, shifts, schedules, holidays, and sign,
 * leave, trip, out, overtime, adjust and swap records) and working values such as planned and
 * actual times. They also cover individual and total counters and minutes for late, early leave,
 * absence, leave, out, trip and overtime. Callers read the key through getValue and the label
 * through getDesc. Both are set once in the constructor, and with no setters they stay fixed.
 */
package com.zk.att.enums;

/**
 * Constant names and keys differ (AttSignData has the key "attSignMap"), so valueOf cannot
 * translate a stored key: valueOf("attSignMap") throws IllegalArgumentException, and no lookup
 * from key to constant is defined here.
 */
public enum CalculationVariableNameEnum {
    //键名一定要用英文
    //初始化人员数据
    AttPersonData("attPerson","初始化人员数据"),
    //初始化时间段数据
    AttTimeSlotData("attTimeSlot","初始化时间段数据"),
    //初始化班次数据
    AttShiftData("attShift","初始化班次数据"),
    //初始化班次排班数据
    AttShiftSchData("attShiftSch","初始化班次排班数据"),
    //初始化节假日数据
    AttHolidayData("attHoliday","初始化节假日数据"),
    //初始化分组排班数据
    AttGroupSchData("attGroupSch","初始化分组排班数据"),
    //初始化部门排班数据
    AttDeptSchData("attDeptSch","初始化部门排班数据"),
    //初始化人员临时排班数据
    AttPersonTempSchData("attPersonTempSch","初始化人员临时排班数据"),
    //初始化因调休补班调班导致的异常排班数据
    AttExceptionSchData("attExceptionSch","初始化因调休补班调班导致的异常排班数据"),
    //初始化补签数据
    AttSignData("attSignMap","初始化补签数据"),
    //初始化请假数据
    AttLeaveData("attLeaveMap","初始化请假数据"),
    //初始化出差数据
    AttTripData("attTripMap","初始化出差数据"),
    //初始化外出数据
    AttOutData("attOutMap","初始化外出数据"),
    //初始化加班数据
    AttOvertimeData("attOvertimeMap","初始化加班数据"),
    //初始化调休补班数据
    AttAdjustData("attAdjustMap","初始化调休补班数据"),
    //对调的调班信息
    SwapInfo("swapInfo","对调的调班信息"),
    //初始化个人同日期调班数据
    AttClassSameDateData("classMapSameDate","初始化个人同日期调班数据"),
    //初始化个人不同日期调班数据
    AttClassDiffDateData("classMapDiffDate","初始化个人不同日期调班数据"),
    //初始化两人对调调班数据
    AttClassPersonData("classMapPerson","初始化两人对调调班数据"),
    //调整类型
    AttAdjustType("adjustType","调整类型"),



    //0
    NumZero("0","0"),
    //1
    NumOne("1","1"),

    //班次id
    AttShiftId("attShiftId","班次id"),
    //时间段id
    AttTimeSlotId("attTimeSlotId","时间段id"),

    //上班时间
    ToWorkTime("toWorkTime","上班时间"),
    //实际上班时间
    ActualToWorkTime("actualToWorkTime","实际上班时间"),
    //实际下班时间
    ActualOffWorkTime("actualOffWorkTime","实际下班时间"),
    //下班时间
    OffWorkTime("offWorkTime","下班时间"),

    //0:未跨天,1:跨天
    IsInterDay("isInterDay","0:未跨天,1:跨天"),

    //补班调班导致的异常排班类型,MUC/补班,SC/调班
    ExceptionSchType("exceptionSchType","补班调班导致的异常排班类型,MUC/补班,SC/调班"),
    //时间段json数组
    AttTimeSlotArray("attTimeSlotArray","时间段json数组"),
    //上下班时间数据
    ShiftTimeData("shiftTimeData","上下班时间数据"),
    //有效上下班打卡时间数据
    CardValidData("cardValidData","有效上下班打卡时间数据"),
    //编号
    Pin("pin","编号"),
    //加班标记
    OvertimeSign("overtimeSign","加班标记"),
    //开始时间
    StartDateTime("startDateTime","开始时间"),
    //结束时间
    EndDateTime("endDateTime","结束时间"),
    //备注
    Remark("remark","备注"),

    //当前使用的时间段在二次分析时用来存放数据
    AttTimeSlotDataJson("attTimeSlotDataJson","二次分析时间段数据存放对象"),

    //应出勤总工作时长
    TotalWorkTime("totalWorkTime","应出勤总工作时长"),
    //迟到轻微次数
    LateSlightCount("lateSlightCount","迟到轻微次数"),
    //迟到中等次数
    LateSecondaryCount("lateSecondaryCount","迟到中等次数"),
    //迟到严重次数
    LateSeriousCount("lateSeriousCount","迟到严重次数"),
    //迟到轻微总次数
    LateSlightCountTotal("lateSlightCountTotal","迟到轻微总次数"),
    //迟到中等总次数
    LateSecondaryCountTotal("lateSecondaryCountTotal","迟到中等总次数"),
    //迟到严重总次数
    LateSeriousCountTotal("lateSeriousCountTotal","迟到严重总次数"),
    //迟到次数
    LateCount("lateCount","迟到次数"),
    //迟到总次数
    LateCountTotal("lateCountTotal","迟到总次数"),
    //迟到时长
    LateMinute("lateMinute","迟到时长"),
    //迟到总时长
    LateMinuteTotal("lateMinuteTotal","迟到总时长"),
    //早退轻微次数
    LeaveEarlySlightCount("leaveEarlySlightCount","早退轻微次数"),
    //早退中等次数
    LeaveEarlySecondaryCount("leaveEarlySecondaryCount","早退中等次数"),
    //早退严重次数
    LeaveEarlySeriousCount("leaveEarlySeriousCount","早退严重次数"),
    //早退轻微总次数
    LeaveEarlySlightCountTotal("leaveEarlySlightCountTotal","早退轻微总次数"),
    //早退中等总次数
    LeaveEarlySecondaryCountTotal("leaveEarlySecondaryCountTotal","早退中等总次数"),
    //早退严重总次数
    LeaveEarlySeriousCountTotal("leaveEarlySeriousCountTotal","早退严重总次数"),
    //早退次数
    LeaveEarlyCount("leaveEarlyCount","早退次数"),
    //早退时长
    LeaveEarlyMinute("leaveEarlyMinute","早退时长"),
    //早退总次数
    LeaveEarlyCountTotal("leaveEarlyCountTotal","早退总次数"),
    //早退总时长
    LeaveEarlyMinuteTotal("leaveEarlyMinuteTotal","早退总时长"),
    //旷工次数
    AbsentCount("absentCount","旷工次数"),
    //旷工时长
    AbsentMinute("absentMinute","旷工时长"),
    //旷工总次数
    AbsentCountTotal("absentCountTotal","旷工总次数"),
    //旷工总时长
    AbsentMinuteTotal("absentMinuteTotal","旷工总时长"),
    //请假次数
    LeaveCount("leaveCount","请假次数"),
    //请假时长
    LeaveMinute("leaveMinute","请假时长"),
    //请假总次数
    LeaveCountTotal("leaveCountTotal","请假总次数"),
    //请假总时长
    LeaveMinuteTotal("leaveMinuteTotal","请假总时长"),
    //外出次数
    OutCount("outCount","外出次数"),
    //外出时长
    OutMinute("outMinute","外出时长"),
    //外出总次数
    OutCountTotal("outCountTotal","外出总次数"),
    //外出总时长
    OutMinuteTotal("outMinuteTotal","外出总时长"),
    //出差次数
    TripCount("tripCount","出差次数"),
    //出差时长
    TripMinute("tripMinute","出差时长"),
    //出差总次数
    TripCountTotal("tripCountTotal","出差总次数"),
    //出差总时长
    TripMinuteTotal("tripMinuteTotal","出差总时长"),
    //加班次数
    OvertimeCount("overtimeCount","加班次数"),
    //平时节日加班分钟数
    OvertimeUsualMinute("overtimeUsualMinute","平时节日加班分钟数"),
    //休息节日加班分钟数
    OvertimeRestMinute("overtimeRestMinute","休息节日加班分钟数"),
    //节日加班分钟数
    OvertimeHolidayMinute("overtimeHolidayMinute","节日加班分钟数"),
    //加班节日加班分钟数
    OvertimeMinute("overtimeMinute","加班节日加班分钟数"),
    //加班总次数
    OvertimeCountTotal("overtimeCountTotal","加班总次数"),
    //加班总时长
    OvertimeMinuteTotal("overtimeMinuteTotal","加班总时长");


    // 成员变量
    private String value;
    /**
     * Human-readable label only; for most constants it repeats the comment above the constant, and
     * NumZero and NumOne use "0" and "1" as both key and label.
     */
    private String desc;
    // 构造方法
    CalculationVariableNameEnum(String value, String desc) {
        // Every constant's key is distinct, so a map keyed by getValue() holds one entry per
        // constant without collisions.
        this.value = value;
        this.desc = desc;
    }
    // 普通方法
    public String getValue() {
        // Returns the key to use in maps and lookups; it is the key string, not the Java name, so
        // ActualToWorkTime yields "actualToWorkTime" and AttLeaveData yields "attLeaveMap".
        return value;
    }
    public String getDesc() {
        return desc;
    }
}
