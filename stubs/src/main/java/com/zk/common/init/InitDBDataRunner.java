package com.zk.common.init;

import com.zk.common.bean.InitDBDataRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.Ordered;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Stand-in for the platform: the start-up runner. Once the context is refreshed (after the
 * platform's root data, which a bean of highest precedence creates), it instantiates every class
 * under com.zk implementing InitDBDataRunnable, calls them in ascending getInitOrder() and saves
 * the entities each returns in one transaction per task. A failing task is logged and the others
 * still run.
 */
@Component
public class InitDBDataRunner implements ApplicationListener<ContextRefreshedEvent>, Ordered {

    private Logger logger = Logger.getLogger(getClass());

    @Autowired
    private ApplicationContext context;

    @Autowired
    private SessionFactory sessionFactory;

    @Autowired
    private PlatformTransactionManager transactionManager;

    public int getOrder() {
        return LOWEST_PRECEDENCE;
    }

    public void onApplicationEvent(ContextRefreshedEvent event) {
        if (event.getApplicationContext() != context) {
            return;
        }
        List<InitDBDataRunnable> tasks = new ArrayList<InitDBDataRunnable>();
        for (BeanDefinition candidate : scanner().findCandidateComponents("com.zk")) {
            try {
                tasks.add((InitDBDataRunnable) Class.forName(candidate.getBeanClassName()).newInstance());
            } catch (Exception e) {
                logger.error("cannot create start-up task " + candidate.getBeanClassName(), e);
            }
        }
        Collections.sort(tasks, new Comparator<InitDBDataRunnable>() {
            public int compare(InitDBDataRunnable a, InitDBDataRunnable b) {
                return Integer.compare(a.getInitOrder(), b.getInitOrder());
            }
        });
        for (final InitDBDataRunnable task : tasks) {
            try {
                final List<?> entities = task.getInitDBData();
                if (entities == null) {
                    continue;
                }
                new TransactionTemplate(transactionManager).execute(new TransactionCallbackWithoutResult() {
                    protected void doInTransactionWithoutResult(TransactionStatus status) {
                        for (Object entity : entities) {
                            sessionFactory.getCurrentSession().saveOrUpdate(entity);
                        }
                    }
                });
            } catch (Exception e) {
                logger.error("start-up task " + task.getClass().getName() + " failed", e);
            }
        }
    }

    /** Finds the concrete classes implementing InitDBDataRunnable, annotated or not. */
    private static ClassPathScanningCandidateComponentProvider scanner() {
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false) {
            protected boolean isCandidateComponent(AnnotatedBeanDefinition definition) {
                return definition.getMetadata().isConcrete() && definition.getMetadata().isIndependent();
            }
        };
        scanner.addIncludeFilter(new AssignableTypeFilter(InitDBDataRunnable.class));
        return scanner;
    }
}
