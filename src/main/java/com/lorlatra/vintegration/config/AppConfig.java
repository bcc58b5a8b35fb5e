/*
 * Holds process-wide mutable state as public static fields that any class can read or write, with
 * no synchronization. Values last only as long as the process, so anything that must survive a
 * restart has to be stored elsewhere. Fields without an initializer start as null, 0 or false
 * until some code assigns them. Only appRunId is final.
 */
package com.lorlatra.vintegration.config;

import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.lorlatra.vintegration.bean.address.AddressInfo;
import com.lorlatra.vintegration.bean.scan.BrandGoodsm;
import com.lorlatra.vintegration.db.tables.CmmCityM;
import com.lorlatra.vintegration.utils.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * 应用全局状态（静态变量）
 */
public class AppConfig {

	// 设备信息（MainService填充）
	public static String phoneModel; // 手机型号
	public static String osVersion; // 操作系统版本
	public static String cpuAbi; // CPU
	public static String deviceId; // 设备编号
	public static String appDeviceId;
	public static String subscriberId; // IMSI
	public static String phoneNumber; // 手机号码
	public static String carrierName; // 运营商
	public static String apn; // 接入点名称
	public static String devToken; // 设备令牌
	public static String appVersion; // 版本号
	public static String platform;
	public static String appKey;
	public static String ipAddress; // 网络IP
	public static String screenSize; // 屏幕尺寸
	/**
	 * Width and height are ints here, unlike the string screen fields in MobileInfo.
	 */
	public static int screenWidth; // 屏幕宽度
	public static int screenHeight; // 屏幕高度

	// 代理
	public static String proxyHost;
	/**
	 * A port of 0 is the unset default.
	 */
	public static int proxyPort;

	// 定位
	public static BDLocation location;
	public static BDLocation localAddress;
	public static LocationClient locationClient;
	/**
	 * Coordinates stay at 0.0 until a location is assigned, so an unset value cannot be told apart
	 * from a real 0.0 by value alone.
	 */
	public static double latitude;
	public static double longitude;
	public static float radius;
	public static String city;
	public static String province;
	public static String county;
	public static String locationProvince;
	public static String locationCity;
	public static String ipProvince;
	public static String ipCity;
	public static String currentCity;
	public static String cityName;
	public static String lastCity;
	public static boolean manualCitySelected;
	public static boolean cityChanged;
	public static boolean cityCheckEnabled;
	public static boolean cityLocked;
	public static List<CmmCityM> searchedCities;

	// 用户信息
	public static String userKey;
	public static String userName;
	public static String loginToken;
	public static String nickName;
	public static String birthday;
	public static String gender;
	public static String email;
	public static String mobile;
	public static String headImgPath;
	public static String integration; // 积分
	public static String infoUnreadCount; // 未读消息数
	public static String auditingTicketCount;
	public static String loginDate;
	public static String loginTime;
	public static String userInfo;
	public static String licenseCode;
	public static AddressInfo addressInfo;
	public static AddressInfo defaultAddress;
	public static boolean loggedIn;
	public static boolean sessionValid;
	public static int sessionTag = 30; // 会话有效期（天）
	public static List<String> loginRequiredActivities;
	public static List<String> loginRequiredPages;

	// 配置（数据字典）
	public static String scanMenuFlag;
	public static String vcodeSwitch;
	public static String wechatUnionLogin;
	public static String imgPathMeasure;
	/**
	 * This is a single string literal that looks like a list, not a parsed list, so any code that
	 * reads it must parse it itself.
	 */
	public static String sizeConfigKey = "['800x480','1136x640','1280x720','1920x1080']";
	public static String selectedSize;
	public static Map<String, String> sizeMap;
	/**
	 * count and pageSize both start at 100 but are separate fields, so changing one never changes
	 * the other.
	 */
	public static int count = 100; // 列表每页条数
	public static int pageSize = 100; // 列表每页条数
	public static boolean countChanged;

	// 日志
	public static String logUploadUrl;
	public static int logInterval = 5; // 上传间隔（分钟）
	public static int logNum;
	public static String sessionId;
	/**
	 * Generated once during class initialization, so it stays the same for the life of the process
	 * and differs in each new process.
	 */
	public static final String appRunId = StringUtils.randomUuid(); // 每次进程启动一个

	// 界面状态
	public static Handler handler; // 当前页面的加载框Handler
	public static String loadingHandlerFlag; // 当前页面的类名
	public static boolean resumedOnce;
	public static boolean hasResumed;
	/**
	 * Starts true, so the first check of this flag reports that a refresh is needed.
	 */
	public static boolean needRefresh = true;
	public static boolean cacheOnlyMode;
	/**
	 * Starts at -1, while the other int state fields in this group default to 0.
	 */
	public static int rebateListState = -1;
	public static boolean clearInputCode;
	public static boolean scanMenuSelected;
	public static boolean shareMenuRequested;
	public static boolean skuKeyPush;
	public static boolean detailRefreshFlag;
	public static boolean mqConnected;
	public static BrandGoodsm scanGoods;

	// 网页
	public static String webUrl;
	public static String webTitle;
	public static String webPageId;
	public static String webPageName;
	public static String webSource;
	public static String materialKey;
	public static String awardsImagePath;
	public static String awardsName;

	// 其他
	public static String noviceTaskStatus;
	public static String appTips;
	public static String receiptsKey;
	public static String firstRebateCount;
	public static String secondRebateCount;
	public static String thirdRebateCount;
	public static String fourthRebateCount;
}
