/*
 * Lists the signed-in user's album images and adds new ones. On each resume it posts the user id
 * with page 0 and size 1000 to the photo query, rebuilds imageList from the "image" value of each
 * entry in "datas", and sets a fresh MyPictureAdapter on the list view. Tapping the choose label
 * opens a popup whose gallery item starts a pick. The picked image is copied into a timestamped
 * cache file and uploaded as "image"; on result 1 the list is reloaded and the copy deleted.
 */
package com.meltavio.zugeban.activity.myactivity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.meltavio.zugeban.Adapter.MyPictureAdapter;
import com.meltavio.zugeban.App;
import com.meltavio.zugeban.R;
import com.meltavio.zugeban.base.BaseActivity;
import com.meltavio.zugeban.entity.ISResultBean;
import com.meltavio.zugeban.entity.User;
import com.meltavio.zugeban.entity.UserResult;
import com.meltavio.zugeban.http.NetClient;
import com.meltavio.zugeban.http.NetResponseHandler;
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
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPicActivity extends BaseActivity {
    /**
     * Read once in initView, so it stays the same object for the whole life of this activity; its
     * id keys the query and the upload.
     */
    private User user;
    private Button btnBack;
    private ListView myPicListView;
    private TextView myChoosePic;
    /**
     * Shared with the adapter built in initAdapter; it is cleared and refilled on every successful
     * reload.
     */
    private ArrayList<String> imageList = new ArrayList<String>();
    private MyPictureAdapter adapter;

    /**
     * Replaced by a new popup on each tap of the choose label; itemsOnClick dismisses it.
     */
    private SelectPicPopupWindow menuWindow; // 自定义的相册编辑弹出框
    // 选择的图片地址
    private Uri uri;
    private Uri photoUri;
    private File outPutPhoto; // 在本地
    // 待上传的图片文件
    private File outPutPhotos;

    /** 用来拍摄相片的请求常量 */
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    /** 用来选择图片的请求常量 */
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 2;
    /** 图片的命名规则 */
    private static final SimpleDateFormat FORMAT_IMAGE = new SimpleDateFormat("yyyy-MM-dd-HHmmss");

    @Override
    protected void initView() {
        // The user must be read before onResume runs initAdapter, which dereferences user.id.
        user = App.getCurrentUser();
        initOnclick();
    }

    // 监听器
    private void initOnclick() {
        // The back button sits inside the actionbar include, so it is looked up through that view.
        btnBack = (Button) findViewById(R.id.actionbar).findViewById(R.id.btn_back);
        myPicListView = (ListView) findViewById(R.id.pic_listView);
        myChoosePic = (TextView) findViewById(R.id.my_choose_pic);
        myChoosePic.setOnClickListener(this);
        backBtn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 相册数据
        initAdapter();
    }

    private void backBtn() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /** 初始化适配器 */
    private void initAdapter() {
        String url = URLAdress.QUERY_PHOTO_URL;
        RequestParams params = new RequestParams();
        // 查询用户必须要id
        params.put("userId", user.id);
        // Asks for one page of up to 1000 entries starting at page 0; no further pages are
        // fetched.
        params.put("pageNum", 0);
        params.put("pageSize", 1000);

        NetClient.post(url, params, new NetResponseHandler() {
            @Override
            public void onResponse(String json) {
                // A failed ISResultBean result shows the server's msg; a failed UserResult result
                // leaves the list as it was, with no message.
                ISResultBean isResultBean = ISResultBean.parse(json);
                if (isResultBean.result == 1) {
                    UserResult userResult = UserResult.parse(json);
                    if (userResult.result == 1) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // A missing or non-array "datas" throws before the clear, so the
                            // previous images stay shown.
                            JSONArray arr = jsonObject.getJSONArray("datas");
                            int length = arr.length();
                            // 每次重新加载前清空旧数据
                            imageList.clear();
                            for (int i = 0; i < length; i++) { // 遍历 jsonarray 数组，把每一个对象转成 json 对象
                                JSONObject object = arr.getJSONObject(i);
                                Log.i("相册数据", "----------------------" + object.getString("image"));
                                // A missing "image" key throws mid-loop; the catch then skips
                                // setting a new adapter.
                                imageList.add(object.getString("image")); // 将 image 值加入图片列表
                            }
                            if (user != null) {
                                // A new adapter is built on each reload and receives the shared
                                // imageList.
                                adapter = new MyPictureAdapter(getApplicationContext(), imageList);
                                myPicListView.setAdapter(adapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), isResultBean.msg);
                }
            }
        });
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.my_popu_check_pic);
    }


    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            // The popup is shown centred over my_pic_ll; its item clicks go to itemsOnClick.
            case R.id.my_choose_pic:
                // 实例化SelectPicPopupWindow
                menuWindow = new SelectPicPopupWindow(MyPicActivity.this, itemsOnClick);
                // 显示窗口
                menuWindow.showAtLocation((View) MyPicActivity.this.findViewById(R.id.my_pic_ll), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
                break;
        }
    }

    /**************************************** 上传相册图片 ***************************************/
    // 当点击弹出窗体时监听
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Only the gallery item starts a pick; any click that reaches this listener dismisses the
        // popup afterwards.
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
        // Builds "userHeadImg_<id>" in the cache "data" directory once; after a pick has set both
        // fields, it returns the picked content URI instead.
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
        // Unlike the profile screen, no preview is shown here; the new image appears only after a
        // successful upload and reload.
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_IMAGE: // 从本地获取图片
                if (resultCode == RESULT_OK) {
                    uri = data.getData(); // 在这获取图片地址
                    if (uri != null) {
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
                            // The copy runs 8192 bytes at a time until read returns -1, and it
                            // must finish before any upload starts.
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
                            // Cleanup is best-effort; a partly written file stays in the cache.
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
        params.put("enctype", "multipart/form-data");
        // 需要传递一个用户id
        params.put("userId", user.id);
        String url = URLAdress.ADD_PHOTO_URL;

        // 服务器返回的result为1则成功
        try {
            // Attaches the copied file under the part name image. An unreadable file lands in the
            // outer catch, which only prints the stack trace.
            params.put("image", outPutPhotos.getName(), outPutPhotos);
            NetClient.post(url, params, new NetResponseHandler() {
                @Override
                public void onResponse(String json) {
                    Log.i("上传图片", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // optInt gives 0 when "result" is missing, which counts as a failure.
                        if (jsonObject.optInt("result") == 1) {
                            Toast.makeText(MyPicActivity.this.getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
                            // 重新加载相册, 显示新上传的图片
                            initAdapter();
                            // 删除图片缓存
                            if (outPutPhoto != null) {
                                if (outPutPhoto.exists()) {
                                    outPutPhoto.delete();
                                }
                            }

                        } else {
                            Toast.makeText(MyPicActivity.this.getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A malformed reply only prints the stack trace, with no toast for the
                        // user.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
