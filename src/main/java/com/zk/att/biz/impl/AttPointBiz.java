/*
 * Manages attendance points, each bound to a device in either the door module ("0") or the parking
 * module ("1"). Parking and door data come from other services that InvokeUtil calls by bean name
 * and method name. The two listing methods treat a null result from those calls as an empty list.
 * edit allows a new point only if its module's licence count and device uniqueness permit it.
 * updateAttPoint re-reads names and areas for all stored points and writes them back in one batch.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttPointBiz;
import com.zk.att.dao.IAttPointDao;
import com.zk.att.entity.AttPoint;
import com.zk.att.util.AttCollectionUtils;
import com.zk.base.biz.impl.BaseAreaBiz;
import com.zk.base.entity.BaseArea;
import com.zk.base.util.BaseStringUtil;
import com.zk.base.util.InvokeUtil;
import com.zk.bll.entity.AuxIn;
import com.zk.bll.entity.Device;
import com.zk.bll.entity.DeviceOption;
import com.zk.bll.entity.DeviceVerifyMode;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.guard.LicenseUtil;
import com.zk.common.guard.license.bean.Module;
import com.zk.common.util.Validator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 类描述: 监控点
 */


@Service
public class AttPointBiz extends BaseBiz<AttPoint, IAttPointDao>
        implements IAttPointBiz {

	/**
	 * Used only in edit, to fill in a missing area name from the point's area id.
	 */
	@Autowired
	private BaseAreaBiz baseAreaBiz;

	@Override
    public Object limitNumber() throws Exception {
        JSONObject jsonObject = new JSONObject();

        boolean isOver = false;
        // The limit counts as reached once the stored point count equals or exceeds the licensed
        // count for the attendance module; for example, a licence of 10 with 10 points gives
        // isOver true.
        if (LicenseUtil.getLicenseContext().getControlCount(Module
                .MODULE_ATT
                .getCode()) <= dao.countAttPoint()) {
            isOver = true;
        }
        jsonObject.put("isOver", isOver);
        return jsonObject;
    }

	@Override
	public Object listParkArea() throws Exception {
		JSONObject jsonObject = new JSONObject();

		// 停车分区
		@SuppressWarnings("unchecked")
		List<Object> parkAreaList = (List<Object>) InvokeUtil.invokeObjMethod("parkEntranceAreaBiz",
				"getEntranceAreaList", null, null, true);
		// A null result is treated as no areas, so the response still carries an empty
		// parkAreaList.
		if (null == parkAreaList) {
			parkAreaList = new ArrayList<Object>();
		}

		JSONArray returnArray = new JSONArray();

		Map<String, Object> map = null;
		// Only id and name are copied out of each area object, read by key through
		// AttCollectionUtils.
		for (Object object : parkAreaList) {
			map = new HashMap<String, Object>();
			map.put("id", AttCollectionUtils
					.getValueByKey(object, "id"));
			map.put("name", AttCollectionUtils
					.getValueByKey(object, "name"));
			returnArray.put(map);
		}
		jsonObject.put("parkAreaList", returnArray);
		jsonObject.put("result", "success");
		return jsonObject;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object listParkDevice(Integer areaId) throws Exception {
		JSONObject jsonObject = new JSONObject();
		// 停车设备
		Class<?>[] paramClassArray = {Integer.class};
		Object[] paramObjectArray = {areaId};
		// Each row is an Object[] read by position: 0 id, 1 name, 2 ip, 3 status; a null list
		// becomes empty.
		List<Object[]> parkDeviceList = (List<Object[]>) InvokeUtil.invokeObjMethod("parkDeviceBiz",
				"getDevByEntranceAreaId", paramClassArray, paramObjectArray, true);
		if (null == parkDeviceList) {
			parkDeviceList = new ArrayList<Object[]>();
		}

		JSONArray returnArray = new JSONArray();

		Map<String, Object> map = null;
		for (int i = 0; i < parkDeviceList.size(); i++) {
			map = new HashMap<String, Object>();
			map.put("id", parkDeviceList.get(i)[0]);
			map.put("name", parkDeviceList.get(i)[1]);
			map.put("ip", parkDeviceList.get(i)[2]);
			map.put("status", parkDeviceList.get(i)[3]);
			returnArray.put(map);
		}

		jsonObject.put("parkDeviceList", returnArray);

		jsonObject.put("result", "success");
		return jsonObject;
	}

	/**
	 * Returns 0 when saved, 1 when the module's licence check fails, and 2 when a point already
	 * exists for the same device and module.
	 */
	@Override
    public int edit(AttPoint point) {

		List<AttPoint> attPointList = null;
		// A blank area name is filled from the BaseArea with the point's area id before any save.
		if (StringUtils.isBlank(point.getAreaName())) {
			BaseArea area = (BaseArea) baseAreaBiz.get(point
		.getAreaId());
			point.setAreaName(area.getName());
		}
		// 已存在的记录直接保存
		if (null != point.getId()) {
			// Points that already have an id skip both the licence check and the duplicate check.
			save(point);
			return 0;
		}
		LicenseCheckUtil.ResultCode code = null;
		// The licence check counts the module's existing points plus the one being added: with 4
		// door points stored, the door limit is checked against 5.
		attPointList = findBy("deviceModule", point
		.getDeviceModule());
		// 门禁
		if (point.getDeviceModule().equals("0")) {

			code = LicenseCheckUtil.isCountOutAccessControlDoor(attPointList
					.size() + 1);

		} else {
			// 停车
			code = LicenseCheckUtil.isCountOutParkingLprCamera(attPointList
					.size() + 1);
		}
		// Only a SUCCESS code goes on to the duplicate check; any other code returns 1.
		if (code.toString().equals("SUCCESS")) {
			Map<String, Object> parmMap = new HashMap<String, Object>();
			parmMap.put("deviceId", point.getDeviceId());
			parmMap.put("deviceModule", point
					.getDeviceModule());
			// A duplicate means the same device id in the same module; the same device may still
			// be a point in the other module.
			attPointList = find(parmMap);
			if (attPointList.size() == 0) {
				save(point);
				return 0;
            }
            return 2;
		}
        return 1;
	}

	@Override
	public void delete(String ids) {
		// ids is a comma-separated list; for example, "3,7" deletes two points.
		this.deleteByIds(ids.split(","));
	}

	@Override
	public AttPoint getById(String id) {
		AttPoint editAttPoint = null;
		// A null or empty id, as judged by Validator, yields null; otherwise the id must parse as
		// an integer.
		if (Validator.isNotNull(id)) {
			editAttPoint = get(Integer.parseInt(id));
		}
		return editAttPoint;
	}

	@Override
	public String findByDevModule(String type) {
		 List<Integer> attPointId = this.dao.listGetIdByDeviceModule(type);
		// Returns the module's point ids joined by commas, or an empty string when the list fails
		// Validator.isNotNull.
		return Validator.isNotNull(attPointId) ? BaseStringUtil.join(attPointId,
				",") : "";
	}

	/**
	 * True when any parking-module point ("1") uses this device id.
	 */
	public Boolean findByPark(Integer deviceId) {

		Map<String, Object> attPointParms = new HashMap<String, Object>();
		attPointParms.put("deviceId", deviceId);
		attPointParms.put("deviceModule", "1");
		List<AttPoint> attPoints = find(attPointParms);
		if (attPoints.size() != 0) {
			return true;
		}
		return false;
	}

	/**
	 * <p>
	 *	更新区域和设备信息
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "unused"})
	@Override
	public void updateAttPoint() {
		// Every stored point is written back, including points whose lookups found nothing; those
		// keep their old values.
		List<AttPoint> attPointList = getAll();
		List<AttPoint> updateList = new ArrayList<AttPoint>(attPointList
				.size());
		for (AttPoint attPoint : attPointList) {
			if ("0".equals(attPoint.getDeviceModule())) {
				Device<AuxIn<?>, DeviceOption<?>, DeviceVerifyMode<?>> device = null;
				// For door points, the stored device id is used as a door id when calling the
				// access-control door service.
				Integer doorId = Integer
						.valueOf(attPoint.getDeviceId().toString());
				Object object = InvokeUtil.invokeObjMethod(
						"accDoorBiz", "get",
						new Class[]{Serializable.class},
						new Object[]{doorId}, true);
				if (null != object) {
					attPoint.setDeviceName(AttCollectionUtils.getValueByKey(
							object, "name").toString());
				}
				Class[] paramClassArray = new Class[]{
						String.class, Object.class};
				Object[] paramObjectArray = new Object[]{"sn",
				                                         attPoint.getDeviceSn()};
				// Devices are then matched by the point's serial number; if several match, the
				// last one in the list supplies the area.
				List<Object> list = (List<Object>) InvokeUtil.invokeObjMethod(
						"accDeviceBiz", "findBy", paramClassArray,
						paramObjectArray, true);
				for (Object obj : list) {
					device = (Device<AuxIn<?>,
							DeviceOption<?>, DeviceVerifyMode<?>>) obj;
			}

				if (null != device) {
					attPoint.setAreaId(device.getBaseArea().getId());
					attPoint.setAreaName(device.getBaseArea().getName());
			}
		} else {
				// Parking points take area, device name and status from a string map; its
				// entranceAreaId and channelState values are parsed as integers.
				Class[] paramClassArray = new Class[]{Integer.class};
				Object[] paramObjectArray = new Object[]{attPoint.getDeviceId()};
				Object object = InvokeUtil.invokeObjMethod(
						"parkDeviceBiz", "getInfoByDevId",
						paramClassArray, paramObjectArray, true);
				Map<String, String> objectMap = (Map<String, String>) object;
				attPoint.setAreaId(Integer.parseInt(objectMap
						.get("entranceAreaId")));
				attPoint.setAreaName(objectMap.get("entranceAreaName"));
				attPoint.setDeviceName(objectMap.get("devName"));
				attPoint.setStatus(Integer.parseInt(objectMap
						.get("channelState")));
			}
			updateList.add(attPoint);
		}

		// All points are saved together in one batch call.
		this.addBatchTransaction(updateList);
	}

}
