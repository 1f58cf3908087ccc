/*
 * Queries area-to-person link rows by area id, joining through the attendance person to the base
 * person record to reach email addresses or attendance person ids. Each method filters on the
 * joined area's id and returns only the projected column rather than whole entities.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttAreaPersonDao;
import com.zk.att.entity.AttAreaPerson;
import com.zk.common.dao.generic.BaseDao;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AttAreaPersonDao extends BaseDao<AttAreaPerson> implements IAttAreaPersonDao {

	@Override
	public List<Object> getEmailStringByAreaId(Integer areaId) {
		Criteria criteria = this.createCriteria();
		criteria.createAlias("attArea", "a");
		criteria.createAlias("attPerson", "ap");
		// This second-level alias walks from the attendance person to its person so the email
		// column can be projected.
		criteria.createAlias("ap.person", "p");
		ProjectionList proList = Projections.projectionList();
		proList.add(Projections.property("p.email"));
		criteria.setProjection(proList);
		criteria.add(Restrictions.eq("a.id", areaId));
		// There is one element per link row, so a person linked to the area twice appears twice,
		// and a null email comes back as a null entry.
		return criteria.list();
	}

	@Override
	public int countEmailStringByAreaId(Integer areaId) {
		Criteria criteria = this.createCriteria();
		criteria.createAlias("attArea", "a");
		criteria.createAlias("attPerson", "ap");
		criteria.createAlias("ap.person", "p");
		ProjectionList proList = Projections.projectionList();
		// A count of a property skips nulls, so people in the area with no email are not counted,
		// and this number can differ from the size of the list above.
		proList.add(Projections.count("p.email"));
		criteria.setProjection(proList);
		criteria.add(Restrictions.eq("a.id", areaId));
		return Integer.parseInt(criteria.uniqueResult().toString());
	}

	@Override
	public List<Integer> listAttPersonId(Integer attAreaId) {
		Criteria criteria=this.createCriteria();
		criteria.createAlias("attArea", "a");
		criteria.createAlias("attPerson", "ap");
		ProjectionList proList = Projections.projectionList();
		proList.add(Projections.property("ap.id"));
		criteria.setProjection(proList);
		criteria.add(Restrictions.eq("a.id", attAreaId));
		return criteria.list();
	}
}
