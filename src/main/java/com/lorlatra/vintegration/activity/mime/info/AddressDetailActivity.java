/*
 * Shows a form that either adds a new prize address or edits an existing one, depending on the
 * "optType" extra. "edit" fills the fields from a serialized AddressInfo and shows the delete and
 * save pair instead of the single add-save button. Tapping the area field opens
 * ProvinceLstActivity with request code 0, and a result of 1 puts the area name in the view's text
 * and the area codes in its tag. Saving checks name, mobile, area and detail in that order, toasts
 * at the first failure, then disables both save buttons and runs AddressSubmitTask. Deleting asks
 * first through a ConfirmDialog whose confirm listener is DeleteAddressListener.
 */
package com.lorlatra.vintegration.activity.mime.info;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.address.AddressInfo;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ViewUtil;
import com.lorlatra.vintegration.view.ConfirmDialog;

import java.util.regex.Pattern;

/**
 * 收货地址详细信息
 *
 */
public class AddressDetailActivity extends BaseActivity {

    /**
     * 返回图片
     */
    private ImageView backView;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 收货人姓名
     */
    private EditText personEdit;
    /**
     * 收货人手机号码
     */
    private EditText mobileEdit;
    /**
     * 所在地区
     */
    private TextView provinceView;
    /**
     * 具体地址
     */
    private EditText detailEdit;
    /**
     * 新增保存按钮
     */
    TextView addSaveView;
    /**
     * 删改布局
     */
    private RelativeLayout editLayout;
    /**
     * 删除按钮
     */
    TextView deleteView;
    /**
     * 修改保存按钮
     */
    TextView editSaveView;

    /**
     * Starts as "add"; initData replaces it from the intent, and any value other than "edit" gets
     * the add layout.
     */
    String optType = "add";
    /**
     * 收货地址
     */
    AddressInfo addressInfo;
    /**
     * 标记是否一开始为无地址状态
     */
    boolean firstFlag = false;
    /**
     * These four are set only inside saveAddress, each after its own check passes; province holds
     * the comma-joined codes from the area view's tag, not the displayed name.
     */
    String person;
    String mobile;
    String province;
    String detail;

    /**
     * 初始化布局界面
     */
    @Override
    protected void initView() {
        // Page id and name for adding; initData overwrites both when optType is "edit".
        pageId = "P02030201";
        pageName = "新建地址";
        setContentView(R.layout.mime_address_add_detail);
        backView = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.address_tv_title);
        personEdit = (EditText) findViewById(R.id.address_et_person);
        mobileEdit = (EditText) findViewById(R.id.address_et_mobile);
        provinceView = (TextView) findViewById(R.id.address_tv_province);
        detailEdit = (EditText) findViewById(R.id.address_et_detail);
        addSaveView = (TextView) findViewById(R.id.address_tv_addsave);
        deleteView = (TextView) findViewById(R.id.address_tv_del);
        editSaveView = (TextView) findViewById(R.id.address_tv_editsave);
        editLayout = (RelativeLayout) findViewById(R.id.address_rl_edit);
        backView.setOnClickListener(this);
        provinceView.setOnClickListener(this);
        addSaveView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        editSaveView.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // A missing or null "optType" extra falls back to "add".
        optType = StringUtils.valueOrDefault(bundle.getString("optType"), "add");
        if ("edit".equals(optType)) {
            pageId = "P02030202";
            pageName = "编辑地址";
        }
        // From the home page this is its noAddress value, which is true when the address list is
        // empty.
        firstFlag = bundle.getBoolean("firstFlag", false);
        if (bundle != null && "edit".equals(optType)) {
            titleView.setText("编辑收奖地址");
            editLayout.setVisibility(View.VISIBLE);
            addSaveView.setVisibility(View.GONE);
            addressInfo = (AddressInfo) bundle.getSerializable("address");
            personEdit.setText(addressInfo.getUsername());
            mobileEdit.setText(addressInfo.getMobile());
            detailEdit.setText(addressInfo.getAddress());
            // The visible area joins province, city and county with spaces, with null parts as
            // empty strings, so province "P", city "C" and no county shows "P C ".
            StringBuffer area = new StringBuffer();
            area.append(StringUtils.valueOrDefault(addressInfo.getProvince(), "")).append(" ");
            area.append(StringUtils.valueOrDefault(addressInfo.getCity(), "")).append(" ");
            area.append(StringUtils.valueOrDefault(addressInfo.getCounty(), ""));
            provinceView.setText(area.toString());
            // The codes are joined with commas in the tag, which is what saveAddress validates, so
            // codes "11", "1101" and no county give "11,1101,".
            area = new StringBuffer();
            area.append(StringUtils.valueOrDefault(addressInfo.getProvincecode(), "")).append(",");
            area.append(StringUtils.valueOrDefault(addressInfo.getCitycode(), "")).append(",");
            area.append(StringUtils.valueOrDefault(addressInfo.getCountycode(), ""));
            provinceView.setTag(area.toString());
        } else {
            titleView.setText("新增收奖地址");
            editLayout.setVisibility(View.GONE);
            addSaveView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the startActivityForResult call in onClick; any other result code
        // keeps the previous area text and tag.
        if (requestCode == 0 && resultCode == 1) {
            provinceView.setTag(data.getStringExtra("areaCode"));
            provinceView.setText(data.getStringExtra("areaName"));
        }

    }

    @Override
    public void onClick(View v) {
        // A repeated tap on the same view id is dropped before any action runs.
        if (ViewUtil.isRepeatedClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.address_tv_province:
                startActivityForResult(new Intent(AddressDetailActivity.this, ProvinceLstActivity.class), 0);
                break;
            // Both save buttons log the same event and go through the same validation and submit
            // path.
            case R.id.address_tv_editsave:
            case R.id.address_tv_addsave:
                logService.logEventWithExtend("E002", "P020301", "");
                saveAddress();
                break;
            case R.id.address_tv_del:
                ConfirmDialog.showDialog(AddressDetailActivity.this, "确定要删除此收奖地址？", "确定删除", "取消", deleteListener, null, false);
                break;
            default:
                break;
        }
    }

    /**
     * 删除监听
     */
    private DialogInterface.OnClickListener deleteListener = new DeleteAddressListener(this);

    /**
     * 保存新地址信息
     */
    private void saveAddress() {
        // The name is trimmed first, so "  A " becomes "A", which is under two characters and gets
        // the same toast as an empty name.
        person = StringUtils.valueOrDefault(personEdit.getText(), "").trim();
        if (TextUtils.isEmpty(person)) {
            ToastUtil.showToast(AddressDetailActivity.this, R.string.tips_address_invalidperon);
            return;
        }
        if (person.length() < 2) {
            ToastUtil.showToast(AddressDetailActivity.this, R.string.tips_address_invalidperon);
            return;
        }
        mobile = StringUtils.valueOrDefault(mobileEdit.getText(), "").trim();
        // matches() needs the whole string to fit, so it must be a 1 followed by exactly ten
        // digits; eleven characters pass and ten or twelve fail.
        if (!Pattern.compile("^1\\d{10}").matcher(mobile).matches()) {
            ToastUtil.showToast(AddressDetailActivity.this, R.string.tips_address_invalidmobile);
            return;
        }
        // The area is read from the tag, not the text, so in add mode it stays empty until an area
        // comes back from ProvinceLstActivity.
        province = StringUtils.valueOrDefault(provinceView.getTag(), "").trim();
        if (TextUtils.isEmpty(province)) {
            ToastUtil.showToast(AddressDetailActivity.this, R.string.tips_address_invalidprovince);
            return;
        }
        detail = StringUtils.valueOrDefault(detailEdit.getText(), "").trim();
        if (TextUtils.isEmpty(detail)) {
            ToastUtil.showToast(AddressDetailActivity.this, R.string.tips_address_invaliddetail);
            return;
        }
        // Both save buttons become unclickable before the task starts, so another tap cannot start
        // a second submission while this one runs.
        addSaveView.setClickable(false);
        editSaveView.setClickable(false);
        new AddressSubmitTask(AddressDetailActivity.this).execute();
    }
}
