/*
 * Lists a player's prize addresses and lets them add an address or leave the screen. On each
 * resume it checks the network. When online it removes the DisconnectingFragment placeholder and
 * starts AddressListLoadThread; when offline it hides the container's first child and adds the
 * fragment in its place. handleAddressList parses the server reply, makes the first address the
 * default (setting defaultChanged when it was not already) and stores it in
 * AppConfig.defaultAddress. It also sets noAddress, which the add action passes to the detail page
 * as firstFlag. The back key, the back image and the confirm button all call syncDefaultAddress
 * before finishing, and initData starts an area-data sync when the stored check date is more than
 * 30 days away.
 */
package com.lorlatra.vintegration.activity.mime.info;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.DisconnectingFragment;
import com.lorlatra.vintegration.activity.callback.ResultCallback;
import com.lorlatra.vintegration.bean.address.AddressInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.db.tables.UpdateFlagInfo;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 某玩家的所有收奖地址首页
 *
 */
@SuppressWarnings("static-access")
public class AddressHomeActivity extends BaseActivity implements ResultCallback {

    /**
     * 是否还没有已保存的地址
     */
    private boolean noAddress = false;
    /**
     * 默认地址是否已变更
     */
    boolean defaultChanged = false;

    /**
     * 收货地址集合
     */
    List<AddressInfo> addressList;
    /**
     * 收货地址集合适配器
     */
    AddressListAdapter addressAdapter;
    /**
     * 返回图片
     */
    private ImageView backView;
    /**
     * 确定按钮
     */
    private TextView sureView;
    /**
     * 地址列表
     */
    private ListView listView;
    /**
     * Shown only while offline by refreshNetworkState; a tap on it opens the add page like the
     * list footer does.
     */
    LinearLayout addLayout;
    /**
     * 新增按钮
     */
    private TextView addView;

    AddressInfo selectedAddress;

    /**
     * Created once in initView; added to fl_replace while offline and removed once the network is
     * back.
     */
    DisconnectingFragment addressFragment;

    FragmentManager fragmentManager;

    Intent intent;

    String addressId;
    /**
     * 地址列表的返回数据
     */
    String addressListResponse;
    /**
     * 跳转判断标存
     */
    String fromType;
    /**
     * 替换添加的fragment容器
     */
    FrameLayout fragmentContainer;

    /**
     * 创建当前定位的地址信息
     */
    public static AddressInfo createCurrentAddress() {
        // With a located position it copies province, city, district, full address and
        // coordinates. Without one it sets only the cached province and city, and only when they
        // are not empty, so the other fields keep AddressInfo's defaults.
        AddressInfo info = new AddressInfo();
        if (AppConfig.location != null) {
            info.setProvince(AppConfig.location.getProvince());
            info.setCity(AppConfig.location.getCity());
            info.setCounty(AppConfig.location.getDistrict());
            info.setAddress(AppConfig.location.getAddrStr());
            info.setLongitude(AppConfig.location.getLongitude());
            info.setLatitude(AppConfig.location.getLatitude());
        } else {
            if (!ValidateUtil.isEmpty(AppConfig.locationProvince)) {
                info.setProvince(AppConfig.locationProvince);
            }
            if (!ValidateUtil.isEmpty(AppConfig.locationCity)) {
                info.setCity(AppConfig.locationCity);
            }
        }
        return info;
    }

    /**
     * 初始化添加地址
     */
    private void initAddressList() {
        // The footer is added before setAdapter. On older Android versions, addFooterView after
        // setAdapter throws. It is not selectable, so a tap on it never reaches the item listener.
        View footerView = getLayoutInflater().inflate(R.layout.mime_address_lstaddbt, null);
        addView = (TextView) footerView.findViewById(R.id.address_tv_add);
        listView.addFooterView(footerView, null, false);
        addView.setOnClickListener(this);
        // Starts empty; handleAddressList replaces it when the reply carries an addressInfoList.
        addressList = new ArrayList<AddressInfo>();
        addressAdapter = new AddressListAdapter(this);
        listView.setAdapter(addressAdapter);
        listView.setOnItemClickListener(new AddressItemClickListener(this));
    }

    /**
     * 初始化布局界面
     */
    @Override
    protected void initView() {
        pageId = "P020301";
        pageName = "收货地址";
        intent = new Intent();
        setContentView(R.layout.mime_address);
        backView = (ImageView) findViewById(R.id.back);
        sureView = (TextView) findViewById(R.id.address_tv_sure);
        listView = (ListView) findViewById(R.id.lv_address);
        addLayout = (LinearLayout) findViewById(R.id.address_ll_add);

        fragmentContainer = (FrameLayout) findViewById(R.id.fl_replace);
        addressFragment = new DisconnectingFragment();
        fragmentManager = getSupportFragmentManager();

        backView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        addLayout.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        initAddressList();
        fromType = getIntent().getStringExtra("fromType");
        // Runs once per creation, unlike the list load, which reruns on every onResume.
        checkUpdateFlag();
    }

    /**
     * 检查地址库版本
     */
    private void checkUpdateFlag() {
        VintegrationDbHelper dbHelper = VintegrationDbHelper.getInstance(this);
        try {
            Dao<UpdateFlagInfo, String> updateFlagDao = dbHelper.getDao(UpdateFlagInfo.class);
            // Row "F003" keeps a yyyy-MM-dd date in its flag, and its value is handed to
            // SysAreaSyncTask.
            UpdateFlagInfo updateFlagInfo = updateFlagDao.queryForId("F003");
            if (updateFlagInfo != null) {
                Date flag = StringUtils.parseDate(updateFlagInfo.getFlag(), "yyyy-MM-dd");
                //计算本地核对时间与当日时间的差
                int dayDiff = (int) ((System.currentTimeMillis() - flag.getTime()) / (1000 * 3600 * 24));
                // The division keeps whole days, and abs means a date more than 30 days in either
                // direction triggers the sync: 40 days ago gives 40 and syncs, while exactly 30
                // does not.
                if (Math.abs(dayDiff) > 30) {
                    new SysAreaSyncTask(this).execute(new String[]{updateFlagInfo.getValue()});
                }
            }
        } catch (SQLException e) {
            // A database error is only printed; no sync starts and the screen carries on.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (ViewUtil.isRepeatedClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            // Confirm and back do the same thing: push the default address, then close.
            case R.id.address_tv_sure:
            case R.id.back:
                syncDefaultAddress();
                finish();
                break;
            case R.id.address_tv_add:
            case R.id.address_ll_add:
                Bundle bundle = new Bundle();
                bundle.putString("optType", "add");
                // noAddress is true when there are no addresses, so the detail page learns it is
                // adding the first one.
                bundle.putBoolean("firstFlag", noAddress);
                startActivity(AddressDetailActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @SuppressLint({"NewApi", "HandlerLeak"})
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Routing the hardware back key through the back image's click runs the same sync and
            // finish. The key counts as handled even when the repeated-click check drops the
            // click.
            backView.performClick();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rerunning on every resume reloads the list when the user returns from the detail page.
        refreshNetworkState();
    }

    private boolean refreshNetworkState() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            addLayout.setVisibility(View.GONE);
            if (addressFragment != null && addressFragment.isAdded()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(addressFragment);
                transaction.commit();
                // Index 0 is the container's own content, hidden while offline and shown again
                // here once the fragment is removed.
                fragmentContainer.getChildAt(0).setVisibility(View.VISIBLE);
            }
            new AddressListLoadThread(this).start();
            return true;
        } else {
            addLayout.setVisibility(View.VISIBLE);
            if (addressFragment != null && !addressFragment.isAdded()) {
                fragmentContainer.getChildAt(0).setVisibility(View.GONE);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.fl_replace, addressFragment, "dFragment");
                transaction.commit();
            }
            return false;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new AddressHomeHandler(this);

    /**
     * 同步默认地址值到数据库与服务器
     */
    final void syncDefaultAddress() {
        new DefaultAddressThread(this).start();
    }

    /**
     * 处理收奖地址
     */
    public void handleAddressList(String addressJson) {
        // The server-error toast is the default; resId becomes -1 only when both code and
        // businessCode are 0.
        int resId = R.string.tips_common_servererror;
        JSONObject object = JSON.parseObject(addressJson);
        if (object != null && object.containsKey("result")) {
            JSONObject resultObject = object.getJSONObject("result");
            int code = resultObject.getInteger("code");
            int businessCode = resultObject.getIntValue("businessCode");
            if (code == 0 && businessCode == 0) {
                resId = -1;
                JSONObject replyObject = object.getJSONObject("reply");
                if (replyObject != null) {
                    JSONArray jsonArray = replyObject.getJSONArray("addressInfoList");
                    if (jsonArray != null) {
                        // If the reply has no addressInfoList, the earlier list stays, and
                        // noAddress below is judged from it.
                        addressList = JSON.parseArray(jsonArray.toJSONString(), AddressInfo.class);
                        if (addressList == null || addressList.isEmpty()) {
                            AppConfig.defaultAddress = null;
                        } else {
                            // Entry 0 is treated as the default. For a list [A with isdfault "0",
                            // B with "1"], A is set to "1", defaultChanged becomes true and B
                            // keeps "1" locally.
                            if (!"1".equals(addressList.get(0).getIsdfault())) {
                                defaultChanged = true;
                                addressList.get(0).setIsdfault("1");
                            }
                            AppConfig.defaultAddress = addressList.get(0);
                        }
                    }
                }
            }
        }
        // noAddress ends up true when the list is empty.
        if (ValidateUtil.isEmpty(addressList)) {
            noAddress = true;
        } else {
            noAddress = false;
        }

        // Success shows nothing; only a failed or unparseable reply shows the toast.
        if (resId != -1) {
            ToastUtil.showToast(AddressHomeActivity.this, resId);
        }
    }

    /**
     * 网络状态回调，成功时刷新列表
     */
    @Override
    public void onResult(boolean isSuccess) {
        // A false result is ignored, so the offline state stays until a later success or resume.
        if (isSuccess) {
            refreshNetworkState();
        }
    }
}
