/*
 * Binds DateSubscribeOrderDetailBean orders to rows that show a head image, nickname, appointment
 * date and time, and a status label. For orders in status "1" a finish button is also shown, and
 * tapping it reports the row position to the OnItemViewClickListener given at construction.
 * setData only replaces the list reference, so the caller must call notifyDataSetChanged after it.
 * Rows are recycled through a ViewHolder kept in each row's tag.
 */
package com.meltavio.zugeban.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.meltavio.zugeban.Bean.DateSubscribeOrderDetailBean;
import com.meltavio.zugeban.R;
import com.meltavio.zugeban.view.ShapeImageView;

import java.util.List;

public class DateChildFragmentSubscribeAdapter extends BaseAdapter {

    private Context mContext;
    private List<DateSubscribeOrderDetailBean> datas;
    private LayoutInflater inflater;
    private OnItemViewClickListener listener;


    public DateChildFragmentSubscribeAdapter(Context context, OnItemViewClickListener listener) {

        mContext = context;
        this.listener = listener;
        inflater = LayoutInflater.from(mContext);
        // These options are shared by all rows: one placeholder for loading, an empty URI and
        // failure, and a 1000 ms delay before each load. Caching is off in memory and on disk. The
        // Handler binds to the constructing thread's Looper.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.men_defult)
                .showImageForEmptyUri(R.drawable.men_defult)
                .showImageOnFail(R.drawable.men_defult)
                .resetViewBeforeLoading(false)// default
                .delayBeforeLoading(1000)
                .cacheInMemory(false)// default
                .cacheOnDisk(false)// default
                .considerExifParams(false)// default
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888)// default
                .displayer(new SimpleBitmapDisplayer())// default
                .handler(new Handler())
                .build();

    }

    public void setData(List<DateSubscribeOrderDetailBean> datas) {
        // Stores the list without copying it or refreshing the view. A null list yields zero rows.
        this.datas = datas;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The root's layout_* attributes are not applied because no parent is passed to
            // inflate.
            convertView = inflater.inflate(R.layout.date_fragment_sucscribe_item, null);
            viewHolder.imageViewLogo = (ShapeImageView) convertView.findViewById(R.id.imageViewLogo);
            viewHolder.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
            viewHolder.textViewData = (TextView) convertView.findViewById(R.id.textViewData);
            viewHolder.textViewFinish = (TextView) convertView.findViewById(R.id.textViewFinish);
            viewHolder.textViewStatus = (TextView) convertView.findViewById(R.id.textViewStatus);
            viewHolder.imageViewLogo.changeShapeType(1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DateSubscribeOrderDetailBean data = datas.get(position);
        if (data != null) {
            // A null or empty userHeadimg shows the empty-URI placeholder set in options.
            ImageLoader.getInstance().displayImage(data.userHeadimg, viewHolder.imageViewLogo, options);
            if (!TextUtils.isEmpty(data.userNickname)) {
                viewHolder.textViewName.setText(data.userNickname);
            }
            if (!TextUtils.isEmpty(data.appointmentDate) && !TextUtils.isEmpty(data.appointmentTime))
                viewHolder.textViewData.setText(data.appointmentDate + " " + data.appointmentTime);

            // Only the label text is set per status; its visibility is never changed here.
            if (!TextUtils.isEmpty(data.status)) {
                String status = data.status;
                // Only status "1" makes the finish button visible. Statuses "0", "2" and "3" hide
                // it, and unknown statuses leave it as the recycled row had it.
                if (status.equals("0")) { //待同意
                  viewHolder.textViewStatus.setText("待同意");
                  viewHolder.textViewFinish.setVisibility(View.GONE);
                } else if (status.equals("1")) { //同意
                  viewHolder.textViewStatus.setText("已同意");
                  viewHolder.textViewFinish.setVisibility(View.VISIBLE);
                  // A new listener is attached on each bind and captures the final position, so a
                  // recycled button reports the row it currently shows.
                  viewHolder.textViewFinish.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                          listener.onFinishClickListener(position);
                      }
                  });
                } else if (status.equals("2")) { //拒绝
                   viewHolder.textViewStatus.setText("拒绝");
                   viewHolder.textViewFinish.setVisibility(View.GONE);
                } else if (status.equals("3")) { //完成
                  viewHolder.textViewStatus.setText("已完成");
                  viewHolder.textViewFinish.setVisibility(View.GONE);
                }
            }
        }


        return convertView;

    }

    class ViewHolder {

        ShapeImageView imageViewLogo;
        TextView textViewName;
        TextView textViewData;
        TextView textViewFinish;
        TextView textViewStatus;


    }

  /**
   * The owner implements this and receives the adapter position of the row whose finish button was
   * tapped.
   */
  public interface OnItemViewClickListener {
    void onFinishClickListener(int position);
  }

    DisplayImageOptions options;
}
