/*
 * Shows and edits the user's profile kept in static AppConfig fields. initData fills views that
 * initView binds, so initView must run first, and onResume shows the default address. Editing any
 * field reveals the save button. Saving checks the email and starts SaveProfileThread, and
 * handleSaveResult later parses the package-visible responseBody and on success writes the fields
 * back to AppConfig and closes the page. Avatar changes go through a chooser, the system crop
 * activity under request code 2, a local JPEG copy and UploadAvatarThread, while area picks come
 * back from ProvinceLstActivity under request code 3.
 */
package com.lorlatra.vintegration.activity.mime.info;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.SdcardUtil;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

/**
 * 个人信息
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnFocusChangeListener {
    /**
     * Static because the static saveBitmap logs with it.
     */
    private static final String TAG = PersonalInfoActivity.class.getSimpleName();
    private ImageView backButton;
    private TextView saveButton;
    private TextView mobileText;
    private TextView changePwdText;
    private ImageView headImage;
    private RelativeLayout fixPhotoLayout;
    EditText nickNameEdit;
    TextView sexText;
    TextView birthdayText;
    TextView areaText;
    private EditText emailEdit;
    private TextView addressText;
    private PopupWindow popupWindow;
    private View popupView;
    private ImageView boyImage;
    private ImageView girlImage;
    /**
     * Raw save response parsed by handleSaveResult; package-visible so code outside this class can
     * set it before that call.
     */
    String responseBody;
    /**
     * Chooser items in display order: pick a local picture, then take a photo.
     */
    private String[] photoOptions = { "选择本地图片", "拍照" };
    /**
     * Cropped avatar, set in applyCropResult before UploadAvatarThread starts; package-visible for
     * use outside this class.
     */
    Bitmap avatarBitmap;
    /**
     * Never reset to null, so after its clearFocus later clicks on other views keep calling
     * clearFocus on the same field.
     */
    private EditText focusedEdit;      //获得焦点的EditText
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new PersonalInfoHandler(this);

    /**
     * Trimmed email captured by checkAndSave just before SaveProfileThread starts.
     */
    String email;

    @Override
    protected void initData() {
        super.initData();
        loadHeadImage();
        // Values come straight from AppConfig, including those handleSaveResult wrote after the
        // last successful save.
        mobileText.setText(AppConfig.mobile);
        nickNameEdit.setText(AppConfig.nickName);
        // Gender "0" shows 女 and "1" shows 男; any other value leaves the sex text as the layout
        // set it.
        if ("0".equals(AppConfig.gender)) {
            sexText.setText("女");
        } else if ("1".equals(AppConfig.gender)) {
            sexText.setText("男");
        }
        birthdayText.setText(AppConfig.birthday);
        emailEdit.setText(AppConfig.email);
        // Hidden until an edit; onClick and the area branch of onActivityResult reveal it.
        saveButton.setVisibility(View.GONE);
        // Joins non-empty parts with '-': A, B, C gives A-B-C; with no county the trailing dash is
        // cut, so A, B gives A-B; all empty gives an empty string.
        StringBuffer sb = new StringBuffer();
        if (!ValidateUtil.isEmpty(AppConfig.province)) {
            sb.append(AppConfig.province).append("-");
        }
        if (!ValidateUtil.isEmpty(AppConfig.city)) {
            sb.append(AppConfig.city).append("-");
        }
        if (!ValidateUtil.isEmpty(AppConfig.county)) {
            sb.append(AppConfig.county);
        } else {
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        areaText.setText(sb.toString());
    }

    @Override
    protected void initView() {
        pageId = "P0203";
        pageName = "个人信息";
        setContentView(R.layout.personal_info);
        backButton = (ImageView) findViewById(R.id.back);
        saveButton = (TextView) findViewById(R.id.tv_save);
        mobileText = (TextView) findViewById(R.id.person_tv_mobile);
        changePwdText = (TextView) findViewById(R.id.person_tv_changepwd);
        headImage = (ImageView) findViewById(R.id.iv_head);
        fixPhotoLayout = (RelativeLayout) findViewById(R.id.rl_fixphotw);
        nickNameEdit = (EditText) findViewById(R.id.tv_nick_name);
        sexText = (TextView) findViewById(R.id.tv_sex);
        birthdayText = (TextView) findViewById(R.id.tv_time);
        areaText = (TextView) findViewById(R.id.person_tv_area);
        emailEdit = (EditText) findViewById(R.id.et_email);
        addressText = (TextView) findViewById(R.id.tv_all_address);

        // The activity handles clicks for every bound view and dispatches by id in onClick.
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        changePwdText.setOnClickListener(this);
        fixPhotoLayout.setOnClickListener(this);
        nickNameEdit.setOnClickListener(this);
        sexText.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        areaText.setOnClickListener(this);
        emailEdit.setOnClickListener(this);
        addressText.setOnClickListener(this);
        // Only the two edit fields get focus handling, which routes a focus gain through onClick
        // and adjusts gravity.
        nickNameEdit.setOnFocusChangeListener(this);
        emailEdit.setOnFocusChangeListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result except RESULT_CANCELED is processed, so ProvinceLstActivity's result code 1
        // is accepted here.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
        case 0: // 选择本地照片
            // The picked image URI goes straight to the crop activity.
            cropImage(data.getData());
            break;
        case 1: // 拍照
            // The photo is read from faceImage.jpg in the external storage root; with no card
            // mounted the result is dropped and nothing is cropped.
            if (SdcardUtil.isSdcardMounted()) {
                cropImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                        "faceImage.jpg")));
            }
            break;
        case 2: // 接收裁剪完毕的照片
            if (data != null) {
                applyCropResult(data);
            }
            break;
        case 3: // 选择地址
            if (data != null) {
                saveButton.setVisibility(View.VISIBLE);
                // ProvinceLstActivity returns names joined by spaces, so "A B C" becomes "A-B-C",
                // the form initData shows and handleSaveResult splits; a missing extra gives an
                // empty text.
                areaText.setText(StringUtils.valueOrDefault(data.getStringExtra("areaName"), "").replace(" ", "-"));
            }
            break;
        }
    }

    /**应用剪切头像结果*/
    private void applyCropResult(Intent data) {
        // The bitmap arrives in the data extra because cropImage requests return-data; with no
        // extras nothing is shown, saved or uploaded.
        Bundle extras = data.getExtras();
        if (extras != null) {
            avatarBitmap = extras.getParcelable("data");
            // Written as headImg/<userKey>.jpg under the app files directory, the same path
            // loadHeadImage checks for its cache.
            saveBitmap(getFilesDir().getAbsolutePath() + File.separator + "headImg"
                    + File.separator, avatarBitmap);
            BitmapDrawable avatarDrawable = new BitmapDrawable(getResources(),
                    avatarBitmap);
            headImage.setImageDrawable(avatarDrawable);
            // 上传头像
            new UploadAvatarThread(this).start();
        }
    }

    /**
     * 保存方法
     * @param dirPath
     * @param bitmap
     */
    public static void saveBitmap(String dirPath, Bitmap bitmap) {
        // Creates the directory when missing; the file name comes from the current
        // AppConfig.userKey, so each save overwrites that user's single file.
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();// 创建文件夹
        }
        file = new File(dirPath, AppConfig.userKey+".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; compress and write failures are only
            // logged, and the stream is still closed in finally.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            Log.e(TAG, "上传头像失败");
        }finally{
            if(out!=null)
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * 根据图库图片uri发送到裁剪处理
     * @param uri
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY是剪裁图片的宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        // Asks for the cropped bitmap inside the result intent, which applyCropResult reads from
        // its data extra.
        intent.putExtra("return-data", true);
        // Request code 2 routes the result to the crop branch of onActivityResult.
        startActivityForResult(intent, 2);
    }
    
    
    /**
     * 检查头像是否改变，从服务器错在的情况下只需要加载服务器传过来的即可。
     */
    private void loadHeadImage() {
        // The cached file is used only when the HeadImgPath<userKey> preference equals the current
        // headImgPath and the file exists. Otherwise the image is loaded by URL. Nothing loads when
        // headImgPath is empty, and errors are only logged.
        try {
            if (!ValidateUtil.isEmpty(AppConfig.headImgPath)) {
                // The preference key is HeadImgPath followed by the user key, so each user keeps a
                // separate cached path.
                String headImgPath=PrefsUtil.getString(this, "HeadImgPath"+AppConfig.userKey, "");
                if(AppConfig.headImgPath.equals(headImgPath)){
                    String path= getFilesDir().getAbsolutePath() + File.separator + "headImg"
                            + File.separator +AppConfig.userKey+".jpg";
                    File file = new File(path);
                    if(file.exists()&&file.isFile()){
                        Drawable cacheDrawable = Drawable.createFromPath(file.getPath());
                        headImage.setImageDrawable(cacheDrawable);
                        headImage.setTag(StringUtils.toCacheKey(AppConfig.headImgPath));
                        return ;
                    }
                }
                // Reached when the stored path differs from the current one or the file is
                // missing; volley is not declared in this class.
                volley.displayImage(headImage, AppConfig.headImgPath);
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "加载头像失败");
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated clicks on the same id are dropped before any focus or visibility change.
        if (ViewUtil.isRepeatedClick(v.getId())) {
            return;
        }
        //如果当前点击的不是正在编辑的项，则清除编辑项聚焦。
        if (focusedEdit != null && focusedEdit.getId() != v.getId()) {
            focusedEdit.clearFocus();
        }
        // Clicking an edit field records it as focused and reveals save even before any text
        // changes.
        if (v instanceof EditText) {
            focusedEdit = (EditText) v;
            saveButton.setVisibility(View.VISIBLE);
        }
        
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.tv_save:
            checkAndSave();
            // Logged whether or not the email check passed.
            logService.logEventWithExtend("E003", "P02", "");
            break;
        case R.id.rl_fixphotw:
            // 修改头像
            showPhotoDialog();
            break;
        case R.id.person_tv_changepwd:
            // 修改密码
            startActivity(ChangePwdActivity.class);
            break;
        case R.id.tv_sex:
            //修改性别
            showSexPopup();
            saveButton.setVisibility(View.VISIBLE);
            break;
        case R.id.tv_time:
            //修改生日
            saveButton.setVisibility(View.VISIBLE);
            Calendar calendar=Calendar.getInstance();
            // The picker opens on today's date; Calendar.MONTH is zero-based, which
            // DatePickerDialog also expects.
            DatePickerDialog dateDialog=new DatePickerDialog(this,
                    new BirthdayDateSetListener(this), calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            dateDialog.show();
            break;
        case R.id.person_tv_area:
            Intent provinceIntent=new Intent(this,ProvinceLstActivity.class);
            // No parentCode extra is passed, so ProvinceLstActivity starts at parent code 0, and
            // request code 3 sends the pick to the area branch of onActivityResult.
            startActivityForResult(provinceIntent, 3);
            break;
        case R.id.tv_all_address:
            // On return, onResume refreshes the default address text from AppConfig.
            startActivity(AddressHomeActivity.class);
            break;
        // ll_boy and ll_girl belong to the sex popup, and showSexPopup routes their clicks here;
        // the earlier tv_sex click already revealed save.
        case R.id.ll_boy:
            popupWindow.dismiss();
            sexText.setText("男");
            break;
        case R.id.ll_girl:
            popupWindow.dismiss();
            sexText.setText("女");
            break;
        default:
            break;
        }
    }

    private void checkAndSave() {
        // An empty email skips the format check, so only a non-empty invalid address blocks the
        // save.
        email = StringUtils.valueOrDefault(emailEdit.getText(), "").trim();
        if (!ValidateUtil.isEmpty(email) && !ValidateUtil.isEmail(email)) {
            ToastUtil.showToast(this, R.string.tips_person_invalidemail);
        } else {
            new SaveProfileThread(this).start();
        }
    }

    private void showPhotoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // AvatarSourceListener receives the chosen item index, and the cancel button goes to
        // DismissClickListener.
        builder.setTitle("设置头像").setItems(photoOptions, new AvatarSourceListener(this))
                .setNegativeButton("取消", new DismissClickListener(this)).show();
    }

    private void showSexPopup() {
        // Each call builds a fresh view and PopupWindow and replaces the previous popupWindow
        // reference, which the ll_boy and ll_girl branches dismiss.
        popupView = View.inflate(this, R.layout.popup_sex, null);
        popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        RelativeLayout boyLayout = (RelativeLayout) popupView.findViewById(R.id.ll_boy);
        RelativeLayout girlLayout = (RelativeLayout) popupView.findViewById(R.id.ll_girl);
        boyImage = (ImageView) popupView.findViewById(R.id.iv_boy);
        girlImage = (ImageView) popupView.findViewById(R.id.iv_girl);
        // The check mark follows the current text: 女 marks the girl row, and anything else,
        // including empty, marks the boy row.
        if ("女".equals(sexText.getText().toString())) {
            girlImage.setImageResource(R.drawable.ok_blue);
            boyImage.setImageResource(R.drawable.ok_gray);
        } else {
            boyImage.setImageResource(R.drawable.ok_blue);
            girlImage.setImageResource(R.drawable.ok_gray);
        }
        boyLayout.setOnClickListener(this);
        girlLayout.setOnClickListener(this);
        // Setting a background lets outside touches dismiss the window together with
        // setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        fixPhotoLayout.getLocationInWindow(location);
        // Placed at the avatar row's window position, shifted down 60 pixels.
        popupWindow.showAtLocation(fixPhotoLayout, Gravity.TOP | Gravity.LEFT, location[0], location[1] + 60);
    }
    
    /**
     * Parses responseBody. AppConfig is updated only when result.code and result.businessCode are
     * both 0. A non-zero businessCode with code 0 returns with no toast. Any other code shows the
     * server error tip. An empty body, a body that is not JSON or a missing "result" shows the
     * save-fail tip.
     */
    public void handleSaveResult() {
        int tip = R.string.tips_person_savefail;
        if (!ValidateUtil.isEmpty(responseBody)) {
            JSONObject body = null;
            try {
                body = JSON.parseObject(responseBody);
            } catch (JSONException e) {
                // Not JSON, such as an HTML error page: the save-fail tip stays.
            }
            if (body != null) {
                JSONObject headerJObject = body.getJSONObject("result");
                if (headerJObject != null) {
                    int rspCode = headerJObject.getIntValue("code"); // 服务器返回的状态码
                    int businessCode = headerJObject.getIntValue("businessCode");
                    if (rspCode == 0) {
                        if (businessCode != 0) {
                            return;
                        }
                        //返回状态为0 ，既服务器返回成功

                        AppConfig.nickName = StringUtils.valueOrDefault(nickNameEdit.getText(), "");
                        AppConfig.birthday = StringUtils.valueOrDefault(birthdayText.getText(), "");
                        AppConfig.email = StringUtils.valueOrDefault(emailEdit.getText(), "");
                        String area=areaText.getText().toString();
                        if(!ValidateUtil.isEmpty(area)){
                            // Splits on '-': "A-B" sets province A and city B and clears the
                            // county, while an empty area text leaves all three unchanged.
                            String[] areaString=area.split("-");
                            AppConfig.province = areaString.length>0?areaString[0]:"";
                            AppConfig.city = areaString.length>1?areaString[1]:"";
                            AppConfig.county = areaString.length>2?areaString[2]:"";
                        }
                        
                        // Text other than 男 or 女 leaves the stored gender unchanged.
                        if ("男".equals(StringUtils.valueOrDefault(sexText.getText(), ""))) {
                            AppConfig.gender = "1";
                        } else {
                            if ("女".equals(StringUtils.valueOrDefault(sexText.getText(), ""))) {
                                AppConfig.gender = "0";
                            }
                        }

                        // Runs onClick's back branch, which finishes the activity; the success
                        // toast below is still shown.
                        backButton.performClick(); //模拟返回事件
                        tip = R.string.tips_person_savesuccess;
                    } else {
                        tip = R.string.tips_common_servererror;
                    }
                }
            }
        }
        ToastUtil.showToast(this, tip);
    }
    
    @Override
    protected void onResume(){
        super.onResume();
        // Runs on every resume, so returning from address management updates the text. Parts are
        // joined with '-': A, B, C and street D give A-B-C-D. Without a street the trailing dash
        // is dropped, and with no default address the text is cleared.
        StringBuffer sb = new StringBuffer();
        if (AppConfig.defaultAddress != null) {
            if (!ValidateUtil.isEmpty(AppConfig.defaultAddress.getProvince())) {
                sb.append(AppConfig.defaultAddress.getProvince()).append("-");
            }
            if (!ValidateUtil.isEmpty(AppConfig.defaultAddress.getCity())) {
                sb.append(AppConfig.defaultAddress.getCity()).append("-");
            }
            if (!ValidateUtil.isEmpty(AppConfig.defaultAddress.getCounty())) {
                sb.append(AppConfig.defaultAddress.getCounty()).append("-");
            }
            if (!ValidateUtil.isEmpty(AppConfig.defaultAddress.getAddress())) {
                sb.append(AppConfig.defaultAddress.getAddress());
            } else {
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
            }
        }
        addressText.setText(sb.toString());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus goes through onClick's focus tracking and reveals save; losing focus
        // restores the gravity sexText uses.
        if (v instanceof EditText) {
            EditText edit = (EditText) v;
            if (hasFocus) {
                edit.performClick();
                edit.setGravity(Gravity.LEFT);
                edit.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                edit.setGravity(sexText.getGravity());
            }
        }
    }
}
