/*
 * Shows a paged, two-column list of services in one of three modes taken from the "server_type"
 * intent extra: the user's own services (editable), another user's services by "uid", or services
 * the user bought. load() puts the page parameters and a mode-dependent request type into the
 * shared ZD_Params singleton, then sends them through HTTP_Send, which gets the field list and the
 * base handler, and parses replies with Service_getServiceList. doActionServer changes one service
 * at a list position by sending Service_changeService. On success it either removes that row or
 * flips its "added" flag. Each send must set type and request data on the singleton before
 * getParams() reads them.
 */
package com.dratabex.page.server;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_server;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.page.BaseActivity_List;
import com.dratabex.page.server.adapter.Adapter_lxf_server;
import com.dratabex.tool.ToastUtil;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONObject;

public class ServerList_Activity extends BaseActivity_List {
    /**
     * Mode constants compared with the "server_type" extra; the field below defaults to mode 1,
     * the user's own services.
     */
    public static int server_type_seeforuser = 1;
    public static int server_type_buyforme = 2;
    public static int server_type_seeforother = 3;
    /**
     * Stays -1 unless the intent carries "uid"; it is only sent in the seeforother mode.
     */
    private int uid = -1;
    private int type_po = -1;
    private int server_type = server_type_seeforuser;
    /**
     * The same list instance goes to the adapter and to every getData call, and doActionServer
     * edits it by index.
     */
    private List<Bean_lxf_server> list = new ArrayList<Bean_lxf_server>();
    private XListView listview;
    private Adapter_lxf_server<Bean_lxf_server> adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAddViewAnim(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_list);
    }

    @Override
    public void init() {
        // Only starts a load when the list is empty. For example, once doActionServer removes the
        // last remaining row, the list has 0 entries and init() starts again; with rows left it
        // does nothing.
        if (list.size() < 1) {
            start();
        }
    }

    @Override
    protected void initData() {
        // Each extra falls back to the field's current value, so a missing "uid" keeps -1 and a
        // missing "server_type" keeps mode 1.
        uid = getIntent().getIntExtra("uid", uid);
        server_type = getIntent().getIntExtra("server_type", server_type);
    }

    public int getServer_type() {
        return server_type;
    }

    @Override
    protected void initView() {
        TextView page_head_title = (TextView) findViewById(R.id.page_head_title);
        // This generic title stays if server_type matches none of the three mode constants.
        page_head_title.setText("服务列表");
        if (server_type == server_type_seeforuser) {
            page_head_title.setText("我的服务");
        } else if (server_type == server_type_seeforother) {
            page_head_title.setText("TA的服务");
        } else if (server_type == server_type_buyforme) {
            page_head_title.setText("我购买的服务");
        }
        listview = (XListView) findViewById(R.id.listview);
        listview.setColumnNumber(2);
    }

    @Override
    protected void initAction() {
        adapter = new Adapter_lxf_server<Bean_lxf_server>(context, this, list);
        // Only the own-services mode gets an editable adapter; the other two modes are read-only.
        if (server_type == server_type_seeforuser) {
            adapter.setEdit(true);
        } else {
            adapter.setEdit(false);
        }
        initAction_list(list, listview, adapter);
    }

    @Override
    protected void load() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("p", pageIndex);
        params.put("pc", pageSize);
        // Own and other-user modes share one request type and differ by "type" 1 or 2 plus "uid";
        // the bought mode sends only the paging values.
        if (server_type == server_type_seeforuser) {
            params.put("type", 1);
            ZD_Params.getInstance().setZd_type(
                    ZD_URL_lxf.Service_getUserServiceList);
        } else if (server_type == server_type_seeforother) {
            params.put("type", 2);
            params.put("uid", uid);
            ZD_Params.getInstance().setZd_type(
                    ZD_URL_lxf.Service_getUserServiceList);
        } else if (server_type == server_type_buyforme) {
            ZD_Params.getInstance().setZd_type(
                    ZD_URL_lxf.Service_getMyBuyService);
        }
        // Request data is stored on the same singleton as the type, and getParams() in the next
        // call reads both back.
        ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
        HTTP_Send.getInstance().setRefresh(true).getData(context,
                ZD_URL_lxf.URL, ZD_Params.getInstance().getParams(),
                list, getHandler(), new Request_JSON_Rule_Default() {
                    @Override
                    public HTTP_DATA getJson(String url, JSONObject json,
                                             AjaxStatus status) {
                        return new ZD_JSON_lxf(json, status)
                                .Service_getServiceList();
                    }
                });
    }

    /**
     * id is the service sent to the server, type is both sent and used to pick the local update,
     * and position indexes the field list that the reply edits.
     */
    public void doActionServer(final int id, final int type, final int position) {
        showLoadLayout(true);
        // This local list shadows the field and only serves as the result container for getData;
        // the reply handler reaches the real rows through ServerList_Activity.this.list.
        List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
        // Bound to the main looper so the list and adapter changes in the reply run on the UI
        // thread.
        Handler handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                showLoadLayout(false);
                // A negative what is shown as a toast with the message text, or "none" when there
                // is no object.
                if (msg.what < 0) {
                    ToastUtil.showMessage(context, msg.obj != null ? msg.obj
                            .toString() : "none");
                } else {
                    ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
                    // showError runs before the null check, so it also receives a null code.
                    ZD_Error.getInstance().showError(context, zc);
                    if (zc != null) {
                        int isCode = zc.getZd_Error().getCode();
                        if (isCode == 1) {
                            // type 1 removes the service, otherwise toggle its "added" flag
                            if (type == 1) {
                                // Removal is by index, so position must still point at the row the
                                // request was made for; later rows shift down by one.
                                ServerList_Activity.this.list.remove(position);
                                adapter.notifyDataSetChanged();
                                init();
                            } else {
                                Bean_lxf_server server = ServerList_Activity.this.list.get(position);
                                // Toggles the flag: 1 becomes 0, and any other value such as 0 or
                                // 2 becomes 1.
                                server.setIsadded(server.getIsadded() != 1 ? 1 : 0);
                                adapter.updataView(position);
                            }
                        } else {
                            ToastUtil.showMessage(context, zc.getZd_Error()
                                    .getMessage());
                        }
                    } else {
                        System.out.println("zc is null");
                    }
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        params.put("type", type);
        ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
        ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Service_changeService);
        // Unlike load(), the params pass through login(context) before getParams(), and the reply
        // is parsed with Do() instead of the list parser.
        HTTP_Send.getInstance().setRefresh(true).getData(context,
                ZD_URL_lxf.URL, ZD_Params.getInstance().login(context)
                        .getParams(), list, handler,
                new Request_JSON_Rule_Default() {
                    @Override
                    public HTTP_DATA getJson(String url, JSONObject json,
                                             AjaxStatus status) {
                        return new ZD_JSON_lxf(json, status).Do();
                    }
                });
    }

}
