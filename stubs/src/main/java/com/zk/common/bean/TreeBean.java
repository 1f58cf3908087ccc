package com.zk.common.bean;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform: a node of a tree sent to the page as JSON (id, text, children). */
public class TreeBean {

    private String id;
    private String text;
    private List<TreeBean> children = new ArrayList<TreeBean>();

    public TreeBean(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public List<TreeBean> getChildren() {
        return children;
    }
}
