/*
 * Shows RentMyselfDangQiBean entries as checkbox rows labelled with each bean's name, and keeps
 * each bean's isSelected flag in step with its checkbox. The adapter holds its own ArrayList,
 * filled by copying the given list. The beans inside are still the caller's objects, so every
 * toggle also changes them. getData returns that internal list, so the owner can read the
 * selection after the user is done.
 */
package com.meltavio.zugeban.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.meltavio.zugeban.Bean.RentMyselfDangQiBean;
import com.meltavio.zugeban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择出去日记
 */
public class DateChooseDiariesGridAdapter extends BaseAdapter {

    private Context mContext;

    private List<RentMyselfDangQiBean> ScheduleList = new ArrayList<>();
    private LayoutInflater inflater;


    public DateChooseDiariesGridAdapter(List<RentMyselfDangQiBean> scheduleList,Context context) {
        // addAll needs a non-null list and throws NullPointerException on null. The list is
        // copied, but the beans it holds are shared.
        ScheduleList.addAll(scheduleList);
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<RentMyselfDangQiBean> scheduleList) {
        ScheduleList.clear();
        // Replaces the contents in place and refreshes the grid in one step.
        ScheduleList.addAll(scheduleList);
        notifyDataSetChanged();
    }

    public List<RentMyselfDangQiBean> getData(){
        // Returns the live internal list rather than a copy, so changes made through it affect the
        // grid.
        return ScheduleList;
    }
    @Override
    public int getCount() {
        return ScheduleList == null ? 0 : ScheduleList.size();
    }

    @Override
    public Object getItem(int position) {
        return ScheduleList.get(position);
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
            convertView = inflater.inflate(R.layout.datt_item_choose_schedule, null);
            viewHolder.checkBoxChooseSchedule = (CheckBox) convertView.findViewById(R.id.checkBoxChooseSchedule);
            viewHolder.textViewSchedule = (TextView) convertView.findViewById(R.id.textViewSchedule);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final RentMyselfDangQiBean data = ScheduleList.get(position);
        viewHolder.textViewSchedule.setText(data.name);

        // a recycled view still holds the listener of its previous item
        viewHolder.checkBoxChooseSchedule.setOnCheckedChangeListener(null);
        // The checked state is set while no listener is attached. Otherwise, setChecked on a
        // recycled row would fire the previous item's listener and overwrite that bean's
        // isSelected.
        if(data.isSelected){
            viewHolder.checkBoxChooseSchedule.setChecked(true);
        }else{
            viewHolder.checkBoxChooseSchedule.setChecked(false);
        }


        // This listener is attached only after the state is set, so only user taps write back to
        // the bean captured for this position.
        viewHolder.checkBoxChooseSchedule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    data.isSelected = true;
                }else{
                    data.isSelected = false;
                }
            }
        });


        return convertView;

    }

    class ViewHolder {
        CheckBox checkBoxChooseSchedule;
        TextView textViewSchedule;
    }


}
