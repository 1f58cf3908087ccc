/*
 * Keeps attendance persons and their area links in step with operations on personnel records. The
 * import and edit paths create or update AttPerson rows and AttAreaPerson links, falling back to
 * the area with code "1" when none is given. The delete and edit paths first send a DATA DELETE
 * USERINFO command for the person's PIN to every device of each linked area, then remove those
 * links. operaPersonInfo routes a method name to this object, while doDimissionById,
 * recoverPerson, updateToRecoverNormal and delFakeById do nothing.
 */
package com.zk.att.innerinvoke;

import com.zk.att.biz.IAttAreaPersonBiz;
import com.zk.att.biz.IAttDeviceBiz;
import com.zk.att.biz.IAttPersonBiz;
import com.zk.att.entity.AttAreaPerson;
import com.zk.att.entity.AttDevice;
import com.zk.att.entity.AttPerson;
import com.zk.att.util.AttCollectionUtils;
import com.zk.base.biz.IBaseAreaBiz;
import com.zk.base.entity.BaseArea;
import com.zk.common.util.Validator;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.innerinvoke.PersPersonInnerInvokeAbstract;
import com.zk.pers.util.PersPersonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AttPersonInnerInvoke extends PersPersonInnerInvokeAbstract{

	private Logger logger = Logger.getLogger(this.getClass());

	@Autowired
	private IAttPersonBiz attPersonBiz;
	@Autowired
	private IPersPersonBiz persPersonBiz;
	@Autowired
	private IAttDeviceBiz attDeviceBiz;
	@Autowired
	private IBaseAreaBiz baseAreaBiz;
	@Autowired
	private IAttAreaPersonBiz attAreaPersonBiz;

	@Override
	public void doDimissionById(Map<String, Object> map) {
	}
	
	@Override
	public void importPersonData(Map<String, Object> params) {
		// Work happens only when persons is present; area and pri are optional, pri defaulting to
		// 0 and the area to the code "1" area.
		List<PersPerson> personList = (List<PersPerson>) params.get("persons");
		BaseArea attArea = null;
		Short pri = 0;
		if (null != params.get("area")) {attArea = (BaseArea) params.get("area");}
		if (null != params.get("pri")) {pri = (Short) params.get("pri");}
		
		if (Validator.isNotNull(personList)) {
			int personNumber = personList.size();
			// The default area is looked up once, outside the loop, and shared by every new link
			// in this batch.
			if(null == attArea)
				attArea = (BaseArea)baseAreaBiz.findUniqueBy("code", "1");
			
			AttPerson attPerson = null;
			AttAreaPerson attAreaPerson = null;
			List<AttPerson> attPersonList = new ArrayList<AttPerson>(personNumber);
			List<AttAreaPerson> attAreaPersonList = new ArrayList<AttAreaPerson>(personNumber);
			for (PersPerson person : personList) {
				// The lookup uses the personnel id, matching edit, which saves new AttPerson rows
				// under that same id.
				attPerson =  (AttPerson) attPersonBiz.get(person.getId());
				if(null == attPerson){
					attPerson = new AttPerson(person);
					attPerson.setPerDevAuth(pri);
					attPerson.setIsAttendance(true);
					attPersonList.add(attPerson);
					
					attAreaPerson = new AttAreaPerson(attPerson,attArea);
					attAreaPersonList.add(attAreaPerson);
				}else{
					attPerson.setPerDevAuth(pri);
					attPersonList.add(attPerson);
					
					attAreaPerson = (AttAreaPerson) attAreaPersonBiz.findUniqueByProperties(
							new String[]{"attPerson","attArea"}, new Object[]{attPerson,attArea});
					if(null == attAreaPerson){
						attAreaPerson = new AttAreaPerson(attPerson,attArea);
						attAreaPersonList.add(attAreaPerson);
					}
				}
			}
			// Both batches are submitted even if one list is empty, persons first and then links.
			attPersonBiz.addBatchTransaction(attPersonList);
			attAreaPersonBiz.addBatchTransaction(attAreaPersonList);
		}		
	}

	@Override
	public void delRealById(Map<String, Object> map) {
		try {
			// ids is a comma-separated string of integer ids such as "3,7"; a missing key fails on
			// toString and, like any failure here, is logged and rethrown as RuntimeException.
			String idsStr = map.get("ids").toString();
			if(Validator.isNotNull(idsStr)){				
				List<AttPerson> attPersonList = attPersonBiz.findIn("id",AttCollectionUtils.strArrayToIntArray(idsStr.split(",")));
				if(attPersonList.size() > 0){
					//delete userinfo cmd to device
					for (int i = 0; i < attPersonList.size(); i++) {
						List<AttAreaPerson> attAreaPersons = attAreaPersonBiz.findBy("attPerson",attPersonList.get(i));
						for (int j = 0; j < attAreaPersons.size(); j++) {
							List<AttDevice> attDeviceList = attDeviceBiz.findBy("attArea.id",attAreaPersons.get(j).getAttArea().getId());
							//delete records
							attAreaPersonBiz.delete(attAreaPersons.get(j));
							for (int z = 0; z < attDeviceList.size(); z++) {
								// With two linked areas holding three devices in total, three
								// commands are sent for this PIN.
								String cmd = "DATA DELETE USERINFO PIN="+ attPersonList.get(i).getPerson().getPin();
								attDeviceBiz.sendDevCmd(attDeviceList.get(z), cmd,false);
							}
						}
						attPersonBiz.delete(attPersonList.get(i));
					}
				} 
			}
		} catch (Exception e) {
			logger.error("exception", e);
			throw new RuntimeException(e);
		}

	}
	
	@Override
	public void saveImportPerson(Map<String, Object> map) {
		try {
			//only imports coming from systems other than attendance
			if(Validator.isNull(map.get("curSystem")) || !"att".equals(map.get("curSystem").toString())){
				String idsStr = map.get("ids").toString();
				if(Validator.isNotNull(idsStr)){
					String[] ids = idsStr.split(",");
	    			List<Integer> personIdList  = new ArrayList<Integer>();
	    			for (String id : ids) {
	    				// A non-numeric id throws NumberFormatException, which the catch turns
	    				// into a RuntimeException.
	    				personIdList.add(Integer.parseInt(id));
					}
	    			if (personIdList.size() > 0) {
	    				List<AttPerson> attPersonList = new ArrayList<AttPerson>();
	    				List<AttAreaPerson> attAreaPersonList = new ArrayList<AttAreaPerson>();
	    				AttPerson attPerson = null;
	    				AttAreaPerson attAreaPerson = null;
	    				//build attendance persons with the default area and save them
	    				List<PersPerson> personList = persPersonBiz.findIn("id", personIdList);
	    				for (PersPerson person: personList) {
	    					// No lookup for an existing AttPerson is made here; each found person
	    					// gets a new row with no group, marked for attendance, linked to the
	    					// default area.
	    					attPerson = new AttPerson(person);
	    					attPerson.setAttGroup(null);
	    					attPerson.setIsAttendance(true);
	    					attPersonList.add(attPerson);
	    					
	    					attAreaPerson = new AttAreaPerson();
	    					// The default area is queried again for every person in this loop.
	    					attAreaPerson.setAttArea((BaseArea) baseAreaBiz.findUniqueBy("code", "1"));
	    					attAreaPerson.setAttPerson(attPerson);;
	    					attAreaPersonList.add(attAreaPerson);
						}
	    				if (attPersonList.size() > 0) {
	    					attPersonBiz.addBatchTransaction(attPersonList);
	    					attAreaPersonBiz.addBatchTransaction(attAreaPersonList);
						}
					} 
				}
			}
		} catch (Exception e) {
			logger.error("exception", e);
			throw new RuntimeException(e);
		}

	}

	@Override
	public void recoverPerson(Map<String, Object> map) {
	}

	public void updateToRecoverNormal(Map<String, Object> map) {
	}
	
	@Override
	public void delFakeById(Map<String, Object> map) {
	}

	@Override
	public void operaPersonInfo(String method, Map<String, Object> params) {
		// The method name and params are passed to PersPersonUtil.invokeMethod with this object as
		// the target.
		PersPersonUtil.invokeMethod(this,method,params);
	}

	@Override
	public void edit(PersPerson newPerson, Map<String, Object> parameters) {
		try {
			// A missing selecIsAtt leaves "", which Boolean.valueOf reads as false; a missing
			// selectPea gives privilege 0, and a non-numeric one makes Short.parseShort throw.
			String isatt = "";
			if(parameters.containsKey("attPerson#selecIsAtt")){
				isatt =  parameters.get("attPerson#selecIsAtt").toString();
			}
			String per="0";
			if(parameters.containsKey("attPerson#selectPea")){
				per = parameters.get("attPerson#selectPea").toString();
			}

					AttPerson oldAttPerson = (AttPerson) attPersonBiz.get(newPerson.getId());
					// An existing row is merged with the new values; otherwise a new row is saved
					// under the personnel id with no group.
					if(null != oldAttPerson){
						oldAttPerson.setIsAttendance(Boolean.valueOf(isatt));
						oldAttPerson.setPerDevAuth(Short.parseShort(per));				
						attPersonBiz.merge(oldAttPerson);
					}else{
						oldAttPerson = new AttPerson();
						oldAttPerson.setIsAttendance(Boolean.valueOf(isatt));
						oldAttPerson.setPerDevAuth(Short.parseShort(per));
						oldAttPerson.setPerson(newPerson);
						oldAttPerson.setId(newPerson.getId());
						oldAttPerson.setAttGroup(null);
						attPersonBiz.save(oldAttPerson);
					}
					
					String area = null;
					// Links are rebuilt only when selectArea is sent; an empty value becomes null
					// and leads to the default area.
					if(parameters.containsKey("attPerson#selectArea")){
						area = parameters.get("attPerson#selectArea").toString();
						if("".equals(area)){
							area=null;
						}
						List<AttAreaPerson> attAreaPersons = attAreaPersonBiz.findBy("attPerson.id",oldAttPerson.getId());
						// For every old link, each device of its area gets a PIN deletion command
						// before the link row is removed by HQL.
						for (int i = 0; i < attAreaPersons.size(); i++) {
							List<AttDevice> attDevices = attDeviceBiz.findBy("attArea",attAreaPersons.get(i).getAttArea());
							for (int j = 0; j < attDevices.size(); j++) {
								String cmd = "DATA DELETE USERINFO PIN="+ newPerson.getPin();
								attDeviceBiz.sendDevCmd(attDevices.get(j), cmd,false);
							}
							this.delete(attAreaPersons.get(i).getId());
						}
						//deliver the area
						if(null != area){
							// A value like "2,5" yields two new links, to areas 2 and 5, and the
							// same string is later passed to setPerToZoneDev.
							String[] areaArr = area.split(",");
							for (int i = 0; i < areaArr.length; i++) {
								AttAreaPerson attAreaPerson = new AttAreaPerson();
								BaseArea attArea =  (BaseArea) baseAreaBiz.get(Integer.parseInt(areaArr[i]));
								attAreaPerson.setAttArea(attArea);
								attAreaPerson.setAttPerson(oldAttPerson);
								attAreaPersonBiz.save(attAreaPerson);
							}
						}else{//if area is null assign to default area
							AttAreaPerson attAreaPerson = new AttAreaPerson();
							BaseArea attArea = (BaseArea)baseAreaBiz.findUniqueBy("code", "1");
							attAreaPerson.setAttArea(attArea);
							attAreaPerson.setAttPerson(oldAttPerson);
							attAreaPersonBiz.save(attAreaPerson);
							// area is set to the default area's id so the device push below
							// targets that area.
							area = attArea.getId().toString();
						}
					}else{
						// Without selectArea the existing links stay, but the device push still
						// uses the default area's id.
						BaseArea attArea = (BaseArea)baseAreaBiz.findUniqueBy("code", "1");
						area = attArea.getId().toString();
					}
					
					// Runs on every successful edit, with the area ids as one comma-separated
					// string.
					attPersonBiz.setPerToZoneDev(oldAttPerson, area,null,null);
					retStr = "ok";
			}catch (Exception e) {
				logger.error("exception", e);
				// retStr is set to "400" before the exception is rethrown.
				retStr = "400";
				throw new RuntimeException(e);
			}
	}
	
	/**
	 * Removes one link by id through a named-parameter HQL statement instead of loading the
	 * entity.
	 */
	private void delete(int id){
		String[] paramNames = {"id"};
		Object[] values = { id};
		attAreaPersonBiz.excuteHqlByNamedParams("delete AttAreaPerson where id=:id",paramNames, values);
	}

}
