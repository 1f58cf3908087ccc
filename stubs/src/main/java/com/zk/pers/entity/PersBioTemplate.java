package com.zk.pers.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the platform: a person's biometric template (table pers_biotemplate); bioType 1
 * fingerprint, 2 face.
 */
public class PersBioTemplate implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer id;
    private PersPerson person;
    private Short bioType;
    private String template;
    private Short templateNo;
    private Short templateNoIndex;
    private Short validType;
    private String version;
    private String createOperator;
    private Date createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public PersPerson getPerson() {
        return person;
    }

    public void setPerson(PersPerson person) {
        this.person = person;
    }

    public Short getBioType() {
        return bioType;
    }

    public void setBioType(Short bioType) {
        this.bioType = bioType;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public Short getTemplateNo() {
        return templateNo;
    }

    public void setTemplateNo(Short templateNo) {
        this.templateNo = templateNo;
    }

    public Short getTemplateNoIndex() {
        return templateNoIndex;
    }

    public void setTemplateNoIndex(Short templateNoIndex) {
        this.templateNoIndex = templateNoIndex;
    }

    public Short getValidType() {
        return validType;
    }

    public void setValidType(Short validType) {
        this.validType = validType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCreateOperator() {
        return createOperator;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
