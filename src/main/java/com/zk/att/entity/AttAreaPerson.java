/*
 * Serializable link record that ties one AttPerson to one BaseArea. Neither constructor sets the
 * Integer id, so it stays null until setId is called.
 */
package com.zk.att.entity;

import com.zk.base.entity.BaseArea;

import java.io.Serializable;

/*员工区域表*/
public class AttAreaPerson implements Serializable{
    private static final long serialVersionUID = 1L;
    private Integer id;
    private BaseArea attArea;
    private AttPerson attPerson;

    public AttAreaPerson() {
    }

    /**
     * Takes the person first and the area second, the reverse of the field order. The id stays
     * null.
     */
    public AttAreaPerson(AttPerson attPerson, BaseArea attArea) {
        super();
        this.attPerson = attPerson;
        this.attArea = attArea;
    }

    public Integer getId(){
        return id;
    }

    public void setId(Integer id){
        this.id = id;
    }

    public BaseArea getAttArea() {
        return attArea;
    }

    public void setAttArea(BaseArea attArea) {
        this.attArea = attArea;
    }

    public AttPerson getAttPerson() {
        return attPerson;
    }

    public void setAttPerson(AttPerson attPerson) {
        this.attPerson = attPerson;
    }


}
