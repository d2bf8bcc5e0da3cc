/*
 * A counter widget: a ViewGroup holding decrease and plus views around a count TextView. init
 * writes the start value, stores the maximum in the count view's tag, and gives both buttons one
 * shared click listener. Each click goes through changeValue, which first forwards the same step
 * to a linked other counter, then bounds the value to 0..max, reports it to the ChangeListen and
 * writes it back to the text and the container's tag. SetChangeListen must come before init for
 * the start value to be reported.
 */
package com.Seldetro;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratabex.R;

public class AssemblyPlusAndDecrease {
	/**
	 * Codes accepted by init's color argument; any other int is passed straight to setTextColor as
	 * a colour value.
	 */
	public static int colorwhite=1;
	public static int colorblack=2;
	
	ViewGroup view;
	TextView layout_count;
	/**
	 * A second counter that repeats every step of this one; it needs init to have run, since
	 * changeValue reads its view and count view.
	 */
	AssemblyPlusAndDecrease other;
	public static AssemblyPlusAndDecrease getSelf(){
		return new AssemblyPlusAndDecrease();
	}
	
	public AssemblyPlusAndDecrease getOther() {
		return other;
	}
	public void setOther(AssemblyPlusAndDecrease other) {
		this.other = other;
	}
	
	ChangeListen cl=null;
	public void SetChangeListen(ChangeListen e){
		cl=e;
	}
	
	public interface ChangeListen{
		public void getCount(int count);
	}
	
	public ViewGroup getView() {
		return view;
	}
	public void setView(ViewGroup view) {
		this.view = view;
	}
	public TextView getLayout_count() {
		return layout_count;
	}
	public void setLayout_count(TextView layout_count) {
		this.layout_count = layout_count;
	}
	/**
	 * The count text and the count view's tag hold the state, and changeValue parses both back, so
	 * both must stay integer strings; a null view does nothing.
	 */
	public void init(Context context,final ViewGroup view,int color,int value,int maxValue){
		if(view!=null){
			
			View layout_decrease=view.findViewById(R.id.layout_decrease);
			View layout_plus=view.findViewById(R.id.layout_plus);
			final TextView layout_count=(TextView)view.findViewById(R.id.layout_count);
			layout_count.setText(value+"");
			setView(view);
			setLayout_count(layout_count);
			if(cl!=null){
				cl.getCount(value);
			}
			layout_count.setTag(maxValue);
			view.setTag(value);


			final MyOnClick moc=new MyOnClick(view,layout_count);
			layout_decrease.setOnClickListener(moc);
			layout_plus.setOnClickListener(moc);
			initColor(context,layout_count,color);
		}
	}
	private void initColor(Context context,TextView layout_count,int color){
		if(color==colorwhite)
			color=context.getResources().getColor(R.color.white);
		else if(color==colorblack)
			color=context.getResources().getColor(R.color.buy_table_font);
		try{
		layout_count.setTextColor(color);
		}catch(Exception e){e.printStackTrace();System.err.println("color is error  color:"+color);}
	}

	/**
	 * Plus stops at the maximum and minus stops at 0, e.g. value 5 with max 5 stays 5 on plus, yet
	 * the listener still receives 5; a parse failure is printed and the display is left as it was.
	 */
	private void changeValue(View view,TextView layout_count,boolean plus){
		try{
			if(other!=null){
				other.changeValue(other.getView(), other.getLayout_count(), plus);
			}
			String v=layout_count.getText().toString();
			String v_tag=layout_count.getTag().toString();
			int value=Integer.parseInt(v);
			int maxvalue=Integer.parseInt(v_tag);
			if(plus){
				if(value<maxvalue){
					value++;
				}
			}else if(!plus){
				if(value>0){
					value--;
				}
			}
			if(cl!=null){
				cl.getCount(value);
			}

			layout_count.setText(new StringBuilder(value+""));	//值
			view.setTag(value+"");	//值
		
		}catch(Exception e){e.printStackTrace();System.err.println("changeValue is error");}
	}
	/**
	 * One instance serves both buttons and picks the direction from the clicked view's id; other
	 * ids do nothing.
	 */
	class MyOnClick implements View.OnClickListener{
		View view;
		TextView layout_count;
		public MyOnClick(View view,TextView layout_count){
			this.layout_count=layout_count;
			this.view=view;
		}
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.layout_decrease:
				changeValue(view,layout_count,false);
				break;
			case R.id.layout_plus:
				changeValue(view,layout_count,true);
				break;
			default:
				break;
			}
		}

	}

}
