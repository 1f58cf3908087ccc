/*
 * Recalculates attendance records for the chosen persons or departments over a date range, and
 * reports progress to a ProcessUtil and to the Redis key "process". calculate counts the persons
 * and builds the base data and the exception data once for the whole range. It then works through
 * the filtered pins in batches of Calculation.NUMBER. For each batch it fills schedule and card
 * data, deletes the batch's existing records in the range, analyses the data into new AttRecord
 * rows and saves them. Progress starts at 10, and the batches share the rest. Any exception sets
 * progress to 100 with an error line, clears the Redis key and is rethrown as a
 * ZKBusinessException.
 */
package com.zk.att.biz.impl;

import com.google.common.collect.Lists;
import com.zk.att.biz.IAttAnalysisDataBiz;
import com.zk.att.biz.IAttBaseDataBiz;
import com.zk.att.biz.IAttCalculateBiz;
import com.zk.att.biz.IAttCardDataBiz;
import com.zk.att.biz.IAttExceptionDataBiz;
import com.zk.att.biz.IAttPersonSchDataBiz;
import com.zk.att.biz.IAttRecordBiz;
import com.zk.att.dao.IAttCalculateDao;
import com.zk.att.entity.AttRecord;
import com.zk.att.util.AttCollectionUtils;
import com.zk.att.util.AttConstantUtils.Calculation;
import com.zk.att.util.AttDateUtils;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;
import com.zk.common.util.ProcessUtil;
import com.zk.common.util.PropertiesUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 考勤算法接口
 * 
 */
@Service
public class AttCalculateBiz implements IAttCalculateBiz {

	Properties appConfig = PropertiesUtil.getProperties();
	@Resource(name="redisTemplate")
	private RedisTemplate<String, Object> redisTemplate;
	@Autowired
	private IAttBaseDataBiz attBaseDataBiz;
	@Autowired
	private IAttPersonSchDataBiz attPersonSchDataBiz;
	@Autowired
	private IAttExceptionDataBiz attExceptionDataBiz;
	@Autowired
	private IAttCardDataBiz attCardDataBiz;
	@Autowired
	private IAttAnalysisDataBiz attAnalysisDataBiz;
	@Autowired
	private IAttRecordBiz attRecordBiz;
	@Autowired
	private IAttCalculateDao attCalculateDao;

	/**
	 * 开始考勤
	 * @param personIds
	 * @param deptIds
	 * @param startDateStr
	 * @param endDateStr
	 * @throws Exception
	 */
	@Override
	public void calculate(String personIds, String deptIds, String startDateStr, String endDateStr) throws Exception {
		ProcessUtil processUtil = new ProcessUtil();
		try {

			Date startDate = AttDateUtils.getMinOfDay(startDateStr);
			Date endDate = AttDateUtils.getMaxOfDay(endDateStr);
			// The start is the first moment of its day and the end the last moment of its day, so
			// the difference is just under a whole number of days. For example, the 1st to the 3rd
			// is three days less a fraction; integer division by one day gives 2, and the +1 makes
			// it 3 days.
			int searchDays = (int) ((endDate.getTime() - startDate.getTime()) / Calculation.A_DAY_TIME_STAMP) + 1;

			int personTotal = countPersonNumber(personIds, deptIds);
			int currentProgress = 10;
			double currentProgressDouble = 10;

			// Number of batches, used below to size each batch's share of the progress bar.
			int personShare = countPersonShare(personTotal);
			// 过滤人员
			setCurrentProgress(processUtil, 1, PageUtil.i18n("${att_statistical_filter}") + "<br/>");

			// Filled by initAttBaseDataMap. Every subList call below is bounded by personTotal, so
			// this list must end up holding at least personTotal pins, or subList throws
			// IndexOutOfBoundsException.
			List<String> filterPinList = new ArrayList<String>(personTotal);
			Map<String, Object> attBaseDataMap = new HashMap<String, Object>();
			attBaseDataBiz.initAttBaseDataMap(personTotal, personIds, deptIds, startDate, endDate, filterPinList, attBaseDataMap);
			setCurrentProgress(processUtil, 7, PageUtil.i18n("${att_statistical_initData}") + "<br/>");

			// 初始化异常数据
			Map<String, Map<String, String>> attExceptionDataMap = new HashMap<String, Map<String, String>>();
			attExceptionDataBiz.initAttExceptionDataMap(startDate, endDate, attExceptionDataMap, attBaseDataMap);
			setCurrentProgress(processUtil, 10, PageUtil.i18n("${att_statistical_exception}") + "<br/>");

			List<String> subPinList = null;
			Map<String, String> attPersonSchDataMap = null;
			List<AttRecord> attRecordList = null;

			// 每次只要获取50个人员数据
			int fromIndex = 0;
			// End of the first batch. With NUMBER 50 and 120 persons, the batches are [0,50),
			// [50,100) and [100,120). With 0 persons the loop is skipped and only the final 100%
			// is reported.
			int toIndex = personTotal < Calculation.NUMBER ? personTotal : Calculation.NUMBER;
			while (fromIndex < personTotal) {
				if (toIndex >= personTotal) {
					currentProgress = 100;
				}

				// 人员分组部分只算到90%
				float personShareFloat = (float) (0.9 / personShare * 100);
				// Copies the window so that the batch list does not stay a view over
				// filterPinList.
				subPinList = Lists.newArrayList(filterPinList.subList(fromIndex, toIndex));

				// 生成人员排班本地化数据
				attPersonSchDataMap = new LinkedHashMap<String, String>(Calculation.NUMBER * searchDays * 4 / 3);
				// This schedule map is filled before fillCardDataMap receives it, so the two calls
				// must stay in this order.
				attPersonSchDataBiz.fillPersonSchDataMap(subPinList, startDate, endDate, attExceptionDataMap, attBaseDataMap, attPersonSchDataMap);

				// 生成打卡刷卡时间
				attCardDataBiz.fillCardDataMap(searchDays, subPinList, startDate, endDate, attExceptionDataMap, attBaseDataMap, attPersonSchDataMap);

				/* -----------------初始化数据 END ----------------- */

				/* -----------------解析流程  begin ----------------- */
				// 先删除时间段考勤记录，然后再添加数据
				this.deleteBatch(startDate, endDate, subPinList);

				// 解析人员排班本地化数据
				attRecordList = new ArrayList<AttRecord>(Calculation.NUMBER * searchDays * 4 / 3 * 4 / 3);
				// Turns the batch's schedule map, together with the shared base and exception
				// maps, into the AttRecord list that is saved next.
				attAnalysisDataBiz.analysisPersonSchData(attPersonSchDataMap, attBaseDataMap, attExceptionDataMap, attRecordList);

				currentProgressDouble += (double) (personShareFloat / 3);
				currentProgress = roundCurrentProgress(currentProgressDouble);
				setCurrentProgress(processUtil, currentProgress, PageUtil.i18n("${att_statistical_seconDanalysis}")
						+ currentProgress + "%<br/>");

				// 批量保存用户考勤记录
				attRecordBiz.addBatchTransaction(attRecordList);

				currentProgressDouble += (double) (personShareFloat / 3);
				currentProgress = roundCurrentProgress(currentProgressDouble);
				// On the last batch, where fromIndex / NUMBER + 1 equals personShare, progress is
				// forced to 100 whatever the rounded sum reached.
				if (personShare == fromIndex / Calculation.NUMBER + 1 && currentProgress != 100) {
					currentProgress = 100;
				}
				setCurrentProgress(processUtil, currentProgress, PageUtil.i18n("${att_statistical_seconDanalysis}")
						+ currentProgress + "%<br/>");

				/* -----------------解析流程  end ----------------- */

				fromIndex += Calculation.NUMBER;
				// The next end index is capped at personTotal, so the last subList never runs past
				// the total.
				toIndex = (toIndex + Calculation.NUMBER < personTotal) ? (toIndex + Calculation.NUMBER) : personTotal;
			}
			setCurrentProgress(processUtil, 100, PageUtil.i18n("${att_statistical_seconDanalysis}") + "100%<br/>");
			// Once all batches are done the progress key is removed, so a reader no longer finds a
			// running job.
			redisTemplate.delete("process");
		} catch (Exception e) {
			// 有异常 把进度条置为100
			setCurrentProgress(processUtil, 100, "<span style='color:red;'>" + PageUtil.i18n("${att_statistical_error}") + "<span><br/>");
			redisTemplate.delete("process");
			e.printStackTrace();
			// The original exception is only printed; callers receive a generic business error
			// with code "400".
			throw new ZKBusinessException("400", PageUtil.i18n("${common_op_failed}"));
		}
	}

	/**
	 * 获取考勤人数
	 * 
	 * @param personIds
	 * @param deptIds
	 * @return
	 */
	private int countPersonNumber(String personIds, String deptIds) {
		// 在网页上若没选中任何部门和人员，则统计所有
		Integer[] ids = null;
		// Neither ids string is given, so all attendance persons are counted. When both are given,
		// only personIds is used.
		if (StringUtils.isBlank(personIds) && StringUtils.isBlank(deptIds)) {
			return attCalculateDao.countAttPerson(null, ids);
		} else {
			if (StringUtils.isBlank(personIds)) {
				// Ids arrive comma-separated and are converted to integers before being matched
				// against the "d.id" or "p.id" column.
				return attCalculateDao.countAttPerson("d.id", AttCollectionUtils.strArrayToIntArray(deptIds.split(",")));
			} else {
				return attCalculateDao.countAttPerson("p.id", AttCollectionUtils.strArrayToIntArray(personIds.split(",")));
			}
		}
	}

	/**
	 * 设置考勤进度
	 * 
	 * @param processUtil
	 * @param currentProgress
	 * @param progressContent
	 */
	private void setCurrentProgress(ProcessUtil processUtil, int currentProgress, String progressContent) {
		// ProcessBean is an inner class, so it is created through this processUtil instance.
		processUtil.setProcess(processUtil.new ProcessBean(0, currentProgress, progressContent));
		// Mirrors the progress as text such as "40%" under the key that calculate deletes at the
		// end.
		redisTemplate.opsForValue().set("process", currentProgress + "%");
	}

	/**
	 * 返回当前的进度(四舍五入)
	 * 
	 * @param currentProgressDouble
	 * @return
	 */
	private int roundCurrentProgress(double currentProgressDouble) {
		int currentProgress = (int) Math.round(currentProgressDouble);
		// Caps the value at 100, because accumulated float shares can round past it.
		if (currentProgress > 100) {
			currentProgress = 100;
		}
		return currentProgress;
	}

	/**
	 * 每50人一组
	 * 
	 * @param personTotal
	 * @return
	 */
	private int countPersonShare(int personTotal) {
		// Ceiling division. With NUMBER 50, 120 persons give 3 batches, 100 give 2, and 0 give 0.
		return (personTotal % Calculation.NUMBER != 0) ? (personTotal / Calculation.NUMBER + 1) : (personTotal / Calculation.NUMBER);
	}

	/**
	 * 批量删除考勤记录
	 * 
	 * @param startDate
	 * @param endDate
	 * @param subPinList
	 */
	private void deleteBatch(Date startDate, Date endDate, List<String> subPinList) {
		String[] paramNames = { "subPins", "startDate", "endDate" };
		Object[] values = { subPinList, startDate, endDate };
		// The date bounds are inclusive, and endDate is the last moment of the final day, so that
		// whole day's records for the batch pins are removed.
		attRecordBiz.excuteHqlByNamedParams("delete AttRecord where pin in :subPins and attDate >= :startDate and attDate <= :endDate", paramNames,
				values);
	}
}
