/*
 * Serializable attendance-side view of one person. It wraps a PersPerson that shares its id and
 * adds a group, an attendance flag, a device permission, biometric templates, and sets of area
 * links and schedules. Only the PersPerson constructor copies the id and fills in defaults. The
 * other constructors leave the person, the group and the flag null.
 */
package com.zk.att.entity;

import com.zk.bll.bean.BioTemplateBean;
import com.zk.pers.entity.PersPerson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/*
 * 考勤员工
 */
public class AttPerson implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Meant to equal the wrapped PersPerson's id, but only the PersPerson constructor copies it.
     * Calling setId or setPerson later can make the two differ.
     */
    private Integer id;//主键，同表人员表（PersPerson）
    private PersPerson person;//人员对象
    private AttGroup attGroup;//所属人员组
    private Boolean isAttendance;//是否考勤
    /**
     * Primitive short, so it is 0 even after the no-arg constructor, while the boxed fields start
     * null.
     */
    private short perDevAuth;//设备权限
    /**
     * The only collection created at declaration, so getBioTemplateList returns a list unless
     * setBioTemplateList was given null. The three sets below start null.
     */
    private List<BioTemplateBean> bioTemplateList = new ArrayList<BioTemplateBean>();//生物模板列表
    private Set<AttAreaPerson> attAreaPersonSet;//员工区域集合
    private Set<AttPersonSch> attPersonSchSet;//员工排班集合
    private Set<AttTempSch> attTempSchSet;//临时排班集合

    public AttPerson() {
    }

    public AttPerson(Integer id) {
        this.id = id;
    }

    /**
     * Reads person.getId() at once, so a null argument throws NullPointerException. isAttendance
     * becomes true, perDevAuth 0, and attGroup null.
     */
    public AttPerson(PersPerson person) {
        super();
        this.id = person.getId();
        this.person = person;
        this.attGroup = null;
        this.isAttendance = true;
        this.perDevAuth = 0;
    }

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

    public Boolean getIsAttendance() {
        return isAttendance;
    }

    public void setIsAttendance(Boolean isAttendance) {
        this.isAttendance = isAttendance;
    }

    public short getPerDevAuth() {
        return perDevAuth;
    }

    public void setPerDevAuth(short perDevAuth) {
        this.perDevAuth = perDevAuth;
    }

    public AttGroup getAttGroup() {
        return attGroup;
    }

    public void setAttGroup(AttGroup attGroup) {
        this.attGroup = attGroup;
    }

    public List<BioTemplateBean> getBioTemplateList() {
        return bioTemplateList;
    }

    /**
     * Stores the caller's list reference rather than copying its entries, so later changes to that
     * list show through this object.
     */
    public void setBioTemplateList(List<BioTemplateBean> bioTemplateList) {
        this.bioTemplateList = bioTemplateList;
    }

    public Set<AttAreaPerson> getAttAreaPersonSet() {
        return attAreaPersonSet;
    }

    public void setAttAreaPersonSet(Set<AttAreaPerson> attAreaPersonSet) {
        this.attAreaPersonSet = attAreaPersonSet;
    }

    public Set<AttPersonSch> getAttPersonSchSet() {
        return attPersonSchSet;
    }

    public void setAttPersonSchSet(Set<AttPersonSch> attPersonSchSet) {
        this.attPersonSchSet = attPersonSchSet;
    }

    public Set<AttTempSch> getAttTempSchSet() {
        return attTempSchSet;
    }

    public void setAttTempSchSet(Set<AttTempSch> attTempSchSet) {
        this.attTempSchSet = attTempSchSet;
    }


}
