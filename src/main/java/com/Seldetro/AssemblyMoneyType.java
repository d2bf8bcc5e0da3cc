/*
 * Turns a TextView into a drop-down picker for the payment method and keeps an optional EditText
 * in step with the choice. init first shows the default choice. It then waits for the first layout
 * pass, when the TextView's width is known, and wires a click that opens a popup of that width.
 * Each popup item calls back into changeValue with its own view id, which rewrites the label and
 * the EditText's hint, text and visibility. While the popup is open the TextView is disabled, and
 * the dismiss listener enables it again.
 */
package com.Seldetro;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.community.bean.Bean_hemai_people;
import com.dratabex.tool.LayerShow;

import java.util.ArrayList;
import java.util.List;

public class AssemblyMoneyType {
	/**
	 * Holds the instance from the latest getSelf call; each call replaces it, so callers do not
	 * share one instance.
	 */
	static AssemblyMoneyType ab=null;
	List<AssemblyMoneyType> list_assembly_temp=null;
	List<Bean_hemai_people> list_temp=null;
	List<Integer> listid=new ArrayList<Integer>();
	/**
	 * Returns a new instance on every call; configure it with init, which returns the same
	 * instance for chaining.
	 */
	public static AssemblyMoneyType getSelf(){
		ab=new AssemblyMoneyType();
		return ab;
	}
	/**
	 * With a null textView nothing is wired and the instance comes back unchanged; editText may be
	 * null, and then only the label changes.
	 */
	public AssemblyMoneyType init(final Context context, final TextView textView, final EditText editText){
		System.out.println("context:"+context);
		System.out.println("view:"+textView);
		if(textView!=null){
		// -1 matches no item id, so changeValue takes its default branch and shows the zhifubao
		// label and hint before any pick.
		changeValue(-1,textView,editText);
		// The width is 0 until layout has run, so it is read inside onGlobalLayout to get the
		// measured width used for the popup.
		ViewTreeObserver vto = textView.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
		final int h=textView.getWidth();
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showPW(context, textView, editText, h);
			}

			});
			// Removing the listener after the first pass stops the click listener from being
			// rebuilt on every later layout.
			textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		}
		return this;
	}
	private void showPW(Context context,final TextView textview,EditText edittext,int w){
		// The listeners from addClick go to LayerShow.createPopMenu with the item layout, each
		// carrying the item id it returns from getViewId; height wraps the content.
		PopupWindow pw=LayerShow.createPopMenu(context, R.layout.tool_show_buy_action_moneytype, w, android.view.WindowManager.LayoutParams.WRAP_CONTENT, addClick(context,textview,edittext));
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setEnabled2(textview, true);
			}
		});
		ViewGroup actoin_layout=(ViewGroup)pw.getContentView().findViewById(R.id.tool_buy_action_op_layout);
		if(pw!=null){
			int h=(int)context.getResources().getDimension(R.dimen.buy_info_item_action);
			int num=0;
			for(int i = 0; i < actoin_layout.getChildCount(); i++){
				if(actoin_layout.getChildAt(i).getVisibility()!=View.GONE)
				num++;
			}
			// h ends as the count of non-GONE rows times the row dimension plus one, e.g. 4
			// visible rows of 40 px give 161.
			h=num*h+1;
			int[] location = new int[2];
			textview.getLocationOnScreen(location);
			pw.showAsDropDown(textview);
			// Disabling after showing keeps the picker from being tapped again while open;
			// onDismiss restores it.
			setEnabled2(textview, false);
		}
	}
	/**
	 * Walks v recursively and sets the flag on every leaf view; ViewGroups, including v itself,
	 * only pass the call down and keep their own enabled flag.
	 */
	private void setEnabled2(View v,boolean boo){   
        if( v instanceof ViewGroup){   
            ViewGroup vp = (ViewGroup)v;   
            for(int i = 0; i < vp.getChildCount(); i++){   
                View vc = vp.getChildAt(i);   
                if(vc instanceof ViewGroup){   
                    setEnabled2((ViewGroup)vc,boo);   
                } else {
                    vc.setEnabled(boo);
                }
            }   
        } else {
            v.setEnabled(boo);   
        }   
    } 
	/**
	 * editText is reset to visible and empty before the switch, so each branch starts from that
	 * state; only the money branch hides it and fills it with the label text, and a later pick of
	 * another method shows an empty field again.
	 */
	private void changeValue(int id,TextView textview, final EditText editText) {
		if (editText!=null) {
			editText.setVisibility(View.VISIBLE);
			editText.setText("");
		}
		switch (id) {
		case R.id.tool_buy_moneytype_money:
				textview.setText(R.string.value_buy_money_money);
				if (editText!=null) {
					editText.setHint(R.string.value_buy_money_money_hint);
					editText.setVisibility(View.GONE);
					editText.setText(R.string.value_buy_money_money);
				}
				break;
		case R.id.tool_buy_moneytype_zhifubao:
			textview.setText(R.string.value_buy_money_zhifubao);
			if (editText!=null) {
			editText.setHint(R.string.value_buy_money_zhifubao_hint);
			}
			break;
		case R.id.tool_buy_moneytype_weixi:
			textview.setText(R.string.value_buy_money_weixin);
			if (editText!=null) {
			editText.setHint(R.string.value_buy_money_weixin_hint);
			}
			break;
		case R.id.tool_buy_moneytype_other:
			textview.setText(R.string.value_buy_money_other);
			if (editText!=null) {
			editText.setHint(R.string.value_buy_money_other_hint);
			}
			break;
		default:
			textview.setText(R.string.value_buy_money_zhifubao);
			if (editText!=null) {
			editText.setHint(R.string.value_buy_money_zhifubao_hint);
			}
			break;
		}
	}

	/**
	 * Builds one listener per popup item, in the order money, zhifubao, weixi, other; getViewId
	 * ties each to its item view and onClick relabels through changeValue.
	 */
	private LayerShow.PopupListen[] addClick(final Context context,
			final TextView textview, final EditText editText) {
		LayerShow.PopupListen pl[]=new LayerShow.PopupListen[]{
				
				new LayerShow.PopupListen() {
					@Override
					public void onClick(View arg) {
						changeValue(R.id.tool_buy_moneytype_money,textview,editText);
					}
					@Override
					public int getViewId() {
						return R.id.tool_buy_moneytype_money;
					}
				},
				new LayerShow.PopupListen() {
					@Override
					public void onClick(View arg) {
						changeValue(R.id.tool_buy_moneytype_zhifubao,textview,editText);
					}
					@Override
					public int getViewId() {
						return R.id.tool_buy_moneytype_zhifubao;
					}
				},
				new LayerShow.PopupListen() {
					@Override
					public void onClick(View arg) {
						changeValue(R.id.tool_buy_moneytype_weixi,textview,editText);
					}
					@Override
					public int getViewId() {
						return R.id.tool_buy_moneytype_weixi;
					}
				},
				new LayerShow.PopupListen() {
					@Override
					public void onClick(View arg) {
						changeValue(R.id.tool_buy_moneytype_other,textview,editText);
					}
					@Override
					public int getViewId() {
						return R.id.tool_buy_moneytype_other;
					}
				},
				};
		return pl;
	}
	
				/**
				 * ColorStateList takes the first matching state set, so a pressed view gets white
				 * and any view that is not pressed matches {-pressed} and gets black; the later
				 * entries are reached only by state sets that match neither of the first two.
				 */
				private ColorStateList createSelector(Context context) { 
				int pressed = android.R.attr.state_pressed; 
				int focused = android.R.attr.state_enabled; 
				int selected = android.R.attr.state_selected; 
				int[][] states = new int[][]{{pressed},{-pressed},{focused},{-focused},{selected},{-selected}}; 
				int color1 = context.getResources().getColor(R.color.white); 
				int color4 = context.getResources().getColor(R.color.black); 
				int[] colors =new int[] {color1, color4, color1, color4, color1, color4};
				ColorStateList csl = new ColorStateList(states, colors); 
					return csl; 
			}

	public void changeLoadState(final TextView textview,final View pb,boolean isload,int id){
	}
	/**
	 * Clears compound drawables and sets the line colour on the text; pb loses its click listener
	 * only when isSuccessful is false.
	 */
	private void actionFinsh(Context context,final TextView textview,View pb,boolean isSuccessful){
		if(textview!=null){
			textview.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			textview.setTextColor(context.getResources().getColor(R.color.buy_table_line));
			
		}
		if(pb!=null &&!isSuccessful){
			pb.setOnClickListener(null);
		}
	}
	
}
