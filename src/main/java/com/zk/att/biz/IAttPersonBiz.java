/*
 * Declares AttPerson operations: initialization, counts and lists filtered by a condition String
 * and department ids or by group, email lookups by department, import of users and photos from a
 * path, pushing people, cards and biometric templates to devices, and area membership lookups.
 */
package com.zk.att.biz;

import com.zk.att.entity.AttAreaPerson;
import com.zk.att.entity.AttDevice;
import com.zk.att.entity.AttPerson;
import com.zk.base.entity.BaseArea;
import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersBioTemplate;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersDepartment;

import java.util.List;
import java.util.Set;

import org.codehaus.jettison.json.JSONArray;

/** 人员业务层接口 */
public interface IAttPersonBiz extends IBaseBiz<AttPerson> {

	public void initAttPerson();

	/**
	 * Takes the same condition and deptIds as listAttPerson.
	 */
	public int countAttPerson(String condition, Integer[] deptIds);

	public int countAttPersonByAttGroupId(Integer id);

	public int countPerpsonNumber();

	public Boolean isAttGroupExistFkData(Integer[] values);

	public List<AttPerson> listPerson(String[] pins);

	public List<AttPerson> listAttPerson(String condition, Integer[] deptIds);

	public List<AttPerson> listAttPersonByAttGroupId(Integer id);

	public List<AttPerson> listQueryAttPersonByPersonId(List<Integer> attPersonIds);

	public JSONArray getPersPersonByPin(String pin);

	public String getEmailStringByDeptId(Integer deptId, String prefixSuffix);

	public int countEmailStringByDeptId(Integer deptId);

	/**
	 * Declares Exception, as do the photo import and the two device push methods below.
	 */
	public void analyAndSaveUser(String path, String fileSuffix, List<String> keys, List<String[]> values, BaseArea area) throws Exception;

	public void analyAndSaveAttPhoto(String path, List<String> imageNames) throws Exception;

	public void setPerToZoneDev(AttPerson owner, String perId, String zonePerId, String flag) throws Exception;

	/**
	 * perIds holds AttPerson objects, not ids; the cards and fpbio lists are passed alongside it.
	 */
	public void setPerToDev(AttDevice device, Set<AttPerson> perIds, List<PersCard> cards, List<PersBioTemplate> fpbio) throws Exception;

	public PersDepartment getPersDepartment(Integer deptId);

	public List<AttAreaPerson> listAttAreaPerson(Integer personId);

}
