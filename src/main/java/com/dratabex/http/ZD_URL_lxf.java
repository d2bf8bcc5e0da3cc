/*
 * Extends ZD_URL with named path constants for server actions, grouped by module. Most are
 * relative "Controller/action" strings. The LOCATION_ entries are full URIs on the host "location"
 * instead. Every constant is public static and not final, so any code can reassign it. Through
 * inheritance, URL and URL_S can also be reached from this class.
 */
package com.dratabex.http;

/**
 * 服务器接口地址
 */
public class ZD_URL_lxf extends ZD_URL
{
	/**
	 * 模块一： 即时通讯   服务器地址
	 */
	public static String LOCATION_CHAT_USERLIST = "http://location/chat/userlist";
	public static String LOCATION_CHAT_USERTOUSER = "http://location/chat/usertouser";
	/**
	 * This value starts with the whole of LOCATION_CHAT_USERTOUSER, so a plain prefix match on
	 * that constant would also match this one.
	 */
	public static String LOCATION_CHAT_USERTOUSER_TIME = "http://location/chat/usertouser_time";
	/**
	 * Same host as the chat entries but under the "userlogin" path instead of "chat".
	 */
	public static String LOCATION_USERLOGIN_DEMP = "http://location/userlogin/demp";

	/**
	 * 模块二：  支付相关     服务器地址
	 */
	// 微信支付
	public static String wxpay_unifiedorder = "wxpay/unifiedorder";
	/**
	 * 模块三：服务器地址
	 */
	// 获取最新版本信息
	public static String Public_get_apkUrl = "Public/get_apkUrl";
	// 获取系统配置
	public static String Public_getConfig = "Public/getConfig";
	// 获取token
	public static String Public_getToken = "Public/getToken";
	// 意见反馈
	public static String Public_saveAdvice = "Public/saveAdvice";
	// 报错接口
	public static String Public_reportDebug = "Public/reportDebug";
	// 记录分享
	public static String Public_recordShare = "Public/recordShare";
	// 举报
	public static String Public_report = "Public/report";
	// 点赞列表
	public static String Public_getLikeList = "Public/getLikeList";
	// 点赞
	public static String Public_likeContent = "Public/likeContent";
	// 获取评论列表
	public static String Public_getCommentList = "Public/getCommentList";
	// 发表评论
	public static String Public_addComment = "Public/addComment";

	/**
	 * 模块四： 支付模块
	 */
	// 获取订单列表
	public static String Pay_getOrderList = "Pay/getOrderList";
	// 获取用户钱包金额
	public static String Pay_getUserMoney = "Pay/getUserMoney";
	// 获取交易明细
	public static String Pay_getTransactionInfo = "Pay/getTransactionInfo";
	// 取消订单
	public static String Pay_cancelOrder = "Pay/cancelOrder";
	// 验证订单是否支付成功
	public static String Pay_checkOrderPay = "Pay/checkOrderPay";
	// 银行卡支付获取凭证
	public static String Pay_getPayCertificate = "Pay/getPayCertificate";
	// 钱包提现
	public static String Pay_takeMoney = "Pay/takeMoney";
	// 验证手机验证码
	public static String Pay_checkPhoneCode = "Pay/checkPhoneCode";
	// 设置支付密码
	public static String Pay_setPayPwd = "Pay/setPayPwd";
	// 修改支付密码确认旧密码是否正确
	public static String Pay_checkMonfiyPwd = "Pay/checkMonfiyPwd";
	/**
	 * 模块五 ： 朋友圈    服务地址
	 */
	// 平台加入朋友圈
	public static String Community_joinCommunity = "Community/joinCommunity";
	/**
	 * Follows the relative "Controller/action" form, with Community as the controller.
	 */
	public static String Community_getCommunityList = "Community/getCommunityList";

	/**
	 * 模块六 ： 达人    服务器地址
	 */
	// 获取达人技能
	public static String Expert_getExpertSkill = "Expert/getExpertSkill";
	// 获取达人KPI
	public static String Expert_getExpertKpi = "Expert/getExpertKpi";
	// 申请达人
	public static String Expert_applyExpert = "Expert/applyExpert";
	// 申请认证达人
	public static String Expert_applyOfficialExpert = "Expert/applyOfficialExpert";
	/**
	 * 模块七：  即时通讯服务
	 */
	// 发送私聊消息
	public static String Chat_sendChatMsg = "Chat/sendChatMsg";
	// 获取私聊列表
	public static String Chat_getMsgList = "Chat/getMsgList";
	// 获取指定用户私聊记录
	public static String Chat_getSomeOneMsg = "Chat/getSomeOneMsg";
	// 获取指定对话信息 [指定用户]
	public static String Chat_getOneMsgInfo = "Chat/getOneMsgInfo";
	// 删除私聊/群聊记录
	public static String Chat_changeChatStatus = "Chat/changeChatStatus";
	// 获取系统消息
	public static String Chat_getSystemMsg = "Chat/getSystemMsg";
	// 删除系统消息
	public static String Chat_changeSystemStatus = "Chat/changeSystemStatus";
	// 删除所有系统消息
	public static String Chat_delsystemmsg = "Chat/delsystemmsg";

	/**
	 * 模块八： 专家广告
	 */
	// 获取专家广告列表
	public static String Expertad_getExpertadList = "Expertad/getExpertadList";
	// 获取推荐达人
	public static String Expert_getExpertList = "Expert/getExpertList";
	// 获取专家广告详情
	public static String Expertad_getExpertadDetail = "Expertad/getExpertadDetail";

	/**
	 * 模块九：宴会
	 */
	// 根据条件获取立即报名列表
	public static String Party_searchParty = "Party/searchParty";
	// 获取我的活动/活动宝贝
	public static String Party_getMyParties = "Party/getMyParties";
	// 关注删除活动
	public static String Party_signParty = "Party/signParty";
	// 收藏活动
	public static String Party_collectParty = "Party/collectParty";
	// 获取活动报名列表/活动已取消/我的活动宝贝列表
	public static String Party_getSignList = "Party/getSignList";
	// 获取宴会分类列表
	public static String Party_getPartyCate = "Party/getPartyCate";
	// 获取宴会的信息
	public static String Party_getPartyDetail = "Party/getPartyDetail";
	// 保存活动信息
	public static String Party_saveParty = "Party/saveParty";
	// 更新活动信息
	public static String Party_editParty = "Party/editParty";
	// 获取活动列表[宴会]
	public static String Party_getParties = "Party/getParties";

	/**
	 * 模块十：我的分享
	 */
	// 删除课程
	public static String Course_delCourse = "Course/delCourse";
	// 删除内容
	public static String Content_delContent = "Content/delContent";
	// 查看我的内容发布分类
	public static String Content_getMyContent = "Content/getMyContent";
	// 查看我的课程
	public static String Course_getMyCourse = "Course/getMyCourse";
	// 获取内容最新列表
	public static String Content_getContentList = "Content/getContentList";
	// 获取课程最新最多列表
	public static String Course_getCourseList = "Course/getCourseList";
	// 获取课程分类列表
	public static String Course_getCourseTypes = "Course/getCourseTypes";
	// 获取课程详情
	public static String Course_getCourse = "Course/getCourse";
	// 新增课程
	public static String Course_addCourse = "Course/addCourse";
	// 更新排序课程
	public static String Course_saveCourse = "Course/saveCourse";
	// 新增分享
	public static String Content_addContent = "Content/addContent";
	// 新增服务
	public static String Service_addService = "Service/addService";
	// 更新服务
	public static String Service_editService = "Service/editService";
	// 更新排序
	public static String Content_saveContent = "Content/saveContent";

	/**
	 * 模块十一：市场
	 */
	// 获取他的服务列表[市场]
	public static String Service_getUserServiceList = "Service/getUserServiceList";
	// 获取我买的服务
	public static String Service_getMyBuyService = "Service/getMyBuyService";
	// 获取我卖的服务
	public static String Service_getSellServiceList = "Service/getSellServiceList";
	// 服务/内容详情页面
	public static String Content_getContentDetail = "Content/getContentDetail";
	// 关注/点赞/报名/收藏 服务
	public static String Service_changeService = "Service/changeService";
	// 卖家发起服务,准备联系
	public static String Service_manageServiceTran = "Service/manageServiceTran";
	// 获得服务信息
	public static String Service_getService = "Service/getService";
	// 取消交易
	public static String Service_cancleTransation = "Service/cancleTransation";

	/**
	 * 模块十二：  用户模块
	 */
	// 关注非关注用户
	public static String User_followUser = "User/followUser";
	// 获取关注列表
	public static String User_getFollowList = "User/getFollowList";
	// 验证手机号是否已被注册
	public static String User_validUserExisted = "User/validUserExisted";
	// 注册、登陆发送验证码
	public static String User_sendMobileSMS = "User/sendMobileSMS";
	// 更新用户信息
	public static String User_updateUser = "User/updateUser";
	// 登陆
	public static String User_loginUser = "User/loginUser";
	// 退出登陆
	public static String User_loginout = "User/loginout";
	// 第三方登陆
	public static String User_checkOauth = "User/checkOauth";
	// 第三方绑定手机号
	public static String User_bindOauth = "User/bindOauth";
	// 获取当前用户信息
	public static String User_getUserInfo = "User/getUserInfo";
	/**
	 * 测试接口
	 */
	// 首页
	public static String Test_index = "Test/index";
}
