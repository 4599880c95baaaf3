/*
 * Shows and edits the signed-in user's profile card and replaces their avatar. On each resume it
 * reads the current user from App and posts a query by that user's id. The reply fills the avatar,
 * the sex label and the text fields, and is stored back as App's user. Submit posts every field
 * plus a sex code read from the sex label, then queries again. A gallery pick is previewed, copied
 * into a timestamped file in the disk cache "data" directory, and posted as a multipart upload;
 * the copy is deleted once the server answers result 1.
 */
package com.meltavio.zugeban.activity.myactivity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.meltavio.zugeban.App;
import com.meltavio.zugeban.R;
import com.meltavio.zugeban.base.BaseActivity;
import com.meltavio.zugeban.entity.ISResultBean;
import com.meltavio.zugeban.entity.User;
import com.meltavio.zugeban.entity.UserResult;
import com.meltavio.zugeban.http.NetClient;
import com.meltavio.zugeban.http.NetResponseHandler;
import com.meltavio.zugeban.myroundedimageview.RoundedImageView;
import com.meltavio.zugeban.utils.ToastUtil;
import com.meltavio.zugeban.utils.Utils;
import com.meltavio.zugeban.view.SelectPicPopupWindow;
import com.meltavio.zugeban.url.URLAdress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views register the activity itself as their click listener with setOnClickListener(this), and
 * onClickEvent branches on the clicked view's id; the back button and the avatar popup use their
 * own listeners instead.
 */
public class MyInfoActivity extends BaseActivity {
    /**
     * Set from App.getCurrentUser() on each onResume; its id keys every request here. The query
     * callback parses into a local of the same name, so this field keeps the object read on resume
     * and only App receives the fetched one.
     */
    private User user;
    /**
     * Stays null until the sex label is first tapped; selectSex then builds it once and reuses it
     * for later taps.
     */
    private Dialog mSexDialog;// 选择性别的Dialog
    SelectPicPopupWindow menuWindow; // 自定义的头像编辑弹出框
    private RoundedImageView myAvatarImg; // 选择用户头像
    // 选择的图片地址
    private Uri uri;
    /**
     * After a pick, holds the gallery content URI, which is the source the copy reads from.
     */
    private Uri photoUri;
    /**
     * Target of the copy in the cache "data" directory; it is deleted only after a successful
     * upload.
     */
    private File outPutPhoto; // 在本地
    // 个人名片
    private TextView myPersonSex; // 用户性别
    private Button myPersonSubmit; // 提交按钮
    private EditText myPersonNick; // 用户昵称
    private EditText myPersonCity; // 居住地
    private EditText myPersonAge; // 年龄
    private EditText myPersonConstellation; // 星座
    private EditText myPersonHeight; // 身高
    private EditText myPersonOffer; // 职业
    private EditText myPersonRemark; // 备注

    /** 用来拍摄相片的请求常量 */
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    /** 用来选择图片的请求常量 */
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 2;
    /** 图片的命名规则 */
    private static final SimpleDateFormat FORMAT_IMAGE = new SimpleDateFormat("yyyy-MM-dd-HHmmss");
    // 待上传的头像文件
    private File outPutPhotos;

    @Override
    protected void initView() {
        // The views must be found first, because initOnclick attaches listeners to them.
        init();
        initOnclick();
    }

    private void init() {
        myAvatarImg = (RoundedImageView) findViewById(R.id.my_avatar_img); // 头像
        myPersonSex = (TextView) findViewById(R.id.my_person_sex); // 性别
        myPersonSubmit = (Button) findViewById(R.id.my_person_submit); // 更改提交
        myPersonNick = (EditText) findViewById(R.id.my_person_nick); // 用户昵称
        myPersonCity = (EditText) findViewById(R.id.my_person_city); // 居住地
        myPersonAge = (EditText) findViewById(R.id.my_person_age); // 年龄
        myPersonConstellation = (EditText) findViewById(R.id.my_person_constellation); // 星座
        myPersonHeight = (EditText) findViewById(R.id.my_person_height); // 身高
        myPersonOffer = (EditText) findViewById(R.id.my_person_offer); // 职业
        myPersonRemark = (EditText) findViewById(R.id.my_person_remark); // 备注
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the user here rather than in initView means a return from another screen picks
        // up whatever App now holds; queryUser reads user.id, so App must have a current user at
        // this point.
        user = App.getCurrentUser();

        queryUser();
    }

    /** 查询用户信息 */
    private void queryUser() {
        String url = URLAdress.QUERY_USER_URL;
        RequestParams params = new RequestParams();
        // 查询用户必须要id
        params.put("userId", user.id + "");
        Log.i("查询用户", "开始查询" + params + "----" + url);
        // The handler runs when the reply arrives, so the fields stay empty or keep their earlier
        // text until then.
        NetClient.post(url, params, new NetResponseHandler() {

            @Override
            public void onResponse(String json) {
                // There are two checks. A result other than 1 from ISResultBean shows the server's
                // msg; a result other than 1 from UserResult shows a generic failure toast.
                ISResultBean isResultBean = ISResultBean.parse(json);
                if (isResultBean.result == 1) {
                    Log.i("查询用户的接口", "查询用户的json" + json);
                    UserResult userResult = UserResult.parse(json);
                    if (userResult.result == 1) {
                        User user = User.parse(userResult.datas);
                        // 保存全局的用户，修改用户的信息的时调用这里
                        App.setUser(user);

                        // 用户头像地址
                        if (!TextUtils.isEmpty(user.headimg) && !user.headimg.equals("")) {
                            // 网络请求图片
                            ImageLoader.getInstance().displayImage(user.headimg, myAvatarImg);
                            Log.i("查询用户的接口", "查询用户的" + user.headimg);
                        } else {
                            // A missing or empty headimg sets the default drawable as the view's
                            // background rather than loading an image into it.
                            myAvatarImg.setBackgroundResource(R.drawable.men_defult);
                            Log.i("查询用户的接口", "查询用户的头像" + user.headimg);
                        }
                        // 判断用户性别
                        if (user.sex == 0) {
                            // Code 0 shows 女 and code 1 shows 男; any other code leaves the label's
                            // previous text as it is.
                            myPersonSex.setText("女");
                        } else if (user.sex == 1) {
                            myPersonSex.setText("男");
                        }
                        // An empty nickname falls back to the registered mobile number, so the
                        // nick field is not left blank.
                        if (user.nickname.equals("")) {
                            // 没有昵称时显示注册电话
                            myPersonNick.setText(user.mobile);
                        } else {
                            myPersonNick.setText(user.nickname);
                        }
                        myPersonAge.setText(user.age);
                        myPersonCity.setText(user.city);
                        myPersonConstellation.setText(user.constellation);
                        myPersonHeight.setText(user.height);
                        myPersonOffer.setText(user.profession);
                        myPersonRemark.setText(user.remark);
                    } else {
                        ToastUtil.show(getApplicationContext(), "查询用户失败");
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), isResultBean.msg);
                }
            }
        });
        // This runs right after the request is queued, before any reply, so it logs the age of the
        // user read in onResume.
        Log.i("用户年龄", "age=============" + user.age);
    }

    // 点击事件
    private void initOnclick() {
        // 头像点击事件
        myAvatarImg.setOnClickListener(this);
        // 选择性别
        myPersonSex.setOnClickListener(this);
        // 修改个人信息
        myPersonSubmit.setOnClickListener(this);
        // 标题按钮添加点击事件
        Button btnBack = (Button) findViewById(R.id.actionbar).findViewById(R.id.btn_back);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.my_person_edit);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            // Both gender buttons share this branch. The label takes the pressed button's text and
            // its tag (1 for man, 0 for woman, set in selectSex); updateUser later reads only the
            // text.
            case R.id.my_btn_gender_man:// 男
            case R.id.my_btn_gender_woman:// 女
                if (mSexDialog != null) {
                    mSexDialog.dismiss();
                    myPersonSex.setText(((Button) view).getText());
                    myPersonSex.setTag(view.getTag());
                }
                break;
            case R.id.my_btn_gender_cancel:// 取消
                if (mSexDialog != null) {
                    mSexDialog.dismiss();
                }
                break;
            case R.id.my_person_submit: // 更改个人信息
                updateUser();
                break;
            // Each tap builds a new popup, centred over my_rl_main; its item clicks go to
            // itemsOnClick.
            case R.id.my_avatar_img: // 更换头像
                // 实例化SelectPicPopupWindow
                menuWindow = new SelectPicPopupWindow(MyInfoActivity.this, itemsOnClick);
                // 显示窗口
                menuWindow.showAtLocation((View) MyInfoActivity.this.findViewById(R.id.my_rl_main), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
                break;
            case R.id.my_person_sex: // 更改用户性别
                selectSex();
                break;
        }
    }

    /** 点击更改 */
    private void updateUser() {
        // Every field is sent as raw text with no checks, so an empty box sends an empty value.
        String url = URLAdress.UPDATE_USER_URL;
        RequestParams params = new RequestParams();
        params.put("id", user.id + "");
        params.put("nickname", myPersonNick.getText().toString());
        params.put("city", myPersonCity.getText().toString());
        params.put("age", myPersonAge.getText().toString());
        params.put("constellation", myPersonConstellation.getText().toString());
        params.put("height", myPersonHeight.getText().toString());
        params.put("profession", myPersonOffer.getText().toString());
        params.put("remark", myPersonRemark.getText().toString());
        // The code is taken from the label text: "男" gives 1 and "女" gives 0. Any other text, for
        // example a label that was never filled, keeps the default of 1.
        int sex = 1;
        if (myPersonSex.getText().toString().equals("男")) {
            sex = 1;
        } else if (myPersonSex.getText().toString().equals("女")) {
            sex = 0;
        }
        params.put("sex", sex);
        NetClient.post(url, params, new NetResponseHandler() {
            @Override
            public void onResponse(String json) {
                Log.i("编辑用户信息的日志", "------------用户信息json" + json);
                ISResultBean isResultBean = ISResultBean.parse(json);
                // Re-querying refreshes the fields and App's copy with what the server stored,
                // rather than with the local edits.
                if (isResultBean.result == 1) {
                    ToastUtil.show(getApplicationContext(), "用户信息编辑成功");
                    queryUser(); // the saved user, as the server now has it, becomes App's user
                } else {
                    ToastUtil.show(getApplicationContext(), isResultBean.msg);
                }
            }
        });
    }

    /** 选择性别 */
    private void selectSex() {
        // The dialog and its three listeners are created only on first use; the tags set here
        // carry the sex codes for the buttons.
        if (mSexDialog == null) {
            mSexDialog = new Dialog(this);
            mSexDialog.setContentView(R.layout.layout_dialog_gender);
            mSexDialog.setCancelable(true);
            mSexDialog.setCanceledOnTouchOutside(true);
            mSexDialog.findViewById(R.id.my_btn_gender_man).setTag(1);
            mSexDialog.findViewById(R.id.my_btn_gender_man).setOnClickListener(this);
            mSexDialog.findViewById(R.id.my_btn_gender_woman).setTag(0);
            mSexDialog.findViewById(R.id.my_btn_gender_woman).setOnClickListener(this);
            mSexDialog.findViewById(R.id.my_btn_gender_cancel).setOnClickListener(this);
        }
        mSexDialog.show();
    }

    /**************************************** 修改头像 ***************************************/
    // 当点击弹出窗体时监听
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Only the gallery item starts a pick, with request code REQUEST_CODE_CHOOSE_IMAGE. Any
        // click that reaches this listener then dismisses the popup.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_pic_photo: // 从本地图库选择
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, REQUEST_CODE_CHOOSE_IMAGE);
                    break;
            }
            menuWindow.dismiss();
        }
    };

    /**
     * 创建一个存储图片的URI
     */
    public Uri getOutputPhoto() {
        // Builds the file once as "userHeadImg_<id>" in the cache "data" directory (id 42 gives
        // "userHeadImg_42") and reuses it while both fields are set. After a gallery pick has set
        // both fields, this returns the picked content URI instead.
        if (photoUri == null || outPutPhoto == null) {
            String fileName = "userHeadImg_" + user.id;
            outPutPhoto = new File(Utils.getDiskCacheDir(this, "data"), fileName);
            photoUri = Uri.fromFile(outPutPhoto);
        }
        return photoUri;
    }

    /** 做照片处理的逻辑 startActivityForResult() 执行*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only the gallery request is handled; any other request code is ignored.
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_IMAGE: // 从本地获取图片
                // A cancelled pick changes nothing, and nothing is uploaded.
                if (resultCode == RESULT_OK) {
                    uri = data.getData(); // 在这获取图片地址
                    if (uri != null) {
                        Log.i("99999999999999", uri.toString() + "$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
                        // The preview loads straight from the content URI, so the avatar shows the
                        // new image even if the copy or the upload later fails.
                        Picasso.with(this)
                                .load(uri)
                                .fit()
                                .into(myAvatarImg);
                        // 将从相册中读取的图片转换赋值给拍照之后保存的图片
                        photoUri = uri;
                        // 重命名图片的名字
                        String fileName = FORMAT_IMAGE.format(new Date()) + ".jpg";
                        Log.i("id=====", "------------------" + fileName);
                        outPutPhoto = new File(Utils.getDiskCacheDir(this, "data"), fileName);
                        outPutPhotos = outPutPhoto;

                        // 将选中的图片复制到本地文件
                        InputStream inputStream = null;
                        OutputStream os = null;
                        try {
                            // The content resolver opens the picked URI as a stream. It is copied
                            // 8192 bytes at a time until read returns -1, so the local file ends
                            // up byte-for-byte equal to the source.
                            inputStream = getContentResolver().openInputStream(photoUri);
                            os = new FileOutputStream(outPutPhoto);
                            // 创建缓存
                            byte[] buffer = new byte[8192];
                            int count = 0;
                            while ((count = inputStream.read(buffer, 0, 8192)) != -1) {
                                os.write(buffer, 0, count);
                            }
                            os.close();
                            inputStream.close();
                        } catch (IOException e) {
                            // Cleanup is best-effort: a close failure is only printed, and a
                            // partly written file stays in the cache.
                            try {
                                if (os != null) {
                                    os.flush();
                                    os.close();
                                }
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            ToastUtil.show(getApplicationContext(), "上传失败"); // no partial copy goes up
                            return;
                        }
                        // The upload starts only after the whole copy has been written and closed.
                        requestPhoto();
                    } else {
                        return;
                    }
                }
                break;
        }
    }

    /** 选择照片成功后上传到服务器 */
    private void requestPhoto() {
        RequestParams params = new RequestParams();
        // This goes up as an ordinary text field named enctype; the file put below is what makes
        // the request multipart.
        params.put("enctype", "multipart/form-data");
        // 需要传递一个用户id
        params.put("id", user.id);
        Log.i("上传图片", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + params);
        String url = URLAdress.UPDATE_HEADIMAGE_URL;

        // 服务器返回的result为1则成功
        try {
            // Attaches the copied file under the part name headImgFile with its timestamped name.
            // If the file cannot be read, the exception lands in the outer catch and the user sees
            // the failure toast.
            params.put("headImgFile", outPutPhotos.getName(), outPutPhotos);
            Log.i("上传图片", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + outPutPhotos.getName());
            NetClient.post(url, params, new NetResponseHandler() {
                @Override
                public void onResponse(String json) {
                    Log.i("上传图片", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // optInt gives 0 when "result" is missing, so a reply without it counts as
                        // a failure.
                        if (jsonObject.optInt("result") == 1) {
                            Toast.makeText(MyInfoActivity.this.getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
                            // 删除图片缓存
                            if (outPutPhoto != null) {
                                if (outPutPhoto.exists()) {
                                    outPutPhoto.delete();
                                }
                            }
                        } else {
                            Toast.makeText(MyInfoActivity.this.getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show(getApplicationContext(), "上传失败");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(getApplicationContext(), "上传失败");
        }
    }


}
