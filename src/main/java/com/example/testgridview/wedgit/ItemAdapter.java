/*
 * Binds one page's slice of file items to grid cells, each showing the item's name and an icon
 * picked by its type and, for paths on disk, by file kind or extension. Recycled cells keep their
 * child views in an ItemViewHolder tag, and each handled branch resets the icon size before
 * setting an image. Pictures are thumbnailed in the background by ThumbnailLoader. Audio, video,
 * folder and unknown items get bundled drawables through FileGridAdapter.loadRawBitmap, and APK
 * files show the icon read from the archive. Sizes scale a 1920x1080 layout by the screen size
 * held in AliliveApplication.
 */
package com.example.testgridview.wedgit;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.testgridview.model.FileItem;
import com.example.testgridview.util.AliliveApplication;

import java.io.File;
import java.util.List;

import kantv.yingyong.R;

/**
 * 每个页面的GridView的适配器
 */
public final class ItemAdapter extends BaseAdapter {
	private int                  width, height;
	@SuppressWarnings("rawtypes")
	private List            items;
	/**
	 * This is the owning page adapter; its context inflates cells, decodes bitmaps and queries the
	 * package manager.
	 */
	final FileGridAdapter adapter;

	/**
	 * 构造方法.
	 * @param adapter FileGridAdapter
	 * @param items
	 *            节点.
	 * @param width
	 *            width.
	 * @param height
	 *            height.
	 */
	@SuppressWarnings("rawtypes")
	public ItemAdapter(FileGridAdapter adapter, final List items,
			final int width, final int height) {
		this.adapter=adapter;
		this.items = items;
		this.height = height;
		this.width = width;
	}

	
	@Override
	public final int getCount() {
		// There is one cell per item in this page's slice, so at most eight as FileGridAdapter
		// slices the list.
		return items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		ItemViewHolder holder ;
		View view;
		//如果当前视图为空，则重新加载
		if (convertView == null) {
			// A new cell's child views are looked up once and kept in the holder set as its tag.
			view = LayoutInflater.from(adapter.context).inflate(R.layout.item, null);
			holder = new ItemViewHolder();
			//获取GridView的每个单元格中的图片，文本布局
			holder.iconView = (ImageView) view.findViewById(R.id.grid_item_icon);
			holder.nameView = (TextView) view.findViewById(R.id.grid_item_name);
			holder.iconBackground = (LinearLayout) view.findViewById(R.id.grid_item_icon_bg);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ItemViewHolder) view.getTag();
		}

		//图标背景布局的重新设置
		ViewGroup.LayoutParams layoutParams;
		layoutParams = holder.iconBackground.getLayoutParams();
		
		//图标背景布局的高度和宽度重新设置
		layoutParams.height = (int) (AliliveApplication.screenHeight/1080f * 316);
		// The icon background is always 451x316 at baseline, so 300x210 on a 1280x720 screen.
		layoutParams.width = (int) (AliliveApplication.screenWidth/1920f * 451);
		
		holder.iconBackground.setLayoutParams(layoutParams);
		
		// The cast requires every element of the list to be a FileItem.
		final FileItem item = (FileItem) items.get(position);
		
		//ImageView的参数进行设置
		layoutParams = holder.iconView.getLayoutParams();
		//以1920*1080屏幕为基准，通过AliliveApplication.screenWidth和screenHeight进行缩放
		layoutParams.width = (int) (AliliveApplication.screenWidth/1920f * 387);
		// This default of 387x247 matches the thumbnail size ThumbnailLoader produces; the type
		// branches below may override it.
		layoutParams.height = (int) (AliliveApplication.screenHeight/1080f * 247);
		holder.iconView.setLayoutParams(layoutParams);
		
		//如果是图片，后台加载缩略图
		if (item.getType() == 1) {
			// Type 1 is thumbnailed asynchronously, so the icon keeps its current image until the
			// task finishes; errors starting the task are ignored.
			try {
				new ThumbnailLoader(adapter,holder.iconView).execute(new String[]{item.getPath()});
			} catch (Exception e) {
			}
		}
		
		//如果是音视频的话显示对应类型的图标
		if (item.getType() == 2) {
			String filePath = item.getPath();
			File file = new File(filePath);
			Bitmap bit;
			// Type 2 picks an icon by lower-cased extension only. Audio extensions get the music
			// icon, the listed video extensions get the avi icon, and any other extension leaves
			// the image as it was.
			if (file.getName().toLowerCase().endsWith(".mp3")
					|| file.getName().toLowerCase().endsWith(".wav")
					|| file.getName().toLowerCase().endsWith(".m4a")) {    //如果是音频的话显示音乐图标
				bit = FileGridAdapter.loadRawBitmap(adapter.context, R.drawable.music);   ///显示音频文件图片
				if (bit != null) {
					//图标显示
					holder.iconView.setImageBitmap(bit);
				}
			} else if (file.getName().toLowerCase().endsWith(".mp4")   //如果是视频文件则显示avi对应的图标
					|| file.getName().toLowerCase().endsWith(".avi")
					|| file.getName().toLowerCase().endsWith(".3gp")
					|| file.getName().toLowerCase().endsWith(".rmvb")
					|| file.getName().toLowerCase().endsWith(".mkv")
					|| file.getName().toLowerCase().endsWith(".flv")) {
				bit = FileGridAdapter.loadRawBitmap(adapter.context, R.drawable.avi);
				if (bit != null) {
					// The decoded bitmap only decides whether this runs; the image shown is set
					// from the resource id.
					holder.iconView.setImageResource(R.drawable.avi);
				}
			}
			// Both type 2 cases end at the larger 451x315 icon size.
			layoutParams = holder.iconView.getLayoutParams();
			layoutParams.width = (int) (AliliveApplication.screenWidth/1920f * 451);
			layoutParams.height = (int) (AliliveApplication.screenHeight/1080f * 315);
			holder.iconView.setLayoutParams(layoutParams);
		}
		
		//如果是安装包则显示条目自带的图标，然后设置相应的宽高。
		if (item.getType() == 3) {

			// Type 3 shows the item's own drawable at 128x128 baseline size.
			layoutParams = holder.iconView.getLayoutParams();
			layoutParams.width = (int) (AliliveApplication.screenWidth/1920f * 128);
			layoutParams.height = (int) (AliliveApplication.screenHeight/1080f * 128);
			holder.iconView.setLayoutParams(layoutParams);
			
			holder.iconView.setImageDrawable(item.getIcon());
		}
		
		//如果是目录
		if (item.getType() == 4) {
			 
			// Type 4 checks the path on disk at bind time, so the result reflects the file system
			// as it is now.
			File f = new File(item.getPath());
			
			//如果是目录
			if (f.isDirectory()) {
				
			
				layoutParams = holder.iconView.getLayoutParams();
				layoutParams.width = (int) (AliliveApplication.screenWidth/1920f * 451);
				layoutParams.height = (int) (AliliveApplication.screenHeight/1080f * 315);
				holder.iconView.setLayoutParams(layoutParams);
				
				Bitmap bit = FileGridAdapter.loadRawBitmap(adapter.context,
						R.drawable.folder);
				if (bit != null) {
					holder.iconView.setImageBitmap(bit);
				}
				//如果是文件
			} else if (f.isFile()){                                                       
				
				Bitmap bit1;
				//如果是图片类型的文件则显示图片的缩略图
				if (f.getName().toLowerCase().endsWith(".png")
						|| f.getName().toLowerCase().endsWith(".jpg")
						|| f.getName().toLowerCase().endsWith(".jpeg")
						|| f.getName().toLowerCase().endsWith(".bmp")
						|| f.getName().toLowerCase().endsWith(".gif")) {
					
					// Picture files get the thumbnail size and the same background load as type 1.
					layoutParams = holder.iconView.getLayoutParams();
					layoutParams.width = (int) (AliliveApplication.screenWidth/1920f * 387);
					layoutParams.height = (int) (AliliveApplication.screenHeight/1080f * 247);
					holder.iconView.setLayoutParams(layoutParams);
					
					
					try {
						new ThumbnailLoader(adapter,holder.iconView).execute(new String[]{item.getPath()});
					} catch (Exception e) {
						
					}
					
					//如果是音频文件(.mp3,.wav,.m4a)则显示音乐图标
				} else if (f.getName().toLowerCase().endsWith(".mp3")
						|| f.getName().toLowerCase().endsWith(".wav")
						|| f.getName().toLowerCase().endsWith(".m4a")) {
					
					layoutParams = holder.iconView.getLayoutParams();
					layoutParams.width = (int) (AliliveApplication.screenWidth/1920f * 451);
					layoutParams.height = (int) (AliliveApplication.screenHeight/1080f * 316);
					holder.iconView.setLayoutParams(layoutParams);
					bit1 = FileGridAdapter.loadRawBitmap(adapter.context,
							R.drawable.music);
					if (bit1 != null) {
						holder.iconView.setImageBitmap(bit1);
					}
				} else if (f.getName().toLowerCase().endsWith(".mp4")//如果是视频播放文件
						|| f.getName().toLowerCase().endsWith(".avi")
						|| f.getName().toLowerCase().endsWith(".3gp")
						|| f.getName().toLowerCase().endsWith(".rmvb")
						|| f.getName().toLowerCase().endsWith(".flv")
						|| f.getName().toLowerCase().endsWith(".mkv")) {
					
					layoutParams = holder.iconView.getLayoutParams();
					layoutParams.width = (int) (AliliveApplication.screenWidth/1920f * 451);
					layoutParams.height = (int) (AliliveApplication.screenHeight/1080f * 316);
					holder.iconView.setLayoutParams(layoutParams);
					
					bit1 = FileGridAdapter.loadRawBitmap(adapter.context,
					R.drawable.avi);
					if (bit1 != null) {
						holder.iconView.setImageBitmap(bit1);
					}
					
					//如果是Apk文件，则获取apk文件的包信息，并且获取相应的图标并显示
				} else if (f.getName().toLowerCase().endsWith(".apk")) {
					// 获得包管理器
					PackageManager pm = adapter.context.getPackageManager();
					// 获得软件包信息
					PackageInfo info = null;

					// Parsing the archive can throw; a failure is logged and the icon keeps its
					// image, though its size is still set to 128x128 below.
					try {
						info = pm.getPackageArchiveInfo(f.getAbsolutePath(),
								PackageManager.GET_ACTIVITIES);
						
						if (info != null) {
							ApplicationInfo appInfo = info.applicationInfo;

							// Pointing both source dirs at the archive lets loadIcon read the icon
							// from the APK file itself.
							appInfo.sourceDir = f.getAbsolutePath();
							appInfo.publicSourceDir = f.getAbsolutePath();
							// 获取图标
							Drawable icon = appInfo.loadIcon(pm); 
							
							//显示APK图标
							holder.iconView.setImageDrawable(icon);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					layoutParams = holder.iconView.getLayoutParams();
					layoutParams.width = (int) (AliliveApplication.screenWidth/1920f * 128);
					layoutParams.height = (int) (AliliveApplication.screenHeight/1080f * 128);
					holder.iconView.setLayoutParams(layoutParams);
				} else {
					
					// Any other extension gets the nofile icon at 451x315.
					layoutParams = holder.iconView.getLayoutParams();
					layoutParams.width = (int) (AliliveApplication.screenWidth/1920f * 451);
					layoutParams.height = (int) (AliliveApplication.screenHeight/1080f * 315);
					holder.iconView.setLayoutParams(layoutParams);
					
					Bitmap bit3 = FileGridAdapter.loadRawBitmap(adapter.context,
							R.drawable.nofile);
					if (bit3 != null) {
						holder.iconView.setImageBitmap(bit3);
					}
				}
			} else {                                                     //既不是目录也不是文件则显示未知类型的文件图标
				
				// This runs when the path is neither a directory nor a regular file, for example
				// when it no longer exists.
				layoutParams = holder.iconView.getLayoutParams();
				layoutParams.width = (int) (AliliveApplication.screenWidth/1920f * 451);
				layoutParams.height = (int) (AliliveApplication.screenHeight/1080f * 315);
				holder.iconView.setLayoutParams(layoutParams);
				
				Bitmap bit = FileGridAdapter.loadRawBitmap(adapter.context,
						R.drawable.nofile);
				if (bit != null) {
					holder.iconView.setImageBitmap(bit);
				}
			}
		}

		//配置文件名
		holder.nameView.setText(item.getName());
		
		// The name label is 300 px wide at baseline.
		layoutParams = holder.nameView.getLayoutParams();
		layoutParams.width = (int) (AliliveApplication.screenWidth/1920f * 300);
		holder.nameView.setLayoutParams(layoutParams);
		// Size 25 is scaled by textScale.
		holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.textScale * 25);
		
		return view;

	}


}
