/*
 * Decodes an image file off the UI thread, scales it to the 387x247 baseline thumbnail size and
 * rounds its corners. Back on the UI thread, it sets the result on the given ImageView. Any
 * failure produces null, which leaves the view unchanged.
 */
package com.example.testgridview.wedgit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.example.testgridview.util.AliliveApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 在后台解码图片文件，生成圆角缩略图并显示到ImageView中
 */
final class ThumbnailLoader extends AsyncTask {
	final FileGridAdapter adapter;
	
	//定义一个ImageView类的对象，用于显示图片
	private ImageView             imageView;

	public ThumbnailLoader(FileGridAdapter adapter,final ImageView image) {
		this.adapter=adapter;
		imageView = image;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		// Callers pass a String array whose first element is the file path.
		return decodeThumbnail((String[])params);
	}

	@Override
	protected final void onPostExecute(final Object m) {
		//将Bitmap添进去
		Bitmap mm = (Bitmap) m;
		// A null result from any failure leaves the view's current image.
		if (mm != null) {
			imageView.setImageBitmap(mm);
		}
		super.onPostExecute(mm);
	}

	private static Bitmap decodeThumbnail(final String... params) {
		File f = new File(params[0]);
		Bitmap bit = null;
		
		try {
			FileInputStream fileInputStream = new FileInputStream(f);     //获取输入的文件流
			BitmapFactory.Options opt = new BitmapFactory.Options();   
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;                                 //        当系统内存不足时可以回收
			opt.inInputShareable = true;                            //       当系统内存不足时可以回收
			// This returns null rather than throwing when the data is not a decodable image, which
			// skips scaling.
			bit = BitmapFactory.decodeStream(fileInputStream, null, opt);
			fileInputStream.close();
			
			// The thumbnail is scaled to 387x247 baseline, which is 258x164 on a 1280x720 screen,
			// then rounded.
			if (bit != null) {
				// 基于基准屏的缩放，适配不同屏设
				bit = FileGridAdapter.scaleBitmap(bit, (int) (AliliveApplication.screenWidth/1920f * 387),
						(int) (AliliveApplication.screenHeight/1080f * 247));
				if (bit != null) {
					bit = FileGridAdapter.roundCorners(bit);
					if (bit != null) {
						return bit;
					}
				}
			}

		} catch (FileNotFoundException e) {
			// Missing files and other errors are logged and end in the null return below.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
