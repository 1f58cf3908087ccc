package com.zk.att.biz.impl;

import com.google.common.collect.Lists;
import com.zk.att.biz.IAttAdjustBiz;
import com.zk.att.biz.IAttClassBiz;
import com.zk.att.biz.IAttDeptSchBiz;
import com.zk.att.biz.IAttGroupSchBiz;
import com.zk.att.biz.IAttHolidayBiz;
import com.zk.att.biz.IAttLeaveBiz;
import com.zk.att.biz.IAttOutBiz;
import com.zk.att.biz.IAttOvertimeBiz;
import com.zk.att.biz.IAttPersonBiz;
import com.zk.att.biz.IAttPersonSchBiz;
import com.zk.att.biz.IAttRecordBiz;
import com.zk.att.biz.IAttShiftBiz;
import com.zk.att.biz.IAttSignBiz;
import com.zk.att.biz.IAttTempSchBiz;
import com.zk.att.biz.IAttTimeSlotBiz;
import com.zk.att.biz.IAttTransactionBiz;
import com.zk.att.biz.IAttTripBiz;
import com.zk.att.dao.IAttRecordDao;
import com.zk.att.entity.AttAdjust;
import com.zk.att.entity.AttClass;
import com.zk.att.entity.AttDeptSch;
import com.zk.att.entity.AttGroupSch;
import com.zk.att.entity.AttHoliday;
import com.zk.att.entity.AttLeave;
import com.zk.att.entity.AttOut;
import com.zk.att.entity.AttOvertime;
import com.zk.att.entity.AttPerson;
import com.zk.att.entity.AttPersonSch;
import com.zk.att.entity.AttRecord;
import com.zk.att.entity.AttShift;
import com.zk.att.entity.AttSign;
import com.zk.att.entity.AttTempSch;
import com.zk.att.entity.AttTimeSlot;
import com.zk.att.entity.AttTrip;
import com.zk.att.util.AttCollectionUtils;
import com.zk.att.util.AttDateUtils;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;
import com.zk.common.util.ProcessUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.pers.entity.PersPerson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * All calculation state is local to calculate. Only the progress key in Redis is shared between
 * calls.
 * Service that works out daily attendance figures from punch data, time slot settings and the
 * application properties.
 * Business logic for attendance records. The private handlers below read and rewrite minute totals
 * held in a per-day map under keys such as shouldMinuteTotal, actualMinuteTotal, validMinuteTotal
 * and absentMinuteTotal.
 * Spring service that turns per-day calculation maps into AttRecord fields. The handlers read and
 * write minute totals in the shared acrMap, whose keys must be filled before they run.
 */
@Service
public class AttRecordBiz extends BaseBiz<AttRecord, IAttRecordDao> implements IAttRecordBiz {
	
	/**
	 * This is obtained once when the bean is built, and every att.* key below is read from it on
	 * each call. Boolean.valueOf turns a missing key into false, while Integer.valueOf on a
	 * missing key throws NumberFormatException.
	 * Read once when the bean is created; every att.* key used below comes from this object.
	 * Loaded when the instance is created. The att.* keys read below (noSignIn, noSignOff,
	 * exceptionHandlingThree, Leave, travel, out) must be present there.
	 * Loaded once per instance. Keys such as att.exceptionHandlingThree and att.noSignIn are read
	 * from it on every call.
	 */
	Properties appConfig = PropertiesUtil.getProperties();
	
	/**
	 * Used by setCurrentProgress to store the current percentage text under the key process, and
	 * by the failure path of calculate to delete that key again.
	 */
	@Resource(name="redisTemplate")
	private RedisTemplate<String, Object> redisTemplate;
	
	/**
	 * Each collaborator below feeds one input of calculate: holidays, sign records, leave,
	 * overtime, trips, outings, people, time slots, shifts, the four schedule levels, adjustments,
	 * swaps and punch transactions.
	 */
	@Autowired private IAttHolidayBiz attHolidayBiz;
	@Autowired private IAttSignBiz attSignBiz;
	@Autowired private IAttLeaveBiz attLeaveBiz;
	@Autowired private IAttOvertimeBiz attOvertimeBiz;
	@Autowired private IAttTripBiz attTripBiz;
	@Autowired private IAttOutBiz attOutBiz;
	@Autowired private IAttPersonBiz attPersonBiz;
	@Autowired private IAttTimeSlotBiz attTimeSlotBiz;
	@Autowired private IAttShiftBiz attShiftBiz;
	@Autowired private IAttTempSchBiz attTempSchBiz;
	@Autowired private IAttPersonSchBiz attPersonSchBiz;
	@Autowired private IAttGroupSchBiz attGroupSchBiz;
	@Autowired private IAttDeptSchBiz attDeptSchBiz;
	@Autowired private IAttAdjustBiz attAdjustBiz;
	@Autowired private IAttClassBiz attClassBiz;
	@Autowired private IAttTransactionBiz attTransactionBiz;
	
	/**
	 * 执行考勤计算操作
	 */
	@Override
	public void calculate(String personIds, String deptIds, String startDateStr, String endDateStr) throws Exception {

		// A new progress holder per call; each setCurrentProgress call pushes a ProcessBean into
		// it and mirrors the same percentage into Redis.
		ProcessUtil processUtil = new ProcessUtil();
		// Every failure below, whether date parsing, a missing or non-numeric property or a null
		// lookup, lands in the catch at the end, which shows 100 with a failure message, deletes
		// the Redis progress key and rethrows as a ZKBusinessException with code 400.
		try{
			// One Calendar is shared by the init helpers; each loop calls setTime on it before
			// adding days. startDate is midnight and endDate the last instant of its day, so
			// searchDays counts both ends: the 1st to the 3rd of a month spans 2 days and
			// 23:59:59.999, which floors to 2, plus 1 gives 3. The map capacities below assume 50
			// people per batch, matching the batch size of the loop.
			Calendar calendar = Calendar.getInstance();
			//计算开始日期
			Date startDate = AttDateUtils.getMinOfDay(AttDateUtils.sdfDateyMd.parse(startDateStr));
			//计算结束日期
			Date endDate = AttDateUtils.getMaxOfDay(AttDateUtils.sdfDateyMd.parse(endDateStr));
			//搜索时间段内总天数
			int searchDays = (int)((endDate.getTime()-startDate.getTime())/(24*60*60*1000))+1;
			//需要计算的总人数
			int personTotal = countPersonNumber(personIds, deptIds);
			//记录当前进度值
			int currentProgress = 10;
			//进度值(double格式)，方便计算百分比
			double currentProgressDouble = 10.0;
			//人员分批份数，用于计算剩余90%进度中每批的进度增量
			int personShare = countPersonShare(personTotal);
			//当前单个计算的人员
			List<String> subPinList = new ArrayList<String>(50);
			/**
			 * 总考勤参数Map
			 */
			//加班
			Map<String, Object[]> attOvertimeMap = new HashMap<String, Object[]>();
			//请假
			Map<String, List<Object[]>> attLeaveMap = new HashMap<String, List<Object[]>>();
			//公出
			Map<String, List<Object[]>> attTripMap = new HashMap<String, List<Object[]>>();
			//外出
			Map<String, List<Object[]>> attOutMap = new HashMap<String, List<Object[]>>();
			//调班
			Map<String, Object[]> attAdjustMap = new HashMap<String, Object[]>();
			//补班
			Map<String, Object[]> attClassMap = new HashMap<String, Object[]>();
			//原始考勤数据
			Map<String, List<String>> attOriginalRecordMap = new HashMap<String, List<String>>(50*searchDays*4/3);
			/**
			 * 用于接收总计算结果，key : pin = ATT_DATE
			 * 元素顺序：0:shiftId / 1:firstIn / 2:lastOut  / 3:singSetting / 4:workTime / 5:exception
			 */
			Map<String, List<Object[]>> resultMap = new LinkedHashMap<String, List<Object[]>>(50*searchDays*4/3);
			/**
			 * 计算后的考勤记录model
			 */
			List<AttRecord> attCalculationRecordList = new ArrayList<AttRecord>(50*searchDays*4/3*4/3);
			/**
			 * 用于循环内计算中间变量
			 */
			AttRecord attRecord = null;
			//key : pin = ATT_DATE，存储每次循环的pin和考勤日期
			String pin = null;
			//attDate存储考勤日期字符串-> 通过attDate获取考勤日期
			String attDateStr = null;
			//将attDateStr转为Date类型
			Date attDate = null;
			//由pin查询单个人员数据
			String[] attPersonDataArray = null;
			//单个人员单天数据
			List<Object[]> factTimeList= new ArrayList<Object[]>();
			//上个方法获取的shiftId
			Integer attShiftId = null;
			//班次数据Array
			Object[] attShiftDataArray = null;
			//考勤模式
			Integer attendanceMode = null;
			//加班数据array
			Object[] attOvertimeDataArray = null;
			//请假数据List
			List<Object[]> attLeaveDataList = new ArrayList<Object[]>();
			//公出数据List
			List<Object[]> attTripDataList = new ArrayList<Object[]>();
			//外出数据List
			List<Object[]> attOutDataList = new ArrayList<Object[]>();
			//饱含三种异常和时间实体类属性字段的对象Map，最后通过set方法转为Record对象并做属性匹配
			Map<String, Object> attCalculationRecordMap = new HashMap<String, Object>();
			
			/********************第一次分析********************/
			//第一次分析是对所有人员查询部分基础数据并进行缓存
			List<String> pinList = new ArrayList<String>(personTotal);
			// Phase one loads data for all selected people at once and moves the progress from 1
			// to 10, one step per map; the batch phase shares out the remaining 90.
			// fillAttPersonDataMap also fills pinList, whose order fixes which people fall into
			// each batch of 50.
			setCurrentProgress(processUtil, 1, PageUtil.i18n("${att_statistical_initPersonsum}")+"<br/>");
			//获取所有人员基础信息
			Map<String, String[]> attPersonDataMap = fillAttPersonDataMap(personTotal, personIds, deptIds, pinList);
			// Next the holidays overlapping the range are expanded to one entry per calendar day,
			// keyed by date string; this map is consulted only while the four schedule maps are
			// built and is dropped afterwards.
			setCurrentProgress(processUtil, 2, PageUtil.i18n("${att_statistical_initPersondata}")+"<br/>");
			
			//获取时间想交的节假日数据
			Map<String, Integer> attHolidayMap = initAttHolidayMap(calendar, startDate, endDate);
			// Next all time slots are loaded with no date filter, so any slot id a shift names can
			// be resolved later by id.
			setCurrentProgress(processUtil, 3, PageUtil.i18n("${att_statistical_initHoliday}")+"<br/>");

			//获取时间段
			Map<Integer, Object[]> attTimeSlotDataMap = initAttTimeSlotDataMap(calendar);
			// Next shift settings are indexed by shift id; the attendance mode, overtime mode and
			// overtime sign of each day come from this map through the shift id stored at the head
			// of that day's slot list.
			setCurrentProgress(processUtil, 4, PageUtil.i18n("${att_statistical_initTimedata}")+"<br/>");
			
			//获取班次数据
			Map<Integer, Object[]> attShiftDataMap = initAttShiftDataMap(calendar, startDate, endDate);
			// attShiftMap, keyed "shiftId=date", lists the slot ids a shift uses on each day of
			// the range; it has to exist before the schedule maps, because they keep a shift on a
			// day only when this map holds an entry for it.
			setCurrentProgress(processUtil, 5, PageUtil.i18n("${att_statistical_initShiftdata}")+"<br/>");
			
			//获取pin对应班次map
			Map<String, Integer[]> attShiftMap = initAttShiftMap(calendar, startDate, endDate, searchDays);
			// The four schedule maps are keyed "pin=date" and hold arrays of shift ids; a day with
			// no usable shift still gets an empty array, which later counts as a present schedule
			// and hides the lower levels.
			setCurrentProgress(processUtil, 6, PageUtil.i18n("${att_statistical_initShift}")+"<br/>");

			//获取临时排班map
			Map<String, Object[]> attTempSchMap = initAttTempSchMap(calendar, startDate, endDate, attHolidayMap, 
					attShiftMap);
			setCurrentProgress(processUtil, 7, PageUtil.i18n("${att_statistical_initTempsch}")+"<br/>");
			
			//获取个人排班map
			Map<String, Object[]> attPersonSchMap = initAttPersonSchMap(calendar, startDate, endDate, attHolidayMap,
					attShiftMap);
			setCurrentProgress(processUtil, 8, PageUtil.i18n("${att_statistical_initPersonsch}")+"<br/>");
			
			//获取组排班map
			Map<String, Object[]> attGroupSchMap = initAttGroupSchMap(calendar, startDate, endDate, attHolidayMap,
					attShiftMap);
			setCurrentProgress(processUtil, 9, PageUtil.i18n("${att_statistical_initGroupsch}")+"<br/>");
			
			//获取部门排班map
			Map<String, Object[]> attDeptSchMap = initAttDeptSchMap(calendar, startDate, endDate, attHolidayMap,
					attShiftMap);
			// Only the holiday map is released here; the schedule maps already reflect holidays,
			// since a shift is dropped on a holiday unless its overtime sign is 2.
			setCurrentProgress(processUtil, 10, PageUtil.i18n("${att_statistical_initDeptsch}")+"<br/>");
			
			//清空之后不会再使用的变量，以节约内存空间
			attHolidayMap = null;
			
			/********************第二次分析*********************/
			//设置分批循环下标
			int fromIndex = 0;
			//设置分批循环初始-每批结束下标
			int toIndex =  personTotal<=50?personTotal:50;
			
			//开启多次计算分批循环
			while(fromIndex<personTotal){
				// Each pass handles pinList entries from fromIndex up to toIndex, exclusive.
				// personShareFloat, computed next, is what one batch is worth, 90 divided by the
				// batch count, added in three equal thirds: with 120 people there are 3 batches
				// worth 30 each, so progress goes 20, 30, 40, then 50, 60, 70, then 80, 90, 100.
				// On the last batch currentProgress is set to 100 here, and each later update
				// recomputes it from currentProgressDouble, capped at 100 by roundCurrentProgress.
				if(toIndex>=personTotal)
					currentProgress = 100;
				
				//每批次分析增加的进度值，分三次累加
				float personShareFloat = (float)(0.9/personShare*100) ;
				// 分批查询单个人员
				subPinList = Lists.newArrayList(pinList.subList(fromIndex, toIndex));
				
				/*初始化总考勤参数Map*/
				//加班List
				initAttOvertimeMap(subPinList, startDate, endDate, attOvertimeMap);
					
				//请假List
				initAttLeaveMap(subPinList, startDate, endDate, attLeaveMap);
				
				//公出List
				initAttTripMap(subPinList, startDate, endDate, attTripMap);
					
				//外出List
				initAttOutMap(subPinList, startDate, endDate, attOutMap);
				
				//调班List
				initAttAdjustMap(subPinList, startDate, endDate, attAdjustMap);
					
				//补班List
				initAttClassMap(subPinList, startDate, endDate, attClassMap);
				
				//原始考勤记录List
				initAttAorMap(startDate, endDate, subPinList, attOriginalRecordMap);
				
				//获取所有人员4种班次
				initAttSchMap(calendar, startDate, searchDays, subPinList, attTimeSlotDataMap, attShiftMap, 
						attTempSchMap, attPersonSchMap, attGroupSchMap, attDeptSchMap, attAdjustMap, attClassMap, 
						attOriginalRecordMap, resultMap);
				//单次计算完成后就清空的参数
				attAdjustMap.clear();
				// The adjust, swap and punch maps are emptied right after initAttSchMap, whose
				// resultMap entries already carry the chosen punches and shift ids; the overtime,
				// leave, trip and out maps must survive until the per-day loop below has read
				// them. deleteBatch then removes the batch's existing records for the whole range,
				// so a repeated calculation replaces rather than duplicates them.
				attClassMap.clear();
				attOriginalRecordMap.clear();
				
				//写入数据库前先批量删除该批人员的记录
				deleteBatch(startDate, endDate, subPinList);
				
				// subPinList is cleared only after deleteBatch, which binds this very list as the
				// subPins query parameter.
				subPinList.clear();
				
				// First third of this batch's share, reported once the batch's input data is
				// loaded and its old records are deleted.
				currentProgressDouble += personShareFloat/3;
				currentProgress = roundCurrentProgress(currentProgressDouble);
				setCurrentProgress(processUtil, currentProgress,"");
				
				//开始单个计算
				for(Map.Entry<String, List<Object[]>> entry : resultMap.entrySet()){
					
					//遍历后存入的班次信息
					attRecord = new AttRecord();
					
					//获取当前pin和考勤日期
					pin = entry.getKey().split("=")[0];
					// Keys have the form pin=date and are split on '=', which relies on pins
					// holding no '='; element 1 is the date string that later gets glued in front
					// of slot times.
					attDateStr = entry.getKey().split("=")[1];
					// attDate is parsed back from the key rather than carried along, giving a
					// midnight Date for the record and for getWeekOfDate.
					attDate = AttDateUtils.sdfDateyMd.parse(attDateStr);
					
					//*******************第一部分：获取此部分分析又是需要的数据（不会修改的）*******************
					//获取当前人员
					attPersonDataArray = attPersonDataMap.get(pin);
					
					//获取Result
					factTimeList = entry.getValue();
					//获取不了该数据说明没有记录
					if(!factTimeList.isEmpty()){
						
						//获取班次及其数据以及考勤方式
						//由于查询pin和date，期间的班次id理应相同，即factTimeList同下标的get（0）数据相同->可以获取途中任意存储的班次id
						attShiftId = Integer.valueOf(factTimeList.get(0)[0].toString());
						//根据id获取班次信息
						attShiftDataArray = attShiftDataMap.get(attShiftId); 
						//获取考勤方式
						attendanceMode = Integer.valueOf(attShiftDataArray[3].toString());
						//不存在数据时为null，清空前需判空
						attOvertimeDataArray = attOvertimeMap.get(entry.getKey());
						// Element 0 of factTimeList, read just above, is the schedule array put
						// first by initAttSchMap, so its first entry is the shift id whose
						// settings supply attendanceMode. The leave, trip and out lists come back
						// null when the person has none that day; every exception handler tests
						// for null before looping.
						attLeaveDataList = attLeaveMap.get(entry.getKey());
						attTripDataList = attTripMap.get(entry.getKey());
						attOutDataList = attOutMap.get(entry.getKey());
						
						//第一步：考勤方式与人员权限分离（可考勤的员工 和 不需考勤人员权限）
						//用于判断是否需要考勤，是否有考勤权限
						//如果isAttendance='true' ,则代表需要考勤计算 和 进入switch里计算考勤方式，
						//而'false' 跳出 if 到 else 计算，按自由人处理该天考勤
						if("true".equals(attPersonDataArray[5])){
							//第二步：考勤方式分离（考勤方式分离的4种计算规则）
							switch(attendanceMode){
							// Only people whose isAttendance flag, stored as text at index 5 of
							// their person data, equals "true" reach this switch on the shift's
							// attendance mode; everyone else is handled as free attendance below.
							// Mode 0 is the only path that uses punch windows, late and early
							// bands and the overtime application.
							case 0://指定时间班次(含刷卡区间)
								//先计算考勤原始时间和考勤类型
								attCalculationRecordMap = toShiftCard(attDateStr, factTimeList, attTimeSlotDataMap, 
										attShiftDataArray, attOvertimeDataArray);
								//处理异常
								handleShiftException(attDateStr, attLeaveDataList, attTripDataList, attOutDataList, attCalculationRecordMap);
								break;
							// Mode 1 credits every fixed slot in full as soon as any slot of the
							// day has at least one punch.
							case 1://指定时间班次(不含刷卡区间)
								//先计算考勤原始时间和考勤类型
								attCalculationRecordMap = onceValidCard(factTimeList, attTimeSlotDataMap);
								//处理异常
								handleOnceException(attDateStr, attLeaveDataList, attTripDataList, attOutDataList, attCalculationRecordMap);
								break;
							// Mode 2 credits only the minutes between real check-in and check-out
							// punches, with no lateness, early leave or absence.
							case 2://指定时间班次(不含刷卡区间，只计算有效刷卡)
								//先计算考勤原始时间和考勤类型
								attCalculationRecordMap = onlyCalculateCard(factTimeList, attTimeSlotDataMap);
								//处理异常
								handleOnlyException(attDateStr, attLeaveDataList, attTripDataList, attOutDataList, attCalculationRecordMap);
								break;
							// Mode 3 ignores punches and credits the scheduled minutes of fixed
							// slots.
							case 3://自由班次
								attCalculationRecordMap = freeCard(factTimeList, attTimeSlotDataMap);
								//处理自由班次异常
								handleFreeException(attDateStr, attLeaveDataList, attTripDataList, attOutDataList, attCalculationRecordMap);
								break;
							default:
								break;
							}
						}else{//isAttendance==false
							// Without attendance permission every day is computed as free
							// attendance, whatever the shift's mode.
							attCalculationRecordMap = freeCard(factTimeList, attTimeSlotDataMap);
							//按自由班次处理异常
							handleFreeException(attDateStr, attLeaveDataList, attTripDataList, attOutDataList, attCalculationRecordMap);
						}
						
						/**
						 * 清空计算过的变量
						 */
						if(null!=factTimeList)
							factTimeList.clear();
						// These lists are the same objects held in resultMap and in the leave,
						// trip and out maps, so clearing them empties those entries as well;
						// nothing reads them again for this key, and the maps themselves are
						// cleared after the loop.
						if(null!=attLeaveDataList)
							attLeaveDataList.clear();
						if(null!=attTripDataList)
							attTripDataList.clear();
						if(null!=attOutDataList) 
							attOutDataList.clear();
						
						//*******************第四部分：执行set和add attCalculationRecord*******************
						setAttCalculationRecord(attRecord,
								pin, attDate, attPersonDataArray, attShiftDataArray, attCalculationRecordMap);
						//存入集合
						attCalculationRecordList.add(attRecord);
						
						//单次循环时候完成时，清空该计算结果，等待下次循环
						attCalculationRecordMap.clear();
						
					}//该人该天有原始打卡记录
				}//遍历缓存Map(所有天组内人员) 
				
				//本批次数据已计算完成，直接全部清空，重置当前总变量
				attOvertimeMap.clear();
				// The per-batch maps are emptied so the next batch starts clean; the same HashMap
				// objects are reused by the init methods, which only add to them.
				attLeaveMap.clear();
				attTripMap.clear();
				attOutMap.clear();
				resultMap.clear();
				
				// Second third of this batch's share, reported once all day records of the batch
				// are built.
				currentProgressDouble += personShareFloat/3;
				currentProgress = roundCurrentProgress(currentProgressDouble);
				setCurrentProgress(processUtil, currentProgress, PageUtil.i18n("${att_statistical_seconDanalysis}")+currentProgress+"%<br/>");
				
				//写入中间表
				dao.addBatchTransaction(attCalculationRecordList);
				// The records of a whole batch go to the DAO in one addBatchTransaction call,
				// after which the list is reused for the next batch.
				attCalculationRecordList.clear();
				
				currentProgressDouble += personShareFloat/3;
				currentProgress = roundCurrentProgress(currentProgressDouble);
				//最后一次修改进度值为100%
				if(personShare == fromIndex){
					// This compares personShare, the number of batches, with fromIndex, the first
					// person index of the current batch (0, 50, 100 and so on);
					// roundCurrentProgress already caps the value at 100, and the call after the
					// loop reports 100 in any case.
					if(currentProgress != 100){
						currentProgress = 100;
					}
				}
				setCurrentProgress(processUtil, currentProgress, PageUtil.i18n("${att_statistical_seconDanalysis}")+currentProgress+"%<br/>");
				
				// Batches step by 50: with 120 people the passes cover 0 to 50, 50 to 100 and 100
				// to 120, and the loop ends when fromIndex reaches 150. With no people the loop
				// never runs and only the final 100% is reported.
				fromIndex +=50 ;
				//toIndex的赋值同样按照每批50个数量的标准
				toIndex = toIndex + 50<personTotal ? toIndex + 50 : personTotal; 
				
			}//分批循环
			// Reported once every batch has been written, whatever the intermediate values were.
			setCurrentProgress(processUtil, 100, PageUtil.i18n("${att_statistical_seconDanalysis}")+"100%<br/>");
		
			//清理所有集合容器
			subPinList = null;
			attOvertimeMap  = null;
			attLeaveMap  = null;
			attTripMap  = null;
			attOutMap  = null;
			attAdjustMap  = null;
			attClassMap  = null;
			attOriginalRecordMap = null;
			resultMap = null;
			attCalculationRecordList  = null;
			factTimeList= null;
			attLeaveDataList= null;
			attTripDataList= null;
			attOutDataList = null;
			attCalculationRecordMap = null;
			attPersonDataMap  = null;
			attTimeSlotDataMap  = null;
			attShiftDataMap  = null;
			attShiftMap  = null;
			attTempSchMap  = null;
			attPersonSchMap  = null;
			attGroupSchMap  = null;
			attDeptSchMap  = null;
			
		} catch (Exception e){
			// On failure the progress shows 100 with a red failure message and the Redis key is
			// removed, so no stale percentage remains under it; the caught exception is printed
			// and replaced by a ZKBusinessException carrying code 400.
			setCurrentProgress(processUtil, 100, PageUtil.i18n("<span style='color:red;'>${common_op_failed}</span>")+"<br/>");
			redisTemplate.delete("process");
			e.printStackTrace();
			throw new ZKBusinessException("400",PageUtil.i18n("${common_op_failed}"));
		}
		
	}
	
	//未指定人员时按部门统计人数，否则按指定人员统计
	private int countPersonNumber(String personIds, String deptIds){
		// A blank personIds selects by department ids with the "d.id" column, otherwise by person
		// ids with "p.id"; either string is a comma-separated list of integer ids parsed by
		// AttCollectionUtils. In the department case deptIds must be non-null, since split is
		// called on it. getAttPersonList uses the same selection, so the count and the list
		// describe the same people.
		if(StringUtils.isBlank(personIds)){
			return attPersonBiz.countAttPerson("d.id", AttCollectionUtils.strArrayToIntArray(deptIds.split(",")));
		}else{
			return attPersonBiz.countAttPerson("p.id", AttCollectionUtils.strArrayToIntArray(personIds.split(",")));
		}
	}
	/**
	 * 更新进度条并写入缓存
	 */
	private void setCurrentProgress(ProcessUtil processUtil, int currentProgress, String progressContent){
		// The ProcessBean is an inner class of ProcessUtil, built with processUtil.new; its first
		// argument is always 0 here. Redis receives only the percentage as text such as "40%",
		// without the message.
		processUtil.setProcess(processUtil.new ProcessBean(0, currentProgress, progressContent));
		redisTemplate.opsForValue().set("process", currentProgress+"%");
	}
	
	private int roundCurrentProgress(double currentProgressDouble){
		// Rounds half up and caps at 100: 43.333 becomes 43, 99.6 becomes 100, and accumulated
		// float error above 100 is clipped.
		int currentProgress = (int) Math.round(currentProgressDouble);
		if( currentProgress > 100)
			currentProgress = 100;
		
		return currentProgress;
	}
	//填写人员信息，该方法为人员指定考勤权限，不需要考勤则按自由考勤处理
	private Map<String, String[]> fillAttPersonDataMap(int personTotal, String personIds,String deptIds,List<String> pinList){
		// Each person maps by pin to six strings: 0 department id, 1 department code, 2 department
		// name, 3 name, 4 last name, 5 the isAttendance value as text. calculate reads index 5 to
		// choose between mode-based and free attendance, and setAttCalculationRecord copies 0 to 4
		// into the record. pinList receives pins in list order; a pin listed twice appears twice
		// there but only once in the map. The presized list is replaced by the query result.
		List<AttPerson> attPersonList = new ArrayList<AttPerson>(personTotal);;
		Map<String, String[]> attPersonDataMap = new HashMap<String, String[]>(personTotal*4/3);
		
		//获取所有的人员信息
		attPersonList = getAttPersonList(personIds, deptIds);
			
		for(AttPerson attPerson : attPersonList){
			pinList.add(attPerson.getPerson().getPin());
			attPersonDataMap.put(attPerson.getPerson().getPin(), new String[]{
					attPerson.getPerson().getDept().getId().toString(), attPerson.getPerson().getDept().getCode(),
					attPerson.getPerson().getDept().getName(), attPerson.getPerson().getName(), attPerson.getPerson().getLastName(), 
					attPerson.getIsAttendance().toString()});
		}

		return attPersonDataMap;
	}
	
	private  List<AttPerson> getAttPersonList(String personIds,String deptIds){
		if(StringUtils.isBlank(personIds)){
			return attPersonBiz.listAttPerson("d.id", AttCollectionUtils.strArrayToIntArray(deptIds.split(",")));
		}else{
			return attPersonBiz.listAttPerson("p.id", AttCollectionUtils.strArrayToIntArray(personIds.split(",")));
		}
	}
	
	/**
	 * 初始化节假日数据
	 */
	private Map<String, Integer> initAttHolidayMap(Calendar calendar, Date startDatetime, Date endDatetime) throws ParseException{
		// The list is first sized from a count query and then replaced by the listing query, so
		// only the second result is used.
		List<AttHoliday> attHolidayList = new ArrayList<AttHoliday>(attHolidayBiz.
				countAttHoliday(startDatetime,endDatetime));
		attHolidayList = attHolidayBiz.listAttHoliday(startDatetime, endDatetime);
			
		//以日期做key存储节假日的每一天，循环中按天查询即可
		Map<String, Integer> attHolidayMap = new HashMap<String, Integer>(countAttHolidayMap(attHolidayList));
		
		//遍历节假日，填充attHolidayMap
		fillAttHolidayMap(calendar, attHolidayList, attHolidayMap);
			
		return attHolidayMap;
	}
	/**
	 * Sizes the holiday map by summing whole days per holiday, floor of (end minus start) over one
	 * day plus 1: a holiday from 00:00 to 23:59 of one day counts 1, and one running three days
	 * counts 3. Overlapping holidays are counted twice, which only oversizes the map.
	 */
	private int countAttHolidayMap(List<AttHoliday> attHolidayList){
		int attHolidayMapNumber = 0;
		for(AttHoliday attHoliday : attHolidayList){
			attHolidayMapNumber += ((int)((attHoliday.getEndDatetime().getTime()-attHoliday.getStartDatetime().getTime())/(24*60*60*1000))+1);
		}
		return attHolidayMapNumber;
	}
	/**
	 * Starts from the calendar date of each holiday's start (formatting then parsing drops the
	 * time) and writes that many consecutive dates, each mapped to the holiday id; when holidays
	 * overlap, the later one in the list owns the shared dates. The do-while writes at least the
	 * first day even if the computed day count is zero or less.
	 */
	private void fillAttHolidayMap(Calendar calendar, List<AttHoliday> attHolidayList, Map<String, Integer> attHolidayMap) throws ParseException{
		for(AttHoliday attHoliday : attHolidayList){
			long startTime = attHoliday.getStartDatetime().getTime();
			long endTime = attHoliday.getEndDatetime().getTime();
			Date holidayDate = AttDateUtils.sdfDateyMd.parse(AttDateUtils.sdfDateyMd.format(attHoliday.getStartDatetime()));
			String holidayDateStr = AttDateUtils.sdfDateyMd.format(holidayDate);
			//计算节假日时间段之间共有几天
			int holidayDays = (int)((endTime-startTime)/(24*60*60*1000))+1;
			int i = 0;
			do{
				calendar.setTime(holidayDate);
				attHolidayMap.put(holidayDateStr, attHoliday.getId());
				calendar.add(Calendar.DATE, 1);
				holidayDate = calendar.getTime();
				holidayDateStr = AttDateUtils.sdfDateyMd.format(holidayDate);
				i++;
			}while(i<holidayDays);
		}
	}
	
	/**
	 * 初始化时间段数据
	 */
	private Map<Integer, Object[]> initAttTimeSlotDataMap(Calendar calendar) throws ParseException{
		// Loads every time slot, with no date filter, presizing the map at 4/3 of the count to
		// limit rehashing.
		int attTimeSlotNumber = attTimeSlotBiz.countAttTimeSlot();
		List<AttTimeSlot> attTimeSlotList = new ArrayList<AttTimeSlot>(attTimeSlotNumber);
		attTimeSlotList = attTimeSlotBiz.listAttTimeSlot();
		
		//初始化时间段Map
		Map<Integer, Object[]> attTimeSlotDataMap = new HashMap<Integer, Object[]>(attTimeSlotNumber*4/3);
		
		//填充时间段
		fillAttTimeSlotDataMap(calendar, attTimeSlotList, attTimeSlotDataMap);
		
		return attTimeSlotDataMap;
	}
	private void fillAttTimeSlotDataMap(Calendar calendar, List<AttTimeSlot> attTimeSlotList, 
			Map<Integer, Object[]> attTimeSlotDataMap) throws ParseException{
		//遍历生成时间数据数组
		for(AttTimeSlot attTimeSlot : attTimeSlotList){
			// Each slot becomes a fixed-position array read by index everywhere else: 0 id, 1
			// period type (0 fixed, 1 free), 2 sign-in window start, 3 work start, 4 sign-in
			// window end, 5 sign-off window start, 6 work end, 7 sign-off window end, 8 working
			// minutes, 9 inter-segment deduction, 10 and 11 must-sign-in and must-sign-off flags,
			// 12 delay-count-overtime flag, 13 count-overtime flag, 14 allowed late minutes, 15
			// allowed early minutes, 16 overtime start. Null flags and overtime start become empty
			// strings, which Boolean.valueOf reads as false.
			Object[] attTimeSlotDataArray = new Object[]{attTimeSlot.getId(),
					
					attTimeSlot.getPeriodType(), 
					attTimeSlot.getStartSignInTime(), attTimeSlot.getToWorkTime(), attTimeSlot.getEndSignInTime(),
					attTimeSlot.getStartSignOffTime(), attTimeSlot.getOffWorkTime(), attTimeSlot.getEndSignOffTime(), 
					attTimeSlot.getWorkingHours(), attTimeSlot.getInterSegmentDeduction(),
					
					attTimeSlot.getIsMustSignIn() == null ? "" : attTimeSlot.getIsMustSignIn(), 
					attTimeSlot.getIsMustSignOff() == null ? "" : attTimeSlot.getIsMustSignOff(),
					
					attTimeSlot.getIsDelayCountOvertime() == null ? "" : attTimeSlot.getIsDelayCountOvertime(),
					attTimeSlot.getIsCountOvertime() == null ? "" : attTimeSlot.getIsCountOvertime(),
					
					attTimeSlot.getAllowLateMinutes(), attTimeSlot.getAllowLeaveEarlyMinutes(),
							
					attTimeSlot.getStartOvertime() == null ? "" : attTimeSlot.getStartOvertime()
			};
			
			//存Map
			attTimeSlotDataMap.put(attTimeSlot.getId(), attTimeSlotDataArray);
		}
	}

	/**
	 * Indexes the shifts listed for endDate as arrays read by position: 0 id, 1 shift number, 2
	 * shift name, 3 attendance mode, 4 overtime mode, 5 overtime sign. calculate takes the mode
	 * from index 3 and toShiftCard reads indexes 4 and 5; the count plus one only sizes the map.
	 */
	public Map<Integer, Object[]> initAttShiftDataMap(Calendar calendar,
			Date startDate, Date endDate) {
		/* 取出所有班次 */
		int attShiftNumber = attShiftBiz.countAttShift(endDate) + 1;
		List<AttShift> attShiftList = new ArrayList<AttShift>(attShiftNumber);
		attShiftList = attShiftBiz.listAttShift(endDate);
		/* 初始化班次数据Map */
		Map<Integer, Object[]> attShiftDataMap = new HashMap<Integer, Object[]>(
				attShiftNumber * 4 / 3);
		fillAttShiftDataMap(attShiftList, attShiftDataMap);
		return attShiftDataMap;
	}

	private void fillAttShiftDataMap(List<AttShift> attShiftList,
			Map<Integer, Object[]> attShiftDataMap) {
		for (AttShift attShift : attShiftList) {
			/* 班次数据 */
			Object[] attShiftDataArray = { attShift.getId(),
					attShift.getShiftNo(), attShift.getShiftName(),
					attShift.getAttendanceMode(), attShift.getOvertimeMode(),
					attShift.getOvertimeSign() };
			/* 以班次的 ID 为键，班次数据为值，存入班次数据 Map 中 */
			attShiftDataMap.put(attShift.getId(), attShiftDataArray);
		}
	}
	
	/**
	 * Runs the same shift query again and expands every shift over every day of the range, so the
	 * map may hold up to shifts times searchDays entries, keyed "shiftId=date".
	 */
	public Map<String, Integer[]> initAttShiftMap(Calendar calendar,
			Date startDate, Date endDate, int searchDays) {
		/* 取出所有班次 */
		int attShiftNumber = attShiftBiz.countAttShift(endDate) + 1;
		List<AttShift> attShiftList = new ArrayList<AttShift>(attShiftNumber);
		attShiftList = attShiftBiz.listAttShift(endDate);
		/* 初始化班次 Map */
		Map<String, Integer[]> attShiftMap = new HashMap<String, Integer[]>(
				(attShiftNumber * searchDays) * 4 / 3);
		fillAttShiftMap(calendar, startDate, searchDays, attShiftList,
				attShiftMap);
		return attShiftMap;
	}

	/**
	 * For each shift, walks searchDays days from startDate, skipping days before the shift's own
	 * start date. The periodic unit chooses how a day maps to an index inside the repeat cycle: 0
	 * by day, 1 by week, 2 by month, and any other value adds nothing. shiftStartWeek is computed
	 * once per shift, since it depends only on the shift.
	 */
	private void fillAttShiftMap(Calendar calendar, Date startDatetime,
			int searchDays, List<AttShift> attShiftList,
			Map<String, Integer[]> attShiftMap) {
		/* 遍历所有班次 */
		for (AttShift attShift : attShiftList) {
			/* 日期计算初值 */
			Date shiftDate = startDatetime;
			String shiftDateStr = AttDateUtils.sdfDateyMd.format(shiftDate);
			int shiftStartWeek = getWeekOfYear(attShift.getStartDate());
			int i = 0;
			do {
				// calendar is set to the current day here; countDayMod, countWeekMod and
				// countMonthMod read DATE and DAY_OF_WEEK from it, so this must come before the
				// switch.
				calendar.setTime(shiftDate);
				/* 排除小于班次设置日期的日期 */
				if (!shiftDate.before(attShift.getStartDate())) {
					/* 以当前日期对重复周期取模 */
					switch (attShift.getPeriodicUnit()) {
					case 0:
						putAttShiftMap(attShiftMap, attShift, shiftDateStr,
								countDayMod(calendar, attShift, shiftDate));
						break;
					case 1:
						putAttShiftMap(
								attShiftMap,
								attShift,
								shiftDateStr,
								countWeekMod(calendar, attShift, shiftDate,
										shiftStartWeek));
						break;
					case 2:
						putAttShiftMap(attShiftMap, attShift, shiftDateStr,
								countMonthMod(calendar, attShift, shiftDate));
						break;
					default:
						break;
					}
				}
				// Advancing through the calendar moves to the next calendar date, and the
				// formatted string is refreshed to match for the next lookup key.
				calendar.add(Calendar.DATE, 1);
				shiftDate = calendar.getTime();
				shiftDateStr = AttDateUtils.sdfDateyMd.format(shiftDate);
			} while (++i < searchDays);
		}
	}
	
	/**
	 * 按天重复统计
	 */
	private int countDayMod(Calendar calendar, AttShift attShift,
			Date shiftDate) {
		// Day cycle index: whole days since the shift start, modulo the period; with a 7-day
		// period, a day 10 days after the start gives 3. With IsShiftWithinMonth on and the day in
		// a later month than the start, counting restarts at the first of each month, so the 15th
		// gives 14 modulo the period.
		int diffDay = (int) ((shiftDate.getTime() - attShift.getStartDate()
				.getTime()) / (24 * 3600 * 1000));
		/* 如果开启月内循环 */
		if (attShift.getIsShiftWithinMonth()) {
			int diffMonth = AttRecordBiz.getMonth(attShift.getStartDate(),
					shiftDate);
			/* 周期内循环 */
			if (diffMonth > 0)
				diffDay = calendar.get(Calendar.DATE) - 1;
		}
		int modDay = diffDay % attShift.getPeriodNumber();
		return modDay;
	}
	
	/**
	 * 按周重复统计
	 */
	private int countWeekMod(Calendar calendar, AttShift attShift,
			Date shiftDate, int shiftStartWeek) {
		// Week cycle index: the weekday as 0 for Monday through 6 for Sunday, plus 7 times the
		// week offset in the cycle; Sunday is folded into the previous week by decrementing
		// shiftCurrentWeek. Example: period 2, shift starting in week 10, a Wednesday in week 13
		// gives diffWeek 3, modWeek 1, weekday 2, result 9. When the year wraps and the difference
		// turns negative, 52 weeks are added.
		int shiftCurrentWeek = AttRecordBiz.getWeekOfYear(shiftDate);
		int week = (calendar.get(Calendar.DAY_OF_WEEK) - 1);
		if (week > 0) {
			week--;
		} else {
			week += 6;
			shiftCurrentWeek--;
		}
		/* 当前周与班次开始日期所在周的周数差 */
		int diffWeek = shiftCurrentWeek - shiftStartWeek;
		/* 跨年导致周数差为负数时，加上一年的周数 */
		if (diffWeek < 0) {
			diffWeek = 52 + shiftCurrentWeek - shiftStartWeek;
		}
		int modWeek = diffWeek % attShift.getPeriodNumber();
		return modWeek == 0 ? week : week + 7 * modWeek;
	}

	/**
	 * 按月重复统计
	 */
	private int countMonthMod(Calendar calendar, AttShift attShift,
			Date shiftDate) {
		// Month cycle index: day of month minus one, plus 31 per month of offset in the cycle;
		// with period 3, the 5th two months after the start gives 4 + 62 = 66. Months are counted
		// from calendar month numbers only, through getMonth.
		int month = calendar.get(Calendar.DATE) - 1;
		int diffMonth = AttRecordBiz.getMonth(attShift.getStartDate(), shiftDate);
		int modMonth = diffMonth % attShift.getPeriodNumber();
		return diffMonth == 0 ? month : month + 31 * modMonth;
	}

	/**
	 * 为班次 Map 填充当天的时间段 ID
	 * 
	 * @param attShiftMap
	 *            ：以“班次的 ID=日期”为键，按时间排序的时间段 ID 数组为值，供考勤统计使用
	 * @param modCommon
	 *            ：当前日期在重复周期内的序号
	 */
	private void putAttShiftMap(Map<String, Integer[]> attShiftMap,
			AttShift attShift, String shiftDateStr, int modCommon) {
		/* 为班次 Map 准备时间段的 ID、时间段的时间 */
		List<Integer> attTimeSlotIdList = new ArrayList<Integer>();
		// timeSlotDetailIds is a comma list of "slotId_index" tokens; a slot of the shift applies
		// on this day only if "id_modCommon" is present, so tokens "5_0,5_1,7_0" with index 0
		// select slots 5 and 7. Each match is written as its start text (work start for fixed
		// slots, sign-in window start for free ones) plus end and id, sorted as strings, so ids
		// come out in start-time order; other period types are ignored. Nothing is stored for a
		// day with no matching slot.
		List<String> attTimeSlotTimeList = new ArrayList<String>();

		/* 判断班次中取出的时间段是否有对应的时间段详细 ID */
		List<String> attTimeSlotDetailIdList = Arrays.asList(attShift
				.getTimeSlotDetailIds().split(","));
		for (AttTimeSlot attTimeSlot : attShift.getAttTimeSlotSet()) {
			/* 按时间段类型取时间 */
			if (attTimeSlotDetailIdList.contains(attTimeSlot.getId() + "_"
					+ modCommon)) {
				if (attTimeSlot.getPeriodType() == 0) {
					attTimeSlotTimeList.add(attTimeSlot.getToWorkTime() + "-"
							+ attTimeSlot.getOffWorkTime() + "_"
							+ attTimeSlot.getId().toString());
				} else {
					if (attTimeSlot.getPeriodType() == 1) {
						attTimeSlotTimeList.add(attTimeSlot
								.getStartSignInTime()
								+ "-"
								+ attTimeSlot.getEndSignOffTime()
								+ "_"
								+ attTimeSlot.getId().toString());
					}
				}
			}
		}
		/* 对时间段数组按上班时间从小到大排序 */
		Collections.sort(attTimeSlotTimeList);
		for (String attTimeSlotTime : attTimeSlotTimeList) {
			attTimeSlotIdList.add(Integer.parseInt(attTimeSlotTime.split("_")[1]));
		}
		/* 以“班次ID=日期”为键，时间段 ID 数组为值存入 map */
		if (!attTimeSlotIdList.isEmpty()) {
			attShiftMap.put(attShift.getId() + "=" + shiftDateStr,
					attTimeSlotIdList.toArray(new Integer[attTimeSlotIdList
							.size()]));
		}
	}
	
	/**
	 * Builds the temporary schedule map, keyed "pin=date" with an array of shift ids per day,
	 * sized from the covered days summed over all temporary schedules.
	 */
	private Map<String, Object[]> initAttTempSchMap(Calendar calendar,
			Date startDate, Date endDate, Map<String, Integer> attHolidayMap,
			Map<String, Integer[]> attShiftMap) {
		/* 取出所有临时排班 */
		List<AttTempSch> attTempSchList = new ArrayList<AttTempSch>(
				attTempSchBiz.countAttTempSch(startDate, endDate));
		attTempSchList = attTempSchBiz.listAttTempSch(startDate, endDate);
		/* 初始化临时排班 Map */
		Map<String, Object[]> attTempSchMap = new HashMap<String, Object[]>(
				countAttTempSchMap(startDate, endDate, attTempSchList) * 4 / 3);
		fillAttTempSchMap(calendar, startDate, endDate, attTempSchList,
				attHolidayMap, attShiftMap, attTempSchMap);
		return attTempSchMap;
	}

	/**
	 * Sums the clamped day count of every temporary schedule; the result only sizes the map.
	 */
	private int countAttTempSchMap(Date startDate, Date endDate,
			List<AttTempSch> attTempSchList) {
		int attTempSchMapNumber = 0;
		/* 遍历所有临时排班 */
		for (AttTempSch attTempSch : attTempSchList) {
			/* 计算有效排班日期 */
			attTempSchMapNumber += countDays(startDate, endDate,
					attTempSch.getStartDate(), attTempSch.getEndDate());
		}
		return attTempSchMapNumber;
	}

	private void fillAttTempSchMap(Calendar calendar, Date startDate,
			Date endDate, List<AttTempSch> attTempSchList,
			Map<String, Integer> attHolidayMap,
			Map<String, Integer[]> attShiftMap,
			Map<String, Object[]> attTempSchMap) {
		/* 遍历所有临时排班 */
		for (AttTempSch attTempSch : attTempSchList) {
			/* 填充考勤临时排班 */
			putAttTempSchMap(calendar, startDate, endDate, attHolidayMap,
					attShiftMap, attTempSchMap, attTempSch);
		}
	}
	
	/**
	 * Starts at the later of the schedule start and the range start and writes one entry per day
	 * for countDays days, which clamps both ends to the range. A shift is kept on a day only if
	 * attShiftMap has slots for it that day and the day is not a holiday, or the shift's overtime
	 * sign is 2. A day with no kept shift still gets an empty array, which sortAttSch treats as
	 * present, so it hides the lower schedule levels for that person and day. A later schedule for
	 * the same pin and day replaces an earlier one.
	 */
	private void putAttTempSchMap(Calendar calendar, Date startDate,
			Date endDate, Map<String, Integer> attHolidayMap,
			Map<String, Integer[]> attShiftMap,
			Map<String, Object[]> attTempSchMap, AttTempSch attTempSch) {
		/* 日期取初值 临时排班里面的日期改到起始日期 考勤统计的起始时间 */
		Date startDateTemp = attTempSch.getStartDate();
		/* 使用时间段内的有效日期 */
		if (startDateTemp.getTime() < startDate.getTime()) {
			startDateTemp = startDate;
		}
		String startDateTempStr = AttDateUtils.sdfDateyMd.format(startDateTemp);
		/* 遍历有效日期范围内的每一天 */
		int i = 0;
		// The loop bound countDays is re-evaluated on each pass with unchanged inputs; the
		// do-while writes the first day even when the count is zero or less.
		do {
			/* 判断节假日 */
			Integer holidayId = attHolidayMap.get(startDateTempStr);
			/* 班次的 ID 数组 */
			List<Object> attShiftIdList = new ArrayList<Object>();
			/* 遍历临时排班中所有班次 */
			for (AttShift attShift : attTempSch.getAttShiftSet()) {
				/* 判断班次当天是否有时间段 */
				if (null != attShiftMap.get(attShift.getId() + "="
						+ startDateTempStr)) {
					/* 加班标记 */
					Short overtimeSign = attShift.getOvertimeSign();
					/* 非节假日，或节假日且为加班班次时才加入 */
					if (null == holidayId || overtimeSign == 2) {
						attShiftIdList.add(attShift.getId());
					}
				}
			}
			/* 以人员的 PIN=日期为键，班次 ID 的数组为值，存入临时排班 Map 中，供考勤统计使用 */
			attTempSchMap.put(attTempSch.getAttPerson().getPerson().getPin()
					+ "=" + startDateTempStr,
					attShiftIdList.isEmpty() ? new Object[] {}
					: attShiftIdList.toArray());
			/* 增加一天后赋值给局部变量 startDateTemp */
			calendar.setTime(startDateTemp);
			calendar.add(Calendar.DATE, 1);
			startDateTemp = calendar.getTime();
			startDateTempStr = AttDateUtils.sdfDateyMd.format(startDateTemp);
		} while (++i < countDays(startDate, endDate,
				attTempSch.getStartDate(), attTempSch.getEndDate()));
	}

	/**
	 * Same construction as the temporary map, for personal schedules, with the same slot and
	 * holiday filters and the same empty-array rule for days without a kept shift.
	 */
	private Map<String, Object[]> initAttPersonSchMap(Calendar calendar,
			Date startDate, Date endDate, Map<String, Integer> attHolidayMap,
			Map<String, Integer[]> attShiftMap) {
		/* 取出所有员工排班 */
		List<AttPersonSch> attPersonSchList = new ArrayList<AttPersonSch>(
				attPersonSchBiz.countAttPersonSch(startDate, endDate));
		attPersonSchList = attPersonSchBiz.listAttPersonSch(startDate, endDate);
		/* 初始化员工排班 Map */
		Map<String, Object[]> attPersonSchMap = new HashMap<String, Object[]>(
				countAttPersonSchMap(startDate, endDate, attPersonSchList) * 4 / 3);
		fillAttPersonSchMap(calendar, startDate, endDate, attPersonSchList,
				attHolidayMap, attShiftMap, attPersonSchMap);
		return attPersonSchMap;
	}

	private int countAttPersonSchMap(Date startDate, Date endDate,
			List<AttPersonSch> attPersonSchList) {
		int attPersonSchMapNumber = 0;
		/* 遍历所有员工排班 */
		for (AttPersonSch attPersonSch : attPersonSchList) {
			/* 计算有效排班日期 */
			attPersonSchMapNumber += countDays(startDate, endDate,
					attPersonSch.getStartDate(), attPersonSch.getEndDate());
		}
		return attPersonSchMapNumber;
	}

	private void fillAttPersonSchMap(Calendar calendar, Date startDate,
			Date endDate, List<AttPersonSch> attPersonSchList,
			Map<String, Integer> attHolidayMap,
			Map<String, Integer[]> attShiftMap,
			Map<String, Object[]> attPersonSchMap) {
		/* 遍历所有员工排班 */
		for (AttPersonSch attPersonSch : attPersonSchList) {
			/* 填充员工考勤排班 */
			putAttPersonSchMap(calendar, startDate, endDate, attHolidayMap,
					attShiftMap, attPersonSchMap, attPersonSch);
		}
	}

	/**
	 * Identical day walk to putAttTempSchMap, keyed by the schedule person's pin; clamping,
	 * holiday and empty-array rules are the same.
	 */
	private void putAttPersonSchMap(Calendar calendar, Date startDate,
			Date endDate, Map<String, Integer> attHolidayMap,
			Map<String, Integer[]> attShiftMap,
			Map<String, Object[]> attPersonSchMap, AttPersonSch attPersonSch) {
		/* 日期取初值 */
		Date startDateTemp = attPersonSch.getStartDate();
		/* 使用时间段内的有效日期 */
		if (startDateTemp.getTime() < startDate.getTime()) {
			startDateTemp = startDate;
		}
		String startDateTempStr = AttDateUtils.sdfDateyMd.format(startDateTemp);
		/* 遍历有效日期范围内的每一天 */
		int i = 0;
		do {
			/* 判断节假日 */
			Integer holidayId = attHolidayMap.get(startDateTempStr);
			/* 班次的 ID 数组 */
			List<Object> attShiftIdList = new ArrayList<Object>();
			/* 遍历员工考勤排班中所有班次 */
			for (AttShift attShift : attPersonSch.getAttShiftSet()) {
				if (null != attShiftMap.get(attShift.getId() + "="
						+ startDateTempStr)) {
					/* 加班标记 */
					Short overtimeSign = attShift.getOvertimeSign();
					/* 非节假日，或节假日且为加班班次时才加入 */
					if (null == holidayId || overtimeSign == 2) {
						attShiftIdList.add(attShift.getId());
					}
				}
			}
			attPersonSchMap.put(attPersonSch.getAttPerson().getPerson().getPin()
					+ "=" + startDateTempStr,
					attShiftIdList.isEmpty() ? new Object[] {}
					: attShiftIdList.toArray());
			/* 增加一天后赋值给局部变量 startDateTemp */
			calendar.setTime(startDateTemp);
			calendar.add(Calendar.DATE, 1);
			startDateTemp = calendar.getTime();
			startDateTempStr = AttDateUtils.sdfDateyMd.format(startDateTemp);
		} while (++i < countDays(startDate, endDate,
				attPersonSch.getStartDate(), attPersonSch.getEndDate()));
	}

	/**
	 * Group schedules apply to every member of the group, so the capacity multiplies each
	 * schedule's clamped days by the group's member count, queried per schedule.
	 */
	private Map<String, Object[]> initAttGroupSchMap(Calendar calendar,
			Date startDate, Date endDate, Map<String, Integer> attHolidayMap,
			Map<String, Integer[]> attShiftMap) {
		/* 取出所有分组排班 */
		List<AttGroupSch> attGroupSchList = new ArrayList<AttGroupSch>(
				attGroupSchBiz.countAttGroupSch(startDate, endDate));
		attGroupSchList = attGroupSchBiz.listAttGroupSch(startDate, endDate);
		/* 初始化分组排班 Map */
		Map<String, Object[]> attGroupSchMap = new HashMap<String, Object[]>(
				countAttGroupSchMap(startDate, endDate, attGroupSchList) * 4 / 3);
		fillAttGroupSchMap(calendar, startDate, endDate, attGroupSchList,
				attHolidayMap, attShiftMap, attGroupSchMap);
		return attGroupSchMap;
	}

	private int countAttGroupSchMap(Date startDate, Date endDate,
			List<AttGroupSch> attGroupSchList) {
		int attGroupSchMapNumber = 0;
		/* 遍历所有分组排班 */
		for (AttGroupSch attGroupSch : attGroupSchList) {
			/* 分组人员数 */
			int personNumberInOneAttGroup = attPersonBiz
					.countAttPersonByAttGroupId(attGroupSch.getAttGroup().getId());
			/* 一个分组内的人与一个排班表一起参与排班，有效日期内的排班 */
			int countDays = personNumberInOneAttGroup
					* countDays(startDate, endDate,
							attGroupSch.getStartDate(), attGroupSch.getEndDate());
			/* 计算有效排班日期 */
			attGroupSchMapNumber += countDays;
		}
		return attGroupSchMapNumber;
	}

	/**
	 * Expands each group schedule into one day walk per member, looked up by group id; a person in
	 * two groups with schedules on the same day keeps the entry written last.
	 */
	private void fillAttGroupSchMap(Calendar calendar, Date startDate,
			Date endDate, List<AttGroupSch> attGroupSchList,
			Map<String, Integer> attHolidayMap,
			Map<String, Integer[]> attShiftMap,
			Map<String, Object[]> attGroupSchMap) {
		/* 遍历所有分组排班 */
		for (AttGroupSch attGroupSch : attGroupSchList) {
			/* 遍历分组人员数，一个分组可能有多个人 */
			List<AttPerson> attPersons = attPersonBiz
					.listAttPersonByAttGroupId(attGroupSch.getAttGroup()
							.getId());
			for (AttPerson attPerson : attPersons) {
				/* 填充分组考勤排班 */
				putAttGroupSchMap(calendar, startDate, endDate, attHolidayMap,
						attShiftMap, attGroupSchMap, attGroupSch, attPerson.getPerson().getPin());
			}
		}
	}
	
	/**
	 * Same day walk as the temporary schedule, but keyed by the member pin passed in, since the
	 * schedule itself belongs to a group.
	 */
	private void putAttGroupSchMap(Calendar calendar, Date startDate,
			Date endDate, Map<String, Integer> attHolidayMap,
			Map<String, Integer[]> attShiftMap,
			Map<String, Object[]> attGroupSchMap, AttGroupSch attGroupSch, String pin) {
		/* 日期取初值 */
		Date startDateTemp = attGroupSch.getStartDate();
		/* 使用时间段内的有效日期 */
		if (startDateTemp.getTime() < startDate.getTime()) {
			startDateTemp = startDate;
		}
		String startDateTempStr = AttDateUtils.sdfDateyMd.format(startDateTemp);
		/* 遍历有效日期范围内的每一天 */
		int i = 0;
		do {
			/* 判断节假日 */
			Integer holidayId = attHolidayMap.get(startDateTempStr);
			/* 班次的 ID 数组 */
			List<Object> attShiftIdList = new ArrayList<Object>();
			/* 遍历分组考勤排班中所有班次 */
			for (AttShift attShift : attGroupSch.getAttShiftSet()) {
				if (null != attShiftMap.get(attShift.getId() + "="
						+ startDateTempStr)) {
					/* 加班标记 */
					Short overtimeSign = attShift.getOvertimeSign();
					/* 非节假日，或节假日且为加班班次时才加入 */
					if (null == holidayId || overtimeSign == 2) {
						attShiftIdList.add(attShift.getId());
					}
				}
			}
			attGroupSchMap.put(pin + "=" + startDateTempStr,
					attShiftIdList.isEmpty() ? new Object[] {}
					: attShiftIdList.toArray());
			/* 增加一天后赋值给局部变量 startDateTemp */
			calendar.setTime(startDateTemp);
			calendar.add(Calendar.DATE, 1);
			startDateTemp = calendar.getTime();
			startDateTempStr = AttDateUtils.sdfDateyMd.format(startDateTemp);
		} while (++i < countDays(startDate, endDate,
				attGroupSch.getStartDate(), attGroupSch.getEndDate()));
	}

	/**
	 * Department schedules are expanded per member of the department's person list; capacity is
	 * members times clamped days per schedule.
	 */
	private Map<String, Object[]> initAttDeptSchMap(Calendar calendar,
			Date startDate, Date endDate, Map<String, Integer> attHolidayMap,
			Map<String, Integer[]> attShiftMap) {
		/* 取出所有部门排班 */
		List<AttDeptSch> attDeptSchList = new ArrayList<AttDeptSch>(
				attDeptSchBiz.countAttDeptSch(startDate, endDate));
		attDeptSchList = attDeptSchBiz.listAttDeptSch(startDate, endDate);
		/* 初始化部门排班 Map */
		Map<String, Object[]> attDeptSchMap = new HashMap<String, Object[]>(
				countAttDeptSchMap(startDate, endDate, attDeptSchList) * 4 / 3);
		fillAttDeptSchMap(calendar, startDate, endDate, attDeptSchList,
				attHolidayMap, attShiftMap, attDeptSchMap);
		return attDeptSchMap;
	}

	private int countAttDeptSchMap(Date startDate, Date endDate,
			List<AttDeptSch> attDeptSchList) {
		int attDeptSchMapNumber = 0;
		/* 遍历所有部门排班 */
		for (AttDeptSch attDeptSch : attDeptSchList) {
			/* 同一个部门的人员数，一个部门可以有多个人 */
			int personNumberInOneDept = attDeptSch.getAttDept()
					.getPersonList().size();
			/* 一个部门的人与一个排班表一起参与排班，有效日期内的排班 */
			int countDays = personNumberInOneDept
					* countDays(startDate, endDate,
							attDeptSch.getStartDate(), attDeptSch.getEndDate());
			/* 计算有效排班日期 */
			attDeptSchMapNumber += countDays;
		}
		return attDeptSchMapNumber;
	}

	/**
	 * Member pins come straight from the department entity's person list, one day walk per member.
	 */
	private void fillAttDeptSchMap(Calendar calendar, Date startDate,
			Date endDate, List<AttDeptSch> attDeptSchList,
			Map<String, Integer> attHolidayMap,
			Map<String, Integer[]> attShiftMap,
			Map<String, Object[]> attDeptSchMap) {
		/* 遍历所有部门排班 */
		for (AttDeptSch attDeptSch : attDeptSchList) {
			List<PersPerson> persons = attDeptSch.getAttDept().getPersonList();
			/* 遍历部门所有人员 */
			for (PersPerson person : persons) {
				/* 填充部门考勤排班 */
				putAttDeptSchMap(calendar, startDate, endDate, attHolidayMap,
						attShiftMap, attDeptSchMap, attDeptSch, person.getPin());
			}
		}
	}

	/**
	 * Same day walk as for group schedules, keyed by each department member's pin.
	 */
	private void putAttDeptSchMap(Calendar calendar, Date startDate,
			Date endDate, Map<String, Integer> attHolidayMap,
			Map<String, Integer[]> attShiftMap,
			Map<String, Object[]> attDeptSchMap, AttDeptSch attDeptSch, String pin) {
		/* 日期取初值 */
		Date startDateTemp = attDeptSch.getStartDate();
		/* 使用时间段内的有效日期 */
		if (startDateTemp.getTime() < startDate.getTime()) {
			startDateTemp = startDate;
		}
		String startDateTempStr = AttDateUtils.sdfDateyMd.format(startDateTemp);
		/* 遍历有效日期范围内的每一天 */
		int i = 0;
		do {
			/* 判断节假日 */
			Integer holidayId = attHolidayMap.get(startDateTempStr);
			/* 班次的 ID 数组 */
			List<Object> attShiftIdList = new ArrayList<Object>();
			/* 遍历部门考勤排班中所有班次 */
			for (AttShift attShift : attDeptSch.getAttShiftSet()) {
				if (null != attShiftMap.get(attShift.getId() + "="
						+ startDateTempStr)) {
					/* 加班标记 */
					Short overtimeSign = attShift.getOvertimeSign();
					/* 非节假日，或节假日且为加班班次时才加入 */
					if (null == holidayId || overtimeSign == 2) {
						attShiftIdList.add(attShift.getId());
					}
				}
			}
			// 以人员的 PIN=日期为键，班次 ID 的数组为值，存入部门排班 Map 中，供考勤统计使用
			attDeptSchMap.put(pin + "=" + startDateTempStr,
					attShiftIdList.isEmpty() ? new Object[] {}
					: attShiftIdList.toArray());
			/* 增加一天后赋值给局部变量 startDateTemp */
			calendar.setTime(startDateTemp);
			calendar.add(Calendar.DATE, 1);
			startDateTemp = calendar.getTime();
			startDateTempStr = AttDateUtils.sdfDateyMd.format(startDateTemp);
		} while (++i < countDays(startDate, endDate,
				attDeptSch.getStartDate(), attDeptSch.getEndDate()));
	}

    /**
     * 获取查询时间段的天数
     *
     * @param startDate     结算开始日期
     * @param endDate       结算结束日期
     * @param startDateTemp 开始日期
     * @param endDateTemp   结束日期
     */
    private int countDays(Date startDate, Date endDate, Date startDateTemp, Date endDateTemp) {
        // Clamps the schedule range to the calculation range and counts days as floor of the span
        // over one day, plus 1. With a calculation range from the 1st 00:00 to the 10th
        // 23:59:59.999 and a schedule from the 5th to the 20th, the clamped span is 5 days and a
        // fraction, giving 6, the 5th to the 10th. Two midnights three days apart give 4.
        if (startDateTemp.getTime() < startDate.getTime()) {
            startDateTemp = startDate;
        }
        if (endDateTemp.getTime() > endDate.getTime()) {
            endDateTemp = endDate;
        }
        return (int) ((endDateTemp.getTime() - startDateTemp.getTime()) / (1000 * 60 * 60 * 24)) + 1;
    }

    /**
     * 按每页50条记录分为多次考勤计算
     */
    private int countPersonShare(int personTotal) {
        // Number of batches of 50, rounded up: 120 people give 3, 100 give 2, 0 give 0. calculate
        // divides 90 by it for the per-batch progress.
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
        // One entry per "pin=date", with the date taken from the overtime start, holding [overtime
        // sign, start HH:mm, end HH:mm]. A second application on the same day overwrites the
        // first, and an application running past midnight is keyed only by its start day. The map
        // returned is the one passed in.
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
            attOvertimeMap.put(attOvertime.getPersonPin() + "=" + attDateStr, attOvertimeDataArray);
        }
        return attOvertimeMap;
    }

    /**
     * 请假
     */
    private void initAttLeaveMap(List<String> subPinList, Date startDate, Date endDate, Map<String, List<Object[]>> attLeaveMap) {
        // Each leave record is split by getExceptionTime into per-day rows [span type, from, to]
        // appended under "pin=date", so one multi-day leave yields one row per calendar day it
        // touches.
        Map<String, Object> exception = null;
        List<AttLeave> attLeaveList = attLeaveBiz.listAttLeave(subPinList, startDate, endDate);
        for (AttLeave attLeave : attLeaveList) {
            exception = new HashMap<>();
            exception.put("pin", attLeave.getPersonPin());
            exception.put("startDatetime", attLeave.getStartDatetime().getTime());
            exception.put("endDatetime", attLeave.getEndDatetime().getTime());
            getExceptionTime(attLeaveMap, exception);
        }
    }

    /**
     * 公出
     */
    private void initAttTripMap(List<String> subPinList, Date startDate, Date endDate, Map<String, List<Object[]>> attTripMap) {
        // Same per-day splitting as for leave, applied to trips.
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
        // Same per-day splitting, applied to private outings.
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
        // Adjust type 0 stores an empty shift array, meaning no shift that day, and type 1 stores
        // the single replacement shift id; other types are ignored. getAttSch prefers these
        // entries over all schedule levels, and an empty array makes initAttSchMap skip the day,
        // so no record is produced for it.
        List<AttAdjust> attAdjustList = attAdjustBiz.listAttAdjust(subPinList, startDate, endDate);
        for (AttAdjust attAdjust : attAdjustList) {
            Short adjustType = attAdjust.getAdjustType();
            Date adjustDate = attAdjust.getAdjustDate();
            String attDateStr = AttDateUtils.sdfDateyMd.format(adjustDate);
            switch (adjustType) {
                case 0:
                    attAdjustMap.put(attAdjust.getPersonPin() + "=" + attDateStr, new Object[]{});
                    break;
                case 1:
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
        // Swap records of types 0, 1 and 2 are fetched separately and merged; each entry is [type,
        // target]. Type 0 replaces the day's shift with the swap shift id. Type 1 links two dates
        // of the same person both ways, each storing the other date, so getAttSch reads that
        // person's schedule of the other date. Type 2 stores the other side as a full "pin=date"
        // key in both directions. A later record for the same key overwrites an earlier one.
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
                    attClassDataSwapArray[1] = attAdjustDateStr;
                    attClassMap.put(attClass.getAdjustPersonPin() + "=" + attAdjustDateStr, attClassDataAdjustArray);
                    attClassMap.put(attClass.getAdjustPersonPin() + "=" + AttDateUtils.sdfDateyMd.format(attClass.getSwapDate()), attClassDataSwapArray);
                    break;

                case 2:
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

    /**
     * Splits one absence interval into per-day rows. The key date is the start instant minus its
     * own hours and minutes, which is the start's calendar date. When start and end share a day,
     * one row of type 1 with both HH:mm times is stored; otherwise the first day gets type 2 from
     * the start to 23:59 and setExceptionMap adds the later days. Example: 14:00 on day one to
     * 10:00 on day three gives [2, 14:00, 23:59], [0, 00:00, 23:59] and [3, 00:00, 10:00].
     */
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
        key = pin + "=" + AttDateUtils.sdfDateyMd.format(new Date(cal1.getTimeInMillis()
                - ((hour1 * 60 * 60) + (minute1 * 60)) * 1000));
        if (DateUtils.isSameDay(cal1, cal2)) {
            // Hours and minutes are zero-padded by hand, so 9:05 becomes "09:05", matching the
            // HH:mm form that getDiffTime parses for short strings.
            putExceptionMap(map, key, 1, (hour1 < 10 ? "0" + hour1 : hour1) + ":"
                    + (minute1 < 10 ? "0" + minute1 : minute1), (hour2 < 10 ? "0" + hour2 : hour2) + ":"
                    + (minute2 < 10 ? "0" + minute2 : minute2));
        } else {
            putExceptionMap(map, key, 2, (hour1 < 10 ? "0" + hour1 : hour1) + ":"
                    + (minute1 < 10 ? "0" + minute1 : minute1), "23:59");
            setExceptionMap(map, pin, cal1, hour1, minute1, cal2, hour2, minute2);
        }
    }

    /**
     * Recursive step: moves cal1 forward one day (the Calendar passed in is changed), then stores
     * type 3 from 00:00 to the end time if that day is the end's day, or a full-day type 0 row and
     * recurses otherwise. The end must lie after the start, since recursion stops only when cal1
     * reaches the end's day.
     */
    private static void setExceptionMap(Map<String, List<Object[]>> map, String empId, Calendar cal1,
                                        int hour1, int minute1, Calendar cal2, int hour2, int minute2) {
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

    /**
     * Appends a row [type, from, to] to the list under key, creating the list on first use; rows
     * keep insertion order, so one day can carry several absences.
     */
    private static void putExceptionMap(Map<String, List<Object[]>> map, String key, Integer tLong,
                                        String sTime, String eTime) {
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
        // Builds "pin=date" to punch strings formatted to the minute by sdfDatetimeyMdHm, from
        // device transactions plus sign records. Transaction rows are [pin, Date]; sign records
        // are appended to the transaction list in the same shape, and the presized list is
        // replaced by the transaction query. Each list is re-sorted after every insert, so it
        // stays ascending, with string order matching time order in this fixed-width format.
        // Duplicate punches are kept.
        List<Object[]> attOriginalRecordList = new ArrayList<>(attTransactionBiz.countAttTransaction(subPerPinList, startDate, endDate) + attSignBiz.countAttSign(subPerPinList, startDate, endDate));
        attOriginalRecordList = attTransactionBiz.listAttTransaction(subPerPinList, startDate, endDate);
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
        // For each day and each pin of the batch, picks the day's shift ids through getAttSch and,
        // if any, builds factTimeList: element 0 names the shift and each later element is one
        // slot row [slotId, punches...]. With one shift, the first slot's period type selects
        // elasticSch (type above 0) or normalSch; with several, every shift is evaluated by
        // normalSch and one is kept by longestTime or leastException. otherFour sets the order of
        // the schedule levels.
        String otherFour = appConfig.getProperty("att.otherFour");// 多班次排班冲突：排班级别
        Date searchDate = startDate;
        String searchDateStr = AttDateUtils.sdfDateyMd.format(searchDate);
        int i = 0;
        do {
            calendar.setTime(searchDate);
            for (String pin : subPerPinList) {
                String resultMapKey = pin + "=" + searchDateStr;
                //调换班以及调班优先于临时班次
                Object[] attSchArray = getAttSch(attTempSchMap, attPersonSchMap, attGroupSchMap, attDeptSchMap,
                        attAdjustMap, attClassMap, otherFour, pin, resultMapKey);
                // getAttSch returns null or an empty array when the day has no shift; both skip
                // the day without any resultMap entry.
                if (attSchArray != null && attSchArray.length > 0) {
                    // These settings are read from appConfig for every scheduled person-day;
                    // noSignIn and noSignOff are the marker texts written into rows when no punch
                    // was chosen, and later code recognises them by equality with the same
                    // properties.
                    String baseRuleOne = appConfig.getProperty("att.baseRuleOne");// 结算优先规则
                    String baseRuleTwo = appConfig.getProperty("att.baseRuleTwo");// 弹性优先规则
                    String noSignIn = appConfig.getProperty("att.noSignIn");//无签到赋签值
                    String noSignOff = appConfig.getProperty("att.noSignOff");//无签退赋签值
                    String otherFive = appConfig.getProperty("att.otherFive");//多班次间无交叉考勤异常
                    List<String> attTimeList = attOriginalRecordMap.get(resultMapKey);
                    List<Object[]> factTimeList = new ArrayList<>();
                    // Single shift: if attShiftMap has no slots for it on this day, factTimeList
                    // stays empty, and calculate skips empty lists, so no record is written.
                    if (attSchArray.length == 1) {
                        Integer[] atsIdArray = attShiftMap.get(attSchArray[0].toString()
                                + "=" + searchDateStr);
                        if (null != atsIdArray) {
                            // Only the first slot's period type is consulted; all slots of the
                            // shift then go through the same routine.
                            if (Integer.parseInt(attTimeSlotDataMap.get(atsIdArray[0])[1].toString()) > 0) {
                                elasticSch(pin, searchDate,
                                        attOriginalRecordMap, attTimeSlotDataMap, noSignIn, noSignOff, attTimeList,
                                        factTimeList, atsIdArray);
                            } else {
                                normalSch(pin, searchDate,
                                        attOriginalRecordMap, attTimeSlotDataMap, baseRuleOne, baseRuleTwo, noSignIn,
                                        noSignOff, attTimeList, factTimeList, atsIdArray);
                            }
                            // The schedule array itself becomes element 0, so calculate reads its
                            // element 0 as the shift id.
                            factTimeList.add(0, attSchArray);
                        }
                    } else {
                        // Multiple shifts: each candidate list is keyed by the shift id text and
                        // starts with {shiftId}, matching the single-shift layout, so the chosen
                        // list can be stored as it is.
                        Map<String, List<Object[]>> attShiftMapTemp = new HashMap<>();
                        for (int idx = 0; idx < attSchArray.length; idx++) {
                            List<Object[]> factTimeListTemp = new ArrayList<>();
                            Integer[] atsIdArray = attShiftMap.get(attSchArray[idx].toString()
                                    + "=" + searchDateStr);
                            normalSch(pin, searchDate,
                                    attOriginalRecordMap, attTimeSlotDataMap, baseRuleOne, baseRuleTwo, noSignIn,
                                    noSignOff, attTimeList, factTimeListTemp, atsIdArray);
                            factTimeListTemp.add(0, new Object[]{attSchArray[idx]});
                            attShiftMapTemp.put(attSchArray[idx].toString(), factTimeListTemp);
                        }
                        // otherFive "0" keeps the shift with the most worked time; any other value
                        // keeps the shift with the fewest exceptions.
                        if ("0".equals(otherFive)) {
                            factTimeList = longestTime(attTimeSlotDataMap, searchDate, noSignIn,
                                    noSignOff, factTimeList, attShiftMapTemp);
                        } else {
                            factTimeList = leastException(attTimeSlotDataMap, searchDate, noSignIn,
                                    noSignOff, factTimeList, attShiftMapTemp);
                        }
                    }
                    // resultMap is a LinkedHashMap, so calculate later builds records in day
                    // order, pins in batch order within each day.
                    resultMap.put(resultMapKey, factTimeList);
                }
            }
            // The shared calendar still holds searchDate here, since the helpers called above use
            // their own calendars, so adding one day moves to the next date.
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
        // Precedence: a swap entry for the key beats an adjustment, which beats the regular
        // schedules. Swap type 0 returns the swap shift alone; type 1 resolves the schedules of
        // this pin on the stored other date; type 2 resolves the schedules under the stored
        // "pin=date" key; an unknown type returns null. Adjustment arrays are returned as stored,
        // including empty ones. null means the day has no schedule.
        Object[] attSchArray = null;
        Object[] attClassDataArray = attClassMap.get(resultMapKey);
        if (attClassDataArray == null) {
            Object[] attAdjustDataArray = attAdjustMap.get(resultMapKey);
            if (attAdjustDataArray == null) {
                attSchArray = sortAttSch(attTempSchMap, attPersonSchMap, attGroupSchMap, attDeptSchMap, otherFour, resultMapKey);
            } else {
                attSchArray = attAdjustDataArray;
            }
        } else {
            Integer adjustType = Integer.valueOf(attClassDataArray[0].toString());
            switch (adjustType) {
                case 0:
                    attSchArray = new Object[]{attClassDataArray[1]};
                    break;
                case 1:
                    attSchArray = sortAttSch(attTempSchMap, attPersonSchMap, attGroupSchMap, attDeptSchMap, otherFour, pin + "=" + attClassDataArray[1].toString());
                    break;
                case 2:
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
        // The temporary schedule always wins; otherFour orders the other three levels: "0"
        // personal, group, department; "1" personal, department, group; "2" department, personal,
        // group; "3" department, group, personal; "4" group, personal, department; anything else,
        // including null, group, department, personal. The first non-null array wins, and an empty
        // array counts as present.
        Object[] attAtsArray = attTempSchMap.get(resultMapKey);// 1.临时班次
        Object[] attApsArray = attPersonSchMap.get(resultMapKey);// 2.人员自动排班
        Object[] attAgsArray = attGroupSchMap.get(resultMapKey);// 3.人员组排班
        Object[] attAdsArray = attDeptSchMap.get(resultMapKey);// 4.部门排班
        if ("0".equals(otherFour)) {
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

	/**
	 * Elastic slots keep every punch between the sign-in window start and the sign-off window end.
	 * When the end sorts before the start, the slot spans midnight: with otherTwo "0" it starts on
	 * this day and ends the next, otherwise it started the day before and ends today. Each slot
	 * adds one row [slotId, punch, punch, ...] to factTimeList, in slot order.
	 */
	private void elasticSch(String pin, Date searchDate, Map<String, List<String>> attOriginalRecordMap, Map<Integer, Object[]> attTimeSlotDataMap, String noSignIn, String noSignOff, List<String> attTimeList, List<Object[]> factTimeList, Integer[] atsIdArray) {
		//其他跨天处理：0为第二天，其他为前一天
		String otherTwo = appConfig.getProperty("att.otherTwo");
		
		String searchDateStr = AttDateUtils.sdfDateyMd.format(searchDate);
		List<String> attTimeNextDayList;
		List<String> attTimeBeforeDayList;
		Integer[] atsIds = atsIdArray;
		for(int atsId:atsIds) {
			List<Object> factTimeListTemp = new ArrayList<>();
			Object[] atsDataArray = attTimeSlotDataMap.get(atsId);
			factTimeListTemp.add(atsId);

			String startInTime = atsDataArray[2].toString();
			String endOffTime = atsDataArray[7].toString();
			
			//跨天
			if(endOffTime.compareTo(startInTime) < 0) {
				if("0".equals(otherTwo)) {
					startInTime = searchDateStr + " " + startInTime;
					String searchNextDateStr = getNextDay(searchDate);
					attTimeNextDayList = attOriginalRecordMap.get(pin + "=" + searchNextDateStr);
					
					endOffTime = searchNextDateStr + " " + endOffTime;
					
					interNextDayElastic(noSignIn, noSignOff, attTimeList, factTimeList, factTimeListTemp, startInTime, endOffTime, attTimeNextDayList);
				}else {
					String searchBeforeDateStr = getBeforeDay(searchDate);
					startInTime = searchBeforeDateStr + " " + startInTime;
					attTimeBeforeDayList = attOriginalRecordMap.get(pin + "=" + searchBeforeDateStr);
					
					endOffTime = searchDateStr + " " + endOffTime;
					
					interBeforeDayElastic(noSignIn, noSignOff, attTimeList, factTimeList, factTimeListTemp, startInTime, endOffTime, attTimeBeforeDayList);
				}
			}else {//同一天
				startInTime = searchDateStr + " " + startInTime;
				endOffTime = searchDateStr + " " + endOffTime;
				
				oneDayElastic(noSignIn, noSignOff, attTimeList, factTimeList, factTimeListTemp, startInTime, endOffTime);
			}
		}
	}
	
	/**
	 * Takes this day's punches at or after the start and the next day's punches at or before the
	 * end, then pads to pairs: punches 22:10, 02:00 and 03:00 form an odd count, so noSignOff is
	 * appended. With no punch the row is [slotId, noSignIn, noSignOff]. Punch order follows the
	 * two lists, this day's first.
	 */
	private void interNextDayElastic(String noSignIn, String noSignOff, List<String> attTimeList, List<Object[]> factTimeList, List<Object> factTimeListTemp, String startInTime, String endOffTime, List<String> attTimeNextDayList) {
		
		if(attTimeList != null) {
			for(String str:attTimeList) {
				if(startInTime.compareTo(str) <= 0){
					//不早于开始签到时间的考勤都记录进去
					factTimeListTemp.add(str);
				}
			}
		}
		
		if(attTimeNextDayList != null) {
			for(String str:attTimeNextDayList) {
				if(endOffTime.compareTo(str) >= 0) {
					factTimeListTemp.add(str);
				}
			}
		}
		
		int factTimeNum = factTimeListTemp.size() - 1;
		if(factTimeNum > 0) {
			if(factTimeNum % 2 != 0) {
				factTimeListTemp.add(noSignOff);
			}
			
			factTimeList.add(factTimeListTemp.toArray(new Object[factTimeListTemp.size()]));
		}else {
			factTimeListTemp.add(noSignIn);
			factTimeListTemp.add(noSignOff);
			factTimeList.add(factTimeListTemp.toArray(new Object[3]));
		}
	}
	
	/**
	 * Mirror of interNextDayElastic: the previous day's punches at or after the start, then this
	 * day's punches at or before the end, padded the same way.
	 */
	private void interBeforeDayElastic(String noSignIn, String noSignOff, List<String> attTimeList, List<Object[]> factTimeList, List<Object> factTimeListTemp, String startInTime, String endOffTime, List<String> attTimeBeforeDayList) {
		
		if(attTimeBeforeDayList != null) {
			for(String str:attTimeBeforeDayList) {
				if(startInTime.compareTo(str) <= 0){
					//不早于开始签到时间的考勤都记录进去
					factTimeListTemp.add(str);
				}
			}
		}
		
		if(attTimeList != null) {
			for(String str:attTimeList) {
				if(endOffTime.compareTo(str) >= 0) {
					factTimeListTemp.add(str);
				}
			}
		}
		
		int factTimeNum = factTimeListTemp.size() - 1;
		if(factTimeNum > 0) {
			if(factTimeNum % 2 != 0) {
				factTimeListTemp.add(noSignOff);
			}
			
			factTimeList.add(factTimeListTemp.toArray(new Object[factTimeListTemp.size()]));
		}else {
			factTimeListTemp.add(noSignIn);
			factTimeListTemp.add(noSignOff);
			factTimeList.add(factTimeListTemp.toArray(new Object[3]));
		}
	}
	
	/**
	 * Same-day elastic slot: punches inside the closed window [start, end] are kept. An odd count
	 * gets noSignOff appended so the free-slot loop of toShiftCard can pair them as in and out, so
	 * 08:00, 12:00, 13:00 becomes 08:00-12:00 and 13:00-noSignOff. A missing or empty punch list
	 * yields [slotId, noSignIn, noSignOff].
	 */
	private void oneDayElastic(String noSignIn, String noSignOff, List<String> attTimeList, List<Object[]> factTimeList, List<Object> factTimeListTemp, String startInTime, String endOffTime) {
		if(attTimeList != null) {
			for(String str:attTimeList) {
				if(startInTime.compareTo(str) <= 0 && endOffTime.compareTo(str) >= 0){
					factTimeListTemp.add(str);
				}
			}
			
			int factTimeNum = factTimeListTemp.size() - 1;
			if(factTimeNum > 0) {
				if(factTimeNum % 2 != 0) {
					factTimeListTemp.add(noSignOff);
				}
				
				factTimeList.add(factTimeListTemp.toArray(new Object[factTimeListTemp.size()]));
			}else {
				factTimeListTemp.add(noSignIn);
				factTimeListTemp.add(noSignOff);
				factTimeList.add(factTimeListTemp.toArray(new Object[3]));
			}
		}else {
			factTimeListTemp.add(noSignIn);
			factTimeListTemp.add(noSignOff);
			factTimeList.add(factTimeListTemp.toArray(new Object[3]));
		}
	}
	
	/**
	 * Fixed slots get exactly one check-in and one check-out. The six slot times are turned into
	 * date-time strings on the right days, the punches of every day the windows touch are
	 * gathered, and a check-in is picked from the sign-in window and a check-out from the sign-off
	 * window. Each slot adds [slotId, check-in or noSignIn, check-out or noSignOff].
	 */
	private void normalSch(String pin, Date searchDate, Map<String, List<String>> attOriginalRecordMap, Map<Integer, Object[]> attTimeSlotDataMap, String baseRuleOne, String baseRuleTwo, String noSignIn, String noSignOff, List<String> attTimeList, List<Object[]> factTimeList, Integer[] atsIdArray) {
		//其他跨天处理：0为第二天，其他为前一天
		String otherTwo = appConfig.getProperty("att.otherTwo");
		
		String searchDateStr = AttDateUtils.sdfDateyMd.format(searchDate);
		List<String> attTimeNextDayList;
		List<String> attTimeBeforeDayList;
		Integer[] atsIds = atsIdArray;
		for(int atsId:atsIds) {
			List<String> attTimeTempList = new ArrayList<>();
			List<Object> factTimeTempList = new ArrayList<>();
			List<String> aorInList = new ArrayList<>();
			List<String> aorOffList = new ArrayList<>();
			String toTimeTemp = noSignIn;
			String offTimeTemp = noSignOff;
			Object[] atsDataArray = attTimeSlotDataMap.get(atsId);

			String startInTime = atsDataArray[2].toString();
			String toTime = atsDataArray[3].toString();
			String endInTime = atsDataArray[4].toString();
			String startOffTime = atsDataArray[5].toString();
			String offTime = atsDataArray[6].toString();
			String endOffTime = atsDataArray[7].toString();
			
			factTimeTempList.add(atsId);
			
			//上下班不跨天
			if(offTime.compareTo(toTime) > 0) {
				// Work start and end on one day: a sign-in window start sorting after the work
				// start is taken as the previous evening, so that day's punches are gathered too,
				// ahead of today's to keep the list ascending.
				if(startInTime.compareTo(toTime) <= 0) {
					startInTime = searchDateStr + " " + startInTime;
				}else {
					String searchBeforeDateStr = getBeforeDay(searchDate);
					startInTime = searchBeforeDateStr + " " + startInTime;
					attTimeBeforeDayList = attOriginalRecordMap.get(pin + "=" + searchBeforeDateStr);
					if(attTimeBeforeDayList != null) {
						//签到开始时间在前一天，加入前一天的考勤记录
						attTimeTempList.addAll(attTimeBeforeDayList);
					}
				}
				
				toTime = searchDateStr + " " + toTime;
				
				endInTime = searchDateStr + " " + endInTime;
				
				if(attTimeList != null) {
					//同天的考勤
					attTimeTempList.addAll(attTimeList);
				}
				
				startOffTime = searchDateStr + " " + startOffTime;
				
				// A sign-off window end earlier than the work end is taken as next morning, as
				// with work end 18:00 and window end 01:00, and the next day's punches are
				// appended after today's.
				if(endOffTime.compareTo(offTime) >= 0) {
					endOffTime = searchDateStr + " " + endOffTime;
				}else {
					String searchNextDateStr = getNextDay(searchDate);
					endOffTime = searchNextDateStr + " " + endOffTime;
					attTimeNextDayList = attOriginalRecordMap.get(pin + "=" + searchNextDateStr);
					
					if(attTimeNextDayList != null) {
						attTimeTempList.addAll(attTimeNextDayList);
					}
				}
				
				offTime = searchDateStr + " " + offTime;
			}else {//上下班跨天
				// Work end at or before work start means the slot crosses midnight. With otherTwo
				// "0" the work start stays on this day and the end moves to the next: toTime 22:00
				// and offTime 06:00 become this day 22:00 and next day 06:00. A sign-in window end
				// before the work start, or a sign-off window start at or before the work end, is
				// placed on the same day as the neighbouring work time.
				if("0".equals(otherTwo)) {
					String searchNextDateStr = getNextDay(searchDate);
					
					startInTime = searchDateStr + " " + startInTime;
					
					if(endInTime.compareTo(toTime) >= 0) {
						endInTime = searchDateStr + " " + endInTime;
					}else {
						endInTime = searchNextDateStr + " " + endInTime;
					}
					
					toTime = searchDateStr + " " + toTime;
					
					if(startOffTime.compareTo(offTime) <= 0) {
						startOffTime = searchNextDateStr + " " + startOffTime;
					}else {
						startOffTime = searchDateStr + " " + startOffTime;
					}
					
					offTime = searchNextDateStr + " " + offTime;
					
					endOffTime = searchNextDateStr + " " + endOffTime;
					
					if(attTimeList != null) {
						attTimeTempList.addAll(attTimeList);
					}
					
					attTimeNextDayList = attOriginalRecordMap.get(pin + "=" + searchNextDateStr);
					if(attTimeNextDayList != null) {
						attTimeTempList.addAll(attTimeNextDayList);
					}
					
				}else {
					// Otherwise the slot started the day before: work start and its window shift
					// to the previous day and work end to this day, and the previous day's punches
					// go in at the front so the list stays in time order.
					String searchBeforeDateStr = getBeforeDay(searchDate);
					
					startInTime = searchBeforeDateStr + " " + startInTime;
					
					if(endInTime.compareTo(toTime) >= 0) {
						endInTime = searchBeforeDateStr + " " + endInTime;
					}else {
						endInTime = searchDateStr + " " + endInTime;
					}
					
					toTime = searchBeforeDateStr + " " + toTime;
					
					if(startOffTime.compareTo(offTime) <= 0) {
						startOffTime = searchDateStr + " " + startOffTime;
					}else {
						startOffTime = searchBeforeDateStr + " " + startOffTime;
					}
					
					offTime = searchDateStr + " " + offTime;
					
					endOffTime = searchDateStr + " " + endOffTime;
					
					if(attTimeList != null) {
						attTimeTempList.addAll(attTimeList);
					}
					
					attTimeBeforeDayList = attOriginalRecordMap.get(pin + "=" + searchBeforeDateStr);
					if(attTimeBeforeDayList != null) {
						attTimeTempList.addAll(0, attTimeBeforeDayList);
					}
					
				}
			}
			
			// No punches at all on the relevant days gives [slotId, noSignIn, noSignOff].
			if(attTimeTempList.isEmpty()) {
				factTimeTempList.add(noSignIn);
				factTimeTempList.add(noSignOff);
			}else {
				for(String str:attTimeTempList) {
					int sresultIn = str.compareTo(startInTime);
					int eresultIn = str.compareTo(endInTime);
					// A punch can fall in both windows when they overlap; the check-out step below
					// removes the chosen check-in so one punch is not used twice.
					if(sresultIn >= 0 && eresultIn <= 0){
						aorInList.add(str);
					}
					
					int sresultOff = str.compareTo(startOffTime);
					int eresultOff = str.compareTo(endOffTime);
					if(sresultOff >= 0 && eresultOff <= 0) {
						aorOffList.add(str);
					}
				}
				
				//上班
				if(!aorInList.isEmpty()) {
					// toTimeTemp starts as noSignIn, so a slot without an in-window punch keeps
					// the marker.
					toTimeTemp = getToWorkTime(baseRuleOne, toTime, aorInList);
				}
				
				factTimeTempList.add(toTimeTemp);
				
				//下班：排除上班时间重复的刷卡记录
				if(!aorOffList.isEmpty()) {
					// remove(Object) drops only the first equal string; another identical punch in
					// the sign-off window can still be picked.
					if(!noSignIn.equals(toTimeTemp)) {
						if(aorOffList.contains(toTimeTemp)) {
							aorOffList.remove(toTimeTemp);
						}
					}
					
					offTimeTemp = getOffWorkTime(baseRuleTwo, offTime, aorOffList);
				}
				
				factTimeTempList.add(offTimeTemp);
			}
			
			factTimeList.add(factTimeTempList.toArray(new Object[3]));
		}
	}
	
	/**
	 * baseRuleOne "0" takes the earliest punch in the window. Otherwise it takes the last punch at
	 * or before the work start, or the earliest one if all are later. With punches 08:40, 08:55,
	 * 09:05 and toTime 09:00, rule "0" gives 08:40 and any other value gives 08:55. Relies on
	 * aorInList being ascending.
	 */
	private String getToWorkTime(String baseRuleOne, String toTime, List<String> aorInList) {
		String toTimeTemp;
		
		if("0".equals(baseRuleOne)) {
			toTimeTemp = aorInList.get(0);
		}else {
			//迟到晚到：最接近标准时间的
			int overCount = 0;
			for(String str:aorInList) {
				if(str.compareTo(toTime) <= 0) {
					overCount += 1;
				}
			}
			
			if(overCount > 0) {
				toTimeTemp = aorInList.get(overCount - 1);
			}else {
				toTimeTemp = aorInList.get(0);
			}
		}
		
		return toTimeTemp;
	}
	
	/**
	 * baseRuleTwo "0" takes the latest punch in the sign-off window. Otherwise it takes the first
	 * punch at or after the work end, or the last one if all are earlier. With 17:50, 18:05, 18:30
	 * and offTime 18:00, overCount is 1 and 18:05 is chosen; with only 17:40 and 17:50, 17:50 is
	 * chosen.
	 */
	private String getOffWorkTime(String baseRuleTwo, String offTime, List<String> aorOffList) {
		String offTimeTemp;
		
		if("0".equals(baseRuleTwo)) {
			offTimeTemp = aorOffList.get(aorOffList.size() - 1);
		}else {
			//早退：最接近标准时间的
			int overCount = 0;
			for(String str:aorOffList) {
				if(str.compareTo(offTime) < 0) {
					overCount += 1;
				}
			}
			
			if(overCount == aorOffList.size()) {
				offTimeTemp = aorOffList.get(overCount - 1);
			}else {
				offTimeTemp = aorOffList.get(overCount);
			}
		}
		
		return offTimeTemp;
	}
	
	/**
	 * Scores each candidate shift by the summed overlap, in milliseconds, between its punched
	 * in-out pairs and the slot hours; rows with a marker add nothing, and a slot end sorting
	 * before its start is put on the next day. Example: slot 09:00-18:00 with punches 08:50 and
	 * 17:30 counts 09:00 to 17:30, 510 minutes. The largest total wins; shifts with equal totals
	 * share one map key, so the one visited last is kept. A parse failure is printed and that row
	 * adds nothing.
	 */
	private List<Object[]> longestTime(Map<Integer, Object[]> attTimeSlotDataMap, Date searchDate, String noSignIn, String noSignOff, List<Object[]> factTimeList, Map<String, List<Object[]>> attShiftMapTemp){
		String signInTime = "";
		String signOffTime = "";
		String csTime = "";
		String ceTime = "";
		Date csDate = null;
		Date ceDate = null;
		String searchDateStr = AttDateUtils.sdfDateyMd.format(searchDate);
		List<Long> timeTotalList = new ArrayList<>();
		Map<Long, String> timeTotalMap = new HashMap<>();
		for(String keyt:attShiftMapTemp.keySet()) {
			long timeTotal = 0;
			int index = 0;
			for(Object[] objectArray : attShiftMapTemp.get(keyt)) {
				if(index > 0) {
					try {
						signInTime = objectArray[1].toString();
						signOffTime = objectArray[2].toString();
						
						if(!signInTime.contains(noSignIn) && !signOffTime.contains(noSignOff)) {
							Object[] atsDataArray = attTimeSlotDataMap.get(objectArray[0]);
							String toTime = atsDataArray[3].toString();
							String offTime = atsDataArray[6].toString();
							
							if(offTime.compareTo(toTime) > 0) {
								toTime = searchDateStr + " " + toTime;
								offTime = searchDateStr + " " + offTime;
							}else {
								String searchNextDateStr = getNextDay(searchDate);
								toTime = searchDateStr + " " + toTime;
								offTime = searchNextDateStr + " " + offTime;
							}
							//校正上下班时间
							if(toTime.compareTo(signInTime) <= 0) {
								csTime = signInTime;
							}else {
								csTime = toTime;
							}
							csDate = AttDateUtils.sdfDatetimeyMdHm.parse(csTime);
							
							if(signOffTime.compareTo(offTime) >= 0) {
								ceTime = offTime;
							}else {
								ceTime = signOffTime;
							}
							ceDate = AttDateUtils.sdfDatetimeyMdHm.parse(ceTime);
							timeTotal += (ceDate.getTime() - csDate.getTime());
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				
				index+=1;
			}
			
			timeTotalList.add(timeTotal);
			timeTotalMap.put(timeTotal, keyt);
		}
		
		if(!timeTotalList.isEmpty()) {
			//升序
			Collections.sort(timeTotalList);
			factTimeList = attShiftMapTemp.get(timeTotalMap.get(timeTotalList.get(timeTotalList.size() - 1)));
		}
		
		return factTimeList;
	}
	
	/**
	 * Scores each candidate shift by exceptions per slot row: a missing check-in, a check-in after
	 * work start, a missing check-out and a check-out before work end each count 1. Rows with a
	 * 09:05 check-in against 09:00 and no check-out score 2. The lowest score wins, and as in
	 * longestTime equal scores keep the shift visited last.
	 */
	private List<Object[]> leastException(Map<Integer, Object[]> attTimeSlotDataMap, Date searchDate, String noSignIn, String noSignOff, List<Object[]> factTimeList, Map<String, List<Object[]>> attShiftMapTemp){
		String signInTime = "";
		String signOffTime = "";
		String searchDateStr = AttDateUtils.sdfDateyMd.format(searchDate);
		List<Integer> exceptionTotalList = new ArrayList<>();
		Map<Integer, String> exceptionTotalMap = new HashMap<>();
		for(String keyt:attShiftMapTemp.keySet()) {
			int exceptionTotal = 0;
			int index = 0;
			for(Object[] objectArray : attShiftMapTemp.get(keyt)) {
				if(index > 0) {
					Object[] atsDataArray = attTimeSlotDataMap.get(objectArray[0]);
					String toTime = atsDataArray[3].toString();
					String offTime = atsDataArray[6].toString();
					
					if(offTime.compareTo(toTime) > 0) {
						toTime = searchDateStr + " " + toTime;
						offTime = searchDateStr + " " + offTime;
					}else {
						String searchNextDateStr = getNextDay(searchDate);
						toTime = searchDateStr + " " + toTime;
						offTime = searchNextDateStr + " " + offTime;
					}
					
					signInTime = objectArray[1].toString();
					signOffTime = objectArray[2].toString();
					
					if(signInTime.contains(noSignIn)) {
						exceptionTotal += 1;
					}else {
						if(toTime.compareTo(signInTime) < 0) {
							exceptionTotal += 1;
						}
					}
					
					if(signOffTime.contains(noSignOff)) {
						exceptionTotal += 1;
					}else {
						if(offTime.compareTo(signOffTime) > 0) {
							exceptionTotal += 1;
						}
					}
				}
				
				index+=1;
			}
			
			exceptionTotalList.add(exceptionTotal);
			exceptionTotalMap.put(exceptionTotal, keyt);
		}
		
		if(!exceptionTotalList.isEmpty()) {
			//升序
			Collections.sort(exceptionTotalList);
			factTimeList = attShiftMapTemp.get(exceptionTotalMap.get(exceptionTotalList.get(0)));
		}
		
		return factTimeList;
	}
	
	/**
	 * Deletes every AttRecord of the batch's pins with attDate between startDate and endDate
	 * inclusive, through an HQL statement with named parameters; calculate calls it before
	 * inserting the batch's new records.
	 */
	private void deleteBatch(Date startDate, Date endDate, List<String> subPinList) {
		String[] paramNames = {"subPins", "startDate", "endDate"};
		Object[] values = {subPinList, startDate, endDate};
		
		excuteHqlByNamedParams("delete AttRecord where pin in :subPins and attDate >= :startDate and attDate <= :endDate", paramNames, values);
	}

	/**
	 * Mode 0 calculation over the slot rows after element 0. Fixed slots compare the chosen
	 * punches with work start and end to find late and early minutes, sort them into the
	 * configured bands, decide absence and compute overtime by the shift's overtime mode; free
	 * slots sum their punched pairs. The totals, the slot text shiftTimeDatas ("HH:mm-HH:mm;" per
	 * slot) and the punch text cardValidDatas are returned in acrMap, which the handleShift
	 * methods then read.
	 */
	private Map<String, Object> toShiftCard(String attDateStr, List<Object[]> factTimeList, Map<Integer, Object[]> attTimeSlotDataMap, Object[] attShiftDataArray, Object[] attOvertimeDataArray) throws ParseException {
        /** 完贴卡:刷卡数据有效 */
        Map<String, Object> acrMap = new HashMap<>();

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

        // Index 0 is the schedule header, so slot rows start at 1; fixed rows are read at indexes
        // 1 and 2 only.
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

            // noSignIn and noSignOff must equal the values used when the rows were built, since
            // markers are recognised by equality; they and otherTwo are re-read for every row.
            String noSignIn = appConfig.getProperty("att.noSignIn");
            String noSignOff = appConfig.getProperty("att.noSignOff");

            String otherTwo = appConfig.getProperty("att.otherTwo");

            // The band limits below are parsed with Integer.valueOf, so each att.late and
            // att.leaveEarly band property must be present and numeric for fixed slots.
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

                // shiftTimeDatas lists work start and end per slot, and cardValidDatas the punch
                // times with the date cut off (substring(11) leaves HH:mm) or the marker text. The
                // exception handlers split both on ';' and '-', so the marker texts must contain
                // neither character.
                shiftTimeDatas += toTime+"-"+offTime+";";

                if(noSignIn.equals(factTimeArray[1].toString())){
                    cardValidDatas += factTimeArray[1].toString()+"-";
                }else{
                    cardValidDatas += factTimeArray[1].toString().substring(11)+"-";
                }

                if(noSignOff.equals(factTimeArray[2].toString())){
                    cardValidDatas += factTimeArray[2].toString()+";";
                }else{
                    cardValidDatas += factTimeArray[2].toString().substring(11)+";";
                }

                // Should-attend minutes add the slot's configured working minutes whatever the
                // punches say.
                shouldMinuteTotal += workingHours;

                //必须签到但未签到
                Boolean mustInButNoInSign = false;
                //本身不必须签到，也没有签到
                Boolean noMustInButNoInSign = false;

                //是否超过严重迟到时间范围并且是旷工处理
                Boolean overLateSeriousAndIsAbsent = false;

                // Lateness is measured only when sign-in is required, a real punch exists and it
                // sorts after the work start on attDateStr; minutes within the allowance count as
                // 0. Each band is tested separately, so overlapping band settings count one punch
                // in several bands. Example: toTime 09:00, punch 09:20, allowance 5, bands 1-15,
                // 16-30, 31-60 give lateMinute 20, one medium count and 20 late minutes.
                Integer lateMinute = 0;
                //存在刷卡数据：实际时间与配置时间比较，判断是否迟到。
                if(isMustSignIn){
                    if(noSignIn.equals(factTimeArray[1].toString())){
                        mustInButNoInSign = true;
                    }else if(factTimeArray[1].toString().compareTo(attDateStr+" "+toTime) > 0){//上班是否超过计算时间
                        //计算上班时间与打卡时间的时间差（分钟）
                        lateMinute = getDiffTime(attDateStr+" "+toTime,factTimeArray[1].toString());
                        if(lateMinute > allowLateMinutes){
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
                                // Beyond the serious band with exceptionHandlingTwo "true", the
                                // minutes are not added to late; the slot becomes absent only if
                                // the early leave is also beyond its serious band.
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
                    // Sign-in not required and missing: the work start is used in its place
                    // further down.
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

                // Early leave mirrors lateness: measured from the check-out punch up to the work
                // end, zeroed within the allowance, counted per band, and beyond the serious band
                // either flagged for absence or added to early minutes. With offTime 18:00, a
                // punch at 17:30 and allowance 0, earlyMinute is 30.
                if(isMustSignOff){
                    if(noSignOff.equals(factTimeArray[2].toString())){
                        mustOffButNoOffSign = true;
                    }else{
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
                    // Both required punches missing: the slot's working minutes all count as
                    // absent and nothing as worked.
                    actualMinuteTotal += 0;
                    validMinuteTotal += 0;
                    absentMinuteTotal += workingHours;
                }else if(mustInButNoInSign || mustOffButNoOffSign){
                    // Exactly one required punch missing: the slot adds no worked or absent
                    // minutes. The remark becomes noSignIn whenever sign-in is the missing one,
                    // and noSignOff only if the remark is still empty.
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
                    // Lateness and early leave both beyond their serious bands with the absence
                    // rule on: the slot counts as absent.
                    actualMinuteTotal += 0;
                    validMinuteTotal += 0;
                    absentMinuteTotal += workingHours;
                }else{
                    // 不必须打卡且未打卡时，以规定的上班、下班时间代替
                    factTimeArray[1] = noMustInButNoInSign ? attDateStr+" "+toTime : factTimeArray[1];
                    // Missing optional punches are replaced in the row itself by the scheduled
                    // time on attDateStr, so the overtime code below sees a time too. Worked
                    // minutes are check-out minus check-in; valid minutes are working minutes less
                    // late and early minutes, so 480 − 20 − 30 = 430.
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
                    // Overtime is computed only when att.exceptionHandlingFive is "true", and only
                    // for slots that were neither absent nor missing a required punch. Mode 0
                    // works from punches alone, modes 1 and 2 need an overtime application for the
                    // day, and mode 3 uses punches when there is no application and otherwise the
                    // smaller of punched and applied overtime.
                    switch(overtimeMode){
                        case 0:
                            if(!mustInButNoInSign && !mustOffButNoOffSign && !overLateSeriousAndIsAbsent && !overEarlySeriousAndIsAbsent){
                                //加班分钟
                                Integer overtimeOfSlot = 0;
                                // With isCountOvertime the slot's valid minutes count as overtime;
                                // with isDelayCountOvertime the minutes from the slot's overtime
                                // start to the check-out punch are added, so an overtime start of
                                // 18:30 and a check-out at 19:45 add 75. For a slot ending next
                                // day with otherTwo "0", the date used for the overtime start
                                // moves forward one day.
                                if(isCountOvertime){//计算实际加班时长
                                    overtimeOfSlot = workingHours - lateMinute - earlyMinute;
                                    if(isDelayCountOvertime){//延迟计算加班
                                        if(offTime.compareTo(toTime) < 0 && "0".equals(otherTwo)){//跨天时段：下班时间在次日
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

                                // The shift's overtime sign picks the bucket, 0 usual, 1 rest day,
                                // 2 holiday, and every minute also goes into the overall total.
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
                            // Mode 1 needs an application. The slot minutes go by the shift's
                            // sign, then the applied window adds its part up to the check-out:
                            // applied 18:00-20:00 with check-out 19:30 adds 90, with 20:30 adds
                            // 120, with 17:50 adds nothing. That part is booked under the
                            // application's own sign.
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
                                    overtimeSign = Integer.valueOf(attOvertimeDataArray[0].toString());
                                    switch(overtimeSign){
                                        case 0:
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
                            // Mode 2 is all or nothing: a check-out at or after the applied end
                            // credits the full applied length, otherwise the applied length is
                            // added to absent minutes. Applied 18:00-20:00 with a 19:30 check-out
                            // adds 120 absent minutes; with 20:00 it adds 120 overtime minutes.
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
                            // Mode 3 without an application behaves like mode 0, except that the
                            // overtime start is not moved to the next day for slots crossing
                            // midnight.
                            if(attOvertimeDataArray == null){
                                if(!mustInButNoInSign && !mustOffButNoOffSign && !overLateSeriousAndIsAbsent && !overEarlySeriousAndIsAbsent){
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
                                }
                            }else{
                                // Mode 3 with an application compares punched overtime after the
                                // overtime start with the applied length and keeps the smaller.
                                // Punched 45 against applied 120 uses the punch-based calculation;
                                // punched 150 against applied 120 uses the application, capped at
                                // the check-out, so a check-out past the applied end credits all
                                // 120.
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
                // Free slots pair the row's values: odd indexes are check-ins, even ones
                // check-outs. Each real pair adds its span to worked and valid minutes; a
                // noSignOff check-out sets the remark if still empty, and a noSignIn check-in
                // always sets it. Row [id, 08:00, 12:00, 13:00, noSignOff] gives 240 minutes and
                // remark noSignOff. Should-attend minutes are not increased for free slots.
                for (int idx = 1;idx<factTimeArray.length;idx++){
                    if(idx%2 == 0){
                        if(noSignOff.equals(factTimeArray[idx].toString())){
                            cardValidDatas += factTimeArray[idx].toString()+";";
                            if("".equals(remark)){remark = noSignOff;}
                        }else{
                            cardValidDatas += factTimeArray[idx].toString().substring(11)+";";
                            actualMinuteTotal = actualMinuteTotal + getDiffTime(tempFactTime, factTimeArray[idx].toString());
                            validMinuteTotal = validMinuteTotal + getDiffTime(tempFactTime, factTimeArray[idx].toString());
                        }
                    }else{
                        if(noSignIn.equals(factTimeArray[idx].toString())){
                            cardValidDatas += factTimeArray[idx].toString()+"-";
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

        // Final remark precedence: any absent minutes give att.absent, then late gives att.Late,
        // then early att.leaveearly, then a remark already set by a missing punch stays, and only
        // an empty remark becomes att.arrive. The exception handlers may still replace it.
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

	/**
	 * 一次有效卡：只要有一个时段打过卡（签到或签退），即按排班时长计入实际及有效时长，否则按旷工处理
	 * @param factTimeList 出勤刷卡数据：[考勤时段id, 签到时间, 签退时间]，从下标1开始处理
	 * @param attTimeSlotDataMap 考勤时段数据：考勤时段id -> 时段信息
	 * @return 人员考勤每日汇总
	 * @throws ParseException 
	 */
	private Map<String,Object> onceValidCard(List<Object[]> factTimeList,Map<Integer, Object[]> attTimeSlotDataMap) throws ParseException {
		// All fixed slots add their full working minutes to should, worked and valid totals; free
		// slots are skipped entirely, and late, early and overtime stay zero. A slot is absent
		// only when both markers are present, and one punched slot makes the whole day count: two
		// 240-minute slots with one punch give 480 worked, 480 valid and 0 absent, while no punch
		// at all gives 0 worked and 480 absent.
		Map<String,Object> acrMap = new HashMap<String,Object>();
		String shiftTimeDatas = "";//排班时间：***-***;***-***;
		String cardValidDatas = "";//刷卡数据：***-***;
		Integer shouldMinuteTotal = 0;		  // 应上：n分钟
		Integer actualMinuteTotal = 0;        // 实际：n分钟
		Integer validMinuteTotal = 0;         // 有效：n分钟
		Integer lateMinuteTotal = 0;          // 迟到：n分钟
		Integer lateSlightSignTotal = 0;      // 轻度迟到：n次
		Integer lateSecondarySignTotal = 0;   // 中度迟到：n次
		Integer lateSeriousSignTotal = 0;     // 严重迟到：n次
		Integer earlyMinuteTotal = 0;         // 早退：n分钟
		Integer earlySlightSignTotal = 0;     // 轻度早退：n次
		Integer earlySecondarySignTotal = 0;  // 中度早退：n次
		Integer earlySeriousSignTotal = 0;    // 严重早退：n次
		Integer absentMinuteTotal = 0;        // 旷工：n分钟
		Integer overtimeUsualMinuteTotal = 0; // 平时加班：n分钟
		Integer overtimeRestMinuteTotal = 0;  // 休息日加班：n分钟
		Integer overtimeHolidayMinuteTotal = 0;// 节假日加班：n分钟
		Integer overtimeMinuteTotal = 0;      // 加班合计：n分钟
		String remark = "";
		Boolean hasOnceValidCard = false;
		for(int i = 1; i < factTimeList.size();i++) {			
			Object[] factTimeArray = factTimeList.get(i);
			Integer attTimeSlotId = Integer.valueOf(factTimeArray[0].toString());
			Object[] attTimeSlotDataArray = attTimeSlotDataMap.get(attTimeSlotId);
			Integer periodType = Integer.valueOf(attTimeSlotDataArray[1].toString());
			String noSignIn = appConfig.getProperty("att.noSignIn");
			String noSignOff = appConfig.getProperty("att.noSignOff");
			if(periodType == 0){
				String toTime = attTimeSlotDataArray[3].toString();
				String offTime = attTimeSlotDataArray[6].toString();
				Integer workingHours = Integer.valueOf(attTimeSlotDataArray[8].toString());
				shouldMinuteTotal += workingHours;
				shiftTimeDatas += toTime + "-" + offTime + ";";
				if(noSignIn.equals(factTimeArray[1].toString())) {
					cardValidDatas += factTimeArray[1].toString() + "-";
				}else {
					cardValidDatas += factTimeArray[1].toString().substring(11) + "-";
				}
				if(noSignOff.equals(factTimeArray[2].toString())) {
					cardValidDatas += factTimeArray[2].toString() + ";";
				}else {
					cardValidDatas += factTimeArray[2].toString().substring(11) + ";";
				}
				// Worked and valid add full working minutes here whatever the punches; the final
				// puts replace them with 0 when no slot of the day was punched.
				actualMinuteTotal += workingHours;
				validMinuteTotal += workingHours;
				if(noSignIn.equals(factTimeArray[1].toString()) && noSignOff.equals(factTimeArray[2].toString())) {
					absentMinuteTotal += workingHours;
				}else {
					hasOnceValidCard = true;
					absentMinuteTotal += 0;
				}
			}
		}
		acrMap.put("shiftTimeDatas", shiftTimeDatas);
		acrMap.put("cardValidDatas", cardValidDatas);
		acrMap.put("shouldMinuteTotal", shouldMinuteTotal);
		acrMap.put("actualMinuteTotal", hasOnceValidCard ? actualMinuteTotal : 0);
		acrMap.put("validMinuteTotal", hasOnceValidCard ? validMinuteTotal : 0);
		acrMap.put("lateMinuteTotal", lateMinuteTotal);
		acrMap.put("lateSlightSignTotal", lateSlightSignTotal);
		acrMap.put("lateSecondarySignTotal", lateSecondarySignTotal);
		acrMap.put("lateSeriousSignTotal", lateSeriousSignTotal);
		acrMap.put("earlyMinuteTotal", earlyMinuteTotal);
		acrMap.put("earlySlightSignTotal", earlySlightSignTotal);
		acrMap.put("earlySecondarySignTotal", earlySecondarySignTotal);
		acrMap.put("earlySeriousSignTotal", earlySeriousSignTotal);
		acrMap.put("absentMinuteTotal", hasOnceValidCard ? 0 : absentMinuteTotal);
		acrMap.put("overtimeUsualMinuteTotal", overtimeUsualMinuteTotal);
		acrMap.put("overtimeRestMinuteTotal", overtimeRestMinuteTotal);
		acrMap.put("overtimeHolidayMinuteTotal", overtimeHolidayMinuteTotal);
		acrMap.put("overtimeMinuteTotal", overtimeMinuteTotal);
		// The remark starts empty, so a day with any punch gets att.arrive and a day without one
		// gets att.absent.
		if(hasOnceValidCard) {
			if("".equals(remark)) {
				remark = appConfig.getProperty("att.arrive");
			}
		}else {
			remark = appConfig.getProperty("att.absent");
		}
		acrMap.put("remark", remark);
		return acrMap;
	}
	
	/**
	 * 只计算刷卡时长：签到和签退都有时，按两次刷卡之间的时长计入实际及有效时长
	 * @param factTimeList 出勤刷卡数据：[考勤时段id, 签到时间, 签退时间]，从下标1开始处理
	 * @param attTimeSlotDataMap 考勤时段数据：考勤时段id -> 时段信息
	 * @return 人员考勤每日汇总
	 * @throws ParseException 
	 */
	private Map<String,Object> onlyCalculateCard(List<Object[]> factTimeList,Map<Integer, Object[]> attTimeSlotDataMap) throws ParseException {
		// Should-attend adds each fixed slot's working minutes, but worked and valid add only the
		// span between real check-in and check-out; slots with a marker add nothing and nothing is
		// booked as absent. Slot 09:00-18:00 worth 480 with punches 09:10 and 17:40 adds 480
		// should and 510 worked and valid. The remark is att.arrive before exception handling.
		Map<String,Object> acrMap = new HashMap<String,Object>();
		String shiftTimeDatas = "";//排班时间：***-***;***-***;
		String cardValidDatas = "";//刷卡数据：***-***;
		Integer shouldMinuteTotal = 0;		  // 应上：n分钟
		Integer actualMinuteTotal = 0;        // 实际：n分钟
		Integer validMinuteTotal = 0;         // 有效：n分钟
		Integer lateMinuteTotal = 0;          // 迟到：n分钟
		Integer lateSlightSignTotal = 0;      // 轻度迟到：n次
		Integer lateSecondarySignTotal = 0;   // 中度迟到：n次
		Integer lateSeriousSignTotal = 0;     // 严重迟到：n次
		Integer earlyMinuteTotal = 0;         // 早退：n分钟
		Integer earlySlightSignTotal = 0;     // 轻度早退：n次
		Integer earlySecondarySignTotal = 0;  // 中度早退：n次
		Integer earlySeriousSignTotal = 0;    // 严重早退：n次
		Integer absentMinuteTotal = 0;        // 旷工：n分钟
		Integer overtimeUsualMinuteTotal = 0; // 平时加班：n分钟
		Integer overtimeRestMinuteTotal = 0;  // 休息日加班：n分钟
		Integer overtimeHolidayMinuteTotal = 0;// 节假日加班：n分钟
		Integer overtimeMinuteTotal = 0;      // 加班合计：n分钟
		String remark = "";
		for(int i = 1; i < factTimeList.size();i++) {			
			Object[] factTimeArray = factTimeList.get(i);
			Integer attTimeSlotId = Integer.valueOf(factTimeArray[0].toString());
			Object[] attTimeSlotDataArray = attTimeSlotDataMap.get(attTimeSlotId);
			Integer periodType = Integer.valueOf(attTimeSlotDataArray[1].toString());
			String noSignIn = appConfig.getProperty("att.noSignIn");
			String noSignOff = appConfig.getProperty("att.noSignOff");
			if(periodType == 0){
				String toTime = attTimeSlotDataArray[3].toString();
				String offTime = attTimeSlotDataArray[6].toString();
				Integer workingHours = Integer.valueOf(attTimeSlotDataArray[8].toString());
				shiftTimeDatas += toTime + "-" + offTime + ";";
				if(noSignIn.equals(factTimeArray[1].toString())) {
					cardValidDatas += factTimeArray[1].toString() + "-";
				}else {
					cardValidDatas += factTimeArray[1].toString().substring(11) + "-";
				}
				if(noSignOff.equals(factTimeArray[2].toString())) {
					cardValidDatas += factTimeArray[2].toString() + ";";
				}else {
					cardValidDatas += factTimeArray[2].toString().substring(11) + ";";
				}
				shouldMinuteTotal += workingHours;
				if(!noSignIn.equals(factTimeArray[1].toString()) && !noSignOff.equals(factTimeArray[2].toString())) {
					actualMinuteTotal += getDiffTime(factTimeArray[1], factTimeArray[2]);
					validMinuteTotal += getDiffTime(factTimeArray[1], factTimeArray[2]);
				}
			}
		}
		acrMap.put("shiftTimeDatas", shiftTimeDatas);
		acrMap.put("cardValidDatas", cardValidDatas);
		acrMap.put("shouldMinuteTotal", shouldMinuteTotal);
		acrMap.put("actualMinuteTotal", actualMinuteTotal);
		acrMap.put("validMinuteTotal", validMinuteTotal);
		acrMap.put("lateMinuteTotal", lateMinuteTotal);
		acrMap.put("lateSlightSignTotal", lateSlightSignTotal);
		acrMap.put("lateSecondarySignTotal", lateSecondarySignTotal);
		acrMap.put("lateSeriousSignTotal", lateSeriousSignTotal);
		acrMap.put("earlyMinuteTotal", earlyMinuteTotal);
		acrMap.put("earlySlightSignTotal", earlySlightSignTotal);
		acrMap.put("earlySecondarySignTotal", earlySecondarySignTotal);
		acrMap.put("earlySeriousSignTotal", earlySeriousSignTotal);
		acrMap.put("absentMinuteTotal", absentMinuteTotal);
		acrMap.put("overtimeUsualMinuteTotal", overtimeUsualMinuteTotal);
		acrMap.put("overtimeRestMinuteTotal", overtimeRestMinuteTotal);
		acrMap.put("overtimeHolidayMinuteTotal", overtimeHolidayMinuteTotal);
		acrMap.put("overtimeMinuteTotal", overtimeMinuteTotal);
		remark = appConfig.getProperty("att.arrive");
		acrMap.put("remark", remark);
		return acrMap;
	}
	
	/**
	 * 免刷卡：按排班时长计入应上、实际及有效时长
	 * @param factTimeList 出勤刷卡数据：[考勤时段id, ...]，从下标1开始处理
	 * @param attTimeSlotDataMap 考勤时段数据：考勤时段id -> 时段信息
	 * @return 人员考勤每日汇总
	 */
	private Map<String,Object> freeCard(List<Object[]> factTimeList,Map<Integer, Object[]> attTimeSlotDataMap){
		// Punches are ignored: fixed slots add full working minutes to should, worked and valid,
		// while free slots contribute only their window text to shiftTimeDatas. cardValidDatas
		// stays empty, which the handleFree methods accept since they read only shiftTimeDatas.
		// The remark is att.arrive.
		Map<String,Object> acrMap = new HashMap<String,Object>();
		String shiftTimeDatas = "";//排班时间：***-***;***-***;
		String cardValidDatas = "";//刷卡数据：***-***;
		Integer shouldMinuteTotal = 0;		  // 应上：n分钟
		Integer actualMinuteTotal = 0;        // 实际：n分钟
		Integer validMinuteTotal = 0;         // 有效：n分钟
		Integer lateMinuteTotal = 0;          // 迟到：n分钟
		Integer lateSlightSignTotal = 0;      // 轻度迟到：n次
		Integer lateSecondarySignTotal = 0;   // 中度迟到：n次
		Integer lateSeriousSignTotal = 0;     // 严重迟到：n次
		Integer earlyMinuteTotal = 0;         // 早退：n分钟
		Integer earlySlightSignTotal = 0;     // 轻度早退：n次
		Integer earlySecondarySignTotal = 0;  // 中度早退：n次
		Integer earlySeriousSignTotal = 0;    // 严重早退：n次
		Integer absentMinuteTotal = 0;        // 旷工：n分钟
		Integer overtimeUsualMinuteTotal = 0; // 平时加班：n分钟
		Integer overtimeRestMinuteTotal = 0;  // 休息日加班：n分钟
		Integer overtimeHolidayMinuteTotal = 0;// 节假日加班：n分钟
		Integer overtimeMinuteTotal = 0;      // 加班合计：n分钟
		String remark = "";
		for(int i = 1; i < factTimeList.size();i++) {			
			Object[] factTimeArray = factTimeList.get(i);
			Integer attTimeSlotId = Integer.valueOf(factTimeArray[0].toString());
			Object[] attTimeSlotDataArray = attTimeSlotDataMap.get(attTimeSlotId);
			Integer periodType = Integer.valueOf(attTimeSlotDataArray[1].toString());
			if(periodType == 0){
				String toTime = attTimeSlotDataArray[3].toString();
				String offTime = attTimeSlotDataArray[6].toString();
				Integer workingHours = Integer.valueOf(attTimeSlotDataArray[8].toString());
				shiftTimeDatas += toTime + "-" + offTime + ";";
				shouldMinuteTotal += workingHours;
				actualMinuteTotal += workingHours;
				validMinuteTotal += workingHours;
			}else{
				String startInTime = attTimeSlotDataArray[2].toString();
				String endOffTime = attTimeSlotDataArray[7].toString();
				shiftTimeDatas += startInTime + "-" + endOffTime + ";";
			}
		}
		acrMap.put("shiftTimeDatas", shiftTimeDatas);
		acrMap.put("cardValidDatas", cardValidDatas);
		acrMap.put("shouldMinuteTotal", shouldMinuteTotal);
		acrMap.put("actualMinuteTotal", actualMinuteTotal);
		acrMap.put("validMinuteTotal", validMinuteTotal);
		acrMap.put("lateMinuteTotal", lateMinuteTotal);
		acrMap.put("lateSlightSignTotal", lateSlightSignTotal);
		acrMap.put("lateSecondarySignTotal", lateSecondarySignTotal);
		acrMap.put("lateSeriousSignTotal", lateSeriousSignTotal);
		acrMap.put("earlyMinuteTotal", earlyMinuteTotal);
		acrMap.put("earlySlightSignTotal", earlySlightSignTotal);
		acrMap.put("earlySecondarySignTotal", earlySecondarySignTotal);
		acrMap.put("earlySeriousSignTotal", earlySeriousSignTotal);
		acrMap.put("absentMinuteTotal", absentMinuteTotal);
		acrMap.put("overtimeUsualMinuteTotal", overtimeUsualMinuteTotal);
		acrMap.put("overtimeRestMinuteTotal", overtimeRestMinuteTotal);
		acrMap.put("overtimeHolidayMinuteTotal", overtimeHolidayMinuteTotal);
		acrMap.put("overtimeMinuteTotal", overtimeMinuteTotal);
		remark = appConfig.getProperty("att.arrive");
		acrMap.put("remark", remark);
		return acrMap;
	}
	
	/**
	 * 处理请假、出差、外出异常，校准人员考勤每日汇总
	 * @param attDateStr 排班日期：yyyy-MM-dd
	 * @param attLeaveDataList 请假数据
	 * @param attTripDataList 出差数据
	 * @param attOutDataList 外出数据
	 * @param acrMap 人员考勤每日汇总
	 * @throws ParseException 
	 */
	private void handleShiftException(String attDateStr,List<Object[]> attLeaveDataList,List<Object[]> attTripDataList,List<Object[]> attOutDataList,Map<String,Object> acrMap) throws ParseException {
		// Runs the leave, trip and outing handlers in that order; each writes its own minute key,
		// and setAttCalculationRecord needs all three. Each may overwrite worked and valid minutes
		// recomputed from the punch text, so on a day with several kinds the last handler with a
		// partial-day row decides them. The remark follows the same order, outing over trip over
		// leave.
		handleLeaveShiftException(attDateStr,attLeaveDataList,acrMap);
		handleTripShiftException(attDateStr,attTripDataList,acrMap);
		handleOutShiftException(attDateStr,attOutDataList,acrMap);
		//修改备注
		if(Integer.valueOf(acrMap.get("leaveMinuteTotal").toString()) > 0) {
			acrMap.put("remark", appConfig.getProperty("att.Leave"));
		}
		if(Integer.valueOf(acrMap.get("travelMinuteTotal").toString()) > 0) {
			acrMap.put("remark", appConfig.getProperty("att.travel"));
		}
		if(Integer.valueOf(acrMap.get("outMinuteTotal").toString()) > 0) {
			acrMap.put("remark", appConfig.getProperty("att.out"));
		}
	}
	
	/**
	 * 处理请假异常，校准人员考勤每日汇总
	 * @param attDateStr 排班日期：yyyy-MM-dd
	 * @param attLeaveDataList 请假数据：[请假时段类型, 请假开始时间HH:mm, 请假结束时间HH:mm]
	 * @param acrMap 人员考勤每日汇总
	 * @throws ParseException 
	 */
	private void handleLeaveShiftException(String attDateStr,List<Object[]> attLeaveDataList,Map<String,Object> acrMap) throws ParseException {
		// firstTime and lastTime are the first slot's start and the last slot's end;
		// firstValidTime and lastValidTime are the first check-in and last check-out texts, HH:mm
		// or a marker. att.exceptionHandlingThree "0" applies each leave row by its span type; any
		// other value leaves the totals alone and books leave as should minus valid, floored at 0,
		// so 480 − 430 gives 50.
		String shiftTimeDatas = acrMap.get("shiftTimeDatas").toString();
		String[] shiftTimeDataArray = shiftTimeDatas.split(";");
		String firstTime = shiftTimeDataArray[0].split("-")[0];
		String lastTime = shiftTimeDataArray[shiftTimeDataArray.length - 1].split("-")[1];
		String cardValidDatas = acrMap.get("cardValidDatas").toString();
		String[] cardValidDataArray = cardValidDatas.split(";");
		String firstValidTime = cardValidDataArray[0].split("-")[0];
		String lastValidTime = cardValidDataArray[cardValidDataArray.length - 1].split("-")[1];
		String noSignIn = appConfig.getProperty("att.noSignIn");
		String noSignOff = appConfig.getProperty("att.noSignOff");
		Integer leaveRule = Integer.valueOf(appConfig.getProperty("att.exceptionHandlingThree"));
		Integer leaveMinuteTotal = 0;          // 请假：n分钟
		if(leaveRule == 0) {
			if(null != attLeaveDataList) {
				for(Object[] attLeaveDataArray : attLeaveDataList) {
					Integer timeLong = Integer.valueOf(attLeaveDataArray[0].toString());
					switch (timeLong) {
					// Type 0, a full day: leave equals the should minutes and absence is cleared.
					case 0:
						//整天请假：请假时长 = 应上时长，旷工时长清零
						leaveMinuteTotal += Integer.valueOf(acrMap.get("shouldMinuteTotal").toString());
						acrMap.put("absentMinuteTotal", 0);
						break;
					// Type 1, inside the day: worked is first check-in to leave start plus leave
					// end to last check-out, and valid uses the slot bounds instead. Slot
					// 09:00-18:00, punches 08:55 and 18:10, leave 13:00-15:00 give worked 245 +
					// 190 = 435, valid 240 + 180 = 420, leave 120. A marker on one side
					// contributes nothing for that side.
					case 1:
						//中间时段请假：实际及有效时长取请假前与请假后两段之和，请假时长 = 请假结束 - 请假开始
						Integer actualMinuteTotal = 0;
						Integer validMinuteTotal = 0;
						if(!noSignIn.equals(firstValidTime)) {
							actualMinuteTotal = actualMinuteTotal + getDiffTime(attDateStr + " " + firstValidTime, attDateStr + " " + attLeaveDataArray[1].toString());
							validMinuteTotal = validMinuteTotal + getDiffTime(attDateStr + " " + firstTime, attDateStr + " " + attLeaveDataArray[1].toString());
						}
						if(!noSignOff.equals(lastValidTime)) {
							actualMinuteTotal = actualMinuteTotal + getDiffTime(attDateStr + " " + attLeaveDataArray[2].toString(), attDateStr + " " + lastValidTime);
							validMinuteTotal = validMinuteTotal + getDiffTime(attDateStr + " " + attLeaveDataArray[2].toString(), attDateStr + " " + lastTime);
						}
						acrMap.put("actualMinuteTotal", actualMinuteTotal);
						acrMap.put("validMinuteTotal", validMinuteTotal);
						leaveMinuteTotal = leaveMinuteTotal + getDiffTime(attDateStr + " " + attLeaveDataArray[1].toString(), attDateStr + " " + attLeaveDataArray[2].toString());
						break;
					// Type 2, leave until the end of day: worked and valid become the part before
					// the leave only if a check-in exists; leave runs from its start to the last
					// slot's end.
					case 2:
						//从请假开始到下班请假：实际及有效时长取请假前一段，请假时长 = 下班时间 - 请假开始
						if(!noSignIn.equals(firstValidTime)) {
							acrMap.put("actualMinuteTotal", getDiffTime(attDateStr + " " + firstValidTime, attDateStr + " " + attLeaveDataArray[1].toString()));
							acrMap.put("validMinuteTotal", getDiffTime(attDateStr + " " + firstTime, attDateStr + " " + attLeaveDataArray[1].toString()));
						}
						leaveMinuteTotal = leaveMinuteTotal + getDiffTime(attDateStr + " " + attLeaveDataArray[1].toString(), attDateStr + " " + lastTime);
						break;
					// Type 3, leave from the start of day: worked and valid become the part after
					// the leave if a check-out exists; leave runs from the first slot's start to
					// the leave end. getDiffTime returns 0 whenever the second time is not later.
					case 3:
						//从上班到请假结束请假：实际及有效时长取请假后一段，请假时长 = 请假结束 - 上班时间
						if(!noSignOff.equals(lastValidTime)) {
							acrMap.put("actualMinuteTotal", getDiffTime(attDateStr + " " + attLeaveDataArray[2].toString(), attDateStr + " " + lastValidTime));
							acrMap.put("validMinuteTotal", getDiffTime(attDateStr + " " + attLeaveDataArray[2].toString(), attDateStr + " " + lastTime));
						}
						leaveMinuteTotal = leaveMinuteTotal + getDiffTime(attDateStr + " " + firstTime, attDateStr + " " + attLeaveDataArray[2].toString());
						break;
					}
				}
			}
		}else {
			//有效时长、实际时长不变，请假时长 = 应上时长 - 有效时长，最小为0
			leaveMinuteTotal = Integer.valueOf(acrMap.get("shouldMinuteTotal").toString()) - Integer.valueOf(acrMap.get("validMinuteTotal").toString());
			if(leaveMinuteTotal < 0) {
				leaveMinuteTotal = 0;
			}
		}
		acrMap.put("leaveMinuteTotal", leaveMinuteTotal);
	}

	/**
	 * 计算排班异常明细
	 */
	private void handleTripShiftException(String attDateStr, List<Object[]> attTripDataList, Map<String, Object> acrMap) throws ParseException{
		//计算排班异常明细
		String shiftTimeDatas = acrMap.get("shiftTimeDatas").toString();
		// Trips are always applied per row, with no rule setting; span types and formulas match
		// the leave handler, and the result is stored as travelMinuteTotal.
		String[] shiftTimeDataArray = shiftTimeDatas.split(";");
		String firstTime = shiftTimeDataArray[0].split("-")[0];
		String lastTime = shiftTimeDataArray[shiftTimeDataArray.length -1].split("-")[1];
		
		String cardValidDatas = acrMap.get("cardValidDatas").toString();
		String[] cardValidDataArray = cardValidDatas.split(";");
		String firstValidTime = cardValidDataArray[0].split("-")[0];
		String lastValidTime = cardValidDataArray[cardValidDataArray.length -1].split("-")[1];
		
		String noSignIn = appConfig.getProperty("att.noSignIn");
		String noSignOff = appConfig.getProperty("att.noSignOff");
		
		Integer travelMinuteTotal  = 0; // 出差异常分钟数
		//开始遍历计算
		if(null != attTripDataList) {
			for(Object[] attTripDataArray : attTripDataList){
				Integer timeLong = Integer.valueOf(attTripDataArray[0].toString());
				
				switch (timeLong) {
				case 0: //全天，需要将出差时长统计到出差异常分钟数里面即可
					travelMinuteTotal = travelMinuteTotal + Integer.valueOf(acrMap.get("shouldMinuteTotal").toString());
					acrMap.put("absentMinuteTotal", 0);  //修改缺勤分钟数为0
					break;
				case 1: //中间段
					Integer actualMinuteTotal = 0;
					Integer validMinuteTotal = 0;
					
					if(!noSignIn.equals(firstValidTime)){ //没有忘打上班卡记录
						actualMinuteTotal += getDiffTime(attDateStr + " " + firstValidTime, attDateStr + " " + attTripDataArray[1].toString());
						validMinuteTotal += getDiffTime(attDateStr + " " + firstTime, attDateStr + " " + attTripDataArray[1].toString());
					}
					
					if(!noSignOff.equals(lastValidTime)){ //没有忘打下班卡记录
						actualMinuteTotal += getDiffTime(attDateStr + " " + attTripDataArray[2].toString(), attDateStr + " " + lastValidTime);
						validMinuteTotal += getDiffTime(attDateStr + " " + attTripDataArray[2].toString(), attDateStr + " " + lastTime);	
					}	
					
					acrMap.put("actualMinuteTotal", actualMinuteTotal);
					acrMap.put("validMinuteTotal", validMinuteTotal);
					
					travelMinuteTotal = travelMinuteTotal + getDiffTime(attDateStr + " " + attTripDataArray[1].toString(), attDateStr + " " + attTripDataArray[2].toString());
					
					break;
				case 2: //前段
					if(!noSignIn.equals(firstValidTime)){ //没有忘打上班卡记录
						acrMap.put("actualMinuteTotal", getDiffTime(attDateStr + " " + firstValidTime, attDateStr + " " + attTripDataArray[1].toString()));
						acrMap.put("validMinuteTotal", getDiffTime(attDateStr + " " + firstTime, attDateStr + " " + attTripDataArray[1].toString()));
					}
					travelMinuteTotal = travelMinuteTotal + getDiffTime(attDateStr + " " + attTripDataArray[1].toString(), attDateStr + " " + lastTime);
					break;
				case 3: //后段
					if(!noSignOff.equals(lastValidTime)){ //没有忘打下班卡记录
						acrMap.put("actualMinuteTotal", getDiffTime(attDateStr + " " + attTripDataArray[2].toString(), attDateStr + " " + lastValidTime));
						acrMap.put("validMinuteTotal", getDiffTime(attDateStr + " " + attTripDataArray[2].toString(), attDateStr + " " + lastTime));
					}
					travelMinuteTotal = travelMinuteTotal + getDiffTime(attDateStr + " " + firstTime, attDateStr + " " + attTripDataArray[2].toString());
					break;
				default:
					break;
				}
			}
		}
		
		acrMap.put("travelMinuteTotal", travelMinuteTotal);
	}
	
	/**
	 * 计算排班异常明细
	 */
	private void handleOutShiftException(String attDateStr, List<Object[]> attOutDataList, Map<String, Object> acrMap) throws ParseException{
		//计算排班异常明细
		String shiftTimeDatas = acrMap.get("shiftTimeDatas").toString();
		// Outings follow the same per-row rules as trips and are stored as outMinuteTotal.
		String[] shiftTimeDataArray = shiftTimeDatas.split(";");
		String firstTime = shiftTimeDataArray[0].split("-")[0];
		String lastTime = shiftTimeDataArray[shiftTimeDataArray.length -1].split("-")[1];
		
		String cardValidDatas = acrMap.get("cardValidDatas").toString();
		String[] cardValidDataArray = cardValidDatas.split(";");
		String firstValidTime = cardValidDataArray[0].split("-")[0];
		String lastValidTime = cardValidDataArray[cardValidDataArray.length -1].split("-")[1];
		
		String noSignIn = appConfig.getProperty("att.noSignIn");
		String noSignOff = appConfig.getProperty("att.noSignOff");
		
		Integer outMinuteTotal  = 0; //外出异常分钟数
		//开始遍历计算
		if(null != attOutDataList) {
			for(Object[] attOutDataArray : attOutDataList){
				Integer timeLong = Integer.valueOf(attOutDataArray[0].toString());
				
				switch (timeLong) {
				case 0: //全天，需要将外出时长统计到外出异常分钟数里面即可
					outMinuteTotal = outMinuteTotal + Integer.valueOf(acrMap.get("shouldMinuteTotal").toString());
					acrMap.put("absentMinuteTotal", 0);  //修改缺勤分钟数为0
					break;
				case 1: //中间段
					Integer actualMinuteTotal = 0;
					Integer validMinuteTotal = 0;
					if(!noSignIn.equals(firstValidTime)){ //没有忘打上班卡记录
						actualMinuteTotal += getDiffTime(attDateStr + " " + firstValidTime, attDateStr + " " + attOutDataArray[1].toString());
						validMinuteTotal += getDiffTime(attDateStr + " " + firstTime, attDateStr + " " + attOutDataArray[1].toString());
					}
					
					if(!noSignOff.equals(lastValidTime)){ //没有忘打下班卡记录
						actualMinuteTotal += getDiffTime(attDateStr + " " + attOutDataArray[2].toString(), attDateStr + " " + lastValidTime);
						validMinuteTotal += getDiffTime(attDateStr + " " + attOutDataArray[2].toString(), attDateStr + " " + lastTime);	
					}	
					
					acrMap.put("actualMinuteTotal", actualMinuteTotal);
					acrMap.put("validMinuteTotal", validMinuteTotal);
					
					outMinuteTotal = outMinuteTotal + getDiffTime(attDateStr + " " + attOutDataArray[1].toString(), attDateStr + " " + attOutDataArray[2].toString());
					
					break;
				case 2: //前段
					if(!noSignIn.equals(firstValidTime)){ //没有忘打上班卡记录
						acrMap.put("actualMinuteTotal", getDiffTime(attDateStr + " " + firstValidTime, attDateStr + " " + attOutDataArray[1].toString()));
						acrMap.put("validMinuteTotal", getDiffTime(attDateStr + " " + firstTime, attDateStr + " " + attOutDataArray[1].toString()));
					}
					outMinuteTotal = outMinuteTotal + getDiffTime(attDateStr + " " + attOutDataArray[1].toString(), attDateStr + " " + lastTime);
					break;
				case 3: //后段
					if(!noSignOff.equals(lastValidTime)){ //没有忘打下班卡记录
						acrMap.put("actualMinuteTotal", getDiffTime(attDateStr + " " + attOutDataArray[2].toString(), attDateStr + " " + lastValidTime));
						acrMap.put("validMinuteTotal", getDiffTime(attDateStr + " " + attOutDataArray[2].toString(), attDateStr + " " + lastTime));
					}
					outMinuteTotal = outMinuteTotal + getDiffTime(attDateStr + " " + firstTime, attDateStr + " " + attOutDataArray[2].toString());
					break;
				default:
					break;
				}
			}
		}
		
		acrMap.put("outMinuteTotal", outMinuteTotal);
	}	
	
	
	/**
	 * 处理单一排班异常
	 */
	private void handleOnceException(String attDateStr, List<Object[]> attLeaveDataList, List<Object[]> attTripDataList, List<Object[]> attOutDataList, Map<String, Object> acrMap) throws ParseException{
		// The mode 1 handlers run leave, trip and outing in order; they subtract from the current
		// totals, so each sees the previous handler's deductions. Remark precedence is the same,
		// outing over trip over leave.
		handleLeaveOnceException(attDateStr, attLeaveDataList, acrMap);
		handleTripOnceException(attDateStr, attTripDataList, acrMap);
		handleOutOnceException(attDateStr, attOutDataList, acrMap);
		
		//计算完成后根据请假、出差及外出分钟数设置备注
		if(Integer.valueOf(acrMap.get("leaveMinuteTotal").toString()) > 0){
			acrMap.put("remark", appConfig.getProperty("att.Leave"));
		}
		
		if(Integer.valueOf(acrMap.get("travelMinuteTotal").toString()) > 0){
			acrMap.put("remark", appConfig.getProperty("att.travel"));
		}
		
		if(Integer.valueOf(acrMap.get("outMinuteTotal").toString()) > 0){
			acrMap.put("remark", appConfig.getProperty("att.out"));
		}
	}
	
	
	/**
	 * 处理单一请假异常
	 */
	private void handleLeaveOnceException(String attDateStr, List<Object[]> attLeaveDataList, Map<String, Object> acrMap) throws ParseException{
		//计算排班异常明细
		
		String shiftTimeDatas = acrMap.get("shiftTimeDatas").toString();
		// With rule "0" and leave rows present, leave minutes come from the span types. If absence
		// equals the should minutes, as after a day with no punch, the leave is taken off absence,
		// so 480 absent minus 480 full-day leave gives 0; otherwise it is taken off worked and
		// valid. Other rule values book should minus valid, floored at 0, and change nothing else.
		String[] shiftTimeDataArray = shiftTimeDatas.split(";");
		String firstTime = shiftTimeDataArray[0].split("-")[0];
		String lastTime = shiftTimeDataArray[shiftTimeDataArray.length -1].split("-")[1];
		
		Integer shouldMinuteTotal = Integer.valueOf(acrMap.get("shouldMinuteTotal").toString());
		Integer actualMinuteTotal = Integer.valueOf(acrMap.get("actualMinuteTotal").toString());
		Integer validMinuteTotal = Integer.valueOf(acrMap.get("validMinuteTotal").toString());
		Integer absentMinuteTotal = Integer.valueOf(acrMap.get("absentMinuteTotal").toString());
		
		Integer leaveRule = Integer.valueOf(appConfig.getProperty("att.exceptionHandlingThree"));
		Integer leaveMinuteTotal = 0;
		if(leaveRule == 0){
			//开始遍历计算
			if(null != attLeaveDataList){
				for(Object[] attLeaveDataArray : attLeaveDataList){
					Integer timeLong = Integer.valueOf(attLeaveDataArray[0].toString());
					switch (timeLong) {
					case 0: //全天，需要将请假时长统计到请假分钟数里面即可
						leaveMinuteTotal = leaveMinuteTotal + shouldMinuteTotal;
						break;
					case 1: //中间段
						leaveMinuteTotal = leaveMinuteTotal + getDiffTime(attDateStr + " " + attLeaveDataArray[1].toString(), attDateStr + " " + attLeaveDataArray[2].toString());
						break;
					case 2: //前段
						leaveMinuteTotal = leaveMinuteTotal + getDiffTime(attDateStr + " " + attLeaveDataArray[1].toString(), attDateStr + " " + lastTime);
						break;
					case 3: //后段
						leaveMinuteTotal = leaveMinuteTotal + getDiffTime(attDateStr + " " + firstTime, attDateStr + " " + attLeaveDataArray[2].toString());
						break;
					default:
						break;
					}
				}	
				
				
				if(absentMinuteTotal.equals(shouldMinuteTotal)){ //当缺勤分钟数等于应出勤分钟数时，应当将缺勤分钟数减去请假分钟数
					acrMap.put("absentMinuteTotal", absentMinuteTotal - leaveMinuteTotal);
				}else{ //当缺勤分钟数不等于等于应出勤分钟数时，应将实到分钟数和有效打分钟数减掉请假分钟数
					acrMap.put("actualMinuteTotal", actualMinuteTotal - leaveMinuteTotal);
					acrMap.put("validMinuteTotal", validMinuteTotal - leaveMinuteTotal);
				}
				
			}
		}else{
			//当规则不是为0时，将leaveMinuteTotal设定为 应出勤时间 - 有效时长
			leaveMinuteTotal = Integer.valueOf(acrMap.get("shouldMinuteTotal").toString()) - Integer.valueOf(acrMap.get("validMinuteTotal").toString());
			if(leaveMinuteTotal < 0){
				leaveMinuteTotal = 0 ;
			}
		}
		
		acrMap.put("leaveMinuteTotal", leaveMinuteTotal);
	}
	
	
	/**
	 * 处理单一出差异常
	 */
	private void handleTripOnceException(String attDateStr, List<Object[]> attTripDataList, Map<String, Object> acrMap) throws ParseException{
		//计算排班异常明细
		String shiftTimeDatas = acrMap.get("shiftTimeDatas").toString();
		// Reads the totals as left by the leave handler and applies the same absence-or-worked
		// deduction with trip minutes; with no trip rows nothing changes and 0 is stored.
		String[] shiftTimeDataArray = shiftTimeDatas.split(";");
		String firstTime = shiftTimeDataArray[0].split("-")[0];
		String lastTime = shiftTimeDataArray[shiftTimeDataArray.length -1].split("-")[1];
		
		Integer shouldMinuteTotal = Integer.valueOf(acrMap.get("shouldMinuteTotal").toString());
		Integer actualMinuteTotal = Integer.valueOf(acrMap.get("actualMinuteTotal").toString());
		Integer validMinuteTotal = Integer.valueOf(acrMap.get("validMinuteTotal").toString());
		Integer absentMinuteTotal = Integer.valueOf(acrMap.get("absentMinuteTotal").toString());
		
		Integer travelMinuteTotal  = 0; // 出差异常分钟数
		//开始遍历计算
		if(null != attTripDataList) {
			for(Object[] attTripDataArray : attTripDataList){
				Integer timeLong = Integer.valueOf(attTripDataArray[0].toString());
				
				switch (timeLong) {
				case 0: //全天，需要将出差时长统计到出差异常分钟数里面即可
					travelMinuteTotal = travelMinuteTotal + Integer.valueOf(acrMap.get("shouldMinuteTotal").toString());
					break;
				case 1: //中间段
					travelMinuteTotal = travelMinuteTotal + getDiffTime(attDateStr + " " + attTripDataArray[1].toString(), attDateStr + " " + attTripDataArray[2].toString());
					break;
				case 2: //前段
					travelMinuteTotal = travelMinuteTotal + getDiffTime(attDateStr + " " + attTripDataArray[1].toString(), attDateStr + " " + lastTime);
					break;
				case 3: //后段
					travelMinuteTotal = travelMinuteTotal + getDiffTime(attDateStr + " " + firstTime, attDateStr + " " + attTripDataArray[2].toString());
					break;
				default:
					break;
				}
			}
			
			//最后的处理,将出差时间减去实到，有效时间
			if(absentMinuteTotal.equals(shouldMinuteTotal)){ //当缺勤分钟数等于应出勤分钟数时，应当将缺勤分钟数减去出差分钟数
				acrMap.put("absentMinuteTotal", absentMinuteTotal - travelMinuteTotal);
			}else{ //当缺勤分钟数不等于等于应出勤分钟数时，应将实到分钟数和有效打分钟数减掉出差分钟数
				acrMap.put("actualMinuteTotal", actualMinuteTotal - travelMinuteTotal);
				acrMap.put("validMinuteTotal", validMinuteTotal - travelMinuteTotal);
			}
		}
		acrMap.put("travelMinuteTotal", travelMinuteTotal);
	}
	
	
	/**
	 * 处理单一外出异常
	 */
	private void handleOutOnceException(String attDateStr, List<Object[]> attOutDataList, Map<String, Object> acrMap) throws ParseException{
		//计算排班异常明细
		String shiftTimeDatas = acrMap.get("shiftTimeDatas").toString();
		// Same as the trip handler, for outings, reading the totals after both earlier deductions.
		String[] shiftTimeDataArray = shiftTimeDatas.split(";");
		String firstTime = shiftTimeDataArray[0].split("-")[0];
		String lastTime = shiftTimeDataArray[shiftTimeDataArray.length -1].split("-")[1];
		
		Integer shouldMinuteTotal = Integer.valueOf(acrMap.get("shouldMinuteTotal").toString());
		Integer actualMinuteTotal = Integer.valueOf(acrMap.get("actualMinuteTotal").toString());
		Integer validMinuteTotal = Integer.valueOf(acrMap.get("validMinuteTotal").toString());
		Integer absentMinuteTotal = Integer.valueOf(acrMap.get("absentMinuteTotal").toString());
		
		Integer outMinuteTotal  = 0; //外出异常分钟数
		//开始遍历计算
		if(null != attOutDataList) {
			for(Object[] attOutDataArray : attOutDataList){
				Integer timeLong = Integer.valueOf(attOutDataArray[0].toString());
				
				switch (timeLong) {
				case 0: //全天，需要将外出时长统计到外出异常分钟数里面即可
					outMinuteTotal = outMinuteTotal + Integer.valueOf(acrMap.get("shouldMinuteTotal").toString());
					break;
				case 1: //中间段
					outMinuteTotal = outMinuteTotal + getDiffTime(attDateStr + " " + attOutDataArray[1].toString(), attDateStr + " " + attOutDataArray[2].toString());
					break;
				case 2: //前段
					outMinuteTotal = outMinuteTotal + getDiffTime(attDateStr + " " + attOutDataArray[1].toString(), attDateStr + " " + lastTime);
					break;
				case 3: //后段
					outMinuteTotal = outMinuteTotal + getDiffTime(attDateStr + " " + firstTime, attDateStr + " " + attOutDataArray[2].toString());
					break;
				default:
					break;
				}
			}
			
			//最后的处理,将外出时间减去实到，有效时间
			if(absentMinuteTotal.equals(shouldMinuteTotal)){ //当缺勤分钟数等于应出勤分钟数时，应当将缺勤分钟数减去外出分钟数
				acrMap.put("absentMinuteTotal", absentMinuteTotal - outMinuteTotal);
			}else{ //当缺勤分钟数不等于等于应出勤分钟数时，应将实到分钟数和有效打分钟数减掉外出分钟数
				acrMap.put("actualMinuteTotal", actualMinuteTotal - outMinuteTotal);
				acrMap.put("validMinuteTotal", validMinuteTotal - outMinuteTotal);
			}
		}
		
		acrMap.put("outMinuteTotal", outMinuteTotal);
	}
	
	/**
	 * The mode 2 handlers only measure leave, trip and outing minutes; worked, valid and absent
	 * minutes stay as computed from the punches.
	 */
	private void handleOnlyException(String attDateStr, List<Object[]> attLeaveDataList, List<Object[]> attTripDataList, List<Object[]> attOutDataList, Map<String, Object> acrMap) throws ParseException{
		handleLeaveOnlyException(attDateStr, attLeaveDataList, acrMap);
		handleTripOnlyException(attDateStr, attTripDataList, acrMap);
		handleOutOnlyException(attDateStr, attOutDataList, acrMap);
		
		//计算完成后根据请假、出差及外出分钟数设置备注
		if(Integer.valueOf(acrMap.get("leaveMinuteTotal").toString()) > 0){
			acrMap.put("remark", appConfig.getProperty("att.Leave"));
		}
		
		if(Integer.valueOf(acrMap.get("travelMinuteTotal").toString()) > 0){
			acrMap.put("remark", appConfig.getProperty("att.travel"));
		}
		
		if(Integer.valueOf(acrMap.get("outMinuteTotal").toString()) > 0){
			acrMap.put("remark", appConfig.getProperty("att.out"));
		}
	}
	
	/**
	 * Rule "0" sums leave minutes by span type from the leave rows; other values book should minus
	 * valid, floored at 0. Unknown span types add nothing.
	 */
	private void handleLeaveOnlyException(String attDateStr, List<Object[]> attLeaveDataList, Map<String, Object> acrMap) throws ParseException{
		//计算排班异常明细
		
		String shiftTimeDatas = acrMap.get("shiftTimeDatas").toString();
		String[] shiftTimeDataArray = shiftTimeDatas.split(";");
		String firstTime = shiftTimeDataArray[0].split("-")[0];
		String lastTime = shiftTimeDataArray[shiftTimeDataArray.length -1].split("-")[1];
		
		Integer shouldMinuteTotal = Integer.valueOf(acrMap.get("shouldMinuteTotal").toString());
		
		Integer leaveRule = Integer.valueOf(appConfig.getProperty("att.exceptionHandlingThree"));
		Integer leaveMinuteTotal = 0;
		if(leaveRule == 0){
			//开始遍历计算
			if(null != attLeaveDataList){
				for(Object[] attLeaveDataArray : attLeaveDataList){
					Integer timeLong = Integer.valueOf(attLeaveDataArray[0].toString());
					switch (timeLong) {
					case 0: //全天，需要将请假时长统计到请假分钟数里面即可
						leaveMinuteTotal = leaveMinuteTotal + shouldMinuteTotal;
						break;
					case 1: //中间段
						leaveMinuteTotal = leaveMinuteTotal + getDiffTime(attDateStr + " " + attLeaveDataArray[1].toString(), attDateStr + " " + attLeaveDataArray[2].toString());
						break;
					case 2: //前段
						leaveMinuteTotal = leaveMinuteTotal + getDiffTime(attDateStr + " " + attLeaveDataArray[1].toString(), attDateStr + " " + lastTime);
						break;
					case 3: //后段
						leaveMinuteTotal = leaveMinuteTotal + getDiffTime(attDateStr + " " + firstTime, attDateStr + " " + attLeaveDataArray[2].toString());
						break;
					default:
						break;
					}
				}	
				
			}
		}else{
			//当规则不是为0时，将leaveMinuteTotal设定为 应出勤时间 - 有效时长
			leaveMinuteTotal = Integer.valueOf(acrMap.get("shouldMinuteTotal").toString()) - Integer.valueOf(acrMap.get("validMinuteTotal").toString());
			if(leaveMinuteTotal < 0){
				leaveMinuteTotal = 0 ;
			}
		}
		
		acrMap.put("leaveMinuteTotal", leaveMinuteTotal);
	}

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
        // Sums trip minutes by span type: a full day is the should minutes, type 1 the trip
        // window, type 2 trip start to the last slot end, type 3 the first slot start to trip end;
        // other types add nothing.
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
        // Same summing for outings, stored as outMinuteTotal.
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
        // The free-attendance handlers subtract each kind of absence from worked and valid minutes
        // in turn; a remark is set for each kind present, the last one winning.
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
        // Rule "0" sums the leave rows and, when there are any, subtracts the sum from worked and
        // valid, so 480 credited with a 120-minute type 1 leave leaves 360. Other values book
        // should minus valid, floored at 0.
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
                acrMap.put("actualMinuteTotal", actualMinuteTotal
                        - leaveMinuteTotal); // 实出勤分钟数=实出勤分钟数-请假分钟数
                acrMap.put("validMinuteTotal", validMinuteTotal
                        - leaveMinuteTotal); // 有效出勤分钟数=有效出勤分钟数-请假分钟数
            }
        } else
        {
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
        // Sums trips like the other handlers and, when rows exist, subtracts them from the worked
        // and valid totals as already reduced by leave.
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
        // Same for outings, after the leave and trip deductions.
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
        // Copies the person data (department id, code and name, name, last name) and the shift
        // number and name into the record, then each acrMap value by key through
        // Integer.valueOf(toString()), so every key must be present, including leaveMinuteTotal,
        // travelMinuteTotal and outMinuteTotal, which only the exception handlers write. week is
        // the weekday text from getWeekOfDate.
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
        // Slots with neither punch appear in cardValidDatas as noSignIn-noSignOff; and that text
        // is removed, so only slots with at least one punch remain in the stored value.
        attRecord.setCardValidData(attCalculationRecordMap.get("cardValidDatas")
                .toString().replace(noCarValidData, ""));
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
        // Uses its own GregorianCalendar, leaving the shared calendar of calculate untouched;
        // Calendar.add rolls month and year, so the day before the first of a month is the last
        // day of the previous month.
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
        // Same as getBeforeDay in the other direction; the day after the last of a month is the
        // first of the next.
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
        // WEEK_OF_YEAR depends on the default locale's first weekday and minimal first-week days;
        // countWeekMod only uses differences of these numbers.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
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
        // Counts calendar month boundaries only, ignoring days: the last day of one month and the
        // first of the next differ by 1, while the 1st and 31st of one month differ by 0.
        int monthday = 0;
        Calendar starCal = Calendar.getInstance();
        starCal.setTime(startDate);

        int sYear = starCal.get(Calendar.YEAR);
        int sMonth = starCal.get(Calendar.MONTH);

        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);

        int eYear = endCal.get(Calendar.YEAR);
        int eMonth = endCal.get(Calendar.MONTH);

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
        // Both arguments are cast to String, so callers must pass strings. Values longer than 5
        // characters are parsed as date-times and shorter ones as HH:mm, so both arguments should
        // use the same form.
        Date d2 = str2.toString().length() > 5 ? AttDateUtils.sdfDatetimeyMdHm
                .parse((String) str2) : AttDateUtils.sdfTimeHm
                .parse((String) str2);
        long diff = d2.getTime() - d1.getTime();// 这样得到的差值是毫秒级别
        long minutes = 0;
        // A difference of zero or less returns 0, and partial minutes are truncated, so 09:00 to
        // 17:30 gives 510 and 17:30 to 09:00 gives 0.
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
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Sunday maps to "0" and Saturday
        // to "6".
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
        // Pass-through to the DAO; the layout of each row is set by the DAO query.
        return dao.getAttWorkaholicData(startDate, endDate);
    }

    @Override
    public int countNormalTimes(Date startDate, Date endDate)
    {
        // Each count below delegates directly to the DAO method of the same name with the same
        // date range.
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
