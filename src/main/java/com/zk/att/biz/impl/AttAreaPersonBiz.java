/*
 * Manages which attendance persons belong to which attendance area and keeps the area's devices in
 * step. Adding persons writes the link rows first and then pushes the persons, all cards and all
 * biometric templates to every enabled device of the area; deleting sends a per-PIN delete command
 * to the area's devices. Short messages are sent by building a JSON payload of device serials,
 * PINs and a counter uid from the application properties and posting it through PropertiesUtil.
 * The remaining methods read emails, cards and devices by area or person, or pass device commands
 * on to the device service.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttAreaPersonBiz;
import com.zk.att.biz.IAttDeviceBiz;
import com.zk.att.biz.IAttPersonBiz;
import com.zk.att.dao.IAttAreaPersonDao;
import com.zk.att.entity.AttAreaPerson;
import com.zk.att.entity.AttDevice;
import com.zk.att.entity.AttPerson;
import com.zk.att.util.AttCollectionUtils;
import com.zk.base.entity.BaseArea;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.PropertiesUtil;
import com.zk.pers.biz.IPersBioTemplateBiz;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.entity.PersBioTemplate;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 考勤控制区域与人员多对多关系 业务实现类
 */
@Service
public class AttAreaPersonBiz extends BaseBiz<AttAreaPerson, IAttAreaPersonDao> implements IAttAreaPersonBiz
{
	private Logger logger = Logger.getLogger(this.getClass());
	@Autowired
	private IAttPersonBiz attPersonBiz;
	@Autowired
	private IAttDeviceBiz attDeviceBiz;
	@Autowired
	private IPersCardBiz persCardBiz;
	@Autowired
	private IPersDepartmentBiz persDepartmentBiz;
	@Autowired
	private IPersBioTemplateBiz persBioTemplateBiz;

	@Override
	public boolean addPersForArea(String personIds, Integer areaId, String deptIds)
	{
		List<String> attAreaPersonId = null;

		try
		{
			// A null personIds means a department selection: departments are expanded into person
			// ids and persons already in the area are removed, e.g. departments giving 1,2,3 with
			// 2 already in the area leave 1 and 3. Explicit ids are not filtered.
			if (null == personIds)
			{
				// p_dept主键 id
				personIds = persDepartmentBiz.getPersonByDept(deptIds, "attPerson");
				List<String> selectIds = AttCollectionUtils.strToList(personIds, ",");
				String filterIds = AttCollectionUtils.listToStr(listAttPersonId(areaId), ",");
				List<String> alreadyPerson = AttCollectionUtils.strToList(filterIds, ",");
				attAreaPersonId = new ArrayList<>(selectIds);
				attAreaPersonId.removeAll(alreadyPerson);
			}
			else
			{
				attAreaPersonId = AttCollectionUtils.strToList(personIds, ",");
			}
			if (!attAreaPersonId.isEmpty())
			{
				AttPerson attPerson = null;
				BaseArea area = null;
				AttAreaPerson apkey = null;
				List<AttAreaPerson> apl = new ArrayList<>();

				String[] personIdsArray = new String[attAreaPersonId.size()];
				// Full AttPerson entities are loaded here for the device push, while the link rows
				// below are built from id-only stubs.
				Set<AttPerson> attPersonsOnArea = new HashSet<>(attPersonBiz.listPerson(attAreaPersonId.toArray(personIdsArray)));

				for (String personId : attAreaPersonId)
				{
					attPerson = new AttPerson(Integer.valueOf(personId));
					area = new BaseArea(areaId, null, null, null);
					apkey = new AttAreaPerson(attPerson, area);
					apl.add(apkey);

				}
				// Links are inserted before any device is contacted, so they stay written if the
				// push later throws.
				dao.addBatchTransaction(apl);
				// 获取区域中的设备
				List<AttDevice> attDeviceList = attDeviceBiz.findBy("attArea.id", areaId);
				// 获取卡信息
				List<PersCard> allPersCard = persCardBiz.getAll();
				// 获取指纹信息
				List<PersBioTemplate> persBioTemplateList = persBioTemplateBiz.getAll();
				for (AttDevice dev : attDeviceList)
				{
					// Only devices whose status is true receive the persons; cards and templates
					// are loaded once and shared across all devices.
					if (dev.getStatus())
					{
						attPersonBiz.setPerToDev(dev, attPersonsOnArea, allPersCard, persBioTemplateList);
					}
				}
			}

			// True is also returned when there was nobody to add; any exception yields false.
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.info("add person for zone is failed!");
			return false;
		}
	}

	/**
	 * 根据人员ids得到人员相关联的所有设备sn
	 * 
	 * @param perIds
	 * @return
	 */
	public JSONArray getSnsByPerIds(String perIds)
	{

		// The ids are AttAreaPerson row ids, not person ids; serials of enabled devices in each
		// row's area are collected, each serial only once.
		String[] perIdArr = perIds.split(",");
		JSONArray jsSns = new JSONArray();
		List<String> list = new ArrayList<>();
		for (String perId : perIdArr)
		{
			AttAreaPerson attAreaPerson = this.get(Integer.parseInt(perId));
			List<AttDevice> attDeviceList = attDeviceBiz.findBy("attArea", attAreaPerson.getAttArea());
			for (AttDevice dev : attDeviceList)
			{
				if (dev.getStatus())
				{
					String devSn = dev.getDevSn();
					if (!list.contains(devSn))
					{
						list.add(dev.getDevSn());
						jsSns.put(dev.getDevSn());
					}
				}
			}
		}
		list = new ArrayList<>();
		return jsSns;
	}

	/**
	 * 通过用户选择人员ID的集合来进行群发短信
	 * 
	 * @param msg
	 *          要发送的短消息内容
	 * @param min
	 *          表示短信有效保留时间
	 * @return
	 */
	@Override
	public boolean dataUserSms(String ids, String tag, String startTime, String msg, String min)
	{

		int ret = 0;
		try
		{
			String uid = "";
			// 接口函数
			JSONObject devJson = new JSONObject();
			// 通过ID号查询pin
			devJson.put("sns", getSnsByPerIds(ids));
			devJson.put("pins", getPinsByIds(ids));
			devJson.put("tag", tag);
			devJson.put("startTime", startTime);
			devJson.put("msg", msg);
			devJson.put("min", min);
			// 每次短信添加将uid自动加1
			Properties appConfig = PropertiesUtil.getProperties();

			// The uid is the configured att.sms.uid plus one, e.g. 41 sends 42, and is set back
			// into the properties only when the request returns retValue 0.
			int uidInt = Integer.parseInt(appConfig.getProperty("att.sms.uid"));
			uidInt += 1;
			uid = String.valueOf(uidInt);
			devJson.put("uid", uid);

			// 返回接口函数
			JSONObject result = PropertiesUtil.sendWebRequest("operate/addSMS", devJson);
			ret = result.getInt("retValue");
			if (0 == ret)
			{
				// 更新短信UID
				appConfig.setProperty("att.sms.uid", uid);
			}
		}
		catch (Exception e)
		{
			logger.info("add user sms is failed!");
			return false;
		}
		// Success means the web request returned retValue 0.
		return 0 == ret;
	}

	/**
	 * 根据pesonids 得到对应的pins
	 * 
	 * @param ids
	 */
	public JSONArray getPinsByIds(String ids)
	{
		// Like getSnsByPerIds, ids are AttAreaPerson row ids; one PIN per row found is added, in
		// the order findIn returns them.
		List<AttAreaPerson> listPer = findIn("id", AttCollectionUtils.strArrayToIntArray(ids.split(",")));

		JSONArray arrStr = new JSONArray();
		List<AttPerson> listAttPersion = new ArrayList<>();
		for (int i = 0; i < listPer.size(); i++)
		{
			listAttPersion.add(listPer.get(i).getAttPerson());
		}
		for (AttPerson per : listAttPersion)
		{
			arrStr.put(per.getPerson().getPin());
		}
		return arrStr;
	}

	/**
	 * 批量加人
	 * 
	 * @param personIds
	 *          人id,attArea
	 *          考勤区域
	 * @throws Exception
	 */
	public List<AttPerson> addPerson(String personIds, BaseArea attArea) throws Exception
	{
		// 存放所有的若修改状态了的考勤人员实体对象 AttPerson
		List<AttPerson> peList = new ArrayList<>();
		// Persons already linked to the area are collected so they can be removed from the
		// requested ids.
		List<AttAreaPerson> areaPerList = findBy("attArea.id", attArea.getId());
		// 现在区域中已经有的人员
		Set<AttPerson> areaPer = new HashSet<>();
		for (int i = 0; i < areaPerList.size(); i++)
		{
			areaPer.add(areaPerList.get(i).getAttPerson());
		}
		// 将新选的人员添加到考勤 区域和人员关系表里
		List<Integer> idList = new ArrayList<>();
		String[] listId = personIds.split(",");
		for (String id : listId)
		{
			idList.add(Integer.valueOf(id));
		}
		// 去除区域中的冲突人员
		Iterator<AttPerson> itfor = areaPer.iterator();
		while (itfor.hasNext())
		{
			// 判断idlist中的id和区域中的人员id是否有重合的,并删除重合的
			AttPerson att = itfor.next();
			if (idList.contains(att.getId()))
			{
				idList.remove(att.getId());
			}
		}
		// An empty list here means every requested person was already in the area and an empty
		// list is returned.
		if (!idList.isEmpty())
		{
			// 选择的人员中找进行修改的人员
			List<AttPerson> attPerList = attPersonBiz.listQueryAttPersonByPersonId(idList);
			Map<String, Object> where = null;
			for (AttPerson attPerson : attPerList)
			{
				where = new HashMap<>();
				where.put("attPerson.id", attPerson.getId());
				where.put("attArea.id", attArea.getId());
				// An existing link for the same person and area is merged instead of inserting a
				// duplicate.
				List<AttAreaPerson> find = find(where);
				if (find.size() == 0)
				{
					AttAreaPerson attAreaPerson = new AttAreaPerson();
					attAreaPerson.setAttArea(attArea);
					attAreaPerson.setAttPerson(attPerson);
					save(attAreaPerson);
				}
				else
				{
					find.get(0).setAttArea(attArea);
					find.get(0).setAttPerson(attPerson);
					merge(find.get(0));
				}
				// 人员表修改记录
				attPersonBiz.merge(attPerson);
				peList.add(attPerson);
			}
		}
		return peList;
	}

	/**
	 * 批量删除
	 * 
	 * @param idsArr
	 *          区域中的id集合
	 */
	@Override
	public void deleteUser(Integer[] idsArr)
	{
		AttAreaPerson attAreaPerson = null;
		// Link rows are not deleted here; each id only triggers a queued (not immediate) delete by
		// PIN on every device of its area, whatever the device status.
		for (Integer id : idsArr)
		{
			attAreaPerson = this.get(id);
			List<AttDevice> attDeviceList = attDeviceBiz.findBy("attArea", attAreaPerson.getAttArea());
			// 删除设备中的指定人员
			for (AttDevice dev : attDeviceList)
			{
				String cmd = "DATA DELETE USERINFO PIN=" + attAreaPerson.getAttPerson().getPerson().getPin();
				attDeviceBiz.sendDevCmd(dev, cmd, false);
			}
			attAreaPerson = null;
		}
	}

	/**
	 * 根据考勤区域主键id获取所有人员邮箱，用指定分隔符连接
	 * 
	 * @param areaId
	 *          考勤区域
	 * @param separator
	 *          分隔符
	 * @return
	 */
	@Override
	public String getEmailStringByAreaId(Integer areaId, String separator)
	{
		List<Object> emailList = dao.getEmailStringByAreaId(areaId);

		// Emails are joined with the separator, e.g. "a" and "b" with ";" give "a;b".
		String email = AttCollectionUtils.listToStr(emailList, separator);

		return email;
	}

	@Override
	public int countEmailStringByAreaId(Integer areaId)
	{
		int emailCount = dao.countEmailStringByAreaId(areaId);

		return emailCount;
	}

	/**
	 * 获取person对应透明证.
	 * 
	 * @param persPerson
	 * @return 卡对象List
	 * @see com.zk.att.biz.IAttAreaPersonBiz#listPersCard(com.zk.pers.entity.PersPerson)
	 */
	@Override
	public List<PersCard> listPersCard(PersPerson persPerson)
	{
		return persCardBiz.findBy("person", persPerson);
	}

	@Override
	public int sendDevCmd(AttDevice dev, String cmd, boolean isImme, int... timeout)
	{
		// Optional timeout values are passed on unchanged to the device service.
		return attDeviceBiz.sendDevCmd(dev, cmd, isImme, timeout);
	}

	@Override
	public List<AttDevice> listattDevice(Integer attAreaId)
	{
		return attDeviceBiz.findBy("attArea.id", attAreaId);
	}

	/**
	 * 多对多 通过控制区域获取控制区域中的人员
	 * 
	 * @param attAreaId
	 *          控制区域id
	 * @return 考勤员工id
	 */
	@Override
	public List<Integer> listAttPersonId(Integer attAreaId)
	{
		return dao.listAttPersonId(attAreaId);
	}
}
