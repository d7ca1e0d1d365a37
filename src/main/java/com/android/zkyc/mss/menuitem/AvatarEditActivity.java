/*
 * Lets the user pick a new avatar: onCreate shows the cached icon file, the buttons launch the
 * camera or an image picker, and onActivityResult decodes what comes back into the round image
 * view. avatarChanged records that a result arrived, and only then does OK scale the view's bitmap
 * to 150x150, return it under result code 12346 and pass it to an AvatarSaveThread before
 * finishing.
 */
package com.android.zkyc.mss.menuitem;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.loader3.FileNameEncoder;
import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.comic.FatherActivity;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.util.ImageOptions;
import com.daltedor.androidprivate.widget.RoundImageView;
import com.minolio.maqi.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AvatarEditActivity extends FatherActivity {
	private RoundImageView avatarImage;
	private boolean avatarChanged;

	/**
	 * Request codes that onActivityResult uses to tell picker results from camera results.
	 */
	private final int requestPickImage = 1233;
	private final int requestCamera    = 1234;
	private final String imageMimeType = "image/*";
	Handler mHandler;

	public AvatarEditActivity()
	{
		mHandler = new AvatarEditHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_avatar_edit);

		avatarImage = (RoundImageView)findViewById(R.id.roundImageView1);
		// If the icon directory is missing, nothing is loaded and the layout's own image stays.
		File dir = new File(FileManager.userIconDir);

		if (dir.exists()) {
			FileInputStream fis;
			try {
				// The cached file name is the encoded head path plus ".png"; LoginState.userData
				// must be non-null here, since only file errors are caught.
				String md5 = FileNameEncoder.encode(LoginState.userData.head);
				fis = new FileInputStream(FileManager.userIconDir+md5+".png");
				Bitmap bitmap = BitmapFactory.decodeStream(fis, null, ImageOptions.getDecodeOptions());
				if (null != bitmap) {
					avatarImage.setImageBitmap(bitmap);
				} else {
					avatarImage.setImageResource(R.drawable.ic_logout_avatar);
				}
				fis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the presence of data is tested, not resultCode, so any returned Intent marks the
		// avatar as changed even when no bitmap is then shown.
		if (requestCode == requestPickImage && data != null) {
			avatarChanged = true;
			Uri uri;
			uri = data.getData();
			if (null != uri) {
				try {
					// The content URI is decoded through the content resolver; the finally block
					// closes the stream whether or not decoding succeeds.
					InputStream imageStream = getContentResolver().openInputStream(uri);
					Bitmap bitmap;
					try {
						bitmap = BitmapFactory.decodeStream(imageStream, null, ImageOptions.getDecodeOptions());
					} finally {
						try {
							if (imageStream != null)
								imageStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (null != bitmap)
						avatarImage.setImageBitmap(bitmap);
				} catch (FileNotFoundException e1) {
					Toast.makeText(this, "读取失败,图片可能不存在。", Toast.LENGTH_SHORT).show();
					e1.printStackTrace();
				} catch (OutOfMemoryError e2) {
					Toast.makeText(this, "未获取图片数据。", Toast.LENGTH_SHORT).show();
				}
			} else {
				// Without a URI the picker may have returned a bitmap in the "data" extra, which
				// is used instead.
				Bundle extras = data.getExtras();
				if (extras == null) {
					Toast.makeText(this, "未获取图片数据。", Toast.LENGTH_SHORT).show();
					return;
				}
				Bitmap bitmap = (Bitmap) extras.get("data");
				if (bitmap != null)
					avatarImage.setImageBitmap(bitmap);
			}
		}

		// The camera intent names no output file, so the result is the small bitmap placed in the
		// "data" extra.
		if (requestCode == requestCamera && data != null) {
			avatarChanged = true;
			Logger.log("拍照返回的数据   "+resultCode);
			Bundle extras = data.getExtras();
			if (extras == null) {
				Toast.makeText(this, "未获取图片数据。", Toast.LENGTH_SHORT).show();
				return;
			}
			Bitmap bitmap = (Bitmap) extras.get("data");
			if (bitmap != null)
				avatarImage.setImageBitmap(bitmap);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Renames only when the names differ, the old file exists and no file has the new name;
	 * otherwise it just logs.
	 */
	final void renameFile(String path, String oldname, String newname) {
		if(!oldname.equals(newname)) {	//新的文件名和以前文件名不同时,才有必要进行重命名
			File oldfile = new File(path+"/"+oldname);
			File newfile = new File(path+"/"+newname);
			if(oldfile.exists()) {	//若在该目录下已经有一个文件和新文件名相同，则不允许重命名
				if(newfile.exists())
					Logger.log(newname + "已经存在！");
				else {
					oldfile.renameTo(newfile);
				}
			}
		}else {
			Logger.log("新文件名和旧文件名相同...");
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_opencamera :
			Intent it = new Intent();
			it.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(it, requestCamera);
			break;
		case R.id.btn_openpicture: {
				Intent photoPickerIntent = null;
				// Below API 19 a GET_CONTENT chooser is used; from 19 on the document picker is
				// used, except on device models with one particular name prefix, which get
				// ACTION_PICK.
				if (Build.VERSION.SDK_INT < 19) {
					photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
					photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
					photoPickerIntent.setType(imageMimeType);
				} else {
					Logger.log("Build.MODEL:" + Build.MODEL);
					if (Build.MODEL.startsWith("Redmi Note")) {
						photoPickerIntent = new Intent(Intent.ACTION_PICK);
						photoPickerIntent.setType(imageMimeType);
					} else {
						photoPickerIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
						photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
						photoPickerIntent.setType(imageMimeType);
					}
				}
				startActivityForResult(photoPickerIntent, requestPickImage);
				break;
			}
		case R.id.btn_Cancel:
			// Finishes without setResult, so the caller receives RESULT_CANCELED.
			finish();
			Logger.log("拍照返回的数据 btn_Cancel  ");
			break;
		case R.id.btn_Ok:
			if (avatarChanged) {
				// Uses the view's output bitmap rather than the decoded one; the caller must look
				// for result code 12346 and the "bitmap" extra.
				Bitmap bitmap = avatarImage.getOutBitmap();
				if (null != bitmap) {
					Bitmap bit = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
					Intent it2 = new Intent();
					it2.putExtra("bitmap", bit);
					setResult(12346, it2);
					AvatarSaveThread mAvatarSaveThread = new AvatarSaveThread(this, bit);
					mAvatarSaveThread.start();
					Logger.log("拍照返回的数据 btn_ok  ");
				}
			}
			finish();
			 
			break;
		default:
			break;
		}
	}
 
}
