package com.zk.att.biz.impl;
import com.zk.att.biz.IAttRecordBiz;
import com.zk.att.dao.IAttRecordDao;
import com.zk.att.entity.AttRecord;
import com.zk.att.util.AttDateUtils;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.PropertiesUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import org.springframework.stereotype.Service;

/**
 * Spring service that turns per-day calculation maps into AttRecord fields. The handlers read and
 * write minute totals in the shared acrMap, whose keys must be filled before they run.
 */
@Service
public class AttRecordBiz extends BaseBiz<AttRecord, IAttRecordDao> implements
        IAttRecordBiz
{

    /**
     * Loaded once per instance. Keys such as att.exceptionHandlingThree and att.noSignIn are read
     * from it on every call.
     */
    Properties appConfig = PropertiesUtil.getProperties();

    /**
     * 计算不考虑异常：出差
     * 
     * @param attDateStr
     * @param attTripDataList
     * @param acrMap
     * @throws ParseException
     */

    private void handleTripOnlyException(String attDateStr,
            List<Object[]> attTripDataList, Map<String, Object> acrMap)
            throws ParseException
    {

        // 获取班次时间点
        String shiftTimeDatas = acrMap.get("shiftTimeDatas").toString();
        // shiftTimeDatas is "start-end" segments joined by ";". "08:00-12:00;13:00-17:00" gives
        // firstTime 08:00 and lastTime 17:00. A segment without "-" throws
        // ArrayIndexOutOfBoundsException.
        String[] shiftTimeDataArray = shiftTimeDatas.split(";");
        String firstTime = shiftTimeDataArray[0].split("-")[0];
        String lastTime = shiftTimeDataArray[shiftTimeDataArray.length - 1]
                .split("-")[1];

        Integer shouldMinuteTotal = Integer.valueOf(acrMap.get(
                "shouldMinuteTotal").toString());
        Integer travelMinuteTotal = 0; // 出差分钟数总和
        if (null != attTripDataList)
        {
            for (Object[] attTripDataArray : attTripDataList)
            {
                Integer timeLong = Integer.valueOf(attTripDataArray[0]
                        .toString());
                // Entry layout: [0] is the span kind, [1] the start time, [2] the end time. 0
                // counts the whole should time. 1 runs from [1] to [2], 2 from [1] to the shift
                // end, and 3 from the shift start to [2]. Any other kind adds nothing.
                switch (timeLong)
                {
                    case 0:
                        // Each whole-day entry adds the full should minutes, so two such entries
                        // on one day count it twice.
                        travelMinuteTotal += shouldMinuteTotal;
                        break;
                    case 1:
                        // attDateStr is prefixed so both values are longer than five characters
                        // and are parsed as full date-times.
                        travelMinuteTotal += getDiffTime(attDateStr + " "
                                + attTripDataArray[1].toString(), attDateStr
                                + " " + attTripDataArray[2].toString());
                        break;
                    case 2:
                        travelMinuteTotal += getDiffTime(attDateStr + " "
                                + attTripDataArray[1].toString(), attDateStr
                                + " " + lastTime);
                        break;
                    case 3:
                        travelMinuteTotal += getDiffTime(
                                attDateStr + " " + firstTime, attDateStr + " "
                                        + attTripDataArray[2].toString());
                        break;
                }
            }
        }
        acrMap.put("travelMinuteTotal", travelMinuteTotal);
    }

    /**
     * 计算不考虑异常：外出
     * 
     * @param attDateStr
     * @param attOutDataList
     * @param acrMap
     * @throws ParseException
     */

    private void handleOutOnlyException(String attDateStr,
            List<Object[]> attOutDataList, Map<String, Object> acrMap)
            throws ParseException
    {

        // 获取班次时间点
        String shiftTimeDatas = acrMap.get("shiftTimeDatas").toString();
        String[] shiftTimeDataArray = shiftTimeDatas.split(";");
        String firstTime = shiftTimeDataArray[0].split("-")[0];
        String lastTime = shiftTimeDataArray[shiftTimeDataArray.length - 1]
                .split("-")[1];

        Integer shouldMinuteTotal = Integer.valueOf(acrMap.get(
                "shouldMinuteTotal").toString());
        Integer outMinuteTotal = 0; // 外出分钟数总和
        if (null != attOutDataList)
        {
            for (Object[] attOutDataArray : attOutDataList)
            {
                Integer timeLong = Integer.valueOf(attOutDataArray[0]
                        .toString());
                switch (timeLong)
                {
                    case 0:
                        outMinuteTotal += shouldMinuteTotal;
                        break;
                    case 1:
                        outMinuteTotal += getDiffTime(attDateStr + " "
                                + attOutDataArray[1].toString(), attDateStr
                                + " " + attOutDataArray[2].toString());
                        break;
                    case 2:
                        outMinuteTotal += getDiffTime(attDateStr + " "
                                + attOutDataArray[1].toString(),
                                attDateStr + " " + lastTime);
                        break;
                    case 3:
                        outMinuteTotal += getDiffTime(
                                attDateStr + " " + firstTime, attDateStr + " "
                                        + attOutDataArray[2].toString());
                        break;
                }
            }
        }
        acrMap.put("outMinuteTotal", outMinuteTotal);
    }

    /**
     * 考虑处理异常：请假、出差、外出
     * 
     * @param attDateStr
     * @param attLeaveDataList
     * @param attTripDataList
     * @param attOutDataList
     * @param acrMap
     * @throws ParseException
     */

    private void handleFreeException(String attDateStr,
            List<Object[]> attLeaveDataList, List<Object[]> attTripDataList,
            List<Object[]> attOutDataList, Map<String, Object> acrMap)
            throws ParseException
    {
        // Order matters. Each step subtracts its minutes from actualMinuteTotal and
        // validMinuteTotal in acrMap, so leave is measured before trip and out reduce those
        // totals. This affects leave's shouldMinuteTotal-minus-validMinuteTotal branch.
        handleLeaveFreeException(attDateStr, attLeaveDataList, acrMap); // 计算请假
        handleTripFreeException(attDateStr, attTripDataList, acrMap); // 计算出差
        handleOutFreeException(attDateStr, attOutDataList, acrMap); // 计算外出

        // 记录其他异常分钟数
        if (Integer.valueOf(acrMap.get("leaveMinuteTotal").toString()) > 0)
            acrMap.put("remark", appConfig.getProperty("att.Leave"));

        if (Integer.valueOf(acrMap.get("travelMinuteTotal").toString()) > 0)
            acrMap.put("remark",appConfig.getProperty("att.travel"));

        if (Integer.valueOf(acrMap.get("outMinuteTotal").toString()) > 0)
            acrMap.put("remark", appConfig.getProperty("att.out"));
    }

    /**
     * 考虑处理异常：请假
     * 
     * @param attDateStr
     * @param attLeaveDataList
     * @param acrMap
     * @throws ParseException
     */

    private void handleLeaveFreeException(String attDateStr,
            List<Object[]> attLeaveDataList, Map<String, Object> acrMap)
            throws ParseException
    {
        // 获取班次时间点
        String shiftTimeDatas = acrMap.get("shiftTimeDatas").toString();
        String[] shiftTimeDataArray = shiftTimeDatas.split(";");
        String firstTime = shiftTimeDataArray[0].split("-")[0];
        String lastTime = shiftTimeDataArray[shiftTimeDataArray.length - 1]
                .split("-")[1];

        Integer shouldMinuteTotal = Integer.valueOf(acrMap.get(
                "shouldMinuteTotal").toString());
        Integer actualMinuteTotal = Integer.valueOf(acrMap.get(
                "actualMinuteTotal").toString());
        Integer validMinuteTotal = Integer.valueOf(acrMap.get(
                "validMinuteTotal").toString());
        Integer leaveRule = Integer.valueOf(appConfig
                .getProperty("att.exceptionHandlingThree"));

        Integer leaveMinuteTotal = 0; // 请假分钟数总和
        // With rule 0, leave minutes come from the leave entries and are subtracted from the
        // actual and valid totals. With any other value, leave is whatever part of the should
        // minutes was not validly attended, and the actual and valid totals stay as they are. A
        // missing or non-numeric property throws NumberFormatException.
        if (leaveRule == 0)
        {
            if (null != attLeaveDataList)
            {
                for (Object[] attLeaveDataArray : attLeaveDataList)
                {
                    Integer timeLong = Integer.valueOf(attLeaveDataArray[0]
                            .toString());
                    switch (timeLong)
                    {
                        case 0:
                            leaveMinuteTotal += shouldMinuteTotal;
                            break;
                        case 1:
                            leaveMinuteTotal += getDiffTime(attDateStr + " "
                                    + attLeaveDataArray[1].toString(),
                                    attDateStr + " "
                                            + attLeaveDataArray[2].toString());
                            break;
                        case 2:
                            leaveMinuteTotal += getDiffTime(attDateStr + " "
                                    + attLeaveDataArray[1].toString(),
                                    attDateStr + " " + lastTime);
                            break;
                        case 3:
                            leaveMinuteTotal += getDiffTime(attDateStr + " "
                                    + firstTime,
                                    attDateStr + " "
                                            + attLeaveDataArray[2].toString());
                            break;
                    }
                }
                // This is only reached when the list is non-null. With a null list,
                // leaveMinuteTotal is still written as 0 but actual and valid stay unchanged.
                acrMap.put("actualMinuteTotal", actualMinuteTotal
                        - leaveMinuteTotal); // 实出勤分钟数=实出勤分钟数-请假分钟数
                acrMap.put("validMinuteTotal", validMinuteTotal
                        - leaveMinuteTotal); // 有效出勤分钟数=有效出勤分钟数-请假分钟数
            }
        } else
        {
            // Example: should 480, valid 420 gives leave 60. Valid 500 gives -20, which is clamped
            // to 0.
            leaveMinuteTotal = Integer.valueOf(acrMap.get("shouldMinuteTotal")
                    .toString())
                    - Integer.valueOf(acrMap.get("validMinuteTotal").toString());
            if (leaveMinuteTotal < 0)
            {
                leaveMinuteTotal = 0;
            }
        }
        acrMap.put("leaveMinuteTotal", leaveMinuteTotal);
    }

    /**
     * 考虑处理异常：出差
     * 
     * @param attDateStr
     * @param attTripDataList
     * @param acrMap
     * @throws ParseException
     */

    private void handleTripFreeException(String attDateStr,
            List<Object[]> attTripDataList, Map<String, Object> acrMap)
            throws ParseException
    {

        // 获取班次时间点
        String shiftTimeDatas = acrMap.get("shiftTimeDatas").toString();
        String[] shiftTimeDataArray = shiftTimeDatas.split(";");
        String firstTime = shiftTimeDataArray[0].split("-")[0];
        String lastTime = shiftTimeDataArray[shiftTimeDataArray.length - 1]
                .split("-")[1];

        Integer shouldMinuteTotal = Integer.valueOf(acrMap.get(
                "shouldMinuteTotal").toString());
        Integer actualMinuteTotal = Integer.valueOf(acrMap.get(
                "actualMinuteTotal").toString());
        Integer validMinuteTotal = Integer.valueOf(acrMap.get(
                "validMinuteTotal").toString());

        Integer travelMinuteTotal = 0; // 出差分钟数总和
        if (null != attTripDataList)
        {
            for (Object[] attTripDataArray : attTripDataList)
            {
                Integer timeLong = Integer.valueOf(attTripDataArray[0]
                        .toString());
                switch (timeLong)
                {
                    case 0:
                        travelMinuteTotal += shouldMinuteTotal;
                        break;
                    case 1:
                        travelMinuteTotal += getDiffTime(attDateStr + " "
                                + attTripDataArray[1].toString(), attDateStr
                                + " " + attTripDataArray[2].toString());
                        break;
                    case 2:
                        travelMinuteTotal += getDiffTime(attDateStr + " "
                                + attTripDataArray[1].toString(), attDateStr
                                + " " + lastTime);
                        break;
                    case 3:
                        travelMinuteTotal += getDiffTime(
                                attDateStr + " " + firstTime, attDateStr + " "
                                        + attTripDataArray[2].toString());
                        break;
                }
            }
            // Nothing is clamped here, so trip minutes larger than the current totals make them
            // negative.
            acrMap.put("actualMinuteTotal", actualMinuteTotal
                    - travelMinuteTotal); // 实出勤分钟数=实出勤分钟数-出差分钟数
            acrMap.put("validMinuteTotal", validMinuteTotal - travelMinuteTotal); // 有效出勤分钟数=有效出勤分钟数-出差分钟数
        }
        acrMap.put("travelMinuteTotal", travelMinuteTotal);
    }

    /**
     * 考虑处理异常：外出
     * 
     * @param attDateStr
     * @param attOutDataList
     * @param acrMap
     * @throws ParseException
     */

    private void handleOutFreeException(String attDateStr,
            List<Object[]> attOutDataList, Map<String, Object> acrMap)
            throws ParseException
    {
        // 获取班次时间点
        String shiftTimeDatas = acrMap.get("shiftTimeDatas").toString();
        String[] shiftTimeDataArray = shiftTimeDatas.split(";");
        String firstTime = shiftTimeDataArray[0].split("-")[0];
        String lastTime = shiftTimeDataArray[shiftTimeDataArray.length - 1]
                .split("-")[1];

        Integer shouldMinuteTotal = Integer.valueOf(acrMap.get(
                "shouldMinuteTotal").toString());
        Integer actualMinuteTotal = Integer.valueOf(acrMap.get(
                "actualMinuteTotal").toString());
        Integer validMinuteTotal = Integer.valueOf(acrMap.get(
                "validMinuteTotal").toString());

        Integer outMinuteTotal = 0; // 外出分钟数总和
        if (null != attOutDataList)
        {
            for (Object[] attOutDataArray : attOutDataList)
            {
                Integer timeLong = Integer.valueOf(attOutDataArray[0]
                        .toString());
                switch (timeLong)
                {
                    case 0:
                        outMinuteTotal += shouldMinuteTotal;
                        break;
                    case 1:
                        outMinuteTotal += getDiffTime(attDateStr + " "
                                + attOutDataArray[1].toString(), attDateStr
                                + " " + attOutDataArray[2].toString());
                        break;
                    case 2:
                        outMinuteTotal += getDiffTime(attDateStr + " "
                                + attOutDataArray[1].toString(),
                                attDateStr + " " + lastTime);
                        break;
                    case 3:
                        outMinuteTotal += getDiffTime(
                                attDateStr + " " + firstTime, attDateStr + " "
                                        + attOutDataArray[2].toString());
                        break;
                }
            }
            // Nothing is clamped here, so out minutes larger than the current totals make them
            // negative.
            acrMap.put("actualMinuteTotal", actualMinuteTotal - outMinuteTotal); // 实出勤分钟数=实出勤分钟数-外出分钟数
            acrMap.put("validMinuteTotal", validMinuteTotal - outMinuteTotal); // 有效出勤分钟数=有效出勤分钟数-外出分钟数
        }
        acrMap.put("outMinuteTotal", outMinuteTotal);
    }

    /**
     * 设置出勤计算记录
     * 
     * @param attRecord
     * @param pin
     * @param attDate
     * @param attPersonDataArray
     * @param attShiftDataArray
     * @param attCalculationRecordMap
     */

    private void setAttCalculationRecord(AttRecord attRecord, String pin,
            Date attDate, String[] attPersonDataArray,
            Object[] attShiftDataArray,
            Map<String, Object> attCalculationRecordMap)
    {
        // attPersonDataArray holds [0] a numeric dept id, [1] dept no, [2] dept name, [3] name and
        // [4] last name. attShiftDataArray holds [1] shift no and [2] shift name. A non-numeric
        // [0] throws NumberFormatException.
        attRecord.setDeptId(Integer.valueOf(attPersonDataArray[0]));
        attRecord.setDeptNo(attPersonDataArray[1]);
        attRecord.setDeptName(attPersonDataArray[2]);
        attRecord.setPin(pin);
        attRecord.setName(attPersonDataArray[3]);
        attRecord.setLastName(attPersonDataArray[4]);
        attRecord.setAttDate(attDate);
        attRecord.setWeek(getWeekOfDate(attDate));
        attRecord.setShiftNo(attShiftDataArray[1].toString());
        attRecord.setShiftName(attShiftDataArray[2].toString());
        attRecord.setShiftTimeData(attCalculationRecordMap.get(
                "shiftTimeDatas").toString());
        // 去掉【未签到】-【未签离】的刷卡记录
        String noCarValidData=appConfig.getProperty("att.noSignIn")+"-"+appConfig.getProperty("att.noSignOff")+";";
        // Every "noSignIn-noSignOff;" pair is removed, but only where it is followed by ";". A
        // trailing pair without the separator stays in the stored data.
        attRecord.setCardValidData(attCalculationRecordMap.get("cardValidDatas")
                .toString().replace(noCarValidData, ""));
        // Every map key read here must be present and non-null, remark included, or toString
        // throws NullPointerException. The numeric ones must also parse as Integer.
        attRecord.setShouldMinute(Integer.valueOf(attCalculationRecordMap.get(
                "shouldMinuteTotal").toString()));
        attRecord.setActualMinute(Integer.valueOf(attCalculationRecordMap.get(
                "actualMinuteTotal").toString()));
        attRecord.setValidMinute(Integer.valueOf(attCalculationRecordMap.get(
                "validMinuteTotal").toString()));
        attRecord.setLateSlightSign(Integer
                .valueOf(attCalculationRecordMap.get("lateSlightSignTotal")
                        .toString()));
        attRecord.setLateSecondarySign(Integer
                .valueOf(attCalculationRecordMap.get("lateSecondarySignTotal")
                        .toString()));
        attRecord.setLateSeriousSign(Integer.valueOf(attCalculationRecordMap
                .get("lateSeriousSignTotal").toString()));
        attRecord.setLateMinute(Integer.valueOf(attCalculationRecordMap.get(
                "lateMinuteTotal").toString()));
        attRecord.setEarlySlightSign(Integer
                .valueOf(attCalculationRecordMap.get("earlySlightSignTotal")
                        .toString()));
        attRecord.setEarlySecondarySign(Integer.valueOf(attCalculationRecordMap
                .get("earlySecondarySignTotal").toString()));
        attRecord.setEarlySeriousSign(Integer.valueOf(attCalculationRecordMap
                .get("earlySeriousSignTotal").toString()));
        attRecord.setEarlyMinute(Integer.valueOf(attCalculationRecordMap.get(
                "earlyMinuteTotal").toString()));
        attRecord.setAbsentMinute(Integer.valueOf(attCalculationRecordMap.get(
                "absentMinuteTotal").toString()));
        attRecord.setOvertimeUsualMinute(Integer
                .valueOf(attCalculationRecordMap.get("overtimeUsualMinuteTotal")
                        .toString()));
        attRecord.setOvertimeRestMinute(Integer.valueOf(attCalculationRecordMap
                .get("overtimeRestMinuteTotal").toString()));
        attRecord.setOvertimeHolidayMinute(Integer
                .valueOf(attCalculationRecordMap.get(
                        "overtimeHolidayMinuteTotal").toString()));
        attRecord.setOvertimeMinute(Integer.valueOf(attCalculationRecordMap
                .get("overtimeMinuteTotal").toString()));
        attRecord.setLeaveMinute(Integer.valueOf(attCalculationRecordMap.get(
                "leaveMinuteTotal").toString()));
        attRecord.setTravelMinute(Integer.valueOf(attCalculationRecordMap.get(
                "travelMinuteTotal").toString()));
        attRecord.setOutMinute(Integer.valueOf(attCalculationRecordMap.get(
                "outMinuteTotal").toString()));
        
        attRecord.setRemark(attCalculationRecordMap.get("remark").toString());
    }

    /**
     * 前一天
     * 
     * @param date
     * @return
     */

    private static String getBeforeDay(Date date)
    {
        // 获取日历类的一个实例
        Calendar calendar = new GregorianCalendar();
        // Calendar.add rolls over month and year boundaries, so the first day of a month yields
        // the last day of the previous month.
        calendar.setTime(date);
        // 将日期向前推一天
        calendar.add(Calendar.DATE, -1);
        // 取得推移日期时间
        date = calendar.getTime();
        // 转换成字符串输出
        return AttDateUtils.sdfDateyMd.format(date);
    }

    /**
     * 下一天
     * 
     * @param date
     * @return
     */

    private static String getNextDay(Date date)
    {
        // 获取日历类的一个实例
        Calendar calendar = new GregorianCalendar();
        // Calendar.add rolls over month and year boundaries, so the last day of a month yields the
        // first day of the next.
        calendar.setTime(date);
        // 将日期向后推一天
        calendar.add(Calendar.DATE, 1);
        // 取得推移日期时间
        date = calendar.getTime();
        // 转换成字符串输出
        return AttDateUtils.sdfDateyMd.format(date);
    }

    /**
     * 得到日期在当前年周
     * 
     * @param date
     * @return
     */

    private static int getWeekOfYear(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // WEEK_OF_YEAR follows the default locale's first day of week and minimal days in the
        // first week, so the same date can number differently under other locales.
        int week_of_year = cal.get(Calendar.WEEK_OF_YEAR);
        return week_of_year;
    }

    /**
     * 两个日期相差的月数
     * 
     * @param startDate
     * @param endDate
     * @return
     */

    private static int getMonth(Date startDate, Date endDate)
    {
        int monthday = 0;
        Calendar starCal = Calendar.getInstance();
        starCal.setTime(startDate);

        int sYear = starCal.get(Calendar.YEAR);
        int sMonth = starCal.get(Calendar.MONTH);

        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);

        int eYear = endCal.get(Calendar.YEAR);
        int eMonth = endCal.get(Calendar.MONTH);

        // Only year and month are compared, days are ignored. The last day of one month to the
        // first of the next gives 1, and an end before the start gives a negative count.
        monthday = (eYear - sYear) * 12 + (eMonth - sMonth);
        return monthday;
    }

    /**
     * 计算时间差（分钟）
     * 
     * @return
     * @throws ParseException
     */
    private static int getDiffTime(Object str1, Object str2)
            throws ParseException
    {
        // 长度大于5按日期时间解析，否则按时间解析
        Date d1 = str1.toString().length() > 5 ? AttDateUtils.sdfDatetimeyMdHm
                .parse((String) str1) : AttDateUtils.sdfTimeHm
                .parse((String) str1);
        Date d2 = str2.toString().length() > 5 ? AttDateUtils.sdfDatetimeyMdHm
                .parse((String) str2) : AttDateUtils.sdfTimeHm
                .parse((String) str2);
        long diff = d2.getTime() - d1.getTime();// 这样得到的差值是毫秒级别
        long minutes = 0;
        if (diff > 0)
            minutes = diff / (1000 * 60);
        return (int) minutes;
    }

    /**
     * 得到日期是星期几
     * 
     * @param dt
     * @return
     */
    private static String getWeekOfDate(Date dt)
    {
        String[] weekDays = { "0", "1", "2", "3", "4", "5", "6" };
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so the result is "0" for Sunday through "6"
        // for Saturday.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;

        return weekDays[w];
    }

    /**
     * 获取考勤工时数据
     * 
     * @param startDate
     * @param endDate
     * @return
     */

    @Override
    public List<Object[]> listAttWorkaholicData(Date startDate, Date endDate)
    {
        // Plain delegation to the DAO. The count methods below pass the same date range through
        // unchanged.
        return dao.getAttWorkaholicData(startDate, endDate);
    }

    @Override
    public int countNormalTimes(Date startDate, Date endDate)
    {
        return dao.countNormalTimes(startDate,endDate);
    }

    @Override
    public int countAbsentTimes(Date startDate, Date endDate)
    {
        return dao.countAbsentTimes(startDate,endDate);
    }

    @Override
    public int countLateTimes(Date startDate, Date endDate)
    {
        return dao.countLateTimes(startDate,endDate);
    }

    @Override
    public int countEarlyTimes(Date startDate, Date endDate)
    {
        return dao.countEarlyTimes(startDate,endDate);
    }

    @Override
    public int countTripTimes(Date startDate, Date endDate)
    {
        return dao.countTripTimes(startDate,endDate);
    }
    
    @Override
    public int countOutTimes(Date startDate, Date endDate)
    {
        return dao.countOutTimes(startDate,endDate);
    }

    @Override
    public int countLeaveTimes(Date startDate, Date endDate)
    {
        return dao.countLeaveTimes(startDate,endDate);
    }


}
