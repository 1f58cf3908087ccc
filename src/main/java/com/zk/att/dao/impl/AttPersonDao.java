/*
 * Looks up attendance persons by id, by attendance group or by a property path the caller chooses.
 * It also counts persons flagged for attendance and reads or counts the email values of persons in
 * a department. Queries that filter on person or department data join the person as p and then the
 * person's department as d, and callers' filter paths may refer to those aliases.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttPersonDao;
import com.zk.att.entity.AttPerson;
import com.zk.common.dao.generic.BaseDao;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AttPersonDao extends BaseDao<AttPerson> implements IAttPersonDao {

    @Override
    public List<AttPerson> listPerson(Integer[] personIdArray) {
        Criteria criteria = createCriteria();
        criteria.add(Restrictions.in("id", personIdArray));
        return criteria.list();
    }

    @Override
    public int countPerpsonNumber() {
        Criteria criteria = createCriteria();
        criteria.setProjection(Projections.count("id"));
        // Only persons whose isAttendance flag is true are counted.
        criteria.add(Restrictions.eq("isAttendance", true));
        return Integer.parseInt(criteria.uniqueResult().toString());
    }

	@Override
	public int countAttPerson(String filter, Integer[] idArray) {
		Criteria criteria=createCriteria();
		criteria.createAlias("person", "p");
		criteria.createAlias("p.dept", "d");
		criteria.setProjection(Projections.count("id"));
		// filter is a property path supplied by the caller and used as given, so it may name an
		// aliased property such as d.id for the person's department.
		criteria.add(Restrictions.in(filter, idArray));
		return Integer.parseInt(criteria.uniqueResult().toString());
	}

	@Override
	public List<AttPerson> listAttPerson(String filter, Integer[] idArray) {
		Criteria criteria = createCriteria();
		criteria.createAlias("person", "p");
		criteria.createAlias("p.dept", "d");
		// Same joins and filter as countAttPerson, so the list size equals that count for the same
		// arguments.
		criteria.add(Restrictions.in(filter, idArray));
		return criteria.list();
	}

	@Override
	public int countAttPersonByAttGroupId(Integer attGroupId) {
		Criteria criteria = createCriteria();
		criteria.setProjection(Projections.count("id"));
		// attGroup.id compares the group reference's id; a person with no group never matches.
		criteria.add(Restrictions.eq("attGroup.id", attGroupId));
		return Integer.parseInt(criteria.uniqueResult().toString());
	}

	@Override
	public List<AttPerson> listAttPersonByAttGroupId(Integer attGroupId) {
		Criteria criteria = createCriteria();
		criteria.add(Restrictions.eq("attGroup.id", attGroupId));
		return criteria.list();
	}

	@Override
	public Boolean isAttGroupExistFkData(Integer[] idsArr) {
		Criteria criteria = createCriteria();
		criteria.setProjection(Projections.count("id"));
        // The result is true when any person still belongs to one of the given groups.
        criteria.add(Restrictions.in("attGroup.id",idsArr));
        if (Integer.parseInt(criteria.uniqueResult().toString())>0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public List<AttPerson> queryAttPersonByPersonIdList(List<Integer> personIdList) {
		Criteria criteria = createCriteria();
		// Same lookup as listPerson, taking the ids as a List instead of an array.
		criteria.add(Restrictions.in("id", personIdList)); 
		return criteria.list();
	}

	@Override
	public List<Object> getEmailStringByDeptId(Integer deptId) {
        Criteria criteria = createCriteria();
        criteria.createAlias("person", "p");
        criteria.createAlias("p.dept", "d");
        ProjectionList proList = Projections.projectionList();
        // One email value per person in the department is returned, repeated values and nulls
        // included, as stored.
        proList.add(Projections.property("p.email"));
        criteria.setProjection(proList);
        criteria.add(Restrictions.eq("d.id", deptId));
        return criteria.list();
	}
	
	@Override
	public int countEmailStringByDeptId(Integer deptId) {
        Criteria criteria = createCriteria();
        criteria.createAlias("person", "p");
        criteria.createAlias("p.dept", "d");
        ProjectionList proList = Projections.projectionList();
        // Counting p.email skips persons without an email, so the result can be lower than the
        // department's head count.
        proList.add(Projections.count("p.email"));
        criteria.setProjection(proList);
        criteria.add(Restrictions.eq("d.id", deptId));
        return Integer.parseInt(criteria.uniqueResult().toString());
	}
	

}
