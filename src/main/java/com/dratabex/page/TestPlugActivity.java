/*
 * Test screen for an OSGi plugin framework. Its buttons list installed bundles, uninstall every
 * bundle except the system bundle, install a plugin APK, or start a named bundle and use its
 * IService_code service to open a QR scanning activity. The listing, uninstall and install actions
 * clear the shared StringBuffer sb, append progress lines, and call showMessage to copy it to
 * textView1 and standard output. Scan results arrive either through onActivityResult with
 * SCANNIN_GREQUEST_CODE or through an IPlugListen registered on the plugin service. All actions
 * reach the framework through the system bundle's BundleContext from FrameworkFactory.
 */
package com.dratabex.page;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.vellevio.osgi.IPlugListen;
import com.vellevio.osgi.IService;
import com.vellevio.osgi.IService_code;

import org.zenlavia.Bundle.BundleControl;
import org.zenlavia.Bundle.OSGIServiceAgent;
import org.zenlavia.Bundle.installCallback;
import org.zenlavia.app.FrameworkFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;

public class TestPlugActivity extends BaseActivity {

	/**
	 * Holds the activity so that anonymous listeners, where this is the listener, can still pass a
	 * Context.
	 */
	Context context=this;

	private TextView textView1;
	/**
	 * Only SCANNIN_GREQUEST_CODE with RESULT_OK is handled: the "result" string extra is logged,
	 * toasted and shown in textView1. Cancelled results and other request codes are ignored.
	 */
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data){ 
		super.onActivityResult(requestCode, resultCode, data); 
		switch (requestCode) { 
		case SCANNIN_GREQUEST_CODE: 
			System.out.println("======");
			if(resultCode == RESULT_OK){ 
		        android.os.Bundle bundle = data.getExtras(); 
		        //显示扫描到的内容 
		        String result=bundle.getString("result");
		        System.out.println("======result:"+result);
		        Toast.makeText(this, "结果 :"+result, Toast.LENGTH_SHORT).show();
		        textView1.setText(result);
		    } 
		    break; 
	    }
	 }
	
	
	
	private static final int SCANNIN_GREQUEST_CODE = 1;
	/**
	 * Walks every installed bundle and starts the one whose symbolic name equals plugName. It then
	 * fetches an IService from the agent, casts it to IService_code, launches the plugin's
	 * OpenCamerActivity with a "classname" extra naming the plugin's MainActivity, and registers a
	 * listener for the reply. An exception on one bundle is printed and the loop moves on.
	 */
	private void openPlugActivity(String plugName) {	
			BundleContext bundleContext = FrameworkFactory.getInstance().getFrame().getSystemBundleContext();
			Bundle[] bs = bundleContext.getBundles();

			OSGIServiceAgent<IService> agent = new OSGIServiceAgent(bundleContext, IService.class,OSGIServiceAgent.real_time);
			for (int i = 0; i < bs.length; i++) {
				Bundle b = bs[i];
				// Id 0 is the OSGi system bundle, the framework itself, so it is never started
				// here.
				if (b == null || b.getBundleId() == 0) {
					continue;
				}
				try {
					System.out.println(b.getSymbolicName());
					if(plugName.equals(b.getSymbolicName())){
						b.start();
						Object o = agent.getService();
						if(o!=null){
							Log.e("", "getService()");
							IService_code service = (IService_code) o;
							Intent intent=new Intent();
							String classname="com.vellevio.code.qr_codescan.OpenCamerActivity";
							intent.setClassName(context, classname);
							intent.putExtra("classname", "com.vellevio.code.qr_codescan.MainActivity");
							service.start(intent);
							service.addIPlugListen(new IPlugListen() {
								// A reply's "result" extra is only logged and toasted; unlike in
								// onActivityResult, it is not written to textView1.
								public void getData(Intent intent) {
									System.out.println("儿子给我回信啦str:" + intent);
									if(intent!=null){
										 String result=intent.getExtras().getString("result");
									        System.out.println("======result:"+result);
									        Toast.makeText(context, "结果 :"+result, Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
						
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}			
		  

			}
	}
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testplug);
		textView1=(TextView)findViewById(R.id.textView1);
		Button listen=(Button)findViewById(R.id.listen);
		listen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				openPlugActivity("com.vellevio.code");
			}
		});

		findViewById(R.id.see).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				inApk();
			}
		});
		findViewById(R.id.isEx).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				sb.delete(0, sb.length());
				sb.append("\n插件_____");
				sb.append("\n插件=====用户操作_查询本地插件列表");
				sb.append("\n插件");
				
				BundleContext bundleContext = FrameworkFactory.getInstance().getFrame().getSystemBundleContext();
				Bundle[] bs = bundleContext.getBundles();
				sb.append("\n插件本地安装列表_插件数量:" + bs.length);
				for (int i = 0; i < bs.length; i++) {
					Bundle b = bs[i];
					if (b == null) {
						sb.append("\n插件本地安装列表_插件为NULL Bundle:" + b );
						continue;
					}
					sb.append("\n插件本地安装列表_插件名称" + b.getSymbolicName());
					if (b.getBundleId() == 0) {
						continue;
					}
				}
				showMessage();
				
			}
			
			
		});
		


		// Uninstalls every non-system bundle in turn. A BundleException is printed but adds no
		// line to sb, so a failed bundle shows as a name with no matching success line.
		findViewById(R.id.un).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				sb.delete(0, sb.length());
				sb.append("\n插件_____");
				sb.append("\n插件=====用户操作_卸载插件");
				sb.append("\n插件");
				
				BundleContext bundleContext = FrameworkFactory.getInstance().getFrame().getSystemBundleContext();
				Bundle[] bs = bundleContext.getBundles();
				sb.append("\n插件本地安装列表_插件数量:" + bs.length);
				for (int i = 0; i < bs.length; i++) {
					Bundle b = bs[i];
					if (b == null) {
						sb.append("\n插件本地安装列表_插件为NULL Bundle:" + b );
						continue;
					}
					sb.append("\n插件本地安装列表_插件名称" + b.getSymbolicName());
					if (b.getBundleId() == 0) {
						continue;
					}
					
					try {
						b.uninstall();
						sb.append("\n插件本地安装列表_卸载成功 插件名称" + b.getSymbolicName() );
					} catch (BundleException e) {
						e.printStackTrace();
					}
				}
				showMessage();
			}
			
			
		});
	}

	/**
	 * Installs the plugin file "vellevio_code.apk" as version "1.0.0" through InstallBundle. The
	 * callback appends a status line, and the finally block adds the end marker even when install
	 * throws, before showMessage displays the buffer.
	 */
	private void inApk(){
		sb.delete(0, sb.length());
		sb.append("\n插件_____");
		sb.append("\n插件=====用户操作_向本地服务器下载插件");
		sb.append("\n插件");
		BundleContext bundleContext = FrameworkFactory.getInstance().getFrame().getSystemBundleContext();
		InstallBundle ib = new InstallBundle(bundleContext);
		try {
			ib.install(bundleContext,"vellevio_code.apk", "1.0.0",
				new installCallback() {
			public void callback(int status, Bundle bundle) {
				sb.append("\n插件安装_开始安装APP__证明:"+stutasToStr(status));
				// 5：更新成功，7：安装成功
				if (status == 5
						|| status == 7) {
					sb.append(String
							.format("插件安装_插件安装 %s ： %d", bundle.getSymbolicName(),status));
					
				} else {
					sb.append(String
							.format("插件安装_插件安装失败 ：%s", bundle.getSymbolicName()));
				}
			}
		}
			, 2
			, false
			);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			sb.append("\n插件安装_结束安装APP");
		}
		showMessage();
	}
	/**
	 * Returns true when a non-system bundle's "Bundle-Activity" header equals classname; a null
	 * classname returns false without touching sb. Every bundle's header, the system bundle's
	 * included, is logged before the id-0 skip.
	 */
	private boolean isEx(String classname){
		boolean isEx=false;
		if(classname!=null){
			sb.delete(0, sb.length());
			BundleContext bundleContext = FrameworkFactory.getInstance().getFrame().getSystemBundleContext();
			Bundle[] bs = bundleContext.getBundles();
			sb.append("\n插件本地安装列表_插件数量:" + bs.length);
			for (int i = 0; i < bs.length; i++) {
				Bundle b = bs[i];
				if (b == null) {
					sb.append("\n插件本地安装列表_插件为NULL Bundle:" + b );
					continue;
				}
				sb.append("\n插件本地安装列表_插件入口:" + b.getHeaders().get("Bundle-Activity"));
				if (b.getBundleId() == 0) {
					continue;
				}
				
				if(classname.equals(b.getHeaders().get("Bundle-Activity"))){
					isEx=true;
					break;
				}						
			}
		}
		return isEx;
	}
	
	/**
	 * Same install flow as inApk but for a local file: the path is prefixed with "file:" and
	 * handed to the BundleControl service as the location. This method does not call showMessage
	 * itself.
	 */
	private void insApk(String path){
		sb.delete(0, sb.length());
		sb.append("\n插件安装_开始安装APP 文件存在路径为: path:" + path);
		BundleContext bundleContext = FrameworkFactory.getInstance().getFrame().getSystemBundleContext();
		try {
			installCallback callback=
				new installCallback() {
			public void callback(int status, Bundle bundle) {
				sb.append("\n插件安装_开始安装APP__证明:"+stutasToStr(status));
				if (status == 5
						|| status == 7) {
					sb.append(String
							.format("插件安装_插件安装 %s ： %d", bundle.getSymbolicName(),status));
					
				} else {
					sb.append(String
							.format("插件安装_插件安装失败 ：%s", bundle.getSymbolicName()));
				}
			}
		};
			
			OSGIServiceAgent<BundleControl> agent = new OSGIServiceAgent(bundleContext,BundleControl.class);
			agent.getService().install(bundleContext,"file:"+path, callback, 2
					, false, false, false
					);
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			sb.append("\n插件安装_结束安装APP path:" + path );
		}
		
	}
	
	/**
	 * Maps the install callback codes 0 through 7 to messages; any other value keeps the default
	 * invalid-status message.
	 */
	private String stutasToStr(int stutas){
		String status="状态信息不正确";
		if(stutas==0){
			status="缺少SymbolicName";
		}else if(stutas==1){
			status="已是最新版本";
		}else if(stutas==2){
			status="版本号不正确";
		}else if(stutas==3){
			status=" 版本相等";
		}else if(stutas==4){
			status="无法获取正确的证书";
		}else if(stutas==5){
			status="更新成功";
		}else if(stutas==6){
			status="证书不一致";
		}else if(stutas==7){
			status="安装成功";
		}
		return status;
	}
	/**
	 * Writes the whole buffer, so it shows everything appended since the last clear.
	 */
	private void showMessage(){
		textView1.setText(sb.toString());
		System.out.println(sb.toString());
	}
	/**
	 * Shared by all actions, so one action clearing it discards the previous action's lines.
	 */
	StringBuffer sb=new StringBuffer();

	/**
	 * The BaseActivity hooks are left empty; this screen does all its setup in onCreate.
	 */
	@Override
	public void init() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initAction() {
		
	}
	
}
