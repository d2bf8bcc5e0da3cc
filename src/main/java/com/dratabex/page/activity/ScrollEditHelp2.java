/*
 * Runs an in-place rich editor whose content is a vertical list in edit_layout: text fields
 * alternate with image rows, and there is an optional cover image. The host must call init first,
 * then pass its onActivityResult and onKeyDown calls through to this helper. Image picks go to
 * SelectImageLayerActivity, and the request code tells a body image from the cover. A body pick
 * returns the target row's id so that row can be replaced in place. showEditView builds the
 * children from HTML, and getContentInitImage turns them back into HTML. Every created field and
 * row takes its id from auto_id, and Memory counts backspace-style presses at the start of a
 * field, per id.
 */
package com.dratabex.page.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.edmodo.cropper.SelectImageLayerActivity;
import com.dratabex.R;
import com.dratabex.image.ImageConfig;
import com.dratabex.image.MyImageOptions;
import com.dratabex.tool.LayerShow;
import com.dratabex.tool.LayerShow.PopupListen;
import com.dratabex.tool.ToolHelp;
import com.dratabex.tool.view.HText;
import com.dratabex.wxapi.ZDShareValue;
import com.tool.Tool_Screen;
import com.elletor.HTTP_JSON_Format;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**scrollview编辑html*/
public class ScrollEditHelp2 {
	private Activity activity;
	private Context context;
	private LinearLayout edit_layout;
	private View scrollview_edit;
	/**
	 * Shared counter for createEt and createIv; ids start at 100 and only grow, so a row id read
	 * back from a pick result can be matched against the children.
	 */
	int auto_id=100;
	int auto_id_iv=100;
	/**
	 * Maps a text field's id to how many key presses in a row arrived with the cursor at its
	 * start; a count above 1 triggers a merge or delete in Memory_delView.
	 */
	private Map<Integer,Integer> Memory=new HashMap<Integer, Integer>();
	
	
	/**封面*/
	private ImageView image_cover;
	
	private View select_image_cover;
	/**
	 * The two request codes let onActivityResult send a result to the body-image handler or to the
	 * cover handler.
	 */
	private int selectImageRequest=1;
	private int selectImageCoverRequest=2;
	
	/**
	 * Shared by the cover image and its select button, so tapping either one opens the cropping
	 * picker.
	 */
	private View.OnClickListener selectImageClick=new OnClickListener() {
		@Override
		public void onClick(View v) {
			showSelectImage_cover();
		}
	};
	
	/**开始初始化*/
	public void init(Activity activity,Context context,View scrollview_edit){
		init(activity, context, scrollview_edit, true);
	}
	
	/**开始初始化*/
	public void init(Activity activity,Context context,final View scrollview_edit,boolean isALl){
		// With isALl false, only the references are stored: edit_layout stays null, screen_width
		// stays 0 and the cover is not wired, so the content methods need the full init.
		this.context = context;
		this.activity=activity;
		this.scrollview_edit = scrollview_edit;
		
		if(isALl){
		screen_width=Tool_Screen.getInstance().getScreenWidth(context);
		final View scrollview_edit_bottom = scrollview_edit.findViewById(R.id.scrollview_edit_bottom);
		edit_layout=(LinearLayout)scrollview_edit.findViewById(R.id.edit_layout);
		
		// Tapping the blank area under the content focuses the last child and shows the keyboard,
		// but only when that child is a text field; otherwise et is null.
		scrollview_edit_bottom.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				EditText et = setLastFocu();
				ToolHelp.ShowKeyboard(context, et, true);
			}
		});
		
		
		// Runs once after the first layout, when the real height is known. The bottom spacer is
		// set to that height minus four padding units, for example 1200 - 4*20 = 1120. The
		// listener removes itself so later layouts don't resize it again.
		scrollview_edit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int bootom_height = scrollview_edit.getHeight();
				scrollview_edit.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int un=(int)context.getResources().getDimension(R.dimen.padding_b1_2);
				scrollview_edit_bottom.setLayoutParams(new LinearLayout
						.LayoutParams(LayoutParams.MATCH_PARENT, bootom_height-(un*4)));
			}
			
		});
		
		//初始化，封面
		setImage_conver();
		}
	}
	
	
	private int screen_width;
	
	
	/**包括图片*/
	public String getContentInitImage(List<String> list_path){
		// Walks the children in display order. Text fields become HTML through Html.toHtml, and
		// image rows emit an img tag whose src is the ImageView's tag. Each src is also added to
		// the caller's list_path.
		int num=edit_layout.getChildCount();
		String sb="";
		
		for(int i=0;i<num;i++){
			View view = edit_layout.getChildAt(i);
			if(view instanceof EditText){
				EditText et=(EditText)view;
					sb+=Html.toHtml(et.getText());
			}else if(view instanceof LinearLayout){
				LinearLayout ll=(LinearLayout)view;
				if(ll.getChildCount()>0){
					ImageView iv=(ImageView)ll.getChildAt(0);
					String src=iv.getTag().toString();
					list_path.add(src);
					
					sb+="<img src=\""+src+"\"/>";
				}
			}
		}
		System.out.println("sb:"+sb.toString());
		return sb.toString();
	}
	
	
	/**
	 * Returns at once on null or empty HTML. Existing children are cleared only when getImgSrc
	 * yields at least one segment.
	 */
	public void showEditView(String html){
		if(html==null||html.length()<1)return;
		List<String> list=ToolHelp.getImgSrc(html);
		
		int size=list.size();
		if(size>0)edit_layout.removeAllViews();
		
		
		for(int i=0;i<size;i++){
			String value=list.get(i);
			if(value!=null){
				if(value.startsWith("src=")){
					// Strips the "src=" prefix and formats the rest through HTTP_JSON_Format
					// before building an image row that loads from that address.
					String src=HTTP_JSON_Format.jsonGetString(value.substring("src=".length(),value.length()),640);
					LinearLayout li=createIv(null, src);
					edit_layout.addView(li);
					
					// When an image is the last segment, an empty field is added after it so the
					// user has a place to type below it.
					if(i==size-1){
						EditText et=createEt();
						edit_layout.addView(et);
					}
				}else{
					EditText et=createEt();
					// Newlines, tabs and carriage returns are removed before parsing, so only tags
					// decide the line breaks in the field.
					et.setText(Html.fromHtml(value.replaceAll("\n|\t|\r", "")));
					
					//超链接
					ArrayList<String> imageList = new ArrayList<>();
					LinearLayout layout_html = new LinearLayout(context);
					// HText gets the new field, a fresh layout that is never added to edit_layout,
					// and the raw segment, and it processes links in that field.
					HText ht=new HText(et, context, layout_html,new StringBuilder(value),true,imageList);
					ht.exe();
					
					edit_layout.addView(et);
				}
			}
		}
		
	}
	
	/**创建图片布局*/
	private LinearLayout createIv(Bitmap bim,final String src){
		// Builds an image row: a LinearLayout with an auto_id id that wraps an ImageView. The row
		// is what delImage, showSelectImage and getShowSelectImage2 look up later.
		final ImageView iv=(ImageView)LayoutInflater.from(context)
				.inflate(R.layout.zd_res_view_image_roundedimageview2, null);
		iv.setScaleType(ScaleType.CENTER_CROP);
		auto_id_iv++;
		
		final LinearLayout li=new LinearLayout(context);
		int padding=(int)context.getResources().getDimension(R.dimen.padding_b1_2);
		li.setId(auto_id);
		auto_id++;
		// The height is 0.6 of the usable width, for example (1080 - 4*20) * 0.6 = 600 px.
		li.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
				(int)((screen_width-(padding*4))*0.6)));
		
		li.setPadding(padding, padding/2, padding, padding/2);
		li.addView(iv);
		
		// A bitmap takes priority over src. When both are null, the launcher icon is shown and no
		// tag is set.
		if(bim!=null){
			iv.setImageBitmap(bim);
			iv.setTag(src);
		}else if(src!=null){
			AQuery aq=new AQuery(context);
			aq.id(iv).image(src,MyImageOptions.getImageOptions(false));
			iv.setTag(src);
		}else{
			iv.setImageResource(R.drawable.ic_launcher);
		}
		
		iv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		
		// Tapping the image opens a popup: show_yes deletes this row, show_no picks a replacement
		// for this row's id, and back is given an empty handler.
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAction2(scrollview_edit,new PopupListen() {
					@Override
					public void onClick(View view) {
						delImage(li);
					}
					
					@Override
					public int getViewId() {
						return R.id.show_yes;
					}
				},new PopupListen() {
					@Override
					public void onClick(View view) {
						showSelectImage(li.getId());
					}
					
					@Override
					public int getViewId() {
						return R.id.show_no;
					}
				},new PopupListen() {
					@Override
					public void onClick(View view) {
					}
					
					@Override
					public int getViewId() {
						return R.id.back;
					}
				});
			}
		});
		return li;
	}



	/**删除图片*/
	private void delImage(LinearLayout li){
		// Neighbours are checked before the row is removed. index_after is the child above the row
		// and index_before is the child below it.
		int index=edit_layout.indexOfChild(li);
		
		int index_after=index-1;
		int index_before=index+1;
		
		EditText et_after=null;
		EditText et_before=null;
		
		if(index_after>-1&&index_after<edit_layout.getChildCount()){
			View view_after=edit_layout.getChildAt(index_after);
			if(view_after instanceof EditText){
				et_after=(EditText)view_after;
			}
		}
		
		if(index_before>-1&&index_before<edit_layout.getChildCount()){
			View view_before=edit_layout.getChildAt(index_before);
			if(view_before instanceof EditText){
				et_before=(EditText)view_before;
			}
		}
		
		// When text fields sit on both sides, the lower one's text is appended to the upper one
		// after a newline, so no two fields end up adjacent. Focus moves up if the lower field had
		// it, and then the lower field is removed.
		if(et_after!=null&&et_before!=null){
			if(et_before.getText().length()>0){
				et_after.append("\n");
				et_after.append(et_before.getText());
			}
			
			if(et_before.hasFocus()){
				ToolHelp.focu(et_after);
				ToolHelp.cursor(et_after);
			}
			edit_layout.removeView(et_before);
		}
		
		edit_layout.removeView(li);
	}
	
	
	/**
	 * Each field's watcher resets its delete counter whenever its text is non-empty after a
	 * change.
	 */
	private EditText createEt(){
		final EditText et=(EditText)LayoutInflater.from(context)
				.inflate(R.layout.view_edittext, null);
		et.setId(auto_id);
		auto_id++;
		
		et.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				int auto_id = et.getId();
				if(s.length()>0)Memory_addView(auto_id);
			}
		});
		
		return et;
	}
	
	/**按键时记录删除次数*/
	private void Memory_OnKeyDown(KeyEvent event){
			// Only ACTION_DOWN counts and the key code is not checked. An empty focused field, or
			// a cursor at position 0, counts a press; any other position resets the count.
			if(event.getAction()==KeyEvent.ACTION_DOWN){
				EditText et = getFocuView(false);
				if(et!=null){
				String v=et.getText().toString();
				if(v.length()<1)Memory_delView(et);
					else{
					int auto_id = et.getId();
					int start = et.getSelectionStart();
					if(start==0)Memory_delView(et);
					else Memory_addView(auto_id);
					}
				}
			}
	}
	
	/**
	 * Setting the count to 0, instead of removing the key, keeps the id present for
	 * Memory_delView's containsKey check.
	 */
	private void Memory_addView(int id){
		Memory.put(id, 0);//清空计数
	}
	
	private void Memory_delView(EditText et){
		int auto_id = et.getId();
		if(Memory.containsKey(auto_id))Memory.put(auto_id, Memory.get(auto_id)+1);
		else Memory.put(auto_id, 1);

		// The first press only sets the count to 1, and the second one acts. The first delView
		// call, with del true, removes or merges the child above. If it returns true, the second
		// call merges a text field that has now moved directly above. For example, [A][image][et]
		// becomes "A\n" plus et's text.
		if(Memory.get(auto_id)>1){
			if(delView(et,true)){
				delView(et,false);
				ToolHelp.focu(et);
			}
		}
	}
	
	
		//////////////////////显示选择图片////////////////////////////////////
	/**封面的图片*/
	public void showSelectImage_cover(){
		// The crop flag and the 0.6 scale match the cover's 0.6 height-to-width ratio set in
		// setImage_conver.
		Intent intent=new Intent();
		intent.setClass(context, SelectImageLayerActivity.class);
		intent.putExtra("crop", true);
		intent.putExtra("scale", 0.6f);
		
		activity.startActivityForResult(intent, selectImageCoverRequest);
	}

	
	/**再显示选择图片*/
	public void showSelectImage(int position){
		// position is an image row id, not an index. It is sent in tempBundle and read back from
		// the result data in getShowSelectImage2.
		Intent intent=new Intent();
		intent.setClass(context, SelectImageLayerActivity.class);
		Bundle tempBundle=new Bundle();
		tempBundle.putInt("position", position);
		intent.putExtra("tempBundle", tempBundle);
		
		activity.startActivityForResult(intent, selectImageRequest);
	}
	
	
	/**返回获取图片*/
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// resultCode is not checked. Each handler returns without action when data is null.
		if(requestCode==selectImageRequest){
			getShowSelectImage2(data);
		}else if(requestCode==selectImageCoverRequest){
			getShowSelectImage2_cover(data);
		}
	}
	
	/**封面的图片*/
	private void setImage_conver(){
		// The cover is wired only when both views exist. It stays invisible until a cover image
		// has been picked.
		this.image_cover=(ImageView) scrollview_edit.findViewById(R.id.image_cover);
		select_image_cover=scrollview_edit.findViewById(R.id.select_image_cover);
		if(image_cover==null){
			System.out.println("image_cover:"+image_cover);
		}else if(select_image_cover==null){
			System.out.println("select_image_cover:"+select_image_cover);
		}else{
		image_cover.setVisibility(View.INVISIBLE);
		// Runs once after layout and sets the height to 0.6 of the measured width, for example
		// 1000 px wide gives 600 px tall.
		image_cover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int w=image_cover.getWidth();
				image_cover.getLayoutParams().height=(int)(w*0.6);
				image_cover.requestLayout();
				image_cover.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		image_cover.setOnClickListener(selectImageClick);
		select_image_cover.setOnClickListener(selectImageClick);
		}
	}
	
	/**
	 * The path is kept in the cover's tag. The bitmap comes from ZDShareValue.mapBitmap, and the
	 * file is decoded only on a miss.
	 */
	private void getShowSelectImage2_cover(Intent data){
		if(data!=null){
		String imgPath=data.getStringExtra("path");
		System.out.println("MainActivity path:"+imgPath);
		if(imgPath!=null){
			Bitmap bitmap=ZDShareValue.mapBitmap.get(imgPath);
			if(bitmap==null)bitmap=BitmapFactory.decodeFile(imgPath);
			
			image_cover.setVisibility(View.VISIBLE);
			image_cover.setImageBitmap(bitmap);
			image_cover.setTag(imgPath);
		}else{
			Toast.makeText(context, "选择错误请重新选择", Toast.LENGTH_SHORT).show();
		}
		}
	}
	
	
	/**显示在正确位置*/
	private void getShowSelectImage2(Intent data){
		// Same lookup as the cover handler. A missing bundle leaves position at -1. getInt returns
		// 0 when the key is absent, and since ids start at 100 no row matches, so the image is
		// inserted instead.
		if(data!=null){
			String imgPath=data.getStringExtra("path");
			System.out.println("MainActivity path:"+imgPath);
			if(imgPath!=null){
				Bitmap bitmap=ZDShareValue.mapBitmap.get(imgPath);
				if(bitmap==null)bitmap=BitmapFactory.decodeFile(imgPath);
				
					Bundle tempBundle = data.getBundleExtra("tempBundle");
					int position=-1;
					if(tempBundle!=null)position = tempBundle.getInt("position");
					if(position!=-1){
						//直接替换，图片路径
						int num=edit_layout.getChildCount();
						// Finds the row whose id equals position and swaps its bitmap and tag.
						// Returning here skips the insert below.
						for(int i=0;i<num;i++){
							View v = edit_layout.getChildAt(i);
							if(v instanceof LinearLayout){
								LinearLayout ll=(LinearLayout)v;
								if(position==ll.getId()){
									ImageView iv=(ImageView) ll.getChildAt(0);
									iv.setTag(imgPath);
									iv.setImageBitmap(bitmap);
									return;
								}
							}
						}
					}
					//未找到正确位置，重新添加
					addImageView(bitmap, imgPath);
			}else{
				Toast.makeText(context, "选择错误请重新选择", Toast.LENGTH_SHORT).show();
			}
		}
	}
	

	/**设置正确的位置*/
	private void addImageView(Bitmap bim,String src){
		// The insert point is the focused field. If none has focus, the last child is used when it
		// is a text field; otherwise indexOfChild(null) gives -1, which appends.
		EditText et_now=getFocuView(true);
		int position=edit_layout.indexOfChild(et_now);
		
		//删除多余的view
		if(edit_layout.getChildCount()>0&&position>=edit_layout.getChildCount()-1
				&&et_now.getText().toString().length()<1){
			// When the focused field is the last child and empty, it is dropped and the image
			// takes its index. A fresh field is then added after the image.
			edit_layout.removeView(et_now);
			et_now=null;
		}
		
		boolean isAdd=false;
		//光标在内容后
		if(et_now!=null&&position>-1){
			// Places the image by cursor. At the end, it goes after the field. At 0, it goes
			// before. In the middle, the field is split. For example, with "hello" and the cursor
			// at 2, the children become [he][image][llo].
			int index=et_now.getSelectionStart();
			int count=et_now.getText().length();
			
			if(index==count){
				position++;
				isAdd=false;
				//光标在内容头部
			}else if(index==0){
				isAdd=true;
				//光标在内容中间
			}else{
				position++;
				isAdd=true;
				EditText et=createEt();
				et.setText(et_now.getText().subSequence(index, count));
				et_now.getText().delete(index, count);
				edit_layout.addView(et,position);
			}
		}
		
		//添加图片
		boolean isLast=false;
		//最后
		if(position>=edit_layout.getChildCount()-1||position<0)isLast=true;

		// Inserting at -1 appends to the end.
		LinearLayout iv = createIv(bim, src);
		edit_layout.addView(iv,position);
		
		//光标上&最后.添加新的view
		if(isLast&&!isAdd){
			// A new focused field follows the image only when it ends up last and no text already
			// follows it. For example, [hello] with the cursor at the end becomes
			// [hello][image][new].
			EditText et=createEt();
			if(position>-1)edit_layout.addView(et,position+1);
			else edit_layout.addView(et);
			
			ToolHelp.focu(et);
		}
	}
	
	
	
	/**获取有焦点的view*/
	private EditText getFocuView(boolean isGet){
		// When several fields report focus, the last one in order wins. With isGet, the result can
		// still be null if the last child is an image row.
		EditText et_temp=null;
		int num=edit_layout.getChildCount();
		for(int i=0;i<num;i++){
			View edView = edit_layout.getChildAt(i);
			if(edView instanceof EditText){
				EditText et=(EditText)edView;
				if(et.hasFocus())et_temp=et;
			}
		}
		
		//为空，没有焦点获取
		if(et_temp==null&&isGet)et_temp=setLastFocu();	
		return et_temp;
	}
	
	/**设置最后有焦点*/
	private EditText setLastFocu(){
		// Returns null when there are no children or the last child is an image row, and in that
		// case focus is left unchanged.
		int num=edit_layout.getChildCount();
		EditText et_temp=null;
		if(num>0){
			View edView = edit_layout.getChildAt(num-1);
			if(edView instanceof EditText){
				EditText et=(EditText)edView;
				ToolHelp.focu(et);
				ToolHelp.cursor(et);
				et_temp=et;
			}
		}
		return et_temp;
	}
	
	
	/**删除content的焦点的前一个view
	 * @param et
	 * @param del true:删除图片
	 * @return 
	 */
	private boolean delView(EditText et,boolean del){
		// Returning false stops Memory_delView from making its second call; true is returned even
		// when nothing was removed.
		int index=edit_layout.indexOfChild(et);
		// The first child is removed only if it is empty, there is more than one child, and the
		// last child is a text field.
		if(index==0){
			if(et.getText().length()<1&&edit_layout.getChildCount()>1){
			View child = edit_layout.getChildAt(edit_layout.getChildCount()-1);
			if(child instanceof EditText){
			edit_layout.removeView(et);
			return false;
			}
			}
		}else if(index>0){
			View view = edit_layout.getChildAt(index-1);
			//删除文字
			if(view instanceof EditText){
				EditText s = (EditText)view;
				// Both inserts go at 0, so the result reads above-text, newline, own text.
				et.getText().insert(0,"\n");		
				et.getText().insert(0, s.getText());
				ToolHelp.focu(et);
			
				edit_layout.removeView(view);
			//删除，或，文字
			}else if(del){
				// An image row above the field is removed only when del is true.
				edit_layout.removeView(view);
			}
		}
		return true;
	}
	
	
	
	
	/**
	 * The host forwards key events here; the back key is left to the host.
	 */
	public void onKeyDown(int keyCode, KeyEvent event) {
			if(keyCode!=KeyEvent.KEYCODE_BACK){
				Memory_OnKeyDown(event);
			}
	}
	
	
	/**退出提醒*/
	public void showExit(PopupListen lp) {
		showExit(scrollview_edit,lp);
	}
	
	
	/**退出提醒*/
	public void showExit(View scrollview_edit,PopupListen lp) {
			// lp is passed first with the two no-op listeners, and the popup is matched to each
			// through getViewId.
			showAction(scrollview_edit,lp,new PopupListen() {
				@Override public void onClick(View view) {}
				@Override public int getViewId() {return R.id.show_yes;}
			},new PopupListen() {
				@Override public void onClick(View view) {}
				@Override public int getViewId() {return R.id.back;}
			});
	}
	
	
	View popView = null;
	/**
	 * The popup view is inflated once and kept in popView. Later calls reuse it and only reset the
	 * visibility and labels.
	 */
	private void showAction(View view, PopupListen... pl) {
		if (popView == null)
			popView = View.inflate(context, R.layout.tool_show_yes_no, null);
		final TextView show_message = (TextView) popView.findViewById(R.id.show_message);
		final View back = popView.findViewById(R.id.back);
		Button show_yes = (Button) popView.findViewById(R.id.show_yes);
		show_yes.setVisibility(View.VISIBLE);
		Button show_no = (Button) popView.findViewById(R.id.show_no);
		show_no.setVisibility(View.VISIBLE);
		
		show_yes.setText("继续编辑");
		show_no.setText("忍痛放弃");
		show_message.setText("是否放弃?");
		
		// The listeners, together with the view ids they report, are passed to
		// LayerShow.createPopMenu, and the window is shown centred over view.
		PopupWindow pop = LayerShow.createPopMenu(context, popView, -1, -1, pl);
		pop.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	
	View popView2 = null;
	/**
	 * Same pattern as showAction, using its own cached popView2 and delete/replace labels for
	 * image rows.
	 */
	private void showAction2(View view, PopupListen... pl) {
		if (popView2 == null)
			popView2 = View.inflate(context, R.layout.tool_show_yes_no, null);
		final TextView show_message = (TextView) popView2.findViewById(R.id.show_message);
		Button show_yes = (Button) popView2.findViewById(R.id.show_yes);
		show_yes.setVisibility(View.VISIBLE);
		Button show_no = (Button) popView2.findViewById(R.id.show_no);
		show_no.setVisibility(View.VISIBLE);
		
		show_yes.setText("删除");
		show_no.setText("替换");
		show_message.setText("编辑图片");
		
		PopupWindow pop = LayerShow.createPopMenu(context, popView2, -1, -1, pl);
		pop.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	
	
	
	
	/**
	 * Returns the part of src between the first ImageConfig.sendImageType_head and the first "?".
	 * For example, with the prefix "/i/", "h/i/k1?w=1" gives "k1".
	 */
	public String getQNkeyForSrc(String src){
		String p_key=ImageConfig.sendImageType_head;
		
		int p_key_i=src.indexOf(p_key);
		String title=src;
		
		try {
			//存在
			if(p_key_i>-1){
				// src comes back unchanged when the prefix is missing or when the first "?" is
				// absent or comes before the prefix.
				int p_2=src.indexOf("?");
				if(p_2>p_key_i){
					
					//有问号
					if(p_2>-1)
						title=src.substring(p_key.length()+p_key_i, p_2);
					else
						title=src.substring(p_key.length()+p_key_i,src.length());
					
				}
			}
				
		} catch (Exception e) {
		}
		return title;
	}
	
}
