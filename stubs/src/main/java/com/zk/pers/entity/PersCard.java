package com.zk.pers.entity;

import java.io.Serializable;

/** Stand-in for the platform: a person's card (table pers_card); cardType 0 normal, cardState 1 in use. */
public class PersCard implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer id;
    private String cardNo;
    private Short cardType;
    private Short cardState;
    private PersPerson person;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public Short getCardType() {
        return cardType;
    }

    public void setCardType(Short cardType) {
        this.cardType = cardType;
    }

    public Short getCardState() {
        return cardState;
    }

    public void setCardState(Short cardState) {
        this.cardState = cardState;
    }

    public PersPerson getPerson() {
        return person;
    }

    public void setPerson(PersPerson person) {
        this.person = person;
    }
}
