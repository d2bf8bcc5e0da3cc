/*
 * Collects a food review and submits it: a dish name, text, three star ratings and images picked
 * in a grid. Intent extras id, code, unlimited and name are read into fields by init(), which also
 * sets the title. The submit button checks that all three ratings are given and, once it enters
 * the PROGRESS state, builds a Bean_lxf_foodreview and hands it to doExe. doExe uploads each image
 * through ImageUp and sends the multipart form to DO_FOODREVIEW only after every upload callback
 * has come back successful. On success it opens FoodReviewContentActivity, passing on the id and
 * values taken from the server response.
 */
package com.dratabex.activity.aboutold.food;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Seldetro.AssemblyActionStart;
import com.Seldetro.AssemblyActionSudoku;
import com.dratabex.R;
import com.tool.activity.AppManager;
import com.dratabex.about.ToolHelp;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.image.ImageUp;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.dratabex.maintopic.bean.Bean_lxf_foodreview;
import com.dratabex.maintopic.bean.Bean_lxf_foodshare;
import com.evsalix.HTTP_Controller;
import com.raldatia.CircularProgressButton;
import com.raldatia.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;

@SuppressLint("NewApi")
public class AddFoodReviewActivity extends BaseActivity{
	private int requestCode_location=900;

	private EditText foodreview_name;
	private EditText foodreview_content;

	/**
	 * Defaults stay in place when the matching intent extras are missing.
	 */
	private int id=0;
	private String code="";
	private String unlimited="";
	/**
	 * Title text used when no "name" extra is supplied.
	 */
	private String name="这个是菜名字啦";
	private View sudoku_layout;

	private AssemblyActionSudoku aas_sudoku;
	private  TextView foodshare_submit_tv;

	private CircularProgressButton foodreview_submit;
	private View start_fresh;
	private View start_price;
	private View start_server;
	private AssemblyActionStart aas_fresh;
	private AssemblyActionStart aas_price;
	private AssemblyActionStart aas_server;


	private TextView tool_bar_title;

	/**
	 * Needs tool_bar_title, which initView sets in onCreate, so it must run after onCreate.
	 */
	public void init() {
		initData();
	};
	@Override 
	protected void addManager() { 
		AppManager.getAppManager().addActivity(this); 
	}
	@Override 
	protected void delManager() { 
		AppManager.getAppManager().finishActivity(this);
	} 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_addfoodreview);
		initView();
		initAction();
	}
	private void initData() {
		try {
			id=getIntent().getIntExtra("id",id);
			String c=getIntent().getStringExtra("code");
			String u=getIntent().getStringExtra("unlimited");
			System.out.println("=========---id:"+id);
			System.out.println("=========--code:"+c);
			if(c!=null)code=c;
			if(u!=null)unlimited=u;
			String n=getIntent().getStringExtra("name");

			System.out.println("=========---name:"+n);

			if(n!=null)name=n;
			tool_bar_title.setText(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initAction() {

		foodreview_submit.setOnClickCPB(new CircularProgressButton.OnClickCPB() {

			@Override
			public boolean onClickCPB(View view) {
				// The || stops at the first rating that fails, so only one problem is reported.
				// The method returns true only when all three ratings pass.
				boolean isErro= ToolHelp.VerificationInput(context,null,start_fresh,aas_fresh.getPro())
			   ||ToolHelp.VerificationInput(context,null,start_price,aas_price.getPro())
			   ||ToolHelp.VerificationInput(context,null,start_server,aas_server.getPro())
				;
				return !isErro;
			}

			@Override
			public void clickCPB(View view, State mState) {
				System.out.println("mState:"+mState);
				// Only the PROGRESS state sends anything, so the form is built and submitted once
				// per progress transition.
				if (mState==State.PROGRESS) {
					Bean_lxf_foodreview bean_lxf_foodreview=new Bean_lxf_foodreview();
					bean_lxf_foodreview.setShop_id(id);
					bean_lxf_foodreview.setCode(code);
					bean_lxf_foodreview.setUnlimited(unlimited);
					bean_lxf_foodreview.setName(foodreview_name.getText().toString());
					bean_lxf_foodreview.setContent(foodreview_content.getText().toString());
					bean_lxf_foodreview.setFresh_score(aas_fresh.getPro());
					bean_lxf_foodreview.setPrice_score(aas_price.getPro());
					bean_lxf_foodreview.setServer_score(aas_server.getPro());
					bean_lxf_foodreview.setFood_img(aas_sudoku.getList_path());
					doExe(bean_lxf_foodreview,view);
				}
			}
		});

		// Each rating widget is bound to its own star view, and its getPro() later supplies both
		// the validation value and the submitted score.
		aas_fresh=AssemblyActionStart.getSelf();
		aas_fresh.init(context, start_fresh);
		aas_price=AssemblyActionStart.getSelf();
		aas_price.init(context, start_price);
		aas_server=AssemblyActionStart.getSelf();
		aas_server.init(context, start_server);

		aas_sudoku =AssemblyActionSudoku.getSelf();
		aas_sudoku.init(activity,context,sudoku_layout);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Picked-image results are passed on to the grid component. The null check covers results
		// that arrive before initAction has created it.
		if(aas_sudoku!=null)aas_sudoku.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Counters shared by all upload callbacks of one submission. They are reset at the start of
	 * each doExe.
	 */
	private int count=0;
	private int count_success=0;
	private void doExe(final Bean_lxf_foodreview bean_lxf_foodreview, final View view) {
		// Receives the parsed response. Its first entry's data and obj become the "phone" and
		// "unlimited" extras.
		final List<Bean_lxf_add> list=new ArrayList<Bean_lxf_add>();

		final Handler handler= new Handler() {  
			public void handleMessage(android.os.Message msg) {  
				switch(msg.what) {  
				case 1:
					Intent intent=new Intent(context,FoodReviewContentActivity.class);
					intent.putExtra("id",id);
					intent.putExtra("isopen", true);
					intent.putExtra("unlimited", unlimited);
					if (list!=null&&list.size()>0) {
						intent.putExtra("phone", list.get(0).getData());
						String obj=list.get(0).getObj();
						// Replaces the "unlimited" value put above with the one returned by the
						// server.
						intent.putExtra("unlimited", obj);
					}
					startActivity(view, intent, context, 1);
					break;
				default:
					Toast.makeText(context, ""+msg.obj, Toast.LENGTH_SHORT).show();
					if (msg.arg1==-202) {
						startActivity(null,new Intent(context,LoginActivity.class),context,1);
					}
				} 
			}  
		};  
		System.out.println("bean_lxf_foodreview:"+bean_lxf_foodreview.toString());
		final Map<String, Object> params = new HashMap<String, Object>();
		// Every field becomes a part of this entity, which reaches HTTP_Controller through the
		// "%entity" key in params.
		final MultipartEntity multipartEntity= new MultipartEntity();  
		params.put("%entity", multipartEntity);
		addOtherParams(multipartEntity, "shop_id", bean_lxf_foodreview.getShop_id());
		addOtherParams(multipartEntity, "food_name", bean_lxf_foodreview.getName());
		addOtherParams(multipartEntity, "content", bean_lxf_foodreview.getContent());
		addOtherParams(multipartEntity, "fresh_score", bean_lxf_foodreview.getFresh_score());
		addOtherParams(multipartEntity, "price_score", bean_lxf_foodreview.getPrice_score());
		addOtherParams(multipartEntity, "server_score", bean_lxf_foodreview.getServer_score());
		addOtherParams(multipartEntity, "code", bean_lxf_foodreview.getCode());
		addOtherParams(multipartEntity, "unlimited", bean_lxf_foodreview.getUnlimited());
		List<String> list_path = bean_lxf_foodreview.getFood_img();
		count=0;
		count_success=0;
		if (list_path!=null) {
			//循环上传图片 
			final int size=list_path.size();
			// With an empty image list the review is sent right away, and the loop below runs zero
			// times.
			if(size<1)
				HTTP_Controller.getList(new HTTP_JSON_DRATABEX(),context,handler,list,HTTP_TYPE_DRATABEX.DO_FOODREVIEW(), true,false,view, params,false,false);
				for (int i = 0; i < size; i++) {
				final String path=list_path.get(i);
				// Each callback keeps its own index, so parts are named img[0], img[1] and so on,
				// matching the order of the picked images.
				final int position=i;
				System.out.println("======循环:"+i);
				ImageUp.ImageUpCompletionHandler imageUpCompletionHandler=new ImageUp.ImageUpCompletionHandler() {
					@Override
					public void complete(String key, String other, int state,int UPTYPE) {
						// Counts every callback, whether it succeeded or not. For example, with 3
						// images and 1 failure, count reaches 3 while count_success stays at 2, so
						// the failure message is sent in place of the review.
						count++;
						if (state==1) {
							count_success++;
							// A local upload attaches the file itself as img[n]. A UPTYPE_QINIU
							// upload attaches the returned key as image[n].
							if (UPTYPE==ImageUp.UPTYPE_LOCATION) {
								addFileParams(multipartEntity, "img["+position+"]", path);
							}else if (UPTYPE==ImageUp.UPTYPE_QINIU) {
								addOtherParams(multipartEntity, "image["+position+"]",key);
							}

							System.out.println("======循环:上传七牛 :count"+count);
							System.out.println("======循环:上传七牛 :size"+size);
							System.out.println("======循环:"+"上传七牛"+position);
						}
						// once every upload has finished, submit or report the failure
						if (count==size) {
							if (count_success==size) {
								HTTP_Controller.getList(new HTTP_JSON_DRATABEX(),context,handler,list,HTTP_TYPE_DRATABEX.DO_FOODREVIEW(), true,false,view, params,false,false);
							}else {
								Message msg = handler.obtainMessage();
								// A what of 2 falls into handler's default branch, which shows
								// msg.obj as a toast.
								msg.what=2;
								msg.obj="图片上传失败,请重试";
								handler.sendMessage(msg);
							}
						}
					}
				};
				// The submit is triggered from the callbacks, not from this loop, once count
				// reaches size.
				ImageUp.exe(context, path, "shop/shop/",imageUpCompletionHandler);
			}
		}
	}


	private void initView() {
		tool_bar_title=(TextView)findViewById(R.id.tool_bar_title);

		// The submit button and the two text fields use the foodshare layout ids.
		foodreview_submit=(CircularProgressButton)findViewById(R.id.foodshare_submit);
		// The button shows an indeterminate spinner while it is in the PROGRESS state.
		foodreview_submit.setIndeterminateProgressMode(true);
		foodreview_name=(EditText)findViewById(R.id.foodshare_name);
		foodreview_content=(EditText)findViewById(R.id.foodshare_content);
		start_fresh=findViewById(R.id.start_fresh);
		start_price=findViewById(R.id.start_price);
		start_server=findViewById(R.id.start_server);


		sudoku_layout=findViewById(R.id.sudoku_layout);
	}



	private void initBean_lxf_foodshare(final Bean_lxf_foodshare bean_lxf_foodshare) {
	}


	private void initBean_lxf_foodshareForLayout(
			Bean_lxf_foodshare bean_lxf_foodshare) {
	}






	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}


}
