/*
 * Maps the three shift-change kinds (one person on the same date, one person on different dates,
 * two people swapping) to the codes "0", "1" and "2", each with a Chinese label returned by
 * getDesc.
 */
package com.zk.att.enums;

public enum ClassTypeEnum {
    SameDate("0", "个人同日期调班"),
    DiffDate("1", "个人不同日期调班"),
    TwoSwap("2", "两人对调");

    // 成员变量
    private String value;
    private String desc;
    // 构造方法
    ClassTypeEnum(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }
    // 普通方法
    public String getValue() {
        return value;
    }
    public String getDesc() {
        return desc;
    }
}
