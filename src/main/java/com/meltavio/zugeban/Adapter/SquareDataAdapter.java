/*
 * Binds a list of SquareSingleDataBean entries to rows built from the square_item layout. setData
 * stores the list and asks the view to redraw, and the view then calls getCount and getView for
 * each visible row. getView inflates a row only when none can be recycled, keeps its child views
 * in a ViewHolder tag, and on reuse only rebinds the texts, the sex badge background and two
 * images. Both images load through the shared ImageLoader, each with one of the two option sets
 * built in the constructor.
 */
package com.meltavio.zugeban.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.meltavio.zugeban.Bean.SquareSingleDataBean;
import com.meltavio.zugeban.R;
import com.meltavio.zugeban.view.ShapeImageView;

import java.util.List;

public class SquareDataAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	private List<SquareSingleDataBean> datas;
	private DisplayImageOptions options;
	private DisplayImageOptions optionsBack;
	
	public SquareDataAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		// Portrait options: men_defult is shown while loading, for an empty address and on
		// failure. Loading starts after a 1000 ms delay, and nothing is cached in memory or on
		// disk, so every bind fetches the image again. new Handler() binds to the calling thread's
		// Looper, so the adapter must be built on a thread that has one, such as the main thread.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.men_defult)
		.showImageForEmptyUri(R.drawable.men_defult)
		.showImageOnFail(R.drawable.men_defult)
		.resetViewBeforeLoading(false)
		.delayBeforeLoading(1000)
		.cacheInMemory(false)
		.cacheOnDisk(false)
		.considerExifParams(false)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new SimpleBitmapDisplayer())
		.handler(new Handler())
		.build();
		
		// Same settings as options, except that picture_empty_view is the placeholder for the
		// large picture.
		optionsBack = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.picture_empty_view)
		.showImageForEmptyUri(R.drawable.picture_empty_view)
		.showImageOnFail(R.drawable.picture_empty_view)
		.resetViewBeforeLoading(false)
		.delayBeforeLoading(1000)
		.cacheInMemory(false)
		.cacheOnDisk(false)
		.considerExifParams(false)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new SimpleBitmapDisplayer())
		.handler(new Handler())
		.build();
	}
	
	/**
	 * Keeps a reference to the caller's list rather than a copy; passing null empties the view
	 * because getCount then returns 0.
	 */
	public void setData(List<SquareSingleDataBean> data){
		datas = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot rather than a user and moves when
		// the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// No row to recycle: inflate one and store its looked-up views as the tag, so later binds
		// skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.square_item, null);
			holder.imageViewLogo = (ShapeImageView) convertView.findViewById(R.id.imageViewLogo);
			holder.imageViewLogoback = (ImageView) convertView.findViewById(R.id.imageViewLogoback);
			holder.bigImageView = (ImageView) convertView.findViewById(R.id.bigImageView);
			holder.textViewUserName = (TextView) convertView.findViewById(R.id.textViewUserName);
			holder.linearLayoutUserSex = (LinearLayout) convertView.findViewById(R.id.linearLayoutUserSex);
			holder.textViewUserSex = (TextView) convertView.findViewById(R.id.textViewUserSex);
			holder.textViewIntro = (TextView) convertView.findViewById(R.id.textViewIntro);
			holder.textViewAddress = (TextView) convertView.findViewById(R.id.textViewAddress);
			// Set once per inflated row; recycled rows keep this shape type.
			holder.imageViewLogo.changeShapeType(1);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		SquareSingleDataBean data = datas.get(position);
		if (data != null) {
			// Every text is set, an empty one too, so a recycled row shows nothing of its last user.
			holder.textViewUserName.setText(data.nickName);
			
			holder.textViewUserSex.setText(data.age);
			
			holder.textViewAddress.setText(data.address);
			
			holder.textViewIntro.setText(data.scope);
			
			// "0" selects the women shape and any other value, an empty one too, the man shape
			// that a new row has.
			if ("0".equals(data.sex)) {
				holder.linearLayoutUserSex.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.show_sex_women_shape));
			}else {
				holder.linearLayoutUserSex.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.show_sex_man_shape));
			}
			// The large picture uses optionsBack and the round logo uses options, so each slot
			// shows its own placeholder.
			ImageLoader.getInstance().displayImage(data.userImage, holder.bigImageView, optionsBack);
			ImageLoader.getInstance().displayImage(data.headImage, holder.imageViewLogo, options);
		}
		return convertView;
	}
	
	class ViewHolder{
		ShapeImageView imageViewLogo;
		ImageView imageViewLogoback;
		ImageView bigImageView;
		TextView textViewUserName;
		LinearLayout linearLayoutUserSex;
		TextView textViewUserSex;
		TextView textViewAddress;
		TextView textViewIntro;
	}

}
