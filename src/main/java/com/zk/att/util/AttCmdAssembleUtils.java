/*
 * Builds the text commands that push user records, fingerprint and face templates, photos and a
 * clear-all to attendance devices, each keyed by the person's PIN.
 */
package com.zk.att.util;

import com.zk.att.entity.AttPerson;

import java.util.Map;

public class AttCmdAssembleUtils {

	/**
	 * pin、name、passwd、card 
	 */
	public static String personInfoCmd(AttPerson attPer, String name, String passwd, String card) {
		if (null == card) {
			card = "";
		}
		// Fields are separated by tab characters and only this command ends with a newline; a null
		// card becomes an empty Card= field.
		String personInfoCmd = "DATA UPDATE USERINFO PIN="+ attPer.getPerson().getPin() + "	Name=" + name + "	Passwd=" + passwd + "	Card=" + card+"	Pri="+ attPer.getPerDevAuth() + "\n";
		return personInfoCmd;
	}
	/**
	 * 指纹
	 */
	public static String fpCmd(AttPerson attPer, Map<String, Object> persBioMap) {
		// Size is the character length of the template text, so a 1024-character template gives
		// Size=1024; the map must hold template or toString fails.
		String fpCmd = "DATA UPDATE FINGERTMP PIN=" + attPer.getPerson().getPin()+"	FID="+persBioMap.get("templateNo")+"	Size="+persBioMap.get("template").toString().length()+"	Valid="+persBioMap.get("validType")+"	TMP="+persBioMap.get("template");
		return fpCmd;
	}
	/**
	 * 人脸10 
	 */
	public static String faceCmd(AttPerson attPer, Map<String, Object> persBioMap) {
		String faceCmd = "DATA UPDATE FACE PIN=" + attPer.getPerson().getPin()+"	FID="+persBioMap.get("templateNoIndex")+"	Size="+persBioMap.get("template").toString().length()+"	Valid="+persBioMap.get("validType")+"	TMP="+persBioMap.get("template");
		return faceCmd;
	}
	/**
	 * 人脸9 
	 */
	public static String faceNineCmd(AttPerson attPer, Map<String, Object> persBioMap) {
		// The version 9 face form uses BIODATA with fixed No, Valid, Duress, Type and version
		// fields; only the index and template vary.
		String faceCmd = "DATA UPDATE BIODATA Pin=" + attPer.getPerson().getPin()+"	No="+"0"+"	Index="+persBioMap.get("templateNoIndex")+"	Valid=1"+"	Duress=0"+"	Type=2"+"	MajorVer=9"+"	MinorVer=0"+"	Format=0"+"	Tmp="+persBioMap.get("template");
		return faceCmd;
	}
	/**
	 * 照片 
	 */
	public static String photoCmd(AttPerson attPer, String contont) {
		String photoCmd = "DATA UPDATE USERPIC PIN=" + attPer.getPerson().getPin()+"	Size="+contont.length()+"	Content="+contont;
		return photoCmd;
	}
	/**
	 * 清空人员信息
	 */
	public static String clearUserInfoCmd() {
		String commandString = "CLEAR ALL USERINFO";
		return commandString;
	}
}
