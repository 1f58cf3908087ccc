package com.zk.att.dao;

import com.zk.att.entity.AttLeave;
import com.zk.common.dao.generic.IBaseDao;

import java.util.Date;
import java.util.List;

public interface IAttLeaveDao extends IBaseDao<AttLeave> {
	/**
	 * Leave has two count and list pairs: one by PIN list, one by department plus a single pin
	 * with paging.
	 */
	int countAttLeave(List<String> pinList, Date startDate, Date endDate);

	List<AttLeave> listAttLeave(List<String> pinList, Date startDate, Date endDate);

	int countAttLeave(Integer deptId, String pin, Date startDate, Date endDate);

	/**
	 * page and pageSize apply only here, and countAttLeave with the same four filters is its
	 * unpaged counterpart.
	 */
	List<Object[]> listAttLeaveData(Integer deptId, String pin, Date startDate, Date endDate, Integer page, Integer pageSize);

	/**
	 * 计算跟该假别有关系的请假记录条数
	 * @param deptId
	 * @param pin
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	int countAttLeaveToLeaveType(Integer deptId, String pin, Date startDate, Date endDate);

	/**
	 * 累计(
	 *
	 *  private int number;//编号
	 *
	 * )
	 * @param data
	 * @return
	 */
	int countNumber(Date data);

	/**
	 * 累计(private Long lastTime;// 时长（赋值） eg 11) where BEGIN_TIME >= ? and END_TIME <= ?
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	int countLastTime(Date startDate, Date endDate);

	/**
	 * 编辑时 ： 某时间段内已批准的请假单据状态为已通过(state=3)，且请假类型属于带薪或者扣款的且  在请假单据中与前/后员工请假时间没有发生重叠的请假记录
	 * @param pin
	 * @param attLeaveId
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	List<AttLeave> listAttTempLeave(String pin, Integer attLeaveId, Date startDate, Date endDate);

	/**
	 * 校验请假类型的假期是否被用在该请假单中
	 *
	 * @param ids
	 * @return
	 */
	Boolean isExistFkData(Integer[] ids);
}
