package com.zk.att.util;

import java.text.ParseException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

/**
 * 
 * @ClassName: AttQuartzUtils
 * @Description: 考勤定时任务公键
 * The auto-export jobs on the application's one Quartz scheduler (the default scheduler, started
 * on first use). A job and its cron trigger are both named after the job name.
 */
public abstract class AttQuartzUtils {

	//任务分组
	private static final String JOB_GROUP = "att";

	/**
	 * Schedules the job class under the name with the cron expression; a job of that name is
	 * replaced. A missing cron expression, or one Quartz cannot read, is an
	 * IllegalArgumentException.
	 */
	public static void addJob(String jobName, Class<?> jobClass, String cron) {
		CronExpression cronExpression;
		try {
			cronExpression = new CronExpression(cron);
		} catch (ParseException e) {
			throw new IllegalArgumentException("job " + jobName + ": not a cron expression: " + cron, e);
		}
		JobDetail job = JobBuilder.newJob(jobClass.asSubclass(Job.class)).withIdentity(jobName, JOB_GROUP).build();
		Trigger trigger = TriggerBuilder.newTrigger().withIdentity(jobName, JOB_GROUP)
				.withSchedule(CronScheduleBuilder.cronSchedule(cronExpression)).build();
		try {
			scheduler().scheduleJob(job, Collections.singleton(trigger), true);
		} catch (SchedulerException e) {
			throw new IllegalStateException("cannot schedule job " + jobName, e);
		}
	}

	/**
	 * Unschedules and removes the job of that name, if there is one.
	 */
	public static void removeJob(String jobName) {
		try {
			scheduler().deleteJob(new JobKey(jobName, JOB_GROUP));
		} catch (SchedulerException e) {
			throw new IllegalStateException("cannot remove job " + jobName, e);
		}
	}

	/**
	 * Schedules each job given as a map of "jobName", "jobCls" (class name) and "jobCron".
	 */
	public static void initJobs(List<Map<String, String>> jobs) {
		for (Map<String, String> job : jobs) {
			Class<?> jobClass;
			try {
				jobClass = Class.forName(job.get("jobCls"));
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException("job " + job.get("jobName") + ": no class " + job.get("jobCls"), e);
			}
			addJob(job.get("jobName"), jobClass, job.get("jobCron"));
		}
	}

	private static synchronized Scheduler scheduler() throws SchedulerException {
		Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
		if (!scheduler.isStarted()) {
			scheduler.start();
		}
		return scheduler;
	}
}
