package com.zk.att.biz.impl;

import com.zk.att.biz.IAttRecordBiz;
import com.zk.att.dao.IAttRecordDao;
import com.zk.att.entity.AttRecord;
import com.zk.att.util.AttDateUtils;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.PropertiesUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import org.springframework.stereotype.Service;

@Service
public class AttRecordBiz extends BaseBiz<AttRecord, IAttRecordDao> implements IAttRecordBiz {
	
	Properties appConfig = PropertiesUtil.getProperties();
	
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
	 * Collects punches for a slot whose windows cross midnight and that belongs to the search day.
	 * It takes punches from the search day at or after the sign-in start, then punches from the
	 * next day at or before the sign-off end.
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
		
		// The first element is the slot id, so the punch count is size minus one.
		int factTimeNum = factTimeListTemp.size() - 1;
		if(factTimeNum > 0) {
			// An odd count means the last punch has no partner, so a no-sign-off placeholder is
			// added. For example, the id plus 3 punches becomes 5 elements.
			if(factTimeNum % 2 != 0) {
				factTimeListTemp.add(noSignOff);
			}
			
			factTimeList.add(factTimeListTemp.toArray(new Object[factTimeListTemp.size()]));
		}else {
			factTimeListTemp.add(noSignIn);
			factTimeListTemp.add(noSignOff);
			// The list holds exactly three elements here: id, noSignIn and noSignOff.
			factTimeList.add(factTimeListTemp.toArray(new Object[3]));
		}
	}
	
	/**
	 * This is the same as the next-day variant, but the slot belongs to the previous day. Punches
	 * from the previous day are taken from the sign-in start, and punches from the search day up
	 * to the sign-off end.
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
	 * When the day has no punch list, the slot still gets an entry with both placeholders.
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
				
				// A sign-off window that ends earlier on the clock than the off-duty time, for
				// example 00:30 against 23:30, ends on the next day.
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
				if("0".equals(otherTwo)) {
					String searchNextDateStr = getNextDay(searchDate);
					
					startInTime = searchDateStr + " " + startInTime;
					
					// In this case the sign-in window closes after midnight only if its end time
					// wraps below the on-duty time.
					if(endInTime.compareTo(toTime) >= 0) {
						endInTime = searchDateStr + " " + endInTime;
					}else {
						endInTime = searchNextDateStr + " " + endInTime;
					}
					
					toTime = searchDateStr + " " + toTime;
					
					// A sign-off window that opens at or before the off-duty time is on the same
					// day as the off-duty time, which is after midnight.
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
						attTimeTempList.addAll(attTimeBeforeDayList);
					}
					
				}
			}
			
			// Every slot yields exactly three values: id, sign-in and sign-off. The placeholders
			// stand in for anything that was not found.
			if(attTimeTempList.isEmpty()) {
				factTimeTempList.add(noSignIn);
				factTimeTempList.add(noSignOff);
			}else {
				for(String str:attTimeTempList) {
					int sresultIn = str.compareTo(startInTime);
					int eresultIn = str.compareTo(endInTime);
					// Both bounds are inclusive. One punch can fall into both windows when they
					// overlap.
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
					toTimeTemp = getToWorkTime(baseRuleOne, toTime, aorInList);
				}
				
				factTimeTempList.add(toTimeTemp);
				
				//下班：排除上班时间重复的刷卡记录
				if(!aorOffList.isEmpty()) {
					// This keeps a single swipe from counting as both sign-in and sign-off. Only
					// the first equal entry is removed.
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
	 * Rule "0" takes the first punch in the window. Any other rule takes the latest punch at or
	 * before the on-duty time, or the first punch if every punch is late. This indexing assumes
	 * the list is in ascending order.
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
				// For example, with on-duty at 09:00 and punches at 08:50, 08:55 and 09:10,
				// overCount is 2 and 08:55 is chosen.
				toTimeTemp = aorInList.get(overCount - 1);
			}else {
				toTimeTemp = aorInList.get(0);
			}
		}
		
		return toTimeTemp;
	}
	
	/**
	 * Rule "0" takes the last punch. Any other rule takes the first punch at or after the off-duty
	 * time, or the last punch if every punch is early.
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
				// For example, with off-duty at 18:00 and punches at 17:50, 18:05 and 18:30,
				// overCount is 1 and 18:05 is chosen.
				offTimeTemp = aorOffList.get(overCount);
			}
		}
		
		return offTimeTemp;
	}
	
	/**
	 * Picks the candidate shift with the most worked time. The first entry of each list is
	 * skipped. Only slots with both a real sign-in and a real sign-off count toward the total.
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
						// If parsing fails, that slot adds nothing to the total.
						e.printStackTrace();
					}
				}
				
				index+=1;
			}
			
			timeTotalList.add(timeTotal);
			// Shifts with equal totals share a key, so the one iterated last wins the tie.
			timeTotalMap.put(timeTotal, keyt);
		}
		
		if(!timeTotalList.isEmpty()) {
			//升序
			Collections.sort(timeTotalList);
			// When there are no candidates, the list passed in is returned unchanged.
			factTimeList = attShiftMapTemp.get(timeTotalMap.get(timeTotalList.get(timeTotalList.size() - 1)));
		}
		
		return factTimeList;
	}
	
	/**
	 * Picks the candidate shift with the fewest exceptions. Each slot can add one exception for a
	 * missing or late sign-in and one for a missing or early sign-off.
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
			// Tied counts overwrite each other here, just as the totals do in longestTime.
			exceptionTotalMap.put(exceptionTotal, keyt);
		}
		
		if(!exceptionTotalList.isEmpty()) {
			//升序
			Collections.sort(exceptionTotalList);
			factTimeList = attShiftMapTemp.get(exceptionTotalMap.get(exceptionTotalList.get(0)));
		}
		
		return factTimeList;
	}
	
	private void deleteBatch(Date startDate, Date endDate, List<String> subPinList) {
		String[] paramNames = {"subPins", "startDate", "endDate"};
		Object[] values = {subPinList, startDate, endDate};
		
		// Both date bounds are inclusive.
		excuteHqlByNamedParams("delete AttRecord where pin in :subPins and attDate >= :startDate and attDate <= :endDate", paramNames, values);
	}
}
