package com.zk.att.biz.impl;
import com.zk.att.biz.IAttAdjustBiz;
import com.zk.att.biz.IAttClassBiz;
import com.zk.att.biz.IAttLeaveBiz;
import com.zk.att.biz.IAttOutBiz;
import com.zk.att.biz.IAttOvertimeBiz;
import com.zk.att.biz.IAttRecordBiz;
import com.zk.att.biz.IAttSignBiz;
import com.zk.att.biz.IAttTransactionBiz;
import com.zk.att.biz.IAttTripBiz;
import com.zk.att.dao.IAttRecordDao;
import com.zk.att.entity.AttAdjust;
import com.zk.att.entity.AttClass;
import com.zk.att.entity.AttLeave;
import com.zk.att.entity.AttOut;
import com.zk.att.entity.AttOvertime;
import com.zk.att.entity.AttRecord;
import com.zk.att.entity.AttSign;
import com.zk.att.entity.AttTrip;
import com.zk.att.util.AttDateUtils;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.PropertiesUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttRecordBiz extends BaseBiz<AttRecord, IAttRecordDao> implements IAttRecordBiz {
    Properties appConfig = PropertiesUtil.getProperties();
    @Autowired
    private IAttSignBiz attSignBiz;
    @Autowired
    private IAttLeaveBiz attLeaveBiz;
    @Autowired
    private IAttOvertimeBiz attOvertimeBiz;
    @Autowired
    private IAttTripBiz attTripBiz;
    @Autowired
    private IAttOutBiz attOutBiz;
    @Autowired
    private IAttAdjustBiz attAdjustBiz;
    @Autowired
    private IAttClassBiz attClassBiz;
    @Autowired
    private IAttTransactionBiz attTransactionBiz;

    /**
     * 获取查询时间段的天数
     *
     * @param startDate     结算开始日期
     * @param endDate       结算结束日期
     * @param startDateTemp 开始日期
     * @param endDateTemp   结束日期
     */
    private int countDays(Date startDate, Date endDate, Date startDateTemp, Date endDateTemp) {
        // The query range is first clipped to the settlement range.
        if (startDateTemp.getTime() < startDate.getTime()) {
            startDateTemp = startDate;
        }
        if (endDateTemp.getTime() > endDate.getTime()) {
            endDateTemp = endDate;
        }
        // The count is whole days between the clipped ends, plus one to make it inclusive: the 1st
        // 00:00 to the 3rd 00:00 gives 2 + 1 = 3. A partial day is truncated, and an end before
        // the start gives zero or less.
        return (int) ((endDateTemp.getTime() - startDateTemp.getTime()) / (1000 * 60 * 60 * 24)) + 1;
    }

    /**
     * 按每页50条记录分为多次考勤计算
     */
    private int countPersonShare(int personTotal) {
        // This is ceiling division into batches of 50: 120 people give 3 batches, 100 give 2, and
        // 0 give 0.
        if (personTotal % 50 != 0) {
            return (personTotal / 50) + 1;
        } else {
            return personTotal / 50;
        }
    }

    /**
     * 加班
     */
    private Map<String, Object[]> initAttOvertimeMap(List<String> subPinList, Date startDate, Date endDate, Map<String, Object[]> attOvertimeMap) {
        List<AttOvertime> attOvertimeList = attOvertimeBiz.listAttOvertime(subPinList, startDate, endDate);
        for (AttOvertime attOvertime : attOvertimeList) {
            Date startDatetime = attOvertime.getStartDatetime();
            Date endDatetime = attOvertime.getEndDatetime();
            Short overtimeSign = attOvertime.getOvertimeSign();
            String attDateStr = AttDateUtils.sdfDateyMd.format(startDatetime);
            Object[] attOvertimeDataArray = new Object[3];
            attOvertimeDataArray[0] = overtimeSign;
            attOvertimeDataArray[1] = AttDateUtils.sdfTimeHm.format(startDatetime);
            attOvertimeDataArray[2] = AttDateUtils.sdfTimeHm.format(endDatetime);
            // There is one entry per person and start date, so a second overtime record starting
            // the same day replaces the first. Both times keep only hour and minute.
            attOvertimeMap.put(attOvertime.getPersonPin() + "=" + attDateStr, attOvertimeDataArray);
        }
        return attOvertimeMap;
    }

    /**
     * 请假
     */
    private void initAttLeaveMap(List<String> subPinList, Date startDate, Date endDate, Map<String, List<Object[]>> attLeaveMap) {
        Map<String, Object> exception = null;
        List<AttLeave> attLeaveList = attLeaveBiz.listAttLeave(subPinList, startDate, endDate);
        for (AttLeave attLeave : attLeaveList) {
            exception = new HashMap<>();
            exception.put("pin", attLeave.getPersonPin());
            // Each entry carries the pin and Long milliseconds, matching the keys and casts in
            // getExceptionTime.
            exception.put("startDatetime", attLeave.getStartDatetime().getTime());
            exception.put("endDatetime", attLeave.getEndDatetime().getTime());
            getExceptionTime(attLeaveMap, exception);
        }
    }

    /**
     * 公出
     */
    private void initAttTripMap(List<String> subPinList, Date startDate, Date endDate, Map<String, List<Object[]>> attTripMap) {
        Map<String, Object> exception = null;
        List<AttTrip> attTripList = attTripBiz.listAttTrip(subPinList, startDate, endDate);
        for (AttTrip attTrip : attTripList) {
            exception = new HashMap<>();
            exception.put("pin", attTrip.getPersonPin());
            exception.put("startDatetime", attTrip.getStartDatetime().getTime());
            exception.put("endDatetime", attTrip.getEndDatetime().getTime());
            getExceptionTime(attTripMap, exception);
        }
    }

    /**
     * 因私外出
     */
    private void initAttOutMap(List<String> subPinList, Date startDate, Date endDate, Map<String, List<Object[]>> attOutMap) {
        Map<String, Object> exception = null;
        List<AttOut> attOutList = attOutBiz.listAttOut(subPinList, startDate, endDate);
        for (AttOut attOut : attOutList) {
            exception = new HashMap<>();
            exception.put("pin", attOut.getPersonPin());
            exception.put("startDatetime", attOut.getStartDatetime().getTime());
            exception.put("endDatetime", attOut.getEndDatetime().getTime());
            getExceptionTime(attOutMap, exception);
        }
    }

    /**
     * 调班
     */
    private void initAttAdjustMap(List<String> subPinList, Date startDate, Date endDate, Map<String, Object[]> attAdjustMap) {
        List<AttAdjust> attAdjustList = attAdjustBiz.listAttAdjust(subPinList, startDate, endDate);
        for (AttAdjust attAdjust : attAdjustList) {
            Short adjustType = attAdjust.getAdjustType();
            Date adjustDate = attAdjust.getAdjustDate();
            String attDateStr = AttDateUtils.sdfDateyMd.format(adjustDate);
            switch (adjustType) {
                case 0:
                    // Type 0 stores an empty array, which initAttSchMap skips, so the person has
                    // no schedule that day. A later record with the same pin and date replaces an
                    // earlier one.
                    attAdjustMap.put(attAdjust.getPersonPin() + "=" + attDateStr, new Object[]{});
                    break;
                case 1:
                    // Type 1 sets the day's schedule to this single shift id. Other types are
                    // ignored.
                    attAdjustMap.put(attAdjust.getPersonPin() + "=" + attDateStr, new Object[]{attAdjust.getAttShift().getId()});
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 换班
     */
    private void initAttClassMap(List<String> subPinList, Date startDate, Date endDate, Map<String, Object[]> attClassMap) {
        // Types 0, 1 and 2 are read in that order. When two records map to the same key, the later
        // put wins.
        List<AttClass> attClassList = attClassBiz.listAttClass((short) 0, subPinList, startDate, endDate);
        attClassList.addAll(attClassBiz.listAttClass((short) 1, subPinList, startDate, endDate));
        attClassList.addAll(attClassBiz.listAttClass((short) 2, subPinList, startDate, endDate));
        for (AttClass attClass : attClassList) {
            Short adjustType = attClass.getAdjustType();
            Date adjustDate = attClass.getAdjustDate();
            String attAdjustDateStr = AttDateUtils.sdfDateyMd.format(adjustDate);
            Object[] attClassDataAdjustArray = new Object[2];
            Object[] attClassDataSwapArray = new Object[2];
            attClassDataAdjustArray[0] = adjustType;
            attClassDataSwapArray[0] = adjustType;
            switch (adjustType) {
                case 0:
                    attClassDataAdjustArray[1] = attClass.getSwapShift().getId();
                    attClassMap.put(attClass.getAdjustPersonPin() + "=" + attAdjustDateStr, attClassDataAdjustArray);
                    break;
                case 1:
                    attClassDataAdjustArray[1] = AttDateUtils.sdfDateyMd.format(attClass.getSwapDate());
                    // This is a same-person date swap: each date's entry points at the other date,
                    // and both carry the type in slot 0.
                    attClassDataSwapArray[1] = attAdjustDateStr;
                    attClassMap.put(attClass.getAdjustPersonPin() + "=" + attAdjustDateStr, attClassDataAdjustArray);
                    attClassMap.put(attClass.getAdjustPersonPin() + "=" + AttDateUtils.sdfDateyMd.format(attClass.getSwapDate()), attClassDataSwapArray);
                    break;

                case 2:
                    // Slot 1 holds a whole "pin=date" key here, and getAttSch passes it straight
                    // to sortAttSch.
                    attClassDataAdjustArray[1] = attClass.getAdjustPersonPin() + "=" + AttDateUtils.sdfDateyMd.format(attClass.getSwapDate());
                    attClassMap.put(attClass.getAdjustPersonPin() + "=" + attAdjustDateStr, attClassDataAdjustArray);
                    attClassDataSwapArray[1] = attClass.getAdjustPersonPin() + "=" + attAdjustDateStr;
                    attClassMap.put(attClass.getAdjustPersonPin() + "=" + AttDateUtils.sdfDateyMd.format(attClass.getSwapDate()), attClassDataSwapArray);
                    break;
                default:
                    break;
            }
        }
    }

    private void getExceptionTime(Map<String, List<Object[]>> map, Map<String, Object> exception) {
        int hour1 = 0;
        int minute1 = 0;
        int hour2 = 0;
        int minute2 = 0;
        String key = null;
        String pin = exception.get("pin").toString();
        Long startDateTime = (Long) exception.get("startDatetime");
        Long endDateTime = (Long) exception.get("endDatetime");
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(startDateTime);
        hour1 = cal1.get(Calendar.HOUR_OF_DAY);
        minute1 = cal1.get(Calendar.MINUTE);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(endDateTime);
        hour2 = cal2.get(Calendar.HOUR_OF_DAY);
        minute2 = cal2.get(Calendar.MINUTE);
        // Subtracting the hour and minute lands on that morning, so the key is the pin plus the
        // start's calendar date in the default time zone.
        key = pin + "=" + AttDateUtils.sdfDateyMd.format(new Date(cal1.getTimeInMillis()
                - ((hour1 * 60 * 60) + (minute1 * 60)) * 1000));
        // Slot 0 codes the part of the day covered: 1 is a span within one day, 2 is a first day
        // ending 23:59, 0 is a full middle day, and 3 is a last day starting 00:00.
        if (DateUtils.isSameDay(cal1, cal2)) {
            putExceptionMap(map, key, 1, (hour1 < 10 ? "0" + hour1 : hour1) + ":"
                    + (minute1 < 10 ? "0" + minute1 : minute1), (hour2 < 10 ? "0" + hour2 : hour2) + ":"
                    + (minute2 < 10 ? "0" + minute2 : minute2));
        } else {
            putExceptionMap(map, key, 2, (hour1 < 10 ? "0" + hour1 : hour1) + ":"
                    + (minute1 < 10 ? "0" + minute1 : minute1), "23:59");
            // Multi-day spans continue day by day, starting from the day after the start.
            setExceptionMap(map, pin, cal1, hour1, minute1, cal2, hour2, minute2);
        }
    }

    private static void setExceptionMap(Map<String, List<Object[]>> map, String empId, Calendar cal1,
                                        int hour1, int minute1, Calendar cal2, int hour2, int minute2) {
        // cal1 moves forward one day per call, and the recursion stops on the day that matches
        // cal2. A span from Monday 18:00 to Wednesday 09:00 gives Monday (2, 18:00–23:59), Tuesday
        // (0, 00:00–23:59) and Wednesday (3, 00:00–09:00).
        cal1.setTime(DateUtils.addDays(cal1.getTime(), 1));
        String key = empId + "=" + AttDateUtils.sdfDateyMd.format(new Date(cal1.getTimeInMillis()
                - ((hour1 * 60 * 60) + (minute1 * 60)) * 1000));
        if (DateUtils.isSameDay(cal1, cal2)) {
            putExceptionMap(map, key, 3, "00:00", (hour2 < 10 ? "0" + hour2 : hour2) + ":"
                    + (minute2 < 10 ? "0" + minute2 : minute2));
        } else {
            putExceptionMap(map, key, 0, "00:00", "23:59");
            setExceptionMap(map, empId, cal1, hour1, minute1, cal2, hour2, minute2);
        }
    }

    private static void putExceptionMap(Map<String, List<Object[]>> map, String key, Integer tLong,
                                        String sTime, String eTime) {
        // Lists accumulate, so several leaves, trips or outings on one day all stay under the key
        // in arrival order.
        List<Object[]> seTimeList = map.get(key);
        if (null == seTimeList) {
            seTimeList = new ArrayList<>();
        }
        seTimeList.add(new Object[]{tLong, sTime, eTime});
        map.put(key, seTimeList);
    }

    /**
     * 初始化原始数据(交易记录、签到签退记录)
     */
    private void initAttAorMap(Date startDate, Date endDate, List<String> subPerPinList, Map<String, List<String>> attOriginalRecordMap) {
        List<Object[]> attOriginalRecordList = new ArrayList<>(attTransactionBiz.countAttTransaction(subPerPinList, startDate, endDate) + attSignBiz.countAttSign(subPerPinList, startDate, endDate));
        attOriginalRecordList = attTransactionBiz.listAttTransaction(subPerPinList, startDate, endDate);
        // Sign records are appended to the transaction list, so that list must accept additions.
        // Each transaction row is read as {pin, Date}.
        for (AttSign attSign : attSignBiz.listAttSign(subPerPinList, startDate, endDate)) {
            attOriginalRecordList.add(new Object[]{attSign.getPersonPin(), attSign.getSignDatetime()});
        }
        for (Object[] aor : attOriginalRecordList) {
            Date attTime = (Date) aor[1];
            String key = aor[0].toString() + "=" + AttDateUtils.sdfDateyMd.format(attTime);
            List<String> attTimeList = attOriginalRecordMap.get(key);
            if (attTimeList == null) {
                attTimeList = new ArrayList<>();
            }
            attTimeList.add(AttDateUtils.sdfDatetimeyMdHm.format(attTime));
            // The day's list is re-sorted after every add, and the sort compares the formatted
            // strings.
            Collections.sort(attTimeList);
            attOriginalRecordMap.put(key, attTimeList);
        }
    }

    /**
     * 初始化排班原始数据
     */
    private void initAttSchMap(Calendar calendar, Date startDate, int searchDays, List<String> subPerPinList,
                               Map<Integer, Object[]> attTimeSlotDataMap, Map<String, Integer[]> attShiftMap,
                               Map<String, Object[]> attTempSchMap, Map<String, Object[]> attPersonSchMap,
                               Map<String, Object[]> attGroupSchMap, Map<String, Object[]> attDeptSchMap,
                               Map<String, Object[]> attAdjustMap, Map<String, Object[]> attClassMap,
                               Map<String, List<String>> attOriginalRecordMap, Map<String, List<Object[]>> resultMap) {
        String otherFour = appConfig.getProperty("att.otherFour");// 多班次排班冲突：排班级别
        Date searchDate = startDate;
        String searchDateStr = AttDateUtils.sdfDateyMd.format(searchDate);
        int i = 0;
        // This is a do-while, so the first day is processed even when searchDays is 0 or negative.
        do {
            // The caller's calendar is reset here and moved forward one day on each pass.
            calendar.setTime(searchDate);
            for (String pin : subPerPinList) {
                String resultMapKey = pin + "=" + searchDateStr;
                //调换班以及调班优先于临时班次
                Object[] attSchArray = getAttSch(attTempSchMap, attPersonSchMap, attGroupSchMap, attDeptSchMap,
                        attAdjustMap, attClassMap, otherFour, pin, resultMapKey);
                // Days with no schedule, or with the empty array from an adjustment, leave no
                // entry in resultMap.
                if (attSchArray != null && attSchArray.length > 0) {
                    // These settings are read again for every scheduled person and day.
                    String baseRuleOne = appConfig.getProperty("att.baseRuleOne");// 结算优先规则
                    String baseRuleTwo = appConfig.getProperty("att.baseRuleTwo");// 弹性优先规则
                    String noSignIn = appConfig.getProperty("att.noSignIn");//无签到赋签值
                    String noSignOff = appConfig.getProperty("att.noSignOff");//无签退赋签值
                    String otherFive = appConfig.getProperty("att.otherFive");//多班次间无交叉考勤异常
                    List<String> attTimeList = attOriginalRecordMap.get(resultMapKey);
                    List<Object[]> factTimeList = new ArrayList<>();
                    if (attSchArray.length == 1) {
                        Integer[] atsIdArray = attShiftMap.get(attSchArray[0].toString()
                                + "=" + searchDateStr);
                        // When there is no shift entry for this day, an empty list is still stored
                        // under the key.
                        if (null != atsIdArray) {
                            // A value above zero in slot 1 of the time-slot data selects the
                            // elastic calculation. Otherwise the normal rules apply.
                            if (Integer.parseInt(attTimeSlotDataMap.get(atsIdArray[0])[1].toString()) > 0) {
                                elasticSch(pin, searchDate,
                                        attOriginalRecordMap, attTimeSlotDataMap, noSignIn, noSignOff, attTimeList,
                                        factTimeList, atsIdArray);
                            } else {
                                normalSch(pin, searchDate,
                                        attOriginalRecordMap, attTimeSlotDataMap, baseRuleOne, baseRuleTwo, noSignIn,
                                        noSignOff, attTimeList, factTimeList, atsIdArray);
                            }
                            // The schedule array goes at the head of the result list, ahead of the
                            // computed times.
                            factTimeList.add(0, attSchArray);
                        }
                    } else {
                        Map<String, List<Object[]>> attShiftMapTemp = new HashMap<>();
                        // With several shifts, each one is computed on its own against the same
                        // punch list, and then one result is chosen.
                        for (int idx = 0; idx < attSchArray.length; idx++) {
                            List<Object[]> factTimeListTemp = new ArrayList<>();
                            Integer[] atsIdArray = attShiftMap.get(attSchArray[idx].toString()
                                    + "=" + searchDateStr);
                            normalSch(pin, searchDate,
                                    attOriginalRecordMap, attTimeSlotDataMap, baseRuleOne, baseRuleTwo, noSignIn,
                                    noSignOff, attTimeList, factTimeListTemp, atsIdArray);
                            // Each candidate list is keyed by its shift id and headed by that id.
                            factTimeListTemp.add(0, new Object[]{attSchArray[idx]});
                            attShiftMapTemp.put(attSchArray[idx].toString(), factTimeListTemp);
                        }
                        // When otherFive is "0" the result comes from longestTime; any other value
                        // uses leastException.
                        if ("0".equals(otherFive)) {
                            factTimeList = longestTime(attTimeSlotDataMap, searchDate, noSignIn,
                                    noSignOff, factTimeList, attShiftMapTemp);
                        } else {
                            factTimeList = leastException(attTimeSlotDataMap, searchDate, noSignIn,
                                    noSignOff, factTimeList, attShiftMapTemp);
                        }
                    }
                    resultMap.put(resultMapKey, factTimeList);
                }
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            searchDate = calendar.getTime();
            searchDateStr = AttDateUtils.sdfDateyMd.format(searchDate);
        } while (++i < searchDays);
    }

    /**
     * 获取当天排班
     */
    private Object[] getAttSch(Map<String, Object[]> attTempSchMap, Map<String, Object[]> attPersonSchMap, Map<String, Object[]> attGroupSchMap,
                               Map<String, Object[]> attDeptSchMap, Map<String, Object[]> attAdjustMap, Map<String, Object[]> attClassMap,
                               String otherFour, String pin, String resultMapKey) {
        Object[] attSchArray = null;
        // A shift swap for this person and day outranks a schedule adjustment, which outranks the
        // regular schedules. Null means no schedule that day.
        Object[] attClassDataArray = attClassMap.get(resultMapKey);
        if (attClassDataArray == null) {
            Object[] attAdjustDataArray = attAdjustMap.get(resultMapKey);
            if (attAdjustDataArray == null) {
                attSchArray = sortAttSch(attTempSchMap, attPersonSchMap, attGroupSchMap, attDeptSchMap, otherFour, resultMapKey);
            } else {
                // An adjustment entry stops the fallback even when it is an empty array, so a type
                // 0 adjustment leaves the day unscheduled.
                attSchArray = attAdjustDataArray;
            }
        } else {
            Integer adjustType = Integer.valueOf(attClassDataArray[0].toString());
            switch (adjustType) {
                case 0:
                    attSchArray = new Object[]{attClassDataArray[1]};
                    break;
                case 1:
                    // Type 1 entries hold the other date, so this day takes whatever schedule the
                    // same person has on that date.
                    attSchArray = sortAttSch(attTempSchMap, attPersonSchMap, attGroupSchMap, attDeptSchMap, otherFour, pin + "=" + attClassDataArray[1].toString());
                    break;
                case 2:
                    // Type 2 entries already hold a full "pin=date" key.
                    attSchArray = sortAttSch(attTempSchMap, attPersonSchMap, attGroupSchMap, attDeptSchMap, otherFour, attClassDataArray[1].toString());
                    break;
                default:
                    break;
            }
        }
        return attSchArray;
    }

    /**
     * 考勤排班排序
     */
    private Object[] sortAttSch(Map<String, Object[]> attTempSchMap, Map<String, Object[]> attPersonSchMap, Map<String, Object[]> attGroupSchMap, Map<String, Object[]> attDeptSchMap,
                                String otherFour, String resultMapKey) {
        Object[] attAtsArray = attTempSchMap.get(resultMapKey);// 1.临时班次
        Object[] attApsArray = attPersonSchMap.get(resultMapKey);// 2.人员自动排班
        Object[] attAgsArray = attGroupSchMap.get(resultMapKey);// 3.人员组排班
        Object[] attAdsArray = attDeptSchMap.get(resultMapKey);// 4.部门排班
        if ("0".equals(otherFour)) {
            // Temporary schedules always win, and otherFour only orders the other three sources.
            // "0" checks person, group, then department; "1" person, department, group; "2"
            // department, person, group; "3" department, group, person; "4" group, person,
            // department. Any other value, including null, checks group, department, then person.
            return attAtsArray == null ? (attApsArray == null ? (attAgsArray == null ? (attAdsArray == null ? null : attAdsArray) : attAgsArray) : attApsArray) : attAtsArray;
        } else if ("1".equals(otherFour)) {
            return attAtsArray == null ? (attApsArray == null ? (attAdsArray == null ? (attAgsArray == null ? null : attAgsArray) : attAdsArray) : attApsArray) : attAtsArray;
        } else if ("2".equals(otherFour)) {
            return attAtsArray == null ? (attAdsArray == null ? (attApsArray == null ? (attAgsArray == null ? null : attAgsArray) : attApsArray) : attAdsArray) : attAtsArray;
        } else if ("3".equals(otherFour)) {
            return attAtsArray == null ? (attAdsArray == null ? (attAgsArray == null ? (attApsArray == null ? null : attApsArray) : attAgsArray) : attAdsArray) : attAtsArray;
        } else if ("4".equals(otherFour)) {
            return attAtsArray == null ? (attAgsArray == null ? (attApsArray == null ? (attAdsArray == null ? null : attAdsArray) : attApsArray) : attAgsArray) : attAtsArray;
        } else {
            return attAtsArray == null ? (attAgsArray == null ? (attAdsArray == null ? (attApsArray == null ? null : attApsArray) : attAdsArray) : attAgsArray) : attAtsArray;
        }
    }
}
