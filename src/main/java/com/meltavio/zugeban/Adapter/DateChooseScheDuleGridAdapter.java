/*
 * Shows SquareTopBean entries as checkbox rows labelled with each bean's name, and mirrors every
 * checkbox toggle into that bean's isSelected field. The adapter copies the given list into its
 * own ArrayList, but the beans are the caller's objects, so the owner sees selections directly.
 * The owner can also read them through getData, which returns the internal list itself.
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

import com.meltavio.zugeban.Bean.SquareTopBean;
import com.meltavio.zugeban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择日程
 */
public class DateChooseScheDuleGridAdapter extends BaseAdapter {

    private Context mContext;

    private List<SquareTopBean> ScheduleList = new ArrayList<>();
    private LayoutInflater inflater;


    public DateChooseScheDuleGridAdapter(List<SquareTopBean> scheduleList,Context context) {
        // A null argument makes addAll throw NullPointerException. Only the list is copied; the
        // beans are shared with the caller.
        ScheduleList.addAll(scheduleList);
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<SquareTopBean> scheduleList) {

        ScheduleList.clear();
        // The view is notified once after clearing and again after refilling. Only the second
        // notification reflects the new items.
        notifyDataSetChanged();
        ScheduleList.addAll(scheduleList);
        notifyDataSetChanged();
    }

    public List<SquareTopBean> getData(){
        // Returns the internal list itself, so edits through it change what the grid shows.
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
            viewHolder. textViewSchedule = (TextView) convertView.findViewById(R.id.textViewSchedule);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final SquareTopBean data = ScheduleList.get(position);
        viewHolder.textViewSchedule.setText(data.name);

        // a recycled view still holds the listener of its previous item
        viewHolder.checkBoxChooseSchedule.setOnCheckedChangeListener(null);
        // Setting the state with the listener removed keeps a recycled row from writing into the
        // bean it showed before.
        if(data.isSelected){
            viewHolder.checkBoxChooseSchedule.setChecked(true);
        }else{
            viewHolder.checkBoxChooseSchedule.setChecked(false);
        }


        // This listener is added after setChecked, so it only records user toggles, for the bean
        // captured for this position.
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
