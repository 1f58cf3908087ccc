/*
 * Limits data to the departments the current user is bound to, either by adding a Hibernate
 * criterion or by building an HQL condition for a given user id.
 */
package com.zk.att.util;

import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.pers.entity.PersDepartmentBase;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public abstract class AttAuthUtils {
	public static void filterAuth(Criteria criteria, String propertyName) {
		AuthUser authUser = AuthPermUtil.getCurrentUser();
		// Superusers and user id -1 are not filtered; others get their department ids, and an
		// empty department set adds 1=0 so no row matches.
		if ((!authUser.getIsSuperuser().booleanValue()) && (authUser.getId().intValue() != -1)) {
			List<Integer> deptIdList = new ArrayList();
			for (PersDepartmentBase pdb : authUser.getDeptSet()) {
				deptIdList.add(pdb.getId());
			}
			if (deptIdList.isEmpty()) {
				criteria.add(Restrictions.sqlRestriction("1=0"));
			} else {
				criteria.add(Restrictions.in(propertyName, deptIdList));
			}
		}
	}
	public static String fileterAuth(Integer userId, String propertyName) {
		String sql = "";
		sql = "and " + propertyName + " in(select pd.id from PersDepartment pd join pd.authUserSet au where au.id = " + userId + ")";
		return sql;
	}
}
