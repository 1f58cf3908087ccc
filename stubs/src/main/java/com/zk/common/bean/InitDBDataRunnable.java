package com.zk.common.bean;

import java.util.List;

/**
 * Stand-in for the platform: a start-up task. The platform finds every class implementing it
 * under com.zk, runs them in ascending getInitOrder() once the Spring context is up, and saves the
 * entities each returns (null = nothing to save).
 */
public interface InitDBDataRunnable {

    List<?> getInitDBData();

    int getInitOrder();
}
