/*
 * Lets the user enter or edit one shop item (name, old and new price, description, optional stock
 * count and an image) and passes it on as a Bean_lxf_buy_shop. onCreate binds the views and
 * listeners, and init calls initData, which reads the intent, copies any passed bean into the form
 * and into the bean_lxf_buy_shop field, and, when the id extra is positive, asks
 * Controller_lxf_topic to fill that bean; the handler's message 1 then redraws the form. The image
 * path comes from the intent or from the picker result for request 2222. On submit the form is
 * written back into the same bean, which is either sent on to BuyListActivity or returned as the
 * result, depending on the "from" extra.
 */
package com.dratabex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.dratabex.R;
import com.dratabex.activity.buy.BuyHelp;
import com.dratabex.maintopic.Controller_lxf_topic;
import com.dratabex.maintopic.bean.Bean_lxf_ImageUrl;
import com.dratabex.maintopic.bean.Bean_lxf_buy_shop;
import com.tool.MyImageOptions;
import com.tool.imageselect.SelectImageLayerActivity;
import com.tool.imageselect.ZDShareValue;

@SuppressLint("NewApi") public class AddBuySignActivity extends BaseActivity {
	/**
	 * These are compared with the "from" extra: 0 starts BuyListActivity with the item, and 1
	 * returns it through setResult, with 1 as the result code.
	 */
	public static int from_activity_other=0;
	public static int from_activity_list=1;
	private EditText shop_name ;
	private EditText shop_oldprice ;
	private EditText shop_nowprice ;
	private EditText shop_count ;
	private EditText shop_content ;
	private CheckBox shop_stocklimit ;
	/**
	 * Starts empty so showImage skips display. Values starting with "http" are loaded over the
	 * network and any other value is decoded as a local file.
	 */
	private String path = "";
	private ImageView image;
	private ImageView image2;
	private View showopen;
	private View direction_down;
	private View add_new_linear;

	private ScrollView scrollview;
	private View line_1;
	private View line_2;
	/**
	 * A positive id makes initData fetch the item from the server. cid is sent back under the key
	 * "id", not "cid".
	 */
	private int id;
	private int cid;
	private int from_activity=0;

	@Override
	protected void addManager() {

	}

	@Override
	protected void delManager() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_addbuy_sign);
		initView();
		initAction();

	}

	private void initAction() {

		direction_down.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0) {
				AddBuySignActivity.this.direction_down.setVisibility(View.GONE);
				AddBuySignActivity.this.line_1.setVisibility(View.VISIBLE);
				AddBuySignActivity.this.line_2.setVisibility(View.VISIBLE);
				BuyHelp.toBottomForScrollview(AddBuySignActivity.this.scrollview);
			}
		});

		// A checked box means unlimited stock, so the count field is hidden. The bean stores the
		// opposite flag.
		shop_stocklimit.setChecked(true);
		shop_count.setVisibility(View.INVISIBLE);
		shop_stocklimit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 			
			@Override public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				shop_count.setVisibility(arg1?View.INVISIBLE:View.VISIBLE);
			}
		});
		add_new_linear.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View arg0) {
				// Saving happens only when every VerificationInput call returns false. The &&
				// chain stops at the first field that returns true, and the count field is checked
				// only when the box is unchecked.
				if(!BuyHelp.VerificationInput(context, scrollview, shop_name) &&
						!BuyHelp.VerificationInput(context, scrollview, shop_nowprice) &&
						!BuyHelp.VerificationInput(context, scrollview, shop_oldprice) &&
						(shop_stocklimit.isChecked() || !BuyHelp.VerificationInput(context, scrollview, shop_count))
						)
				{
					String name =shop_name.getText().toString();
					String oldprice =shop_oldprice.getText().toString();
					String nowprice =shop_nowprice.getText().toString();
					String content =shop_content.getText().toString();
					String count =shop_count.getText().toString();
					// The flag is the inverse of the checkbox: an unchecked box means limited
					// stock, and only then is the count text parsed to an int.
					boolean stocklimit =!shop_stocklimit.isChecked();



					// Writes into the bean that may already hold data moved in from the intent or
					// loaded from the server, so any field not set here keeps its earlier value.
					bean_lxf_buy_shop.setImage(new Bean_lxf_ImageUrl(path));
					bean_lxf_buy_shop.setName(name);
					bean_lxf_buy_shop.setOldprice(oldprice);
					bean_lxf_buy_shop.setNowprice(nowprice);
					if(stocklimit)
					bean_lxf_buy_shop.setStockcount(Integer.parseInt(count));
					bean_lxf_buy_shop.setStocklimit(stocklimit);
					bean_lxf_buy_shop.setContent(content);
					Intent intent=new Intent();
					BuyHelp.setBean_lxf_buy_shop(intent, bean_lxf_buy_shop);
					// Passes back the position read in initData, which is -1 when none was given.
					BuyHelp.setBundle(intent, position);
					intent.putExtra("id", cid);
					// At most one branch matches, and back() runs in either case.
					if(from_activity==from_activity_other){
						intent.setClass(context,BuyListActivity.class);
						AddBuySignActivity.this.startActivity(add_new_linear, intent, context, 1);
					}
					if(from_activity==from_activity_list){
						AddBuySignActivity.this.setResult(from_activity_list,intent);

					}
					back();
				}

			}
		});
	}

	@Override
	public void init() {
		initData();



		
	}

	@Override public void finish() {
		
		super.finish();
	}

	/**
	 * Shared by initData, the server load, the handler redraw and submit; it is filled in place
	 * rather than replaced.
	 */
	Bean_lxf_buy_shop bean_lxf_buy_shop=new Bean_lxf_buy_shop();

	private void initView() {
		TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
		tool_bar_title.setText(R.string.value_addbuy);

		shop_name = (EditText) findViewById(R.id.shop_name);
		shop_oldprice = (EditText) findViewById(R.id.shop_oldprice);
		shop_nowprice = (EditText) findViewById(R.id.shop_nowprice);
		shop_count = (EditText) findViewById(R.id.shop_count);
		shop_content = (EditText) findViewById(R.id.shop_content);
		shop_stocklimit = (CheckBox) findViewById(R.id.shop_stocklimit);
		shop_stocklimit.setChecked(true);

		image = (ImageView) findViewById(R.id.image);
		image2 = (ImageView) findViewById(R.id.image2);
		showopen = findViewById(R.id.showopen);
		direction_down = findViewById(R.id.direction_down);
		add_new_linear = findViewById(R.id.add_new_linear);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		line_1=findViewById(R.id.line_1);
		line_2=findViewById(R.id.line_2);
		// Kept hidden until direction_down is tapped, which also scrolls the form to the bottom.
		line_1.setVisibility(View.GONE);
		line_2.setVisibility(View.GONE);
		showopen.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0) {
				Intent intent_selectImage=new Intent(context,SelectImageLayerActivity.class);
				intent_selectImage.putExtra("maxdim", BuyHelp.maxDim);
				intent_selectImage.putExtra("crop", true);
				// The request code 2222 is the one onActivityResult handles.
				startActivityForResult(intent_selectImage, 2222);
			}
		});
	}

	private void initData() {
		// Makes both images square. Their height is set to the measured width, for example 720
		// wide gives 720 high, and the width stays MATCH_PARENT. The listener removes itself
		// so this runs only after the first layout.
		image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override public void onGlobalLayout() { 
				int h;h=image.getWidth();
				image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));				
				image2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));			
				image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} 
		});

		try {
			Bean_lxf_buy_shop bean=BuyHelp .getBean_lxf_buy_shop(getIntent());
			// id is still zero at this point, so this call fills the text fields but does not show
			// the bean's image.
			initBean_lxf_buy_shopForLayout(bean);
			if(bean !=null){
				this.bean_lxf_buy_shop.moveData(bean);
			}
			// getExtras() is null when the intent has no extras; the exception is caught below,
			// and the remaining reads and the image display are skipped.
			this.cid=getIntent().getExtras().getInt("cid",0);
			this.id=getIntent().getExtras().getInt("id",0);
			this.from_activity=getIntent().getExtras().getInt("from",from_activity);
			this.path=getIntent().getExtras().getString("path",path);
			
			
			position=BuyHelp. getBundle(getIntent());

			System.out.println("id:"+id);
			// A positive id loads asynchronously, and the handler redraws when it finishes.
			// Otherwise the path from the intent is shown directly.
			if(id>0){
				Controller_lxf_topic.getContent_CodeByProductId(context, handler, bean_lxf_buy_shop, true, id);
			}else{
				showImage(path);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showImage(String path) {
		this.path=path;
		// Paths of zero or one character are ignored, so the empty default shows nothing.
		if(path.length()>1)
		{
			if(path.startsWith("http")){
				AQuery aq = new AQuery(context);  
				aq.id(this.image).image(path,MyImageOptions.getImageOptions());  }
			else{
				//得到bitmap
				Bitmap bitmap = ZDShareValue.mapBitmap.get(path); //通过键值ID获取存在map中的bitmap
				// A bitmap already held in the shared map is reused; otherwise the file is
				// decoded.
				if(bitmap==null)bitmap=(BitmapFactory.decodeFile(path)); //加载图片 
				// Puts the bitmap into AQuery's memory cache under the path, so later AQuery loads
				// of the same path hit it.
				// memPut(String,int,int,Bitmap,boolean) is private in android-query 0.25.9: a callback puts the bitmap in the memory cache
				final Bitmap bitmap_cache = bitmap;
				new BitmapAjaxCallback() {{ memPut(path, bitmap_cache); }};
				//显示
				this.image.setImageBitmap(bitmap);		
			}

		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("resultCode:"+resultCode);
		System.out.println("requestCode:"+requestCode);
		System.out.println("data:"+data);
		switch (requestCode) {	
		case 2222:

			// Null data, for example when the picker returns nothing, leaves the current image and
			// path unchanged.
			if(data!=null){
				long time=data.getLongExtra("time", 0);
				System.out.println("time:"+(time-System.currentTimeMillis()));				
				String path=data.getStringExtra("path");		
				System.out.println("MainActivity path:"+path);

				if(path!=null){
					// Only a path longer than one character replaces the image. A shorter one
					// leaves the previous path in place.
					if(path.length()>1)
					{
						//得到bitmap
						Bitmap bitmap = ZDShareValue.mapBitmap.get(path); //通过键值ID获取存在map中的bitmap
						if(bitmap==null)bitmap=(BitmapFactory.decodeFile(path)); //加载图片 
						// memPut(String,int,int,Bitmap,boolean) is private in android-query 0.25.9: a callback puts the bitmap in the memory cache
						final Bitmap bitmap_cache = bitmap;
						new BitmapAjaxCallback() {{ memPut(path, bitmap_cache); }};
						//显示当前图片					
						this.image.setImageBitmap(bitmap);	
						//保存最近一次打开的路径
						this.path=path;
					}
				}else{
					Toast.makeText(context, "选择错误请重新选择", Toast.LENGTH_SHORT).show();
				}
			}

			break;

		}
	}

	private int position=-1;

	/**
	 * msg.what 1 means bean_lxf_buy_shop has been filled by the server call. Any other value shows
	 * msg.obj as a toast.
	 */
	Handler handler= new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 1:
				initBean_lxf_buy_shopForLayout(AddBuySignActivity.this.bean_lxf_buy_shop);

				break;

			default:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	/**
	 * +"" turns null values into the text "null". The checkbox is set to the inverse of
	 * isStocklimit, and the image is shown only once id is positive.
	 */
	private void initBean_lxf_buy_shopForLayout(Bean_lxf_buy_shop bean) {
		if(bean !=null){

			shop_name .setText(bean.getName()+"");
			shop_oldprice .setText(bean.getOldprice()+"");
			shop_nowprice .setText(bean.getNowprice()+"");
			shop_content .setText(bean.getContent()+"");
			shop_count .setText(bean.getStockcount()+"");
			shop_stocklimit.setChecked(!bean.isStocklimit());
			if(id>0){
				showImage(bean.getImage().getImage());

			}
		}

	}
}
