/*
 * Lets the current user offer themselves for rent by picking scope entries and schedule entries
 * from two grid popups, typing a weixin value and submitting. Each picker keeps a list of beans
 * whose isSelected flag records the choice, plus a PopupWindow and grid adapter over that list.
 * Confirming a popup copies the adapter's data back into the list and writes the selected names,
 * comma-joined, into a label. checkData reads those labels and the weixin field, and only then
 * does requestData turn the selected ids into comma-joined strings and post them.
 */
package com.meltavio.zugeban.activity.dateactivity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.meltavio.zugeban.Adapter.DateChooseDiariesGridAdapter;
import com.meltavio.zugeban.Adapter.DateChooseScheDuleGridAdapter;
import com.meltavio.zugeban.App;
import com.meltavio.zugeban.Bean.BaseBean;
import com.meltavio.zugeban.Bean.RentMyselfDangQiBean;
import com.meltavio.zugeban.Bean.SquareTopBean;
import com.meltavio.zugeban.R;
import com.meltavio.zugeban.base.BaseActivity;
import com.meltavio.zugeban.http.NetClient;
import com.meltavio.zugeban.http.NetResponseHandler;
import com.meltavio.zugeban.url.StringUtils;
import com.meltavio.zugeban.view.CustomActionBar;
import com.meltavio.zugeban.url.URLAdress;

import java.util.ArrayList;
import java.util.List;

/**
 * 出租自己界面
 */
public class DateRentMyself extends BaseActivity{
    
    private CustomActionBar userInfoTitle;//标题
    private RelativeLayout relativeLayoutSchedule;
    private TextView textViewSchedule;
    private RelativeLayout relativeLayoutDiaries;
    private TextView textViewDiaries;
    private TextView textViewPhone;
    private Button confirmBtn;
    private EditText editTextWeixin;
    private View mView;
    /**
     * Schedule options from StringUtils.initDiaries(). Each bean's isSelected flag records whether
     * it was ticked, and its id is what requestData sends under the schedule parameter.
     */
    private List<RentMyselfDangQiBean> DiariesList = new ArrayList<>();
    /**
     * Scope options from StringUtils.initSchedule() minus its first entry. They use isSelected and
     * id the same way, but are sent under the scope parameter.
     */
    private List<SquareTopBean> ScheduleList = new ArrayList<>();

    /**
     * Both popups are created on first open and then reused, so their listeners and adapters stay
     * alive as long as the activity.
     */
    private PopupWindow chooseDiariesPop;
    private DateChooseDiariesGridAdapter diariesAdapter;
    private PopupWindow chooseServerPop;
    private DateChooseScheDuleGridAdapter scheduleAdapter;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are filled here, and they are read only once a popup is opened or the form is
        // submitted.
        DiariesList.addAll(StringUtils.initDiaries());
        ScheduleList.addAll(StringUtils.initSchedule());
        // Drops the first entry initSchedule returns, so that entry can never be picked here.
        // initSchedule must return at least one item, or remove(0) throws
        // IndexOutOfBoundsException.
        ScheduleList.remove(0);
    }
    
    @Override
    protected void initView() {
        userInfoTitle = (CustomActionBar) findViewById(R.id.actionbar);
        relativeLayoutSchedule = (RelativeLayout) findViewById(R.id.relativeLayoutSchedule);
        textViewSchedule = (TextView) findViewById(R.id.textViewSchedule);
        editTextWeixin = (EditText) findViewById(R.id.editTextWeixin);
        relativeLayoutDiaries = (RelativeLayout) findViewById(R.id.relativeLayoutDiaries);
        textViewDiaries = (TextView) findViewById(R.id.textViewDiaries);
        confirmBtn = (Button) findViewById(R.id.confirmBtn);
        textViewPhone = (TextView) findViewById(R.id.textViewPhone);
        // The mobile number is shown only when it is set, and App.getCurrentUser() itself must not
        // be null here.
        if(App.getCurrentUser().mobile!=null){
            textViewPhone.setText(App.getCurrentUser().mobile);
        }
        setListener();
    }
    private void setListener() {
        // The activity is the listener for all four views, and onClickEvent tells them apart by
        // reference.
        userInfoTitle.getBack().setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        relativeLayoutSchedule.setOnClickListener(this);
        relativeLayoutDiaries.setOnClickListener(this);
    }
    @Override
    public void setContentLayout() {
        // The inflated root is kept in mView because both popups use it as their anchor in
        // showAtLocation.
        mView = LayoutInflater.from(this).inflate(R.layout.activity_date_rent_myself, null);
        setContentView(mView);
    }

    @Override
    protected void onClickEvent(View view) {
        if(view == userInfoTitle.getBack()){
            finish();
        }else if(view==confirmBtn){
            // Nothing is sent unless all three inputs pass checkData.
            if(checkData()){
                requestData();
            }
        }else if(view==relativeLayoutSchedule){
            showChooseServer();
        }else if(view==relativeLayoutDiaries){
            showChooseDiaries();
        }
    }

    /**
     *检查出租数据
     */
    private boolean checkData() {
        // Checks run in the order scope, schedule, weixin and stop at the first failure, so only
        // one toast appears. A label that is empty or still equal to its fixed prompt string
        // counts as unselected. The weixin text is trimmed, so whitespace alone fails.
        boolean result = false;
        String schedule = textViewSchedule.getText().toString();
        if(TextUtils.isEmpty(schedule)||schedule.equals("选择出租范围")){
            showPromptToast("请选择范围");
        }else{
            String diaries = textViewDiaries.getText().toString();
            if(TextUtils.isEmpty(diaries)||diaries.equals("选择档期")){
                showPromptToast("请选择档期");
            }else{
                String weixin = editTextWeixin.getText().toString().trim();
                if(TextUtils.isEmpty(weixin)){
                    showPromptToast("请输入微信号");
                }else{
                    result = true;
                }
            }
        }
        return result;
    }
    /**
     *发送网络请求（出租自己的请求）
     */
    private void requestData() {
        // Joins the ids of selected, non-null scope beans with commas and skips beans with an
        // empty id. With ids 3 and 7 selected the buffer holds "3,7,", and the trailing comma is
        // cut below to give "3,7".
        StringBuffer selectScheduleData = new StringBuffer();//范围
        String schedules = "";
        int size = ScheduleList.size();
        for(int i=0;i<size;i++){
            SquareTopBean data = ScheduleList.get(i);
            if(data!=null){
                if(data.isSelected){
                    if(!TextUtils.isEmpty(data.id)){
                        selectScheduleData.append(data.id);
                        selectScheduleData.append(",");
                    }
                }
            }
        }
        // When no bean qualifies the buffer is empty, so schedules stays the empty string and
        // substring is never called with a negative end.
        if(!TextUtils.isEmpty(selectScheduleData.toString())){
            schedules = selectScheduleData.toString().substring(0,selectScheduleData.toString().length()-1).trim();
        }

        // Same join for the schedule list, whose result goes out as the schedule parameter while
        // the list above goes out as scope.
        StringBuffer selectDiariesData = new StringBuffer();//档期
        String diaries = "";
        int dSize = DiariesList.size();
        for(int i=0;i<dSize;i++){
            RentMyselfDangQiBean data = DiariesList.get(i);
            if(data!=null){
                if(data.isSelected){
                    if(!TextUtils.isEmpty(data.id)){
                        selectDiariesData.append(data.id);
                        selectDiariesData.append(",");
                    }
                }
            }
        }
        if(!TextUtils.isEmpty(selectDiariesData.toString())){
            diaries = selectDiariesData.toString().substring(0,selectDiariesData.toString().length()-1).trim();
        }
        //微信号
        String weixin = editTextWeixin.getText().toString().trim();
        String url = URLAdress.RECENT_MYSELF_URL;
        RequestParams params = new RequestParams();
        params.put("scope",schedules);//范围
        params.put("schedule",diaries);//档期
        params.put("userId",App.getCurrentUser().id+"");
        // The price is a fixed string, not user input.
        params.put("price","99元两小时");//价格
        params.put("weixin",weixin);
        Log.d("出租自己的参数",params.toString());
        NetClient.post(url,params,new NetResponseHandler(){
            @Override
            public void onResponse(String json) {
                Log.i("查看用戶数据的json","json的值是-------------"+json);
                BaseBean result = BaseBean.parse(json);
                if(result!=null){
                    // Only result 1 closes the screen. A result of -2, any other code, or a reply
                    // that fails to parse leaves the form open and shows a toast.
                    if(result.result==1){
                        finish();
                    }else if(result.result==-2){
                        showPromptToast("没有更多数据了");
                    }else{
                        showPromptToast("获取数据失败");
                    }
                }else{
                    showPromptToast("获取数据失败");
                }
            }
        });
    }
    /**
     * 选择出租范围
     */
    private void showChooseServer() {
        // Built once. The code inflates the grid layout, wires cancel and confirm, and attaches an
        // adapter over ScheduleList. The window is sized to 80% of screen width and 60% of height.
        // The true flag makes it focusable, and setOutsideTouchable lets a tap outside dismiss it.
        if (chooseServerPop == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.date_sent_myself_show_schedule_pop, null);
            GridView gridView = (GridView) contentView.findViewById(R.id.gridView);
            TextView buttonCancel = (TextView) contentView.findViewById(R.id.buttonCancel);
            TextView buttonConfirm = (TextView) contentView.findViewById(R.id.buttonConfirm);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel discards the grid's edits by re-binding the adapter to ScheduleList,
                    // which holds what was last confirmed.
                    scheduleAdapter.setData(ScheduleList);
                    chooseServerPop.dismiss();
                }
            });
            buttonConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm replaces ScheduleList with the adapter's data, so the isSelected
                    // flags set in the grid become what requestData later reads.
                    ScheduleList.clear();
                    ScheduleList.addAll(scheduleAdapter.getData());
                    StringBuffer selectScheduleData = new StringBuffer();
                    int size = ScheduleList.size();
                    for(int i=0;i<size;i++){
                        SquareTopBean data = ScheduleList.get(i);
                        if(data!=null){
                            if(data.isSelected){
                                selectScheduleData.append(data.name);
                                selectScheduleData.append(",");
                            }
                        }
                    }
                    // Writes the selected names into the label, comma-joined without the trailing
                    // comma. If nothing is selected, the label keeps its previous text.
                    if(!TextUtils.isEmpty(selectScheduleData.toString())){
                        String s = selectScheduleData.toString().substring(0, selectScheduleData.toString().length() - 1);
                        textViewSchedule.setText(s);
                    }
                    chooseServerPop.dismiss();
                }
            });
            scheduleAdapter = new DateChooseScheDuleGridAdapter(ScheduleList,this);
            gridView.setAdapter(scheduleAdapter);
            // On a 1080 by 1920 screen the popup is 864 by 1152 pixels, and the int casts truncate
            // any fraction.
            int width = (int) (mPhoneScreenWidth * 0.8);
            int height = (int) (mPhoneScreenHeight * 0.6);
            chooseServerPop = new PopupWindow(contentView, width, height, true);
            chooseServerPop.setOutsideTouchable(true);
        }
        // Re-binds on every open, so the grid shows the last confirmed selection rather than
        // leftover unconfirmed taps.
        scheduleAdapter.setData(ScheduleList);
        chooseServerPop.showAtLocation(mView, Gravity.CENTER, 0, 0);
    }
    /**
     * 显示选择档期时间
     */
    private void showChooseDiaries() {
        if (chooseDiariesPop == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.date_sent_myself_show_schedule_pop, null);
            GridView gridView = (GridView) contentView.findViewById(R.id.gridView);
            TextView buttonCancel = (TextView) contentView.findViewById(R.id.buttonCancel);
            TextView buttonConfirm = (TextView) contentView.findViewById(R.id.buttonConfirm);
            TextView textViewPopTitle = (TextView) contentView.findViewById(R.id.textViewPopTitle);
            // This popup reuses the scope popup's layout and only sets its own title text.
            textViewPopTitle.setText("(请选择档期(可多选))");
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel re-binds the adapter to DiariesList, the last confirmed state.
                    diariesAdapter.setData(DiariesList);
                    chooseDiariesPop.dismiss();
                }
            });
            buttonConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm copies the adapter's entries into DiariesList and builds the label
                    // from the selected names, as the scope popup does.
                    DiariesList.clear();
                    DiariesList.addAll(diariesAdapter.getData());
                    StringBuffer selectScheduleData = new StringBuffer();
                    int size = DiariesList.size();
                    for(int i=0;i<size;i++){
                        RentMyselfDangQiBean data = DiariesList.get(i);
                        if(data!=null){
                            if(data.isSelected){
                                selectScheduleData.append(data.name);
                                selectScheduleData.append(",");
                            }
                        }
                    }
                    if(!TextUtils.isEmpty(selectScheduleData.toString())){
                        String d = selectScheduleData.toString().substring(0, selectScheduleData.toString().length() - 1);
                        textViewDiaries.setText(d);
                    }
                    chooseDiariesPop.dismiss();
                }
            });
            diariesAdapter = new DateChooseDiariesGridAdapter(DiariesList,this);
            gridView.setAdapter(diariesAdapter);
            int width = (int) (mPhoneScreenWidth * 0.8);
            int height = (int) (mPhoneScreenHeight * 0.6);
            chooseDiariesPop = new PopupWindow(contentView, width, height, true);
            chooseDiariesPop.setOutsideTouchable(true);
        }
        // Unlike showChooseServer, the adapter is not re-bound before showing, so the grid shows
        // whatever the adapter last held.
        chooseDiariesPop.showAtLocation(mView, Gravity.CENTER, 0, 0);
    }

}
