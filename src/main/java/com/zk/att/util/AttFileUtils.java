package com.zk.att.util;

import com.zk.common.util.ApplicationContextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 
 * @ClassName: AttFileUtils
 * @Description: 考勤设备日志公键
 * One operation log and one error log per device and day, appended under the web application's
 * folder: att/log/&lt;sn&gt;/&lt;yyyyMMdd&gt;-operation.log and ...-error.log, each line the time
 * and the message.
 */
public abstract class AttFileUtils {

	private static final Logger logger = Logger.getLogger(AttFileUtils.class);

	//日志存放路径(相对web应用目录)
	private static final String ATT_LOG_PATH = "att/log";

	/**
	 * Appends the message to the device's operation log of the day.
	 */
	public static void operation(String sn, String message) throws IOException {
		append(sn, "operation", message);
	}

	/**
	 * Appends the message to the device's error log of the day. It is called while handling a
	 * failure, so a log that cannot be written is only reported to the application log.
	 */
	public static void error(String sn, String message) {
		try {
			append(sn, "error", message);
		} catch (IOException e) {
			logger.error("cannot write the error log of device " + sn + ": " + message, e);
		}
	}

	private static synchronized void append(String sn, String kind, String message) throws IOException {
		Date now = new Date();
		File file = webFile(ATT_LOG_PATH + "/" + sn + "/" + new SimpleDateFormat("yyyyMMdd").format(now) + "-" + kind
				+ ".log");
		file.getParentFile().mkdirs();
		Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
		try {
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now) + " " + message
					+ System.getProperty("line.separator"));
		} finally {
			writer.close();
		}
	}

	/**
	 * The file at the path relative to the web application's folder. Outside a web container (no
	 * servlet context, or a war that is not unpacked) the path is taken from the working folder.
	 */
	static File webFile(String path) {
		String root = null;
		try {
			root = ApplicationContextUtil.getApplication().getRealPath("/");
		} catch (RuntimeException e) {
			// no Spring web context: not running in the web application
		}
		return root == null ? new File(path) : new File(root, path);
	}
}
