/*
 * Counts and lists attendance persons joined to their person and that person's department, so the
 * caller's filter can name paths under the aliases p and d. The filter argument is a property path
 * chosen by the caller, matched against the given ids or pins.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttCalculateDao;
import com.zk.att.dao.IAttPersonDao;
import com.zk.att.entity.AttPerson;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class AttCalculateDao implements IAttCalculateDao {

	@Autowired
	private IAttPersonDao attPersonDao;

	@Override
	public int countAttPerson(String filter, Integer[] idArray) {
		Criteria criteria = attPersonDao.createCriteria();
		criteria.createAlias("person", "p");
		criteria.createAlias("p.dept", "d");
		criteria.setProjection(Projections.count("id"));
		// A null or empty filter drops the restriction, so every attendance person is counted and
		// idArray is ignored.
		if (!StringUtils.isEmpty(filter)) {
			criteria.add(Restrictions.in(filter, idArray));
		}
		return Integer.parseInt(criteria.uniqueResult().toString());
	}

	@Override
	public List<AttPerson> listAttPerson(String filter, Integer[] idArray) {
		Criteria criteria = attPersonDao.createCriteria();
		criteria.createAlias("person", "p");
		criteria.createAlias("p.dept", "d");
		if (!StringUtils.isEmpty(filter)) {
			criteria.add(Restrictions.in(filter, idArray));
		}
		return criteria.list();
	}

	@Override
	public List<AttPerson> listAttPerson(String filter, List<String> pinList) {
		Criteria criteria = attPersonDao.createCriteria();
		criteria.createAlias("person", "p");
		criteria.createAlias("p.dept", "d");
		// There is no empty check here: filter must name a property, and the pinList restriction
		// is always added.
		criteria.add(Restrictions.in(filter, pinList));
		return criteria.list();
	}

}
