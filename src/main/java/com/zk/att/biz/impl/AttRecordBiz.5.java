package com.zk.att.biz.impl;

import com.zk.att.biz.IAttRecordBiz;
import com.zk.att.dao.IAttRecordDao;
import com.zk.att.entity.AttRecord;
import com.zk.att.util.AttDateUtils;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.PropertiesUtil;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import org.springframework.stereotype.Service;

/**
 * Service that works out daily attendance figures from punch data, time slot settings and the
 * application properties.
 */
@Service
public class AttRecordBiz extends BaseBiz<AttRecord, IAttRecordDao> implements IAttRecordBiz {
	
	/**
	 * This is obtained once when the bean is built, and every att.* key below is read from it on
	 * each call. Boolean.valueOf turns a missing key into false, while Integer.valueOf on a
	 * missing key throws NumberFormatException.
	 */
	Properties	appConfig = PropertiesUtil.getProperties();

	/**
	 * Builds one day's attendance summary from the punch list, adding every slot's scheduled,
	 * worked, valid, late, early, absent and overtime minutes into the returned map under fixed
	 * keys. attDateStr must use the same date layout as the punch strings, since it is joined with
	 * slot times and compared as text. ParseException can only come from the next-day move in
	 * overtime mode 0.
	 */
	private Map<String, Object> toShiftCard(String attDateStr, List<Object[]> factTimeList, Map<Integer, Object[]> attTimeSlotDataMap, Object[] attShiftDataArray, Object[] attOvertimeDataArray) throws ParseException {
        /** 完贴卡:刷卡数据有效 */
        Map<String, Object> acrMap = new HashMap<>();

        // Both strings gain one start-end entry ending in ";" per slot, in list order.
        String shiftTimeDatas = "";
        String cardValidDatas = "";
        //应出勤(分钟)
        Integer shouldMinuteTotal = 0;
        //实际出勤(分钟)
        Integer actualMinuteTotal = 0;
        //有效出勤(分钟)
        Integer validMinuteTotal = 0;
        //迟到(分钟)
        Integer lateMinuteTotal = 0;
        //轻微迟到(次)
        Integer lateSlightSignTotal = 0;
        //中度迟到(次)
        Integer lateSecondarySignTotal = 0;
        //严重迟到(次)
        Integer lateSeriousSignTotal = 0;
        //早退(分钟)
        Integer earlyMinuteTotal = 0;
        //轻微早退(次)
        Integer earlySlightSignTotal = 0;
        //中度早退(次)
        Integer earlySecondarySignTotal = 0;
        //严重早退(次)
        Integer earlySeriousSignTotal = 0;
        //旷工(分钟)
        Integer absentMinuteTotal = 0;
        //平时加班(分钟)
        Integer overtimeUsualMinuteTotal = 0;
        //休息日加班(分钟)
        Integer overtimeRestMinuteTotal = 0;
        //法定假日加班(分钟)
        Integer overtimeHolidayMinuteTotal = 0;
        //加班合计(分钟)
        Integer overtimeMinuteTotal = 0;

        //备注(出勤,正常)
        String remark = "";

        //例外处理五，加班管理
        Boolean whetherToWorkOvertime = Boolean.valueOf(appConfig.getProperty("att.exceptionHandlingFive"));
        //加班方式
        Integer overtimeMode = Integer.valueOf(attShiftDataArray[4].toString());
        //加班类型(0:平时,1:周末,2:法定假日)
        Integer overtimeSign = Integer.valueOf(attShiftDataArray[5].toString());

        // Index 0 of factTimeList is never read. Each later entry holds a time slot id at [0] that
        // must be a key of attTimeSlotDataMap, followed by punch strings.
        for (int i = 1; i < factTimeList.size(); i++) {
            Object[] factTimeArray = factTimeList.get(i);
            //实际上下班时间
            Integer attTimeSlotId = Integer.valueOf(factTimeArray[0].toString());
            //时段数据
            Object[] attTimeSlotDataArray = attTimeSlotDataMap.get(attTimeSlotId);
            //时段类型：固定班（0），自由班（1）
            Integer periodType = Integer.valueOf(attTimeSlotDataArray[1].toString());
            //上班开始打卡时间
            String startInTime = attTimeSlotDataArray[2].toString();
            //下班结束打卡时间
            String endOffTime = attTimeSlotDataArray[7].toString();

            // These markers are compared with the whole punch string, and a punch equal to a
            // marker is treated as missing.
            String noSignIn = appConfig.getProperty("att.noSignIn");
            String noSignOff = appConfig.getProperty("att.noSignOff");

            String otherTwo = appConfig.getProperty("att.otherTwo");

            if(periodType == 0){//固定班
                //上班时间
                String toTime = attTimeSlotDataArray[3].toString();
                //下班时间
                String offTime = attTimeSlotDataArray[6].toString();
                //工作时间
                Integer workingHours = Integer.valueOf(attTimeSlotDataArray[8].toString());

                //是否必须打上班卡
                Boolean isMustSignIn = Boolean.valueOf(attTimeSlotDataArray[10].toString());
                //是否必须打下班卡
                Boolean isMustSignOff = Boolean.valueOf(attTimeSlotDataArray[11].toString());

                //允许迟到分钟数
                Integer allowLateMinutes = Integer.valueOf(attTimeSlotDataArray[14].toString());
                //允许早退分钟数
                Integer allowLeaveEarlyMinutes = Integer.valueOf(attTimeSlotDataArray[15].toString());

                //例外处理二，迟到和早退超过严重范围时当做旷工处理
                Boolean isLateAndEarlyForAbsent = Boolean.valueOf(appConfig.getProperty("att.exceptionHandlingTwo"));
                //轻度迟到时间范围(分钟)：从
                Integer lateSlightStart = Integer.valueOf(appConfig.getProperty("att.lateOneBegin"));
                //轻度迟到时间范围(分钟)：到
                Integer lateSlightEnd = Integer.valueOf(appConfig.getProperty("att.lateOneEnd"));
                //中度迟到时间范围(分钟)：从
                Integer lateSecondaryStart = Integer.valueOf(appConfig.getProperty("att.lateTwoBegin"));
                //中度迟到时间范围(分钟)：到
                Integer lateSecondaryEnd = Integer.valueOf(appConfig.getProperty("att.lateTwoEnd"));
                //严重迟到时间范围(分钟)：从
                Integer lateSeriousStart = Integer.valueOf(appConfig.getProperty("att.lateThreeBegin"));
                //严重迟到时间范围(分钟)：到
                Integer lateSeriousEnd = Integer.valueOf(appConfig.getProperty("att.lateThreeEnd"));
                //轻度早退时间范围(分钟)：从
                Integer earlySlightStart = Integer.valueOf(appConfig.getProperty("att.leaveEarlyOneBegin"));
                //轻度早退时间范围(分钟)：到
                Integer earlySlightEnd = Integer.valueOf(appConfig.getProperty("att.leaveEarlyOneEnd"));
                //中度早退时间范围(分钟)：从
                Integer earlySecondaryStart = Integer.valueOf(appConfig.getProperty("att.leaveEarlyTwoBegin"));
                //中度早退时间范围(分钟)：到
                Integer earlySecondaryEnd = Integer.valueOf(appConfig.getProperty("att.leaveEarlyTwoEnd"));
                //严重早退时间范围(分钟)：从
                Integer earlySeriousStart = Integer.valueOf(appConfig.getProperty("att.leaveEarlyThreeBegin"));
                //严重早退时间范围(分钟)：到
                Integer earlySeriousEnd = Integer.valueOf(appConfig.getProperty("att.leaveEarlyThreeEnd"));

                shiftTimeDatas += toTime+"-"+offTime+";";

                if(noSignIn.equals(factTimeArray[1].toString())){
                    cardValidDatas += factTimeArray[1].toString()+"-";
                }else{
                    // substring(11) drops the leading ten-character date and the space after it,
                    // keeping only the time of day. The missing-punch marker is kept whole.
                    cardValidDatas += factTimeArray[1].toString().substring(11)+"-";
                }

                if(noSignOff.equals(factTimeArray[2].toString())){
                    cardValidDatas += factTimeArray[2].toString()+";";
                }else{
                    cardValidDatas += factTimeArray[2].toString().substring(11)+";";
                }

                // Scheduled minutes are counted even when the slot later turns out absent or
                // missing punches.
                shouldMinuteTotal += workingHours;

                //必须签到但未签到
                Boolean mustInButNoInSign = false;
                //本身不必须签到，也没有签到
                Boolean noMustInButNoInSign = false;

                //是否超过严重迟到时间范围并且是旷工处理
                Boolean overLateSeriousAndIsAbsent = false;

                // lateMinute stays 0 when the sign-in is missing, not required, or not after
                // toTime.
                Integer lateMinute = 0;
                //存在刷卡数据：实际时间与配置时间比较，判断是否迟到。
                if(isMustSignIn){
                    if(noSignIn.equals(factTimeArray[1].toString())){
                        mustInButNoInSign = true;
                    }else if(factTimeArray[1].toString().compareTo(attDateStr+" "+toTime) > 0){//上班是否超过计算时间
                        //计算上班时间与打卡时间的时间差（分钟）
                        lateMinute = getDiffTime(attDateStr+" "+toTime,factTimeArray[1].toString());
                        // Lateness within the allowance counts as on time, and lateMinute is reset
                        // so it does not reduce valid minutes. Example: allowance 5, toTime 09:00
                        // and sign-in 09:12 give 12 late minutes, and with 480 working minutes the
                        // valid attendance is 468.
                        if(lateMinute > allowLateMinutes){
                            // The three ranges are checked independently, so a value inside
                            // overlapping ranges is counted in each of them.
                            if(lateMinute >= lateSlightStart && lateMinute <= lateSlightEnd){
                                lateSlightSignTotal++;
                            }
                            if(lateMinute >= lateSecondaryStart && lateMinute <= lateSecondaryEnd){
                                lateSecondarySignTotal++;
                            }
                            if(lateMinute >= lateSeriousStart && lateMinute <= lateSeriousEnd){
                                lateSeriousSignTotal++;
                            }
                            //迟到超过严重迟到范围且设定为旷工处理时，按旷工处理。
                            if(lateMinute > lateSeriousEnd){
                                if(isLateAndEarlyForAbsent){
                                    overLateSeriousAndIsAbsent = true;
                                }else{
                                    lateMinuteTotal += lateMinute;
                                }
                            }else{
                                lateMinuteTotal += lateMinute;
                            }
                        }else{
                            lateMinute = 0;
                        }
                    }
                }else{
                    if(noSignIn.equals(factTimeArray[1].toString())){
                        noMustInButNoInSign = true;
                    }
                }

                //必须签退但未签退
                Boolean mustOffButNoOffSign = false;
                //是否既不必须下班，也没有下班刷卡
                Boolean noMustOffButNoOffSign = false;
                //是否超过严重早退时间范围并且是旷工处理
                Boolean overEarlySeriousAndIsAbsent = false;
                Integer earlyMinute = 0;

                if(isMustSignOff){
                    if(noSignOff.equals(factTimeArray[2].toString())){
                        mustOffButNoOffSign = true;
                    }else{
                        // Only a sign-off strictly before offTime counts as early; a sign-off
                        // exactly at offTime does not.
                        if(factTimeArray[2].toString().compareTo(attDateStr+" "+offTime) < 0){//下班打卡是否早于下班时间
                            //计算打下班卡与下班时间的时间差（分钟）
                            earlyMinute = getDiffTime(factTimeArray[2].toString(),attDateStr+" "+offTime);
                            if(earlyMinute > allowLeaveEarlyMinutes){
                                if(earlyMinute >= earlySlightStart && earlyMinute <= earlySlightEnd){
                                    earlySlightSignTotal++;
                                }
                                if(earlyMinute >= earlySecondaryStart && earlyMinute <= earlySecondaryEnd){
                                    earlySecondarySignTotal++;
                                }
                                if(earlyMinute >= earlySeriousStart && earlyMinute <= earlySeriousEnd){
                                    earlySeriousSignTotal++;
                                }
                                //早退超过严重早退范围且设定为旷工处理时，按旷工处理。
                                if(earlyMinute > earlySeriousEnd){
                                    if(isLateAndEarlyForAbsent){
                                        overEarlySeriousAndIsAbsent = true;
                                    }else{
                                        earlyMinuteTotal += earlyMinute;
                                    }
                                }else{
                                    earlyMinuteTotal += earlyMinute;
                                }

                            }else{
                                earlyMinute = 0;
                            }
                        }
                    }
                }else{
                    if(noSignOff.equals(factTimeArray[2].toString())){
                        noMustOffButNoOffSign = true;
                    }
                }

                //必须打卡的上班、下班都没有刷卡
                if(mustInButNoInSign && mustOffButNoOffSign){
                    actualMinuteTotal += 0;
                    validMinuteTotal += 0;
                    absentMinuteTotal += workingHours;
                }else if(mustInButNoInSign || mustOffButNoOffSign){
                    if(mustInButNoInSign){
                        remark = noSignIn;
                    }
                    if(mustOffButNoOffSign && "".equals(remark)){
                        remark = noSignOff;
                    }
                    actualMinuteTotal += 0;
                    validMinuteTotal += 0;
                    absentMinuteTotal += 0;
                }else if(overLateSeriousAndIsAbsent && overEarlySeriousAndIsAbsent){//迟到和早退都超过严重范围，按旷工处理。
                    actualMinuteTotal += 0;
                    validMinuteTotal += 0;
                    absentMinuteTotal += workingHours;
                }else{
                    // 不必须打卡且未打卡时，以规定的上班、下班时间代替
                    factTimeArray[1] = noMustInButNoInSign ? attDateStr+" "+toTime : factTimeArray[1];
                    factTimeArray[2] = noMustOffButNoOffSign ? attDateStr+" "+offTime : factTimeArray[2];
                    //实际出勤（分钟）
                    actualMinuteTotal += getDiffTime(factTimeArray[1], factTimeArray[2]);
                    //有效出勤（分钟）
                    validMinuteTotal += (workingHours - lateMinute - earlyMinute);//计算有效出勤时间
                    //旷工（分钟）
                    absentMinuteTotal += 0;
                }

                //加班参数设定：是否延迟计算加班
                Boolean isDelayCountOvertime = Boolean.valueOf(attTimeSlotDataArray[12].toString());
                //加班参数设定：是否计算实际加班时长
                Boolean isCountOvertime = Boolean.valueOf(attTimeSlotDataArray[13].toString());
                //加班参数设定：加班开始时间
                String startOvertime = attTimeSlotDataArray[16].toString();

                //加班计算
                if(whetherToWorkOvertime){
                    // An overtimeMode outside 0 to 3 credits no overtime for the slot.
                    switch(overtimeMode){
                        case 0:
                            // Overtime is credited only when both required punches exist and
                            // neither lateness nor early leave has been turned into absence. The
                            // same guard opens every mode.
                            if(!mustInButNoInSign && !mustOffButNoOffSign && !overLateSeriousAndIsAbsent && !overEarlySeriousAndIsAbsent){
                                //加班分钟
                                Integer overtimeOfSlot = 0;
                                if(isCountOvertime){//计算实际加班时长
                                    // With actual-duration counting, the slot's effective working
                                    // minutes count as overtime themselves, on top of any delayed
                                    // minutes after startOvertime. Example: 480 working minutes,
                                    // 10 late, and a sign-off 30 minutes after startOvertime give
                                    // 500.
                                    overtimeOfSlot = workingHours - lateMinute - earlyMinute;
                                    if(isDelayCountOvertime){//延迟计算加班
                                        if(offTime.compareTo(toTime) < 0 && "0".equals(otherTwo)){//跨天时段：下班时间在次日
                                            // When the slot ends before it starts, attDateStr
                                            // moves to the following day, so startOvertime is
                                            // compared on the day the shift actually ends. The
                                            // variable keeps this new date for every later slot in
                                            // this call, including their late and early checks.
                                            attDateStr = getNextDay(AttDateUtils.sdfDateyMd.parse(attDateStr));
                                        }
                                        if(factTimeArray[2].toString().compareTo(attDateStr+" "+startOvertime) > 0){
                                            overtimeOfSlot += getDiffTime(attDateStr+" "+startOvertime,factTimeArray[2].toString());
                                        }
                                    }
                                }else{
                                    if(isDelayCountOvertime){//延迟计算加班
                                        if(offTime.compareTo(toTime) < 0 && "0".equals(otherTwo)){//跨天时段：下班时间在次日
                                            attDateStr = getNextDay(AttDateUtils.sdfDateyMd.parse(attDateStr));
                                        }
                                        if(factTimeArray[2].toString().compareTo(attDateStr+" "+startOvertime) > 0){
                                            overtimeOfSlot += getDiffTime(attDateStr+" "+startOvertime,factTimeArray[2].toString());
                                        }
                                    }
                                }

                                // An overtimeSign outside 0 to 2 adds the minutes to no category,
                                // but they are still added to overtimeMinuteTotal.
                                switch(overtimeSign){
                                    //加班类型(0:平时,1:周末,2:法定假日)
                                    case 0:
                                        overtimeUsualMinuteTotal += overtimeOfSlot;
                                        break;
                                    case 1:
                                        overtimeRestMinuteTotal += overtimeOfSlot;
                                        break;
                                    case 2:
                                        overtimeHolidayMinuteTotal += overtimeOfSlot;
                                        break;
                                }
                                overtimeMinuteTotal += overtimeOfSlot;
                            }

                            break;
                        case 1:
                            // Modes 1 and 2 credit nothing, not even the slot minutes, when there
                            // is no approved overtime record.
                            if(attOvertimeDataArray != null){
                                if(!mustInButNoInSign && !mustOffButNoOffSign && !overLateSeriousAndIsAbsent && !overEarlySeriousAndIsAbsent){
                                    //加班分钟
                                    Integer overtimeOfSlot = 0;
                                    if(isCountOvertime){//计算实际加班时长
                                        overtimeOfSlot = workingHours - lateMinute - earlyMinute;
                                    }

                                    switch(overtimeSign){
                                        //加班类型(0:平时,1:周末,2:法定假日)
                                        case 0:
                                            overtimeUsualMinuteTotal += overtimeOfSlot;
                                            break;
                                        case 1:
                                            overtimeRestMinuteTotal += overtimeOfSlot;
                                            break;
                                        case 2:
                                            overtimeHolidayMinuteTotal += overtimeOfSlot;
                                            break;
                                    }
                                    overtimeMinuteTotal += overtimeOfSlot;
                                    //以申请加班数据计算
                                    overtimeOfSlot = 0;
                                    // overtimeSign is overwritten with the approved overtime type.
                                    // Later slots in the loop then sort their slot minutes by this
                                    // type instead of the attShiftDataArray[5] value.
                                    overtimeSign = Integer.valueOf(attOvertimeDataArray[0].toString());
                                    switch(overtimeSign){
                                        case 0:
                                            // Mode 1 clips the approved window to the sign-off.
                                            // With 18:00 to 20:00 approved, a 19:30 sign-off gives
                                            // 90 minutes, a 21:00 sign-off gives 120, and a
                                            // sign-off not after 18:00 gives 0.
                                            if(factTimeArray[2].toString().compareTo(attDateStr+" "+attOvertimeDataArray[1].toString()) > 0){
                                                if(factTimeArray[2].toString().compareTo(attDateStr+" "+attOvertimeDataArray[2].toString()) > 0){
                                                    overtimeOfSlot += getDiffTime(attDateStr+" "+attOvertimeDataArray[1].toString(),attDateStr+" "+attOvertimeDataArray[2].toString());
                                                }else{
                                                    overtimeOfSlot += getDiffTime(attDateStr+" "+attOvertimeDataArray[1].toString(),factTimeArray[2].toString());
                                                }
                                            }
                                            overtimeUsualMinuteTotal += overtimeOfSlot;
                                            break;
                                        case 1:
                                            if(factTimeArray[2].toString().compareTo(attDateStr+" "+attOvertimeDataArray[1].toString()) > 0){
                                                if(factTimeArray[2].toString().compareTo(attDateStr+" "+attOvertimeDataArray[2].toString()) > 0){
                                                    overtimeOfSlot += getDiffTime(attDateStr+" "+attOvertimeDataArray[1].toString(),attDateStr+" "+attOvertimeDataArray[2].toString());
                                                }else{
                                                    overtimeOfSlot += getDiffTime(attDateStr+" "+attOvertimeDataArray[1].toString(),factTimeArray[2].toString());
                                                }
                                            }
                                            overtimeRestMinuteTotal += overtimeOfSlot;
                                            break;
                                        case 2:
                                            if(factTimeArray[2].toString().compareTo(attDateStr+" "+attOvertimeDataArray[1].toString()) > 0){
                                                if(factTimeArray[2].toString().compareTo(attDateStr+" "+attOvertimeDataArray[2].toString()) > 0){
                                                    overtimeOfSlot += getDiffTime(attDateStr+" "+attOvertimeDataArray[1].toString(),attDateStr+" "+attOvertimeDataArray[2].toString());
                                                }else{
                                                    overtimeOfSlot += getDiffTime(attDateStr+" "+attOvertimeDataArray[1].toString(),factTimeArray[2].toString());
                                                }
                                            }
                                            overtimeHolidayMinuteTotal += overtimeOfSlot;
                                            break;
                                    }
                                    overtimeMinuteTotal += overtimeOfSlot;
                                }
                            }
                            break;
                        case 2:
                            if(attOvertimeDataArray != null){
                                if(!mustInButNoInSign && !mustOffButNoOffSign && !overLateSeriousAndIsAbsent && !overEarlySeriousAndIsAbsent){
                                    //加班分钟
                                    Integer overtimeOfSlot = 0;
                                    if(isCountOvertime){//计算实际加班时长
                                        overtimeOfSlot = workingHours - lateMinute - earlyMinute;
                                    }

                                    switch(overtimeSign){
                                        //加班类型(0:平时,1:周末,2:法定假日)
                                        case 0:
                                            overtimeUsualMinuteTotal += overtimeOfSlot;
                                            break;
                                        case 1:
                                            overtimeRestMinuteTotal += overtimeOfSlot;
                                            break;
                                        case 2:
                                            overtimeHolidayMinuteTotal += overtimeOfSlot;
                                            break;
                                    }
                                    overtimeMinuteTotal += overtimeOfSlot;
                                    //以申请加班数据计算
                                    overtimeOfSlot = 0;
                                    // This is the same overwrite as in mode 1, so later slots use
                                    // the approved overtime type.
                                    overtimeSign = Integer.valueOf(attOvertimeDataArray[0].toString());
                                    switch(overtimeSign){
                                        case 0:
                                            //下班时间不早于加班结束时间
                                            if(factTimeArray[2].toString().compareTo(attDateStr+" "+attOvertimeDataArray[2].toString()) >= 0){
                                                overtimeOfSlot += getDiffTime(attDateStr+" "+attOvertimeDataArray[1].toString(),attDateStr+" "+attOvertimeDataArray[2].toString());
                                            }else{
                                                //下班时间早于加班结束时间
                                                absentMinuteTotal += getDiffTime(attDateStr+" "+attOvertimeDataArray[1].toString(),attDateStr+" "+attOvertimeDataArray[2].toString());
                                            }
                                            overtimeUsualMinuteTotal += overtimeOfSlot;
                                            break;
                                        case 1:
                                            if(factTimeArray[2].toString().compareTo(attDateStr+" "+attOvertimeDataArray[2].toString()) >= 0){
                                                overtimeOfSlot += getDiffTime(attDateStr+" "+attOvertimeDataArray[1].toString(),attDateStr+" "+attOvertimeDataArray[2].toString());
                                            }else{
                                                absentMinuteTotal += getDiffTime(attDateStr+" "+attOvertimeDataArray[1].toString(),attDateStr+" "+attOvertimeDataArray[2].toString());
                                            }
                                            overtimeRestMinuteTotal += overtimeOfSlot;
                                            break;
                                        case 2:
                                            if(factTimeArray[2].toString().compareTo(attDateStr+" "+attOvertimeDataArray[2].toString()) >= 0){
                                                overtimeOfSlot += getDiffTime(attDateStr+" "+attOvertimeDataArray[1].toString(),attDateStr+" "+attOvertimeDataArray[2].toString());
                                            }else{
                                                absentMinuteTotal += getDiffTime(attDateStr+" "+attOvertimeDataArray[1].toString(),attDateStr+" "+attOvertimeDataArray[2].toString());
                                            }
                                            overtimeHolidayMinuteTotal += overtimeOfSlot;
                                            break;
                                    }
                                    overtimeMinuteTotal += overtimeOfSlot;
                                }
                            }
                            break;
                        case 3:
                            if(attOvertimeDataArray == null){
                                if(!mustInButNoInSign && !mustOffButNoOffSign && !overLateSeriousAndIsAbsent && !overEarlySeriousAndIsAbsent){
                                    //加班分钟
                                    Integer overtimeOfSlot = 0;
                                    if(isCountOvertime){//计算实际加班时长
                                        overtimeOfSlot = workingHours - lateMinute - earlyMinute;
                                        if(isDelayCountOvertime){//延迟计算加班
                                            // Unlike mode 0, no next-day move is made here for
                                            // slots that end before they start.
                                            if(factTimeArray[2].toString().compareTo(attDateStr+" "+startOvertime) > 0){
                                                overtimeOfSlot += getDiffTime(attDateStr+" "+startOvertime,factTimeArray[2].toString());
                                            }
                                        }
                                    }else{
                                        if(isDelayCountOvertime){//延迟计算加班
                                            if(factTimeArray[2].toString().compareTo(attDateStr+" "+startOvertime) > 0){
                                                overtimeOfSlot += getDiffTime(attDateStr+" "+startOvertime,factTimeArray[2].toString());
                                            }
                                        }
                                    }

                                    switch(overtimeSign){
                                        //加班类型(0:平时,1:周末,2:法定假日)
                                        case 0:
                                            overtimeUsualMinuteTotal += overtimeOfSlot;
                                            break;
                                        case 1:
                                            overtimeRestMinuteTotal += overtimeOfSlot;
                                            break;
                                        case 2:
                                            overtimeHolidayMinuteTotal += overtimeOfSlot;
                                            break;
                                    }
                                    overtimeMinuteTotal += overtimeOfSlot;
                                }
                            }else{
                                if(!mustInButNoInSign && !mustOffButNoOffSign && !overLateSeriousAndIsAbsent && !overEarlySeriousAndIsAbsent){
                                    //刷卡加班数据分钟
                                    Integer overtimeOfSlotByAuto = 0;
                                    if(isDelayCountOvertime){//延迟计算加班
                                        if(factTimeArray[2].toString().compareTo(attDateStr+" "+startOvertime) > 0){
                                            overtimeOfSlotByAuto += getDiffTime(attDateStr+" "+startOvertime,factTimeArray[2].toString());
                                        }
                                    }
                                    //申请加班数据分钟
                                    Integer overtimeOfSlotByOrder = getDiffTime(attDateStr+" "+attOvertimeDataArray[1].toString(),attDateStr+" "+attOvertimeDataArray[2].toString());
                                    // Mode 3 with an approval uses whichever source gives fewer
                                    // minutes. Example: startOvertime 18:00 and sign-off 19:00
                                    // give 60 minutes by punch, while an 18:00 to 20:00 approval
                                    // gives 120, so the punch path runs. On a tie the approval
                                    // path runs.
                                    if(overtimeOfSlotByAuto < overtimeOfSlotByOrder){//选择按刷卡数据计算（时间更少）
                                        //加班分钟
                                        Integer overtimeOfSlot = 0;
                                        if(isCountOvertime){//计算实际加班时长
                                            overtimeOfSlot = workingHours - lateMinute - earlyMinute;
                                            if(isDelayCountOvertime){//延迟计算加班
                                                if(factTimeArray[2].toString().compareTo(attDateStr+" "+startOvertime) > 0){
                                                    overtimeOfSlot += getDiffTime(attDateStr+" "+startOvertime,factTimeArray[2].toString());
                                                }
                                            }
                                        }else{
                                            if(isDelayCountOvertime){//延迟计算加班
                                                if(factTimeArray[2].toString().compareTo(attDateStr+" "+startOvertime) > 0){
                                                    overtimeOfSlot += getDiffTime(attDateStr+" "+startOvertime,factTimeArray[2].toString());
                                                }
                                            }
                                        }

                                        switch(overtimeSign){
                                            //加班类型(0:平时,1:周末,2:法定假日)
                                            case 0:
                                                overtimeUsualMinuteTotal += overtimeOfSlot;
                                                break;
                                            case 1:
                                                overtimeRestMinuteTotal += overtimeOfSlot;
                                                break;
                                            case 2:
                                                overtimeHolidayMinuteTotal += overtimeOfSlot;
                                                break;
                                        }
                                        overtimeMinuteTotal += overtimeOfSlot;
                                    }else{//选择按加班申请数据计算（时间更少）
                                        //加班分钟
                                        Integer overtimeOfSlot = 0;
                                        if(isCountOvertime){//计算实际加班时长
                                            overtimeOfSlot = workingHours - lateMinute - earlyMinute;
                                        }

                                        switch(overtimeSign){
                                            //加班类型(0:平时,1:周末,2:法定假日)
                                            case 0:
                                                overtimeUsualMinuteTotal += overtimeOfSlot;
                                                break;
                                            case 1:
                                                overtimeRestMinuteTotal += overtimeOfSlot;
                                                break;
                                            case 2:
                                                overtimeHolidayMinuteTotal += overtimeOfSlot;
                                                break;
                                        }
                                        overtimeMinuteTotal += overtimeOfSlot;
                                        //以申请加班数据计算
                                        overtimeOfSlot = 0;
                                        // Unlike modes 1 and 2, the approved type goes into its
                                        // own variable here, so overtimeSign keeps the shift's
                                        // type for later slots.
                                        Integer overtimeSignByOrder = Integer.valueOf(attOvertimeDataArray[0].toString());
                                        switch(overtimeSignByOrder){
                                            case 0:
                                                if(factTimeArray[2].toString().compareTo(attDateStr+" "+attOvertimeDataArray[1].toString()) > 0){
                                                    if(factTimeArray[2].toString().compareTo(attDateStr+" "+attOvertimeDataArray[2].toString()) > 0){
                                                        overtimeOfSlot += overtimeOfSlotByOrder;
                                                    }else{
                                                        overtimeOfSlot += getDiffTime(attDateStr+" "+attOvertimeDataArray[1].toString(),factTimeArray[2].toString());
                                                    }
                                                }
                                                overtimeUsualMinuteTotal += overtimeOfSlot;
                                                break;
                                            case 1:
                                                if(factTimeArray[2].toString().compareTo(attDateStr+" "+attOvertimeDataArray[1].toString()) > 0){
                                                    if(factTimeArray[2].toString().compareTo(attDateStr+" "+attOvertimeDataArray[2].toString()) > 0){
                                                        overtimeOfSlot += overtimeOfSlotByOrder;
                                                    }else{
                                                        overtimeOfSlot += getDiffTime(attDateStr+" "+attOvertimeDataArray[1].toString(),factTimeArray[2].toString());
                                                    }
                                                }
                                                overtimeRestMinuteTotal += overtimeOfSlot;
                                                break;
                                            case 2:
                                                if(factTimeArray[2].toString().compareTo(attDateStr+" "+attOvertimeDataArray[1].toString()) > 0){
                                                    if(factTimeArray[2].toString().compareTo(attDateStr+" "+attOvertimeDataArray[2].toString()) > 0){
                                                        overtimeOfSlot += overtimeOfSlotByOrder;
                                                    }else{
                                                        overtimeOfSlot += getDiffTime(attDateStr+" "+attOvertimeDataArray[1].toString(),factTimeArray[2].toString());
                                                    }
                                                }
                                                overtimeHolidayMinuteTotal += overtimeOfSlot;
                                                break;
                                        }
                                        overtimeMinuteTotal += overtimeOfSlot;
                                    }
                                }
                            }

                            break;
                    }
                }
            }else{//自由班
                //应出勤(分钟)
                shouldMinuteTotal = shouldMinuteTotal + 0;
                //时间设置：开始时间 到 结束时间
                shiftTimeDatas += (startInTime+"-"+endOffTime+";");
                //上一次签到时间
                String tempFactTime = "";
                // Free shifts hold alternating punches from index 1. Odd indices are sign-ins and
                // even indices are sign-outs, and each sign-out is paired with the sign-in just
                // before it.
                for (int idx = 1;idx<factTimeArray.length;idx++){
                    if(idx%2 == 0){
                        if(noSignOff.equals(factTimeArray[idx].toString())){
                            cardValidDatas += factTimeArray[idx].toString()+";";
                            if("".equals(remark)){remark = noSignOff;}
                        }else{
                            cardValidDatas += factTimeArray[idx].toString().substring(11)+";";
                            // Each sign-out is measured from tempFactTime, the sign-in just before
                            // it, and the same minutes go to both actual and valid attendance.
                            actualMinuteTotal = actualMinuteTotal + getDiffTime(tempFactTime, factTimeArray[idx].toString());
                            validMinuteTotal = validMinuteTotal + getDiffTime(tempFactTime, factTimeArray[idx].toString());
                        }
                    }else{
                        if(noSignIn.equals(factTimeArray[idx].toString())){
                            cardValidDatas += factTimeArray[idx].toString()+"-";
                            // A missing sign-in always overwrites the remark, while a missing
                            // sign-out only fills an empty one, so sign-in markers take priority.
                            remark = noSignIn;
                        }else{
                            cardValidDatas += factTimeArray[idx].toString().substring(11) + "-";
                        }
                        tempFactTime = factTimeArray[idx].toString();
                    }
                }
            }

        }

        //考勤时间数据
        acrMap.put("shiftTimeDatas",shiftTimeDatas);
        //实际打卡数据
        acrMap.put("cardValidDatas",cardValidDatas);
        //应出勤(分钟)
        acrMap.put("shouldMinuteTotal", shouldMinuteTotal);
        //实际出勤(分钟)
        acrMap.put("actualMinuteTotal", actualMinuteTotal);
        //有效出勤(分钟)
        acrMap.put("validMinuteTotal", validMinuteTotal);
        //迟到(分钟)
        acrMap.put("lateMinuteTotal", lateMinuteTotal);
        //轻微迟到(次)
        acrMap.put("lateSlightSignTotal", lateSlightSignTotal);
        //中度迟到(次)
        acrMap.put("lateSecondarySignTotal", lateSecondarySignTotal);
        //严重迟到(次)
        acrMap.put("lateSeriousSignTotal", lateSeriousSignTotal);
        //早退(分钟)
        acrMap.put("earlyMinuteTotal", earlyMinuteTotal);
        //轻微早退(次)
        acrMap.put("earlySlightSignTotal", earlySlightSignTotal);
        //中度早退(次)
        acrMap.put("earlySecondarySignTotal", earlySecondarySignTotal);
        //严重早退(次)
        acrMap.put("earlySeriousSignTotal", earlySeriousSignTotal);
        //旷工(分钟)
        acrMap.put("absentMinuteTotal", absentMinuteTotal);
        //平时加班(分钟)
        acrMap.put("overtimeUsualMinuteTotal", overtimeUsualMinuteTotal);
        //休息日加班(分钟)
        acrMap.put("overtimeRestMinuteTotal", overtimeRestMinuteTotal);
        //法定假日加班(分钟)
        acrMap.put("overtimeHolidayMinuteTotal", overtimeHolidayMinuteTotal);
        //加班合计(分钟)
        acrMap.put("overtimeMinuteTotal", overtimeMinuteTotal);

        // Remark priority: any absence wins, then lateness, then early leave, then a missing-punch
        // marker set above. Only an empty remark becomes the normal marker.
        if(absentMinuteTotal > 0){
            remark = appConfig.getProperty("att.absent");//旷工
        }else{
            if(lateMinuteTotal > 0){
                remark = appConfig.getProperty("att.Late");//迟到
            }else if(earlyMinuteTotal > 0){
                remark = appConfig.getProperty("att.leaveearly");//早退
            }else if("".equals(remark)){
                remark = appConfig.getProperty("att.arrive");//正常
            }
        }

        acrMap.put("remark", remark);//备注

        return acrMap;
    }
	
	
}
