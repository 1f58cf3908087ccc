/*
 * Builds per-person, per-day lookup tables of attendance exceptions for a calculation run: punch
 * times, leave, trips, outings, overtime, day adjustments and three kinds of shift swaps.
 * initAttExceptionDataMap widens the requested range by one day on each side, asks the DAO for
 * each kind of record, and stores each resulting table in the caller's map under a
 * CalculationVariableNameEnum value. Each table is keyed "pin=yyyy-MM-dd" and holds a JSON array
 * stored as a string, so appending to an entry means re-parsing and re-serializing it. Timed
 * records go through getExceptionTime, which cuts a span at midnight into one entry per day.
 * Adjust and swap records instead read shift and time-slot lookups from attBaseDataMap, or ask
 * IAttPersonSchDataBiz for a person's normal schedule.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttExceptionDataBiz;
import com.zk.att.biz.IAttPersonSchDataBiz;
import com.zk.att.dao.IAttExceptionDataDao;
import com.zk.att.entity.AttAdjust;
import com.zk.att.entity.AttClass;
import com.zk.att.entity.AttLeave;
import com.zk.att.entity.AttOut;
import com.zk.att.entity.AttOvertime;
import com.zk.att.entity.AttSign;
import com.zk.att.entity.AttTimeSlot;
import com.zk.att.entity.AttTrip;
import com.zk.att.enums.CalculationVariableNameEnum;
import com.zk.att.enums.ClassTypeEnum;
import com.zk.att.util.AttDateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean so the two dependencies below are injected into their fields.
 */
@Service
public class AttExceptionDataBiz implements IAttExceptionDataBiz {

	/**
	 * Source of the sign, leave, trip, out, overtime, adjust and class records for a date range;
	 * each init method makes one query on it.
	 */
	@Autowired
	private IAttExceptionDataDao attExceptionDataDao;
	/**
	 * Used only by the own-date and two-person swap cases, to build a person's normal schedule for
	 * a single day.
	 */
	@Autowired
	private IAttPersonSchDataBiz attPersonSchDataBiz;

	/**
	 * 初始化各类异常数据集合(查询范围为开始日期前一天到结束日期后一天)
	 * attExceptionDataMap : key : 变量名(枚举 CalculationVariableNameEnum 变量名),  value : Map<key:人员Pin=日期, value: 当天的异常数据JSONArray>
	 */
	@Override
	public void initAttExceptionDataMap(Date startDate, Date endDate, Map<String, Map<String, String>> attExceptionDataMap,
										  Map<String, Object> attBaseDataMap) {

		// One day in milliseconds is 1000*60*60*24 = 86,400,000, which fits in an int; moving both
		// ends out by that amount also loads records on the day before the start and the day after
		// the end.
		Date frontStartDate = new Date(startDate.getTime() - 1000 * 60 * 60 * 24);
		Date afterEndDate = new Date(endDate.getTime() + 1000 * 60 * 60 * 24);

		// Each table goes into the caller's map under its own enum key, replacing any value
		// already stored under that key.
		attExceptionDataMap.put(CalculationVariableNameEnum.AttSignData.getValue(), initAttSignDataMap(frontStartDate, afterEndDate));
		attExceptionDataMap.put(CalculationVariableNameEnum.AttLeaveData.getValue(), initAttLeaveDataMap(frontStartDate, afterEndDate));
		attExceptionDataMap.put(CalculationVariableNameEnum.AttTripData.getValue(), initAttTripDataMap(frontStartDate, afterEndDate));
		attExceptionDataMap.put(CalculationVariableNameEnum.AttOutData.getValue(), initAttOutDataMap(frontStartDate, afterEndDate));
		attExceptionDataMap.put(CalculationVariableNameEnum.AttOvertimeData.getValue(), initAttOvertimeDataMap(frontStartDate, afterEndDate));
		// The adjust and class tables read AttShiftSchData and AttTimeSlotData from
		// attBaseDataMap, so those entries must be filled before this method runs.
		attExceptionDataMap.put(CalculationVariableNameEnum.AttAdjustData.getValue(), initAttAdjustDataMap(frontStartDate, afterEndDate, attBaseDataMap));
		// The class table is built three times, once for each ClassTypeEnum value passed to the
		// DAO, and each result is stored under its own variable name.
		attExceptionDataMap.put(CalculationVariableNameEnum.AttClassSameDateData.getValue(), initAttClassDataMap(frontStartDate, afterEndDate, ClassTypeEnum.SameDate.getValue(), attBaseDataMap));
		attExceptionDataMap.put(CalculationVariableNameEnum.AttClassDiffDateData.getValue(), initAttClassDataMap(frontStartDate, afterEndDate, ClassTypeEnum.DiffDate.getValue(), attBaseDataMap));
		attExceptionDataMap.put(CalculationVariableNameEnum.AttClassPersonData.getValue(), initAttClassDataMap(frontStartDate, afterEndDate, ClassTypeEnum.TwoSwap.getValue(), attBaseDataMap));

	}

	/**
	 * 初始化AttSignDataMap attSignDataMap: key:人员Pin=当天(日期yyyy-MM-dd) value:每天多次刷卡的时间组成的JSONArray
	 */
	private Map<String, String> initAttSignDataMap(Date startDate, Date endDate) {
		Map<String, String> attSignDataMap = new HashMap<String, String>();

		List<AttSign> attSignList = attExceptionDataDao.listAttSignByParams(startDate, endDate);
		JSONArray attSignDataJsonArray = null;
		Date signDatetime = null;
		String attDateStr = null;
		String attSignDataMapKey = null;

		// Punches are appended in the order the DAO returns them, so a person with three punches
		// on one day ends with a three-element array of time strings formatted by sdfTimeHms.
		for (AttSign attSign : attSignList) {
			signDatetime = attSign.getSignDatetime();
			// The day part of the key comes from the punch's own timestamp, so each punch lands on
			// exactly one calendar day and is never split.
			attDateStr = AttDateUtils.sdfDateyMd.format(signDatetime);
			attSignDataMapKey = String.format("%s=%s", attSign.getPersonPin(), attDateStr);
			// A missing key yields null, which isEmpty treats as empty, so the first punch for a
			// key starts a new array; later punches re-parse the stored string and append to it.
			if (StringUtils.isEmpty(attSignDataMap.get(attSignDataMapKey))) {
				attSignDataJsonArray = new JSONArray();
			} else {
				attSignDataJsonArray = JSONArray.fromObject(attSignDataMap.get(attSignDataMapKey));
			}

			attSignDataJsonArray.add(AttDateUtils.sdfTimeHms.format(signDatetime));
			attSignDataMap.put(attSignDataMapKey, attSignDataJsonArray.toString());
		}

		return attSignDataMap;
	}

	/**
	 * 初始化AttLeaveDataMap attLeaveDataMap: key:人员Pin=当天(yyyy-MM-dd) value :
	 * 当天请假时间段(开始时间,结束时间)组成的JSONArray
	 */
	private Map<String, String> initAttLeaveDataMap(Date startDate, Date endDate) {
		Map<String, String> attLeaveDataMap = new HashMap<String, String>();

		List<AttLeave> attLeaveList = attExceptionDataDao.listAttLeaveByParams(startDate, endDate);
		Map<String, Object> exceptionMap = null;
		// Each leave is passed on as a pin plus start and end in epoch milliseconds; getTime()
		// returns a long, which is boxed to the Long that getExceptionTime casts to.
		for (AttLeave attLeave : attLeaveList) {
			exceptionMap = new HashMap<String, Object>();
			exceptionMap.put(CalculationVariableNameEnum.Pin.getValue(), attLeave.getPersonPin());
			exceptionMap.put(CalculationVariableNameEnum.StartDateTime.getValue(), attLeave.getStartDatetime().getTime());
			exceptionMap.put(CalculationVariableNameEnum.EndDateTime.getValue(), attLeave.getEndDatetime().getTime());

			// The shared helper splits a multi-day leave into one entry per day and appends to
			// entries already present, so two leaves on the same day both appear in that day's
			// array.
			getExceptionTime(attLeaveDataMap, exceptionMap);
		}
		return attLeaveDataMap;
	}

	/**
	 * 初始化AttTripDataMap attTripDataMap: key:人员Pin=当天(yyyy-MM-dd) value :
	 * 当天出差时间段(开始时间,结束时间)组成的JSONArray
	 */
	private Map<String, String> initAttTripDataMap(Date startDate, Date endDate) {
		Map<String, String> attTripDataMap = new HashMap<String, String>();

		List<AttTrip> attTripList = attExceptionDataDao.listAttTripByParams(startDate, endDate);
		Map<String, Object> exceptionMap = null;
		for (AttTrip attTrip : attTripList) {
			exceptionMap = new HashMap<String, Object>();
			exceptionMap.put(CalculationVariableNameEnum.Pin.getValue(), attTrip.getPersonPin());
			exceptionMap.put(CalculationVariableNameEnum.StartDateTime.getValue(), attTrip.getStartDatetime().getTime());
			exceptionMap.put(CalculationVariableNameEnum.EndDateTime.getValue(), attTrip.getEndDatetime().getTime());

			// Trips take the same path as leave, into their own map.
			getExceptionTime(attTripDataMap, exceptionMap);
		}

		return attTripDataMap;
	}

	/**
	 * 初始化AttOutDataMap attOutDataMap: key:人员Pin=当天(yyyy-MM-dd) value :
	 * 当天外出时间段(开始时间,结束时间)组成的JSONArray
	 */
	private Map<String, String> initAttOutDataMap(Date startDate, Date endDate) {
		Map<String, String> attOutDataMap = new HashMap<String, String>();

		List<AttOut> attOutList = attExceptionDataDao.listAttOutByParams(startDate, endDate);
		Map<String, Object> exceptionMap = null;
		for (AttOut attOut : attOutList) {
			exceptionMap = new HashMap<String, Object>();
			exceptionMap.put(CalculationVariableNameEnum.Pin.getValue(), attOut.getPersonPin());
			exceptionMap.put(CalculationVariableNameEnum.StartDateTime.getValue(), attOut.getStartDatetime().getTime());
			exceptionMap.put(CalculationVariableNameEnum.EndDateTime.getValue(), attOut.getEndDatetime().getTime());

			// Outings take the same path as leave, into their own map.
			getExceptionTime(attOutDataMap, exceptionMap);
		}

		return attOutDataMap;
	}

	/**
	 * 初始化AttOvertimeDataMap attOvertimeDataMap: key:人员Pin=当天(yyyy-MM-dd) value:
	 * 当天加班时间段(加班标记,开始时间,结束时间)组成的JSONArray
	 */
	private Map<String, String> initAttOvertimeDataMap(Date startDate, Date endDate) {
		Map<String, String> attOvertimeDataMap = new HashMap<String, String>();

		List<AttOvertime> attOvertimeList = attExceptionDataDao.listAttOvertimeByParams(startDate, endDate);
		Map<String, Object> exceptionMap = null;
		for (AttOvertime attOvertime : attOvertimeList) {
			exceptionMap = new HashMap<String, Object>();
			exceptionMap.put(CalculationVariableNameEnum.OvertimeSign.getValue(), attOvertime.getOvertimeSign());
			exceptionMap.put(CalculationVariableNameEnum.Pin.getValue(), attOvertime.getPersonPin());
			exceptionMap.put(CalculationVariableNameEnum.StartDateTime.getValue(), attOvertime.getStartDatetime().getTime());
			exceptionMap.put(CalculationVariableNameEnum.EndDateTime.getValue(), attOvertime.getEndDatetime().getTime());

			// The sign is stored in the output map itself under the OvertimeSign name.
			// putExceptionMap looks for that key and copies its value into each segment it writes,
			// so every day-piece of this record carries this record's sign. Because the key is
			// overwritten for each record, the returned map also keeps one entry that is not keyed
			// by pin and day; it holds the last record's sign.
			attOvertimeDataMap.put(CalculationVariableNameEnum.OvertimeSign.getValue(), String.valueOf(attOvertime.getOvertimeSign()));
			// This must come after the put above; in the reverse order, this record's segments
			// would get the previous record's sign, and the first record's segments would get
			// none.
			getExceptionTime(attOvertimeDataMap, exceptionMap);
		}

		return attOvertimeDataMap;
	}

	/**
	 * 初始化AttAdjustDataMap 0:整天放假(ExceptionSchType -20);1:调休和调班(ExceptionSchType -30);
	 * attAdjustDataMap:Map<人员Pin=当天(yyyy-MM-dd), schedule>
	 * schedule:[{ExceptionSchType, AttShiftId, AttTimeSlotArray}]
	 */
	private Map<String, String> initAttAdjustDataMap(Date startDate, Date endDate, Map<String, Object> attBaseDataMap) {
		Map<String, String> attAdjustDataMap = new HashMap<String, String>();
		List<AttAdjust> attAdjustList = attExceptionDataDao.listAttAdjustByParams(startDate, endDate);
		// attShiftSchDataMap maps a shift id to a map from a day's epoch milliseconds to that
		// day's time-slot ids; attTimeSlotDataMap maps a slot id to its slot.
		Map<Integer, Map<Long, List<Integer>>> attShiftSchDataMap = (Map<Integer, Map<Long, List<Integer>>>) attBaseDataMap.get(CalculationVariableNameEnum.AttShiftSchData.getValue());
		Map<Integer, AttTimeSlot> attTimeSlotDataMap = (Map<Integer, AttTimeSlot>) attBaseDataMap.get(CalculationVariableNameEnum.AttTimeSlotData.getValue());
		AttTimeSlot attTimeSlot = null;
		Short adjustType = null;
		Date adjustDate = null;
		String attDateStr = null;
		String attAdjustDataMapKey = null;
		JSONArray attExceptionArray = null;
		JSONArray attTimeSlotArray = null;
		JSONObject attExceptionObject = null;
		JSONObject attTimeSlotObject = null;
		Map<Long, List<Integer>> attTimeSlotIdMap = null;
		List<Integer> attTimeSlotIdList = null;
		// Each record replaces, rather than appends to, any earlier value for the same pin and
		// day, so of two adjustments on one day the later one in DAO order wins.
		for (AttAdjust attAdjust : attAdjustList) {
			adjustType = attAdjust.getAdjustType();
			adjustDate = attAdjust.getAdjustDate();
			attDateStr = AttDateUtils.sdfDateyMd.format(adjustDate);
			attAdjustDataMapKey = attAdjust.getPersonPin() + "=" + attDateStr;
			attExceptionArray = new JSONArray();
			attExceptionObject = new JSONObject();
			attTimeSlotArray = new JSONArray();
			// The Short adjustType is unboxed for the switch; types other than 0 and 1 add nothing
			// to the table.
			switch (adjustType) {
			case 0:// 整天放假
				// A whole day off is marked -20, with shift id 0 and an empty slot array, so the
				// day has no working periods.
				attExceptionObject.put(CalculationVariableNameEnum.ExceptionSchType.getValue(), "-20");
				attExceptionObject.put(CalculationVariableNameEnum.AttShiftId.getValue(), 0);
				attExceptionObject.put(CalculationVariableNameEnum.AttTimeSlotArray.getValue(), attTimeSlotArray);
				attExceptionArray.add(attExceptionObject);
				attAdjustDataMap.put(attAdjustDataMapKey, attExceptionArray.toString());
				break;
			case 1:// 普通调休和调班
				attExceptionObject.put(CalculationVariableNameEnum.ExceptionSchType.getValue(), "-30");
				// Here the shift id is stored as a string, while case 0 stores the number 0.
				attExceptionObject.put(CalculationVariableNameEnum.AttShiftId.getValue(), attAdjust.getAttShift().getId().toString());
				attTimeSlotIdMap = attShiftSchDataMap.get(attAdjust.getAttShift().getId());
				if (null == attTimeSlotIdMap) {
					attTimeSlotIdList = new ArrayList<Integer>();
				} else {
					// A missing shift or a missing day both fall back to an empty list, which
					// gives a -30 entry with no slots.
					attTimeSlotIdList = attTimeSlotIdMap.get(attAdjust.getAdjustDate().getTime());
					attTimeSlotIdList = null == attTimeSlotIdList ? new ArrayList<Integer>() : attTimeSlotIdList;
				}

				for (int attTimeSlotId : attTimeSlotIdList) {
					attTimeSlotObject = new JSONObject();
					attTimeSlotObject.put(CalculationVariableNameEnum.AttTimeSlotId.getValue(), attTimeSlotId); // 时间段
					attTimeSlot = attTimeSlotDataMap.get(attTimeSlotId);
					// A slot whose off-work time compares below its to-work time crosses midnight.
					// For example, to-work 22:00 and off-work 06:00 give 06:00 < 22:00, so
					// IsInterDay is "1"; a slot from 08:00 to 17:00 gives "0".
					if (attTimeSlot.getOffWorkTime().compareTo(attTimeSlot.getToWorkTime()) < 0) {
						attTimeSlotObject.put(CalculationVariableNameEnum.IsInterDay.getValue(), "1");
					} else {
						attTimeSlotObject.put(CalculationVariableNameEnum.IsInterDay.getValue(), "0");
					}
					// Clock times are left blank; only the slot id and the overnight flag are
					// carried in the entry.
					attTimeSlotObject.put(CalculationVariableNameEnum.ToWorkTime.getValue(), "");
					attTimeSlotObject.put(CalculationVariableNameEnum.OffWorkTime.getValue(), "");
					attTimeSlotArray.add(attTimeSlotObject);
				}
				attExceptionObject.put(CalculationVariableNameEnum.AttTimeSlotArray.getValue(), attTimeSlotArray);
				attExceptionArray.add(attExceptionObject);
				attAdjustDataMap.put(attAdjustDataMapKey, attExceptionArray.toString());
				break;
			default:
				break;
			}
		}

		return attAdjustDataMap;
	}

	/**
	 * 初始化指定类型(classType)的调班数据
	 * 
	 * attClassDataMap : Map<人员Pin=当天(yyyy-MM-dd), schedule>
	 * schedule: 当天班次对应的时间段组成的JSONArray, 每项设置 ExceptionSchType -40 -50 -60
	 * 
	 * @param classType      调班类型(ClassTypeEnum)
	 * @param attBaseDataMap 基础数据(班次排班、时间段)
	 */
	private Map<String, String> initAttClassDataMap(Date startDate, Date endDate, String classType, Map<String, Object> attBaseDataMap) {

		Map<String, String> attClassDataMap = new HashMap<String, String>();
		// The DAO filters by classType, so each of the three calls builds its table from records
		// of one type only; within a table the switch still dispatches on each record's
		// adjustType.
		List<AttClass> attClassList = attExceptionDataDao.listAttClassByParams(startDate, endDate, classType);
		Map<Integer, Map<Long, List<Integer>>> attShiftSchDataMap = (Map<Integer, Map<Long, List<Integer>>>) attBaseDataMap.get(CalculationVariableNameEnum.AttShiftSchData.getValue());
		Map<Integer, AttTimeSlot> attTimeSlotDataMap = (Map<Integer, AttTimeSlot>) attBaseDataMap.get(CalculationVariableNameEnum.AttTimeSlotData.getValue());
		AttTimeSlot attTimeSlot = null;
		Short adjustType = null;
		Date adjustDate = null;
		String attAdjustDateStr = null;
		JSONArray attExceptionArray = null;
		JSONArray attTimeSlotArray = null;
		JSONObject attExceptionObject = null;
		JSONObject attTimeSlotObject = null;
		String attClassSameDayKey = null;
		Map<Long, List<Integer>> attTimeSlotIdMap = null;
		List<Integer> attTimeSlotIdList = null;
		List<String> subPinList = null;
		Map<String, String> attPersonSchDataMap = null;
		Date swapDate = null;
		String attClassKey = null;
		String attClassSwapDayKey = null;
		String attClassPersonKey = null;
		String attClassDiffPersonKey = null;
		JSONArray attClassJSONArray = null;

		// A new array and object for each record keeps the entries of different records apart.
		for (AttClass attClass : attClassList) {
			attExceptionArray = new JSONArray();
			attExceptionObject = new JSONObject();
			attTimeSlotArray = new JSONArray();

			adjustType = attClass.getAdjustType();
			adjustDate = attClass.getAdjustDate();
			attAdjustDateStr = AttDateUtils.sdfDateyMd.format(adjustDate);

			switch (adjustType) {
			case 0:// 当天按换班班次的时间段上班
				// Same-day swap: on adjustDate the adjust person works the slots of the swap
				// shift, tagged -40 and built the same way as the adjust table's -30 entries.
				attExceptionObject.put(CalculationVariableNameEnum.ExceptionSchType.getValue(), "-40");
				attExceptionObject.put(CalculationVariableNameEnum.AttShiftId.getValue(), attClass.getSwapShift().getId());

				// The slot ids come from the swap shift's own schedule, not from the person's
				// usual schedule.
				attTimeSlotIdMap = attShiftSchDataMap.get(attClass.getSwapShift().getId());
				// As in the adjust map, a missing swap shift or day gives an empty slot list. The
				// lookup uses the exact millisecond value of adjustDate.
				attTimeSlotIdList = null == attTimeSlotIdMap ? null : attTimeSlotIdMap.get(adjustDate.getTime());
				attTimeSlotIdList = null == attTimeSlotIdList ? new ArrayList<Integer>() : attTimeSlotIdList;
				for (int attTimeSlotId : attTimeSlotIdList) {
					attTimeSlotObject = new JSONObject();
					attTimeSlotObject.put(CalculationVariableNameEnum.AttTimeSlotId.getValue(), attTimeSlotId); // 时间段

					attTimeSlot = attTimeSlotDataMap.get(attTimeSlotId);
					if (attTimeSlot.getOffWorkTime().compareTo(attTimeSlot.getToWorkTime()) < 0) {
						attTimeSlotObject.put(CalculationVariableNameEnum.IsInterDay.getValue(), "1");
					} else {
						attTimeSlotObject.put(CalculationVariableNameEnum.IsInterDay.getValue(), "0");
					}
					attTimeSlotObject.put(CalculationVariableNameEnum.ToWorkTime.getValue(), "");
					attTimeSlotObject.put(CalculationVariableNameEnum.OffWorkTime.getValue(), "");
					attTimeSlotArray.add(attTimeSlotObject);
				}
				attExceptionObject.put(CalculationVariableNameEnum.AttTimeSlotArray.getValue(), attTimeSlotArray);
				attExceptionArray.add(attExceptionObject);

				attClassSameDayKey = attClass.getAdjustPersonPin() + "=" + attAdjustDateStr;
				// put replaces any earlier value for this person and day.
				attClassDataMap.put(attClassSameDayKey, attExceptionArray.toString());

				break;
			case 1:// 本人两个日期的排班互换
			{
				// Own-date swap: the schedule of swapDate is stored under the adjust-date key and
				// the schedule of adjustDate under the swap-date key, each tagged -50, so the two
				// days exchange working periods.
				attClassKey = attClass.getAdjustPersonPin() + "=" + attAdjustDateStr;
				swapDate = attClass.getSwapDate();
				attClassSwapDayKey = attClass.getAdjustPersonPin() + "=" + AttDateUtils.sdfDateyMd.format(swapDate);

				subPinList = new ArrayList<String>();
				subPinList.add(attClass.getAdjustPersonPin());
				attPersonSchDataMap = new LinkedHashMap<String, String>();
				// The schedule builder fills attPersonSchDataMap for the given pins and day range,
				// and the result is read back by its "pin=date" key, so the keys built here must
				// match the ones it writes.
				attPersonSchDataBiz.fillPersonSchDataMap(subPinList, swapDate, swapDate, attBaseDataMap, attPersonSchDataMap);
				attClassJSONArray = putExceptionSchType(attPersonSchDataMap, attClassSwapDayKey, "-50");
				attClassDataMap.put(attClassKey, attClassJSONArray.toString());

				// The second fill writes into the same map; putExceptionSchType parses a new array
				// from each stored string, so tagging one day's entries does not change the other
				// day's.
				attPersonSchDataBiz.fillPersonSchDataMap(subPinList, adjustDate, adjustDate, attBaseDataMap, attPersonSchDataMap);
				attClassJSONArray = putExceptionSchType(attPersonSchDataMap, attClassKey, "-50");
				attClassDataMap.put(attClassSwapDayKey, attClassJSONArray.toString());
			}
				break;
			case 2:// 与另一人员的排班互换
			{
				// Two-person swap: the swap person's schedule on swapDate goes to the adjust
				// person on adjustDate, and the adjust person's schedule on adjustDate goes to the
				// swap person on swapDate, each tagged -60.
				attClassPersonKey = attClass.getAdjustPersonPin() + "=" + attAdjustDateStr;
				swapDate = attClass.getSwapDate();
				attClassDiffPersonKey = attClass.getSwapPersonPin() + "=" + AttDateUtils.sdfDateyMd.format(swapDate);

				subPinList = new ArrayList<String>();
				subPinList.add(attClass.getSwapPersonPin());
				attPersonSchDataMap = new LinkedHashMap<String, String>();
				attPersonSchDataBiz.fillPersonSchDataMap(subPinList, swapDate, swapDate, attBaseDataMap, attPersonSchDataMap);
				attClassJSONArray = putExceptionSchType(attPersonSchDataMap, attClassDiffPersonKey, "-60");
				attClassDataMap.put(attClassPersonKey, attClassJSONArray.toString());

				// The pin list now holds both people, so this fill also builds the swap person's
				// schedule for adjustDate; only the adjust person's entry is read back.
				subPinList.add(attClass.getAdjustPersonPin());
				attPersonSchDataBiz.fillPersonSchDataMap(subPinList, adjustDate, adjustDate, attBaseDataMap, attPersonSchDataMap);
				attClassJSONArray = putExceptionSchType(attPersonSchDataMap, attClassPersonKey, "-60");
				attClassDataMap.put(attClassDiffPersonKey, attClassJSONArray.toString());
			}
				break;
			default:
				break;
			}
		}
		return attClassDataMap;
	}

	/**
	 * 作用: 取出人员排班数据中key(人员Pin=日期)对应的时间段JSONArray,
	 * 给其中每一项设置 ExceptionSchType (如 -50 -60)
	 */
	private JSONArray putExceptionSchType(Map<String, String> attPersonSchDataMap, String attClassSwapDayKey, String exceptionSchType) {
		// The stored string is parsed into a new array and each element is cast to JSONObject, so
		// every schedule entry must be a JSON object; the tag overwrites any ExceptionSchType
		// already present.
		JSONArray attPersonSchJSONArray = JSONArray.fromObject(attPersonSchDataMap.get(attClassSwapDayKey));
		Iterator<?> attPersonSchDataIterator = attPersonSchJSONArray.iterator();
		while (attPersonSchDataIterator.hasNext()) {
			JSONObject attPersonSchJSONObject = (JSONObject) attPersonSchDataIterator.next();
			attPersonSchJSONObject.put(CalculationVariableNameEnum.ExceptionSchType.getValue(), exceptionSchType);
		}
		return attPersonSchJSONArray;
	}

	/**
	 * 作用: 按天拆分异常时间。跨天时开始当天记为 开始时间-24:00:00,
	 * 之后的天数记为 00:00:00-24:00:00, 最后一天记为 00:00:00-结束时间
	 */
	private void getExceptionTime(Map<String, String> attExceptionDataMap, Map<String, Object> attExceptionMap) {

		// The pin is read with toString, and start and end are cast to Long, which matches what
		// the three init methods put in.
		String attExceptionDataMapKeyOfPin = attExceptionMap.get(CalculationVariableNameEnum.Pin.getValue()).toString();
		Long startDateTime = (Long) attExceptionMap.get(CalculationVariableNameEnum.StartDateTime.getValue());
		Long endDateTime = (Long) attExceptionMap.get(CalculationVariableNameEnum.EndDateTime.getValue());

		// The calendars use the default time zone, and DateUtils.isSameDay compares era, year and
		// day of year, so the day boundaries here fall at local midnight.
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.setTimeInMillis(startDateTime);
		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTimeInMillis(endDateTime);

		// The first segment is always keyed by the day of the start time.
		String attExceptionDataMapKeyOfDate = AttDateUtils.sdfDateyMd.format(new Date(startDateTime));

		String attExceptionDataMapKey = String.format("%s=%s", attExceptionDataMapKeyOfPin, attExceptionDataMapKeyOfDate);

		String startDatetime = "";
		String endDatetime = "";

		// A span within one day becomes a single entry with both full timestamps; for example,
		// 09:00 to 12:00 on day D stays one entry under pin=D.
		if (DateUtils.isSameDay(startCalendar, endCalendar)) { // 同一天
			startDatetime = AttDateUtils.sdfDatetimeyMdHms.format(new Date(startDateTime));
			endDatetime = AttDateUtils.sdfDatetimeyMdHms.format(new Date(endDateTime));
			putExceptionMap(attExceptionDataMap, attExceptionDataMapKey, startDatetime, endDatetime);

		} else { // 跨天: 开始当天记到 24:00:00, 其余天数递归处理
			startDatetime = AttDateUtils.sdfDatetimeyMdHms.format(new Date(startDateTime));
			// The first day ends with the literal text 24:00:00 rather than a formatted timestamp.
			endDatetime = String.format("%s %s", attExceptionDataMapKeyOfDate, "24:00:00");
			putExceptionMap(attExceptionDataMap, attExceptionDataMapKey, startDatetime, endDatetime);
			// Example: a span from 18:00 on day D to 09:00 on day D+2 gives D 18:00 to 24:00:00
			// here, then D+1 00:00:00 to 24:00:00 and D+2 00:00:00 to 09:00 from the recursion.
			setExceptionMap(attExceptionDataMap, attExceptionDataMapKeyOfPin, startCalendar, endCalendar);
		}

	}

	/**
	 * 作用：判断Map中是否有key值：有:key对应的值的jsonArray+该json数据{开始时间，结束时间} 无：Map+{key：new
	 * JSONArray(json数据{开始时间，结束时间})}; Map中有加班标记时一并写入
	 */
	private static void putExceptionMap(Map<String, String> attExceptionDataMap, String attExceptionDataMapKey, String startDatetime, String endDatetime) {
		String attExceptionDataMapValue = attExceptionDataMap.get(attExceptionDataMapKey);
		JSONArray attExceptionDataJsonArray = null;
		// A missing key starts a new array; otherwise the stored string is parsed, so this segment
		// is appended after the earlier ones for the same pin and day.
		if (StringUtils.isEmpty(attExceptionDataMapValue)) {
			attExceptionDataJsonArray = new JSONArray();
		} else {
			attExceptionDataJsonArray = JSONArray.fromObject(attExceptionDataMapValue);
		}

		JSONObject attEceptionDataJsonObject = new JSONObject();
		// Only the overtime table holds this key, so only overtime segments carry a sign, parsed
		// from the stored string back into a Short.
		if (attExceptionDataMap.containsKey(CalculationVariableNameEnum.OvertimeSign.getValue())) {
			attEceptionDataJsonObject.put(CalculationVariableNameEnum.OvertimeSign.getValue(),
					Short.valueOf(attExceptionDataMap.get(CalculationVariableNameEnum.OvertimeSign.getValue())));
		}
		attEceptionDataJsonObject.put(CalculationVariableNameEnum.StartDateTime.getValue(), startDatetime);
		attEceptionDataJsonObject.put(CalculationVariableNameEnum.EndDateTime.getValue(), endDatetime);

		attExceptionDataJsonArray.add(attEceptionDataJsonObject);
		// Writing back the whole serialized array is what lets the next call for the same key see
		// this segment.
		attExceptionDataMap.put(attExceptionDataMapKey, attExceptionDataJsonArray.toString());

	}

	/**
	 * 作用：从开始时间的下一天起继续拆分时间，同getExceptionTime
	 */
	private static void setExceptionMap(Map<String, String> attExceptionDataMap, String attExceptionDataMapKeyOfPin, Calendar startCalendar, Calendar endCalendar) {

		// Moves the caller's startCalendar forward one day in place while keeping its time of day;
		// each recursive call moves it forward again.
		startCalendar.setTime(DateUtils.addDays(startCalendar.getTime(), 1));

		// The key now uses the advanced day, so each day of the span gets its own entry.
		String attExceptionDataMapKeyOfDate = AttDateUtils.sdfDateyMd.format(new Date(startCalendar.getTimeInMillis()));

		String attExceptionDataMapKey = String.format("%s=%s", attExceptionDataMapKeyOfPin, attExceptionDataMapKeyOfDate);

		String startDatetime = "";
		String endDatetime = "";
		// The recursion stops on the calendar day of the end time, so it needs the end to be no
		// earlier than the start; the call depth grows by one for each day spanned.
		if (DateUtils.isSameDay(startCalendar, endCalendar)) { // 同一天
			startDatetime = String.format("%s %s", attExceptionDataMapKeyOfDate, "00:00:00");
			// The last day runs from midnight to the real end time.
			endDatetime = AttDateUtils.sdfDatetimeyMdHms.format(new Date(endCalendar.getTimeInMillis()));
			putExceptionMap(attExceptionDataMap, attExceptionDataMapKey, startDatetime, endDatetime);

		} else { // 跨天(不同天)
			startDatetime = String.format("%s %s", attExceptionDataMapKeyOfDate, "00:00:00");
			// Each whole day in between is recorded as 00:00:00 to 24:00:00.
			endDatetime = String.format("%s %s", attExceptionDataMapKeyOfDate, "24:00:00");
			putExceptionMap(attExceptionDataMap, attExceptionDataMapKey, startDatetime, endDatetime);

			setExceptionMap(attExceptionDataMap, attExceptionDataMapKeyOfPin, startCalendar, endCalendar);
		}

	}
}
