/*
 * Runs as a Quartz job that looks up the export settings whose jobName equals the firing job's
 * name. It writes either raw attendance records or a per-person, per-day punch summary to a
 * timestamped .txt file under att/attachments, then emails that file and stores a mail record.
 * execute drives the order: it builds the path, calls calcDateCreateFile to pick the date range
 * and write the file, then calls sendMail, which calls saveBaseMail. Every collaborator is pulled
 * from Spring through ApplicationContextUtil when the job instance is created. Mailing, logging
 * and deletion happen only if a file is found at the expected path.
 */
package com.zk.att.quartz;

import com.zk.att.bean.AttDayCardDetailReport;
import com.zk.att.biz.IAttAreaPersonBiz;
import com.zk.att.biz.IAttAutoExportBiz;
import com.zk.att.biz.IAttPersonBiz;
import com.zk.att.biz.IAttTransactionBiz;
import com.zk.att.biz.impl.AttAreaPersonBiz;
import com.zk.att.biz.impl.AttAutoExportBiz;
import com.zk.att.biz.impl.AttPersonBiz;
import com.zk.att.biz.impl.AttTransactionBiz;
import com.zk.att.entity.AttAutoExport;
import com.zk.att.entity.AttTransaction;
import com.zk.att.util.AttDateUtils;
import com.zk.att.util.AttTxtUtils;
import com.zk.base.biz.IBaseMailBiz;
import com.zk.base.biz.impl.BaseMailBiz;
import com.zk.base.email.MailSender;
import com.zk.base.email.MimeMailService;
import com.zk.base.entity.BaseMail;
import com.zk.common.util.ApplicationContextUtil;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import org.apache.commons.lang3.StringEscapeUtils;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

/*定时任务*/
public class AttQuartzJob implements Job {
	/*自动保存文件信息*/
	private IAttAutoExportBiz attAutoExportBiz = (IAttAutoExportBiz) ApplicationContextUtil.getBean(AttAutoExportBiz.class);
	/*考勤人员*/
	private IAttPersonBiz attPersonBiz = (IAttPersonBiz) ApplicationContextUtil.getBean(AttPersonBiz.class);
	/*考勤区域人员*/
	private IAttAreaPersonBiz attAreaPersonBiz = (IAttAreaPersonBiz) ApplicationContextUtil.getBean(AttAreaPersonBiz.class);
	/*考勤记录*/
	private IAttTransactionBiz attTransactionBiz = (IAttTransactionBiz) ApplicationContextUtil.getBean(AttTransactionBiz.class);
	/*发邮件工具*/
	private MimeMailService mimeMailService = (MimeMailService) ApplicationContextUtil.getBean(MimeMailService.class);
	/*获取配置文件中的发件人*/
	private MailSender mailSender = (MailSender) ApplicationContextUtil.getBean(MailSender.class);
	/*保存发送邮件内容*/
	private IBaseMailBiz baseMailBiz = (IBaseMailBiz) ApplicationContextUtil.getBean(BaseMailBiz.class);
	/* (non-Javadoc)
	 * @see org.quartz.Job#execute(org.quartz.JobExecutionContext)
	 */
	
	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		// 根据job名查到保存的文件名和格式
		AttAutoExport attAutoExport=(AttAutoExport) attAutoExportBiz.findUniqueBy("jobName", context.getJobDetail().getKey().getName());
		// The date and time patterns come from the export settings and are appended directly after
		// the base name with no separator. If no settings row matches the job name, attAutoExport
		// is null and this line throws.
		SimpleDateFormat sdfDate = new SimpleDateFormat(attAutoExport.getFileDateFormat());
		SimpleDateFormat sdfTime = new SimpleDateFormat(attAutoExport.getFileTimeFormat());
		// A single Date serves both the file name and the date range, so the two always agree.
		Date date = new Date();
		// 定义保存文件名
		String fileName = attAutoExport.getFileName() + sdfDate.format(date) + sdfTime.format(date) + ".txt";
		// 保存文件存放路径
		WebApplicationContext webApplicationContext = ContextLoader.getCurrentWebApplicationContext();
		// This needs Spring's ContextLoader to have a current web application context on the
		// thread running the job.
		ServletContext servletContext = webApplicationContext.getServletContext();
		// The folder is att/attachments under the web application's real root path.
		String filePath = servletContext.getRealPath("/") + File.separator + "att" + File.separator + "attachments" + File.separator;
		// 如果文件夹不存在则创建
		File file = new File(filePath);
		// A path that does not exist is never a directory, so this branch runs whenever the folder
		// is absent; mkdirs also creates any missing parent folders.
		if (!file.exists() && !file.isDirectory()) {
			System.out.println("目录不存在，创建目录");
			file.mkdirs();
		}
		// 包含文件存放路径和文件名
		String fileAllPath = filePath + fileName;
		
		String reportType = attAutoExport.getReportType();
		String fileType = attAutoExport.getFileType();
		
		// 计算日期和创建数据文件
		String timeSendFrequency = attAutoExport.getTimeSendFrequency();
		// unescapeJava turns stored escape sequences such as \t or \n into real characters, so the
		// stored format can hold tabs and line breaks.
		String dataFormat = org.apache.commons.lang3.StringEscapeUtils.unescapeJava(attAutoExport.getFileContentFormat());// 解析格式
		// calcDateCreateFile treats "lastDayOfMonth" and "firstDayOfMonth" specially; any other
		// value takes its fallback branch.
		String timeSendInterval = attAutoExport.getTimeSendInterval();// 天上个月，月月初，月月末
		
		// sendMail later looks for the file at filePath + fileName, so the export must be written
		// under those same two values.
		calcDateCreateFile(date, fileName, filePath, reportType, fileType, timeSendFrequency, dataFormat, timeSendInterval);
		// 发送邮件
		sendMail(attAutoExport, fileName, fileAllPath);
	}
	
	// 计算日期和创建数据文件
	private void calcDateCreateFile(Date date, String fileName, String filePath, String reportType, String fileType, String timeSendFrequency, String dataFormat,
			String timeSendInterval) {
		// Both bounds stay null when the frequency is neither "0" nor "1", and the record queries
		// then receive null dates.
		Date startDate = null;
		Date endDate = null;
		if ("0".equals(timeSendFrequency)) {
			// 根据结束时间从原始表文件中获取一天数据创建创建数据文件
			startDate = AttDateUtils.getMinOfDay(date);
			// Frequency "0" covers today from its first moment up to the moment the job fired.
			endDate = date;
		} else if ("1".equals(timeSendFrequency)) {
			// 根据结束时间按月获取数据创建数据文件
			if ("lastDayOfMonth".equals(timeSendInterval)) {
				startDate = AttDateUtils.getMonthOfFirstDay(AttDateUtils.getMinOfDay(date));
				endDate = AttDateUtils.getMonthOfLastDay(AttDateUtils.getMaxOfDay(date));
			} else if ("firstDayOfMonth".equals(timeSendInterval)) {
				// 获取上月第一天，最后一天日期
				startDate = AttDateUtils.getLastMonthOfFirstDay(AttDateUtils.getMinOfDay(date));
				// Both month bounds are first taken from the start and end of today, then shifted
				// by the AttDateUtils month helpers.
				endDate = AttDateUtils.getLastMonthOfLastDay(AttDateUtils.getMaxOfDay(date));
			} else {
				// For any other interval the range starts at getLastMonthOfDay of today's start
				// and ends at the firing moment, so it rolls with each run.
				startDate = AttDateUtils.getLastMonthOfDay(AttDateUtils.getMinOfDay(date));
				endDate = date;
			}
		}

		// Output is written only for fileType "0" with reportType "0" or "1"; for any other
		// combination no file is written, so no mail is sent.
		if ("0".equals(fileType)) {// 数据txt文件类型
			if ("0".equals(reportType)) {
				createTransaction(fileName,filePath,dataFormat,startDate,endDate);
				
			} else if ("1".equals(reportType)) { // 每日详细报表
				createDayCardDetailReport(fileName,filePath,dataFormat,startDate,endDate);
			}
		}
	}

	/**
	 * 生成考勤记录文件
	 * 
	 * @param fileName
	 * @param filePath
	 * @param dataFormat
	 * @param startDate
	 * @param endDate
	 */
	private void createTransaction(String fileName,String filePath,String dataFormat,Date startDate,Date endDate) {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();// 保存考勤记录
		Integer attRcdCount =null;// 记录数
		Map<String, Object> dataMap = null;// 保存每个数据行
		// 查询数据库获取数据
		attRcdCount=attTransactionBiz.countAttTransaction(startDate, endDate);
		List<AttTransaction> attTransactionList=new ArrayList<AttTransaction>(attRcdCount);
		attTransactionList=attTransactionBiz.listAttTransaction(startDate, endDate);
		// The filter map is always passed to the exporter empty.
		Map<String, Object> filterData = new HashMap<String, Object>(); // 过滤条件
		for(AttTransaction attTransaction :attTransactionList){
			dataMap = new HashMap<String, Object>();// 保存每行的数据
			// The row keys are the JavaBean property names of AttTransaction, and each value is
			// taken from that property's getter.
			dataMap=transBean2Map(attTransaction);
			data.add(dataMap);
		}
		
		 // 传递数据创建文件	
		try {
			if (!data.isEmpty()) {
				AttTxtUtils.exportTxtFile(data, dataFormat, filePath, fileName, filterData);
			}
		} catch (Exception e) {
			// Export failures are only printed; execute still goes on to sendMail, which skips
			// mailing if no file exists.
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 生成每日详细报表
	 * 
	 * @param fileName
	 * @param filePath
	 * @param dataFormat
	 * @param startDate
	 * @param endDate
	 */
	private void createDayCardDetailReport(String fileName,String filePath,String dataFormat,Date startDate,Date endDate) {
		List<Map<String, Object>> data =new ArrayList<Map<String, Object>>();// 保存考勤记录
		Integer attRcdCount =null;// 记录数
		Map<String, Object> dataMap = null;// 保存每个数据行
		Map<String, Object> filterData = new HashMap<String, Object>(); // 过滤条件
		String personPin = null;
		String personName = null;
		String attDate = null;
		AttDayCardDetailReport attDayCardDetailReport = null;
		// 查询数据库获取数据
		attRcdCount=attTransactionBiz.countAttTransaction(startDate, endDate);
		List<Object[]> attTransactionList = new ArrayList<Object[]>(attRcdCount);
		// Rows are positional: 0 pin, 1 date, 2 punch count, 3 earliest, 4 latest, 5 dept number,
		// 6 dept name, 7 name, 8 last name. Slots 0–4 are read with toString and must be non-null;
		// slots 5–8 may be null and become "".
		attTransactionList=attTransactionBiz.listAttTransaction(null, null, startDate, endDate, null, null);
		// Punch times come from a separate query and are joined to these rows by a pin + name +
		// date key.
		Map<String,String> cardTimeMap =getCardTimeMap(startDate,endDate);
		
		for (Object[] objectArray:attTransactionList){
			attDayCardDetailReport = new AttDayCardDetailReport();
			personPin = objectArray[0].toString();
			attDayCardDetailReport.setPersonPin(personPin);
			attDate = objectArray[1].toString();
			attDayCardDetailReport.setCardDate(attDate);
			attDayCardDetailReport.setCardNumber(Integer.valueOf(objectArray[2].toString()));
			attDayCardDetailReport.setEarliestTime(objectArray[3].toString());
			attDayCardDetailReport.setLatestTime(objectArray[4].toString());
			personName = (objectArray[7] == null) ? "" : objectArray[7].toString();
			// The key is built exactly as in getCardTimeMap. For example, pin "7", name "Li" and
			// date D give "7Li"+D. A row with no matching key gets a null card time.
			attDayCardDetailReport.setCardTime(cardTimeMap.get(personPin + personName + attDate));
			attDayCardDetailReport.setDeptNo((objectArray[5] == null) ? "" : objectArray[5].toString());
			attDayCardDetailReport.setDeptName((objectArray[6] == null) ? "" : objectArray[6].toString());
			attDayCardDetailReport.setPersonName(personName);
			attDayCardDetailReport.setPersonLastName((objectArray[8] == null) ? "" : objectArray[8].toString());
			dataMap = new HashMap<String, Object>();// 保存每行的数据
			dataMap = transBean2Map(attDayCardDetailReport);
			data.add(dataMap);
		}
		try {
			// 传递数据创建文写文件
			if (!data.isEmpty()) {
				AttTxtUtils.exportTxtFile(data, dataFormat, filePath, fileName, filterData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 按人员和日期汇总打卡时间，以分号分隔
	private Map<String,String> getCardTimeMap(Date startDate,Date endDate){
		String personPin = null;
		String personName = null;
		String attDate = null;
		String attTime = null;
		String separator=";";
		String mapKey = null;
		String mapValue = null;
		String pin=null;
		// This count is used only to size the map and list below.
		int aorNumber = attTransactionBiz.countAttTransaction(startDate, endDate);
		//防治产生hashMap扩容，获取hashMap的初始容量
		Map<String,String> cardTimeMap =new HashMap<>(aorNumber*4/3);
		List<Object[]> aorList =new ArrayList<>(aorNumber);
		// The pin argument is null here. Columns read below: 0 pin, 1 name (may be null), 2 date,
		// 3 time.
		aorList = attTransactionBiz.listAttTransaction(pin, startDate, endDate);
		for(Object[] objectArray:aorList) {
			personPin = objectArray[0].toString();
			personName = (objectArray[1] == null) ? "" : objectArray[1].toString();
			attDate = objectArray[2].toString();
			// Every time carries a trailing ";". Two punches at 08:00 and 17:00 become
			// "08:00;17:00;", in the order the query returns them.
			attTime = objectArray[3].toString() + separator;
			mapKey = personPin + personName + attDate;
			mapValue = cardTimeMap.get(mapKey);
			if (null == mapValue) {
				cardTimeMap.put(mapKey, attTime);
			} else {
				cardTimeMap.put(mapKey, mapValue + attTime);
			}
		}
		return cardTimeMap;
		}
	
	/**
	 * 发送邮件
	 * @param attAutoExport 
	 * @param fileName
	 * @param fileAllPath
	 */
	private void sendMail(AttAutoExport attAutoExport,String fileName,String fileAllPath) {
		String separator=";";
		String[] to = null;
		String emaiType=attAutoExport.getEmailType();
		// Type "0" holds a ";"-separated address list. Types "1" and "2" hold a numeric department
		// or area id, resolved to a ";"-joined address string and then split. A non-numeric id
		// throws NumberFormatException, and any other type leaves to null.
		if ("0".equals(emaiType)) {//指定收件人
			to = attAutoExport.getEmailRecipients().split(separator);
		} else if ("1".equals(emaiType)) {
			to = attPersonBiz.getEmailStringByDeptId(Integer.valueOf(attAutoExport.getEmailRecipients()),separator).split(separator);
		} else if ("2".equals(emaiType)) {
			to = attAreaPersonBiz.getEmailStringByAreaId(Integer.valueOf(attAutoExport.getEmailRecipients()),separator).split(separator);
		}
		Map<String, File> attachments = new HashMap<String, File>();
		File attachmentsFile=new File(fileAllPath);
		attachments.put(fileName, attachmentsFile);
		// Sending, recording and deleting the file happen only when the file is present, so an
		// empty export produces no mail and no record.
		if (attachmentsFile.exists()) {
			//调用发送邮件
			mimeMailService.sendTextHtmlMail(null,to,attAutoExport.getEmailContent(),attAutoExport.getEmailSubject(), attachments, null);
			// 保存发送邮件信息
			saveBaseMail(attAutoExport, fileName,emaiType);
			// 删除存储的文件
			attachmentsFile.delete();
		}		
	}
	
	// 保存发送邮件信息
	private void saveBaseMail(AttAutoExport attAutoExport,String fileName,String emaiType) {
		// 保存发送信息
		BaseMail baseMail = new BaseMail();
		// One timestamp is used for both the send time and the commit time.
		java.sql.Timestamp time = new java.sql.Timestamp(System.currentTimeMillis());
		baseMail.setSender(mailSender.getDefaultFromEmail());
		// The stored receiver is either the raw address list or the id with a prefix, for example
		// department 5 becomes "deptId5". Other types leave the receiver unset.
		if ("0".equals(emaiType)) {//指定收件人
			baseMail.setReceiver(attAutoExport.getEmailRecipients());
		} else if ("1".equals(emaiType)) {
			baseMail.setReceiver("deptId" + attAutoExport.getEmailRecipients());
		} else if ("2".equals(emaiType)) {
			baseMail.setReceiver("areaId" + attAutoExport.getEmailRecipients());
		}
		baseMail.setAttachments(fileName);
		baseMail.setSubject(attAutoExport.getEmailSubject());
		baseMail.setContent(attAutoExport.getEmailContent());
		baseMail.setSendTime(time);
		baseMail.setCommitTime(time);
		// Success is recorded whenever sendTextHtmlMail returns without throwing.
		baseMail.setRet((short)0);
		baseMail.setRetMessage("success");	
		
		baseMailBiz.save(baseMail);
	}
	
	/**
	 * Reads every bean property through its getter into a name-to-value map, skipping "class",
	 * which comes from Object.getClass. A null bean returns null. Any exception, including a
	 * property that has no getter, is printed and ends the loop, so the map returned holds only
	 * the entries read so far.
	 */
	private static Map<String, Object> transBean2Map(Object obj) {
		if(obj == null){
		return null;
		}        
		Map<String, Object> map = new HashMap<String, Object>();
		try {
		BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass());
		PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
		for (PropertyDescriptor property : propertyDescriptors) {
		String key = property.getName();                
		// 过滤class属性
		if (!key.equals("class")) {
		// 得到property对应的getter方法
		Method getter = property.getReadMethod();
		Object value = getter.invoke(obj);
		map.put(key, value);
		}
		}
		} catch (Exception e) {
		System.out.println("transBean2Map Error " + e);
		}
		return map;

}
}
