/*
 * Holds one activity post as a data bean built on Bean_lxf_topic. It carries contact channels, the
 * sign-up form, cost, place, schedule, counts and an image list, each behind a plain getter and
 * setter. Five public static codes name the list sources an activity can be shown under. They are
 * mutable and class-wide, so a setter call changes the value every caller sees. moveData refreshes
 * this object from another instance: it runs the parent copy, then the activity fields, and
 * refills imagesList in place. title, content, type and hot are kept in fields declared here,
 * behind overriding accessors.
 */
package com.dratabex.maintopic.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动的类
 */
public class Bean_lxf_topic_huodong extends Bean_lxf_topic{
				// 分类条目的型号
				// 我的发起。
				public static int source_type_my = 1;
				// 我的参与。
				public static int source_type_near = 2;
				// 所有的活动帖子
				public static int source_type_all = 3;
				// 我的足迹。
				public static int source_type_foot_me = 4;
				// 附近的活动帖子
				public static int source_type_foot_near = 5;
				
				/**
				 * Reads the static code, so it returns whatever the last setSource_type_my call
				 * stored, or 1 if no call was made.
				 */
				public static int getSource_type_my() {
					return source_type_my;
				}
				/**
				 * Writes the class-wide field, so the new value replaces 1 for all code that reads
				 * source_type_my, including any comparison against it.
				 */
				public static void setSource_type_my(int source_type_my) {
					Bean_lxf_topic_huodong.source_type_my = source_type_my;
				}
				public static int getSource_type_near() {
					return source_type_near;
				}
				public static void setSource_type_near(int source_type_near) {
					Bean_lxf_topic_huodong.source_type_near = source_type_near;
				}
				public static int getSource_type_all() {
					return source_type_all;
				}
				public static void setSource_type_all(int source_type_all) {
					Bean_lxf_topic_huodong.source_type_all = source_type_all;
				}
				public static int getSource_type_foot_me() {
					return source_type_foot_me;
				}
				public static void setSource_type_foot_me(int source_type_foot_me) {
					Bean_lxf_topic_huodong.source_type_foot_me = source_type_foot_me;
				}
				public static int getSource_type_foot_near() {
					return source_type_foot_near;
				}
				/**
				 * Default 5; nothing here keeps the five codes distinct, so a setter can make two
				 * of them equal.
				 */
				public static void setSource_type_foot_near(int source_type_foot_near) {
					Bean_lxf_topic_huodong.source_type_foot_near = source_type_foot_near;
				}


				/**
				 * 报名的形式 整型值 0.需要报名 1.无需报名 2.无需报名且跳转至第三方任务url
				 */
				private int sign_type;

				/**
				 * 用于参与活动的联系方式 电话
				 */
				private String join_phone;
				/**
				 * 用于参与活动的联系方式 微信
				 */
				private String join_weixin;
				/**
				 * 用于参与活动的联系方式 qq
				 */
				private String join_qq;
				/**
				 * 用于参与活动的联系方式 其他
				 */
				private String join_other;

				/**
				 * Returns the raw int; values outside 0 to 2 are stored and returned unchanged.
				 */
				public int getSign_type() {
					return sign_type;
				}

				public void setSign_type(int sign_type) {
					this.sign_type = sign_type;
				}

				public String getJoin_phone() {
					return join_phone;
				}

				public void setJoin_phone(String join_phone) {
					this.join_phone = join_phone;
				}

				public String getJoin_weixin() {
					return join_weixin;
				}

				public void setJoin_weixin(String join_weixin) {
					this.join_weixin = join_weixin;
				}

				public String getJoin_qq() {
					return join_qq;
				}

				public void setJoin_qq(String join_qq) {
					this.join_qq = join_qq;
				}

				public String getJoin_other() {
					return join_other;
				}

				public void setJoin_other(String join_other) {
					this.join_other = join_other;
				}

				/**
				 * 活动的时间详情
				 */
				private String activity_time;

				public String getActivity_time() {
					return activity_time;
				}

				public void setActivity_time(String activity_time) {
					this.activity_time = activity_time;
				}

				/**
				 * 添加的来源 是 1  pc   0移动端   2 后台
				 */
				private int add_type;
				
				/**
				 * add_type and api_type number their sources differently per their field comments:
				 * here 1 is pc and 0 is mobile, while api_type uses 1 for pc and 2 for mobile.
				 */
				public int getAdd_type() {
					return add_type;
				}

				public void setAdd_type(int add_type) {
					this.add_type = add_type;
				}

				/**
				 * 添加的来源 的文字描述   后台进入的都需要注明原文 的url地址
				 */
				private String add_type_text;
				
				public String getAdd_type_text() {
					return add_type_text;
				}

				public void setAdd_type_text(String add_type_text) {
					this.add_type_text = add_type_text;
				}
				
				/**
				 * 人数要求
				 */
				private String people_num;
				
				/**
				 * people_num is free text, unlike the int max_number; no link between the two is
				 * kept here.
				 */
				public String getPeople_num() {
					return people_num;
				}

				public void setPeople_num(String people_num) {
					this.people_num = people_num;
				}
				
				
				/**
				 * The overriding getTitle and setTitle below use only this field, so a title set
				 * through them is read back from here.
				 */
				private String title;

				@Override
				public String getTitle() {
					return title;
				}
				
				@Override
				public void setTitle(String title) {
					this.title = title;
				}
				
				private String content;

				@Override
				public String getContent() {
					return content;
				}

				@Override
				public void setContent(String content) {
					this.content = content;
				}
				
				private int type;

				@Override
				public int getType() {
					return type;
				}

				@Override
				public void setType(int type) {
					this.type = type;
				}
				/**
				 * Runs super.moveData first, then copies the activity fields. sign_type, the
				 * join_* contacts, activity_time, add_type, add_type_text, people_num, title,
				 * content, type, time, activity_type, api_type, source_type, ship and join_time are
				 * not copied and keep this object's values.
				 */
				public void moveData(Bean_lxf_topic_huodong lxf_huodong){
					super.moveData(lxf_huodong);
					// Copies are by reference; sharing the String values is harmless since Strings
					// are immutable.
					this.createtime_begin = lxf_huodong.getCreatetime_begin();
					this.createtime_end = lxf_huodong.getCreatetime_end();
					this.location = lxf_huodong.getLocation();
					this.location_points = lxf_huodong.getLocation_points();
					this.cost_name = lxf_huodong.getCost_name();
					this.cost_type = lxf_huodong.getCost_type();
					this.cost = lxf_huodong.getCost();
					this.datetime = lxf_huodong.getDatetime();
					this.status = lxf_huodong.getStatus();
					this.signcount = lxf_huodong.getSigncount();
					this.like = lxf_huodong.getLike();
					this.max_number = lxf_huodong.getMax_number();
					this.cate_name = lxf_huodong.getCate_name();
					this.is_sign = lxf_huodong.getIs_sign();
					this.enddatetime = lxf_huodong.getEnddatetime();
					this.timetype = lxf_huodong.getTimetype();
					this.hot = lxf_huodong.getHot();
					// The existing list object is kept and refilled rather than replaced, so
					// anyone holding the reference from getImagesList sees the new images. A null
					// list on either side makes clear or addAll throw NullPointerException. The
					// Bean_lxf_images objects themselves are shared with the source, not copied.
					imagesList.clear();
					imagesList.addAll(lxf_huodong.getImagesList());
				}

				public int getTime() {
					return time;
				}

				public void setTime(int time) {
					this.time = time;
				}

				
				
				private int time;

				/**
				 * 关注状态 of the user who posted it
				 */
				private int ship;

				public int getShip() {
					return ship;
				}

				public void setShip(int ship) {
					this.ship = ship;
				}

				/**
				 * 参加的时间
				 */
				private String join_time;

				public String getJoin_time() {
					return join_time;
				}

				public void setJoin_time(String join_time) {
					this.join_time = join_time;
				}
				
				/**
				 * 是否是活动帖子  默认非活动帖子0否   1是活动帖子
				 */
				private String activity_type ;
				
				/**
				 * 是否通过接入的api 默认0   1 pc   2 移动端
				 */
				private int api_type;

				public String getActivity_type() {
					return activity_type;
				}

				public void setActivity_type(String activity_type) {
					this.activity_type = activity_type;
				}

				public int getApi_type() {
					return api_type;
				}

				public void setApi_type(int api_type) {
					this.api_type = api_type;
				}



				
				private int source_type;
				

				public int getSource_type() {
					return source_type;
				}

				public void setSource_type(int source_type) {
					this.source_type = source_type;
				}
				
				
				/**
				 * Starts as an empty ArrayList so moveData can clear it. setImagesList stores the
				 * caller's list itself, so a later moveData on this object clears and refills that
				 * same list.
				 */
				private List<Bean_lxf_images> imagesList = new ArrayList<Bean_lxf_images>();
				public List<Bean_lxf_images> getImagesList() {
					return imagesList;
				}
				public void setImagesList(List<Bean_lxf_images> imagesList) {
					this.imagesList = imagesList;
				}

				private int hot;
				
				@Override
				public int getHot() {
					return hot;
				}

				@Override
				public void setHot(int hot) {
					this.hot = hot;
				}
				
				private int like;

				public int getLike() {
					return like;
				}

				public void setLike(int like) {
					this.like = like;
				}
				
				private String enddatetime;
				
				public String getEnddatetime() {
					return enddatetime;
				}

				public void setEnddatetime(String enddatetime) {
					this.enddatetime = enddatetime;
				}
				
				
				private int timetype;
				
				public int getTimetype() {
					return timetype;
				}

				public void setTimetype(int timetype) {
					this.timetype = timetype;
				}
				
				/**
				 * Both creation-time bounds are raw strings; nothing here parses them or checks
				 * that begin comes before end.
				 */
				private String createtime_begin;
				
				public String getCreatetime_begin() {
					return createtime_begin;
				}

				public void setCreatetime_begin(String createtime_begin) {
					this.createtime_begin = createtime_begin;
				}
				
				private String createtime_end;
				
				
				public String getCreatetime_end() {
					return createtime_end;
				}

				public void setCreatetime_end(String createtime_end) {
					this.createtime_end = createtime_end;
				}

				// /////////////////////////////////////
				// 活动的类增加的新的属性

				/**
				 * 地址 普通文本
				 */
				private String location;
				/**
				 * 地址 json 逆向地址解析 (用于地图)选取了地址的话不会为空
				 */
				private String location_points;
				/**
				 * 费用 文字描述 AA 1000
				 */
				private String cost_name;
				/**
				 * 费用类型 0 固定金额 1 AA制 2 免费（不填） 3特殊（算服务器做）
				 */
				private int cost_type;
				/**
				 * 费用
				 */
				private String cost;
				/**
				 * 举办的日期
				 */
				private String datetime;
				/**
				 *  0 未开始 1进行中  3已结束
				 */
				private String status;
				
				/**
				 * status is a String, so the codes 0, 1 and 3 from its comment have to be compared
				 * as strings, for example "1".equals(status).
				 */
				public String getStatus() {
					return status;
				}

				public void setStatus(String status) {
					this.status = status;
				}

				/**
				 * 已报名的数目(就是参加的人的数目 关于参加的人的列表不做后台和前台处理 在帖子详情中进行分页获取)
				 */
				private int signcount;

				/**
				 * Nothing here ties signcount to max_number; a count of 12 with a limit of 10 is
				 * stored as given.
				 */
				public int getSigncount() {
					return signcount;
				}

				public void setSigncount(int signcount) {
					this.signcount = signcount;
				}

				public int getMax_number() {
					return max_number;
				}

				public void setMax_number(int max_number) {
					this.max_number = max_number;
				}

				public String getCate_name() {
					return cate_name;
				}

				public void setCate_name(String cate_name) {
					this.cate_name = cate_name;
				}

				/**
				 * is_sign is a plain int: per its comment 0 means not signed up and 1 means signed
				 * up, and other values pass through unchanged.
				 */
				public int getIs_sign() {
					return is_sign;
				}

				public void setIs_sign(int is_sign) {
					this.is_sign = is_sign;
				}

				/**
				 * 限制报名人数
				 */
				private int max_number;
				
				
				private String cate_name;
				
				/**
				 * 是否报名 0 未报名 1已报名
				 */

				private int is_sign;

				public String getLocation() {
					return location;
				}

				public void setLocation(String location) {
					this.location = location;
				}

				public String getLocation_points() {
					return location_points;
				}

				public void setLocation_points(String location_points) {
					this.location_points = location_points;
				}

				public String getCost_name() {
					return cost_name;
				}

				public void setCost_name(String cost_name) {
					this.cost_name = cost_name;
				}

				/**
				 * Setting cost_type does not clear or check cost or cost_name, so a free activity
				 * (type 2) can still carry a cost string.
				 */
				public int getCost_type() {
					return cost_type;
				}

				public void setCost_type(int cost_type) {
					this.cost_type = cost_type;
				}

				public String getCost() {
					return cost;
				}

				public void setCost(String cost) {
					this.cost = cost;
				}

				public String getDatetime() {
					return datetime;
				}

				public void setDatetime(String datetime) {
					this.datetime = datetime;
				}
}
