/*
 * Drives the action button of a group-buy participant row. From a record's verify, pay and take
 * flags it sets the status text and decides which popup actions appear greyed out and which are
 * hidden. One instance per row is set up with init. A separate instance set up with initAll acts
 * on all selected rows at once, keeping their list positions in listid so that load state and new
 * status reach the matching row instances and beans. Tapping a popup action calls exe, which sends
 * the request through Controller_lxf_topic and, on a reply with what 1, redraws through getOP and
 * chageShow.
 */
package com.Seldetro;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.community.bean.Bean_hemai_people;
import com.dratabex.maintopic.Controller_lxf_topic;
import com.dratabex.maintopic.bean.Bean_lxf_buy;
import com.dratabex.tool.LayerShow;
import com.dratabex.tool.LayerShow.PopupListen;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance holds the views of one row, or of the bulk button, plus the current ide/idgone
 * lists that the popup reads when it opens.
 */
public class AssemblyActionUser {
	/**
	 * Participant ids sent with each action; set by init, or rebuilt from the selection on each
	 * bulk tap.
	 */
	private Integer[] ids;
	private Context Acontext;
	private View Aview;
	private View Apb;
	private TextView Atextview;
	private boolean Aall=false;
	/**
	 * Popup item ids to show but disable. putIDS replaces this, and the click listeners read it at
	 * tap time.
	 */
	int[] ide=null;
	/**
	 * Popup item ids to hide entirely, kept in step with ide by putIDS.
	 */
	int[] idgone=null;
	/**
	 * Row instances and beans passed to initAll; both lists must share indexes, because listid
	 * positions are looked up in both.
	 */
	List<AssemblyActionUser> list_assembly_temp=null;
	List<Bean_hemai_people> list_temp=null;
	/**
	 * Positions of the rows selected at the last bulk tap. For instances set up only with init it
	 * stays empty, so their changeLoadState and chageShow loops do nothing and never read the null
	 * list_assembly_temp.
	 */
	List<Integer> listid=new ArrayList<Integer>();
	/**
	 * Builds a new instance on each call, so each row keeps its own state.
	 */
	public static AssemblyActionUser getSelf(){
		return new AssemblyActionUser();
	}
	public Context getAcontext() {
		return Acontext;
	}

	public void setAcontext(Context acontext) {
		Acontext = acontext;
	}

	public View getAview() {
		return Aview;
	}

	public void setAview(View aview) {
		Aview = aview;
	}

	public View getApb() {
		return Apb;
	}

	public void setApb(View apb) {
		Apb = apb;
	}

	public TextView getAtextview() {
		return Atextview;
	}

	public void setAtextview(TextView atextview) {
		Atextview = atextview;
	}

	public boolean isAall() {
		return Aall;
	}

	public void setAall(boolean aall) {
		Aall = aall;
	}

	/**
	 * Wires one row; with a null view only ids is stored. The arrays are reset to empty first, so
	 * a negative verify, which leaves them alone, does not keep lists from an earlier init of this
	 * instance.
	 */
	public AssemblyActionUser init(final Context context,View view,int verify,
			int pay,int task,Integer[] ids){
		this.ids=ids;
		System.out.println("context:"+context);
		System.out.println("view:"+view);
		System.out.println("ids:"+ids);
		if(view!=null){
			ide=null;
			idgone=null;
			ide=new int[]{};
			idgone=new int[]{};
			final View pb=view.findViewById(R.id.pb);
			final TextView textview=(TextView) view.findViewById(R.id.buy_right_actions_action);
			final View view1=view;
			// The listener reads the fields ide and idgone when the tap happens, so later putIDS
			// calls made through chageShow change what the popup offers.
			view.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					showPW(context, textview, pb, view1,ide,idgone,false);
				}});
			// Shows the text and hides the progress view before the state is applied.
			changeLoadState(textview, pb, false, 0);
			// The returned string id is ignored; putIDS sets the text itself and removes this
			// listener again for rejected or fully received rows.
			putIDS(context, verify, pay, task, textview, pb, view1, false);
			// Stored so the bulk instance can later reach this row's views through
			// list_assembly_temp.
			setAall(false);
			setAcontext(context);
			setAview(view);
			setAtextview(textview);
			setApb(pb);
			return this;
		}
		return this;
	}
	
	/**
	 * Wires the bulk button. Each tap collects the selected beans, which must all share the same
	 * verify, pay and take values; otherwise a toast is shown and the selection is dropped. For
	 * example, rows 0 and 2 both at (1,0,0) give listid [0,2], ids holding their two user ids, and
	 * a full-width popup in the awaiting-payment state.
	 */
	public void initAll(final Context context,View view,final List<Bean_hemai_people> list,
			final List<AssemblyActionUser> list_assembly){
		list_assembly_temp=list_assembly;
		list_temp=list;
		if(view!=null){
			ide=null;
			idgone=null;
			ide=new int[]{};
			idgone=new int[]{};
			final View view1=view;
			view.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Bean_hemai_people b,b_temp=null;
					List<Integer> list_id=new ArrayList<Integer>();
					// Cleared on every tap so positions from an earlier selection never receive a
					// result.
					listid.clear();
					for(int i=0;i<list.size();i++){
						b=list.get(i);
						System.out.println("id:"+b.getTogetherbuy_user_id()+"   select:"+b.isSelect());
						if(b.isSelect()){
							if(b_temp!=null){
								if(b_temp.getVerify()!=b.getVerify()||
										b_temp.getIs_pay()!=b.getIs_pay()||
										b_temp.getIs_take()!=b.getIs_take()){
									Toast.makeText(context, "请选择相同的状态进行操作", Toast.LENGTH_SHORT).show();
									list_id.clear();
									listid.clear();
									return;
								}
							}else{
								b_temp=b;
							}
							listid.add(i);
							list_id.add(b.getTogetherbuy_user_id());
						}
					}
					int size=list_id.size();
					if(size<1){
						Toast.makeText(context, "请最少选择一个进行操作", Toast.LENGTH_SHORT).show();
					}else{
						// Replaces the ids given to any earlier init, since exe sends whatever ids
						// holds.
						ids=new Integer[size];
						list_id.toArray(ids);
						if(b_temp==null){
							Toast.makeText(context, "请最少选择一个进行操作", Toast.LENGTH_SHORT).show();
						}else if(b_temp.getVerify()==-1){
							Toast.makeText(context, "所选用户已被打回", Toast.LENGTH_SHORT).show();
						}else if(b_temp.getVerify()==1&&b_temp.getIs_pay()==1&&b_temp.getIs_take()==1){
							Toast.makeText(context, "所选用户已收货", Toast.LENGTH_SHORT).show();
						}else{
							// Null text and progress views mean only ide and idgone change here,
							// and all=true keeps actionFinsh from removing this listener.
							putIDS(context,b_temp.getVerify(), b_temp.getIs_pay(), b_temp.getIs_take(), null, null, view1, true);
							Toast.makeText(context, "打开", Toast.LENGTH_SHORT).show();
							showPW(context,null,null,view1,ide,idgone,true);
						}
					}
				}});
		}
	}
	
	/**
	 * Sets a status text without any popup and returns the string resource id chosen; with a null
	 * textview nothing is set and 0 is returned.
	 */
	public int initShow(final Context context,final TextView textview,int verify,int pay,
			int task){
		System.out.println("context:"+context);
		System.out.println("textview:"+textview);
		int strint=0;
		if(textview!=null){
			textview.setText(R.string.value_buy_info_action_verify0);
			strint=putIDS(context, verify, pay, task, textview, null, null,false);
		}
		return strint;
	}
	
	/**
	 * Maps a status text back to an op code: the rejected text gives 4, awaiting verification 0,
	 * awaiting payment 1, awaiting receipt 2 and received 3, and any other text gives -1. Feeding
	 * that code to getOP yields flags that putIDS turns back into the same text.
	 */
	public static int getState(Context context,String content){
		int op=-1;
		String value_buy_info_action_verify_1=context.getResources().getString(
				R.string.value_buy_info_action_verify_1);
		if(value_buy_info_action_verify_1.equals(content)){
			op=4;
		}else{
			String value_buy_info_action_verify0=context.getResources().getString(
					R.string.value_buy_info_action_verify0);
			if(value_buy_info_action_verify0.equals(content)){
				op=0;
			}else{
				String value_buy_info_action_pay0=context.getResources().getString(
						R.string.value_buy_info_action_pay0);
				if(value_buy_info_action_pay0.equals(content)){
					op=1;
				}else{
					String value_buy_info_action_take0=context.getResources().getString(
							R.string.value_buy_info_action_take0);
					if(value_buy_info_action_take0.equals(content)){
						op=2;
					}else{
						String value_buy_info_action_take1=context.getResources().getString(
								R.string.value_buy_info_action_take1);
						if(value_buy_info_action_take1.equals(content)){
							op=3;
						}
					}
				}
			}
		}
		return op;
	}
	
	private int[] showValues={
			R.string.value_buy_info_action_verify0,R.string.value_buy_info_action_verify1,
			R.string.value_buy_info_action_verify_1,R.string.value_buy_info_action_take3,
			R.string.value_buy_info_action_take0,R.string.value_buy_info_action_take1,
			R.string.value_buy_info_action_pay0,R.string.value_buy_info_action_pay1,
			R.string.value_buy_info_action_back};
	/**
	 * Checks the flags in order: verify 0, then negative verify, then pay 0, then take 0,
	 * otherwise received. For example, verify 1, pay 0, take 1 takes the pay branch: the
	 * awaiting-payment text, both take items greyed, back and verify1 hidden. The returned id is
	 * the text set; with a null textview it stays the verify0 id.
	 */
	private int putIDS(final Context context,int verify,int pay,int task,
			final TextView textview,final View pb,final View view,final boolean all){
		int strint=R.string.value_buy_info_action_verify0;
		System.out.println("verify:"+verify);
		System.out.println("pay:"+pay);
		System.out.println("task:"+task);
		//文字	动作状态		显示			不显示
		//审核不通过				去联系（不通过		完成）	取消
		//审核求购中	通过审核		确认付款、收货	去联系（不通过		完成）、
		//未付款		确认付款	完成、收货	去联系（不通过		完成）、				
		//未收货		确认收货	完成		去联系（不通过	完成）
		//已收货			通知到货
		if(verify==0){
			// Awaiting verification: payment and both take items appear greyed and nothing is
			// hidden.
			int[] ide0={R.id.tool_buy_action_op_pay1,R.id.tool_buy_action_op_take1,
					R.id.tool_buy_action_op_take2};
			int[] idgone0={};
			ide=ide0;
			idgone=idgone0;
			if(textview!=null)textview.setText(strint);
		}else if(verify<0){
			if(textview!=null){
				strint=R.string.value_buy_info_action_verify_1;
				textview.setText(strint);
			}
			actionFinsh(context, textview, view,all);
		}else if(pay==0){
			if(textview!=null){
				strint=R.string.value_buy_info_action_pay0;
				textview.setText(strint);
			}
			int[] ide1={R.id.tool_buy_action_op_take1,R.id.tool_buy_action_op_take2};
			int[] idgone1={R.id.tool_buy_action_op_back,R.id.tool_buy_action_op_verify1};
			ide=ide1;
			idgone=idgone1;
		}else if(task==0){
			if(textview!=null){
				strint=R.string.value_buy_info_action_take0;
				textview.setText(strint);
			}
			int[] ide2={};
			int[] idgone2={R.id.tool_buy_action_op_pay1,R.id.tool_buy_action_op_verify1,
					R.id.tool_buy_action_op_back};
			ide=ide2;
			idgone=idgone2;
		}else{
			if(textview!=null){
				strint=R.string.value_buy_info_action_take1;
				textview.setText(strint);
			}
			int[] ide3={};
			int[] idgone3={R.id.tool_buy_action_op_verify1,R.id.tool_buy_action_op_back,
					R.id.tool_buy_action_op_pay1,R.id.tool_buy_action_op_take1,
					R.id.tool_buy_action_op_take2};
			ide=ide3;
			idgone=idgone3;
			actionFinsh(context, textview, view,all);
		}
		return strint;
	}
	
	/**
	 * Builds the popup with the five action listeners, applies the show and hide lists, then
	 * places it above the anchor. Per-row popups use the item width dimension, while the bulk
	 * popup spans the parent width.
	 */
	private void showPW(final Context context,final TextView textview,final View pb,
			final View view,int[] ide,int[] idgone,final boolean all){
		int w=LayoutParams.MATCH_PARENT;
		if(!all)w=(int) context.getResources().getDimension(R.dimen.buy_info_item);
		PopupWindow pw=LayerShow.createPopMenu(context, R.layout.tool_show_buy_action_select, 
				w, LayoutParams.WRAP_CONTENT,
				addClick(context,textview,pb,view,all));
		// Re-enables the anchor's children when the popup goes away, undoing the disable below.
		pw.setOnDismissListener(new OnDismissListener() {
        	@Override 
        	public void onDismiss() { 
        		setEnabled2(view, true);
        		} 
        	});
		final ViewGroup actoin_layout=(ViewGroup) pw.getContentView().findViewById(R.id.tool_buy_action_op_layout);
		changeVisible(context,actoin_layout,ide,idgone);
		if(pw!=null){
			int h=(int) context.getResources().getDimension(R.dimen.buy_info_item_action);
			// The offset counts the visible items: three visible items with an item height of 40
			// px give y = 121, so the popup is placed 121 px above the anchor's top.
			int num=0;
			for(int i=0;i<actoin_layout.getChildCount();i++){
				if(actoin_layout.getChildAt(i).getVisibility()!=View.GONE){
					++num;
				}
			}
			int y=num*h+1;
			int[] location=new int[2];
			view.getLocationOnScreen(location);
			pw.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]-y);
			setEnabled2(view, false);
		}
	}
	
	/**
	 * Groups among the ide items also get greyed backgrounds and text through setEnabled1. Each id
	 * must exist in the layout, because the findViewById result is used without a null check.
	 */
	private void changeVisible(Context context,ViewGroup actoin_layout,int[] ide,int[] idgone){
		for(int j=0;j<ide.length;j++){
			View view=actoin_layout.findViewById(ide[j]);
			view.setEnabled(false);
			view.setVisibility(View.VISIBLE);
			if(view instanceof ViewGroup){
				setEnabled1(context, (ViewGroup) view, false);
			}
		}
		for(int j=0;j<idgone.length;j++){
			View view=actoin_layout.findViewById(idgone[j]);
			view.setEnabled(true);
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Maps the popup items to op codes for exe: verify1 to 1, back to 4, pay1 to 2, take1 to 3.
	 * take2 maps to Integer.MAX_VALUE, which exe treats as an arrival reminder rather than a state
	 * change.
	 */
	private PopupListen[] addClick(final Context context,final TextView textview,final View pb,
			final View view,final boolean all){
		return new PopupListen[]{new PopupListen() {
			@Override
			public void onClick(View arg) {
				exe(context, textview, pb,view, all, 1);
			}
			@Override
			public int getViewId() {
				return R.id.tool_buy_action_op_verify1;
			}
		},new PopupListen() {
			@Override
			public void onClick(View arg) {
				exe(context, textview, pb,view, all, 4);
			}
			@Override
			public int getViewId() {
				return R.id.tool_buy_action_op_back;
			}
		},new PopupListen() {
			@Override
			public void onClick(View arg) {
				exe(context, textview, pb,view, all, 2);
			}
			@Override
			public int getViewId() {
				return R.id.tool_buy_action_op_pay1;
			}
		},new PopupListen() {
			@Override
			public void onClick(View arg) {
				exe(context, textview, pb,view, all, 3);
			}
			@Override
			public int getViewId() {
				return R.id.tool_buy_action_op_take1;
			}
		},new PopupListen() {
			@Override
			public void onClick(View arg) {
				exe(context, textview, pb,view, all, Integer.MAX_VALUE);
			}
			@Override
			public int getViewId() {
				return R.id.tool_buy_action_op_take2;
			}
		}};
	}
	
	
	/**
	 * Receives replies to the reminder request and shows msg.obj as a toast through the stored
	 * context.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
			} else {
			}
			Toast.makeText(Acontext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		};
	};
	
	/**
	 * Recursively toggles only leaf views; groups keep their own enabled flag unless the starting
	 * view is not a group.
	 */
	private void setEnabled2(View view,boolean state){
		if(view instanceof ViewGroup){
			ViewGroup vg=(ViewGroup) view;
			for(int i=0;i<vg.getChildCount();i++){
				View v=vg.getChildAt(i);
				if(v instanceof ViewGroup){
					setEnabled2((ViewGroup) v, state);
				}else{
					v.setEnabled(state);
				}
			}
		}else{
			view.setEnabled(state);
		}
	}
	
	
	/**
	 * Unlike setEnabled2, it also toggles and restyles each group. Disabled groups get the
	 * disabled colour background and grey TextView text, while enabled ones get the button
	 * drawable and the selector text colours.
	 */
	private void setEnabled1(Context context,ViewGroup vg,boolean state){
		vg.setEnabled(state);
		if(!state){
			vg.setBackgroundResource(R.color.button_enabled_false);
		}else{
			vg.setBackgroundResource(R.drawable.bg_change_button_2);
		}
		for(int i=0;i<vg.getChildCount();i++){
			View view=vg.getChildAt(i);
			if(view instanceof TextView){
				if(!state){
					((TextView)view).setTextColor(context.getResources().getColor(R.color.buy_table_line));
				}else{
					((TextView)view).setTextColor(createSelector(context));
				}
			}
			view.setEnabled(state);
			if(view instanceof ViewGroup){
				setEnabled1(context,(ViewGroup)view,state);
			}
		}
	}
	
	/**
	 * A ColorStateList uses the first state set that matches, so pressed text is white and any
	 * unpressed text is black.
	 */
	private ColorStateList createSelector(Context context)
	{
		int stateBtnPre = android.R.attr.state_pressed;
		int stateBtnFoc = android.R.attr.state_enabled;
		int stateChecked = android.R.attr.state_selected;
		int[][] states = new int[][]
		{
		new int[] { stateBtnPre },
		new int[] { -stateBtnPre },
		new int[] { stateBtnFoc },
		new int[] { -stateBtnFoc },
		new int[] { stateChecked },
		new int[] { -stateChecked }
		};
		int color1=context.getResources().getColor(R.color.white);
		int color2=context.getResources().getColor(R.color.black);
		int[] colors = new int[] { color1, color2, color1, color2, color1, color2 };
		ColorStateList csl = new ColorStateList(states, colors);
	return csl;
	}
	
	/**
	 * First forwards the same call to every row in listid. It then swaps this row's text for its
	 * progress view while loading and back afterwards, but only when both views are non-null; code
	 * is not read.
	 */
	public void changeLoadState(TextView textview,final View pb,boolean isLoad,int code){
		AssemblyActionUser aau;
		int size=listid.size();
		for(int i=0;i<size;i++){
			aau=list_assembly_temp.get(listid.get(i));
			aau.changeLoadState(aau.getAtextview(), aau.getApb(), isLoad, code);
		}
		System.out.println("pb:"+pb);
		System.out.println("textview:"+textview);
		if(pb!=null&&textview!=null){
			pb.setVisibility(isLoad?View.VISIBLE:View.INVISIBLE);
			textview.setVisibility(isLoad?View.INVISIBLE:View.VISIBLE);
		}
	}
	
	/**
	 * Removes the text's compound drawables and greys the text; for a per-row instance it also
	 * drops the click listener so the popup can no longer open.
	 */
	private void actionFinsh(Context context,TextView textview,final View view,boolean all){
		if(textview!=null){
			textview.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			textview.setTextColor(context.getResources().getColor(R.color.buy_table_line));
		}
		if(view!=null&&!all)view.setOnClickListener(null);
	}
	
	/**
	 * Turns an op into the flags it leads to: 1 gives (1,0,0), 2 gives (1,1,0), 3 gives (1,1,1)
	 * and 4 gives (-1,0,0). Any other value, Integer.MAX_VALUE included, gives (0,0,0).
	 */
	public static Bean_lxf_buy getOP(int op){
		Bean_lxf_buy buy=new Bean_lxf_buy();
		int verify=0;
		int pay=0;
		int task=0;
		switch (op) {
		case 1:
			verify=1;pay=0;task=0;
			break;
		case 2:
			verify=1;pay=1;task=0;
			break;
		case 3:
			verify=1;pay=1;task=1;
			break;
		case 4:
			verify=-1;pay=0;task=0;
			break;
		default:
			break;
		}
		buy.setVerify(verify);
		buy.setIs_pay(pay);
		buy.setIs_take(task);
		return buy;
	}
	/**
	 * Applies the flags from getOP to this instance, then to each selected row instance and its
	 * bean, so the list data matches what the rows display.
	 */
	public void chageShow(Context context,TextView textview,View pb,View view,boolean all,int op){
		Bean_lxf_buy buy=getOP(op);
		int verify=buy.getVerify();
		int pay=buy.getIs_pay();
		int task=buy.getIs_take();
		putIDS(context, verify, pay, task, textview, pb, view, all);
		AssemblyActionUser aau;
		int size=listid.size();
		Bean_hemai_people bean;
		for(int i=0;i<size;i++){
			aau=list_assembly_temp.get(listid.get(i));
			aau.chageShow(aau.getAcontext(), aau.getAtextview(), aau.getApb(), aau.getAview(), aau.isAall(), op);
			bean=list_temp.get(listid.get(i));
			bean.setVerify(verify);
			bean.setIs_pay(pay);
			bean.setIs_take(task);
		}
	}
	
	/**
	 * The reminder path sends only ids[0] and leaves the load state alone; every other op shows
	 * progress and sends all ids.
	 */
	private void exe(final Context context,final TextView textview,final View pb,
			final View view,final boolean all,final int op){
		if(op==Integer.MAX_VALUE){
			Toast.makeText(context, "通知到货", Toast.LENGTH_SHORT).show();
			Controller_lxf_topic.getRemind(context,
					handler, new android.R.integer(), ids[0]);
		}else{
			changeLoadState(textview, pb, true, 0);
			// Bound to the main looper so the view updates and toasts run on the UI thread. A what
			// of 1 counts as success; any other value shows msg.obj as a toast.
			Handler handler=new Handler(context.getMainLooper()){
		    	public void handleMessage(Message msg) {
		    		System.out.println("msg:"+msg.what);
		   		 	switch(msg.what){
		   			case 1:
		   				chageShow(context, textview, pb, view, all, op);
		   				break;
		   			default:
		   				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		   				break;
		    		}
		   		 	// Runs after either outcome, so the progress view is always hidden again.
		   		 	changeLoadState(textview, pb, false, 0);
		   		}
		    };
			Controller_lxf_topic.doAction(context, handler, new String(), ids, op);
		}
	}
}
