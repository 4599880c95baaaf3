/*
 * Binds a list of DateSubscribeOrderDetailBean orders to rows. Each row shows the other user's
 * head image, nickname, and appointment date and time, plus either a status label or a pair of
 * agree/reject buttons. setData only swaps the list reference, so the owner must call
 * notifyDataSetChanged itself afterwards. getView then reuses rows through a ViewHolder stored in
 * each row's tag. Taps are not handled here: they are forwarded by position to the
 * OnRentItemViewClickListener given at construction, which must resolve the position against the
 * same list it passed to setData.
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

public class DateChildFragmentRentAdapter extends BaseAdapter {

    private Context mContext;
    private List<DateSubscribeOrderDetailBean> datas;
    private LayoutInflater inflater;
    private OnRentItemViewClickListener listener;

    public DateChildFragmentRentAdapter(Context context, OnRentItemViewClickListener listener) {

        mContext = context;
        this.listener = listener;
        inflater = LayoutInflater.from(mContext);
        // These image options are built once and shared by every row. The same placeholder
        // drawable is used while loading, for an empty URI and on failure, so a null userHeadimg
        // still shows it. Each load waits 1000 ms before starting, and neither memory nor disk
        // caching is requested. new Handler() binds to the constructing thread's Looper and throws
        // if that thread has none, so the adapter has to be created on a thread with a Looper,
        // normally the main thread.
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
        // Stores the reference without copying it or notifying the view. A null list is allowed
        // and getCount reports it as zero rows.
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
        // The id is just the row position, so it does not stay with an order when the list is
        // replaced or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null root means the parent does not apply the layout_* attributes
            // on the item layout's root.
            convertView = inflater.inflate(R.layout.date_fragment_rent_item, null);
            viewHolder.imageViewLogo = (ShapeImageView) convertView.findViewById(R.id.imageViewLogo);
            viewHolder.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
            viewHolder.textViewData = (TextView) convertView.findViewById(R.id.textViewData);
            viewHolder.textViewFinish = (TextView) convertView.findViewById(R.id.textViewFinish);
            viewHolder.textViewStatus = (TextView) convertView.findViewById(R.id.textViewStatus);
            viewHolder.textViewReject = (TextView) convertView.findViewById(R.id.textViewReject);
            viewHolder.imageViewLogo.changeShapeType(1);
            // The holder saved in the tag lets a recycled row skip the findViewById lookups above.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips all binding, so the recycled row keeps whatever it last displayed.
        DateSubscribeOrderDetailBean data = datas.get(position);
        if (data != null) {
            ImageLoader.getInstance().displayImage(data.userHeadimg, viewHolder.imageViewLogo, options);

            if (!TextUtils.isEmpty(data.userNickname)) {
                viewHolder.textViewName.setText(data.userNickname);
            }
            // The text is set only when both parts are non-empty, and they are joined by a single
            // space.
            if (!TextUtils.isEmpty(data.appointmentDate) && !TextUtils.isEmpty(data.appointmentTime))
                viewHolder.textViewData.setText(data.appointmentDate + " " + data.appointmentTime);

            if (!TextUtils.isEmpty(data.status)) {
                String status = data.status;

                // Status "0" is the only state with actions: the label is hidden and both buttons
                // are shown.
                if (status.equals("0")) { //待同意

                  viewHolder.textViewStatus.setVisibility(View.GONE);
                  viewHolder.textViewFinish.setVisibility(View.VISIBLE);
                  viewHolder.textViewReject.setVisibility(View.VISIBLE);
                    viewHolder.textViewFinish.setTag(position);
                    // The click listeners are replaced on every bind and capture this call's final
                    // position, so a recycled row reports the item it now shows rather than the
                    // one it showed before.
                    viewHolder.textViewFinish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                          listener.onAgreeListener(position);
                        }
                    });

                    viewHolder.textViewReject.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onRejectListener(position);
                        }
                    });

                } else if (status.equals("1")) { //同意
                   // Statuses "1", "2" and "3" show a fixed label and hide both buttons, and views
                   // set to GONE receive no taps. Any other non-empty status changes none of the
                   // three views.
                   viewHolder.textViewStatus.setText("已同意");
                   viewHolder.textViewStatus.setVisibility(View.VISIBLE);
                   viewHolder.textViewFinish.setVisibility(View.GONE);
                   viewHolder.textViewReject.setVisibility(View.GONE);
                } else if (status.equals("2")) { //拒绝
                   viewHolder.textViewStatus.setText("已拒绝");
                   viewHolder.textViewStatus.setVisibility(View.VISIBLE);
                   viewHolder.textViewFinish.setVisibility(View.GONE);
                   viewHolder.textViewReject.setVisibility(View.GONE);
                } else if (status.equals("3")) { //完成
                    viewHolder.textViewStatus.setText("已完成");
                    viewHolder.textViewStatus.setVisibility(View.VISIBLE);
                    viewHolder.textViewFinish.setVisibility(View.GONE);
                    viewHolder.textViewReject.setVisibility(View.GONE);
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
        TextView textViewReject;

    }

  /**
   * Implemented by the owner of the list. Both callbacks receive the adapter position of the row
   * whose button was tapped, not the order object.
   */
  public interface OnRentItemViewClickListener {
    void onAgreeListener(int position);
    void onRejectListener(int position);
  }

    DisplayImageOptions options;
}
