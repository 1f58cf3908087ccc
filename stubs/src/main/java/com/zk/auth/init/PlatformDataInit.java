package com.zk.auth.init;

import com.zk.auth.dao.IAuthUserDao;
import com.zk.auth.entity.AuthUser;
import com.zk.base.dao.IBaseAreaDao;
import com.zk.base.entity.BaseArea;
import com.zk.common.util.PropertiesUtil;
import com.zk.pers.dao.IPersDepartmentDao;
import com.zk.pers.entity.PersDepartment;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.core.Ordered;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Stand-in for the platform: the platform's own start-up data. Once the context is refreshed, and
 * before any other listener of that event, it creates in one transaction whatever is absent: the
 * root area (code "1"), the root department (code "1", no parent) and the current user (setting
 * system.currentUser, a superuser). A restart adds nothing twice.
 */
@Component
public class PlatformDataInit implements ApplicationListener<ContextRefreshedEvent>, Ordered {

    @Autowired
    private PlatformTransactionManager transactionManager;
    @Autowired
    private IBaseAreaDao baseAreaDao;
    @Autowired
    private IPersDepartmentDao persDepartmentDao;
    @Autowired
    private IAuthUserDao authUserDao;

    public int getOrder() {
        return Ordered.HIGHEST_PRECEDENCE;
    }

    public void onApplicationEvent(ContextRefreshedEvent event) {
        new TransactionTemplate(transactionManager).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                createAbsent();
            }
        });
    }

    private void createAbsent() {
        if (baseAreaDao.findUniqueBy("code", "1") == null) {
            baseAreaDao.save(new BaseArea(null, "1", "Area Name", null));
        }
        if (persDepartmentDao.findUniqueByProperties(new String[]{"code", "parentDept"}, new Object[]{"1", null}) == null) {
            PersDepartment dept = new PersDepartment();
            dept.setCode("1");
            dept.setName("Department Name");
            dept.setStatus((short) 0);
            persDepartmentDao.save(dept);
        }
        String username = PropertiesUtil.getValue("system.currentUser");
        if (authUserDao.findUniqueBy("username", username) == null) {
            AuthUser user = new AuthUser();
            user.setUsername(username);
            user.setIsSuperuser(true);
            authUserDao.save(user);
        }
    }
}
