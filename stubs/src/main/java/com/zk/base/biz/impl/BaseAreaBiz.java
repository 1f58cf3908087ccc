package com.zk.base.biz.impl;

import com.zk.auth.entity.AuthUser;
import com.zk.base.biz.IBaseAreaBiz;
import com.zk.base.dao.IBaseAreaDao;
import com.zk.base.entity.BaseArea;
import com.zk.common.bean.TreeBean;
import com.zk.common.biz.generic.BaseBiz;

import java.util.List;

import org.springframework.stereotype.Service;

/** Stand-in for the platform: the area service. */
@Service
public class BaseAreaBiz extends BaseBiz<BaseArea, IBaseAreaDao> implements IBaseAreaBiz {

    /**
     * The area tree: the root area (code "1") with every other area under it, in id order. Areas
     * have no parent and no per-user restriction in this stand-in, so every user sees them all.
     */
    @SuppressWarnings("unchecked")
    public TreeBean getAreaTree(AuthUser user) {
        BaseArea rootArea = dao.findUniqueBy("code", "1");
        TreeBean root = new TreeBean(String.valueOf(rootArea.getId()), rootArea.getName());
        for (BaseArea area : (List<BaseArea>) dao.find("from BaseArea e order by e.id")) {
            if (!area.getId().equals(rootArea.getId())) {
                root.getChildren().add(new TreeBean(String.valueOf(area.getId()), area.getName()));
            }
        }
        return root;
    }
}
