package com.zk.att.biz.impl;
import com.zk.att.biz.IAttRecordBiz;
import com.zk.att.dao.IAttRecordDao;
import com.zk.att.entity.AttRecord;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.PropertiesUtil;

import java.text.ParseException;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import org.springframework.stereotype.Service;

/**
 * Business logic for attendance records. The private handlers below read and rewrite minute totals
 * held in a per-day map under keys such as shouldMinuteTotal, actualMinuteTotal, validMinuteTotal
 * and absentMinuteTotal.
 */
@Service
public class AttRecordBiz extends BaseBiz<AttRecord, IAttRecordDao> implements IAttRecordBiz {

	/**
	 * Loaded when the instance is created. The att.* keys read below (noSignIn, noSignOff,
	 * exceptionHandlingThree, Leave, travel, out) must be present there.
	 */
	Properties appConfig = PropertiesUtil.getProperties();

	/**
	 * 计算排班异常明细
	 */
	private void handleTripShiftException(String attDateStr, List<Object[]> attTripDataList, Map<String, Object> acrMap) throws ParseException{
		//计算排班异常明细
		String shiftTimeDatas = acrMap.get("shiftTimeDatas").toString();
		// shiftTimeDatas holds ";"-separated segments, each "start-end". For "A-B;C-D", firstTime
		// is A and lastTime is D. Any segment read here without a "-" throws
		// ArrayIndexOutOfBoundsException.
		String[] shiftTimeDataArray = shiftTimeDatas.split(";");
		String firstTime = shiftTimeDataArray[0].split("-")[0];
		String lastTime = shiftTimeDataArray[shiftTimeDataArray.length -1].split("-")[1];
		
		// cardValidDatas has the same "start-end;..." layout. Its first start or last end may
		// equal the configured no-sign-in or no-sign-off marker.
		String cardValidDatas = acrMap.get("cardValidDatas").toString();
		String[] cardValidDataArray = cardValidDatas.split(";");
		String firstValidTime = cardValidDataArray[0].split("-")[0];
		String lastValidTime = cardValidDataArray[cardValidDataArray.length -1].split("-")[1];
		
		// If att.noSignIn or att.noSignOff is missing, the equals calls in cases 1 to 3 throw a
		// NullPointerException.
		String noSignIn = appConfig.getProperty("att.noSignIn");
		String noSignOff = appConfig.getProperty("att.noSignOff");
		
		Integer travelMinuteTotal  = 0; // 出差异常分钟数
		//开始遍历计算
		if(null != attTripDataList) {
			for(Object[] attTripDataArray : attTripDataList){
				// Element 0 is the span type: 0 full day, 1 middle, 2 front, 3 back. Other codes
				// are ignored. Element 1 is the span start and element 2 the span end.
				Integer timeLong = Integer.valueOf(attTripDataArray[0].toString());
				
				switch (timeLong) {
				case 0: //全天，需要将出差时长统计到出差异常分钟数里面即可
					// A full-day record counts the whole shouldMinuteTotal once per record and
					// clears the absent total.
					travelMinuteTotal = travelMinuteTotal + Integer.valueOf(acrMap.get("shouldMinuteTotal").toString());
					acrMap.put("absentMinuteTotal", 0);  //修改缺勤分钟数为0
					break;
				case 1: //中间段
					Integer actualMinuteTotal = 0;
					Integer validMinuteTotal = 0;
					
					// The stretch from the first punch to the span start is counted only when a
					// real sign-in punch exists.
					if(!noSignIn.equals(firstValidTime)){ //没有忘打上班卡记录
						actualMinuteTotal += getDiffTime(attDateStr + " " + firstValidTime, attDateStr + " " + attTripDataArray[1].toString());
						validMinuteTotal += getDiffTime(attDateStr + " " + firstTime, attDateStr + " " + attTripDataArray[1].toString());
					}
					
					if(!noSignOff.equals(lastValidTime)){ //没有忘打下班卡记录
						actualMinuteTotal += getDiffTime(attDateStr + " " + attTripDataArray[2].toString(), attDateStr + " " + lastValidTime);
						validMinuteTotal += getDiffTime(attDateStr + " " + attTripDataArray[2].toString(), attDateStr + " " + lastTime);	
					}	
					
					// These puts replace the map values instead of adding to them. With several
					// records, the last middle, front or back record decides actual and valid.
					acrMap.put("actualMinuteTotal", actualMinuteTotal);
					acrMap.put("validMinuteTotal", validMinuteTotal);
					
					travelMinuteTotal = travelMinuteTotal + getDiffTime(attDateStr + " " + attTripDataArray[1].toString(), attDateStr + " " + attTripDataArray[2].toString());
					
					break;
				case 2: //前段
					if(!noSignIn.equals(firstValidTime)){ //没有忘打上班卡记录
						acrMap.put("actualMinuteTotal", getDiffTime(attDateStr + " " + firstValidTime, attDateStr + " " + attTripDataArray[1].toString()));
						acrMap.put("validMinuteTotal", getDiffTime(attDateStr + " " + firstTime, attDateStr + " " + attTripDataArray[1].toString()));
					}
					// A front span is counted from the span start up to the end of the last shift
					// segment.
					travelMinuteTotal = travelMinuteTotal + getDiffTime(attDateStr + " " + attTripDataArray[1].toString(), attDateStr + " " + lastTime);
					break;
				case 3: //后段
					if(!noSignOff.equals(lastValidTime)){ //没有忘打下班卡记录
						acrMap.put("actualMinuteTotal", getDiffTime(attDateStr + " " + attTripDataArray[2].toString(), attDateStr + " " + lastValidTime));
						acrMap.put("validMinuteTotal", getDiffTime(attDateStr + " " + attTripDataArray[2].toString(), attDateStr + " " + lastTime));
					}
					// A back span is counted from the start of the first shift segment up to the
					// span end.
					travelMinuteTotal = travelMinuteTotal + getDiffTime(attDateStr + " " + firstTime, attDateStr + " " + attTripDataArray[2].toString());
					break;
				default:
					break;
				}
			}
		}
		
		// Always written. It is 0 when the list is null or empty.
		acrMap.put("travelMinuteTotal", travelMinuteTotal);
	}
	
	/**
	 * 计算排班异常明细
	 */
	private void handleOutShiftException(String attDateStr, List<Object[]> attOutDataList, Map<String, Object> acrMap) throws ParseException{
		//计算排班异常明细
		String shiftTimeDatas = acrMap.get("shiftTimeDatas").toString();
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
				// Same span codes and element layout as the trip records above.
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
		
		// Always written. It is 0 when the list is null or empty.
		acrMap.put("outMinuteTotal", outMinuteTotal);
	}	
	
	
	/**
	 * 处理单一排班异常
	 */
	private void handleOnceException(String attDateStr, List<Object[]> attLeaveDataList, List<Object[]> attTripDataList, List<Object[]> attOutDataList, Map<String, Object> acrMap) throws ParseException{
		// Order matters. Each step reads actual, valid and absent as left by the previous step and
		// subtracts its own total from them.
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
		String[] shiftTimeDataArray = shiftTimeDatas.split(";");
		String firstTime = shiftTimeDataArray[0].split("-")[0];
		String lastTime = shiftTimeDataArray[shiftTimeDataArray.length -1].split("-")[1];
		
		// These keys must be present and hold integer text. Otherwise toString throws a
		// NullPointerException or Integer.valueOf throws a NumberFormatException.
		Integer shouldMinuteTotal = Integer.valueOf(acrMap.get("shouldMinuteTotal").toString());
		Integer actualMinuteTotal = Integer.valueOf(acrMap.get("actualMinuteTotal").toString());
		Integer validMinuteTotal = Integer.valueOf(acrMap.get("validMinuteTotal").toString());
		Integer absentMinuteTotal = Integer.valueOf(acrMap.get("absentMinuteTotal").toString());
		
		// Rule 0 sums the leave records. Any other value derives leave as should minus valid.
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
				
				
				// Nothing was attended, so leave is taken out of absence. Otherwise it is taken
				// out of actual and valid time. No floor at zero is applied here.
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
		
		// Stored in every path. It is 0 for rule 0 when the list is null.
		acrMap.put("leaveMinuteTotal", leaveMinuteTotal);
	}
	
	
	/**
	 * 处理单一出差异常
	 */
	private void handleTripOnceException(String attDateStr, List<Object[]> attTripDataList, Map<String, Object> acrMap) throws ParseException{
		//计算排班异常明细
		String shiftTimeDatas = acrMap.get("shiftTimeDatas").toString();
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
		// Stored even when the list is null, so the remark checks in the caller always find the
		// key.
		acrMap.put("travelMinuteTotal", travelMinuteTotal);
	}
	
	
	/**
	 * 处理单一外出异常
	 */
	private void handleOutOnceException(String attDateStr, List<Object[]> attOutDataList, Map<String, Object> acrMap) throws ParseException{
		//计算排班异常明细
		String shiftTimeDatas = acrMap.get("shiftTimeDatas").toString();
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
				// Reads absent, actual and valid after the leave and trip steps have adjusted
				// them.
				acrMap.put("absentMinuteTotal", absentMinuteTotal - outMinuteTotal);
			}else{ //当缺勤分钟数不等于等于应出勤分钟数时，应将实到分钟数和有效打分钟数减掉外出分钟数
				acrMap.put("actualMinuteTotal", actualMinuteTotal - outMinuteTotal);
				acrMap.put("validMinuteTotal", validMinuteTotal - outMinuteTotal);
			}
		}
		
		acrMap.put("outMinuteTotal", outMinuteTotal);
	}
	
	/**
	 * Same order and remark precedence as handleOnceException.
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
	 * Computes leaveMinuteTotal like handleLeaveOnceException, but never alters absent, actual or
	 * valid totals.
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
	
}
