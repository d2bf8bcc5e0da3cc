/*
 * Screen for creating or editing an event: the user fills in a title, a body with images, a cover,
 * start and end times, a map location, a cost, a head count and a category, then submits. In edit
 * mode, doGetContent fetches the existing event by aid and loadLayoutData fills the form; getSort
 * loads the categories into list_activity_type. submit checks the fields in a fixed order, then
 * doActivity uploads the cover and body images through ImageUp, swaps local paths for upload keys,
 * and doExe22 posts either the save or the edit request. The time, category and location child
 * screens report back through onActivityResult by request code. A slide-up bottom panel is toggled
 * by openClick, with anim_flag blocking taps while an animation runs. The back key closes that
 * panel first and otherwise asks for confirmation until a save has succeeded.
 */
package com.dratabex.page.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.about.MyApp;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_activity_type;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_topic_huodong;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.image.ImageUp;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.pay.help.PayHelp;
import com.dratabex.tool.LayerShow;
import com.dratabex.tool.ToastUtil;
import com.dratabex.tool.ToolHelp;
import com.dratabex.tool.view.select.ChooseArrayLayerActivity;
import com.dratabex.tool.view.select.ChooseTimeLayerActivity;
import com.brivono.myetc_location_baidu.LocationActivity;
import com.brivono.myetc_location_baidu.LocationBean;
import com.tool.activity.AppManager;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 发起活动 活动编辑
 *
 */
@SuppressLint("NewApi")
public class AddActivity_Activity_Activity extends BaseActivity {
    /**
     * Mode read from the "add_type" extra. 0 creates a new event. Any other value makes init fetch
     * the existing event, and only exactly 1 makes doExe22 use the edit endpoint instead of save.
     */
    private int ADD_TYPE = 0;
    private TextView bar_title;

    private View scrollview_edit2;
    private EditText edit_title, address_text, edit_unit, edit_people, edit_money;
    private TextView address_text222;
    private View bottom_layout;
    /**
     * 底部打开关闭
     */
    private View null_layout, null_layout_2, addImage2, action_layout, action_layout2;
    private View addImage, message_layout;
    private View address_more;
    /** 选择是否免费 */
    private ImageView select_cost;
    /**
     * True means the event costs nothing. submit then sends cost_type 0 with an empty unit and
     * cost "0.0"; false sends cost_type 1 and the typed values.
     */
    private boolean free;
    private View edit_unit_before;

    /**
     * Created in initView and used for the body text, the cover image and the image paths. It is
     * also handed every activity result and non-back key event.
     */
    private ScrollEditHelp ScrollEditHelp;
    /**
     * Map point whose lat and lng submit copies into the request. It stays null until go_ or the
     * location picker sets it, and in that case lat and lng are simply not set on the bean.
     */
    private LocationBean locationBean;
    /**
     * Request code for the map picker; it must differ from the time and category codes so
     * onActivityResult takes exactly one branch.
     */
    private int requestCode_location = 900;

    /**
     * setAddViewAnim runs before super.onCreate, so the flag is already set when BaseActivity's
     * own creation code runs.
     */
    protected void onCreate(Bundle savedInstanceState) {
        setAddViewAnim(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_addactivity);
    }

    /**
     * In edit mode this starts the detail fetch. It always loads the categories quietly (defalut
     * false, so no picker opens), then calls AppManager.finishActivity with
     * AddActivity_All_Activity.
     */
    public void init() {
        if (ADD_TYPE != 0) {
            this.doGetContent(context, aid);
        }
        getSort(context, false);
        AppManager.getAppManager().finishActivity(AddActivity_All_Activity.class);
    }

    /**
     * Id of the event being edited, from the "aid" extra; it defaults to 0 and is sent as "id"
     * with both the detail and save requests.
     */
    private int aid;

    @Override
    protected void initData() {
        // initView reads ADD_TYPE to choose the title and the loading overlay, so these extras
        // must be read before it runs.
        ADD_TYPE = getIntent().getIntExtra("add_type", 0);
        aid = getIntent().getIntExtra("aid", 0);
    }

    @Override
    protected void initAction() {
    }

    /**
     * Epoch seconds kept as a decimal string. Every use parses it back with Long.parseLong, so it
     * must hold digits only. initView later replaces this default.
     */
    private String startTime = new StringBuilder(String.valueOf(new Date().getTime() / 1000)).toString();
    /**
     * Starts as the current epoch second too; initView derives both defaults from this value
     * before pushing it a week ahead.
     */
    private String endTime = new StringBuilder(String.valueOf(new Date().getTime() / 1000)).toString();
    /**
     * Index into list_activity_type of the chosen category. It is passed back to the picker as the
     * preselected position and starts at 0.
     */
    private int selectType;

    /**
     * Fills every form field from a fetched event. Its times are epoch-second strings that also
     * become the new startTime and endTime, so a later submit resends them unless the user picks
     * new ones.
     */
    private void loadLayoutData(Bean_lxf_topic_huodong bean) {
        edit_title.setText(bean.getTitle());
        ScrollEditHelp.showEditView(bean.getContent());
        ScrollEditHelp.setImage_cover(bean.getImage().getImage_imgbig());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        startTime = bean.getCreatetime2();
        endTime = bean.getEnddatetime();
        // Seconds times 1000L give the milliseconds Date expects; for example 86400 becomes
        // 86400000, one day after the epoch.
        begin_text.setText(sdf.format(new Date(Long.parseLong(startTime) * 1000L)));
        end_text.setText(sdf.format(new Date(Long.parseLong(endTime) * 1000L)));
        address_text.setText(bean.getLocation());
        this.go_(bean.getLng(), bean.getLat(), bean.getLocation(), bean.getLocation_address());
        // cost_type 0 means free. changeFree runs before the unit and money are filled in because
        // it clears edit_money, which would otherwise wipe the loaded cost.
        this.free = bean.getCost_type() == 0;
        changeFree();
        if (!free) {
            edit_unit.setText(bean.getCost_unit());
            edit_money.setText(bean.getCost());
        }
        edit_people.setText(bean.getMax_number() + "");
        // 活动所属的类别
        tv_type.setTag(bean.getActivity_cate());
        tv_type.setText(bean.getActivity_cate_name());
        ToolHelp.focu(edit_title);
        ToolHelp.cursor(edit_title);
    }

    /**
     * A page refresh simply repeats the detail fetch for the same aid.
     */
    @Override
    protected void refreshPage(View v) {
        super.refreshPage(v);
        this.doGetContent(context, aid);
    }

    @SuppressWarnings("unused")
    public void doGetContent(final Context context, int id) {
        // HTTP_Send fills this list with the parsed detail; the handler only reads index 0 and
        // treats an empty list as failure.
        final List<Bean_lxf_topic_huodong> list = new ArrayList<Bean_lxf_topic_huodong>();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what -1 carries an error text in obj, and -2 means no network. Any other value
                // is a server reply that HTTP_MESSAGE.FormatMessage turns into a ZD_Code.
                if (msg.what == -1)
                    showError(msg.obj.toString());
                else if (msg.what == -2)
                    showNoNetwork();
                else {
                    ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
                    // 错误操作
                    ZD_Error.getInstance().showError(context, zc);
                    // ZD_Error reports the code first. The form is filled and the loading overlay
                    // dismissed only for a positive code with a non-empty list; otherwise the
                    // server message is shown, or "none" when nothing was parsed.
                    if (zc != null && zc.getZd_Error().getCode() > 0 && list.size() > 0) {
                        Bean_lxf_topic_huodong bean = list.get(0);
                        loadLayoutData(bean);

                        dismLoad();
                    } else {
                        showError(zc != null ? zc.getZd_Error().getMessage() : "none");
                    }
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
        ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Party_getPartyDetail);
        // The request uses the login parameters from ZD_Params with the detail type set just
        // above, and the reply is parsed by ZD_JSON_lxf.Party_getPartyDetail.
        HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().login(context).getParams(), list, handler, new Request_JSON_Rule_Default() {
            @Override
            public HTTP_DATA getJson(String currentURl, JSONObject json, AjaxStatus status) {
                return new ZD_JSON_lxf(json, status).Party_getPartyDetail();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to ScrollEditHelp before the local request codes are checked,
        // so the image picks it starts are handled there.
        ScrollEditHelp.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCode_location) {
            // 选择地图
            if (data != null) {
                // Any failure while reading or casting the extra is swallowed, which leaves the
                // previous location in place.
                try {
                    Serializable ss = data.getSerializableExtra("LocationBean");
                    if (ss != null) {
                        // locationBean is set before go_ is called, so go_ finds it non-null and
                        // only refreshes the address label.
                        locationBean = (LocationBean) ss;
                        go_(locationBean.getLng(), locationBean.getLat(), locationBean.getTitle(), locationBean.getAddress());
                    }
                } catch (Exception e) {
                }

            }
        } else if (requestCode == SelectTimeBeginLayerActivity) {
            if (data != null) {
                // A missing "data" extra keeps the previous start time but still redraws the label
                // with it.
                if (data.getStringExtra("data") != null) {
                    startTime = data.getStringExtra("data");
                }
                SimpleDateFormat sdf;
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // Appending "000" to the seconds string is the same as multiplying by 1000; for
                // example "86400" becomes 86400000 milliseconds.
                begin_text.setText(sdf.format(new Date(Long.parseLong(startTime + "000"))) + "");
            }
        } else if (requestCode == SelectTimeEndLayerActivity) {
            if (data != null) {
                if (data.getStringExtra("data") != null) {
                    endTime = data.getStringExtra("data");
                }
                SimpleDateFormat sdf;
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                end_text.setText(sdf.format(new Date(Long.parseLong(endTime + "000"))) + "");
            }
        } else if (requestCode == AddActionTypeActivity) {
            if (data != null) {
                // -1 means no selection came back. Otherwise the index must match the order of the
                // names openSelectType sent, because it is read straight from list_activity_type.
                selectType = data.getIntExtra("select", -1);
                if (selectType > -1) {
                    Bean_lxf_activity_type bean = list_activity_type.get(selectType);
                    int type = bean.getId();
                    String typename = bean.getName();
                    tv_type.setText(typename);
                    tv_type.setTag(type);

                }
            }
        }
    }

    /** 设置坐标 */
    private void go_(double lng, double lat, String title, String address) {
        // A bean is created only when none exists yet, copying the given coordinates and labels
        // into it. An existing bean is left unchanged and only the displayed address is updated.
        if (locationBean == null) {
            locationBean = new LocationBean();
            locationBean.setLat(lat);
            locationBean.setLng(lng);
            locationBean.setTitle(title);
            locationBean.setAddress(address);
        }
        address_text222.setText(address);
    }

    /**
     * Request codes for the start time, end time and category pickers; they are distinct from each
     * other and from 900, so the if-chain in onActivityResult matches one branch.
     */
    private final int SelectTimeBeginLayerActivity = 3;
    private final int SelectTimeEndLayerActivity = 4;
    private final int AddActionTypeActivity = 5;
    private TextView begin_text, end_text;

    /** 选择类型 */
    private TextView tv_type;
    /**
     * Categories filled by getSort. An empty list makes a tap on tv_type fetch them with the
     * picker opening on arrival, instead of opening the picker at once.
     */
    final List<Bean_lxf_activity_type> list_activity_type = new ArrayList<Bean_lxf_activity_type>();

    @Override
    protected void initView() {
        // In edit mode a loading overlay covers the form until doGetContent succeeds and calls
        // dismLoad.
        if (ADD_TYPE != 0) {
            showLoad(false);
        }
        bar_title = (TextView) findViewById(R.id.page_head_title);
        // The title is the add or edit label, chosen by ADD_TYPE, followed by the event title
        // string.
        bar_title.setText((ADD_TYPE == 0 ? context.getString(R.string.v_add) : context.getString(R.string.v_edit)) + context.getString(R.string.v_addactivity_all_title_activity));
        findViewById(R.id.page_head_right).setVisibility(View.VISIBLE);
        View scrollview_edit = findViewById(R.id.scrollview_edit);
        ScrollEditHelp = new ScrollEditHelp();
        ScrollEditHelp.init(activity, context, scrollview_edit);

        edit_title = (EditText) findViewById(R.id.edit_title);
        address_text222 = (TextView) findViewById(R.id.address_text222);// 用作显示地址的地方
        address_text = (EditText) findViewById(R.id.address_text);// 用作显示详细地址的地方
        edit_people = (EditText) findViewById(R.id.edit_people);
        edit_money = (EditText) findViewById(R.id.edit_money);
        edit_unit = (EditText) findViewById(R.id.edit_unit);

        null_layout = findViewById(R.id.null_layout);
        null_layout_2 = findViewById(R.id.null_layout_2);
        bottom_layout = findViewById(R.id.bottom_layout);
        action_layout = findViewById(R.id.action_layout);
        action_layout2 = findViewById(R.id.action_layout2);
        addImage = findViewById(R.id.addImage);
        addImage2 = findViewById(R.id.addImage2);
        message_layout = findViewById(R.id.message_layout);
        address_more = findViewById(R.id.address_more);
        edit_unit_before = findViewById(R.id.edit_unit_before);

        select_cost = (ImageView) findViewById(R.id.select_cost);
        // A new form starts as free; changeFree hides the unit field and disables the money field
        // to match.
        this.free = true;
        changeFree();
        select_cost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                free = !free;
                changeFree();
            }
        });
        View open_bottom_layout = findViewById(R.id.open_bottom_layout);// 打开底部空间的按钮
        View open_bottom_layout2 = findViewById(R.id.open_bottom_layout2);// 打开底部空间的按钮
        // Measures bottom_layout once, after its first layout pass, then removes itself. openClick
        // does nothing while bootom_height is still 0, so the panel cannot slide before this has
        // run.
        bottom_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bootom_height = bottom_layout.getHeight();
                bottom_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                bottom_layout.setVisibility(View.VISIBLE);
                ToolHelp.ShowKeyboard(context, edit_title, false);
            }
        });
        // Initial panel state: the overlay and info panel are hidden and the button row
        // action_layout2 is shown, matching openInfo starting as true.
        null_layout.setVisibility(View.INVISIBLE);
        action_layout.setVisibility(View.INVISIBLE);
        action_layout2.setVisibility(View.VISIBLE);
        // The two open buttons and the dimmed null_layout all call openClick, so any of them
        // toggles the panel.
        open_bottom_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClick(null_layout, null_layout_2, bottom_layout, action_layout, action_layout2, addImage, message_layout);
            }
        });
        open_bottom_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClick(null_layout, null_layout_2, bottom_layout, action_layout, action_layout2, addImage, message_layout);
            }
        });
        null_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClick(null_layout, null_layout_2, bottom_layout, action_layout, action_layout2, addImage, message_layout);
            }
        });
        addImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScrollEditHelp.showSelectImage(-1);
            }
        });
        address_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivityForResult(new Intent(context, LocationActivity.class), requestCode_location);
            }
        });
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_type.setClickable(true);
        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Categories are fetched on demand when none are loaded; getSort with true opens
                // the picker itself when its reply arrives.
                if (list_activity_type.size() < 1) {
                    getSort(context, true);
                } else {
                    openSelectType();
                }
            }
        });
        begin_text = (TextView) findViewById(R.id.begin_text);
        end_text = (TextView) findViewById(R.id.end_text);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // 默认开始时间为一天后，结束时间为七天后
        this.startTime = String.valueOf(Long.parseLong(endTime) + 1 * 24 * 60 * 60);
        begin_text.setText(sdf.format(new Date(Long.parseLong(startTime) * 1000L)) + "");
        this.endTime = String.valueOf(Long.parseLong(endTime) + 7 * 24 * 60 * 60);
        end_text.setText(sdf.format(new Date(Long.parseLong(endTime) * 1000L)) + "");

        begin_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The picker gets the current value in milliseconds and returns seconds as a
                // string in "data", which onActivityResult stores.
                intent.putExtra("defaulttime", Long.parseLong(startTime) * 1000L);
                intent.setClass(context, ChooseTimeLayerActivity.class);
                startActivityForResult(intent, SelectTimeBeginLayerActivity);
            }
        });
        end_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("defaulttime", Long.parseLong(endTime) * 1000L);
                intent.setClass(context, ChooseTimeLayerActivity.class);
                startActivityForResult(intent, SelectTimeEndLayerActivity);
            }
        });
    }

    /** 上传 */
    @SuppressWarnings({"finally", "unused"})
    public void submit(View v) {
        // Builds the event from the form, checks it, and only on success hands the cover and body
        // images to doActivity.
        super.submit(v);
        final List<String> list_path = new ArrayList<String>();
        final Bean_lxf_topic_huodong actionBean = new Bean_lxf_topic_huodong();

        // Returns the body text and fills list_path with the local image paths found in it; the
        // cover is added in front of these later.
        String sb = ScrollEditHelp.getContentInitImage(list_path);
        actionBean.setTitle(edit_title.getText().toString());

        actionBean.setCreatetime2(startTime);
        actionBean.setEnddatetime(endTime);
        actionBean.setLocation(address_text.getText().toString()); // 详细地址
        actionBean.setLocation_address(address_text222.getText().toString()); // 地址
        if (locationBean != null) {
            actionBean.setLat(locationBean.getLat()); // 坐标
            actionBean.setLng(locationBean.getLng()); // 坐标
        }
        if (!free) {
            actionBean.setCost_name(edit_unit.getText().toString());
            // An empty money field is sent as "0.0". The check below still rejects an empty field
            // when the event is not free.
            actionBean.setCost(edit_money.getText().length() < 1 ? "0.0" : edit_money.getText().toString());
        } else {
            actionBean.setCost_name("");
            actionBean.setCost("0.0");
        }
        actionBean.setCost_type(free ? 0 : 1);

        // An empty head count becomes 0, which the last check rejects.
        actionBean.setPeople_num(edit_people.getText().length() < 1 ? 0 : Integer.parseInt(edit_people.getText().toString()));
        actionBean.setContent(sb.toString());
        // With no category chosen the tag is null and the type becomes 0, which the check below
        // rejects.
        actionBean.setType(tv_type.getTag() == null ? 0 : Integer.parseInt(tv_type.getTag().toString()));
        actionBean.setAdd_type(1);
        // 文件
        String path_cover = ScrollEditHelp.getPath_cover();
        // 验证
        if (actionBean.getTitle().trim().length() < 1) {
            Toast.makeText(context, "请输入活动标题", Toast.LENGTH_SHORT).show();
        } else if (path_cover == null || path_cover.length() < 1) {
            Toast.makeText(context, "请选择封面封面", Toast.LENGTH_SHORT).show();
        } else if (actionBean.getContent().trim().length() < 1) {
            Toast.makeText(context, "请输入正文", Toast.LENGTH_SHORT).show();
        } else if (Long.parseLong(startTime) > Long.parseLong(endTime)) {
            Toast.makeText(context, "活动开始时间不能小于结束时间", Toast.LENGTH_SHORT).show();
        } else if (actionBean.getLocation_address().length() < 1) {
            Toast.makeText(context, "请选择活动地址", Toast.LENGTH_SHORT).show();
        } else if (actionBean.getLocation().trim().length() < 1) {
            Toast.makeText(context, "请输入地址详情", Toast.LENGTH_SHORT).show();
        } else if (actionBean.getType() < 1) {
            Toast.makeText(context, "请选择活动类型", Toast.LENGTH_SHORT).show();
        } else if (!free && edit_money.getText().length() < 1) {
            Toast.makeText(context, "请输入费用", Toast.LENGTH_SHORT).show();
        } else if (!free && PayHelp.verValue(context, Double.parseDouble(actionBean.getCost()), 1.0, true, 2000d, -1d, false)) {
            // 根据金额判定
        } else if (!free && actionBean.getCost_name().trim().length() < 1) {
            Toast.makeText(context, "请填写单位", Toast.LENGTH_SHORT).show();
        } else if (actionBean.getPeople_num() < 1) {
            Toast.makeText(context, "活动限制人数需大于0", Toast.LENGTH_SHORT).show();
        } else {
            // The cover goes in at index 0 so that doActivity can send the first uploaded key as
            // "image" and treat the rest as body images.
            list_path.add(0, path_cover);
            doActivity(list_path, actionBean, aid);
        }
    }

    /** 活动分类 */
    protected void getSort(final Context context, final boolean defalut) {
        // defalut true marks a request the user asked for. It shows a loading layer and opens the
        // category picker when the reply arrives.
        if (defalut) {
            showLoadLayout(true);
        }
        System.out.println("得到活动分类信息");
        // The handler runs on the main looper. When defalut is true it hides the loading layer and
        // opens the picker whatever the reply was, so the picker may list no names.
        Handler handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (defalut) {
                    showLoadLayout(false);
                    openSelectType();
                }
                System.out.println("msg what:" + msg.what);
                System.out.println("msg obj:" + msg.obj);
                System.out.println("msg list:" + list_activity_type.size());
            }
        };
        ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Party_getPartyCate);
        // MyApp.RefreshActivityType is passed to setRefresh for this request and then cleared, so
        // later category requests in the app pass false.
        HTTP_Send.getInstance().setRefresh(MyApp.RefreshActivityType).getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().getParams(), list_activity_type, handler, new Request_JSON_Rule_Default() {
            @Override
            public HTTP_DATA getJson(String currentURl, JSONObject json, AjaxStatus status) {
                return new ZD_JSON_lxf(json, status).Party_getPartyCate();
            }
        });
        MyApp.RefreshActivityType = false;
    }

    // 打开选择类型
    private void openSelectType() {
        // Sends the category names in list_activity_type order together with the current
        // selectType; the returned index is looked up in that same list.
        Intent intent = new Intent(context, ChooseArrayLayerActivity.class);
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0, y = list_activity_type.size(); i < y; i++) {
            list.add(list_activity_type.get(i).getName());
        }
        intent.putStringArrayListExtra("list", list);
        intent.putExtra("position", selectType);
        startActivityForResult(intent, AddActionTypeActivity);
    }

    /** 判定是否免费 */
    private void changeFree() {
        // Swaps the switch image and shows the unit field and its label only when the event is not
        // free. The money field is enabled only for paid events, and its hint follows the mode.
        select_cost.setImageResource(free ? R.drawable.switchfalse : R.drawable.switchtrue);
        edit_unit.setVisibility(free ? View.INVISIBLE : View.VISIBLE);
        edit_unit_before.setVisibility(!free ? View.VISIBLE : View.INVISIBLE);
        edit_money.setEnabled(!free);
        edit_money.setHint(free ? "免费" : "请输入费用");
        // The money text is cleared on every toggle, so switching to free and back loses the typed
        // amount.
        edit_money.setText("");
    }

    /**
     * True means the next openClick opens the info panel; false means it closes it. The back key
     * uses false to close the panel before leaving.
     */
    private boolean openInfo = true;// 判定打开底部是否为了活动信息

    private void openClick(View null_layout, View null_layout_2, View bottom_layout, View action_layout, View action_layout2, View addImage, View message_layout) {
        // Taps are ignored while an animation runs or before bottom_layout has been measured.
        if (!anim_flag && bootom_height >= 1) {
            // The keyboard is shown for address_text when opening and hidden when closing; focus
            // moves to address_text or back to edit_title to match.
            ToolHelp.ShowKeyboard(context, address_text, openInfo);
            if (openInfo) {
                ToolHelp.focu(address_text);
                ToolHelp.cursor(address_text);
            } else {
                ToolHelp.focu(edit_title);
                ToolHelp.cursor(edit_title);
            }
            null_layout_2.setVisibility(openInfo ? View.VISIBLE : View.INVISIBLE);
            // The info panel opens when openInfo is true while the add-image button and message
            // row fade the other way. null_layout fades in with the panel, and the measured height
            // sets how far the panel slides.
            openInfo(action_layout, openInfo, addImage, !openInfo, null_layout, openInfo, action_layout2, message_layout, bootom_height);
            // The flag flips only after the toggle has been started, so the next call does the
            // opposite.
            openInfo = !openInfo; // 每次完成开关切换
        }
    }// openClick

    /**
     * Set while a panel slide runs and cleared in its end callback; openClick checks it to drop
     * taps during the animation.
     */
    boolean anim_flag = false;// 判定动画是否播放完成
    /**
     * Height of bottom_layout from the one-off layout listener; it is the slide distance, and 0
     * means not measured yet.
     */
    int bootom_height = 0;

    /**
     * 打开或者关闭话题信息区域,或打开关闭添加区域
     */
    private void openInfo(final View actionLayout, final boolean actionOpen, final View addImageView, final boolean addImageOpen, final View nullLayout, final boolean nullOpen, final View actionLayout2, final View messageLayout, final int height) {

        // anim_flag is raised before any animation starts, so a second tap at once is already
        // blocked. Only the slide's end callback lowers it again.
        anim_flag = true;
        int showtime = 700;// 動畫播放時間
        Animation.AnimationListener anim_listen = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                anim_flag = true;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                anim_flag = false;
                actionLayout.setVisibility(actionOpen ? View.VISIBLE : View.GONE);
            }
        };
        // The overlay fades over the full 700 ms. The add-image button and message row fade in 175
        // ms, so they are gone well before the slide ends.
        hindAlphaAnimation(nullLayout, nullOpen, showtime);
        hindAlphaAnimation(addImageView, addImageOpen, 175);// 打开添加信息后添加功能半隐藏
        hindAlphaAnimation(messageLayout, addImageOpen, 175);// 打开添加信息后添加功能半隐藏

        // anim_listen is passed on as the extra listener, so its end callback clears anim_flag and
        // sets actionLayout's final visibility.
        exeAnimUpDow2(actionLayout, actionLayout2, showtime, actionOpen, height, anim_listen);// 动画上下移动出来,下面动画是用来隐藏按钮的.随着移动一起隐藏

    }// openInfo

    /**
     * 动画上下移动出来 view 隐藏或者显示的view view2 点击打开或者关闭的view
     */
    public void exeAnimUpDow2(final View view, final View view2, final int time, final boolean open, final int size, final Animation.AnimationListener AnimationListener) {
        // Opening slides view from size pixels below its place up to 0. Closing slides it from 0
        // down to size, and the OvershootInterpolator makes it pass the target slightly before
        // settling.
        if (view != null) {
            // open为true时view显示、view2隐藏，否则相反
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, open ? size : 0, open ? 0 : size);
            translateAnimation.setDuration(time);
            translateAnimation.setInterpolator(new OvershootInterpolator());
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (AnimationListener != null)
                        AnimationListener.onAnimationStart(animation);
                    // When opening, view must be visible before the slide starts or nothing would
                    // be seen moving; view2 is hidden at the same moment.
                    if (open) {
                        view.setVisibility(View.VISIBLE);// 将显示在的view设为可见
                        view2.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (AnimationListener != null)
                        AnimationListener.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (AnimationListener != null)
                        AnimationListener.onAnimationEnd(animation);
                    // The end state is set again after the outer listener has run: view stays only
                    // when open, and view2 returns only when closed.
                    view.setVisibility(open ? View.VISIBLE : View.GONE);// 将显示在的view设为可见
                    view2.setVisibility(!open ? View.VISIBLE : View.GONE);
                }
            });
            view.startAnimation(translateAnimation);
        }

    }

    /**
     * 隐藏显示动画
     */
    protected AlphaAnimation hindAlphaAnimation(final View view, final boolean open, int showtime) {
        // Fades a view in (0 to 1) or out (1 to 0) over showtime ms and returns the animation, or
        // null when view is null.
        AlphaAnimation alp = null;
        if (view != null) {
            // Clearing a running fade first stops its end callback from later overriding the
            // visibility set here.
            view.clearAnimation();
            alp = new AlphaAnimation(open ? 0f : 1f, !open ? 0f : 1f);
            alp.setDuration(showtime);
            view.startAnimation(alp);
            // A view fading in must be visible at once to be seen; a view fading out stays visible
            // until the end callback.
            if (open) // 打开时
                view.setVisibility(View.VISIBLE);
            alp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // A faded-out view becomes INVISIBLE rather than GONE, so it keeps its place
                    // in the layout.
                    view.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }
        return alp;
    }// hindAlphaAnimation

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the panel is open (openInfo false), back closes it instead of leaving. Otherwise
        // back() decides, and the key is always reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!openInfo) {
                openClick(null_layout, null_layout_2, bottom_layout, action_layout, action_layout2, addImage, message_layout);
                return false;
            }
            back();
            return false;
        }
        // Keys other than back are passed to ScrollEditHelp before normal handling.
        ScrollEditHelp.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }// onKeyDown

    /**
     * Set once a save succeeds; from then on back() leaves at once without the exit prompt.
     */
    private boolean isBack = false;

    public void back() {
        // Before a successful save, back opens ScrollEditHelp's exit prompt with lp; after it, the
        // keyboard is hidden and the screen is left.
        if (isBack) {
            ToolHelp.ShowKeyboard(context, edit_title, false);
            super.back();
        } else {
            ScrollEditHelp.showExit(lp);
        }
    }

    /**
     * Listener for the exit prompt. It reports R.id.show_no as its view id, and its click calls
     * BaseActivity's back directly, skipping the isBack check in this class.
     */
    private LayerShow.PopupListen lp = new LayerShow.PopupListen() {
        @Override
        public int getViewId() {
            return R.id.show_no;
        }

        @Override
        public void onClick(View v) {
            AddActivity_Activity_Activity.super.back();
        }
    };

    /**
     * Sends the final request with the params built in doActivity, using the edit type when
     * ADD_TYPE is 1 and the save type otherwise. ZD_JSON_lxf.Do parses the reply into list, and
     * the handler receives the result.
     */
    private void doExe22(Map<String, Object> params, final List<String> list_path, Handler handler, List list) {
        ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
        if (ADD_TYPE == 1) {
            ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Party_editParty);
        } else {
            ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Party_saveParty);
        }

        HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().login(context).getParams(), list, handler, new Request_JSON_Rule_Default() {
            @SuppressWarnings("unchecked")
            @Override
            public HTTP_DATA getJson(String currentURl, JSONObject json, AjaxStatus status) {
                return new ZD_JSON_lxf(json, status).Do();
            }

        });
    }

    /**
     * Shows a loading layer, builds the request params from the checked bean, then uploads the
     * images. The request is sent only after the upload reports finished.
     */
    private void doActivity(final List<String> list_path, final Bean_lxf_topic_huodong bean, final int myaid) {
        showLoadLayout(true);
        final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
        // Runs on the main looper. Any negative what, including the -100 upload failure below,
        // hides the loading layer and shows obj as a toast.
        final Handler handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                showLoadLayout(false);
                if (msg.what < 0) {
                    ToastUtil.showMessage(context, msg.obj != null ? msg.obj.toString() : "none");
                } else {
                    ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
                    // 错误操作
                    ZD_Error.getInstance().showError(context, zc);
                    if (zc != null) {
                        int isCode = zc.getZd_Error().getCode();
                        // Only code 1 counts as success. It sets isBack so a later back() leaves
                        // without the prompt; any other code shows the server message.
                        if (isCode == 1) {
                            isBack = true;
                            if (ADD_TYPE == 0) {
                                ToastUtil.showMessageStyle(context, "发布成功");
                                //发布，跳转  分享
                                try {
                                    String url;
                                    int i = -1;
                                    System.out.println("Bean_lxf_add:" + list.get(0).getData());
                                    // The first parsed result holds JSON text. Its "url" and "id"
                                    // default to "" and -1 when absent, and both go to share.
                                    JSONObject json = new JSONObject(list.get(0).getData());
                                    if (json.has("url"))
                                        url = json.getString("url");
                                    else
                                        url = "";
                                    if (json.has("id"))
                                        i = json.getInt("id");
                                    else
                                        i = -1;
                                    share(url, i);
                                } catch (Exception e) {
                                    AddActivity_Activity_Activity.this.back();
                                }
                            } else {
                                //编辑
                                ToastUtil.showMessageStyle(context, "编辑成功");
                                //编辑，直接返回activity
                                AddActivity_Activity_Activity.this.back();
                            }
                        } else {
                            ToastUtil.showMessage(context, zc.getZd_Error().getMessage());
                        }
                    } else {
                        System.out.println("none");
                    }
                }
            }
        };

        // The keys here are the server's field names. "content" and "image" are overwritten after
        // the upload, once local paths have been replaced by upload keys.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("header", bean.getTitle());
        params.put("datetime", bean.getCreatetime2());
        params.put("enddatetime", bean.getEnddatetime());
        params.put("activity_cate", bean.getType());
        params.put("lng", bean.getLng());
        params.put("lat", bean.getLat());
        params.put("baidu_address", bean.getLocation_address());
        params.put("location", bean.getLocation());
        params.put("unit", bean.getCost_name());
        params.put("cost", bean.getCost());
        params.put("cost_type", bean.getCost_type()); //类型 free 0 poreliy 1
        params.put("max_number", bean.getPeople_num());
        params.put("content", bean.getContent());
        params.put("sign_type", bean.getAdd_type());

        // For a new event myaid is the default 0 from initData; for an edit it is the event's id.
        params.put("id", myaid);
        // Uploads every path in list_path to the "party/deatil/" folder. paths and list_path_qiniu
        // in the callback are read by index in the same order as list_path.
        new ImageUp().updateImage(context, list_path, "party/deatil/", new ImageUp.ImageUpHandler() {
            @Override
            public void complete(String[] paths, String[] list_path_qiniu, int position, boolean isFinish) {
                // Only the finished call builds and sends the request. Every call with isFinish
                // false instead posts what -100 to the handler, which shows the error toast.
                if (isFinish) {
                    imageList = Arrays.asList(list_path_qiniu);
                    System.err.println("七牛上传完成");
                    System.out.println("paths:" + paths);
                    List<String> stooges = Arrays.asList(paths);
                    for (int i = 0, y = stooges.size(); i < y; i++) {
                        String localPath = list_path.get(i);
                        String key = stooges.get(i);

                        // A path that is already an http URL, an image kept from the edited event,
                        // gets its key from ScrollEditHelp.getQNkeyForSrc instead of from the
                        // upload result.
                        if (localPath.startsWith("http")) {
                            key = ScrollEditHelp.getQNkeyForSrc(localPath);
                        }
                        // Index 0 is the cover because submit put it first. Every other key
                        // replaces its local path inside the body text, for example a path "a.jpg"
                        // in the content is swapped for its key.
                        if (i == 0) {
                            params.put("image", key);
                        } else {
                            bean.setContent(bean.getContent().replace(localPath, key));
                            params.put("content", bean.getContent());
                        }
                        System.out.println("position:" + i);
                        System.out.println("positionkey:" + i);
                    }
                    // The body is written once more after the loop so "content" holds every
                    // replacement even when there was no body image.
                    params.put("content", bean.getContent());
                    doExe22(params, list_path, handler, list);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = -100;
                    msg.obj = "upload image error,sorry!";
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 分享
     */
    private void share(String url, int id) {
        // Both share image URLs come from the first uploaded key, the cover, after
        // ZD_JSON.FormatImageUrl rewrites it. They stay null when the upload list is empty.
        String url_big = null, url_small = null;
        if (imageList != null && imageList.size() > 0) {
            JSONObject json = new JSONObject();
            try {
                json.put("img", imageList.get(0));
                ZD_JSON.FormatImageUrl(json, "img");
                url_big = json.optString("img", null);
                url_small = url_big;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String title = edit_title.getText().toString();
        long now_time = new Date().getTime() / 1000;
        String info = context.getString(R.string.v_activity_info);
        // The info text defaults to v_activity_info. It switches to the started text when the
        // start time has passed, and the ended check runs last so it wins when both times are
        // past.
        if (Long.parseLong(startTime) <= now_time)
            info = context.getString(R.string.v_activity_info_start);
        if (Long.parseLong(endTime) <= now_time)
            info = context.getString(R.string.v_activity_info_end);

        // The share uses the stored user's name, the form title, and the url and id from the save
        // reply.
        String name = ZD_Preferences.getInstance().getUserInfo(context).getUsername();
        this.toShare(url, url_big, url_small, info, title, name, id, 3, true, "close_activity", false);
    }

    /**
     * Upload results set in doActivity, with the cover at index 0; share reads only that first
     * entry.
     */
    private List<String> imageList = new ArrayList<String>();

}
