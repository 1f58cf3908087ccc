/*
 * Resolves one schedule string per person per day and writes it into the caller's
 * attPersonSchDataMap under the key pin=date. For each pin, fillPersonSchDataMap walks the days
 * from startDate to endDate and builds person, group and department keys for each day. It then
 * calls one of six private *SchSort methods, chosen by the att.otherFour property, to pick a base
 * entry from the preloaded person, group and department schedule maps. A temporary schedule then
 * overrides that base, and a fixed JSON placeholder fills any day that is still null. The first
 * overload further overlays adjustment, shift-swap, designated-swap and holiday entries in that
 * fixed order, so a later source replaces an earlier one; the second overload stops after the
 * placeholder.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttPersonBiz;
import com.zk.att.biz.IAttPersonSchDataBiz;
import com.zk.att.entity.AttPerson;
import com.zk.att.enums.CalculationVariableNameEnum;
import com.zk.att.util.AttDateUtils;
import com.zk.common.util.PropertiesUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttPersonSchDataBiz implements IAttPersonSchDataBiz
{
	/**
	 * Used only by the second overload, to fetch a person missing from the preloaded data by the
	 * person.pin property.
	 */
	@Autowired
	private IAttPersonBiz attPersonBiz;
	
	/**
	 * 填充人员排班数据（含调班、临时排班、节假日）
	 */
	@Override
	public void fillPersonSchDataMap(List<String> subPinList, Date startDate,
			Date endDate,Map<String, Map<String,String>> attExceptionDataMap,
			Map<String, Object> baseDataMap,
			Map<String, String> attPersonSchDataMap) 
	{
		// -1 is the "no attendance group" value; every sort method skips the group lookup when it
		// sees it.
		Integer groupId = -1;
		Integer deptId = -1;
		// Read once per call. "0" to "4" select one of the fallback orders below; any other value,
		// including a missing property (null), falls through to the group, department, person
		// order.
		String baseRuleFindSchSort = PropertiesUtil.getProperties().getProperty("att.otherFour");
		AttPerson attPerson = null;
		//日期
		String attPersonSchDataMapKeyOfDate = null;
		//工号=日期
		String attPersonSchDataMapKey = null;
		//组Id=日期
		String attGroupSchKey = null;
		//部门ID=日期
		String attDeptSchKey = null;
		//人员基础信息
		Map<String, AttPerson> attPersonDataMap = (Map<String, AttPerson>) baseDataMap.get(CalculationVariableNameEnum.AttPersonData.getValue());
		//节假日数据
		Map<String, String> attHolidayDataMap = (Map<String, String>) baseDataMap.get(CalculationVariableNameEnum.AttHolidayData.getValue());
		//组排挡数据
		Map<String, String> attGroupSchDataMap = (Map<String, String>) baseDataMap.get(CalculationVariableNameEnum.AttGroupSchData.getValue());
		//部门排挡数据
		Map<String, String> attDeptSchDataMap = (Map<String, String>) baseDataMap.get(CalculationVariableNameEnum.AttDeptSchData.getValue());
		//人员临时排挡数据
		Map<String, String> attPersonTempSchDataMap = (Map<String, String>) baseDataMap.get(CalculationVariableNameEnum.AttPersonTempSchData.getValue());
		//异常调班数据
		Map<String, String> attAdjustDataMap = attExceptionDataMap.get(CalculationVariableNameEnum.AttAdjustData.getValue());
		//指定日期调班
		Map<String, String> attClassSameDataMap = attExceptionDataMap.get(CalculationVariableNameEnum.AttClassSameDateData.getValue());
		//非指定日期调班
		Map<String, String> attClassDiffDataMap = attExceptionDataMap.get(CalculationVariableNameEnum.AttClassDiffDateData.getValue());
		//人员排班数据
		Map<String, String> attPersonSchNormalDataMap = (Map<String, String>) baseDataMap.get("attPersonSch");
		//指定调班
		Map<String, String> attClassPersonDataMap = attExceptionDataMap.get(CalculationVariableNameEnum.AttClassPersonData.getValue());
		//开始时间
		Long startDateLong = 0L;
		//结束时间
		Long endDateLong = 0L;
		// The output map is shared across all pins and days; each pin=date key is first written by
		// the base lookup and may then be overwritten by each later step.
		for(String  pin:subPinList)
		{
			attPerson = attPersonDataMap.get(pin);
			if(null == attPerson)
			{
				// An unknown pin is not skipped: a new empty AttPerson is used so the group and
				// department checks below run on it instead of on null.
				attPerson = new AttPerson();
			}
			//人员考勤规则id
			groupId = -1;
			// groupId and deptId are reset for each pin, so ids from the previous pin never reach
			// this pin's keys.
			if( attPerson.getAttGroup() != null){
				groupId = attPerson.getAttGroup().getId();
			}
			//人员部门id
			deptId = -1;
			if( attPerson.getPerson() != null){
				// Unlike groupId, the sort methods look up the department key even when deptId
				// stays -1, using a key of the form -1=date.
				deptId = attPerson.getPerson().getDept().getId();
			}
			//计算日期起止时间
			startDateLong = startDate.getTime();
			// Recomputed for each pin but from the same arguments, so every pin covers the same
			// range.
			endDateLong = endDate.getTime();
			// Steps in fixed 86400000 ms (24 h) increments from startDate's exact instant and
			// includes endDate. With start at day 1 08:00 and end at day 3 07:00, the loop runs
			// for day 1 and day 2 only, because day 3 08:00 is past the end.
			for(Long attDateLong = startDateLong;attDateLong <= endDateLong;attDateLong = attDateLong + 86400000L)
			{
				//天
				attPersonSchDataMapKeyOfDate = AttDateUtils.sdfDateyMd.format(attDateLong);
				//员工工号=天
				attPersonSchDataMapKey = String.format("%s=%s", pin,attPersonSchDataMapKeyOfDate);
				//考勤规则=天
				attGroupSchKey = String.format("%s=%s", groupId,attPersonSchDataMapKeyOfDate);
				//部门=天
				attDeptSchKey = String.format("%s=%s", deptId,attPersonSchDataMapKeyOfDate);
				
				// Each branch writes the base value for this pin=date, possibly null, before the
				// overrides below run. The three keys differ only in their prefix: pin 1001, group
				// 5 and dept 2 give 1001=D, 5=D and 2=D for date D.
				if("0".equals(baseRuleFindSchSort))
				{
					//人员、排挡组、部门
					pgdSchSort(attPersonSchDataMap,groupId,attPersonSchDataMapKey,attGroupSchKey,
							attDeptSchKey,attGroupSchDataMap,attDeptSchDataMap,attPersonSchNormalDataMap);
				}
				else if("1".equals(baseRuleFindSchSort))
				{
					//人员、部门、排挡组
					pdgSchSort(attPersonSchDataMap,groupId,attPersonSchDataMapKey,attGroupSchKey,
							attDeptSchKey,attGroupSchDataMap,attDeptSchDataMap,attPersonSchNormalDataMap);
				}
				else if("2".equals(baseRuleFindSchSort))
				{
					//部门、人员、排挡组
					dpgSchSort(attPersonSchDataMap,groupId,attPersonSchDataMapKey,attGroupSchKey,
							attDeptSchKey,attGroupSchDataMap,attDeptSchDataMap,attPersonSchNormalDataMap);
				}
				else if("3".equals(baseRuleFindSchSort))
				{
					//部门、排挡组、人员
					dgpSchSort(attPersonSchDataMap,groupId,attPersonSchDataMapKey,attGroupSchKey,
							attDeptSchKey,attGroupSchDataMap,attDeptSchDataMap,attPersonSchNormalDataMap);
				}
				else if("4".equals(baseRuleFindSchSort))
				{
					//排挡组、人员、部门
					gpdSchSort(attPersonSchDataMap,groupId,attPersonSchDataMapKey,attGroupSchKey,
							attDeptSchKey,attGroupSchDataMap,attDeptSchDataMap,attPersonSchNormalDataMap);
				}
				else
				{
					//排挡组、部门、人员
					gdpSchSort(attPersonSchDataMap,groupId,attPersonSchDataMapKey,attGroupSchKey,
							attDeptSchKey,attGroupSchDataMap,attDeptSchDataMap,attPersonSchNormalDataMap);
				}
				//查询临时排班
				if(attPersonTempSchDataMap.containsKey(attPersonSchDataMapKey))
				{
					// A temporary schedule replaces whatever the base lookup chose, even a
					// non-null value.
					attPersonSchDataMap.put(attPersonSchDataMapKey,attPersonTempSchDataMap.get(attPersonSchDataMapKey));
				}
				//无排班
				if(attPersonSchDataMap.get(attPersonSchDataMapKey) == null)
				{
					// The placeholder is written only when nothing so far produced a value,
					// including a temporary entry stored as null. It comes before the exception
					// overlays so they can still replace it.
					attPersonSchDataMap.put(attPersonSchDataMapKey,"[{\"exceptionSchType\": -10, \"attShiftId\": 0, \"attTimeSlotArray\": []}]");
				}			
				//异常调班
				if(attAdjustDataMap.containsKey(attPersonSchDataMapKey))
				{
					// From here on each source overwrites the previous one, so for the same key
					// the later check wins: adjustment, then same-date swap, different-date swap,
					// designated swap, and finally holiday.
					attPersonSchDataMap.put(attPersonSchDataMapKey,attAdjustDataMap.get(attPersonSchDataMapKey));
				}
				//指定-按天查询调出            换班： 当天换到某个某个班次
				if(attClassSameDataMap.containsKey(attPersonSchDataMapKey))
				{
					attPersonSchDataMap.put(attPersonSchDataMapKey,attClassSameDataMap.get(attPersonSchDataMapKey));
				}	
				//指定-按天查询调入            换班： 班次换到当天
				if(attClassDiffDataMap.containsKey(attPersonSchDataMapKey))
				{
					attPersonSchDataMap.put(attPersonSchDataMapKey,attClassDiffDataMap.get(attPersonSchDataMapKey));
				}	
				//指定调班
				if(attClassPersonDataMap.containsKey(attPersonSchDataMapKey))
				{
					attPersonSchDataMap.put(attPersonSchDataMapKey,attClassPersonDataMap.get(attPersonSchDataMapKey));
				}	
				//节假日
				if(attHolidayDataMap.containsKey(attPersonSchDataMapKeyOfDate))
				{
					// Holiday entries are keyed by date alone, so one entry applies to every pin
					// on that day. Because this check runs last, it replaces any schedule or swap
					// set above.
					attPersonSchDataMap.put(attPersonSchDataMapKey, attHolidayDataMap.get(attPersonSchDataMapKeyOfDate));
				}
			}
		}
	}
	
	/**
	 * Uses the same base resolution, temporary override and placeholder as the first overload,
	 * with no exception or holiday overlays. It differs by looking up missing persons through
	 * attPersonBiz and by reading the department id without a null check on the person.
	 */
	@Override
	public void fillPersonSchDataMap(List<String> subPinList, Date startDate,
			Date endDate, Map<String, Object> baseDataMap,
			Map<String, String> attPersonSchDataMap) {
		Integer groupId = -1;
		Integer deptId = -1;
		String baseRuleFindSchSort = PropertiesUtil.getProperties().getProperty("att.otherFour");
		AttPerson attPerson = null;
		//日期
		String attPersonSchDataMapKeyOfDate = null;
		//工号=日期
		String attPersonSchDataMapKey = null;
		//组Id=日期
		String attGroupSchKey = null;
		//部门ID=日期
		String attDeptSchKey = null;
		//人员基础信息
		Map<String, AttPerson> attPersonDataMap = (Map<String, AttPerson>) baseDataMap.get(CalculationVariableNameEnum.AttPersonData.getValue());
		//组排挡数据
		Map<String, String> attGroupSchDataMap = (Map<String, String>) baseDataMap.get(CalculationVariableNameEnum.AttGroupSchData.getValue());
		//部门排挡数据
		Map<String, String> attDeptSchDataMap = (Map<String, String>) baseDataMap.get(CalculationVariableNameEnum.AttDeptSchData.getValue());
		//人员排班数据
		Map<String, String> attPersonSchNormalDataMap = (Map<String, String>) baseDataMap.get("attPersonSch");
		//人员临时排挡数据
		Map<String, String> attPersonTempSchDataMap = (Map<String, String>) baseDataMap.get(CalculationVariableNameEnum.AttPersonTempSchData.getValue());
		//开始时间
		Long startDateLong = 0L;
		//结束时间
		Long endDateLong = 0L;
		for(String  pin:subPinList)
		{
			attPerson = attPersonDataMap.get(pin);
			if(null == attPerson)
			{
				// Fallback query by the person.pin property for pins absent from the preloaded
				// map.
				attPerson =(AttPerson)attPersonBiz.findUniqueBy("person.pin", pin);
			}
			//人员考勤规则id
			groupId = -1;
			if( attPerson.getAttGroup() != null){
				groupId = attPerson.getAttGroup().getId();
			}
			//人员部门id
			deptId = attPerson.getPerson().getDept().getId();
			//计算日期起止时间
			startDateLong = startDate.getTime();
			endDateLong = endDate.getTime();
			// Same inclusive 24-hour stepping as the first overload, so the same time-of-day rule
			// decides whether the end day is reached.
			for(Long attDateLong = startDateLong;attDateLong <= endDateLong;attDateLong = attDateLong + 86400000L)
			{				
				//天
				attPersonSchDataMapKeyOfDate = AttDateUtils.sdfDateyMd.format(attDateLong);
				//员工工号=天
				attPersonSchDataMapKey = String.format("%s=%s", pin,attPersonSchDataMapKeyOfDate);
				//考勤规则=天
				attGroupSchKey = String.format("%s=%s", groupId,attPersonSchDataMapKeyOfDate);
				//部门=天
				attDeptSchKey = String.format("%s=%s", deptId,attPersonSchDataMapKeyOfDate);
				
				if("0".equals(baseRuleFindSchSort))
				{
					//人员、排挡组、部门
					pgdSchSort(attPersonSchDataMap,groupId,attPersonSchDataMapKey,attGroupSchKey,
							attDeptSchKey,attGroupSchDataMap,attDeptSchDataMap,attPersonSchNormalDataMap);
				}
				else if("1".equals(baseRuleFindSchSort))
				{
					//人员、部门、排挡组
					pdgSchSort(attPersonSchDataMap,groupId,attPersonSchDataMapKey,attGroupSchKey,
							attDeptSchKey,attGroupSchDataMap,attDeptSchDataMap,attPersonSchNormalDataMap);
				}
				else if("2".equals(baseRuleFindSchSort))
				{
					//部门、人员、排挡组
					dpgSchSort(attPersonSchDataMap,groupId,attPersonSchDataMapKey,attGroupSchKey,
							attDeptSchKey,attGroupSchDataMap,attDeptSchDataMap,attPersonSchNormalDataMap);
				}
				else if("3".equals(baseRuleFindSchSort))
				{
					//部门、排挡组、人员
					dgpSchSort(attPersonSchDataMap,groupId,attPersonSchDataMapKey,attGroupSchKey,
							attDeptSchKey,attGroupSchDataMap,attDeptSchDataMap,attPersonSchNormalDataMap);
				}
				else if("4".equals(baseRuleFindSchSort))
				{
					//排挡组、人员、部门
					gpdSchSort(attPersonSchDataMap,groupId,attPersonSchDataMapKey,attGroupSchKey,
							attDeptSchKey,attGroupSchDataMap,attDeptSchDataMap,attPersonSchNormalDataMap);
				}
				else
				{
					//排挡组、部门、人员
					gdpSchSort(attPersonSchDataMap,groupId,attPersonSchDataMapKey,attGroupSchKey,
							attDeptSchKey,attGroupSchDataMap,attDeptSchDataMap,attPersonSchNormalDataMap);
				}
				//查询临时排班
				if(attPersonTempSchDataMap.containsKey(attPersonSchDataMapKey))
				{
					attPersonSchDataMap.put(attPersonSchDataMapKey,attPersonTempSchDataMap.get(attPersonSchDataMapKey));
				}
				//无排班
				if(attPersonSchDataMap.get(attPersonSchDataMapKey) == null)
				{
					// Same placeholder as the first overload; here it is the final value for days
					// with no base or temporary entry.
					attPersonSchDataMap.put(attPersonSchDataMapKey,"[{\"exceptionSchType\": -10, \"attShiftId\": 0, \"attTimeSlotArray\": []}]");
				}
				
			}
		}
	}		

	/***
	 * 人员、排挡组、部门
	 * @param attPersonSchDataMap
	 * @param groupId
	 * @param attPersonSchDataMapKey
	 * @param attGroupSchKey
	 * @param attDeptSchKey
	 * @param initAttGroupSchMap
	 * @param initAttDeptSchMap
	 * @param initAttPersonSchMap
	 */
	private void pgdSchSort(Map<String, String> attPersonSchDataMap,
			Integer groupId,					//人员考勤规则id
			String attPersonSchDataMapKey,		//人员工号=日期
			String attGroupSchKey,				//人员考勤规则id=日期
			String attDeptSchKey,				//人员部门Id=日期
			Map<String, String> initAttGroupSchMap,		//考勤规则排班数据 K:考勤规则id=日期
			Map<String, String> initAttDeptSchMap,		//部门排班数据
			Map<String, String> initAttPersonSchMap		//人员排班数据
			) {
		String attPersonSchDataMapValue = null;
		
		// Tries the person entry first, then the group entry only when groupId is a real id (not
		// -1), then the department entry, else null. containsKey is tested rather than the value,
		// so a key present with a null value still ends the chain with null.
		attPersonSchDataMapValue = initAttPersonSchMap.containsKey(attPersonSchDataMapKey) ?initAttPersonSchMap.get(attPersonSchDataMapKey)
				//groupId不为-1，为有效的规则ID
				: ((groupId != -1 && initAttGroupSchMap.containsKey(attGroupSchKey))?initAttGroupSchMap.get(attGroupSchKey)
						: (initAttDeptSchMap.containsKey(attDeptSchKey) ? initAttDeptSchMap.get(attDeptSchKey) : null));
		// Always writes, even null, so any earlier value for this key in the output map is
		// replaced; the caller's null check then supplies the placeholder.
		attPersonSchDataMap.put(attPersonSchDataMapKey,attPersonSchDataMapValue);
	}
	/***
	 * 人员、部门、排挡组
	 * @param attPersonSchDataMap
	 * @param groupId
	 * @param attPersonSchDataMapKey
	 * @param attGroupSchKey
	 * @param attDeptSchKey
	 * @param initAttGroupSchMap
	 * @param initAttDeptSchMap
	 * @param initAttPersonSchMap
	 */
	private void pdgSchSort(Map<String, String> attPersonSchDataMap,
			Integer groupId,					//人员考勤规则id
			String attPersonSchDataMapKey,		//人员工号=日期
			String attGroupSchKey,				//人员考勤规则id=日期
			String attDeptSchKey,				//人员部门Id=日期
			Map<String, String> initAttGroupSchMap,		//考勤规则排班数据 K:考勤规则id=日期
			Map<String, String> initAttDeptSchMap,		//部门排班数据
			Map<String, String> initAttPersonSchMap		//人员排班数据
			) {
		String attPersonSchDataMapValue = null;		
			// Tries person, then department, then group (skipped when groupId is -1), else null.
			// With a person miss, a department hit on 2=D and a group hit on 5=D, the department
			// value is used.
			attPersonSchDataMapValue = initAttPersonSchMap.containsKey(attPersonSchDataMapKey) ?initAttPersonSchMap.get(attPersonSchDataMapKey)
				: (initAttDeptSchMap.containsKey(attDeptSchKey)) ? initAttDeptSchMap.get(attDeptSchKey) : (groupId != -1 && initAttGroupSchMap.containsKey(attGroupSchKey))?initAttGroupSchMap.get(attGroupSchKey): null;
		attPersonSchDataMap.put(attPersonSchDataMapKey,attPersonSchDataMapValue);
	}
	/***
	 * 部门、人员、排挡组
	 * @param attPersonSchDataMap
	 * @param groupId
	 * @param attPersonSchDataMapKey
	 * @param attGroupSchKey
	 * @param attDeptSchKey
	 * @param initAttGroupSchMap
	 * @param initAttDeptSchMap
	 * @param initAttPersonSchMap
	 */
	private void dpgSchSort(Map<String, String> attPersonSchDataMap,
			Integer groupId,					//人员考勤规则id
			String attPersonSchDataMapKey,		//人员工号=日期
			String attGroupSchKey,				//人员考勤规则id=日期
			String attDeptSchKey,				//人员部门Id=日期
			Map<String, String> initAttGroupSchMap,		//考勤规则排班数据 K:考勤规则id=日期
			Map<String, String> initAttDeptSchMap,		//部门排班数据
			Map<String, String> initAttPersonSchMap		//人员排班数据
			) {
		String attPersonSchDataMapValue = null;		
			// Tries the department first, even before the person's own entry, then person, then
			// group when groupId is not -1, else null.
			attPersonSchDataMapValue = initAttDeptSchMap.containsKey(attDeptSchKey) ? initAttDeptSchMap.get(attDeptSchKey)
				: (initAttPersonSchMap.containsKey(attPersonSchDataMapKey) ?initAttPersonSchMap.get(attPersonSchDataMapKey)
						: (groupId != -1 && initAttGroupSchMap.containsKey(attGroupSchKey))?initAttGroupSchMap.get(attGroupSchKey): null);
		attPersonSchDataMap.put(attPersonSchDataMapKey,attPersonSchDataMapValue);
	}
	/***
	 * 部门、排挡组、人员
	 * @param attPersonSchDataMap
	 * @param groupId
	 * @param attPersonSchDataMapKey
	 * @param attGroupSchKey
	 * @param attDeptSchKey
	 * @param initAttGroupSchMap
	 * @param initAttDeptSchMap
	 * @param initAttPersonSchMap
	 */
	private void dgpSchSort(Map<String, String> attPersonSchDataMap,
			Integer groupId,					//人员考勤规则id
			String attPersonSchDataMapKey,		//人员工号=日期
			String attGroupSchKey,				//人员考勤规则id=日期
			String attDeptSchKey,				//人员部门Id=日期
			Map<String, String> initAttGroupSchMap,		//考勤规则排班数据 K:考勤规则id=日期
			Map<String, String> initAttDeptSchMap,		//部门排班数据
			Map<String, String> initAttPersonSchMap		//人员排班数据
			) {
		String attPersonSchDataMapValue = null;		
			// Tries department, then group when groupId is not -1, then person. The person entry
			// is used only when neither shared schedule has the day.
			attPersonSchDataMapValue = initAttDeptSchMap.containsKey(attDeptSchKey) ? initAttDeptSchMap.get(attDeptSchKey)
				:  ((groupId != -1 && initAttGroupSchMap.containsKey(attGroupSchKey))?initAttGroupSchMap.get(attGroupSchKey):
					(initAttPersonSchMap.containsKey(attPersonSchDataMapKey) ?initAttPersonSchMap.get(attPersonSchDataMapKey) : null) );
		attPersonSchDataMap.put(attPersonSchDataMapKey,attPersonSchDataMapValue);
	}
	/***
	 * 排挡组、人员、部门
	 * @param attPersonSchDataMap
	 * @param groupId
	 * @param attPersonSchDataMapKey
	 * @param attGroupSchKey
	 * @param attDeptSchKey
	 * @param initAttGroupSchMap
	 * @param initAttDeptSchMap
	 * @param initAttPersonSchMap
	 */
	private void gpdSchSort(Map<String, String> attPersonSchDataMap,
			Integer groupId,					//人员考勤规则id
			String attPersonSchDataMapKey,		//人员工号=日期
			String attGroupSchKey,				//人员考勤规则id=日期
			String attDeptSchKey,				//人员部门Id=日期
			Map<String, String> initAttGroupSchMap,		//考勤规则排班数据 K:考勤规则id=日期
			Map<String, String> initAttDeptSchMap,		//部门排班数据
			Map<String, String> initAttPersonSchMap		//人员排班数据
			) {
		String attPersonSchDataMapValue = null;		
			// Tries the group first whenever groupId is not -1 and the group has the day, then
			// person, then department, else null.
			attPersonSchDataMapValue = (groupId != -1 && initAttGroupSchMap.containsKey(attGroupSchKey))?initAttGroupSchMap.get(attGroupSchKey)
				: (initAttPersonSchMap.containsKey(attPersonSchDataMapKey) ?initAttPersonSchMap.get(attPersonSchDataMapKey) 
						: (initAttDeptSchMap.containsKey(attDeptSchKey) ? initAttDeptSchMap.get(attDeptSchKey) : null));
		attPersonSchDataMap.put(attPersonSchDataMapKey,attPersonSchDataMapValue);
	}
	/***
	 * 排挡组、部门、人员
	 * @param attPersonSchDataMap
	 * @param groupId
	 * @param attPersonSchDataMapKey
	 * @param attGroupSchKey
	 * @param attDeptSchKey
	 * @param initAttGroupSchMap
	 * @param initAttDeptSchMap
	 * @param initAttPersonSchMap
	 */
	private void gdpSchSort(Map<String, String> attPersonSchDataMap,
			Integer groupId,					//人员考勤规则id
			String attPersonSchDataMapKey,		//人员工号=日期
			String attGroupSchKey,				//人员考勤规则id=日期
			String attDeptSchKey,				//人员部门Id=日期
			Map<String, String> initAttGroupSchMap,		//考勤规则排班数据 K:考勤规则id=日期
			Map<String, String> initAttDeptSchMap,		//部门排班数据
			Map<String, String> initAttPersonSchMap		//人员排班数据
			) {
		String attPersonSchDataMapValue = null;		
			// Tries group, then department, then person last. This is also the order used when
			// att.otherFour is unset or holds an unrecognised value.
			attPersonSchDataMapValue = (groupId != -1 && initAttGroupSchMap.containsKey(attGroupSchKey))?initAttGroupSchMap.get(attGroupSchKey)
				: (initAttDeptSchMap.containsKey(attDeptSchKey) ? initAttDeptSchMap.get(attDeptSchKey)
						:(initAttPersonSchMap.containsKey(attPersonSchDataMapKey) ?initAttPersonSchMap.get(attPersonSchDataMapKey) : null));
		attPersonSchDataMap.put(attPersonSchDataMapKey,attPersonSchDataMapValue);
	}
}
