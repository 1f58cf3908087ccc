/*
 * Runs attendance-person initialization through the person business bean only when the
 * system.addModule property contains the substring att, and always returns null rather than rows
 * to insert.
 */
package com.zk.att.init.db;

import com.zk.att.biz.IAttPersonBiz;
import com.zk.att.biz.impl.AttPersonBiz;
import com.zk.att.entity.AttPerson;
import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PropertiesUtil;

import java.util.List;

public class AttPersonInit implements InitDBDataRunnable {
	
  private IAttPersonBiz attPersonBiz = (IAttPersonBiz) ApplicationContextUtil.getBean(AttPersonBiz.class);

	public List<AttPerson> getInitDBData(){
		if(PropertiesUtil.getValue("system.addModule").contains("att")){
			attPersonBiz.initAttPerson();
		}
		return null;
	}

	public int getInitOrder() {
		return 55;
	}
	
}
