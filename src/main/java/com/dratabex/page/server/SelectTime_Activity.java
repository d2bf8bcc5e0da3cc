/*
 * Edits weekly availability as seven day tabs, each with a fanned icon, plus three on/off switches
 * for the selected day. State lives in a JSONObject keyed by day index "0"–"6", with each entry an
 * object keyed by slot "0"–"2". The state comes from the "time" extra, and the "edit" extra
 * enables the switches and the confirm button. Confirming writes the JSON string back as "time"
 * and returns RESULT_OK. Toggling a switch updates its image and tag, the current day's entry, and
 * that day's icon angle of 120 per enabled slot.
 */
package com.dratabex.page.server;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.page.BaseActivity;
import com.dratabex.tool.view.DrawViewFanned;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择时间
 */
public class SelectTime_Activity extends BaseActivity {

    /** 时间部分 **/
    private LinearLayout time_bar;// 时间栏view
    /** 服务时间 **/
    JSONObject json=new JSONObject();
    /**
     * Taken from the "edit" extra; it controls the confirm button's visibility and whether the
     * switches are enabled and respond.
     */
    private boolean edit=false;
    /**
     * Index of the selected day; updataJSONValue writes under this key, not under the slot index.
     */
    int now_position=0;

    /**
     * Number of day tabs; time_bar must have exactly this many children for the arrays below to be
     * filled.
     */
    int count=7;
    TextView[] view_title=new TextView[count];
    View[] view_bg=new View[count];
    DrawViewFanned[] view_image=new DrawViewFanned[count];
    /**
     * One switch per slot, for three slots a day.
     */
    ImageView[] iv =new ImageView[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecttime_content);
    }

    @Override
    protected void refreshPage(View v) {
        super.refreshPage(v);
        init();
    }

    @Override
    public void init() {

    }

    @Override
    protected void initAction() {
        View yes=findViewById(R.id.yes);
        yes.setVisibility(edit?View.VISIBLE:View.GONE);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes into the launching intent and returns it, so the caller's other extras
                // come back too.
                getIntent().putExtra("time",json.toString());
                setResult(RESULT_OK,getIntent());
                back();
            }}
        );

        // Needs the arrays filled by initBar, so initView must run first; it draws all seven
        // icons, then selects the current day, which loads its switches.
        updataIcon();
        changeBarSelect(now_position);

    }

    @Override
    protected void initData() {
        edit=getIntent().getBooleanExtra("edit",edit);

        String time=getIntent().getStringExtra("time");

        //服务时间赋值
        if (time!=null){
            // Unparsable JSON is ignored, leaving the empty object.
            try {
                JSONObject j=new JSONObject(time);
                json=j;
            }catch (Exception e){

            }
        }


    }

    @Override
    public void back() {
        super.back();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.page_head_title)).setText("可服务时间");
        initBar();

        int[] ids={R.id.select_1,R.id.select_2,R.id.select_3};
        for(int i=0;i<ids.length;i++){
            iv[i]=(ImageView)findViewById(ids[i]);
            // When not editing, the switches are disabled and the click handler also checks edit.
            iv[i].setEnabled(edit);
            final  int position=i;
            iv[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edit){
                        try{
                            // The tag is the Integer set by updataSwitch; 1 becomes 0 and any
                            // other value becomes 1. The image, the JSON and then the icon angle
                            // are updated in that order.
                            int va= Integer.parseInt(v.getTag().toString())==1?0:1;
                            updataSwitch(position,va);
                            // Stored as the string "0" or "1"; JSONObject.getInt later converts
                            // these numeric strings.
                            updataJSONValue(position,va+"");
                            updataAngle(now_position);
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(context,e+"",Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });
        }
    }


    // ---------------------------------------------------时间部分------------------------------------------------------//

    /**
     * 初始化时间
     *
     */
    public void initBar() {

        time_bar = (LinearLayout) findViewById(R.id.time_bar);

        List<String> list=new ArrayList<String>();
        list.add("星期一");
        list.add("星期二");
        list.add("星期三");
        list.add("星期四");
        list.add("星期五");
        list.add("星期六");
        list.add("星期日");


        // The tabs are bound only when the child count matches; otherwise the arrays remain null.
        if (time_bar.getChildCount() == count) {
            for (int i = 0; i < count; i++) {
                final int position=i;
                View view = time_bar.getChildAt(i);
                TextView title = (TextView) view.findViewById(R.id.title);
                DrawViewFanned imageView = (DrawViewFanned) view
                        .findViewById(R.id.imageView);
                title.setText(list.get(i));

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        changeBarSelect(position);
                    }
                });
                view_title[i]=title;
                view_bg[i]=view;
                view_image[i]=imageView;
            }

        }

    }
    private void changeBarSelect(int position){
        for(int i=0;i<count;i++){
            // The chosen index is the only tab set disabled; all others are enabled.
            view_title[i].setEnabled( i!=position);
            view_bg[i].setEnabled( i!=position);
        }
        now_position=position;
        updataSelect(now_position);
    }

    /*更新服务时间的数据*/
    private void updataJSONValue(int position,String v) {
        // Creates the day's object when it is missing. For example, with now_position 2 and slot 1
        // switched on, json becomes {"2":{"1":"1"}}.
        JSONObject json_chlid = null;
        try {
            if (json.has(""+now_position)) {
                json_chlid = json.getJSONObject(""+now_position);
            }
            if (json_chlid==null){
                json_chlid=new JSONObject();
                json.put(""+now_position,json_chlid);
            }
            json_chlid.put(""+position,v);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*更新当前开关状态*/
    private void updataSwitch(int position,int v){
        iv[position].setImageResource(v==1?R.drawable.switchtrue:R.drawable.switchfalse);
        // Keeps the state in the tag, which the click handler reads back through toString.
        iv[position].setTag(v);
    }
    /*更新对应当前天的上午、下午、晚上图标*/
    private void updataSelect(int position) {
        try{
        JSONObject json_chlid = null;
            if (json.has(""+position)) {
                json_chlid = json.getJSONObject(""+position);
            }
            for(int i=0;i<3;i++) {
                // Missing days or slots read as 0, so the switch shows off.
                int v=0;
                if (json_chlid!=null&&json_chlid.has("" + i))
                    v = json_chlid.getInt(""+i);
                updataSwitch(i,v);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /*更新所有图标*/
    private void updataIcon(){
        for(int i=0;i<count;i++){
            updataAngle(i);
        }
    }

    /*更新当前角度*/
    private void updataAngle(int position){
        int t=getAngle(position);
        System.out.println("当前"+position+"角度:"+t);
        view_image[position].setAngle(t);
        view_image[position].invalidate();
    }
    /*获得当前天数的默认显示角度*/
    private int getAngle(int position){
        int t=0;
        JSONObject json_chlid = null;
        try {
            if (json.has(""+position)) {
                json_chlid = json.getJSONObject(""+position);
            }
            if (json_chlid!=null) {
                for(int i=0;i<3;i++) {
                    if (json_chlid.has("" + i) && json_chlid.getInt("" + i)==1) {
                        // Only a value of 1 counts; with two of three slots on, the angle is 240,
                        // and the full range is 0 to 360.
                        t+=120;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return t;
    }
}
