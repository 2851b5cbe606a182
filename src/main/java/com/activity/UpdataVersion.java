/*
 * Runs an in-app update check: it compares the installed package's versionCode with the code
 * returned by AndroidUtils.getVerCode(), then shows either an "up to date" dialog or an update
 * prompt. Accepting the prompt downloads an APK on a worker thread into the external storage root.
 * The result is posted back through the Handler to the main thread, where the archive's package
 * name and signature set are checked against the installed package before the system installer
 * opens. The methods share mContext, the current version fields and pBar, so pBar must be built
 * before downFile runs.
 */
package com.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.example.risencn_gsq.R;
import com.norratec.AndroidUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdataVersion extends Activity{
	private static final String TAG = "Updater";
	
	
	private int newVerCode = 0;
	/**
	 * Replaced with AndroidUtils.getVerName() in onCreate or upDate before the update dialog reads
	 * it.
	 */
	private String newVerName = "1.0.0";


	/**
	 * Created while the activity is constructed, so its posts run on the main thread; the download
	 * thread relies on it for all dialog work.
	 */
	private Handler handler = new Handler();

	/**
	 * Set to this in onCreate, or to the caller's context in upDate; every dialog and
	 * PackageManager lookup goes through it.
	 */
	Context mContext;
	int curVersionCode;
	String curVersionName;

	/**
	 * Only built in the update dialog's positive button; downFile shows it, and finishDown and
	 * errorDown cancel it.
	 */
	private ProgressDialog pBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_updateversion);
		mContext = this;
		AndroidUtils.getVerCode(this);
		getCurrentVersion();
		newVerName = AndroidUtils.getVerName();
		int	vercode = AndroidUtils.getVerCode();
		// Example: an installed versionCode of 3 against 4 from AndroidUtils opens the update
		// prompt, while 4 against 4 shows the up-to-date dialog. If the package lookup failed,
		// curVersionCode stays 0 and any positive code offers an update.
		if (curVersionCode < vercode) {
			doNewVersionUpdate();
		} else {
			notNewVersionShow();
		}
	}

	@Override   
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
	boolean isExit = false;  

	switch (keyCode) {   
	case KeyEvent.KEYCODE_BACK: //屏蔽返回键  
		isExit = true;   
		break;   

	default:   
		isExit = super.onKeyDown(keyCode, event);   
		break;   
	}   
	return isExit;   
	}   

	
	/**
	 * Runs the same comparison as onCreate for another context and returns true only when the
	 * update prompt was shown; when false, no dialog appears.
	 */
	public Boolean upDate(Context mContext){
		this.mContext = mContext;
		AndroidUtils.getVerCode(mContext);
		getCurrentVersion();
		newVerName = AndroidUtils.getVerName();
		int	vercode = AndroidUtils.getVerCode();
		
	    if (curVersionCode < vercode) {
			doNewVersionUpdate();
			return true;
		}else {
			
			return false;
		}
		
	}
	
	/**
	 * On NameNotFoundException both fields keep their earlier values, which are null and 0 on a
	 * first call.
	 */
	private void getCurrentVersion() {
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(
					"com.example.risencn_gsq", 0);
			curVersionName = info.versionName;
			curVersionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * The message shows only curVersionName; the OK button closes the activity, and outside
	 * touches are ignored so the dialog can't be dismissed silently.
	 */
	public void notNewVersionShow() {
		int versionCode = AndroidUtils.getVerCode();
		String versionName = AndroidUtils.getVerName();
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(curVersionName);
		sb.append("\n已是最新版,无需更新!");
		Dialog dialog = new AlertDialog.Builder(mContext)
				.setTitle("版本更新").setMessage(sb.toString())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * The prompt has only an update button and ignores outside touches, leaving the back key as
	 * the one other input, and onKeyDown consumes that.
	 */
	private void doNewVersionUpdate() {
		int verCode = AndroidUtils.getVerCode();
		String verName =AndroidUtils.getVerName();
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(curVersionName);
		sb.append(","); 
		sb.append(" 发现新版本:");
		sb.append(newVerName);
		sb.append(",");
		sb.append(" 是否更新?");
		Dialog dialog = new AlertDialog.Builder(mContext)
				.setTitle("版本更新").setMessage(sb.toString())
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The progress dialog must exist here because downFile calls pBar.show()
						// straight away.
						pBar = new ProgressDialog(mContext);
						pBar.setTitle("正在下载");
						pBar.setMessage("请稍候...");
						pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						downFile(AndroidUtils.UPDATE_APKSERVER);
					}
				})
				.create();// 创建对话框
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	 /**
	  * Shows the spinner on the calling thread, then a new thread fetches the URL and streams the
	  * body into resen_gsq.apk, overwriting any earlier file. Success goes to finishDown and any
	  * exception goes to errorDown, so each run ends in exactly one of them.
	  */
	 public void downFile(final String url) {
            Log.e(TAG, "begin download file" + Environment.getExternalStorageDirectory() + "/resen_gsq.apk");
             pBar.show();
             new Thread(){
                 public void run(){
                     HttpClient client = new DefaultHttpClient();
                     HttpGet get = new HttpGet(url);
                     HttpResponse response;
                     try {
                         response = client.execute(get);
                         HttpEntity entity = response.getEntity();
                         long length = entity.getContentLength();
                         InputStream is = entity.getContent();
                         FileOutputStream fileOutputStream = null;
                         if(is != null){
                             File file = new File(Environment.getExternalStorageDirectory(),
                             "/resen_gsq.apk");
                             
                            fileOutputStream = new FileOutputStream(file);
                             byte[] buf = new byte[1024];
                           
                             int ch = -1;
                             int count = 0;
                             // read returns -1 at end of stream; each pass writes just the ch
                             // bytes read, e.g. 1024, 1024, then 300 for a 2348-byte body.
                             while((ch = is.read(buf)) != -1){
                                 fileOutputStream.write(buf, 0, ch);
                                 count += ch;
                             }
                             is.close();
                         }

                         fileOutputStream.flush();
                         if(fileOutputStream != null){
                         	fileOutputStream.close();
                         }
                         Log.e(TAG, "finish download file");
                         finishDown();
                     } catch (ClientProtocolException e) {
                         e.printStackTrace();
                         errorDown();
                     } catch (IOException e) {
                         e.printStackTrace();
                         errorDown();
                     }  catch (Exception e) {
                         e.printStackTrace();
                         errorDown();
                     }
                 
                 }  
             }.start();
	}
	
	/**
	 * Posting moves the spinner cancel and the install check from the download thread onto the
	 * main thread.
	 */
	public void finishDown() {
		handler.post(new Runnable() {
			public void run() {
				pBar.cancel();
				update();
			}
		});
	}

	public void errorDown() {
		handler.post(new Runnable() {
			public void run() {
				pBar.cancel();
				showError("软件下载过程中出现错误，请您稍候再试！");
			}
		});
	}

	/**
	 * Pressing OK closes the whole activity, not just the dialog.
	 */
	public void showError(String errorMsg) {
		Dialog dialog = new AlertDialog.Builder(mContext).setTitle("软件更新提醒")
				.setMessage(errorMsg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create();
		dialog.show();
	}

	/**
	 * A file that fails the package check is deleted and reported, so only a matching archive
	 * reaches the installer.
	 */
	public void update() {	
		Log.e(TAG, "begin install file");	
		File apk = new File(Environment.getExternalStorageDirectory(),"/resen_gsq.apk");
		if (!matchesInstalledPackage(apk)) {
			apk.delete();
			showError("软件下载过程中出现错误，请您稍候再试！");
			return;
		}
	    // ACTION_VIEW with the APK MIME type and a file Uri hands the archive to the system
	    // package installer.
	    Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setDataAndType(Uri.fromFile(apk),
				"application/vnd.android.package-archive");           
	    mContext.startActivity(intent);
	}

	/**
	 * The archive must parse, carry signatures and name com.example.risencn_gsq. Signatures are
	 * compared as sets, so order is ignored: {A,B} against {B,A} matches, while {A} against {A,B}
	 * does not. A missing installed package gives false.
	 */
	private boolean matchesInstalledPackage(File apk) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !"com.example.risencn_gsq".equals(archive.packageName)) {
				return false;
			}
			Signature[] installed = pm.getPackageInfo("com.example.risencn_gsq", PackageManager.GET_SIGNATURES).signatures;
			if (installed == null || installed.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installed))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
			return false;
		}
	}

}
