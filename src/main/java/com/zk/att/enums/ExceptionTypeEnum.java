/*
 * Assigns the codes "0" through "6" to the seven exception record kinds (sign correction, leave,
 * trip, out, overtime, adjust and shift change); getValue returns the code and getDesc the Chinese
 * label.
 */
package com.zk.att.enums;

public enum ExceptionTypeEnum {
    Sign("0", "补签单"),
    Leave("1", "请假"),
    Trip("2", "出差"),
    Out("3", "外出"),
    Overtime("4", "加班"),
    Adjust("5", "调休补班"),
    Class("6", "调班");
    // 成员变量
    private String value;
    private String desc;
    // 构造方法
    ExceptionTypeEnum(String value, String desc) {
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
