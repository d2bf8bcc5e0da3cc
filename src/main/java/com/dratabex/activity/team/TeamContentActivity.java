/*
 * Shows a team information page loaded from the server and lets the user open the application
 * form. init loads the team data into layout_one through LoadLayout. The first returned bean sets
 * the submit button's state and fills content_layout with a nested view tree, built by three
 * helpers that share the same layout settings. Submitting opens TeamAddActivity with
 * requestCode_add. When that activity returns with the "change" extra, the button switches to its
 * disabled in-progress look.
 */
package com.dratabex.activity.team;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Seldetro.AssemblyActionViewLayout;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.about.LoadLayout;
import com.dratabex.activity.BaseActivity;
import com.dratabex.community.bean.Bean_lxf_team;
import com.dratabex.community.bean.Bean_lxf_team_content;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.tool.MyImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class TeamContentActivity extends BaseActivity{
    private TextView submit;
    private FrameLayout layout_one;
    private ImageView head_action;
    /**
     * Request code used to start TeamAddActivity and to recognise its result in onActivityResult.
     */
    int requestCode_add = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_team_content);
        initView();
        initAction(); 
    }
    @Override
    public void init(){
    	// Starts the team info request; the page content appears only after its callback gets a
    	// non-empty list.
    	loadOne(layout_one,0);
    }
    private void initAction() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(context, TeamAddActivity.class);
				BaseActivity.startActivity(view, intent, activity, requestCode_add, 1, false);
            }});
        head_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share icon only shows a short toast.
                Toast.makeText(context, "share", Toast.LENGTH_SHORT).show();
            }});
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Results for any other request code are ignored.
    	if(requestCode == requestCode_add){
        	getAdd(data);
    	}
    }
    private void getAdd(Intent data) {
    	// A null intent, or a "change" extra that is missing or false, leaves the button
    	// unchanged. Only a true flag, which TeamAddActivity sets after a positive reply, switches
    	// it to state 1.
    	if(data!=null&&data.getBooleanExtra("change", false)){
    		showAdd(1);
    	}
	}
	private void initView() {
        TextView tool_bar_head_title = (TextView)findViewById(R.id.title);
        head_action = (ImageView)findViewById(R.id.head_action);
        tool_bar_head_title.setText(R.string.value_team_xieyi);
        head_action.setVisibility(View.VISIBLE);
        head_action.setImageResource(R.drawable.xqfx);
        submit = (TextView)findViewById(R.id.submit);
        layout_one  = (FrameLayout)findViewById(R.id.layout_one);
    }
    /**
     * Requests team info into list and passes layout_one to LoadLayout. The callback uses only the
     * first bean, and only when arg1 is above zero and the list is not empty.
     */
    private void loadOne(final FrameLayout layout_one,int id) {
        final List<Bean_lxf_team> list = new ArrayList<Bean_lxf_team>();
        Map<String, Object> params = new HashMap<String, Object>();
        LoadLayout.LoadLayoutForDataListen loadLayoutForDataListen = new LoadLayout.LoadLayoutForDataListen(){
			@Override
			public <T> void getData(Message msg) {
				System.out.println("one state:"+msg.arg1);
				if (msg.arg1 > 0&&list.size()>0) {
					System.out.println("one list:"+list.size());
					Bean_lxf_team bean =  list.get(0);
					System.out.println("Bean_lxf_knowledge:"+bean.toString());
					loadOneData(layout_one,bean);
				}
			}};
        new LoadLayout().loadLayoutForData(new HTTP_JSON_DRATABEX(),true, activity,context, list, HTTP_TYPE_DRATABEX.GET_TEAM_INFO(), true, 
        		params,  layout_one,loadLayoutForDataListen);
    }
	/**
	 * State 1 shows the adding label with the tool_bian_bai background and red text, and disables
	 * the button so it cannot be pressed again. Any other value restores the enabled add button
	 * with white text.
	 */
	private void showAdd(int add) {
		ColorStateList csl = null;
		if(add==1){
			submit.setText(R.string.value_team_adding);
			submit.setBackgroundResource(R.drawable.tool_bian_bai);
			submit.setEnabled(false);
			csl = context.getResources().getColorStateList(R.color.app_red);

		}else{
			submit.setText(R.string.value_team_add);
			submit.setBackgroundResource(R.drawable.bg_button_select4);
			submit.setEnabled(true);
			csl = context.getResources().getColorStateList(R.color.white);
		}
		if(csl!=null)submit.setTextColor(csl);
	}
    /**
     * A null bean changes nothing. Otherwise the bean's state drives the button through showAdd
     * (state 1 disables it), and its content list fills content_layout.
     */
    private void loadOneData(View view,Bean_lxf_team bean) {
    	if(bean!=null){
    		LinearLayout content_layout = (LinearLayout)findViewById(R.id.content_layout);
    		showAdd(bean.getState());
    		addContentView(content_layout, bean.getBean_lxf_team_contents());
    		System.out.println("bean  size:"+bean.getBean_lxf_team_contents().size());
    	}
    }
    /**
	 * @param view_layout 根控件
	 * @param list 数据集合
	 */
	private void addContentView(ViewGroup view_layout,final List<Bean_lxf_team_content> list) {
		// A null or empty list adds nothing. For each position, getView receives a parent row and
		// reads the item at that position from list.
		if(list==null||list.size()<=0)return;
		AssemblyActionViewLayout aavl = AssemblyActionViewLayout.getSelf();
		AssemblyActionViewLayout.ViewListen viewListen = new AssemblyActionViewLayout.ViewListen() {
			@Override
			public void getView(LinearLayout parent,  int position) {
				Bean_lxf_team_content blt = list.get(position);
				if(blt!=null){
					// Each item gets its own inflated view with weight 1 in its parent row.
					View view_head = LayoutInflater.from(context).inflate(R.layout.a_team_content_item_all, null);
					parent.addView(view_head);
					view_head.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));

					ImageView imageview = (ImageView)view_head.findViewById(R.id.imageview);
					// The image view keeps its layout visibility unless the item has an image with
					// a non-empty URL, which AQuery then loads into it.
					if(blt.getImage()!=null&&imageview!=null){
						String url = blt.getImage().getImage();
						if(url!=null&&url.length()>0){
							imageview.setVisibility(View.VISIBLE);
							AQuery aq = new AQuery(context);
							aq.id(imageview).image(url, MyImageOptions.getImageOptions(false));
							System.out.println("bean url:"+url);
						}
					}
					TextView title = (TextView)view_head.findViewById(R.id.title);
					String ttt = blt.getTitle();
					if(ttt!=null&&ttt.length()>0){
						title.setVisibility(View.VISIBLE);
						title.setText(blt.getTitle());
					}else{
						title.setVisibility(View.GONE);
					}
					// Child texts and child images each go to their own container, and an empty
					// container is hidden.
					if(blt.getBean_lxf_team_contents().size()>0){
						LinearLayout content_layout = (LinearLayout)view_head.findViewById(R.id.content_layout);
						addContentView_child(content_layout, blt.getBean_lxf_team_contents());
					}else{
						view_head.findViewById(R.id.content_layout).setVisibility(View.GONE);
					}
					if(blt.getBean_lxf_team_images().size()>0){
						LinearLayout content_layout = (LinearLayout)view_head.findViewById(R.id.image_layout);
						addContentView_child_img(content_layout, blt.getBean_lxf_team_images());
					}else{
						view_head.findViewById(R.id.image_layout).setVisibility(View.GONE);
					}
				}
			}};
		// All three builders apply the same margin, spacing, sign and ratio settings; only the
		// data, the item view and the last init argument differ.
		aavl.setViewListen(viewListen);
		aavl.setMarleft(0);
		aavl.setMarright(0);
		aavl.setSpacingRight(0);
		aavl.setSpacingBottom(0);
		aavl.setSpacingTop(0);
		aavl.setSign(false);
		aavl.setRelativeRatio(-2);
		// One empty string per item, so the list passed to init has the same length as the data.
		List<String> views = new ArrayList<String>();
		for (Bean_lxf_team_content bean_lxf_team_content : list) {
			views.add("");
		}
		aavl.init(context, view_layout, views, 1);
	}
	/**
	 * Second level: each child shows its title and its content text, and hides either one when it
	 * is null or empty.
	 */
	private void addContentView_child(ViewGroup view_layout,final List<Bean_lxf_team_content> list) {
		if(list==null||list.size()<=0)return;
		AssemblyActionViewLayout aavl = AssemblyActionViewLayout.getSelf();
		AssemblyActionViewLayout.ViewListen viewListen = new AssemblyActionViewLayout.ViewListen() {
			@Override
			public void getView(LinearLayout parent, int position) {
				Bean_lxf_team_content blt = list.get(position);
				if(blt!=null){
					View view_head = LayoutInflater.from(context).inflate(R.layout.a_team_content_item_all_item, null);
					parent.addView(view_head);
					view_head.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));

					TextView title = (TextView)view_head.findViewById(R.id.title);
					String ttt = blt.getTitle();
					if(ttt!=null&&ttt.length()>0){
						title.setVisibility(View.VISIBLE);
						title.setText(ttt);
					}else{
						title.setVisibility(View.GONE);
					}
					TextView content = (TextView)view_head.findViewById(R.id.content);
					String ccc = blt.getContent();
					if(ccc!=null&&ccc.length()>0){
						content.setVisibility(View.VISIBLE);
						content.setText(ccc);
					}else{
						content.setVisibility(View.GONE);
					}
					System.out.println("bean contents ttt:"+ttt);
					System.out.println("bean contents ccc:"+ccc);
				}
			}};
		aavl.setViewListen(viewListen);
		aavl.setMarleft(0);
		aavl.setMarright(0);
		aavl.setSpacingRight(0);
		aavl.setSpacingBottom(0);
		aavl.setSpacingTop(0);
		aavl.setSign(false);
		aavl.setRelativeRatio(-2);
		List<String> views = new ArrayList<String>();
		for (Bean_lxf_team_content bean_lxf_team_content : list) {
			views.add("");
		}
		aavl.init(context, view_layout, views, 1);
	}
	/**
	 * Image row: each item becomes a new ImageView with weight 1, filled by AQuery when its URL is
	 * non-empty. Here init gets 6, where the two text levels pass 1.
	 */
	private void addContentView_child_img(ViewGroup view_layout,final List<Bean_lxf_team_content> list) {
		if(list==null||list.size()<=0)return;
		System.out.println("bean _ list.size():"+list.size());
		AssemblyActionViewLayout aavl = AssemblyActionViewLayout.getSelf();
		AssemblyActionViewLayout.ViewListen viewListen = new AssemblyActionViewLayout.ViewListen() {
			@Override
			public void getView(LinearLayout parent, int position) {
				Bean_lxf_team_content blt = list.get(position);
				if(blt!=null){
					ImageView imageview = new ImageView(context);
					parent.addView(imageview);
					imageview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));
					if(blt.getImage()!=null){
						
						if(blt.getImage().getImage()!=null){
							String url = blt.getImage().getImage();
							System.out.println("bean _ list.size() url:"+url);
							if(url!=null&&url.length()>0){
								AQuery aq = new AQuery(context);
								aq.id(imageview).image(url, MyImageOptions.getImageOptions(false));
							}
						}
					}
				}
			}};
		aavl.setViewListen(viewListen);
		aavl.setMarleft(0);
		aavl.setMarright(0);
		aavl.setSpacingRight(0);
		aavl.setSpacingBottom(0);
		aavl.setSpacingTop(0);
		aavl.setSign(false);
		aavl.setRelativeRatio(-2);
		List<String> views = new ArrayList<String>();
		for (Bean_lxf_team_content bean_lxf_team_content : list) {
			views.add("");
		}
		aavl.init(context, view_layout, views, 6);
	}
}
