/*
 * Installs plugin bundles through the BundleControl service that an OSGIServiceAgent supplies,
 * either from a caller-given path or from an assets file. An assets file is copied into the app's
 * files directory and installed by its "file:" path. Outside debug mode its version is stored in
 * private SharedPreferences under the asset name, so a matching version is not reinstalled.
 */
package org.zenlavia.Bundle;

import android.content.SharedPreferences;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.zenlavia.app.BundleContext;

/**
 * 安装APKPlug Bundle类
 *  
 */
public class InstallBundler {

	/**
	 * When true, installForAssets reinstalls on every call and neither reads nor updates the
	 * stored version.
	 */
	public boolean DEBUG = false;
	/*------------------------------*/
	/* Member variables.*/
	/*------------------------------*/
	private OSGIServiceAgent<BundleControl> agent = null;
	// The bundle context
	private BundleContext mcontext = null;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public InstallBundler(BundleContext context) {
		mcontext = context;
		agent = new OSGIServiceAgent<BundleControl>(context, BundleControl.class);
		// Holds one entry per installed asset file; the editor is reused by putString and
		// clearAssetsInstallConfig.
		sp = this.getMcontext().getAndroidContext().getSharedPreferences("apkpluginstallconfig.ini", android.content.Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	 

	public BundleContext getMcontext() {
		return mcontext;
	}
 
	private void putString(String key, String value) {
		editor.putString(key, value);
		// commit writes synchronously, so the entry is saved before this returns.
		editor.commit();
	}
	private String getString(String key, String value) {
		return sp.getString(key, value);
	}
	public void Debug(boolean asset){
		DEBUG = asset;
	}
	/**
	 * 清空记录
	 */
	public void clearAssetsInstallConfig(){
		editor.clear();
		editor.commit();
	}
	/**
	 * 安装assets插件文件 
	 * @param plugfile 插件文件
	 * @param version  插件文件版本
	 * @param installinfo 安装选项
	 * @param callback 安装回调
	 */
	public void installForAssets(String plugfile,String version,InstallInfo installinfo,installCallback callback) {  
		if(installinfo==null){
			installinfo = new InstallInfo();
		}
		try { 
			if(!DEBUG){
				// A stored "1.0" with version "1.0" skips the install; "1.1" or no entry copies
				// and installs.
				String PlugVersion = getString(plugfile, null);
				if(PlugVersion!=null&&PlugVersion.equals(version)){  
					// 该版本已安装
				}else{
					InputStream in = mcontext.getAndroidContext().getAssets().open(plugfile); 
					File f1 = new File(mcontext.getAndroidContext().getFilesDir(),plugfile);  
					copy(in, f1);
					installinfo.setApkFilePath("file:" + f1.getAbsolutePath());
					agent.getService().install(mcontext, installinfo,callback); 
					// Reached only if install returns without throwing; on an exception the
					// version is not recorded and the copy is not deleted.
					putString(plugfile, version);
					f1.delete();
				} 
				 
			}else{
				InputStream in = mcontext.getAndroidContext().getAssets().open(plugfile); 
				File f1 = new File(mcontext.getAndroidContext().getFilesDir(),plugfile);  
				copy(in, f1);
				// Debug installs also leave the copied file in the files directory.
				installinfo.isCheckVersion = false;
				installinfo.setApkFilePath("file:" + f1.getAbsolutePath());
				agent.getService().install(mcontext, installinfo,callback); 
			}
			
			 
		} catch (IOException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 安装插件 manifest需要设置apkPath加载方式为"file:/mnt/sdcard/xxxx" 具体参考:installInfo.setApkFilePath
	 * @param installinfo
	 * 			安装选项
	 * @param callback
	 * 			安装回调
	 * @throws Exception
	 */
	public void installBundleFile(InstallInfo installinfo,installCallback callback) throws Exception {
		agent.getService().install(mcontext, installinfo,callback);
	} 
	
	
	private void copy(InputStream is, File outputFile) throws IOException { 
	    OutputStream os = null; 
	    try { 
	      os = new BufferedOutputStream(new FileOutputStream(outputFile), 4096); 
	      byte[] b = new byte[4096];  
	      while (true) 
	      { 
	      int len = is.read(b); 
	      // read returns -1 only at end of stream; shorter reads write just len bytes.
	      if (len == -1) 
	      { 
	        break; 
	      } 
	      os.write(b, 0, len); 
	      } 
	    } 
	    finally { 
	      // The input stream is closed here too, so callers must not reuse it.
	      if (is != null) 
	        is.close(); 
	      if (os != null) 
	        os.close(); 
	    }
	}
}
