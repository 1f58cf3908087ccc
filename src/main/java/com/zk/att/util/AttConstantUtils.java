/*
 * Holds fixed defaults and names for attendance code: device registration values, queue names,
 * template type names and calculation constants.
 */
package com.zk.att.util;

public abstract class AttConstantUtils {
	public static final String PUSH_DEV_INFO = "PUSH_DEV_INFO_";
	/**
	 * Device defaults read when the registration endpoint creates a new device, plus shared names
	 * for templates, queues and stamps.
	 */
	public static final class Device{
		//全局变量 
		public static final Integer FILTER_PERSON_IDS = -1; 						// 重置上下午班、长编码等符合条件的人员id集（添加该人员ids的时候一块排除,默认永远不等于-1，需要设置则一个个配置过来就行）
		public static final int QUERY_MAX_COUNT = 800;								//考勤记录每次提取最大数目
		public static final Boolean ATT_ZONE_ISSYNC = true;                         // 考勤区域是否是base_area同步过来
		//考勤设备
		public static final Boolean ATT_DEVICE_STATUS = false; 						// 设备默认禁用，在AttDevice界面表格中点击状态勾选为启用	，启用前设备区域将自动与base_area同步
		public static final String ATT_PROTOCOL = "3"; 								// 默认3（PUSH注册协议）
		//考勤区域
		public static final String ATT_ZONE_CODE = "1"; 
		public static final String ATT_ZONE_NAME = "区域名称"; 								
		public static final String ATT_TIME_ZONE = "8"; 							// 默认8，同步人员需要
		public static final Integer ATT_COMM_PORT = 4370; 							// 默认端口,不用修改
		public static final Boolean ATT_IS_REGDEVICE = false; 						//是否是注册设备默认否
		/**
		 * Stored on new devices as their update flag; the registration reply uses the same literal
		 * as its TransFlag default.
		 */
		public static final String ATT_UPDATE_FLAG = "1111101011"; 					// 更新的对象（用户信息、指纹、卡、用户头像等）
		public static final String ATT_DOWN_FLAG = "000"; 							// 提取考勤数据        0为未提取 1为已提取 2删除并未提取;第一表示考勤记录下载 0为未提取 1为已提取；第二表示操作记录下载 0为未提取 1为已提取；第二表示考勤照片下载 0为未提取 1 为已提取 2勿删除
		/**
		 * Also used directly as the TransInterval default in registration replies.
		 */
		public static final Short ATT_TRANS_INTERVAL = 1; 							// 最小更新频管(分钟)
		/**
		 * Same value the registration reply uses as its TransTimes default.
		 */
		public static final String ATT_TRANS_TIMES = "00:00;14:05"; 				//传送时间
		public static final Boolean ATT_REAL_TIME = true; 							// 实时
		public static final Short ATT_IS_REALTIME = 1;								//拉模式是否实时
		public static final Short ATT_CMD_COUNT = 20;								// 下传命令数量
		//考勤人员
		public static final Short ATT_SEARCH_INTERVAL = 10; 						// 拉模式搜索时间（秒）
		public static final Boolean ATT_ENCRYPT = false; 							// 数据是否加密
		/**
		 * Short form sent as Encrypt in registration replies; ATT_ENCRYPT is the Boolean form.
		 */
		public static final Short ATT_IS_ENCRYPT = 0; 							// 数据是否加密
		//设备操作
		public static final String ATT_DEVOPT_SUCCESS = "success"; 					// 成功
		public static final String ATT_DEVOPT_FAILED = "failed"; 					// 失败
		//考勤消息队列
		public static final String ADMS_UPLOAD_DATA_ATT = "ADMS_UPLOAD_DATA_ATT"; 	// 下级发上级考勤推送消息队列/动作考勤消息队列

		// 模板类型
		public static final String ATT_FINGER_TMP = "FINGERTMP";
		/**
		 * Template type names that match the FINGERTMP and FACE keywords in device commands.
		 */
		public static final String ATT_FACE_TMP = "FACE";
		
		/**
		 * Stamp defaults of "0"; a newly registered device keeps the stamps it reported instead.
		 */
		public static final String ATT_LOG_STAMP = "0";			//考勤记录提取
		public static final String ATT_OPLOG_STAMP = "0";		//操作记录提取
		public static final String ATT_PHOTO_STAMP = "0";		//照片提取
		public static final Short ATT_FACETEMP_NOINDEX = 0;		//默认等于零
		
		
		//照片上传消息队列
		public static final String ADMS_PHOTO_ATT = "ADMS_PHOTO_ATT"; // 照片上传
		public static final String ATT_ERROR_LOG = "ATT_ERROR_LOG"; // 错误消息队列
		public static final String ATT_PHOTO_PATH = "att/photo"; //考勤照片存放路径值 
		public static final String ATT_LOG_VERIFY_SUM = "ATT_LOG_VERIFY_SUM_"; //各设备考勤消息总数
		
	}
	//考勤计算
	public static final class Calculation{
		public static final String KEY_CONNECTOR = "=";
		public static final int NUMBER = 50;
		/**
		 * Milliseconds in one day: 60*60*24*1000 = 86,400,000, well within int range.
		 */
		public static final int A_DAY_TIME_STAMP = 60 * 60 * 24 * 1000;
	
	}
}
