/*
 * Hosts two swipeable child pages under a two-button header: appointment management at index 0 and
 * tenants at index 1. Tapping a header button moves the ViewPager. Every page change, whether
 * tapped or swiped, recolours the buttons and swaps the header background through onPageSelected.
 * A separate button opens the DateRentMyself screen.
 */
package com.meltavio.zugeban.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavio.zugeban.Adapter.DateChildFragmentAdapter;
import com.meltavio.zugeban.R;
import com.meltavio.zugeban.activity.dateactivity.DateRentMyself;
import com.meltavio.zugeban.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class DateFragment extends BaseFragment{

    private ViewPager                   viewPager;              //ViewPager
    private DateChildFragmentAdapter    mAdapter;               //适配器
    private TextView                   textViewRentMyself;     //我要出租
    private LinearLayout                radioGroupDate;         //RadioGroup
    private TextView                    radioBtn1;              //预约管理
    private TextView                    radioBtn2;              //租客

    private List<Fragment>              listFragment;           //Fragment集合

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super.onViewCreated runs initView first, so viewPager is found before initPage gives it
        // an adapter.
        super.onViewCreated(view, savedInstanceState);
        initPage();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        textViewRentMyself = (TextView) view.findViewById(R.id.textViewRentMyself);
        radioGroupDate = (LinearLayout) view.findViewById(R.id.radioGroupDate);
        radioBtn1 = (TextView) view.findViewById(R.id.radioBtn1);
        radioBtn2 = (TextView) view.findViewById(R.id.radioBtn2);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        setListener();
    }

    private void initPage() {
        listFragment = new ArrayList<>();

        DateSubscribeFragment dateSubscribeFragment = new DateSubscribeFragment(); //预约
        DateRentOrderFragment dateRentFragment = new DateRentOrderFragment();      //租客

        // The add order fixes the page indexes that the header buttons and onPageSelected rely on:
        // 0 for subscriptions, 1 for rent orders.
        listFragment.add(dateSubscribeFragment);
        listFragment.add(dateRentFragment);

        // The pages are fragments nested inside this fragment, so they are managed by the child
        // fragment manager.
        mAdapter = new DateChildFragmentAdapter(getChildFragmentManager(), listFragment, getActivity());

        viewPager.setAdapter(mAdapter);
    }

    private void setListener() {
        // This click is routed through BaseFragment.onClick to onClickEvent; the two header
        // buttons get their own listeners instead.
        textViewRentMyself.setOnClickListener(this);

        radioBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });

        radioBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected index gets the C704f96 colour and the other button gets white, and
                // the background drawable for that index is set. Only indexes 0 and 1 are handled,
                // matching the two pages.
                if (position == 0) {
                    radioBtn1.setTextColor(getActivity().getResources().getColor(R.color.C704f96));
                    radioBtn2.setTextColor(getActivity().getResources().getColor(R.color.white));

                    radioGroupDate.setBackgroundResource(R.drawable.rent_top_title1);

                } else if (position == 1) {
                    radioBtn1.setTextColor(getActivity().getResources().getColor(R.color.white));
                    radioBtn2.setTextColor(getActivity().getResources().getColor(R.color.C704f96));

                    radioGroupDate.setBackgroundResource(R.drawable.rent_top_title2);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected int setLayout() {
        return R.layout.date_fragment;
    }

    /**
     * Views are compared by identity; only textViewRentMyself is registered with this fragment as
     * its listener.
     */
    @Override
    protected void onClickEvent(View view) {
        //我要出租
        if (view == textViewRentMyself) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), DateRentMyself.class);
            startActivity(intent);
        }
    }

}
