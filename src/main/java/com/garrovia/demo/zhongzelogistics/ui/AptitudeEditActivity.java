/*
 * Collects the data for a qualification review and submits it, in one of two forms chosen by the
 * stored userType preference. With "1" the screen shows personal fields (shipment number, load,
 * real name, ID card) and three ID photos; with any other value it shows company fields and one
 * company image. Tapping a photo slot records the slot in type and opens a dialog for the album or
 * the camera, where the camera goes on to a crop step. Each chosen picture is compressed, shown in
 * its slot and uploaded at once, and handler stores the returned server path for that slot. The
 * finish button checks that every field and path is filled, then setAptitudeData posts them with
 * the saved token, and handler turns the replies into toasts, a login screen or closing this
 * screen.
 */
package com.garrovia.demo.zhongzelogistics.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.demo.zhongzelogistics.R;
import com.garrovia.demo.zhongzelogistics.app.UrlPath;
import com.garrovia.demo.zhongzelogistics.bean.UpdateEvent;
import com.garrovia.demo.zhongzelogistics.utils.Constant;
import com.garrovia.demo.zhongzelogistics.utils.FastBlurUtil;
import com.garrovia.demo.zhongzelogistics.utils.FileSizeUtil;
import com.garrovia.demo.zhongzelogistics.utils.OtherUtils;
import com.garrovia.demo.zhongzelogistics.utils.SDCardUtil;
import com.garrovia.demo.zhongzelogistics.utils.SharedPreferencesHelper;
import com.garrovia.demo.zhongzelogistics.utils.ToastHelper;
import com.garrovia.demo.zhongzelogistics.utils.primission.PermissionsActivity;
import com.garrovia.demo.zhongzelogistics.utils.primission.PermissionsChecker;
import com.githang.statusbar.StatusBarCompat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/*提交资质审核*/
public class AptitudeEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The views for the two forms. ll_mine holds the personal form and ll_company_message the
     * company form, and initView shows only one of them. Each ll_* placeholder is hidden and its
     * iv_* image shown once a picture fills that slot.
     */
    @BindView(R.id.iv_image_company)
    ImageView iv_image_company;
    @BindView(R.id.iv_image_number1)
    ImageView iv_image_number1;
    @BindView(R.id.iv_image_number2)
    ImageView iv_image_number2;
    @BindView(R.id.iv_image_number3)
    ImageView iv_image_number3;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_add_company)
    LinearLayout ll_add_company;
    @BindView(R.id.ll_company_message)
    LinearLayout ll_company_message;
    @BindView(R.id.ll_number1)
    LinearLayout ll_number1;
    @BindView(R.id.ll_number2)
    LinearLayout ll_number2;
    @BindView(R.id.ll_number3)
    LinearLayout ll_number3;
    @BindView(R.id.btn_finish)
    Button btn_finish;
    @BindView(R.id.tv_ship_no)
    EditText tv_ship_no;
    @BindView(R.id.tv_ship_num)
    EditText tv_ship_num;
    @BindView(R.id.tv_ship_name)
    EditText tv_ship_name;
    @BindView(R.id.tv_ship_idcard)
    EditText tv_ship_idcard;
    @BindView(R.id.tv_conpany_username)
    EditText tv_conpany_username;
    @BindView(R.id.tv_conpany_name)
    TextView tv_conpany_name;
    @BindView(R.id.tv_conpany_security)
    EditText tv_conpany_security;
    @BindView(R.id.ll_mine)
    LinearLayout ll_mine;
    /**
     * Request codes for startActivityForResult. They and REQUEST_PERMISSION (4) must stay
     * distinct, because onActivityResult tells the camera, album, crop and permission results
     * apart only by these values.
     */
    private static final int SELECT_PHOTO = 2;
    private final int TAKE_PHOTO = 0;
    private final int CROP_PHOTO = 10;
    /**
     * URI of the camera file. The camera writes to it, the crop reads and overwrites it, and the
     * crop result is decoded from it.
     */
    private Uri photoUri;
    /**
     * Content URI returned by the album pick.
     */
    private Uri imageUri;
    /*认证的图片*/
    private File bitMapFile;
    /**
     * The compressed file of the latest picture. It is replaced on every pick, and upImage uploads
     * whatever it holds at that moment.
     */
    private File bitMapFile2;
    private File bitMapFile3 = new File("");
    /**
     * Raw path from the last successful upload. The handler does not read this field; it gets the
     * path from msg.obj instead.
     */
    private String data = "";
    /*上下文*/
    private Context mContext;
    /*类型*/
    private int type = 1;
    /*运单信息*/
    private String shipNo;
    private String shipName;
    private String shipIdCard = "";
    private String shipNum;
    /**
     * Server paths of the three ID photos, written only by handler message 11. The personal submit
     * needs all three to be non-empty.
     */
    private String numberImagePath1;
    private String numberImagePath2;
    private String numberImagePath3 = "";
    /*公司信息*/
    private String companyImagePath;
    private String conpanyUserName;
    private String conpanyName;
    private String conpanyNumber = "";
    /*失败提示信息*/
    private String failMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aptitude);
        mContext = this;
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBarColor), true);
        // Binding must follow setContentView so the views exist, and must come before initView,
        // which uses them.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        tv_title.setText("资质审核");
        // The same userType test is repeated in onClick and setAptitudeData. All three must agree,
        // or the form shown, the fields checked and the fields sent would differ.
        if (SharedPreferencesHelper.getInstance().getString("userType").equals("1")) {       //货主
            ll_company_message.setVisibility(View.GONE);
            ll_mine.setVisibility(View.VISIBLE);
        } else {                                                                            //物流
            ll_company_message.setVisibility(View.VISIBLE);
            ll_mine.setVisibility(View.GONE);
        }

        // Both the placeholder and the image view open the picker. The placeholder is hidden once
        // a picture is set, so the image view is the only way to replace that picture.
        ll_add_company.setOnClickListener(this);
        iv_image_company.setOnClickListener(this);
        ll_number1.setOnClickListener(this);
        ll_number2.setOnClickListener(this);
        iv_image_number1.setOnClickListener(this);
        iv_image_number2.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        ll_number3.setOnClickListener(this);
        iv_image_number3.setOnClickListener(this);
    }


    @Override
    protected void callNetData() {
        // A value of -1 from getAPNType is taken as no connection. In that case message 3 shows an
        // alert and nothing is sent.
        if (Constant.getAPNType(this) != -1) {
            setAptitudeData();
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    protected void setViewData() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_finish) {                          /*提交认证*/
            // Personal form: all four text fields and all three uploaded photo paths must be
            // non-empty. The non-short-circuit & evaluates every operand, which gives the same
            // result as && because isEmpty has no side effects.
            if (SharedPreferencesHelper.getInstance().getString("userType").equals("1")) {       //货主
                // 判断填写信息是否为空
                if (!TextUtils.isEmpty(tv_ship_idcard.getText().toString()) & !TextUtils.isEmpty(tv_ship_name.getText().toString()) &
                        !TextUtils.isEmpty(tv_ship_no.getText().toString()) & !TextUtils.isEmpty(tv_ship_num.getText().toString()) & !TextUtils.isEmpty(numberImagePath1)
                        & !TextUtils.isEmpty(numberImagePath2) & !TextUtils.isEmpty(numberImagePath3)) {
                    // The values are copied into fields so that the background thread in
                    // setAptitudeData sends what was on screen when the button was pressed.
                    shipNo = tv_ship_no.getText().toString();
                    shipNum = tv_ship_num.getText().toString();
                    shipName = tv_ship_name.getText().toString();
                    shipIdCard = tv_ship_idcard.getText().toString();
                    callNetData();
                } else {
                    ToastHelper.showAlert(mContext, "请填写审核信息");
                }
            } else {
                // 判断填写信息是否为空
                if (!TextUtils.isEmpty(tv_conpany_security.getText().toString()) & !TextUtils.isEmpty(tv_conpany_name.getText().toString())
                        & !TextUtils.isEmpty(tv_conpany_username.getText().toString()) & !TextUtils.isEmpty(companyImagePath)) {
                    // Company form: the check covers the three text views and companyImagePath, so
                    // the company picture must have finished uploading before submitting works.
                    conpanyName = tv_conpany_name.getText().toString();
                    conpanyNumber = tv_conpany_security.getText().toString();
                    conpanyUserName = tv_conpany_username.getText().toString();
                    callNetData();
                } else {
                    ToastHelper.showAlert(mContext, "请填写审核信息");
                }
            }
        } else if (id == R.id.ll_add_company) {             //选择公司头像
            // The placeholder and the image of one slot set the same type, so either tap sends the
            // result to that slot.
            type = 1;
            getPhotoDialog();
        } else if (id == R.id.iv_image_company) {           //选择公司头像
            type = 1;
            getPhotoDialog();
        } else if (id == R.id.ll_number1) {                  //选择身份证面
            type = 2;
            getPhotoDialog();
        } else if (id == R.id.iv_image_number1) {           //选择身份证面
            type = 2;
            getPhotoDialog();
        } else if (id == R.id.ll_number2) {                 //选择身份证背面
            type = 3;
            getPhotoDialog();
        } else if (id == R.id.iv_image_number2) {           //选择身份证背面
            type = 3;
            getPhotoDialog();
        } else if (id == R.id.ll_number3) {                //选择手持身份证
            type = 4;
            getPhotoDialog();
        } else if (id == R.id.iv_image_number3) {           //选择手持身份证
            type = 4;
            getPhotoDialog();
        }

    }

    /*选择拍照还是相册的dialog*/
    private void getPhotoDialog() {
        // The dialog offers the album or the camera. Each button handles its own permissions and
        // then dismisses the dialog, whether or not the picker actually started.
        final Dialog dialog = new Dialog(this);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.get_photo_dialog, null);
        Button btn_get_from_pic = (Button) dialogView.findViewById(R.id.btn_get_from_pic);
        Button btn_get_from_cam = (Button) dialogView.findViewById(R.id.btn_get_from_cam);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置dialog  显示的view
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        ////////////////按钮监听////////////////////
        btn_get_from_pic.setOnClickListener(new View.OnClickListener() {   //相册
            @Override
            public void onClick(View view) {
                //申请权限
                if (ContextCompat.checkSelfPermission(AptitudeEditActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The answer arrives in onRequestPermissionsResult, which opens the album on a
                    // grant. While the request is pending, nothing else happens here.
                    ActivityCompat.requestPermissions(AptitudeEditActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                } else {
                    choosePhoto();
                }
                dialog.dismiss();
            }
        });

        btn_get_from_cam.setOnClickListener(new View.OnClickListener() {    //拍照
            @Override
            public void onClick(View view) {
                // The camera path needs all three PERMISSIONS. On Android M and later, missing
                // ones are requested through PermissionsActivity, whose answer comes back to
                // onActivityResult with REQUEST_PERMISSION. Below M, permissions are granted at
                // install, so the camera starts directly.
                mPermissionsChecker = new PermissionsChecker(AptitudeEditActivity.this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        startPermissionsActivity();

                    } else {
                        takePhotoMethod();

                    }
                } else {
                    takePhotoMethod();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /*拍照*/
    private void takePhotoMethod() {
        File PhotoFile = null;
        // 指定拍照文件保存位置。这里把照片放在sd卡的根目录，名称为tempImage.jpg
        File SDPath = Environment.getExternalStorageDirectory();
        // One fixed file in the external storage root is reused for every capture. Deleting and
        // recreating it makes each capture start from an empty file. An IOException is only
        // printed, and the camera is still started.
        PhotoFile = new File(SDPath, "tempImage.jpg");
        //创建保存文件
        try {
            // 删除旧文件后重新创建
            if (PhotoFile.exists()) {
                PhotoFile.delete();
            }
            PhotoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {                          //适配安卓7.0
            photoUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", PhotoFile);
        } else {
            photoUri = Uri.fromFile(PhotoFile);
        }

        //启动相机程序
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image into photoUri and returns no image in
        // the result Intent, which is why onActivityResult goes back to photoUri.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        //把拍摄的照片赋值给照片文件

        startActivityForResult(cameraIntent, TAKE_PHOTO);
    }

    /*从相册选择*/
    private void choosePhoto() {
        // ACTION_PICK over external images returns the chosen image's content URI in the result
        // Intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, SELECT_PHOTO);
    }


    //通过startActivityForResult把选择的图片或拍摄的照片返回到本程序中，然后再把得到的图片内容调用类setImageBitmap()显示出来。用一个方法代表选择与拍摄，所以写的有点绕。
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == TAKE_PHOTO) {
            // This Intent is used only to find the apps that handle the crop action; crop() builds
            // the Intent that is actually started.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(photoUri, "image/*");
            intent.putExtra("scale", true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // A FileProvider URI can be read or written by another app only after an explicit
            // grant. Each crop handler gets read and write access because the crop reads photoUri
            // and writes its result back into it.
            List<ResolveInfo> resInfoList = this.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                this.grantUriPermission(resolveInfo.activityInfo.packageName, photoUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            //把拍照的图片传入裁剪方法
            crop(photoUri);

        }
        /*裁剪的返回结果*/
        if (resultCode == RESULT_OK && requestCode == CROP_PHOTO) {
            // After cropping, the picture is decoded from photoUri and compressed into bitMapFile.
            // The decoded bitmap is shown in the slot chosen by type, and upImage then sends the
            // compressed file.
            try {
                //获得图片
                // The crop wrote it over the camera's photo and may hand back no data.
                InputStream in = getContentResolver().openInputStream(photoUri);
                Bitmap bit = BitmapFactory.decodeStream(in);
                in.close();
                bitMapFile = SDCardUtil.compressImage(bit);
                FastBlurUtil.toBlur(bit, 4);
                // Any type other than 1, 2 or 3 falls to the last branch, the handheld ID slot.
                if (type == 1) {
                    iv_image_company.setImageBitmap(bit);
                    ll_add_company.setVisibility(View.GONE);
                    iv_image_company.setVisibility(View.VISIBLE);
                } else if (type == 2) {
                    iv_image_number1.setImageBitmap(bit);
                    ll_number1.setVisibility(View.GONE);
                    iv_image_number1.setVisibility(View.VISIBLE);
                } else if (type == 3) {
                    iv_image_number2.setImageBitmap(bit);
                    ll_number2.setVisibility(View.GONE);
                    iv_image_number2.setVisibility(View.VISIBLE);
                } else {
                    iv_image_number3.setImageBitmap(bit);
                    ll_number3.setVisibility(View.GONE);
                    iv_image_number3.setVisibility(View.VISIBLE);
                }
                upImage();

            } catch (IOException e) {
                // Only an IOException from opening or closing the stream is caught here. In that
                // case nothing is shown or uploaded.
                e.printStackTrace();
            }

        }
        //相册返回成功代码
        if (resultCode == RESULT_OK && requestCode == SELECT_PHOTO) {
            // 获取返回结果
            try {
                // An album result with no URI is ignored. Otherwise the same decode, compress,
                // show and upload steps as the crop branch run, but without a crop.
                imageUri = data.getData();
                if (imageUri != null) {
                    InputStream in = this.getContentResolver().openInputStream(imageUri);
                    Bitmap bit = BitmapFactory.decodeStream(in);
                    in.close();
                    Log.i("bit", String.valueOf(bit));
                    bitMapFile = SDCardUtil.compressImage(bit);
                    //设置到控件中
                    if (type == 1) {
                        iv_image_company.setImageBitmap(bit);
                        ll_add_company.setVisibility(View.GONE);
                        iv_image_company.setVisibility(View.VISIBLE);
                    } else if (type == 2) {
                        iv_image_number1.setImageBitmap(bit);
                        ll_number1.setVisibility(View.GONE);
                        iv_image_number1.setVisibility(View.VISIBLE);
                    } else if (type == 3) {
                        iv_image_number2.setImageBitmap(bit);
                        ll_number2.setVisibility(View.GONE);
                        iv_image_number2.setVisibility(View.VISIBLE);
                    } else {
                        iv_image_number3.setImageBitmap(bit);
                        ll_number3.setVisibility(View.GONE);
                        iv_image_number3.setVisibility(View.VISIBLE);
                    }
                    upImage();
                }

            } catch (Exception e) {
                // Any exception while reading the album image is only printed, and the slot stays
                // as it was.
                e.printStackTrace();
            }

        }
        // 权限申请的返回结果
        if (resultCode == RESULT_OK && requestCode == REQUEST_PERMISSION) {
            // This branch handles PermissionsActivity's answer to the camera request; any answer
            // that is not a denial starts the camera.
            if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
                finish();
            } else {
                takePhotoMethod();               //使用拍照功能
            }
        }

    }

    /*裁剪图片*/
    public Uri crop(Uri uri) {
        // return-data is false, so the cropped image is written over uri rather than returned in
        // the result Intent. The method returns that same URI.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // These extras are conventions read by the crop app: a 1:1 selection, a 600 by 500 output
        // in JPEG, and the result written to uri.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 500);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false);
        startActivityForResult(intent, CROP_PHOTO);
        return uri;
    }

    /*认证图片上传*/
    private void upImage() {
        // 判断上传的压缩图片大小
        double size = FileSizeUtil.getFileOrFilesSize(bitMapFile.getAbsolutePath(), FileSizeUtil.SIZETYPE_KB);
        // The file size is measured in KB. A file over 400 KB is passed to
        // OtherUtils.compressBiamp before the upload. For example, a 520 KB file goes through it,
        // while a 380 KB file is sent as it is.
        if (size > 400.0) {
            OtherUtils.compressBiamp(bitMapFile.getAbsolutePath());
        }
        // The slot the picture was taken for; another slot may be picked before the answer.
        final int slot = type;
        // A new OkHttpClient is built for each upload.
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The multipart form has one part, whose field name and file name are both the compressed
        // file's name.
        if (bitMapFile != null) {
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), bitMapFile);
            multipartBody.addFormDataPart(bitMapFile.getName(), bitMapFile.getName(), body);
        }
        RequestBody body = multipartBody.build();
        Request request = new Request.Builder()
                //获取认证接口
                .url(UrlPath.UPLOAD_APTITUDE_IMAGE)
                .post(body)
                .build();
        // This callback runs on an OkHttp worker thread, so results reach the UI only through
        // handler. The path and its slot go with message 11; failMsg is set before message 12 is
        // sent, so the handler reads the new value.
        client.newCall(request).enqueue(new Callback() {
            // A network failure sends message 10, which shows a generic toast.
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(10);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body can be read only once, so it is parsed straight into a JSONObject.
                    // A parse failure sends message 10 from the catch block.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    System.out.println("上传资质认证返回" + jsonObject);
                    // The status decides the message: "1" with data sends message 11 with the slot
                    // in arg1 and the path in obj; "-1" with msg sends message 12; "-2" sends
                    // message 13. Any other status or missing key sends nothing.
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        //获取返回的新的图片地址
                        if (status.equals("1") && jsonObject.has("data")) {
                            data = jsonObject.getString("data");
                            handler.obtainMessage(11, slot, 0, data).sendToTarget();
                        }

                        // ======================否 则 认 证 失 败=============================
                        if (status.equals("-1") && jsonObject.has("msg")) {
                            failMsg = jsonObject.getString("msg");
                            handler.sendEmptyMessage(12);
                        }
                        if (status.equals("-2")) {
                            handler.sendEmptyMessage(13);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(10);
                }

            }

        });

    }

    /*提交资质审核*/
    private void setAptitudeData() {
        // The form is built on a new thread, and the request itself is queued on OkHttp's threads,
        // so every result comes back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder fb = new FormBody.Builder()
                        .add("token", SharedPreferencesHelper.getInstance().getString("token"));
                //判断货主还是物流
                if (SharedPreferencesHelper.getInstance().getString("userType").equals("1")) {
                    // The three ID paths are joined by commas in the order front, back, handheld;
                    // for example, paths a.jpg, b.jpg and c.jpg become "a.jpg,b.jpg,c.jpg".
                    fb.add("imagesPath", numberImagePath1 + "," + numberImagePath2 + "," + numberImagePath3)
                            .add("shipNo", shipNo)
                            .add("loads", shipNum)
                            .add("idCard", shipIdCard)
                            .add("realName", shipName);
                } else {
                    // The company form sends its single image path without any separator.
                    fb.add("imagesPath", companyImagePath)
                            .add("legalPersonName", conpanyUserName)
                            .add("companyName", conpanyName)
                            .add("socialSecurityNo", conpanyNumber);
                }
                final FormBody formBody = fb.build();
                Request request = new Request.Builder()
                        .url(UrlPath.SET_APTITUDE_DATA)
                        .post(formBody)
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(10);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // Status "1" sends message 41, which closes the screen. A JSON parse
                            // error here is only printed, so the user gets no message.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            System.out.println("提交资质审核" + jsonObject);
                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    handler.sendEmptyMessage(41);
                                }
                                //      ===============当 服 务 器 或 手 机存 在 错 误 时=================
                                if (status.equals("-1") && jsonObject.has("msg")) {
                                    failMsg = jsonObject.getString("msg");
                                    handler.sendEmptyMessage(12);
                                }
                                if (status.equals("-2")) {
                                    handler.sendEmptyMessage(13);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
            }
        }).start();
    }


    /**
     * The Handler is created while the activity is being constructed on the main thread, so
     * handleMessage runs on the UI thread. The codes are: 3 no network, 10 request failed, 11
     * upload path, 12 server message, 13 login again, 41 submitted.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 10) {
                Toast.makeText(AptitudeEditActivity.this, "网络请求失败。", Toast.LENGTH_SHORT).show();
            }
            //图片上传成功后的返回值
            if (msg.what == 11) {
                // The uploaded path goes to the slot that type named when the picture was uploaded:
                // 1 company image, 2 ID front, 3 ID back, anything else the handheld ID photo.
                if (msg.arg1 == 1) {
                    // Because the slot comes from arg1, captured when the upload started, a later
                    // tap on another slot does not move this path to the wrong place.
                    companyImagePath = (String) msg.obj;
                } else if (msg.arg1 == 2) {
                    numberImagePath1 = (String) msg.obj;
                } else if (msg.arg1 == 3) {
                    numberImagePath2 = (String) msg.obj;
                } else {
                    numberImagePath3 = (String) msg.obj;
                }
            }
            //请求失败后的提示信息
            if (msg.what == 12) {
                Toast.makeText(AptitudeEditActivity.this, failMsg, Toast.LENGTH_SHORT).show();
            }
            // Status "-2" from either request opens LoginActivity. This screen is not finished, so
            // it stays underneath.
            if (msg.what == 13) {
                Toast.makeText(AptitudeEditActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(AptitudeEditActivity.this, LoginActivity.class);
                startActivity(intent);
            }
            if (msg.what == 3) {
                ToastHelper.showAlert(AptitudeEditActivity.this, "网络连接失败，请检查网络！");
            }
            // 提交审核成功
            if (msg.what == 41) {
                // An UpdateEvent("login") is posted for any EventBus subscribers, and this screen
                // closes only after a successful submit.
                EventBus.getDefault().post(new UpdateEvent("login"));
                Toast.makeText(AptitudeEditActivity.this, "提交成功,请等待审核", Toast.LENGTH_SHORT).show();
                finish();
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for this plain Handler.
            return false;
        }
    });


    /**
     * The album's runtime request and the camera's PermissionsActivity share this code. Their
     * answers arrive through different callbacks, onRequestPermissionsResult and onActivityResult,
     * so they do not collide.
     */
    private static final int REQUEST_PERMISSION = 4;
    /**
     * The camera path checks all three of these permissions; the album path asks only for write
     * access.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private PermissionsChecker mPermissionsChecker; // 权限检测器


    /** The answer to the album's storage permission request: a grant opens the album. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because the album asks for just one permission. A
        // cancelled request gives an empty grantResults, which the length test covers.
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            choosePhoto();
        }
    }

    /**
     * The activity started here returns its answer to onActivityResult with REQUEST_PERMISSION.
     */
    public void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_PERMISSION, PERMISSIONS);
    }

    /*关闭、返回*/
    @OnClick(R.id.tv_offic_personal)
    void back() {
        // Bound to tv_offic_personal by ButterKnife.bind in onCreate. It closes the screen without
        // submitting, and any uploaded images stay on the server.
        finish();
    }

}
