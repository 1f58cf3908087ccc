/*
 * Describes one scheduled export job. The job fields say what to run and when, the report and file
 * fields say which report to write and in what layout, and the time and email fields say how the
 * result is sent. Every setting, codes included, is stored as a String, so values such as status 0
 * or 1 are text, not numbers. The class only carries values through plain accessors and checks
 * none of them.
 */
package com.zk.att.entity;

import java.io.Serializable;

/* 自动导出*/
public class AttAutoExport implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer id;
    private String jobName;//任务名称
    /**
     * Kept as text and neither parsed nor validated here, so a malformed expression is stored
     * exactly as given.
     */
    private String jobCron;//任务时间表达式
    /**
     * A class name held as text. Nothing here checks that it names a loadable class.
     */
    private String jobClass;//任务类
    /**
     * Codes are strings, so test them with equals, not ==, which compares references.
     */
    private String jobStatus;//任务状态,0/禁用,1/启用
    private String reportType;//报表类型,0/原始记录,1/日打卡详情
    /**
     * The four file codes are text digits. An unlisted code or null is stored without complaint.
     */
    private String fileType;//文件类型,0/TXT,1/PDF,2/EXCEL,3/CSV
    private String fileName;//文件名称
    private String fileDateFormat;//文件日期格式
    private String fileTimeFormat;//文件时间格式
    /**
     * Stored verbatim. Any placeholder substitution is done by the code that writes the file, not
     * by this class.
     */
    private String fileContentFormat;//文件内容格式
    /**
     * The frequency codes, like the others, are text. Nothing here ties the format of
     * timeSendInterval to the chosen frequency.
     */
    private String timeSendFrequency;//发送频率,0/按日,1/按月
    private String timeSendInterval;//发送时间
    private String emailType;//邮件接收类型,0/邮箱,1/部门,2/区域
    /**
     * One string holds all recipients, and what its text stands for depends on the emailType code.
     */
    private String emailRecipients;//收件人
    private String emailSubject;//邮件主题
    private String emailContent;//邮件内容

    public AttAutoExport() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobCron() {
        return jobCron;
    }

    public void setJobCron(String jobCron) {
        this.jobCron = jobCron;
    }

    public String getJobClass() {
        return jobClass;
    }

    public void setJobClass(String jobClass) {
        this.jobClass = jobClass;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileDateFormat() {
        return fileDateFormat;
    }

    public void setFileDateFormat(String fileDateFormat) {
        this.fileDateFormat = fileDateFormat;
    }

    public String getFileTimeFormat() {
        return fileTimeFormat;
    }

    public void setFileTimeFormat(String fileTimeFormat) {
        this.fileTimeFormat = fileTimeFormat;
    }

    public String getFileContentFormat() {
        return fileContentFormat;
    }

    public void setFileContentFormat(String fileContentFormat) {
        this.fileContentFormat = fileContentFormat;
    }

    public String getTimeSendFrequency() {
        return timeSendFrequency;
    }

    public void setTimeSendFrequency(String timeSendFrequency) {
        this.timeSendFrequency = timeSendFrequency;
    }

    public String getTimeSendInterval() {
        return timeSendInterval;
    }

    public void setTimeSendInterval(String timeSendInterval) {
        this.timeSendInterval = timeSendInterval;
    }

    public String getEmailType() {
        return emailType;
    }

    public void setEmailType(String emailType) {
        this.emailType = emailType;
    }

    public String getEmailRecipients() {
        return emailRecipients;
    }

    public void setEmailRecipients(String emailRecipients) {
        this.emailRecipients = emailRecipients;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    public void setEmailSubject(String emailSubject) {
        this.emailSubject = emailSubject;
    }

    public String getEmailContent() {
        return emailContent;
    }

    public void setEmailContent(String emailContent) {
        this.emailContent = emailContent;
    }
}
