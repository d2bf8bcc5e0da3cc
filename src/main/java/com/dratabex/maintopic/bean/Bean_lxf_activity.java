/*
 * Holds one activity record as private fields with plain getters and setters and no logic of its
 * own. Alongside the server fields it carries list bookkeeping: source_type, meant to hold one of
 * the source_type_* codes, and source_state, the text shown for that group. Image fields are
 * Bean_lxf_ImageUrl objects rather than strings, and blt_all links a Bean_lxf_activity_reviewall.
 * The source_type_* codes are static but not final, so comparisons use whatever values they
 * currently hold.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 活动 of the older generation (活动列表, 活动详情, 我的活动).
 * source_type tells which list a row belongs to (the source_type_* codes) and source_state is
 * the heading text shown for it. teacher_start and volunteer_start are the 讲师 / 义工 states.
 */
@SuppressWarnings("serial")
public class Bean_lxf_activity extends HTTP_Bean_base {

	// 分类条目的型号
	// 我的发起。
	public static int source_type_my = 1;
	// 我的参与。
	public static int source_type_near = 2;
	// 所有的活动
	public static int source_type_all = 3;
	// 我的足迹。
	public static int source_type_foot_me = 4;
	// 附近的活动
	public static int source_type_foot_near = 5;

	/**
	 * Numeric ids default to 0 when the reader leaves them unset, while String and image fields
	 * default to null.
	 */
	private int id;
	private int uid;
	private String username;
	private int cid;
	private String name; // 社区名
	private String title;
	private String content;
	private String url;
	/**
	 * image and logo are Bean_lxf_ImageUrl objects rather than address strings, so callers read an
	 * address through its getters, as Adapter_lxf_knowledge does with getImage_imgcenter on its
	 * own image field.
	 */
	private Bean_lxf_ImageUrl image;
	private Bean_lxf_ImageUrl logo;
	private String createtime;
	private String cate_name;
	private String activity_type;
	private String location;
	/**
	 * location_points is one String, and this class does not split or parse it.
	 */
	private String location_points;
	private int cost_type; // 0 免费
	private String cost_name;
	/**
	 * cost is a String kept beside the int cost_type and the text cost_name, and nothing here ties
	 * the three together.
	 */
	private String cost;
	private int status;
	private int signcount;
	/**
	 * sign_type is an int code while sign_channel holds text, and the two are set independently.
	 */
	private int sign_type;
	private String sign_channel; // 报名方式
	private int is_collect; // 1 已收藏
	private int is_live;
	private int is_teacher;
	private int is_volunteer;
	private int teacher_nums;
	private int volunteer_nums;
	/**
	 * teacher_start and volunteer_start each have a separate _first field; this class keeps all
	 * four values apart and never derives one from another.
	 */
	private int teacher_start;
	private int volunteer_start;
	private int teacher_start_first;
	private int volunteer_start_first;
	/**
	 * Compare this with the source_type_* codes, 1 to 5. The default 0 matches none of them, so a
	 * row whose source_type was never set falls in no group.
	 */
	private int source_type;
	/**
	 * Free text set alongside source_type, and nothing here keeps the two in step.
	 */
	private String source_state;
	/**
	 * Holds a reference to a Bean_lxf_activity_reviewall, and the setter stores the object it is
	 * given as is.
	 */
	private Bean_lxf_activity_reviewall blt_all;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bean_lxf_ImageUrl getImage() {
		return image;
	}

	public void setImage(Bean_lxf_ImageUrl image) {
		this.image = image;
	}

	public Bean_lxf_ImageUrl getLogo() {
		return logo;
	}

	public void setLogo(Bean_lxf_ImageUrl logo) {
		this.logo = logo;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public String getActivity_type() {
		return activity_type;
	}

	public void setActivity_type(String activity_type) {
		this.activity_type = activity_type;
	}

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

	public int getCost_type() {
		return cost_type;
	}

	public void setCost_type(int cost_type) {
		this.cost_type = cost_type;
	}

	public String getCost_name() {
		return cost_name;
	}

	public void setCost_name(String cost_name) {
		this.cost_name = cost_name;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSigncount() {
		return signcount;
	}

	public void setSigncount(int signcount) {
		this.signcount = signcount;
	}

	public int getSign_type() {
		return sign_type;
	}

	public void setSign_type(int sign_type) {
		this.sign_type = sign_type;
	}

	public String getSign_channel() {
		return sign_channel;
	}

	public void setSign_channel(String sign_channel) {
		this.sign_channel = sign_channel;
	}

	/**
	 * is_collect and the other is_ flags are ints, not booleans, so callers test values such as 1
	 * rather than true.
	 */
	public int getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(int is_collect) {
		this.is_collect = is_collect;
	}

	public int getIs_live() {
		return is_live;
	}

	public void setIs_live(int is_live) {
		this.is_live = is_live;
	}

	public int getIs_teacher() {
		return is_teacher;
	}

	public void setIs_teacher(int is_teacher) {
		this.is_teacher = is_teacher;
	}

	public int getIs_volunteer() {
		return is_volunteer;
	}

	public void setIs_volunteer(int is_volunteer) {
		this.is_volunteer = is_volunteer;
	}

	public int getTeacher_nums() {
		return teacher_nums;
	}

	public void setTeacher_nums(int teacher_nums) {
		this.teacher_nums = teacher_nums;
	}

	public int getVolunteer_nums() {
		return volunteer_nums;
	}

	public void setVolunteer_nums(int volunteer_nums) {
		this.volunteer_nums = volunteer_nums;
	}

	public int getTeacher_start() {
		return teacher_start;
	}

	public void setTeacher_start(int teacher_start) {
		this.teacher_start = teacher_start;
	}

	public int getVolunteer_start() {
		return volunteer_start;
	}

	public void setVolunteer_start(int volunteer_start) {
		this.volunteer_start = volunteer_start;
	}

	public int getTeacher_start_first() {
		return teacher_start_first;
	}

	public void setTeacher_start_first(int teacher_start_first) {
		this.teacher_start_first = teacher_start_first;
	}

	public int getVolunteer_start_first() {
		return volunteer_start_first;
	}

	public void setVolunteer_start_first(int volunteer_start_first) {
		this.volunteer_start_first = volunteer_start_first;
	}

	public int getSource_type() {
		return source_type;
	}

	/**
	 * Accepts any int, with no check that the value is one of the source_type_* codes.
	 */
	public void setSource_type(int source_type) {
		this.source_type = source_type;
	}

	public String getSource_state() {
		return source_state;
	}

	public void setSource_state(String source_state) {
		this.source_state = source_state;
	}

	public Bean_lxf_activity_reviewall getBlt_all() {
		return blt_all;
	}

	public void setBlt_all(Bean_lxf_activity_reviewall blt_all) {
		this.blt_all = blt_all;
	}

}
