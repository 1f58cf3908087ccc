/*
 * Keeps attendance-side person data and pushes it to attendance devices. analyAndSaveUser takes
 * device uploads queued in Redis, splits each entry into lines, and sends USER, FP, FACE, USERPIC
 * and BIODATA records to parsers. Those parsers save PersPerson or PersBioTemplate rows and queue
 * DATA UPDATE commands on a shared five-thread pool: first for the caller's device list, and for
 * templates, photos and updated users, again for devices in the person's other areas. Device lists
 * are String[4] rows of serial number, data-down flag, face version and status; flag characters 0,
 * 1 and 2 gate fingerprint, face and photo pushes. setPerToZoneDev and setPerToDev push stored
 * data synchronously, the latter in batches of about 40 KB.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttAreaPersonBiz;
import com.zk.att.biz.IAttDeviceBiz;
import com.zk.att.biz.IAttPersonBiz;
import com.zk.att.dao.IAttPersonDao;
import com.zk.att.entity.AttAreaPerson;
import com.zk.att.entity.AttDevice;
import com.zk.att.entity.AttPerson;
import com.zk.att.util.AttCmdAssembleUtils;
import com.zk.att.util.AttCollectionUtils;
import com.zk.att.util.AttFileUtils;
import com.zk.att.util.AttReadFileUtils;
import com.zk.auth.util.AuthConstUtil;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.biz.IBaseAreaBiz;
import com.zk.base.entity.BaseArea;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.Redis;
import com.zk.common.util.Validator;
import com.zk.pers.biz.IPersBioTemplateBiz;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersBioTemplate;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.innerinvoke.PersPersonInnerInvokeAbstract;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttPersonBiz extends BaseBiz<AttPerson, IAttPersonDao>
		implements
			IAttPersonBiz {

	private Logger logger = Logger.getLogger(getClass());
	/**
	 * Static handle shared by every instance; in this class it is used only to remove processed
	 * entries from Redis lists.
	 */
	private static Redis redis = Redis.getInstance();

	@Autowired
	private IAttAreaPersonBiz attAreaPersonBiz;

	@Autowired
	private IPersPersonBiz persPersonBiz;

	@Autowired
	private IBaseAreaBiz baseAreaBiz;

	@Autowired
	private IAttDeviceBiz attDeviceBiz;

	@Autowired
	private IPersCardBiz persCardBiz;

	@Autowired
	private IPersDepartmentBiz persDepartmentBiz;

	@Autowired
	private IPersBioTemplateBiz persBioTemplateBiz;

	/**
	 * Receives the importPersonData operation after each uploaded user is saved.
	 */
	@Autowired
	private PersPersonInnerInvokeAbstract persPersonInnerInvoke;

	@Override
	public List<AttPerson> listPerson(String[] personIdArray) {
		// Ids arrive as strings and are converted to ints by AttCollectionUtils before the DAO
		// lookup.
		return dao.listPerson(AttCollectionUtils.strArrayToIntArray(personIdArray));
	}

	/**
	 * Creates one AttPerson per existing PersPerson, reusing the person's id, with device auth 0,
	 * attendance on and no group. Each one is also linked to the area whose code is "1".
	 */
	public void initAttPerson() {
		BaseArea attArea = baseAreaBiz.findUniqueBy("code", "1");
		List<PersPerson> personList = persPersonBiz.getAll();
		for (int i = 0; i < personList.size(); i++) {
			AttPerson attPerson = new AttPerson();
			attPerson.setPerDevAuth(Short.parseShort("0"));
			attPerson.setPerson(personList.get(i));
			attPerson.setIsAttendance(true);
			attPerson.setAttGroup(null);
			attPerson.setId(personList.get(i).getId());
			dao.save(attPerson);

			AttAreaPerson attAreaPerson = new AttAreaPerson();
			attAreaPerson.setAttArea(attArea);
			attAreaPerson.setAttPerson(attPerson);
			attAreaPersonBiz.save(attAreaPerson);
		}
		personList=null;
		attArea=null;
	}

	/**
	 * Returns an array holding at most one object, and an empty one when pin is blank or matches
	 * nobody. Only JSONException is caught, so the person must have a department or
	 * getDept().getName() throws out of the method.
	 */
	@Override
	public JSONArray getPersPersonByPin(String pin) {
		JSONArray jsonArray = new JSONArray();
		if (StringUtils.isNotBlank(pin)) {
			PersPerson persPerson = persPersonBiz.findUniqueBy("pin", pin);
			if (null != persPerson) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("personId", persPerson.getId());
					jsonObject.put("personPin", persPerson.getPin());
					jsonObject.put("personName", persPerson.getName());
					jsonObject.put("personLastName", persPerson.getLastName());
					jsonObject.put("deptName", persPerson.getDept().getName());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				jsonArray.put(jsonObject);
			}
		}
		return jsonArray;
	}

	@Override
	public int countAttPerson(String filter, Integer[] idArray) {
		return dao.countAttPerson(filter, idArray);
	}

	@Override
	public List<AttPerson> listAttPerson(String filter, Integer[] idArray) {
		return dao.listAttPerson(filter, idArray);
	}

	@Override
	public int countAttPersonByAttGroupId(Integer attGroupId) {
		return dao.countAttPersonByAttGroupId(attGroupId);
	}

	@Override
	public List<AttPerson> listAttPersonByAttGroupId(Integer attGroupId) {
		return dao.listAttPersonByAttGroupId(attGroupId);
	}

	public Boolean isAttGroupExistFkData(Integer[] idsArr) {
		return dao.isAttGroupExistFkData(idsArr);
	}

	public List<AttPerson> listQueryAttPersonByPersonId(List<Integer> attPersonIds) {
		return dao.queryAttPersonByPersonIdList(attPersonIds);
	}

	public int countPerpsonNumber() {
		return dao.countPerpsonNumber();
	}

	/**
	 * Joins the department's email values into one string with the given separator, using
	 * AttCollectionUtils.listToStr.
	 */
	public String getEmailStringByDeptId(Integer deptId, String separator) {
		List<Object> emailList = dao.getEmailStringByDeptId(deptId);
		String email = AttCollectionUtils.listToStr(emailList, separator);
		return email;
	}

	public int countEmailStringByDeptId(Integer deptId) {
		int emailCount = dao.countEmailStringByDeptId(deptId);
		return emailCount;
	}

	/**
	 * Each Redis entry holds CRLF-separated records. The entry is removed from the list under
	 * userInfoKey before it is parsed, so an entry whose processing fails is not left there for
	 * another pass. An exception escaping saveUser stops the loop, and later entries stay in
	 * Redis.
	 */
	public void analyAndSaveUser(String devSn, String userInfoKey, List<String> userInfoList, List<String[]> attDevInfoList,
			BaseArea attArea) throws Exception {
		for (String userInfo : userInfoList) {
			String[] recArr = userInfo.split("\r\n");
			redis.lrem(userInfoKey, 1L, userInfo);
			saveUser(devSn, userInfoKey, recArr, attDevInfoList, attArea);
		}
	}

	/**
	 * Each non-blank line is split at its first space into a header and a payload. The type is the
	 * second '#'-separated piece of the header when it has a '#', else the whole header. For
	 * example, "DATA#FP PIN=5\tFID=0" gives type FP and payload "PIN=5\tFID=0". Unknown types are
	 * ignored. A failure inside one record is written to the device's error file and the next line
	 * still runs. A non-blank line with no space makes dataType[1] throw outside the try blocks,
	 * which ends the whole call.
	 */
	private void saveUser(String devSn, String key, String[] recArr, List<String[]> attDevInfoList, BaseArea attArea)
			throws Exception {
		for (String data : recArr) {
			if (StringUtils.isNotBlank(data)) {
				String[] dataType = data.split(" ", 2);
				String userData = dataType[1];
				String[] dataType1 = new String[2];
				String type = "";
				if (dataType[0].contains("#")) {
					dataType1 = dataType[0].split("#");
					type = dataType1[1];
				} else {
					dataType1 = dataType[0].split(" ");
					type = dataType1[0];
				}

				if ("USER".equals(type)) {
					try {
						creatUserInfo(userData, devSn, attDevInfoList, attArea);
					} catch (Exception e) {
						AttFileUtils.error(devSn, "\r\n save error person：" + dataType[1]);
					}
				} else if ("FP".equals(type)) {
					try {
						createUserFP(userData, attDevInfoList, devSn, attArea);
					} catch (Exception e) {
						AttFileUtils.error(devSn, "\r\n save error fp：" + dataType[1]);
					}
				} else if ("FACE".equals(type)) {
					try {
						createUserFace(userData, attDevInfoList, devSn, attArea);
					} catch (Exception e) {
						AttFileUtils.error(devSn, "\r\n save error face：" + dataType[1]);
					}
				} else if ("USERPIC".equals(type)) {
					try {
						createUserPic(userData, attDevInfoList, attArea);
					} catch (Exception e) {
						AttFileUtils.error(devSn, "\r\n save error photo：" + dataType[1]);
					}
				} else if ("BIODATA".equals(type)) {
					try {
						createUserFaceByBIODATA(userData, attDevInfoList, devSn, attArea);
					} catch (Exception e) {
						AttFileUtils.error(devSn, "\r\n save error photo：" + dataType[1]);
					}
				}
			}
		}
		attDevInfoList=null;
	}


	/**
	 * Parses tab-separated Key=Value fields, splitting only at the first '=' so that template text
	 * containing '=' stays whole. The template is matched on person, face bio type, MajorVer and
	 * Index; a match is updated in place, otherwise a new one is created, and TemplateNo is fixed
	 * at 1. Index and Valid must be numeric, or Short.parseShort throws and saveUser logs the
	 * record.
	 */
	private void createUserFaceByBIODATA(String userData, List<String[]> attDevInfoList, String devSn, BaseArea attArea)
			throws Exception {
		String attField[] = userData.split("\t");
		String pin = "", fid = "", valid = "", tmp = "", majorVer = "";
		for (int j = 0; j < attField.length; j++) {
			String[] attValue = new String[2];
			String[] attValueTemp = attField[j].split("=", 2);
			attValue[0] = attValueTemp[0];
			if (attValueTemp.length > 1) {
				attValue[1] = attValueTemp[1];
			}
			switch (attValue[0]) {
				case "Pin" :
					pin = attValue[1];
					break;
				case "Index" :
					fid = attValue[1];
					break;
				case "Valid" :
					valid = attValue[1];
					break;
				case "Tmp" :
					tmp = attValue[1];
					break;
				case "MajorVer" :
					majorVer = attValue[1];
					break;
				default :
					break;
			}
		}
		// Only a person with status 0 is matched; with no match, nothing is saved or sent.
		PersPerson persPerson = persPersonBiz.findUniqueByProperties(new String[]{"pin", "status"},
				new Object[]{pin, Short.parseShort("0")});
		if (null != persPerson) {
			String[] propertyNames = {"person.id", "bioType", "version", "templateNoIndex"};
			Object[] values = {persPerson.getId(), AuthConstUtil.FACE_BIO_TYPE, majorVer, Short.parseShort(fid)};
			PersBioTemplate pbTemplate = persBioTemplateBiz.findUniqueByProperties(propertyNames, values);
			if (null == pbTemplate) {
				pbTemplate = new PersBioTemplate();
			}
			pbTemplate.setPerson(persPerson);
			pbTemplate.setCreateOperator(AuthPermUtil.getUsername());
			pbTemplate.setValidType(Short.parseShort(valid));
			pbTemplate.setVersion(majorVer);
			pbTemplate.setBioType(AuthConstUtil.FACE_BIO_TYPE);
			pbTemplate.setTemplateNoIndex(Short.parseShort(fid));
			pbTemplate.setCreateTime(new Timestamp(new Date().getTime()));
			pbTemplate.setTemplateNo((short) 1);
			pbTemplate.setTemplate(tmp);
			persBioTemplateBiz.save(pbTemplate);
			AttFileUtils.operation(devSn, "handleAndSaveFace：" + userData);
			// The first push goes to the caller's device list. areaDevice then returns devices in
			// the person's other areas for a second push. Each queued task keeps the list it was
			// given, so reassigning attDevInfoList does not change the first task.
			sendUserFace(attDevInfoList, persPerson, pbTemplate);
			attDevInfoList = areaDevice(attDevInfoList, attArea, persPerson);
			sendUserFace(attDevInfoList, persPerson, pbTemplate);
		}

	}


	/**
	 * Parses a USER record and saves the PersPerson found by pin, creating it if absent. It then
	 * updates the card, forwards the person to importPersonData and queues USERINFO commands.
	 * Fields are split at every '=', so a value keeps only the text before its next '='. Pri must
	 * be numeric when present.
	 */
	private void creatUserInfo(String userInfo, String devSn, List<String[]> attDevInfoList, BaseArea attArea)
			throws Exception {
		String pin = "", name = "", passwd = "", card = "";
		Short pri = (short) 0;
		String attField[] = userInfo.split("\t");
		for (String data : attField) {
			String[] attValue = new String[2];
			String[] attValueTemp = data.split("=");
			attValue[0] = attValueTemp[0];
			if (attValueTemp.length > 1) {
				attValue[1] = attValueTemp[1];
			}

			switch (attValue[0]) {
				case "PIN" :
					pin = attValue[1];
					break;
				case "Name" :
					name = attValue[1];
					break;
				case "Pri" :
					pri = Short.parseShort(attValue[1]);
					break;
				case "Passwd" :
					passwd = attValue[1];
					break;
				case "Card" :
					card = attValue[1];
					break;
				default :
					break;
			}
		}

		Boolean isUpdate = false;
		PersPerson persPerson = persPersonBiz.getPersonByPin(pin);
		// Persons created here always go to department id 1.
		PersDepartment dept = new PersDepartment(1);
		// exceptionFlag is 0 normally, 2 when the password is longer than six characters, and 3
		// when the pin has a special character. 3 wins because it is checked last: pin "7 8" with
		// password "1234567" gives 3.
		short exceptionFlag = 0;
		if (StringUtils.isNotEmpty(passwd) && passwd.length() > 6) {
			exceptionFlag = 2;
		}
		if (isSpecialChar(pin)) {
			exceptionFlag = 3;
		}

		// updatePins stays empty for a new person and holds the pin for an existing one; it is
		// passed on to importPersonData.
		Set<String> updatePins = new HashSet<>();

		String lastName = null;
		// A name such as "Ann&Lee" becomes name "Ann" and lastName "Lee", and "Ann&" gives
		// lastName "". Without '&', lastName stays null, and that null is also written onto an
		// existing person.
		if (StringUtils.isNotEmpty(name) && name.contains("&")) {
			String[] strArray = name.split("&", 2);
			if (strArray.length > 1) {
				name = strArray[0];
				lastName = strArray[1];
			} else {
				name = strArray[0];
			}
		}

		// New persons get status 0, type 0, creator "admin" and the current time. Existing persons
		// are set to status 0 and take the uploaded password, flag and last name.
		if (null == persPerson) {
			persPerson = new PersPerson();
			persPerson.setPin(pin);
			persPerson.setDept(dept);
			persPerson.setPersonPwd(passwd);
			persPerson.setCreateOperator("admin");
			persPerson.setStatus(Short.parseShort("0"));
			persPerson.setPersonType(Short.parseShort("0"));
			persPerson.setCreateTime(new Date());
			persPerson.setChangeTime(new Date());
			persPerson.setLastName(lastName);
			persPerson.setExceptionFlag(exceptionFlag);
		} else {
			persPerson.setPin(pin);
			persPerson.setStatus(Short.parseShort("0"));
			persPerson.setPersonPwd(passwd);
			persPerson.setExceptionFlag(exceptionFlag);
			persPerson.setLastName(lastName);
			updatePins.add(pin);
			isUpdate = true;
		}
		// A blank uploaded name leaves the stored name unchanged, or unset for a new person.
		if (StringUtils.isNoneBlank(name))
			persPerson.setName(name);

		persPersonBiz.save(persPerson);
		persCardBiz.updatePersonCardInfo(persPerson, card, null);

		Map<String, Object> params = new HashMap<>();
		List<PersPerson> persPersonList = new ArrayList<>(1);
		persPersonList.add(persPerson);
		params.put("persons", persPersonList);
		params.put("area", attArea);
		params.put("pri", pri);
		params.put("updatePins", updatePins);
		persPersonInnerInvoke.operaPersonInfo("importPersonData", params);
		AttFileUtils.operation(devSn, "handleAndSavePerson：" + userInfo);
		// card is null when the record had a "Card" field with no '=', so it is turned into ""
		// before the command is built.
		if (null == card) {
			card = "";
		}
		// Every upload goes back out to the caller's device list; only updates also reach devices
		// in the person's other areas.
		sendUserInfo(attDevInfoList, pri, persPerson, card);
		if (isUpdate) {
			attDevInfoList = areaDevice(attDevInfoList, attArea, persPerson);
			sendUserInfo(attDevInfoList, pri, persPerson, card);
		}
	}

	/**
	 * Ignores the incoming list and returns a new one with the devices of every area the person is
	 * linked to except attArea. For example, a person in areas 2 and 4 uploaded through area 2
	 * yields only area 4's devices. Rows are {devSn, dataDownFlag, faceVersion, status}. Flag and
	 * version go through String.valueOf, so a null becomes "null" and later fails the '1' and
	 * version checks instead of throwing. devSn and status must be non-null.
	 */
	private List<String[]> areaDevice(List<String[]> attDevInfoList, BaseArea attArea, PersPerson persPerson) {
		List<Object[]> attDviceList = attDeviceBiz.find(
				"select ad.devSn, ad.dataDownFlag, ad.faceVersion, ad.status from AttDevice ad where ad.attArea.id in"
						+ "(select aap.attArea.id from AttAreaPerson aap where aap.attPerson.id = ? and aap.attArea.id != ?)",
				new Object[]{persPerson.getId(), attArea.getId()});
		String[] attDevInfoString = null;
		attDevInfoList = new ArrayList<>();
		for (Object[] row : attDviceList) {
			attDevInfoString = new String[4];
			attDevInfoString[0] = row[0].toString();
			attDevInfoString[1] = String.valueOf(row[1]);
			attDevInfoString[2] = String.valueOf(row[2]);
			attDevInfoString[3] = row[3].toString();
			attDevInfoList.add(attDevInfoString);
			attDevInfoString = null;
		}
		return attDevInfoList;
	}

	/**
	 * A field starting with TMP takes everything from index 4 on as the template, so "TMP=ab="
	 * gives "ab=". Other fields split at every '='. Each field needs at least three characters or
	 * subSequence throws, and FID and Valid must be numeric; saveUser logs either failure. The
	 * match is on person, fingerprint type, version "10" and TemplateNo equal to FID, with
	 * TemplateNoIndex fixed at 1, the reverse of the face parsers.
	 */
	private void createUserFP(String attUserFP, List<String[]> attDevInfoList, String devSn, BaseArea attArea)
			throws Exception {
		String pin = "", fid = "", size = "", valid = "", tmp = "";
		String attField[] = attUserFP.split("\t");
		for (int j = 0; j < attField.length; j++) {
			String[] attValue = new String[2];
			if ("TMP".equals(attField[j].subSequence(0, 3))) {
				attValue[0] = attField[j].subSequence(0, 3).toString();
				attValue[1] = attField[j].subSequence(4, attField[j].length()).toString();
			} else {
				String[] attValueTemp = attField[j].split("=");
				attValue[0] = attValueTemp[0];
				if (attValueTemp.length > 1) {
					attValue[1] = attValueTemp[1];
				}
			}
			switch (attValue[0]) {
				case "PIN" :
					pin = attValue[1];
					break;
				case "FID" :
					fid = attValue[1];
					break;
				case "Size" :
					size = attValue[1];
					break;
				case "Valid" :
					valid = attValue[1];
					break;
				case "TMP" :
					tmp = attValue[1];
					break;
				default :
					break;
			}
		}
		PersPerson persPerson = persPersonBiz.findUniqueByProperties(new String[]{"pin", "status"},
				new Object[]{pin, Short.parseShort("0")});
		if (null != persPerson) {
			String[] propertyNames = {"person.id", "bioType", "version", "templateNo"};
			Object[] values = {persPerson.getId(), AuthConstUtil.FP_BIO_TYPE, "10", Short.parseShort(fid)};
			PersBioTemplate pbTemplate = persBioTemplateBiz.findUniqueByProperties(propertyNames, values);
			if (null == pbTemplate) {
				pbTemplate = new PersBioTemplate();
			}
			pbTemplate.setPerson(persPerson);
			pbTemplate.setCreateOperator(AuthPermUtil.getUsername());
			pbTemplate.setValidType(Short.parseShort(valid));
			pbTemplate.setVersion("10");
			pbTemplate.setBioType(AuthConstUtil.FP_BIO_TYPE);
			pbTemplate.setTemplateNoIndex((short) 1);
			pbTemplate.setCreateTime(new Timestamp(new Date().getTime()));
			pbTemplate.setTemplateNo(Short.parseShort(fid));
			pbTemplate.setTemplate(tmp);
			persBioTemplateBiz.save(pbTemplate);
			AttFileUtils.operation(devSn, "handleAndSave fp：" + attUserFP);
			sendUserFp(attDevInfoList, persPerson, pbTemplate);
			attDevInfoList = areaDevice(attDevInfoList, attArea, persPerson);
			sendUserFp(attDevInfoList, persPerson, pbTemplate);
		}
	}

	/**
	 * Same flow as the BIODATA parser, but the version is fixed at "7" and the field names are
	 * upper-case (SIZE, VALID), unlike the fingerprint parser's Size and Valid.
	 */
	private void createUserFace(String attUserFace, List<String[]> attDevInfoList, String devSn, BaseArea attArea)
			throws Exception {
		String pin = "", fid = "", size = "", valid = "", tmp = "";
		String attField[] = attUserFace.split("\t");
		for (int j = 0; j < attField.length; j++) {
			String[] attValue = new String[2];
			String[] attValueTemp = attField[j].split("=", 2);
			attValue[0] = attValueTemp[0];
			if (attValueTemp.length > 1) {
				attValue[1] = attValueTemp[1];
			}
			switch (attValue[0]) {
				case "PIN" :
					pin = attValue[1];
					break;
				case "FID" :
					fid = attValue[1];
					break;
				case "SIZE" :
					size = attValue[1];
					break;
				case "VALID" :
					valid = attValue[1];
					break;
				case "TMP" :
					tmp = attValue[1];
					break;
				default :
					break;
			}
		}
		PersPerson persPerson = persPersonBiz.findUniqueByProperties(new String[]{"pin", "status"},
				new Object[]{pin, Short.parseShort("0")});
		if (null != persPerson) {
			String[] propertyNames = {"person.id", "bioType", "version", "templateNoIndex"};
			Object[] values = {persPerson.getId(), AuthConstUtil.FACE_BIO_TYPE, "7", Short.parseShort(fid)};
			PersBioTemplate pbTemplate = persBioTemplateBiz.findUniqueByProperties(propertyNames, values);
			if (null == pbTemplate) {
				pbTemplate = new PersBioTemplate();
			}
			pbTemplate.setPerson(persPerson);
			pbTemplate.setCreateOperator(AuthPermUtil.getUsername());
			pbTemplate.setValidType(Short.parseShort(valid));
			pbTemplate.setVersion("7");
			pbTemplate.setBioType(AuthConstUtil.FACE_BIO_TYPE);
			pbTemplate.setTemplateNoIndex(Short.parseShort(fid));
			pbTemplate.setCreateTime(new Timestamp(new Date().getTime()));
			pbTemplate.setTemplateNo((short) 1);
			pbTemplate.setTemplate(tmp);
			persBioTemplateBiz.save(pbTemplate);
			AttFileUtils.operation(devSn, "handleAndSaveFace：" + attUserFace);
			sendUserFace(attDevInfoList, persPerson, pbTemplate);
			attDevInfoList = areaDevice(attDevInfoList, attArea, persPerson);
			sendUserFace(attDevInfoList, persPerson, pbTemplate);
		}
	}

	/**
	 * Looks up the person by pin with no status filter and returns null when absent; saveUser
	 * discards the returned person. generateImage writes the uploaded content and returns a path.
	 * GetImageStr then reads back the part of that path before any '?', and the string it returns,
	 * not the uploaded one, is what devices receive.
	 */
	private PersPerson createUserPic(String attUserPicm, List<String[]> attDevInfoList, BaseArea attArea)
			throws Exception {
		String pin = "", fileName = "", size = "", content = "";
		String attField[] = attUserPicm.split("\t");
		for (int j = 0; j < attField.length; j++) {
			String[] attValue = new String[2];
			String[] attValueTemp = attField[j].split("=");
			attValue[0] = attValueTemp[0];
			if (attValueTemp.length > 1) {
				attValue[1] = attValueTemp[1];
			}
			switch (attValue[0]) {
				case "PIN" :
					pin = attValue[1];
					break;
				case "FileName" :
					fileName = attValue[1];
					break;
				case "Size" :
					size = attValue[1];
					break;
				case "Content" :
					content = attValue[1];
					break;
				default :
					break;
			}
		}

		PersPerson persPerson = persPersonBiz.findUniqueByProperty("pin", pin);
		if (null == persPerson) {
			return null;
		}
		String path = AttReadFileUtils.generateImage(content, pin);
		persPerson.setPhotoPath(path);
		content = AttReadFileUtils.GetImageStr(persPerson.getPhotoPath().split("\\?")[0], persPerson.getPin());
		sendUserPic(attDevInfoList, pin, size, content);
		attDevInfoList = areaDevice(attDevInfoList, attArea, persPerson);
		sendUserPic(attDevInfoList, pin, size, content);
		return persPerson;
	}

	/**
	 * Queues one task that sends USERPIC to each device whose flag character 2 is '1' and whose
	 * status string is "true". Boolean.valueOf makes any other status, including "null", count as
	 * offline. A Throwable anywhere in the loop ends the task for the remaining devices and is
	 * only logged.
	 */
	private void sendUserPic(List<String[]> attDevInfoList, String pin, String size, String content) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Logger logger = Logger.getLogger(getClass());
				try {
					AttDevice attDevice = null;
					for (String[] attDevInfoArray : attDevInfoList) {
						if ("1".equals(attDevInfoArray[1].substring(2, 3))) {
							String cmd = "DATA UPDATE USERPIC PIN=" + pin + "\t" + "Size=" + size + "\t" + "Content="
									+ content;
							attDevice = new AttDevice();
							attDevice.setDevSn(attDevInfoArray[0]);
							attDevice.setStatus(Boolean.valueOf(attDevInfoArray[3]));
							if (attDevice.getStatus()) {
								attDeviceBiz.sendDevCmd(attDevice, cmd,false);
							}
						}
					}
				} catch (Throwable t) {
					logger.error("sendUserPic thread",t);
				}
			}
		});
	}

	/**
	 * Version "9" templates become BIODATA commands with Valid fixed at 1 and Type=2. Version "7"
	 * templates become FACE commands whose Size is the template's character count, so "abcd" gives
	 * Size=4. A device gets the command only if flag character 1 is '1', its face version string
	 * equals the template's version and its status is "true". A "7" template is therefore skipped
	 * on a device reporting "9".
	 */
	private void sendUserFace(List<String[]> attDevInfoList, PersPerson persPerson, PersBioTemplate pbTemplate) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Logger logger = Logger.getLogger(getClass());
				AttDevice attDevice = null;
				try {
					for (String[] attDevInfoArray : attDevInfoList) {
						String cmd = "";
						if ("9".equals(pbTemplate.getVersion())) {
							cmd = "DATA UPDATE BIODATA " + "Pin=" + persPerson.getPin() + "\t" + "No=0" + "\t" + "Index="
									+ pbTemplate.getTemplateNoIndex() + "\t" + "Valid=" + 1 + "\t" + "Duress=0" + "\t"
									+ "Type=2" + "\t" + "MajorVer=9" + "\t" + "MinorVer=0" + "\t" + "Format=0" + "\t"
									+ "Tmp=" + pbTemplate.getTemplate();
						} else if ("7".equals(pbTemplate.getVersion())) {
							cmd = "DATA UPDATE FACE PIN=" + persPerson.getPin() + "\t" + "FID="
									+ pbTemplate.getTemplateNoIndex() + "\t" + "Size=" + pbTemplate.getTemplate().length()
									+ "\t" + "Valid=" + pbTemplate.getValidType() + "\t" + "TMP="
									+ pbTemplate.getTemplate();
						}
						if ("1".equals(attDevInfoArray[1].substring(1, 2))
								&& pbTemplate.getVersion().equals(attDevInfoArray[2])) {
							attDevice = new AttDevice();
							attDevice.setDevSn(attDevInfoArray[0]);
							attDevice.setStatus(Boolean.valueOf(attDevInfoArray[3]));
							if (attDevice.getStatus()) {
								attDeviceBiz.sendDevCmd(attDevice, cmd,false);
							}
						}
					}
				} catch (Throwable t) {
					logger.error("sendUserFace thread",t);
				}
			}
		});
	}

	/**
	 * A fixed pool of five threads shared by all send methods. Tasks queue without bound, run
	 * after the calling method returns, and may finish in any order relative to each other.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(5);

	/**
	 * Sends USERINFO to every online device in the list without checking the flag. The name
	 * becomes name&lastName when a last name exists, and a null password or name becomes "". These
	 * values are read from the person when the task runs, not when it is queued.
	 */
	private void sendUserInfo(List<String[]> attDevInfoList, Short pri, PersPerson persPerson, String card) {
					executor.execute(new Runnable() {
			@Override
			public void run() {
				Logger logger = Logger.getLogger(getClass());
				AttDevice attDevice = null;
				try {
					for (String[] attDevInfoArray : attDevInfoList) {
						String passwd = persPerson.getPersonPwd();
						if (null == passwd) {
							passwd = "";
						}
						String name = persPerson.getName();
						if (null == name) {
							name = "";
						}
						if (StringUtils.isNotBlank(persPerson.getLastName())) {
							name = name + "&" + persPerson.getLastName();
						}
						String cmd = "DATA UPDATE USERINFO " + "PIN=" + persPerson.getPin() + "\t" + "Name=" + name
								+ "\t" + "Passwd=" + passwd + "\t" + "Card=" + card + "\t" + "Pri=" + pri;
						attDevice = new AttDevice();
						attDevice.setDevSn(attDevInfoArray[0]);
						attDevice.setStatus(Boolean.valueOf(attDevInfoArray[3]));
						if (attDevice.getStatus()) {
							attDeviceBiz.sendDevCmd(attDevice, cmd,false);
						}
					}
				} catch (Throwable t) {
					logger.error("sendUserInfo thread",t);
				}
			}
		});
	}

	/**
	 * FID carries TemplateNo, matching how createUserFP stores it, and Size is the template's
	 * character count. Only devices with flag character 0 set to '1' and status "true" receive the
	 * command.
	 */
	private void sendUserFp(List<String[]> attDevInfoList, PersPerson persPerson, PersBioTemplate pbTemplate) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Logger logger = Logger.getLogger(getClass());
				try {
					AttDevice attDevice = null;
					for (String[] attDevInfoArray : attDevInfoList) {
						String cmd = "DATA UPDATE FINGERTMP " + "PIN=" + persPerson.getPin() + "\t" + "FID="
								+ pbTemplate.getTemplateNo() + "\t" + "Size=" + pbTemplate.getTemplate().length()
								+ "\t" + "Valid=" + pbTemplate.getValidType() + "\t" + "TMP=" + pbTemplate.getTemplate();
						if ("1".equals(attDevInfoArray[1].substring(0, 1))) {
							attDevice = new AttDevice();
							attDevice.setDevSn(attDevInfoArray[0]);
							attDevice.setStatus(Boolean.valueOf(attDevInfoArray[3]));
							if (attDevice.getStatus()) {
								attDeviceBiz.sendDevCmd(attDevice, cmd,false);
							}
						}
					}
				} catch (Throwable t) {
					logger.error("sendUserFp thread",t);
				}
			}
		});
	}

	/**
	 * Only the text between the first and second '#' of each entry is read, as newline-separated
	 * key=value fields; unknown keys are ignored. pin, sn and photoContent live outside the loop,
	 * so an entry missing one of them reuses the previous entry's value. The Redis entry is
	 * removed only after generateAttPhoto returns, so an exception leaves it, and all later
	 * entries, in the list.
	 */
	public void analyAndSaveAttPhoto(String attPhotoKey, List<String> attPhotoList) throws Exception {
		String pin = "", sn = "", photoContent = "";
		String[] attPhotoDataArray = null;
		String[] attFieldArray     = null;
		String[] fieldValueArray   = null;
		
		for (String attPhoto : attPhotoList) {
			attPhotoDataArray = attPhoto.split("#");
			attFieldArray     = attPhotoDataArray[1].split("\n");
			
			for (String attField : attFieldArray) {
				// Splits at every '=', so only the text before a second '=' is kept. A PIN, SN or
				// photoContent field with no '=' makes index 1 throw.
				fieldValueArray = attField.split("=");
				switch (fieldValueArray[0]) {
					case "PIN" :
						pin = fieldValueArray[1];
						break;
					case "SN" :
						sn = fieldValueArray[1];
						break;
					case "photoContent" :
						photoContent = fieldValueArray[1];
						break;
					case "size" :
						break;
				}
			}
			AttReadFileUtils.generateAttPhoto(sn, pin, photoContent);
			redis.lrem(attPhotoKey, 1L, attPhoto);
		}
	}

	/**
	 * area is a comma-separated list of area ids: "3,5" loads areas 3 and 5, and a non-numeric
	 * item throws NumberFormatException. Fingerprint commands come from bioType 1 templates, and
	 * face commands from bioType 2 templates with version 7 or 9. Both are built once and reused
	 * for every area. Unlike setPerToDev, face commands are not filtered by each device's face
	 * version.
	 */
	public void setPerToZoneDev(AttPerson attPerson, String area, String fingerTemplate, String fingerId)
			throws Exception {
		Set<BaseArea> attAreaSet = new HashSet<BaseArea>();
		String[] areaArry = area.split(",");
		for (int i = 0; i < areaArry.length; i++) {
			BaseArea attArea = baseAreaBiz.get(Integer.parseInt(areaArry[i]));
			attAreaSet.add(attArea);
		}

		List<String> personCmdList = new ArrayList<String>();
		List<String> fpCmdList = new ArrayList<String>();
		List<String> faveCmdList = new ArrayList<String>();
		List<String> photoCmdList = new ArrayList<String>();

		// Templates are fetched for this one person, so the map below holds at most that person's
		// pin.
		List<PersBioTemplate> persBioTemplateList = persBioTemplateBiz.findBy("person", attPerson.getPerson());
		List<Object> persBioList = null;
		Map<String, List<Object>> persBioTemplateMap = new HashMap<>(persBioTemplateList.size() * 4 / 3);
		for (PersBioTemplate persBioTp : persBioTemplateList) {
			persBioList = persBioTemplateMap.get(persBioTp.getPerson().getPin());
			if (null == persBioList)
				persBioList = new ArrayList<>();
			persBioList.add(persBioTp);
			persBioTemplateMap.put(persBioTp.getPerson().getPin(), persBioList);
		}
		
		List<Object> persBioTemplateObject = persBioTemplateMap.get(attPerson.getPerson().getPin());
		if (null == persBioTemplateObject) {
			persBioTemplateObject = new ArrayList<>();
		}
		Map<String, Object> persBioMap = null;
		for (Object object : persBioTemplateObject) {
			persBioMap = AttCollectionUtils.objectToMap(object);
			if ("1".equals(persBioMap.get("bioType").toString())) {
				fpCmdList.add(AttCmdAssembleUtils.fpCmd(attPerson, persBioMap));
			} else if ("2".equals(persBioMap.get("bioType").toString())) {
				if ("7".equals(persBioMap.get("version").toString())) {
					faveCmdList.add(AttCmdAssembleUtils.faceCmd(attPerson, persBioMap));
				} else if ("9".equals(persBioMap.get("version").toString())) {
					faveCmdList.add(AttCmdAssembleUtils.faceNineCmd(attPerson, persBioMap));
				}
			}
		}

		// The card is the first PersCard with type 0 and state 1, or "" when there is none; it is
		// looked up again for each area.
		for (BaseArea attArea : attAreaSet) {
			personCmdList = new ArrayList<String>();
			String[] propertyNames = {"cardType", "cardState", "person"};
			Object[] values = {Short.parseShort("0"), Short.parseShort("1"), attPerson.getPerson()};
			List<PersCard> persCards = persCardBiz.findBy(propertyNames, values);
			String card = "";
			if (Validator.isNotNull(persCards)) {
				card = persCards.get(0).getCardNo();
			}
			String passwd = attPerson.getPerson().getPersonPwd();
			if (null == passwd) {
				passwd = "";
			}
			String name = attPerson.getPerson().getName();
			String lastName = attPerson.getPerson().getLastName();
			if (null == name) {
				name = "";
			}
			if (StringUtils.isNotBlank(lastName)) {
				name = name + "&" + lastName;
			}
			personCmdList.add(AttCmdAssembleUtils.personInfoCmd(attPerson, name, passwd, card));
			// Only devices with status true get commands. The person command always goes first,
			// then fingerprint, face and photo as flag characters 0, 1 and 2 allow. A null flag
			// sends the person command only.
			List<AttDevice> attDeviceList = attDeviceBiz.findBy("attArea", attArea);
			for (AttDevice dev : attDeviceList) {
				if (dev.getStatus()) {
					attDeviceBiz.sendDevCmd(dev, personCmdList,false);
					if (null != dev.getDataDownFlag()) {
						if ("1".equals(dev.getDataDownFlag().substring(0, 1))) {
							attDeviceBiz.sendDevCmd(dev, fpCmdList,false);
						}
						if ("1".equals(dev.getDataDownFlag().substring(1, 2))) {
							attDeviceBiz.sendDevCmd(dev, faveCmdList,false);
						}
						if ("1".equals(dev.getDataDownFlag().substring(2, 3))) {
							// photoCmdList is cleared for each device so that each device gets one
							// photo command. A read failure is logged, and the commands already
							// sent to that device stay sent.
							if (StringUtils.isNoneBlank(attPerson.getPerson().getPhotoPath())) {
								try {
									String contont = AttReadFileUtils.GetImageStr(
											attPerson.getPerson().getPhotoPath().split("\\?")[0],
											attPerson.getPerson().getPin());
									contont.replaceAll(" ", "");
									photoCmdList.clear();
									photoCmdList.add(AttCmdAssembleUtils.photoCmd(attPerson, contont));
									attDeviceBiz.sendDevCmd(dev, photoCmdList,false);
								} catch (Exception e) {
									logger.error("GetImageStr=" + attPerson.getPerson().getPin());
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sends a whole person set to one device: first every USERINFO command, then the fingerprint,
	 * face and photo commands, each stream batched on its own. A person's card is the last card in
	 * persCards with type 0 and state 1 for that pin, or "". Templates are grouped by pin so each
	 * person's list is found with one map lookup.
	 */
	public void setPerToDev(AttDevice dev, Set<AttPerson> personSet, List<PersCard> persCards,
							List<PersBioTemplate> persBioTemplateList) throws Exception {

		List<String> persPersonCmdList = new ArrayList<>();
		StringBuffer persPersonBuff = new StringBuffer();
		Map<String, String> persCardMap = new HashMap<>(persCards.size() * 4 / 3);
		for (PersCard persCard : persCards) {
			if (null != persCard && persCard.getCardType() == 0
					&& persCard.getCardState() == 1) {
				persCardMap.put(persCard.getPerson().getPin(), persCard.getCardNo());
			}
		}
		for (AttPerson attPer : personSet) {
			String card = persCardMap.get(attPer.getPerson().getPin());
			if (card == null) {
				card = "";
			}
			String passwd = attPer.getPerson().getPersonPwd();
			if (null == passwd) {
				passwd = "";
			}
			String name = attPer.getPerson().getName();
			String lastName = attPer.getPerson().getLastName();
			if (null == name) {
				name = "";
			}
			if (StringUtils.isNotBlank(lastName)) {
				name = name + "&" + lastName;
			}
			// send in batches of roughly 40 KB
			if (persPersonCmdList.toString().length() / 1024 > 40) {
				// The size check runs before a command is added, on ArrayList.toString() including
				// its brackets and ", " separators. Integer division makes it true from 41 × 1024
				// = 41984 characters: 41983 gives 40 and no flush, 41984 gives 41 and a flush. A
				// batch can therefore go one command past that size.
				attDeviceBiz.sendDevCmd(dev, persPersonCmdList,false);
				AttFileUtils.operation(dev.getDevSn(), "listSize：" + persPersonCmdList.size());
				persPersonBuff = new StringBuffer();
				persPersonCmdList = null;
				persPersonCmdList = new ArrayList<>();
			}
			// The buffer holds exactly one command and is replaced after use, so the list gets one
			// entry per person.
			persPersonBuff.append(AttCmdAssembleUtils.personInfoCmd(attPer, name, passwd, card));
			persPersonCmdList.add(persPersonBuff.toString());
			persPersonBuff = new StringBuffer();
		}

		// Sends the commands added since the last flush.
		if (Validator.isNotNull(persPersonCmdList)) {
			attDeviceBiz.sendDevCmd(dev, persPersonCmdList,false);
			AttFileUtils.operation(dev.getDevSn(), "listSize：" + persPersonCmdList.size());
		}

		persPersonCmdList = null;
		persPersonBuff = null;

		List<String> fpCmdList = new ArrayList<>();
		List<String> faceCmdList = new ArrayList<>();
		List<String> photoCmdList = new ArrayList<>();

		StringBuffer fpBuff = new StringBuffer();
		StringBuffer faceBuff = new StringBuffer();
		StringBuffer photoBuff = new StringBuffer();

		List<Object> persBioList = null;
		Map<String, List<Object>> persBioTemplateMap = new HashMap<>(persBioTemplateList.size() * 4 / 3);
		for (PersBioTemplate persBioTemplate : persBioTemplateList) {
			persBioList = persBioTemplateMap.get(persBioTemplate.getPerson().getPin());
			if (null == persBioList)
				persBioList = new ArrayList<>();
			persBioList.add(persBioTemplate);
			persBioTemplateMap.put(persBioTemplate.getPerson().getPin(), persBioList);
		}
		for (AttPerson attPer : personSet) {
			List<Object> persBioTemplateObject = persBioTemplateMap.get(attPer.getPerson().getPin());
			if (null != persBioTemplateObject) {
				Map<String, Object> persBioMap;
				for (Object object : persBioTemplateObject) {
					persBioMap = AttCollectionUtils.objectToMap(object);

					// Flag character 0 gates fingerprints; a null flag skips the fingerprint, face
					// and photo streams alike.
					if (null != dev.getDataDownFlag() && "1".equals(dev.getDataDownFlag().substring(0, 1))) {
						if ("1".equals(persBioMap.get("bioType").toString())) {
							if ((fpCmdList.toString().length()) / 1024 > 40) {
								attDeviceBiz.sendDevCmd(dev, fpCmdList,false);
								try {
									AttFileUtils.operation(dev.getDevSn(), "fp listSize：" + fpCmdList.size());
								} catch (IOException e) {
									e.printStackTrace();
								}
								fpBuff = new StringBuffer();
								fpCmdList = null;
								fpCmdList = new ArrayList<>();
							}
							fpBuff.append(AttCmdAssembleUtils.fpCmd(attPer, persBioMap));
							fpCmdList.add(fpBuff.toString());
							fpBuff = new StringBuffer();
						}
					}
					// Face templates need bioType 2 and a version equal to the device's face
					// version, then go through the same 41984-character flush check.
					if (null != dev.getDataDownFlag() && "1".equals(dev.getDataDownFlag().substring(1, 2))) {
						if ("2".equals(persBioMap.get("bioType").toString())
								&& persBioMap.get("version").equals(dev.getFaceVersion())) {
							if ((faceCmdList.toString().length()) / 1024 > 40) {
								attDeviceBiz.sendDevCmd(dev, faceCmdList,false);
								try {
									AttFileUtils.operation(dev.getDevSn(), "face listSize：" + faceCmdList.size());
								} catch (IOException e) {
									e.printStackTrace();
								}
								faceBuff = new StringBuffer();
								faceCmdList = null;
								faceCmdList = new ArrayList<>();
							}
							if ("7".equals(persBioMap.get("version").toString())) {
								faceBuff.append(AttCmdAssembleUtils.faceCmd(attPer, persBioMap));
							} else if ("9".equals(persBioMap.get("version").toString())) {
								faceBuff.append(AttCmdAssembleUtils.faceNineCmd(attPer, persBioMap));
							}

							faceCmdList.add(faceBuff.toString());
							faceBuff = new StringBuffer();
						}
					}
				}
			}

			// Photos are per person, not per template, so this runs even for persons with no
			// templates. A failed image read is logged and skips only that person.
			if (null != dev.getDataDownFlag() && "1".equals(dev.getDataDownFlag().substring(2, 3))) {
				if (null != attPer.getPerson().getPhotoPath()) {
					if ((photoCmdList.toString().length()) / 1024 > 40) {
						attDeviceBiz.sendDevCmd(dev, photoCmdList,false);
						AttFileUtils.operation(dev.getDevSn(), "photo listSize：" + photoCmdList.size());
						photoBuff = new StringBuffer();
						photoCmdList = null;
						photoCmdList = new ArrayList<>();
					}
					try {
						String contont = AttReadFileUtils.GetImageStr(attPer.getPerson().getPhotoPath().split("\\?")[0],
								attPer.getPerson().getPin());

						photoBuff.append(AttCmdAssembleUtils.photoCmd(attPer, contont));
						photoCmdList.add(photoBuff.toString());
						photoBuff = new StringBuffer();
					} catch (Exception e) {
						logger.error("GetImageStr=" + attPer.getPerson().getPin());
					}
				}
			}
		}
		// Each stream's leftover batch is sent after all persons: fingerprints, then faces, then
		// photos.
		if (Validator.isNotNull(fpCmdList)) {
			attDeviceBiz.sendDevCmd(dev, fpCmdList,false);
			AttFileUtils.operation(dev.getDevSn(), "fp listSize：" + fpCmdList.size());
		}
		if (Validator.isNotNull(faceCmdList)) {
			attDeviceBiz.sendDevCmd(dev, faceCmdList,false);
			AttFileUtils.operation(dev.getDevSn(), "face listSize：" + faceCmdList.size());
		}
		if (Validator.isNotNull(photoCmdList)) {
			attDeviceBiz.sendDevCmd(dev, photoCmdList,false);
			AttFileUtils.operation(dev.getDevSn(), "photo listSize：" + photoCmdList.size());
		}

		fpCmdList = null;
		faceCmdList = null;
		photoCmdList = null;

		fpBuff = null;
		faceBuff = null;
		photoBuff = null;

		personSet = null;
	}

	public PersDepartment getPersDepartment(Integer deptId) {
		return persDepartmentBiz.get(deptId);
	}

	public List<AttAreaPerson> listAttAreaPerson(Integer attPersonId) {
		return attAreaPersonBiz.findBy("attPerson.id", attPersonId);
	}

	/**
	 * Returns true when str contains a space, an underscore, most ASCII punctuation, several
	 * full-width punctuation marks, a newline, a carriage return or a tab. "12_3" gives true,
	 * "12-3" false, and "" false; a null str throws. The pattern is compiled on every call.
	 */
	public static boolean isSpecialChar(String str) {
		String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.find();
	}

}
