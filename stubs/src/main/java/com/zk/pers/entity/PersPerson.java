package com.zk.pers.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/** Stand-in for the platform: a person of the person module (table pers_person). */
public class PersPerson implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer id;
    private String pin;
    private String name;
    private String lastName;
    private PersDepartment dept;
    private String personPwd;
    private String photoPath;
    private String email;
    private Short status;
    private Short personType;
    private String createOperator;
    private Date createTime;
    private Date changeTime;
    private Short exceptionFlag;
    private Set<PersCard> persCardSet;
    private Set<PersBioTemplate> persBioTemplateSet;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public PersDepartment getDept() {
        return dept;
    }

    public void setDept(PersDepartment dept) {
        this.dept = dept;
    }

    public String getPersonPwd() {
        return personPwd;
    }

    public void setPersonPwd(String personPwd) {
        this.personPwd = personPwd;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public Short getPersonType() {
        return personType;
    }

    public void setPersonType(Short personType) {
        this.personType = personType;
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

    public Date getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(Date changeTime) {
        this.changeTime = changeTime;
    }

    public Short getExceptionFlag() {
        return exceptionFlag;
    }

    public void setExceptionFlag(Short exceptionFlag) {
        this.exceptionFlag = exceptionFlag;
    }

    public Set<PersCard> getPersCardSet() {
        return persCardSet;
    }

    public void setPersCardSet(Set<PersCard> persCardSet) {
        this.persCardSet = persCardSet;
    }

    public Set<PersBioTemplate> getPersBioTemplateSet() {
        return persBioTemplateSet;
    }

    public void setPersBioTemplateSet(Set<PersBioTemplate> persBioTemplateSet) {
        this.persBioTemplateSet = persBioTemplateSet;
    }
}
