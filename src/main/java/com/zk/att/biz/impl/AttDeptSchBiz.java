/*
 * Manages department schedules, where each record ties a department to an inclusive date range, a
 * schedule type and a set of shifts. Most reads delegate to the DAO. getAttDeptSchJson expands one
 * schedule into nested per-day, per-shift, per-time-slot JSON, using lookup maps built by the
 * time-slot and shift services. coverAttDeptSch lays a new date range over a department's existing
 * schedules: it trims, deletes, splits or updates each overlapped record, and saveAttDeptSch saves
 * the new range as one record. Dates are handled as epoch milliseconds and stepped one day at a
 * time by 86400000 ms.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttDeptSchBiz;
import com.zk.att.biz.IAttShiftBiz;
import com.zk.att.biz.IAttTimeSlotBiz;
import com.zk.att.dao.IAttDeptSchDao;
import com.zk.att.entity.AttDeptSch;
import com.zk.att.entity.AttShift;
import com.zk.att.entity.AttTimeSlot;
import com.zk.att.util.AttDateUtils;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.pers.entity.PersDepartment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 部门排班表业务操作实现类
 * 
 */
@Service
public class AttDeptSchBiz extends BaseBiz<AttDeptSch, IAttDeptSchDao> implements IAttDeptSchBiz
{
	/**
	 * Supplies the map of time slots by id that getAttDeptSchJson uses to render slot times.
	 */
	@Autowired
	private IAttTimeSlotBiz attTimeSlotBiz;
	/**
	 * Builds the per-shift schedule map for the JSON view and turns shift id lists into shift
	 * entities when records are saved or updated.
	 */
	@Autowired
	private IAttShiftBiz attShiftBiz;
	
	@Override
	public Boolean isAttShiftExistFkData(Integer[] idsArr)
	{
		return dao.isAttShiftExistFkData(idsArr);
	}

	/** 
	 * 获取考勤部门排班表
	 * @param attDeptId 部门id
	 * @return 部门排班表
	 */
	@Override
	public List<AttDeptSch> listAttDeptSch(Integer attDeptId)
	{
		return dao.listAttDeptSch(attDeptId);
	}

	/** 
	 * 根据部门排班表获取json
	 * @param attDeptSch
	 * @return json对象
	 */
	@Override
	@SuppressWarnings("unchecked")
	public JSONObject getAttDeptSchJson(AttDeptSch attDeptSch)
	{
		AttTimeSlot attTimeSlot = null;
		JSONObject attDeptSchJson = new JSONObject();
		JSONArray attDateArray = new JSONArray();
		// Both lookup maps are built once per call and shared by every day and shift below. The
		// schedule map is keyed by shift id, then by day in milliseconds, giving slot ids.
		Map<Integer, AttTimeSlot> attTimeSlotMap = this.attTimeSlotBiz.initAttTimeSlotMap();
		Map<Integer, Map<Long, List<Integer>>> attShiftSchMap = this.attShiftBiz.initAttShiftSchMap(attDeptSch.getEndDate().getTime());
		// The end date is included. A schedule from the 1st to the 3rd yields three day objects,
		// and each day value must equal a key in attDateMap exactly to find its slots.
		for (Long attDateLong = attDeptSch.getStartDate().getTime(); attDateLong <= attDeptSch.getEndDate().getTime(); attDateLong =  (attDateLong + 86400000L))
		{
			int rowspanTotal = 0;
			JSONObject attDateJson = new JSONObject();
			JSONArray attShiftArray = new JSONArray();
			for (AttShift attShift : attDeptSch.getAttShiftSet())
			{
				JSONObject attShiftJson = new JSONObject();
				JSONArray attTimeSlotArray = new JSONArray();
				Map<Long, List<Integer>> attDateMap = attShiftSchMap.get(attShift.getId());
				if (null == attDateMap)
				{
					attDateMap = new HashMap<Long, List<Integer>>();
				}
				List<Integer> attTimeSlotIdList = attDateMap.get(attDateLong);
				// A shift with no slots on a day still gets a row, holding "-", so its rowspan is
				// 1 rather than 0.
				if (null == attTimeSlotIdList)
				{
					attTimeSlotIdList = new ArrayList<Integer>();
					attTimeSlotArray.add("-");
				}
				for (Integer attTimeSlotId : attTimeSlotIdList)
				{
					attTimeSlot = attTimeSlotMap.get(attTimeSlotId);
					// Period type 0 shows the to-work and off-work times, and type 1 shows the
					// sign-in start and sign-off end; any other type adds nothing to the array.
					// Each slot id in the schedule map must be present in attTimeSlotMap.
					if (attTimeSlot.getPeriodType().shortValue() == 0)
					{
						attTimeSlotArray.add(attTimeSlot.getToWorkTime() + "-" + attTimeSlot.getOffWorkTime());
					}
					else if (attTimeSlot.getPeriodType().shortValue() == 1)
					{
						attTimeSlotArray.add(attTimeSlot.getStartSignInTime() + "-" + attTimeSlot.getEndSignOffTime());
					}
				}
				// The shift's rowspan is its number of displayed entries, and the day's rowspan
				// sums them. For example, one shift with two slots plus one shift with none gives
				// 2 + 1 = 3.
				attShiftJson.put("rowspan", attTimeSlotArray.size());
				attShiftJson.put("shiftName", attShift.getShiftName());
				attShiftJson.put("attTimeSlotArray", attTimeSlotArray);
				attShiftArray.add(attShiftJson);
				rowspanTotal = rowspanTotal + attTimeSlotArray.size();
			}
			attDateJson.put("rowspan", rowspanTotal);
			attDateJson.put("date", AttDateUtils.sdfDateyMd.format(new Date(attDateLong)));
			attDateJson.put("attShiftArray", attShiftArray);
			attDateArray.add(attDateJson);			
		}
		attDeptSchJson.put("attDeptSchJson", attDateArray);
		attDeptSchJson.put("result", "success");
		return attDeptSchJson;
	}

	/** 
	 * 根据部门id集合批量删除
	 * @param idList
	 */
	@Override
	public void deleteByDeptIds(List<Integer> idList)
	{
		// The shift link rows are removed with plain SQL before the schedule entities are deleted
		// with HQL. Both statements select by the department of the schedule.
		dao.excuteSqlByNamedParams("delete from att_deptsch_shift where deptsch_id in (select id from att_deptsch where dept_id in(:idList))", new String[] { "idList" }, new Object[] { idList });
		dao.excuteHqlByNamedParams("delete AttDeptSch where attDept.id in (:idList)", new String[] { "idList" }, new Object[] { idList });
	}
	
	/** 
	 * 根据开始和结束时间获取排班数据条数
	 * @param startDate 考勤记录开始日期
	 * @param endDate 考勤记录结束日期
	 * @return 排班数据条数
	 */
	@Override
	public int countAttDeptSch(Date startDate, Date endDate)
	{
		return dao.countAttDeptSch(startDate, endDate);
	}
	
	/** 
	 * 返回指定时间范围的部门排班数据集合
	 * @param startDate 考勤记录开始日期
	 * @param endDate 考勤记录结束日期
	 * @return 部门排班表
	 */
	@Override
	public List<AttDeptSch> listAttDeptSch(Date startDate, Date endDate)
	{
		return dao.listAttDeptSch(startDate, endDate);
	}
	
	/**
	 * 获取考勤班次集合
	 * @param attShiftIdList 班次id集合
	 * @return 考勤班次集合
	 */
	@Override
	public Set<AttShift> listAttShiftSet(List<Integer> attShiftIdList)
	{
		// Resolution of shift ids is delegated to the shift service, the same call saveAttDeptSch
		// uses.
		return this.attShiftBiz.listAttShiftSet(attShiftIdList);
	}

	/** 
	 * 覆盖排班
	 * @param editAttDeptSch 需要添加的排班
	 */
	@Override
	public void coverAttDeptSch(AttDeptSch editAttDeptSch)
	{
		/*加班属性和班次属性固定分别存在List集合中的第一个元素和其余元素中*/
		// 记录在插入时间段之外的排班个数
		int outTotal = 0;
		// 记录未被删除的排班个数
		int innerTotal = 0;
		// 记录是否尚未因部门排班与插入时间段左侧部分重叠而插入的标志，初始值为true
		boolean isRightInner = true;
		// 记录是否未插入的标志，初始值为true
		boolean isNoRepeatInsert = true;
		// 公司部门id
		Integer attDeptId = editAttDeptSch.getAttDept().getId();
		// 插入开始时间
		Long insertStartDateLong = editAttDeptSch.getStartDate().getTime();
		// 插入结束时间
		Long insertEndDateLong = editAttDeptSch.getEndDate().getTime();
		// This list is handed unchanged to saveAttDeptSch or used to update a matching record in
		// place.
		List<Integer> insertPropertyList = new ArrayList<Integer>();
		// 将加班属性添加到第一个元素
		insertPropertyList.add(Integer.valueOf(editAttDeptSch.getScheduleType().toString()));
		// 将班次属性添加到其余元素
		for (AttShift attShift : editAttDeptSch.getAttShiftSet())
		{
			insertPropertyList.add(attShift.getId());
		}
		// 部门排班开始时间
		Long attDeptSchStartDateLong = 0L;
		// 部门排班结束时间
		Long attDeptSchEndDateLong = 0L;
		// 部门排班属性
		List<Integer> attDeptSchPropertyList = null;
		// Every schedule of the department is loaded. The flags above carry over from one record
		// to the next, so the outcome can depend on the order the DAO returns them in.
		List<AttDeptSch> attDeptSchList = dao.listAttDeptSch(attDeptId);
		// 记录原部门排班总记录数
		innerTotal = attDeptSchList.size();
		for (AttDeptSch attDeptSch : attDeptSchList)
		{
			attDeptSchStartDateLong = attDeptSch.getStartDate().getTime();
			attDeptSchEndDateLong = attDeptSch.getEndDate().getTime();
			attDeptSchPropertyList = new ArrayList<Integer>();
			// 将加班属性添加到第一个元素
			attDeptSchPropertyList.add(Integer.valueOf(attDeptSch.getScheduleType().toString()));
			// 将班次属性添加到其余元素
			for (AttShift attShift : attDeptSch.getAttShiftSet())
			{
				attDeptSchPropertyList.add(attShift.getId());
			}
			// 部门排班开始时间和结束时间在插入时间段之外进行的操作
			if ((attDeptSchEndDateLong < insertStartDateLong) || (attDeptSchStartDateLong > insertEndDateLong))
			{
				// 记录在外个数加1
				outTotal = outTotal + 1;
				continue;
			}
			
			// 部门排班结束日期和插入开始日期相等且插入开始和结束日期不在同一天的情况
			if (attDeptSchEndDateLong.equals(insertStartDateLong) && !insertStartDateLong.equals(insertEndDateLong))
			{
				// 部门排班结束日期设置为插入开始时间的前一天
				attDeptSch.setEndDate(new Date(insertStartDateLong - 86400000L));
				// 修改
				dao.merge(attDeptSch);
				// 插入
				this.saveAttDeptSch(editAttDeptSch.getAttDept(), insertStartDateLong, insertEndDateLong, insertPropertyList);
				// 将记录未插入标志设置为false
				isNoRepeatInsert = false;
			}
			
			// 部门排班开始日期和插入结束日期相等且插入开始和结束日期不在同一天的情况
			if (attDeptSchStartDateLong.equals(insertEndDateLong) && !insertStartDateLong.equals(insertEndDateLong))
			{
				// 部门排班开始日期设置为插入结束时间的后一天
				attDeptSch.setStartDate(new Date(insertEndDateLong + 86400000L));
				// 修改
				dao.merge(attDeptSch);
				// 插入
				if (isNoRepeatInsert)
				{
					this.saveAttDeptSch(editAttDeptSch.getAttDept(), insertStartDateLong, insertEndDateLong, insertPropertyList);
				}
				// 将记录未插入标志设置为false
				isNoRepeatInsert = false;
			}
			// 部门排班开始时间大于插入开始时间，且部门排班结束时间小于插入结束时间或部门排班结束时间等于插入结束时间
			// 或部门排班开始时间大于或等于插入开始时间，且部门排班结束时间小于插入结束时间
			// 的情况
			if (((attDeptSchStartDateLong > insertStartDateLong) && ((attDeptSchEndDateLong < insertEndDateLong) || attDeptSchEndDateLong.equals(insertEndDateLong))) || ((attDeptSchStartDateLong > insertStartDateLong || attDeptSchStartDateLong.equals(insertStartDateLong)) && (attDeptSchEndDateLong < insertEndDateLong)))
			{
				dao.delete(attDeptSch);
				// 记录在内个数减1，删除的对象不应该进入下次循环的工作
				innerTotal = innerTotal - 1;
				continue;
			}
			
			// 部门排班开始时间和结束时间分别等于插入开始时间和结束时间的情况
			if (attDeptSchStartDateLong.equals(insertStartDateLong) && attDeptSchEndDateLong.equals(insertEndDateLong))
			{
				// 设置加班属性
				attDeptSch.setScheduleType(Short.valueOf(insertPropertyList.get(0).toString()));
				// 设置班次属性
				attDeptSch.setAttShiftSet(attShiftBiz.listAttShiftSet(insertPropertyList.subList(1, insertPropertyList.size())));
				// 修改属性
				dao.merge(attDeptSch);
				break;
			}
			// 部门排班时间段未完全包含插入时间段的情况
			if ((attDeptSchStartDateLong >= insertStartDateLong) || (attDeptSchEndDateLong <= insertEndDateLong))
			{
				// 部门排班开始时间等于插入开始时间并且部门排班结束时间大于插入结束时间的情况
				if (attDeptSchStartDateLong.equals(insertStartDateLong) && (attDeptSchEndDateLong > insertEndDateLong))
				{
					// 部门排班开始日期设置为插入结束时间的后一天
					attDeptSch.setStartDate(new Date(insertEndDateLong + 86400000L));
					// 修改
					dao.merge(attDeptSch);
					// 插入
					this.saveAttDeptSch(attDeptSch.getAttDept(), insertStartDateLong, insertEndDateLong, insertPropertyList);
					// 将记录未插入标志设置为false
					isNoRepeatInsert = false;
				}
				// 部门排班开始时间小于插入开始时间并且部门排班结束时间等于插入结束时间的情况
				if ((attDeptSchStartDateLong < insertStartDateLong) && attDeptSchEndDateLong.equals(insertEndDateLong))
				{
					// 部门排班结束时间设置为插入开始时间的前一天
					attDeptSch.setEndDate(new Date(insertStartDateLong - 86400000L));
					// 修改
					dao.merge(attDeptSch);
					// 插入
					this.saveAttDeptSch(attDeptSch.getAttDept(), insertStartDateLong, insertEndDateLong, insertPropertyList);
					// 将记录未插入标志设置为false
					isNoRepeatInsert = false;
				}
				// 部门排班开始时间小于插入开始时间并且插入开始时间小于部门排班结束时间并且部门排班结束时间小于插入结束时间的情况
				if ((attDeptSchStartDateLong < insertStartDateLong) && (insertStartDateLong < attDeptSchEndDateLong) && (attDeptSchEndDateLong < insertEndDateLong))
				{
					// 标记已因左侧部分重叠插入
					isRightInner = false;
					// 部门排班结束时间设置为插入开始时间的前一天
					attDeptSch.setEndDate(new Date(insertStartDateLong - 86400000L));
					// 修改
					dao.merge(attDeptSch);
					// 插入
					this.saveAttDeptSch(attDeptSch.getAttDept(), insertStartDateLong, insertEndDateLong, insertPropertyList);
					// 将记录未插入标志设置为false
					isNoRepeatInsert = false;
				}
				// 部门排班结束时间大于插入结束时间并且插入开始时间小于部门排班开始时间并且部门排班开始时间小于插入结束时间的情况
				if ((attDeptSchEndDateLong > insertEndDateLong) && (insertStartDateLong < attDeptSchStartDateLong) && (attDeptSchStartDateLong < insertEndDateLong))
				{
					// 部排班开始时间设置为插入结束时间的后一天
					attDeptSch.setStartDate(new Date(insertEndDateLong + 86400000L));
					// 修改
					dao.merge(attDeptSch);
					// 尚未插入的情况，插入一条数据
					if (isRightInner && isNoRepeatInsert)
					{
						// isNoRepeatInsert is false once an earlier branch of this loop saved the
						// new range, so a following right overlap trims without saving the range
						// twice. Example: existing 1st–5th then 8th–12th, insert 3rd–10th, gives
						// 1st–2nd, 3rd–10th and 11th–12th.
						this.saveAttDeptSch(attDeptSch.getAttDept(), insertStartDateLong, insertEndDateLong, insertPropertyList);
						// 将记录未插入标志设置为false
						isNoRepeatInsert = false;
					}
				}
				// The record has been trimmed or left alone, so processing moves on to the next
				// record.
				continue;
			}
			// 部门排班时间段完全包含插入时间段的情况，拆分为前、中、后三段
			this.saveAttDeptSch(attDeptSch.getAttDept(), attDeptSchStartDateLong, insertStartDateLong - 86400000L, attDeptSchPropertyList);
			this.saveAttDeptSch(attDeptSch.getAttDept(), insertStartDateLong, insertEndDateLong, insertPropertyList);
			isNoRepeatInsert = false;
			this.saveAttDeptSch(attDeptSch.getAttDept(), insertEndDateLong + 86400000L, attDeptSchEndDateLong, attDeptSchPropertyList);
			dao.delete(attDeptSch);
			break;
		}
		// 结束排班插入条件判断，在外的个数等于部门排班记录总数或在内的个数小于部门排班记录总数，并且未插入标志为true时插入一条记录
		if (((outTotal == attDeptSchList.size()) || (innerTotal < attDeptSchList.size())) && isNoRepeatInsert)
		{
			this.saveAttDeptSch(editAttDeptSch.getAttDept(), insertStartDateLong, insertEndDateLong, insertPropertyList);
		}
	}

	/** 
	 * 根据排班开始时间、结束时间和属性插入部门排班记录
	 * @param attDept 部门
	 * @param startDateLong 部门排班开始时间
	 * @param endDateLong 部门排班结束时间
	 * @param propertyList 加班和班次属性
	 */
	private void saveAttDeptSch(PersDepartment attDept, Long startDateLong, Long endDateLong, List<Integer> propertyList)
	{
		// The property list needs at least one element. Index 0 is parsed as the Short schedule
		// type, and the rest are resolved to shifts through attShiftBiz.
		AttDeptSch attDeptSch = new AttDeptSch();
		attDeptSch.setAttDept(attDept);
		// 设置加班属性
		attDeptSch.setScheduleType(Short.valueOf(propertyList.get(0).toString()));
		// 设置部门排班开始时间
		attDeptSch.setStartDate(new Date(startDateLong));
		// 设置部门排班结束时间
		attDeptSch.setEndDate(new Date(endDateLong));
		// 设置班次属性
		attDeptSch.setAttShiftSet(attShiftBiz.listAttShiftSet(propertyList.subList(1, propertyList.size())));
		// 插入
		dao.save(attDeptSch);
	}
}
