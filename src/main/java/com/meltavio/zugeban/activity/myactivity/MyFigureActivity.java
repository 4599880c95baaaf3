/*
 * Shows the current user's avatar and lets the user replace it with an image picked from the
 * gallery. Tapping upload opens SelectPicPopupWindow; its gallery item starts an ACTION_PICK for
 * REQUEST_CODE_CHOOSE_IMAGE, and its camera item only shows a toast. onActivityResult shows the
 * picked image, copies its bytes into a timestamped file under the disk cache "data" folder, and
 * then requestPhoto posts that file with the user id as a multipart upload, deleting the copy once
 * the server confirms. The uri field links these steps: once an image is picked, onResume stops
 * reloading the stored avatar over it.
 */
package com.meltavio.zugeban.activity.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFigureActivity extends BaseActivity {
    private ImageView myFigure;
    private TextView myUploadPic;
    private User user;
    /**
     * Created anew on every upload tap; itemsOnClick dismisses it after any item is chosen.
     */
    SelectPicPopupWindow menuWindow;
    private Uri photoUri;
    private Uri uri;
    /**
     * outPutPhoto is the local copy target; outPutPhotos keeps the same file for requestPhoto to
     * upload.
     */
    private File outPutPhoto;
    private File outPutPhotos;


    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 2;
    /**
     * Names have one-second resolution, so two picks within the same second write to the same file
     * name.
     */
    private static final SimpleDateFormat FORMAT_IMAGE = new SimpleDateFormat("yyyy-MM-dd-HHmmss");


    @Override
    protected void initView() {
        myFigure = (ImageView) findViewById(R.id.my_figure_avatar);
        myUploadPic = (TextView) findViewById(R.id.my_upload_pic);
        user = App.getCurrentUser();
        initOnclick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user is read again on every resume, so changes made on other screens are seen here.
        user = App.getCurrentUser();
        if (uri == null) { // a picked image stays in view, not the one it replaces
            initData();
        }
    }

    private void initData() {
        // Loads the avatar from the user's image string into the view through the shared
        // ImageLoader instance.
        ImageLoader.getInstance().displayImage(user.image, myFigure);
    }

    private void initOnclick() {
        myUploadPic.setOnClickListener(this);
        Button btn = (Button) findViewById(R.id.actionbar)
                .findViewById(R.id.btn_back);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setContentLayout() {

        setContentView(R.layout.my_figure_activity);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.my_upload_pic:
                // 实例化SelectPicPopupWindow
                menuWindow = new SelectPicPopupWindow(MyFigureActivity.this, itemsOnClick);
                // 显示窗口
                menuWindow.showAtLocation((View) findViewById(R.id.my_figure_rl), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
                break;
        }
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_pic_photo: //从相册里面取照片
                    Intent picIntent = new Intent(Intent.ACTION_PICK);
                    // The picker is limited to image types from external media, and the result
                    // comes back under REQUEST_CODE_CHOOSE_IMAGE.
                    picIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    MyFigureActivity.this.startActivityForResult(picIntent, REQUEST_CODE_CHOOSE_IMAGE);
                    break;
                case R.id.my_pic_cama: //相机不可用，仅提示
                    ToastUtil.show(getApplicationContext(), "请选择");
                    break;
                default:
                    break;
            }
            // The popup closes after every item, including ids that match no case.
            menuWindow.dismiss();//销毁
        }

    };

    /**
     * Builds the path lazily and reuses it until either field is cleared; for user id 42 the file
     * is "userHeadImg_42" in the cache "data" folder. After a gallery pick, photoUri holds the
     * gallery uri, so this returns that uri instead.
     */
    public Uri getOutputPhoto() {
        if (photoUri == null || outPutPhoto == null) {
            String fileName = "userHeadImg_" + user.id;
            outPutPhoto = new File(Utils.getDiskCacheDir(this, "data"), fileName);
            photoUri = Uri.fromFile(outPutPhoto);
        }
        return photoUri;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only gallery results are handled; any other request code is ignored.
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_IMAGE://用来请求图片的
                if (resultCode == Activity.RESULT_OK) {
                    uri = data.getData();//图片的对应资源中的地址
                    if (uri != null) {
                        Log.i("99999999999999", uri.toString()+"$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
                        Picasso.with(MyFigureActivity.this).load(uri).fit().into(myFigure);//显示到ImagView里面去。。
                        // From here on photoUri is the copy source, the gallery item itself.
                        photoUri = uri;
                        final String fileName = FORMAT_IMAGE.format(new Date()) + ".jpg";
                        Log.i("id=====", "------------------" + fileName);
                        outPutPhoto = new File(Utils.getDiskCacheDir(this, "data"), fileName);
                        outPutPhotos = outPutPhoto;
                        InputStream is = null;
                        OutputStream os = null;
                        try {
                            is = getContentResolver().openInputStream(photoUri);
                            os = new FileOutputStream(outPutPhoto);
                            byte[] buffer = new byte[8192];
                            int len = 0;
                            // read returns -1 at end of stream; each pass writes only the len
                            // bytes actually read.
                            while ((len = is.read(buffer, 0, 8192)) != -1) {
                                os.write(buffer, 0, len);
                            }
                            os.close();
                            is.close();
                        } catch (IOException e) {
                            try {
                                if (os != null) {
                                    os.flush();
                                    os.close();
                                }
                                if (is != null) {
                                    is.close();
                                }
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            ToastUtil.show(getApplicationContext(), "上传失败"); // no partial copy goes up
                            return;
                        }
                        // The upload starts only after the whole copy has succeeded.
                        requestPhoto();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void requestPhoto() {
        RequestParams params = new RequestParams();
        // "enctype" is sent as an ordinary form field next to the id.
        params.put("enctype","multipart/form-data");
        params.put("id", user.id);
        final String url = URLAdress.UPDATE_IMAGE_URL;
        try {
            // Adding a File throws FileNotFoundException when it does not exist; the outer catch
            // turns that into a failure toast.
            params.put("imageFile" , outPutPhotos.getName() , outPutPhotos);
            NetClient.post(url, params, new NetResponseHandler() {
                @Override
                public void onResponse(String json) {
                    Log.i("上传图片","!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"+json);
                    // Success is checked twice: first through ISResultBean, then by reading
                    // "result" from the raw JSON, where optInt gives 0 when the key is missing.
                    ISResultBean isResultBean = ISResultBean.parse(json);
                    if (isResultBean.result == 1) {
                        try {
                            JSONObject itemObj = new JSONObject(json);
                            int result = itemObj.optInt("result");
                            if(result == 1){
                                Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
                                // The local copy is removed only after a confirmed upload; after a
                                // failure it stays in the cache folder.
                                if(outPutPhoto!=null && outPutPhoto.exists()){
                                    outPutPhoto.delete();
                                }
                            }else {
                                Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // When the parsed result is not 1, the server's own message is shown.
                        ToastUtil.show(getApplicationContext(), isResultBean.msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(getApplicationContext(), "上传失败");
        }

    }
}
