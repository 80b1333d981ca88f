/*
 * Collects app-wide values in one class of static fields: key names for stored settings and Intent
 * extras, relative server endpoint paths, request and result codes for Activity results, status
 * icon arrays, and slots where screens share state such as bank lists, real-name info and open
 * Activity references. Java runs these static initializers top to bottom when the class first
 * loads, so each derived field sees only values set above it and is fixed from then on. The server
 * base is chosen once at that moment, while the endpoint paths stay relative and are not joined to
 * it here. Most fields are public and non-final, so any code can overwrite them and every reader
 * then sees the new value.
 */
package com.rd.zjwl.vo;

import android.app.Activity;

import com.rd.zjwl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传参数实体类
 * 
 */
public class BaseParam {
	/**
	 * Key strings: whatever was saved or passed under one of these is found again only by the same
	 * text, so the quoted string, not the constant's name, is what has to stay stable.
	 */
	public static final String PWD = "Pwd";
	public static final String PWD_REMEMBER = "pwd_remember";
	public static final String SH_TOP = "istop";
	/** 是否显示引导页 true,显示，false,不显示 */
	public static final String ISFIRST_IN = "isFirst";
	/** 是否选中复选框 true,选中，false,不选中 */
	public static final String ISCHECKED = "isChecked";
	public static final String SH_TIMES = "times";
	/** 是否保存账号信息 */
	public static final String SH_REALNAME = "realName";
	public static final String SH_USERNAME = "uesrName";
	public static final String SH_USERPWD = "userPwd";
	public static final String WITHDRAW_VALUE = "withdrawValue";
	public static final String GESTURE = "guesture";
	public static final String INTENT_LOGIN = "mian";
	/**
	 * The version label and the 720 by 1280 screen size are plain static fields, so they hold
	 * these values only until some code assigns others, and every reader sees the most recent
	 * assignment.
	 */
	public static String versionName = "Version 1.0";
	public static int mWinwidth = 720;
	public static int mWinheight = 1280;
	/** 项目的图片位置和缓存路径--图片加载库加载路径 **/
	public static String IMAGE_PATH = "rongtudai";
	/** 是否是测试模式 true,测试模式，false,正式模式 */
	public static Boolean ISDEBUG = false;
	/** 新版本访问路径--测试服地址 */
	public static String URL_DEBUG = "http://203.0.113.10/";
	/** 正式服地址 */
	public static String URL_ONLINE = "https://www.lending.example/";
	// API工程名称--文件夹名称
	public static String URL_API_FOLDER = "mobile";
	/** 后台地址 */
	public static String URL = System.getProperty("zjwl.url", ISDEBUG ? URL_DEBUG : URL_ONLINE);
	/**
	 * URL above is read once, at class load, from the system property zjwl.url, falling back to
	 * URL_DEBUG if ISDEBUG is true at that moment and to URL_ONLINE otherwise; URL_HOST and
	 * URL_START are concatenated from it at the same time, so changing ISDEBUG or URL later
	 * rebuilds neither. Example: with the property unset and ISDEBUG false, URL_HOST is URL_ONLINE
	 * followed directly by "mobile" with no slash after it, so a path such as URL_LAND needs a
	 * separator when joined to URL_HOST.
	 */
	public static String URL_HOST = URL + URL_API_FOLDER;
	/** 启动加载app各配置项接口 */
	public static String URL_START = URL + "app/user/appStart.html";
	/** 请求Token */
	public static String URL_LAND = "oauth/oauth_token.html";
	/** h5界面地址首页 */
	public static String URL_INVEST_INDEX = "invest/index.html";
	/** 刷新oauth_token */
	public static String URL_REPLACE = "oauth/refresh_token.html";
	/** 实名信息 */
	public static String URL_REAL_INFO = "account/realinfo.html";
	/** 新增实名 */
	public static String URL_ADD_REAL_INFO = "account/realname.html";
	/** 新增绑定邮箱 */
	public static String URL_ACCOUNT_EMAIL = "account/email.html";
	/** 新增绑定手机 */
	public static String URL_ACCOUNT_PHONE = "oauth/phonecode.html";
	/** 认证手机 */
	public static String URL_REAL_PHONE = "account/realphone.html";
	/** 基本信息地址 */
	public static String URL_BASIC = "account/basic.html";
	/** 初始化提现 */
	public static String URL_INITNEWCASH = "invest/initnewcash.html";
	/** 提现 */
	public static String URL_INVEST_TONEWCASH = "invest/tonewcash.html";
	/**
	 * These paths, like the other relative URL_ entries, name no host and have no leading slash,
	 * so they form a full address only once joined to a base such as URL_HOST.
	 */
	public static String URL_WATER = "sitelog/log.html";
	public static String URL_tender_content = "account/myTenderDetail.html";
	public static String URL_INVESTMENTRECORD = "account/hastender.html";// 投标记录
	public static String URL_ReceivableRecord = "sitelog/collectionlist.html";// 待收明细
	public static String URL_RechargeRecord = "sitelog/rechargelist.html";
	/** 标识资金记录 **/
	public static String URL_RechargeList = "recharge_list";
	public static String URL_WITHDRAWAL = "sitelog/cashlist.html";
	public static String URL_RecordRefun = "sitelog/borrowlist.html"; // 借款记录借款标的还款
	public static String URL_TOREPAYMENT = "invest/torepayment.html"; // 还款
	/** 标的列表 **/
	public static String URL_INVEST_TENDER_LIST = "invest/tenderlist.html";
	/** 标的详情 **/
	public static String URL_INVEST_TENDER_DETAIL = "account/tenderdetail.html";
	/** 标信息 **/
	public static String URL_INVEST_INFO_RECORD = "account/borrowCollect.html";
	/** 立即投资必要数据 **/
	public static String URL_INFO = "invest/userinfo.html";
	/** 立即投资 **/
	public static String URL_INVEST_COMPLETEINVEST = "invest/completeinvest.html";
	public static String URL_INVEST_LIST = "invest/list.html";
	/**
	 * 红包列表
	 */
	public static String URL_HONGBAO_LIST = "account/hongbao.html";

	/**
	 * 年票列表
	 */
	public static String URL_ANNUALTICKET_LIST = "account/annualticket.html";
	/**
	 * 标类型
	 */
	public static String URL_COMMON_BORROW_TYPE = "common/borrowtype.html";
	/**
	 * 标的范围
	 */
	public static String URL_INVEST_AMOUNT_LIST = "invest/amountlist.html";
	/**
	 * 标的期限
	 */
	public static String URL_INVEST_LIMIT_BORROW = "invest/limitborrow.html";
	/**
	 * 标的转让列表
	 */
	public static String URL_INVEST_TRANSFER = "invest/initFinanceTransfer.html";
	/**
	 * 标的转让详情
	 */
	public static String URL_INVEST_TOTRANSFER = "invest/toFinanceTransfer.html";

	/**
	 * 借款人信息
	 */
	public static String URL_SITELOG_USER_BORROW = "sitelog/userborrow.html";
	/**
	 * 标信息
	 */
	public static String URL_INVEST_INFO = "invest/getcontent.html";
	/**
	 * 判断当前密码是否正确
	 */
	public static String URL_CHECKPWD = "oauth/checkpassword.html";
	/**
	 * 购买获取验证码
	 */
	public static String URL_BUY_YZM = "invest/getChcbSmsCode.html";
	/**
	 * 注册发送验证码
	 */
	public static String URL_PHONE_CODE = "oauth/phonecode.html";
	/**
	 * 校验验证码
	 */
	public static String URL_CHECK_REGISTER_CODE = "oauth/checkregistercode.html";
	/**
	 * 注册
	 */
	public static String URL_REGISTER = "oauth/register.html";
	/**
	 * 找回密码
	 */
	public static String URL_GET_PWD = "common/getpwd.html";
	/**
	 * 校验用户
	 */
	public static String URL_CHECK_USER = "oauth/checkuser.html";

	/**
	 * 未发布借款列表
	 */
	public static String URL_UNPUBLISH = "sitelog/unPublish.html";
	/**
	 * 申请记录-->待还款列表
	 */
	public static String URL_REPAYING = "sitelog/repaying.html";
	/**
	 * 申请记录-->正在借款
	 */
	public static String URL_BORROWING = "sitelog/borrowing.html";
	/**
	 * 申请记录-->已撤销借款
	 */
	public static String URL_CANCELBORROWS = "sitelog/cancelBorrows.html";
	/**
	 * 申请记录-->还款成功列表
	 */
	public static String URL_REPAID = "sitelog/repaid.html";
	/**
	 * 申请记录-->待还款-->还款详情
	 */
	public static String URL_REPAY_DETAIL = "sitelog/repayDetail.html";
	/**
	 * 流标后还款
	 */
	public static String URL_REPAY = "sitelog/repay.html";

	/**
	 * 交易密码找回
	 */
	public static String URL_CHECKCODE = "common/checkcode.html";
	/**
	 * 重置密码
	 */
	public static String URL_RESET_PASSWORD = "account/resetpassword.html";
	/**
	 * Not the same as URL_RESET_PASSWORD above: the two names differ by one underscore and point
	 * to different folders, "oauth" here and "account" there.
	 */
	public static String URL_RESETPASSWORD = "oauth/resetpassword.html";
	/**
	 * 银行绑定数据
	 */
	public static String URL_BANK_LIST = "invest/banklist.html";
	/**
	 * URL_BANKCANCEL below holds a different path, "invest/bankcancel.html".
	 */
	public static String URL_CANCEL_BANK = "invest/cancelbank.html";
	public static String URL_INIT_ADD_BANK = "invest/initaddbank.html";
	/**
	 * 第三方支付绑定银行
	 */
	public static String URL_ADD_BANK = "invest/addbank.html";
	/**
	 * 第三方支付绑定银行(新)
	 */
	public static String URL_ADD_BANK_NEW = "invest/addBankNew.html";
	/**
	 * 银行卡解绑
	 */
	public static String URL_BANKCANCEL = "invest/bankcancel.html";

	/**
	 * 债权转让列表
	 */
	public static String URL_TRANSFER = "assign/assignmentList.html";
	/**
	 * 债券转让详情
	 */
	public static String URL_TRANSFER_DETAIL = "assign/loan.html";
	/**
	 * 债券转让
	 */
	public static String URL_TRANSFER_ADD = "assign/add.html";
	/**
	 * 意见反馈
	 */
	public static String URL_FEED_BACK = "account/feedback.html";
	/**
	 * 系统公告列表
	 */
	public static String URL_NOTICE_LIST = "notice/list.html";
	/**
	 * 公告详情
	 */
	public static String URL_NOTICE_GETCONTENT = "notice/getcontent.html";

	/**
	 * 邀请奖励
	 */
	public static String URL_INVITE = "account/invite.html";
	public static String URL_LETTER_LIST = "notice/message.html";
	/**
	 * 阅读信息
	 */
	public static String URL_READORNOT = "notice/readOrNot.html";

	/**
	 * 帮助列表
	 */
	public static String URL_HELP_LIST = "help/list.html";
	/**
	 * 信息披露列表
	 */
	public static String URL_INFO_LIST = "xxpl/list.html";
	/** 信息披露-公司介绍,风险揭示,服务条款,第三方存管人 **/
	public static String URL_HELP_GETCONTENT = "notice/getcontent.html";

	/**
	 * Unlike most paths here this one is final, and as a compile-time constant its text is copied
	 * into the code that reads it, so changing it needs those readers recompiled; it also has no
	 * .html ending, unlike the paths around it.
	 */
	public static final String URL_WEBVIEW_QUESTION = "about/help";
	public static final String URL_WEBVIEW_TOINVEST = "webview/toinvest.html";
	/**
	 * 投标直接使用
	 */
	public static String WEB_AUTO_BORROW = "webview/autoborrow.html";
	/**
	 * 获取内容（注册协议，服务协议，充值提现说明，免责声明，法律声明）
	 */
	public static String WEB_GET_CONTENT = "webview/getcontent.html";
	/**
	 * 服务条款(所有)使用接口方法：webview/getcontent.html?type=4
	 */
	public static String WEB_TERMS_SERVICE = "";
	/**
	 * 投资头部风险测评
	 */
	public static final String WEB_TO_RISK = "fengxian/fengxian.html";
	/**
	 * 提现跳转界面
	 */
	public static String WEB_TONEWCASH = "webview/tonewcash.html";
	/**
	 * 绑卡跳转界面
	 */
	public static String WEB_ADD_BANK = "webview/addbank.html";
	/**
	 * 实名跳转
	 */
	public static String WEB_ADD_REAL_INFO = "webview/addrealinfo.html";
	/**
	 * 取消自动投标
	 */
	public static String INVEST_DELETE_AUTO = "invest/deleteauto.html";
	/**
	 * 充值
	 */
	public static String INVEST_TORECHARGE = "webview/torecharge.html";
	/**
	 * INVEST_RECHARG below and INVEST_TORECHARGE above share the file name torecharge.html but sit
	 * in different folders, "invest" and "webview", so they are two different endpoints.
	 */
	public static String INVEST_TORECHARGE2 = "webview/getOrderNo.html";
	public static String INVEST_RECHARGECHECK = "invest/rechargecheck.html";
	public static String INVEST_RECHARG = "invest/torecharge.html";
	// 双乾h5界面 webview 连接
	public static String Shuangqian_TO_INVEST = "invest/loanAuthorize.html";

	/** H5界面访问地址首页 */
	public static String WEB_TO_INVEST = "invest/toinvest.html";

	public static String AILC_APPKEY = "YOUR_APP_KEY";

	public static String AILC_SEC = "YOUR_APP_SECRET";

	public static boolean localData = false;

	/**
	 * These codes overlap others in this class. 6 is also ACT_FORRESULT_REQUESTCODE_TORECHARGE and
	 * ACT_FORRESULT_REQUESTCODE_TOINVEST, and 5 is also ACT_FORRESULT_REQUESTCODE_ADDBANKCARD. A
	 * result handler cannot tell these apart by number alone.
	 */
	public static final int TOWITHDRAWACT = 6;
	public static final int FROMWITHDRAWACT = 5;// 从WidthDraw页面传过来的
	/**
	 * Built once at class load from IMAGE_PATH's value at that time, giving
	 * "/rd/rongtudai/cache/icon/"; because IMAGE_PATH is not final, assigning it later leaves this
	 * path unchanged.
	 */
	public static final String APP_CATALOGUE = "/rd/" + IMAGE_PATH + "/cache/icon/";

	/**
	 * loadding页面文字
	 */
	public static final String DIALOG_INPUT_TAG_GESTURE_HINT = "登录密码";

	/**
	 * 登录界面验证提示语
	 */
	public static final String DIALOG_INPUT_TAG_GESTURE_ERR = "请输入登录密码";
	/**
	 * 密码界面验证提示语
	 */
	public static final String DIALOG_INPUT_TAG_GESTURE_ERR2 = "请输入支付密码";
	/**
	 * 密码界面验证提示语
	 */
	public static final String DIALOG_INPUT_TAG_GESTURE_ERR3 = "请输入定向标密码";

	/**
	 * A static field holding an Activity keeps that Activity reachable after it finishes, until
	 * the field is set back to null; RechargeAct below works the same way.
	 */
	public static Activity WITHDRAWALACT = null;

	/**
	 * 存放banklist数据
	 */
	public static ArrayList<BankListParam> PARAM;
	/**
	 * 存放年票券数据
	 */
	public static List<AnnualticketVo> PARAM_TICKET;
	/**
	 * 存放实名信息
	 */
	public static RealInfoParam REALINFOPARAM;
	public static Activity RechargeAct = null;

	/**
	 * Request codes here are plain non-final ints, so they are not constant expressions and cannot
	 * serve as case labels in a switch; they can only be compared with if tests or equality
	 * checks.
	 */
	public static int ACT_FORRESULT_REQUESTCODE_REALNAME = 4;
	public static int ACT_FORRESULT_REQUESTCODE_ADDBANKCARD = 5;
	public static int ACT_FORRESULT_REQUESTCODE_TORECHARGE = 6;
	public static int ACT_FORRESULT_REQUESTCODE_WITHDRAW = 7;
	public static int ACT_FORRESULT_REQUESTCODE_INVEST = 8;

	/**
	 * Result code 4 equals ACT_FORRESULT_REQUESTCODE_REALNAME, which causes no clash because
	 * Android delivers the request code and the result code as separate arguments of an Activity
	 * result.
	 */
	public static int ACT_FORRESULT_RESULTCODE_FROMRECHARGE = 4;
	public static int ACT_FORRESULT_RESULTCODE_YINGSHENGBAO = 100;

	/** Intent传数据Key规则: ACT_INTENT_PARAM_XX */
	public static String ACT_INTENT_PARAM_PROUCTID = "id";
	public static String ACT_INTENT_PARAM_PROUCTID_TITLE = "title";
	/**
	 * Same text "id" as ACT_INTENT_PARAM_PROUCTID, so one Intent cannot carry both extras: putting
	 * the second replaces the first.
	 */
	public static String ACT_INTENT_PARAM_NOTICID = "id";
	public static String ACT_INTENT_PARAM_COLLECTED = "collected";
	public static String ACT_INTENT_PARAM_COLLECTION_LIST = "collection_list";
	public static String ACT_INTENT_PARAM_BIAOTYPE = "biaoType";
	public static String ACT_INTENT_PARAM_URL = "url";
	public static String ACT_INTENT_PARAM_BARNAME = "barname";
	public static String ACT_INTENT_PARAM_RESCODE = "res_code";
	public static String ACT_INTENT_PARAM_RESMSG = "res_msg";
	public static String ACT_INTENT_PARAM_USERNAME = "usename";
	public static String ACT_INTENT_PARAM_PRODUCT = "product";
	public static String ACT_INTENT_PARAM_PWD = "pwd";

	/**
	 * Both are 1, which is harmless for the same reason as above: request and result codes arrive
	 * in different arguments.
	 */
	public static int ACT_FORRESULT_REQUESTCODE_TOREGISTER = 1;
	public static int ACT_FORRESULT_RESULTCODE_FROMREGISTER = 1;

	public static final String APP = "settings";// 表名

	/**
	 * 新增绑定邮箱信息
	 */
	public static String APP_EMAIL = "";
	/**
	 * Empty-string defaults rather than null, so readers can call String methods on them before
	 * any value is assigned.
	 */
	public static String USER_NAME = "";
	public static String USER_ACC_USEMONEY = "";
	/**
	 * 银行卡信息
	 */
	public static final String BANKNUMBER = "bankNumber";
	public static final String PARAM_BANKLIST = "bankList";
	public static final String INTENT_MODIFY = "modify";
	/**
	 * Shared slot for one bank entry; it starts null, so readers must check it before use.
	 */
	public static BankListParam bankparam = null;

	/**
	 * 初始化提现银行信息
	 */
	public static final String CHECK_BANKINFO = "invest/initnewcash.html";
	/**
	 * 取消提现
	 */
	public static final String CHECK_CANCEL_CASH = "invest/cancelcash.html";

	/**
	 * 友盟推送
	 **/
	public static final String PREFERENCES_PUSH = "push";
	/**
	 * oauth_token
	 */
	public static final String PREFERENCES_OAUTH_TOKEN = "oauth_token";
	/**
	 * uid
	 */
	public static String uid = "";
	/**
	 * The token keys follow the same rule as the others: saved tokens are found only while these
	 * exact strings stay unchanged, including the text "refresh_oken" used for the refresh token.
	 */
	public static final String PREFERENCES_EXPIRES_IN = "expires_in";
	public static final String PREFERENCES_REFRESH_TOKEN = "refresh_oken";
	/**
	 * 上传参数 sign称为签名，Signature
	 */
	public static final String PARAM_SIGNA = "signa";
	public static final String PARAM_TS = "ts";
	public static final String PREFERENCES_UID = "uid";
	public static final String PARAM_APPKEY = "appkey";
	public static final String PREFERENCES_PHONE = "phone";
	public static final String PREFERENCES_PICIMG = "picimg";

	/**
	 * 手势密码
	 */
	public static final String LOCK_KEY = "lock_key";
	/**
	 * 标列表JAVA BEAN 存入SharedPreferences中
	 */
	public static final String PARAM_INVEST_LIST = "invest_list";
	/**
	 * AreaListVo存入SharedPreferences中
	 */
	public static final String PARAM_AREA_LIST = "area_list";
	/**
	 * BorrowListVo存入SharedPreferences中
	 */
	public static final String PARAM_BORROWLIST = "borrow_list";
	/**
	 * 红包列表存入SharedPreferences中
	 */
	public static final String PARAM_HONGBAO_LIST = "information_list";
	/**
	 * 开通认证图片地址
	 **/
	public static final String URL_TOIMAGE = "account/toimage.html";
	/**************** realParam 实名Key规则 *************************/
	public static final String PARAM_REAL_INFO = "real_info";
	/**
	 * CashListVo存入SharedPreferences中
	 */
	public static final String PARAM_CASHLIST = "cash_list";
	/**
	 * CashListVo存入SharedPreferences中
	 */
	public static final String PARAM_CASHLOG_LIST = "cashlog_list";

	/**
	 * 图片地址数组
	 */
	public static final String PARAM_FORESHOWINVEST_IMAGE_ARRAY = "image_array";
	/**
	 * 从服务器返回的值(0成功 1服务器错误 2参数错误 3是非法访问)
	 */
	public static final String RESMSG = "resMsg";

	// 验证码路径
	public static final String URL_VALIDIMG = "validimg.html";
	/**
	 * 查询城市获取省级信息
	 */
	public static final String PARAM_PROVINCE_LIST = "province_list";
	public static final String PARAM_CITY_LIST = "city_list";

	/**
	 * 状态图标
	 */
	public static Integer[] status = { R.drawable.log_status_waiting, R.drawable.log_status_succeed,
			R.drawable.log_status_failure };
	/**
	 * Index 1 here gives the repayment icon, while in status above index 1 gives the success icon,
	 * so the same number maps to a different picture in each array.
	 */
	public static Integer[] apply_status_pic = { R.drawable.log_status_waiting, R.drawable.log_status_repayment,
			R.drawable.log_status_succeed };
	/**
	 * Four entries, so valid indexes are 0 to 3, with 3 the cancel icon; any other index throws
	 * ArrayIndexOutOfBoundsException. These arrays are non-final and their elements can be
	 * replaced, which changes them for every reader.
	 */
	public static Integer[] withdrawal_status_pic = { R.drawable.log_status_waiting, R.drawable.log_status_succeed,
			R.drawable.log_status_failure, R.drawable.log_status_cancel };

	/**
	 * This is 6 again, equal to ACT_FORRESULT_REQUESTCODE_TORECHARGE and TOWITHDRAWACT.
	 */
	public static int ACT_FORRESULT_REQUESTCODE_TOINVEST = 6;
	/**
	 * 标的接口
	 */
	public static String URL_API_INVEST = "invest/index.html";
	/**
	 * 获取图片信息
	 */
	public static String URL_API_IMAGE = "invest/indexImage.html";
	/**
	 * 标的信息详情
	 */
	public static final String URL_API_TOINVEST = "invest/toinvest.html";
	/**
	 * 标的投资记录
	 */
	public static final String URL_API_TENDER_LIST = "invest/tenderlist.html";
	/**
	 * 线下充值记录
	 */
	public static final String URL_API_RECHARGEDOWNLINE = "invest/downrecharge.html";
	/**
	 * 投资行为
	 */
	public static final String URL_API_ORDERTENDER = "invest/ordertender.html";
	/**
	 * 第一次打开或者刷新地区list(省市)
	 */
	public static final String URL_API_AREALIST = "common/arealist.html";

	/**
	 * 第一次打开或者刷新档案上传信息
	 */
	public static final String URL_API_CARDTYPELIST = "common/cardtypelist.html";
	/*************************** 债券转让接口地址 *******************************/
	/**
	 * 债券转让购买
	 */
	public static final String URL_RMB_TRANSFER = "invest/transfer.html";
	/**
	 * 债券转让购买校验
	 */
	public static final String URL_RMB_CHECKTRANSFER = "invest/checkTransfer.html";

	public static String URL_CREDIT = "account/credit.html";
	public static String URL_APPLYCREDIT = "account/applyCredit.html";

	/**
	 * Three string resource ids, so valid indexes are 0 to 2; final fixes only the array
	 * reference, and its elements can still be reassigned.
	 */
	public static final int[] pup_loglist = { R.string.fragment_release, R.string.fragment_recheage,
			R.string.fragment_withdraw };
	/** 意向 */
	public static final String URL_BORROWINTENT = "invest/borrowintent.html";
	/** 标的详情 */
	public static String URL_INVEST_DETAIL = "invest/detail.html";
}
