/*
 * Shows and stores a QR code either for the logged-in user or for one activity. For user type "2"
 * the code holds the user's name, id and type and is cached as DCIM/<userId>.jpg. For other types
 * it needs actId and actTime from the intent bundle, which only type "1" reads, and is cached as
 * DCIM/<actId>-<actTime without dashes>.jpg, then media-scanned. An existing cached image is
 * decoded and reused; otherwise generateQRCode builds it through ZXing and SaveBitmap writes it to
 * that same path.
 */
package com.activity.creatwchat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.CommActivity;
import com.example.risencn_gsq.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.util.Md5PwdEncoder;
import com.view.HeadBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

public class QRCodeGenerateActivity extends CommActivity implements View.OnClickListener {

	ImageView imageView;
	Md5PwdEncoder md5 = new Md5PwdEncoder();
	Button leftButton;
	Button rightButton;
	TextView title;
	String UserName;
	String PassWord;
	String codeInfo;
	String userN;
	String userI;
	/**
	 * These default to "" so the actId.equals("") test works when the user type is not "1".
	 */
	String imagePath ="";
	String actId ="";
	String actTime ="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_generate);
		imageView = (ImageView)findViewById(R.id.code_image);
		
		HeadBar headBar = (HeadBar) findViewById(R.id.HeadBra);
		headBar.getTvTitle().setText("我的二维码");
		headBar.getBtnRight().setVisibility(View.GONE);
		headBar.setWidgetClickListener(this);
	
		Intent intent = getIntent();
		String userT="";
		getUserModel();
		userN =getUserName();
		userI =getCurrentUserId();
		// The parsed value is discarded; the call only throws NumberFormatException, ending
		// onCreate, when the id is not a decimal number.
		Long.valueOf(userI);
		
		if (getUserType().equals("1")) {
			// One bundle extra, keyed "actId", carries both the activity id and its time.
			Bundle bundle = getIntent().getBundleExtra("actId");
			actId = bundle.getString("actId");
			actTime = bundle.getString("actTime");
			
			headBar.getTvTitle().setText("活动二维码");
		}
		
		userT = getUserType();
		
		Bitmap bitmap;
		if (getUserType().equals("2")) {
			// Example: user id "42" gives DCIM/42.jpg, the same name SaveBitmap writes, so a
			// second visit decodes the saved file.
			imagePath=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
		            + File.separator +userI+ ".jpg";
			
			 bitmap = BitmapFactory.decodeFile(imagePath);
		
			if (bitmap == null) {
				// Example payload: name "li", id "42", type "2" gives "li&&42%%2$$".
				Bitmap codebt = generateQRCode(userN+ "&&"+userI+"%%"+userT+"$$");
				imageView.setImageBitmap(codebt);
				SaveBitmap(codebt);
				
			}else{
				imageView.setImageBitmap(bitmap);
			}
			Toast.makeText(QRCodeGenerateActivity.this, "本二维码已保存至图库!", Toast.LENGTH_LONG).show();
		}else{
			if (actId.equals("")) {
				Toast.makeText(QRCodeGenerateActivity.this, "活动获取失败！", Toast.LENGTH_LONG).show();
			}else{
				// Example: actId "7" with actTime "10-30" gives DCIM/7-1030.jpg.
				imagePath=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
			            + File.separator +actId+"-"+actTime.replace("-", "")+ ".jpg";
				
				 bitmap = BitmapFactory.decodeFile(imagePath);
			
				if (bitmap == null) {
					// The activity payload is just the id with a trailing "&&&", e.g. "7&&&".
					Bitmap codebt = generateQRCode(actId+"&&&");
					imageView.setImageBitmap(codebt);
					SaveBitmap(codebt);
					sdScan(imagePath);

				}else{
					imageView.setImageBitmap(bitmap);
					sdScan(imagePath);
				}
				Toast.makeText(QRCodeGenerateActivity.this, "本活动二维码已保存至图库!", Toast.LENGTH_LONG).show();
			}
			
		}
		
	}
	public void sdScan(String s)
	{
		// Asks the media scanner to scan the image file so the gallery notices it.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(s))));
	} 

	/**
	 * Reads the matrix column by column but fills rawData row-major at index x + y*w, e.g. x=2,
	 * y=1 in a 300-wide matrix lands at 302. Set modules become black and the rest white, and
	 * RGB_565 stores both colors without alpha.
	 */
	private Bitmap bitMatrix2Bitmap(BitMatrix matrix) 
    { 
        int w = matrix.getWidth(); 
        int h = matrix.getHeight(); 
        int[] rawData = new int[w * h]; 
        for (int i = 0; i < w; i++) 
        { 
            for (int j = 0; j < h; j++) 
            { 
                int color = Color.WHITE; 
                if (matrix.get(i, j)) 
                { 
                    color = Color.BLACK; 
                } 
                rawData[i + (j * w)] = color; 
            } 
        } 

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565); 
        bitmap.setPixels(rawData, 0, w, 0, 0, w, h); 
        return bitmap; 
    } 

    /**
     * The GBK hint makes non-ASCII text such as Chinese names encode as GBK bytes. The code is
     * 300x300, and a WriterException yields null.
     */
    private Bitmap generateQRCode(String contents) 
    { 
        Bitmap bitmap = null; 
        try 
        { 
            QRCodeWriter writer = new QRCodeWriter(); 
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>(); 
            hints.put(EncodeHintType.CHARACTER_SET, "GBK"); 
            BitMatrix matrix = writer.encode(contents, BarcodeFormat.QR_CODE, 300, 300,hints); 
            bitmap = bitMatrix2Bitmap(matrix); 
        } catch (WriterException e) 
        { 
            e.printStackTrace(); 
        } 
         
        return bitmap; 
    } 
    
	
	/**
	 * Draws the code at offset (50,150) on a 400x600 canvas and creates DCIM if needed. It writes
	 * a quality-100 JPEG under the file name onCreate looks up, adds a copy to MediaStore with an
	 * empty title and description, and broadcasts a media-mounted event for the storage root.
	 * Exceptions are only printed.
	 */
	public void SaveBitmap(Bitmap bitmap2) {
		Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(bitmap2, 50, 150, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
		File file = new File(dirPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		FileOutputStream fos;
		try {
			// The file name follows the same user-type rule as onCreate, so the cache lookup finds
			// this output.
			if (getUserType().equals("2")) {
				fos = new FileOutputStream(file.getPath() + "/" + userI + ".jpg");
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			}else{
				if (actId.equals("")) {
					fos = new FileOutputStream(file.getPath() + "/" + actId+"-"+actTime.replace("-", "")+ ".jpg");
				}else{
					fos = new FileOutputStream(file.getPath() + "/" + actId+"-"+actTime.replace("-", "")+ ".jpg");
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				}
				
			}
            
            fos.close();
            System.out.println("saveBmp is here");
              
            if(!getUserType().equals("2")){
            	 fos = new FileOutputStream(file.getPath() + "/" + actId+"-"+actTime.replace("-", "")+ ".jpg");
                 bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                 fos.close();
                 System.out.println("saveBmp is here");
            }else{
                fos = new FileOutputStream(file.getPath() + "/" + userI+ ".jpg");
               bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
               fos.close();
               System.out.println("saveBmp is here");
           }
          

            MediaStore.Images.Media.insertImage(getContentResolver(),
                bitmap, "", "");
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
            e.printStackTrace();
        }      
	}

	/**
	 * Only the HeadBar back button is handled, and it closes the activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Back:
			finish();
			break;

		default:
			break;
		}
		
		
	}
}
