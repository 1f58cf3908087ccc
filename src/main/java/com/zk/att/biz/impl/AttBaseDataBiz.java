/*
 * Builds the in-memory reference data that attendance calculation works from, storing each table
 * in the caller's attBaseDataMap under a CalculationVariableNameEnum key (person schedules use the
 * literal key "attPersonSch"). initAttBaseDataMap widens the requested range with AttDateUtils
 * helpers, then fills persons, holidays, time slots, shifts, per-shift day plans and four kinds of
 * schedules in a fixed order. The four schedule loaders convert their rows into AttCommonSchBean
 * objects and expand them day by day into "idOrPin=date" keys whose values are JSON arrays of
 * shifts. That expansion reads the time-slot and shift-schedule maps back out of attBaseDataMap,
 * so those two must be stored first.
 */
package com.zk.att.biz.impl;

import com.zk.att.bean.AttCommonSchBean;
import com.zk.att.biz.IAttBaseDataBiz;
import com.zk.att.dao.IAttBaseDataDao;
import com.zk.att.dao.IAttCalculateDao;
import com.zk.att.entity.AttDeptSch;
import com.zk.att.entity.AttGroupSch;
import com.zk.att.entity.AttHoliday;
import com.zk.att.entity.AttPerson;
import com.zk.att.entity.AttPersonSch;
import com.zk.att.entity.AttShift;
import com.zk.att.entity.AttTempSch;
import com.zk.att.entity.AttTimeSlot;
import com.zk.att.enums.CalculationVariableNameEnum;
import com.zk.att.util.AttCollectionUtils;
import com.zk.att.util.AttDateUtils;
import com.zk.att.util.AttShiftSchUtils;
import com.zk.common.util.PropertiesUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/*************************************************************
 *
 *	class name: AttBaseDataBiz
 *	description: 获取封装好的基础数据
 *
 *************************************************************/
@Service
public class AttBaseDataBiz implements IAttBaseDataBiz {
	/**
	 * Loaded once per instance; sortShiftTimeSlotList reads the att.otherTwo property from it on
	 * every call.
	 */
	Properties appConfig = PropertiesUtil.getProperties();
	
	@Autowired
	private IAttBaseDataDao attBaseDataDao;

	@Autowired
	private IAttCalculateDao attCalculateDao;
	
	/**
	 * 获取基础数据Map的初始化方法
	 */
	@Override
	public void initAttBaseDataMap(int personTotal, String personIds, String deptIds, Date startDate, Date endDate, List<String> filterPinList, Map<String, Object> attBaseDataMap) {
		// Holidays, shifts and all schedule tables are loaded for this range as returned by
		// AttDateUtils, not for the raw startDate and endDate; only initAttShiftSchDataMap uses
		// just the end value.
		Date astMonthOfFirstDayDate = AttDateUtils.getLastMonthOfFirstDay(startDate);
		Date nextMonthOfLastDayDate = AttDateUtils.getNextMonthOfLastDay(endDate);

		//1.获取人员列表
		initAttPersonDataMap(personTotal, personIds, deptIds, filterPinList, attBaseDataMap);

		//2.获取假日日期表
		initAttHolidayDataMap(astMonthOfFirstDayDate, nextMonthOfLastDayDate, attBaseDataMap);

		//3.获取时间段列表
		initAttTimeSlotDataMap(attBaseDataMap);

		//4.获取班次列表
		initAttShiftDataMap(astMonthOfFirstDayDate, nextMonthOfLastDayDate, attBaseDataMap);

		//5.获取班次日期聚集,统一管理
		initAttShiftSchDataMap(nextMonthOfLastDayDate, attBaseDataMap);

		//6.获取人员组排班设置
		initAttGroupSchDataMap(astMonthOfFirstDayDate, nextMonthOfLastDayDate, attBaseDataMap);

		//7.获取部门排班设置
		initAttDeptSchDataMap(astMonthOfFirstDayDate, nextMonthOfLastDayDate, attBaseDataMap);

		//8.获取个人排班设置
		initAttPersonSchDataMap(astMonthOfFirstDayDate, nextMonthOfLastDayDate, attBaseDataMap);

		//9.获取个人临时排班设置
		initAttPersonTempSchDataMap(astMonthOfFirstDayDate, nextMonthOfLastDayDate, attBaseDataMap);
	}

	/**
	 * 获取需要计算的人的数据
	 * @param personTotal
	 * @param personIds
	 * @param deptIds
	 * @param filterPinList
	 * @param attBaseDataMap
	 */
	private void initAttPersonDataMap(int personTotal, String personIds, String deptIds, List<String> filterPinList, Map<String, Object> attBaseDataMap) {
		String pin = null;
		List<AttPerson> attPersonList = new ArrayList<>(personTotal);
		// Capacity personTotal*4/3 leaves room for the default 0.75 load factor, so about
		// personTotal entries fit without a resize; a negative personTotal makes this line or the
		// ArrayList above throw IllegalArgumentException.
		Map<String, AttPerson> attPersonDataMap = new HashMap<>(personTotal * 4 / 3);
		Integer[] ids = null;
		//无person,无dept,则查询所有
		if(StringUtils.isBlank(personIds) && StringUtils.isBlank(deptIds)) {
			// With both id strings blank no filter column is passed and ids stays null.
			attPersonList = attCalculateDao.listAttPerson(null, ids);
		//存在部门
		} else if(StringUtils.isBlank(personIds)) {
			// deptIds is a comma-separated id list, for example "3,7" becomes {3, 7} filtered on
			// column d.id.
			attPersonList = attCalculateDao.listAttPerson("d.id", AttCollectionUtils.strArrayToIntArray(deptIds.split(",")));
		//存在人员,以person为准
		} else {
			// Reached whenever personIds is non-blank, so personIds takes priority and any deptIds
			// given with it is ignored.
			attPersonList = attCalculateDao.listAttPerson("p.id", AttCollectionUtils.strArrayToIntArray(personIds.split(",")));
		}

		for(AttPerson attPerson : attPersonList) {
			pin = attPerson.getPerson().getPin();

			// filterPinList is the caller's list and is appended to, not cleared; a pin that
			// appears twice is added twice here but occupies one map entry, holding the last
			// AttPerson seen.
			filterPinList.add(pin);
			attPersonDataMap.put(pin, attPerson);
		}
		attBaseDataMap.put(CalculationVariableNameEnum.AttPersonData.getValue(), attPersonDataMap);
	}

	/**
	 * date=yyyy-MM-dd
	 * value=假日
	 * @param startDatetime
	 * @param endDatetime
	 * @param attBaseDataMap
	 */
	private void initAttHolidayDataMap(Date startDatetime, Date endDatetime, Map<String, Object> attBaseDataMap) {
		// The count only sizes a list that the next line replaces with the DAO result.
		List<AttHoliday> attHolidayList = new ArrayList<AttHoliday>(attBaseDataDao.countAttHoliday(startDatetime, endDatetime));
		attHolidayList = attBaseDataDao.listAttHoliday(startDatetime, endDatetime);
		int attHolidayMapNumber = 0;
		//假设结束时间一样的话,加一,所以所有天数为(end - start + 1)
		for(AttHoliday attHoliday : attHolidayList) {
			// Counts calendar days per holiday including both ends: start and end two days apart
			// at the same clock time give 2*86400000/86400000 + 1 = 3 entries. This total is only
			// the initial map capacity.
			attHolidayMapNumber += (int)((attHoliday.getEndDatetime().getTime() - attHoliday.getStartDatetime().getTime()) / 86400000L) + 1;
		}

		Map<String, String> attHolidayDataMap = new HashMap<String, String>(attHolidayMapNumber);
		long startDateTime = 0L;
		long endDateTime = 0L;
		String holidayDateStr = null;
		for(AttHoliday attHoliday : attHolidayList) {
			//时间清零,取开始和结束当天的零时
			startDateTime = AttDateUtils.getMinOfDay(attHoliday.getStartDatetime()).getTime();
			// Both ends are reduced to the start of their day, so the loop below visits every day
			// the holiday touches whatever the clock times are.
			endDateTime = AttDateUtils.getMinOfDay(attHoliday.getEndDatetime()).getTime();
			// Steps in fixed 86400000 ms days; overlapping holidays simply overwrite the same date
			// key with the same value.
			for(long holidayTime = startDateTime; holidayTime <= endDateTime; holidayTime += 86400000L) {
				holidayDateStr = AttDateUtils.sdfDateyMd.format(new Date(holidayTime));
				// Every holiday date maps to the same one-element JSON string, shaped like the
				// per-day shift arrays built by sortShiftTimeSlotList: exception type -70, shift
				// id 0 and an empty slot array.
				attHolidayDataMap.put(holidayDateStr, "[{\"exceptionSchType\": -70, \"attShiftId\": 0, \"attTimeSlotArray\": []}]");
			}
		}
		attBaseDataMap.put(CalculationVariableNameEnum.AttHolidayData.getValue(), attHolidayDataMap);
	}

	private void initAttTimeSlotDataMap(Map<String, Object> attBaseDataMap) {
		// All time slots are loaded with no date filter, so any slot id referenced by a shift can
		// be resolved later.
		int attTimeSlotNumber = attBaseDataDao.countAttTimeSlot();
		List<AttTimeSlot> attTimeSlotList = new ArrayList<AttTimeSlot>(attTimeSlotNumber);
		attTimeSlotList = attBaseDataDao.listAttTimeSlot();

		// Keyed by slot id; initAttCommonSchDataMap takes this map back out of attBaseDataMap, so
		// this step has to run before any schedule step.
		Map<Integer, AttTimeSlot> attTimeSlotDataMap = new HashMap<Integer, AttTimeSlot>(attTimeSlotNumber * 4 / 3);
		for(AttTimeSlot attTimeSlot : attTimeSlotList) {
			attTimeSlotDataMap.put(attTimeSlot.getId(), attTimeSlot);
		}
		attBaseDataMap.put(CalculationVariableNameEnum.AttTimeSlotData.getValue(), attTimeSlotDataMap);
	}

	/**
	 * 班次id=班次,截至结束日期的班次数据
	 * @param startDate
	 * @param endDate
	 * @param attBaseDataMap
	 */
	private void initAttShiftDataMap(Date startDate, Date endDate, Map<String, Object> attBaseDataMap) {
		//获取总项数
		int attShiftNumber = attBaseDataDao.countAttShift(endDate) + 1;

		//获取班次列表
		List<AttShift> attShiftList = new ArrayList<AttShift>(attShiftNumber);
		// Shift rows are limited by the end of the widened range only; the start date parameter is
		// not used in this method.
		attShiftList = attBaseDataDao.listAttShift(endDate);

		//封装成Map-基础班次
		Map<Integer, AttShift> attShiftDataMap = new HashMap<Integer, AttShift>(attShiftNumber * 4 / 3);
		for(AttShift attShift : attShiftList) {
			attShiftDataMap.put(attShift.getId(), attShift);
		}
		attBaseDataMap.put(CalculationVariableNameEnum.AttShiftData.getValue(), attShiftDataMap);
	}

	/**
	 * attShiftSchDataMap=Map<Integer, Map<Long, List<Integer>>>(Map<班次id, Map<时间-00:00:00,该天的时间段列表>
	 * @param endTempDate 排班结束时间
	 * @param attBaseDataMap
	 */
	private void initAttShiftSchDataMap(Date endTempDate, Map<String, Object> attBaseDataMap) {

		// Uses the unfiltered countAttShift and listAttShift overloads, in contrast to
		// initAttShiftDataMap, which passes an end date.
		int attShiftNumber = attBaseDataDao.countAttShift();
		//获取所有的班次
		List<AttShift> allValidAttShiftList = attBaseDataDao.listAttShift();
		Map<Integer, Map<Long, List<Integer>>> attShiftSchDataMap = new HashMap<Integer, Map<Long, List<Integer>>>(attShiftNumber * 4 / 3);
		// AttShiftSchUtils fills the map in place for dates up to endTempDate; per the javadoc
		// above, each shift id maps to day-start millis and that day's time-slot ids.
		AttShiftSchUtils.initAttShiftSchDataMap(endTempDate.getTime(), attShiftSchDataMap, allValidAttShiftList);

		attBaseDataMap.put(CalculationVariableNameEnum.AttShiftSchData.getValue(), attShiftSchDataMap);
	}

	/**
	 * 人员组排班数据设置
	 * @param startDate
	 * @param endDate
	 * @param attBaseDataMap
	 */
	private void initAttGroupSchDataMap(Date startDate, Date endDate, Map<String, Object> attBaseDataMap) {
		//查询时间范围内的人员组排班设置
		List<AttGroupSch> attGroupSchList = attBaseDataDao.listAttGroupSch(startDate, endDate);

		//保存每个排班对象对应的多周期坐标
		List<AttCommonSchBean> AttCommonSchBeanList = new ArrayList<AttCommonSchBean>();
		// Only the first list argument is non-null, which selects the group branch of
		// initAttCommonSchDataList; group ids become the key part.
		initAttCommonSchDataList(attGroupSchList, null, null, null, AttCommonSchBeanList);

		//保存每个排班对象每日的配置
		Map<String, String> attGroupSchDataMap = new HashMap<String, String>();
		// Expands each group schedule into one map entry per day inside the widened range.
		initAttCommonSchDataMap(startDate, endDate, attBaseDataMap, AttCommonSchBeanList, attGroupSchDataMap);

		attBaseDataMap.put(CalculationVariableNameEnum.AttGroupSchData.getValue(), attGroupSchDataMap);
	}

	/**
	 * 部门排班数据设置
	 * @param startDate
	 * @param endDate
	 * @param attBaseDataMap
	 */
	private void initAttDeptSchDataMap(Date startDate, Date endDate, Map<String, Object> attBaseDataMap) {
			//查询时间范围内的部门排班设置
			List<AttDeptSch> attDeptSchList = attBaseDataDao.listAttDeptSch(startDate, endDate);

			//保存每个排班对象对应的多周期坐标
			List<AttCommonSchBean> AttCommonSchBeanList = new ArrayList<AttCommonSchBean>();
			// Only the department list is non-null, so department ids become the key part.
			initAttCommonSchDataList(null, attDeptSchList, null, null, AttCommonSchBeanList);

			//保存每个排班对象每日的配置
			Map<String, String> attDeptSchDataMap = new HashMap<String, String>();
			initAttCommonSchDataMap(startDate, endDate, attBaseDataMap, AttCommonSchBeanList, attDeptSchDataMap);

			attBaseDataMap.put(CalculationVariableNameEnum.AttDeptSchData.getValue(), attDeptSchDataMap);
		}

	/**
	 * 个人排班数据设置
	 * @param startDate
	 * @param endDate
	 * @param attBaseDataMap
	 */
	private void initAttPersonSchDataMap(Date startDate, Date endDate, Map<String, Object> attBaseDataMap) {
			//查询时间范围内的个人排班设置
			List<AttPersonSch> attPersonSchList = attBaseDataDao.listAttPersonSch(startDate, endDate);

			//保存每个工号对应的多周期坐标
			List<AttCommonSchBean> AttCommonSchBeanList = new ArrayList<AttCommonSchBean>();
			initAttCommonSchDataList(null, null, attPersonSchList, null, AttCommonSchBeanList);

			//保存每个工号每日的配置
			Map<String, String> attPersonSchDataMap = new HashMap<String, String>();
			initAttCommonSchDataMap(startDate, endDate, attBaseDataMap, AttCommonSchBeanList, attPersonSchDataMap);

			// Stored under the literal "attPersonSch" rather than an enum value, so readers must
			// look it up by that string.
			attBaseDataMap.put("attPersonSch", attPersonSchDataMap);
		}

	/**
	 * 个人临时性排班数据设置
	 * @param startDate
	 * @param endDate
	 * @param attBaseDataMap
	 */
	private void initAttPersonTempSchDataMap(Date startDate, Date endDate, Map<String, Object> attBaseDataMap) {
			//查询时间范围内的个人临时排班设置
			List<AttTempSch> attTempSchList = attBaseDataDao.listAttTempSch((short) 2, startDate, endDate);

			//保存每个工号对应的多周期坐标
			List<AttCommonSchBean> AttCommonSchBeanList = new ArrayList<AttCommonSchBean>();
			// The (short) 2 argument is passed through to listAttTempSch unchanged; the resulting
			// rows are keyed by person pin.
			initAttCommonSchDataList(null, null, null, attTempSchList, AttCommonSchBeanList);

			//保存每个工号每日的配置
			Map<String, String> attPersonTempSchDataMap = new HashMap<String, String>();
			initAttCommonSchDataMap(startDate, endDate, attBaseDataMap, AttCommonSchBeanList, attPersonTempSchDataMap);

			attBaseDataMap.put(CalculationVariableNameEnum.AttPersonTempSchData.getValue(), attPersonTempSchDataMap);
		}

	/**
	 * 不同的排班对象初始化成相同对象,为了后期统一处理
	 * @param attGroupSchList
	 * @param attDeptSchList
	 * @param attPersonSchList
	 * @param attTempSchList
	 * @param AttCommonSchBeanList
	 */
	private void initAttCommonSchDataList(List<AttGroupSch> attGroupSchList, List<AttDeptSch> attDeptSchList, List<AttPersonSch> attPersonSchList, List<AttTempSch> attTempSchList, List<AttCommonSchBean> AttCommonSchBeanList) {
		AttCommonSchBean attCommonSchBean = null;

		//初始化排班对象
		if(null != attGroupSchList) {
			// The branches are tested in parameter order and only the first non-null list is
			// converted; each caller in this class passes exactly one non-null list.
			for(AttGroupSch attGroupSch : attGroupSchList) {
				attCommonSchBean = new AttCommonSchBean(attGroupSch.getAttGroup().getId().toString(), attGroupSch.getStartDate(), attGroupSch.getEndDate(), attGroupSch.getAttShiftSet());
				AttCommonSchBeanList.add(attCommonSchBean);
			}
		//处理部门
		} else if(null != attDeptSchList) {
			// Same conversion as for groups, keyed by the department id as a string.
			for(AttDeptSch attDeptSch : attDeptSchList) {
				attCommonSchBean = new AttCommonSchBean(attDeptSch.getAttDept().getId().toString(), attDeptSch.getStartDate(), attDeptSch.getEndDate(), attDeptSch.getAttShiftSet());
				AttCommonSchBeanList.add(attCommonSchBean);
			}
		//处理个人排班
		} else if(null != attPersonSchList) {
			// Person schedules are keyed by pin, so person keys and group or dept keys can share
			// one format and differ only in which table holds them.
			for(AttPersonSch attPersonSch : attPersonSchList) {
				attCommonSchBean = new AttCommonSchBean(attPersonSch.getAttPerson().getPerson().getPin(), attPersonSch.getStartDate(), attPersonSch.getEndDate(), attPersonSch.getAttShiftSet());
				AttCommonSchBeanList.add(attCommonSchBean);
			}
		//处理临时排班
		} else {
			// The last branch runs when the first three lists are null, so it expects
			// attTempSchList to be set.
			for(AttTempSch attTempSch : attTempSchList) {
				attCommonSchBean = new AttCommonSchBean(attTempSch.getAttPerson().getPerson().getPin(), attTempSch.getStartDate(), attTempSch.getEndDate(), attTempSch.getAttShiftSet());
				AttCommonSchBeanList.add(attCommonSchBean);
			}
		}
	}

	/**
	 * 不同排班对象配置,都放在一个表中
	 * @param startDate
	 * @param endDate
	 * @param attBaseDataMap
	 * @param AttCommonSchBeanList
	 * @param attCommonSchDataMap
	 */
	private void initAttCommonSchDataMap(Date startDate, Date endDate, Map<String, Object> attBaseDataMap, List<AttCommonSchBean> AttCommonSchBeanList, Map<String, String> attCommonSchDataMap) {
		// Both lookups need initAttTimeSlotDataMap and initAttShiftSchDataMap to have run already;
		// otherwise these casts yield null.
		Map<Integer, AttTimeSlot> attTimeSlotMap = (Map<Integer, AttTimeSlot>) attBaseDataMap.get(CalculationVariableNameEnum.AttTimeSlotData.getValue());
		Map<Integer, Map<Long, List<Integer>>> attShiftSchDataMap = (Map<Integer, Map<Long, List<Integer>>>) attBaseDataMap.get(CalculationVariableNameEnum.AttShiftSchData.getValue());

		Set<AttShift> attShiftSet = null;
		StringBuilder attCommonSchDataMapKey = null;
		JSONArray attCommonSchDataMapValue = new JSONArray();
		long attSchEndDateLong = 0L;
		long startDateLong = 0L;
		long endDateLong = 0L;
		int oneDayTimeStamp = 86400000;
		for(AttCommonSchBean attCommonSchBean : AttCommonSchBeanList) {
			attShiftSet = attCommonSchBean.getAttShiftSet();

			//获取排班设置的时间段
			attSchEndDateLong = attCommonSchBean.getEndDate() == null ? Long.MAX_VALUE : attCommonSchBean.getEndDate().getTime();
			// Clamps the schedule to the requested window: a schedule starting 5 days before
			// startDate begins its loop at startDate, while a later start is kept as is.
			startDateLong = attCommonSchBean.getStartDate().getTime() < startDate.getTime() ? startDate.getTime() : attCommonSchBean.getStartDate().getTime();
			// A null end date was turned into Long.MAX_VALUE, so an open-ended schedule runs to
			// the window end.
			endDateLong = attSchEndDateLong > endDate.getTime() ? endDate.getTime() : attSchEndDateLong;

			//依次获取时间段以天为单位查询
			for(long attDateLong = startDateLong; attDateLong <= endDateLong; attDateLong += oneDayTimeStamp) {
				//key:工号+=日期
				attCommonSchDataMapKey = new StringBuilder();
				// Builds keys such as "1024=" plus the formatted day, using the same date
				// formatter as the holiday map; a later bean with the same key and day overwrites
				// the earlier entry.
				attCommonSchDataMapKey.append(attCommonSchBean.getKeyOfIdOrPin()).append("=").append(AttDateUtils.sdfDateyMd.format(attDateLong));

				//获取日期排序的班次集合
				attCommonSchDataMapValue = sortShiftTimeSlotList(attDateLong, attShiftSet, attShiftSchDataMap, attTimeSlotMap);

				//以天为单位添加班次数据
				attCommonSchDataMap.put(attCommonSchDataMapKey.toString(), attCommonSchDataMapValue.toString());
			}
		}
	}

	/**
	 * 指定日期,对该天班次按一天的时间段顺序排序返回班次Json
	 * @param attDateLong 指定日期
	 * @param attShiftSet 该排班对象的所有班次
	 * @param attShiftSchDataMap 所有基本班次的日期
	 * @param attTimeSlotMap 班次对应的时间段
	 * @return
	 */
	private JSONArray sortShiftTimeSlotList(long attDateLong, Set<AttShift> attShiftSet, Map<Integer, Map<Long, List<Integer>>> attShiftSchDataMap, Map<Integer, AttTimeSlot> attTimeSlotMap) {

		String baseRuleCrossDay = appConfig.getProperty("att.otherTwo");
		JSONArray attShiftArray = new JSONArray();
		JSONObject  attShiftJson= null;
		JSONArray attTimeSlotArray = null;
		JSONObject attTimeSlotJson = null;
		Short periodType = null;
		String toWorkTime = null;
		String offWorkTime = null;
		AttTimeSlot attTimeSlot = null;
		List<Integer> attTimeSlotIdList = null;
		Map<Long, List<Integer>> attDateMap = null;
		JSONObject attTimeSlotInterJson = null;

		for(AttShift attShift : attShiftSet) {
			attShiftJson = new JSONObject();
			attTimeSlotArray = new JSONArray();
			attTimeSlotInterJson = null;

			//获取对应班次的时间段
			attShiftJson.put(CalculationVariableNameEnum.AttShiftId.getValue(), attShift.getId());
			// Shifts with no entry in the schedule map get an empty map, so every day for them
			// falls into the no-slot case below.
			attDateMap = attShiftSchDataMap.get(attShift.getId());
			//为空则该班次没有排班日期
			if(null == attDateMap) {
				attDateMap = new HashMap<Long, List<Integer>>();
			}
			// Looked up by exact millisecond value, so attDateLong must equal one of the day keys
			// stored by AttShiftSchUtils; any other instant finds nothing.
			attTimeSlotIdList = attDateMap.get(attDateLong);
			//该天没有时间段
			if(null == attTimeSlotIdList) {
				attTimeSlotIdList = new ArrayList<Integer>();
				attShiftJson.put(CalculationVariableNameEnum.ExceptionSchType.getValue(), 0);
			//该天有班就是正常
			} else {
				attShiftJson.put(CalculationVariableNameEnum.ExceptionSchType.getValue(), 100);
			}

			//依次遍历一个班所有时间段
			for(Integer timeSlotId : attTimeSlotIdList) {
				attTimeSlot = attTimeSlotMap.get(timeSlotId);
				//添加时间段
				attTimeSlotJson = new JSONObject();
				attTimeSlotJson.put(CalculationVariableNameEnum.AttTimeSlotId.getValue(), timeSlotId);
				attTimeSlotJson.put(CalculationVariableNameEnum.ToWorkTime.getValue(), "");
				attTimeSlotJson.put(CalculationVariableNameEnum.OffWorkTime.getValue(), "");

				//处理跨天
				periodType = attTimeSlot.getPeriodType();
				// periodType 0 takes the to-work and off-work times; any other value takes the
				// start sign-in and end sign-off times instead.
				toWorkTime = 0 == periodType ? attTimeSlot.getToWorkTime() : attTimeSlot.getStartSignInTime();
				offWorkTime = 0 == periodType ? attTimeSlot.getOffWorkTime() : attTimeSlot.getEndSignOffTime();
				// Cross-day is detected by plain string comparison: with values such as "22:00"
				// and "06:00", "22:00" sorts after "06:00", so the slot is flagged "1".
				attTimeSlotJson.put(CalculationVariableNameEnum.IsInterDay.getValue(), toWorkTime.compareTo(offWorkTime) > 0 ? "1" : "0");
				if(toWorkTime.compareTo(offWorkTime) > 0) {
					attTimeSlotInterJson = attTimeSlotJson;
				}

				//时间段加入时间段数组
				attTimeSlotArray.add(attTimeSlotJson);
			}

			//跨天时间段按配置放在最后或最前
			if(null != attTimeSlotInterJson) {
				// If several slots cross midnight, only the last one found is moved; the others
				// stay where they were added.
				attTimeSlotArray.remove(attTimeSlotInterJson);
				//放在最后
				if("0".equals(baseRuleCrossDay)) {
					// The property must be exactly "0" to place the cross-day slot last; any other
					// value, including a missing property, moves it to index 0.
					attTimeSlotArray.add(attTimeSlotInterJson);
				//放在最前
				} else {
					attTimeSlotArray.add(0, attTimeSlotInterJson);
				}
			}

			//添加该班次的时间段数组
			attShiftJson.put(CalculationVariableNameEnum.AttTimeSlotArray.getValue(), attTimeSlotArray);

			//添加班次信息
			attShiftArray.add(attShiftJson);
		}
		// One JSON object per shift in the set, each with its shift id, exception type 100 if the
		// day has slots or 0 if not, and its slot array.
		return attShiftArray;
	}
}
