/*
 * Turns an EditText into a drop-down selector for order states. init waits for the field's first
 * layout to read its width, then sets a click listener that shows a popup of the same width
 * anchored below the field. Each of the popup's five items calls changeValue with its own view id,
 * which makes the field visible and writes the matching string resource into it.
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

/**
 *<p>类名称：AssemblyActionState</p>
 *<p>类描述：买单 状态管理</p>
 */
public class AssemblyActionState {
	
	/**
	 * getSelf replaces this field with a new instance on each call.
	 */
	static AssemblyActionState self = null; 
	/**暂时没有用**/
	List<AssemblyActionState> list_assembly_temp = null;
	
	List<Bean_hemai_people> list_temp = null;
	
	List<Integer> listid = new ArrayList<Integer>();

	public static AssemblyActionState getSelf(){
		self = new AssemblyActionState();
		return self;
	}
	
	/**
	 * Returns this so calls can be chained after getSelf.
	 */
	public AssemblyActionState init(final Context context,final EditText editText){
		System.out.println("context:"+context);
		System.out.println("editText:"+editText);
		if(editText != null){
			editText.getViewTreeObserver()
	            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

	                @Override
	                public void onGlobalLayout() {
	                	// The width is captured once at first layout, so later size changes of the
	                	// field do not resize the popup.
	                	final int width = editText.getWidth();
	                	editText.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View arg0) {
								showPW(context, editText,width);
							}
	                		
	                	});
	                    // The layout listener is removed so the click listener is installed only
	                    // once.
	                    editText.getViewTreeObserver()  
	                        .removeGlobalOnLayoutListener(this);
	                }
	            });
		}
		return this;
	}
	/**
	 * 显示
	 * @param context 
	 * @param editText 点击控件
	 * @param w 点击控件宽度
	 */
	private void showPW(final Context context,EditText editText,int w){
		PopupWindow pw = LayerShow.createPopMenu(context, R.layout.tool_show_buy_action_select, w, -2, addClick(context,editText));
		ViewGroup group = (ViewGroup) pw.getContentView().findViewById(R.id.tool_buy_action_op_layout);
		if(pw != null){
			pw.showAsDropDown(editText);
		}
	}
	private void setEnabled2(View view,boolean isState){
		// Only leaf views are enabled or disabled; nested ViewGroups themselves stay as they are,
		// and a non-group root is changed directly.
		if(view instanceof ViewGroup){
			ViewGroup vg = ((ViewGroup)view);
			for (int i = 0; i < vg.getChildCount(); i++) {
				View v = vg.getChildAt(i);
				if(v instanceof ViewGroup){
					setEnabled2((ViewGroup)v, isState);
				}else{
					v.setEnabled(isState);
				}
			}
		}else{
			view.setEnabled(isState);
		}
	}
	/**更新状态**/
	private void changeValue(int id,EditText editText){
		// The field is made visible and cleared before the matching text is set.
		if(editText != null){
			editText.setVisibility(View.VISIBLE);
			editText.setText("");
		}
		switch (id) {
		
		//审核通过一
		case R.id.tool_buy_action_op_verify1:
			if(editText != null)
			editText.setText(R.string.value_buy_info_action_verify1);
			break;
		//退回
		case R.id.tool_buy_action_op_back:
			if(editText != null)
			editText.setText(R.string.value_buy_info_action_back);
			break;
		//支付一
		case R.id.tool_buy_action_op_pay1:
			if(editText != null)
			editText.setText(R.string.value_buy_info_action_pay1);
			break;
		//收货3
		case R.id.tool_buy_action_op_take2:
			if(editText != null)
			editText.setText(R.string.value_buy_info_action_take3);
			break;
		// Any id not matched above, which includes tool_buy_action_op_take1, shows the take1 text.
		default:
			if(editText != null)
			editText.setText(R.string.value_buy_info_action_take1);
			break;
		}
		
	}
	
	/**弹窗选项的点击事件**/
	private LayerShow.PopupListen[] addClick(final Context context,final EditText editText){
		// Each entry ties a view in tool_show_buy_action_select to changeValue through the id it
		// returns from getViewId.
		return new LayerShow.PopupListen[]{
			//审核通过一
			new LayerShow.PopupListen(){
				@Override
				public void onClick(View view) {
					changeValue(R.id.tool_buy_action_op_verify1,editText);
				}
				@Override
				public int getViewId() {
					return R.id.tool_buy_action_op_verify1;
				}},
			//退回
			new LayerShow.PopupListen(){
				@Override
				public void onClick(View view) {
					changeValue(R.id.tool_buy_action_op_back,editText);
				}
				@Override
				public int getViewId() {
					return R.id.tool_buy_action_op_back;
				}},
			//支付一
			new LayerShow.PopupListen(){
				@Override
				public void onClick(View view) {
					changeValue(R.id.tool_buy_action_op_pay1,editText);
				}
				@Override
				public int getViewId() {
					return R.id.tool_buy_action_op_pay1;
				}},
			//收货3
			new LayerShow.PopupListen(){
				@Override
				public void onClick(View view) {
					changeValue(R.id.tool_buy_action_op_take2,editText);
				}
				@Override
				public int getViewId() {
					return R.id.tool_buy_action_op_take2;
				}},
			new LayerShow.PopupListen(){
				@Override
				public void onClick(View view) {
					changeValue(R.id.tool_buy_action_op_take1,editText);
				}

				@Override
				public int getViewId() {
					return R.id.tool_buy_action_op_take1;
				}},
				
		};
	}
	
	@SuppressWarnings("deprecation")
	private ColorStateList createSelector(Context context){
		// ColorStateList returns the color of the first state set that matches the view's state,
		// so a pressed view gets white and any other view gets black.
		int[] selected = {android.R.attr.state_pressed};
		int[] normal = {-android.R.attr.state_pressed};
		int[] normal2 = {android.R.attr.state_enabled};
		int[] normal3 = {-android.R.attr.state_enabled};
		int[] normal4 = {android.R.attr.state_selected};
		int[] normal5 = {-android.R.attr.state_selected};
		int[][] state = new int[][]{selected, normal,normal2,normal3,normal4,normal5};
		int color1 = context.getResources().getColor(R.color.white);
		int color4 = context.getResources().getColor(R.color.black);
		int[] color = new int[] { color1, color4,color1,color4,color1,color4 };
		ColorStateList colorStateList = new ColorStateList(state, color);
		return colorStateList;
	}
	
	/**
	 * 动态改变加载状态
	 * @param textview
	 * @param pb
	 * @param isLoad
	 * @param code
	 */
	public void changeLoadState(final TextView textview,final View pb,final boolean isLoad,final int code){
		
	}
	
	
	/**
	 * 流程完成后处理
	 * @param context
	 * @param textview
	 * @param view
	 * @param all
	 */
	private void actionFinsh(final Context context,final TextView textview,final View view,final boolean all){
		// The drawables are removed and the text color is set to buy_table_line. The click
		// listener is cleared only when all is false.
		if(textview != null){
			//去掉图片
			textview.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			textview.setTextColor(context.getResources().getColor(R.color.buy_table_line));
		}
		if(view != null && !all){
			//去掉事件
			view.setOnClickListener(null);
		}
	}
	
}
