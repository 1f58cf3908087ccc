package com.zk.att.dao;

import com.zk.att.entity.AttDeptSch;
import com.zk.att.entity.AttGroupSch;
import com.zk.att.entity.AttHoliday;
import com.zk.att.entity.AttPersonSch;
import com.zk.att.entity.AttShift;
import com.zk.att.entity.AttTempSch;
import com.zk.att.entity.AttTimeSlot;

import java.util.Date;
import java.util.List;

/**
 * 获取考勤基本数据(考勤规则、考勤参数)
 * 
 */
public interface IAttBaseDataDao {

	// 节假日数量
	int countAttHoliday(Date startDate, Date endDate);

	// 节假日数据
	List<AttHoliday> listAttHoliday(Date startDate, Date endDate);

	// 时间段数量
	int countAttTimeSlot();

	// 时间段数据
	List<AttTimeSlot> listAttTimeSlot();

	// 没被删除的班次数量，不要参考日期
	int countAttShift();

	// 没被删除的班次数据，不要参考日期
	List<AttShift> listAttShift();

	// 没被删除的某些日期的班次数量
	int countAttShift(Date checkDate);

	// 没被删除的某些日期的班次数据
	List<AttShift> listAttShift(Date checkDate);

	// 某个日期段内组排班列表
	List<AttGroupSch> listAttGroupSch(Date startDate, Date endDate);

	// 某个日期段内部门排班列表
	List<AttDeptSch> listAttDeptSch(Date startDate, Date endDate);

	// 某个日期段内个人排班列表
	List<AttPersonSch> listAttPersonSch(Date startDate, Date endDate);

	// 某个日期段的某种临时班次列表
	List<AttTempSch> listAttTempSch(Short tempType, Date startDate, Date endDate);

}
