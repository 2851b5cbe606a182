/*
 * A QR-code sign-in screen. The camera preview is decoded by CaptureActivityHandler, which calls
 * back into handleDecode. handleDecode re-decodes the scanned text and then takes one of two
 * paths: when the current user id is "1" it signs the scanned member into the activity, otherwise
 * it shows the scanned activity's summary and submits a sign-in request for the current user.
 * Camera startup depends on the surface: onResume opens the camera at once if the surface already
 * exists, otherwise surfaceCreated does it, and onPause stops the handler and closes the driver.
 * Every outcome ends in refresh, which restarts this screen so scanning begins again.
 */
package com.activity.wechatzing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.CommActivity;
import com.activity.eventInfo.AroundPPiminfoActivity;
import com.activity.gps.LocationOverlayDemo;
import com.activity.turesign.MeTureSignActivity;
import com.activity.wechatzing.camera.CameraManager;
import com.activity.wechatzing.decoding.CaptureActivityHandler;
import com.activity.wechatzing.decoding.InactivityTimer;
import com.activity.wechatzing.view.ViewfinderView;
import com.example.risencn_gsq.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.model.ActQuery;
import com.view.HeadBar;
import com.norratec.Queryorg;
import com.norratec.Querypeo;
import com.norratec.Querypeople;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Vector;

/**
 * 二维码签到
 *
 * @see CommActivity
 */
public class MipcaActivityCapture extends CommActivity implements SurfaceHolder.Callback {
	/**
	 * Created only by initCamera after the camera driver opens, set to null in onPause, and
	 * returned by getHandler.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
	 * the camera now and waiting for the surface callback.
	 */
	private boolean hasSurface;
	/**
	 * Both this and characterSet are reset to null on every onResume and passed unchanged to the
	 * CaptureActivityHandler constructor.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	/**
	 * Applied to both channels through MediaPlayer.setVolume, whose range is 0.0 to 1.0.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	private static final long VIBRATE_DURATION = 200L;
	/**
	 * tv, tp and toast form a custom toast view, shown only for the already-signed-in message.
	 */
	TextView tv;
	TextPaint tp;
	Toast toast;
	String userName="";
	String userTd="";
	String userType="";
	long userid;
	/**
	 * Current user id; the value "1" selects the member sign-in path in handleDecode, and any
	 * other value is parsed as a long user id in the request path.
	 */
	String us;
	/**
	 * Activity id carried across refresh; it starts from the launch bundle and is overwritten by
	 * an id read from a scanned activity code.
	 */
	String organId="";
	String resultString;
	Dialog alertDialog;
	/**
	 * Activity id from the launch bundle only; it is passed to the sign-in queries and to the
	 * other screens.
	 */
	String orgId;
	String actid;
	ImageView gps_image;
	ImageView wchat_image;
	Button btn_sign,btn_wchat,btn_gps;
	double width,height;
	Intent intent;
	PowerManager.WakeLock mWakeLock;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		
		WindowManager wm = this.getWindowManager();
		// For example, a 1080x1920 display gives a 972 x 960 frame; both the minimum and the
		// maximum are set to these values so the scan frame has exactly this size, and they are
		// written before CameraManager.init below.
		width = wm.getDefaultDisplay().getWidth()*0.9;
		height = wm.getDefaultDisplay().getHeight()*0.5;
		CameraManager.MIN_FRAME_WIDTH = (int) width;
		CameraManager.MAX_FRAME_WIDTH = (int) width;
		CameraManager.MIN_FRAME_HEIGHT = (int) height;
		CameraManager.MAX_FRAME_HEIGHT = (int) height;
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		PowerManager  pManager = (PowerManager)this.getSystemService
				(Context.POWER_SERVICE); 
		// The wake lock is created here but held only between onResume and onPause, so acquire and
		// release must stay paired.
		mWakeLock = pManager.
						  newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag"); 
		LayoutInflater inflater = getLayoutInflater();
		View toastRoot = inflater.inflate(R.layout.toast, null);
		toast = new Toast(getApplicationContext());
		toast.setView(toastRoot);
		tv = (TextView) toastRoot.findViewById(R.id.TextViewInfo);
		tp = tv.getPaint();
		// Reads the same bundle shape that refresh writes, so a restart restores both ids; without
		// the extra, orgId stays null and organId stays empty.
		Bundle bl = getIntent().getBundleExtra("orgId");
		if(bl!=null)
		{
			orgId = bl.getString("orgId");
			organId = bl.getString("orgId");
		}
		
		Intent it=new Intent();
		Bundle bundle=new Bundle();
		it.putExtra("", bundle);
		getUserModel();
		us=getCurrentUserId();

		gps_image = (ImageView) this.findViewById(R.id.gps_image);
		wchat_image = (ImageView) this.findViewById(R.id.wchat_image);
		wchat_image.setBackgroundResource(R.drawable.red_title_1);

		btn_sign = (Button) findViewById(R.id.sign);
		// Opens the manual sign-in screen for a result and passes orgId in the same bundle shape.
		btn_sign.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent = new Intent();
				Bundle b = new Bundle();
				b.putString("orgId",orgId);
				b.putString("B", "b");
				intent.putExtra("orgId", b);
				intent.setClass(MipcaActivityCapture.this, MeTureSignActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		btn_gps = (Button) findViewById(R.id.gps);
		btn_gps.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent = new Intent();
				// The map screen receives the activity id through a static setter, not through the
				// intent.
				LocationOverlayDemo.setActId(orgId);
				intent.setClass(MipcaActivityCapture.this, LocationOverlayDemo.class);
				startActivity(intent);
			}
		});
		
		
		HeadBar head=(HeadBar) findViewById(R.id.HeadBra);
		head.getTvTitle().setText("二维码签到");
		// Users of type "2" do not see the right header button.
		if(this.getUserType().equals("2")){
			head.getBtnRight().setVisibility(View.GONE);
		}
		head.getBtnRight().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent = new Intent();
				AroundPPiminfoActivity.setActId(orgId);
				LocationOverlayDemo.setActId(orgId);
				intent.setClass(MipcaActivityCapture.this, AroundPPiminfoActivity.class);
				startActivity(intent);

			}
		});
		head.getBtnBack().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		//二维码识别
		       //初始化 CameraManager
				CameraManager.init(getApplication());
				viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
				// Starting false makes the first onResume register the surface callback instead of
				// opening the camera.
				hasSurface = false;
				inactivityTimer = new InactivityTimer(this);
	
	}
	@Override
	protected void onResume() {
		super.onResume();
		mWakeLock.acquire(); 
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// If the surface survived a pause, the camera can be opened at once; otherwise
		// surfaceCreated will call initCamera when the surface is ready.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		// The beep is played only in normal ringer mode; silent and vibrate modes turn the sound
		// off, but vibration stays on.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;

	}
	@Override
	protected void onPause() {
		super.onPause();
		mWakeLock.release(); 
		if (handler != null) {
			// The decode handler is stopped before the driver is closed, so no decode step runs
			// against a closed camera.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * 扫描成功之后的振动与声音提示
	 * 
	 * @param result
	 * @param barcode
	 *            扫描的图片
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		// Called by the decode handler with each decoded code; the two outcomes below each end in
		// refresh or show a dialog whose buttons do.
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		String resultString=result.getText();
		if (resultString.equals("")) {
			Toast.makeText(MipcaActivityCapture.this, "Scan failed!",
					Toast.LENGTH_SHORT).show();
		}else {
			String UTF_Str="";
			String GB_Str="";
			boolean is_cN = false;
			
			try {
			    // Turns the text back into bytes with ISO-8859-1 (one byte per char) and decodes
			    // them as UTF-8. If that yields U+FFFD or U+FFFF, the GB2312 reading is used
			    // instead; for plain ASCII both readings give the same text.
			    UTF_Str =new String(resultString.getBytes("ISO-8859-1"),"UTF-8");
			    is_cN = IsChineseOrNot.isChineseCharacter(UTF_Str);
			    
			    /*获取到的result有部分是非正常字符，先做个拦截，直接当成中文处理*/
			    boolean  isSpecial = IsChineseOrNot.isSpecialCharacter(resultString);
			    // A match in the raw text forces the UTF-8 reading.
			    if(isSpecial){
			    	is_cN = true;
			    }
			    
				System.out.println("\u93c4\ue219\u8d1f:"+is_cN);
				if(!is_cN){
					GB_Str=new String(resultString.getBytes("ISO-8859-1"),"GB2312");
					}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			 // Member sign-in path.
			 if(us.equals("1")){
				
				if(is_cN)
				{
					// A member code has the form name&&id%%type$$. Each marker must appear after
					// index 0, in that order. For example, "Li&&42%%1$$" gives userName "Li",
					// userTd "42" and userType "1".
					if(UTF_Str.indexOf("&&")>0&&UTF_Str.indexOf("$$")>0&&UTF_Str.indexOf("%%")>0){
						userName = UTF_Str.substring(0, UTF_Str.indexOf("&&"));
						userTd = UTF_Str.substring(UTF_Str.indexOf("&&")+2, UTF_Str.indexOf("%%"));
						userType=UTF_Str.substring(UTF_Str.indexOf("%%")+2, UTF_Str.indexOf("$$"));
						}
				else 
					{
					Toast.makeText(MipcaActivityCapture.this, "没找到该党员", Toast.LENGTH_SHORT).show();
					refresh();return;
					}
				}
				else	
				{
					if(UTF_Str.indexOf("&&")>0&&UTF_Str.indexOf("$$")>0&&UTF_Str.indexOf("%%")>0){
						userName = GB_Str.substring(0, GB_Str.indexOf("&&"));
						userTd = GB_Str.substring(GB_Str.indexOf("&&")+2, GB_Str.indexOf("%%"));
						userType=GB_Str.substring(GB_Str.indexOf("%%")+2, GB_Str.indexOf("$$"));
						}
					else
					{
					Toast.makeText(MipcaActivityCapture.this, "没找到该党员", Toast.LENGTH_SHORT).show();
					refresh();return;
					}
				}
				// The id part of the code must be a decimal number.
				userid=Long.parseLong(userTd);
				resultString= Querypeople.query(1, 1, orgId, userid,getCurrentUserId());
				// Boolean(String) is true only for "true", ignoring case; any other reply counts
				// as a failed sign-in.
				Boolean signResult=new Boolean(resultString);
				if(signResult){
				Toast.makeText(MipcaActivityCapture.this, "签到成功", Toast.LENGTH_LONG).show();
				refresh();

				}else if(!signResult){
					// After a failure, the same arguments are sent to Querypeo; "1" shows the
					// already-signed-in toast, and any other reply shows the generic error.
					String bool=Querypeo.query(1, 1, orgId, userid, getCurrentUserId());
					if(bool.equals("1")){
						tp.setFakeBoldText(true);
						tv.setText("该党员已签到，请勿重复操作");
						toast.show();
						refresh();
					}else{
					Toast.makeText(MipcaActivityCapture.this, "签到异常", Toast.LENGTH_LONG).show();
					refresh();
					}
				}
			
		}else {
				
				
				if(is_cN)
				{
					// An activity code holds the activity id before the first "&&&", and at least
					// one character must come before it.
					if(UTF_Str.indexOf("&&&")>0)
					{
					organId = UTF_Str.substring(0, UTF_Str.indexOf("&&&"));
					}else{
						Toast.makeText(MipcaActivityCapture.this, "没有该活动", Toast.LENGTH_SHORT).show();
						refresh();
						return;
					}
				}
				else
				{
					if(UTF_Str.indexOf("&&&")>0)
					{
					organId = GB_Str.substring(0, GB_Str.indexOf("&&&"));
					}
					else
					{
					Toast.makeText(MipcaActivityCapture.this, "没有该活动", Toast.LENGTH_SHORT).show();
					refresh();
					return;
					}
				}
				// Only the first returned activity is shown, and its content is cut to 8
				// characters; a 12-character content shows its first 8.
				List<ActQuery> res = Queryorg.query(organId);
				if(res!=null&&res.size()!=0){
				alertDialog = new AlertDialog.Builder(this)
						.setMessage("活动名称："+res.get(0).getActName()+"\n活动时间："+res.get(0).getActTime()+"\n活动内容："
								+(res.get(0).getActContent().length()>8?res.get(0).getActContent().substring(0, 8):res.get(0).getActContent()))
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The reply "0" means the request succeeded, "1" means it was
								// already made and "2" means it failed; null or any other value
								// shows nothing and does not call refresh.
								Long use = Long.parseLong(us);
								String res =Querypeo.query(2, 3, organId,use,"");
								if(res!=null){
										if(res.equals("0")){
											Toast.makeText(MipcaActivityCapture.this, "申请签到成功！", Toast.LENGTH_LONG).show();
											refresh();
									}else if(res.equals("1")){
										Toast.makeText(MipcaActivityCapture.this, "该活动已申请签到，请勿重复操作！",  Toast.LENGTH_LONG).show();
										refresh();
									}else if(res.equals("2")){
										Toast.makeText(MipcaActivityCapture.this, "申请签到失败！",Toast.LENGTH_LONG).show();
										refresh();
										}
										
									}
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								alertDialog.dismiss();
								refresh();
								
							}
						}).create();
			// Touching outside the dialog does not dismiss it, so the user has to choose a button.
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();
			}
			else
			{
				Toast.makeText(MipcaActivityCapture.this, "没找到该活动！", Toast.LENGTH_LONG).show();
				refresh();
			}
			}
		}
	}

	/**
	 * If the driver fails to open with an IOException or a RuntimeException, no handler is created
	 * and no decoding happens; an existing handler is kept rather than replaced.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(MipcaActivityCapture.this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against a repeated callback opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only clears the flag; the camera itself is closed in onPause.
		hasSurface = false;
		
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	/**
	 * Builds the player at most once per instance and only while beeping is allowed, so a later
	 * onResume in normal ringer mode can still create it. On an IOException the player is left
	 * null, and playBeepSoundAndVibrate then skips the sound.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			// Makes the volume keys adjust the music stream that the beep plays on.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};
	
	/**
	 * Restarts this screen with organId in the bundle shape that onCreate reads, so after an
	 * activity code is scanned both ids of the new instance hold the scanned id.
	 */
	private void refresh() {
		finish();
		Bundle b = new Bundle();
		Intent intent=new Intent();
		b.putString("orgId",organId);
		intent.putExtra("orgId", b);
		intent.setClass(this,MipcaActivityCapture.class);
		startActivity(intent);
		
	}
	
	public static class IsChineseOrNot {

	    /**
	     * 判断字符串是否正常解码（不含 U+FFFD 和 U+FFFF）
	     * @param chineseStr 字符串
	     * @return 是否正常解码
	     */
	    public static final boolean isChineseCharacter(String chineseStr){
	        // An empty string returns true; the loop stops at the first U+FFFD or U+FFFF.
	        char[] charArray = chineseStr.toCharArray();
	        boolean flag = true;
	        for(int i=0; i<charArray.length; i++){
	            if (!((charArray[i] >= '\0' && charArray[i] < '\uFFFD') ||
	                    (charArray[i] > '\uFFFD' &&  charArray[i] < '\uFFFF'))) {

	                flag = false;
	                break;
	            }
	        }
	        return flag;
	    }
	    
	    /*获取result中的非正常字符*/
	    public static boolean isSpecialCharacter(String resultString){
	    	// Tests the raw, not yet re-decoded, text for one fixed three-character sequence.
	    	return resultString.contains("\u00ef\u00bf\u00bd");
	    }

	}
}
