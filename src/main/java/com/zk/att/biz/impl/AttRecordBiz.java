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
import com.zk.att.entity.AttHoliday;
import com.zk.att.entity.AttPerson;
import com.zk.att.entity.AttRecord;
import com.zk.att.entity.AttTimeSlot;
import com.zk.att.util.AttCollectionUtils;
import com.zk.att.util.AttDateUtils;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;
import com.zk.common.util.ProcessUtil;
import com.zk.common.util.PropertiesUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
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
 * All calculation state is local to calculate. Only the progress key in Redis is shared between
 * calls.
 */
@Service
public class AttRecordBiz extends BaseBiz<AttRecord, IAttRecordDao> implements IAttRecordBiz {
	
	Properties appConfig = PropertiesUtil.getProperties();
	
	@Resource(name="redisTemplate")
	private RedisTemplate<String, Object> redisTemplate;
	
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

		ProcessUtil processUtil = new ProcessUtil();
		try{
			// One Calendar is passed to every init helper. Each helper resets it with setTime
			// before use.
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
			// Steps 1-10 report the first pass. The batch loop then fills 10-100.
			setCurrentProgress(processUtil, 1, PageUtil.i18n("${att_statistical_initPersonsum}")+"<br/>");
			//获取所有人员基础信息
			Map<String, String[]> attPersonDataMap = fillAttPersonDataMap(personTotal, personIds, deptIds, pinList);
			setCurrentProgress(processUtil, 2, PageUtil.i18n("${att_statistical_initPersondata}")+"<br/>");
			
			//获取时间想交的节假日数据
			Map<String, Integer> attHolidayMap = initAttHolidayMap(calendar, startDate, endDate);
			setCurrentProgress(processUtil, 3, PageUtil.i18n("${att_statistical_initHoliday}")+"<br/>");

			//获取时间段
			Map<Integer, Object[]> attTimeSlotDataMap = initAttTimeSlotDataMap(calendar);
			setCurrentProgress(processUtil, 4, PageUtil.i18n("${att_statistical_initTimedata}")+"<br/>");
			
			//获取班次数据
			Map<Integer, Object[]> attShiftDataMap = initAttShiftDataMap(calendar, startDate, endDate);
			setCurrentProgress(processUtil, 5, PageUtil.i18n("${att_statistical_initShiftdata}")+"<br/>");
			
			//获取pin对应班次map
			Map<String, Integer[]> attShiftMap = initAttShiftMap(calendar, startDate, endDate, searchDays);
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
				// Adjust, class and original-record data are only used by initAttSchMap, so they
				// are dropped at once. Overtime, leave, trip and out data stay until the per-day
				// loop has read them.
				attClassMap.clear();
				attOriginalRecordMap.clear();
				
				//写入数据库前先批量删除该批人员的记录
				deleteBatch(startDate, endDate, subPinList);
				
				// The sublist is a copy made by Lists.newArrayList, so clearing it leaves pinList
				// intact. It must stay after initAttSchMap and deleteBatch, which both read it.
				subPinList.clear();
				
				// Each batch adds its share of the remaining 90% in three equal steps: here, after
				// the per-day records (366), and after the write (374). Starting from 10, the
				// steps sum to 100 once every batch is done. For example, with personShare 4 each
				// batch adds 22.5, so 7.5 per step.
				currentProgressDouble += personShareFloat/3;
				currentProgress = roundCurrentProgress(currentProgressDouble);
				setCurrentProgress(processUtil, currentProgress,"");
				
				//开始单个计算
				for(Map.Entry<String, List<Object[]>> entry : resultMap.entrySet()){
					
					//遍历后存入的班次信息
					attRecord = new AttRecord();
					
					//获取当前pin和考勤日期
					pin = entry.getKey().split("=")[0];
					// Keys of resultMap are pin + "=" + yyyy-MM-dd. A pin containing "=" would
					// split into the wrong pin and date parts.
					attDateStr = entry.getKey().split("=")[1];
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
							// The mode comes from index 3 of the shift array. Each mode pairs its
							// card function with its own exception handler, which reads the map
							// that function returned. A shift id missing from attShiftDataMap
							// fails here and ends the whole run in the catch.
							case 0://指定时间班次(含刷卡区间)
								//先计算考勤原始时间和考勤类型
								attCalculationRecordMap = toShiftCard(attDateStr, factTimeList, attTimeSlotDataMap, 
										attShiftDataArray, attOvertimeDataArray);
								//处理异常
								handleShiftException(attDateStr, attLeaveDataList, attTripDataList, attOutDataList, attCalculationRecordMap);
								break;
							case 1://指定时间班次(不含刷卡区间)
								//先计算考勤原始时间和考勤类型
								attCalculationRecordMap = onceValidCard(factTimeList, attTimeSlotDataMap);
								//处理异常
								handleOnceException(attDateStr, attLeaveDataList, attTripDataList, attOutDataList, attCalculationRecordMap);
								break;
							case 2://指定时间班次(不含刷卡区间，只计算有效刷卡)
								//先计算考勤原始时间和考勤类型
								attCalculationRecordMap = onlyCalculateCard(factTimeList, attTimeSlotDataMap);
								//处理异常
								handleOnlyException(attDateStr, attLeaveDataList, attTripDataList, attOutDataList, attCalculationRecordMap);
								break;
							case 3://自由班次
								attCalculationRecordMap = freeCard(factTimeList, attTimeSlotDataMap);
								//处理自由班次异常
								handleFreeException(attDateStr, attLeaveDataList, attTripDataList, attOutDataList, attCalculationRecordMap);
								break;
							// An unknown mode leaves attCalculationRecordMap as cleared by the
							// previous day, or as the initial empty map. The record is then set
							// from an empty map.
							default:
								break;
							}
						}else{//isAttendance==false
							// People whose isAttendance is not "true" are always computed as a
							// free shift, whatever mode their shift has.
							attCalculationRecordMap = freeCard(factTimeList, attTimeSlotDataMap);
							//按自由班次处理异常
							handleFreeException(attDateStr, attLeaveDataList, attTripDataList, attOutDataList, attCalculationRecordMap);
						}
						
						/**
						 * 清空计算过的变量
						 */
						if(null!=factTimeList)
							factTimeList.clear();
						// These lists are the same objects held in the leave, trip and out maps,
						// and factTimeList is the value held in resultMap. Clearing them empties
						// those entries too, and the whole maps are cleared after the loop anyway.
						// get() returns null for a day with no data, hence the checks.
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
				attLeaveMap.clear();
				attTripMap.clear();
				attOutMap.clear();
				// Without this, the next batch would recompute and re-insert this batch's pin-date
				// entries.
				resultMap.clear();
				
				currentProgressDouble += personShareFloat/3;
				currentProgress = roundCurrentProgress(currentProgressDouble);
				setCurrentProgress(processUtil, currentProgress, PageUtil.i18n("${att_statistical_seconDanalysis}")+currentProgress+"%<br/>");
				
				//写入中间表
				dao.addBatchTransaction(attCalculationRecordList);
				// Records are written per batch, after that batch's old records were deleted. The
				// list holds only the current batch.
				attCalculationRecordList.clear();
				
				currentProgressDouble += personShareFloat/3;
				currentProgress = roundCurrentProgress(currentProgressDouble);
				//最后一次修改进度值为100%
				if(personShare == fromIndex){
					if(currentProgress != 100){
						currentProgress = 100;
					}
				}
				setCurrentProgress(processUtil, currentProgress, PageUtil.i18n("${att_statistical_seconDanalysis}")+currentProgress+"%<br/>");
				
				// The batch size of 50 must match the initial toIndex and the step below. For
				// example, 120 people give the ranges [0,50), [50,100) and [100,120).
				fromIndex +=50 ;
				//toIndex的赋值同样按照每批50个数量的标准
				toIndex = toIndex + 50<personTotal ? toIndex + 50 : personTotal; 
				
			}//分批循环
			// This forces 100% even when rounding stopped short, or when personTotal is 0 and the
			// loop never runs.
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
			// Any failure reports 100% with a failure message, removes the shared "process" key
			// and rethrows as ZKBusinessException. Batches written before the failure have already
			// gone through deleteBatch and addBatchTransaction.
			setCurrentProgress(processUtil, 100, PageUtil.i18n("<span style='color:red;'>${common_op_failed}</span>")+"<br/>");
			redisTemplate.delete("process");
			e.printStackTrace();
			throw new ZKBusinessException("400",PageUtil.i18n("${common_op_failed}"));
		}
		
	}
	
	//未指定人员时按部门统计人数，否则按指定人员统计
	private int countPersonNumber(String personIds, String deptIds){
		// A blank personIds selects by department, and deptIds must then be non-null for split.
		// getAttPersonList must choose the same branch so the count and the list agree.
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
		processUtil.setProcess(processUtil.new ProcessBean(0, currentProgress, progressContent));
		// Every run writes to the same Redis key "process" as a string like "45%", so concurrent
		// runs overwrite each other's progress.
		redisTemplate.opsForValue().set("process", currentProgress+"%");
	}
	
	private int roundCurrentProgress(double currentProgressDouble){
		// Rounds to the nearest whole percent, e.g. 32.5 becomes 33. It is capped at 100 because
		// the accumulated float steps can overshoot.
		int currentProgress = (int) Math.round(currentProgressDouble);
		if( currentProgress > 100)
			currentProgress = 100;
		
		return currentProgress;
	}
	//填写人员信息，该方法为人员指定考勤权限，不需要考勤则按自由考勤处理
	private Map<String, String[]> fillAttPersonDataMap(int personTotal, String personIds,String deptIds,List<String> pinList){
		List<AttPerson> attPersonList = new ArrayList<AttPerson>(personTotal);;
		// Capacity n*4/3 keeps n entries under HashMap's default 0.75 load factor, so no rehash
		// occurs.
		Map<String, String[]> attPersonDataMap = new HashMap<String, String[]>(personTotal*4/3);
		
		//获取所有的人员信息
		attPersonList = getAttPersonList(personIds, deptIds);
			
		// pinList must end up with at least personTotal entries. The batch loop slices it with
		// subList up to personTotal, so listing fewer people than countPersonNumber counted throws
		// IndexOutOfBoundsException.
		for(AttPerson attPerson : attPersonList){
			pinList.add(attPerson.getPerson().getPin());
			// The array layout is positional: 0 dept id, 1 dept code, 2 dept name, 3 name, 4 last
			// name, 5 isAttendance as a string. calculate reads index 5 and compares it with
			// "true".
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
		List<AttHoliday> attHolidayList = new ArrayList<AttHoliday>(attHolidayBiz.
				countAttHoliday(startDatetime,endDatetime));
		attHolidayList = attHolidayBiz.listAttHoliday(startDatetime, endDatetime);
			
		//以日期做key存储节假日的每一天，循环中按天查询即可
		Map<String, Integer> attHolidayMap = new HashMap<String, Integer>(countAttHolidayMap(attHolidayList));
		
		//遍历节假日，填充attHolidayMap
		fillAttHolidayMap(calendar, attHolidayList, attHolidayMap);
			
		return attHolidayMap;
	}
	private int countAttHolidayMap(List<AttHoliday> attHolidayList){
		int attHolidayMapNumber = 0;
		for(AttHoliday attHoliday : attHolidayList){
			// This is used only to size the map. Overlapping holidays count their shared days
			// twice. For example, 00:00 on day one to 23:59 on day three gives 2 whole days plus
			// 1, which is 3.
			attHolidayMapNumber += ((int)((attHoliday.getEndDatetime().getTime()-attHoliday.getStartDatetime().getTime())/(24*60*60*1000))+1);
		}
		return attHolidayMapNumber;
	}
	private void fillAttHolidayMap(Calendar calendar, List<AttHoliday> attHolidayList, Map<String, Integer> attHolidayMap) throws ParseException{
		for(AttHoliday attHoliday : attHolidayList){
			long startTime = attHoliday.getStartDatetime().getTime();
			long endTime = attHoliday.getEndDatetime().getTime();
			// The format and parse step drops the time of day, so the calendar steps from midnight
			// of the first holiday day.
			Date holidayDate = AttDateUtils.sdfDateyMd.parse(AttDateUtils.sdfDateyMd.format(attHoliday.getStartDatetime()));
			String holidayDateStr = AttDateUtils.sdfDateyMd.format(holidayDate);
			//计算节假日时间段之间共有几天
			int holidayDays = (int)((endTime-startTime)/(24*60*60*1000))+1;
			int i = 0;
			// The do-while always stores at least the first day, even if holidayDays works out to
			// 0 or less.
			do{
				calendar.setTime(holidayDate);
				// When holidays overlap, the holiday later in the list wins the shared day.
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
			// The layout is positional: 0 id, 1 periodType, 2-4 sign-in start, to-work and sign-in
			// end, 5-7 sign-off start, off-work and sign-off end, 8 workingHours, 9
			// interSegmentDeduction, 10-11 must sign in and off, 12-13 overtime flags, 14-15
			// allowed late and early minutes, 16 startOvertime. Null flags become "".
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
}
