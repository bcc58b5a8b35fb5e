/*
 * Drives the home screen: a banner carousel in the list header and a paged list of rebate items
 * that is filled from locally cached pages first and refreshed from the network when the cache is
 * stale. onResume calls refreshData, which runs loadCachedRebates to choose between cached pages,
 * a new RebateListTask, or a dictionary-value check, and then loadCarousel for the banner.
 * handleResponse stores each fetched page in the RebateGoodsInfo table and passes it to
 * appendRebates. listView.pageIndex is shared by all of these and names the next page to request.
 * Whether more pages exist is kept in AppConfig.rebateListState and backed by the persisted "F009"
 * UpdateFlagInfo row.
 */
package com.lorlatra.vintegration.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.NetworkImageView;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.callback.ResultCallback;
import com.lorlatra.vintegration.activity.favoriteproducts.FavoriteProdActivity;
import com.lorlatra.vintegration.activity.mime.TokenCheckTask;
import com.lorlatra.vintegration.activity.mime.aboutv.VersionUpdater;
import com.lorlatra.vintegration.activity.novicetask.NoviceTaskActivity;
import com.lorlatra.vintegration.activity.scan.ScanMenuActivity;
import com.lorlatra.vintegration.activity.ticket.TicketExplanActivity;
import com.lorlatra.vintegration.bean.homeactivity.PictureCarousel;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.biz.mine.HomeInfoActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.db.tables.FavoriteProducts;
import com.lorlatra.vintegration.db.tables.RebateGoodsInfo;
import com.lorlatra.vintegration.db.tables.UpdateFlagInfo;
import com.lorlatra.vintegration.utils.ImageManager;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.SysDicValueTask;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;
import com.lorlatra.vintegration.view.Pull2LoadListView;
import com.lorlatra.vintegration.view.PagerScroller;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 首页
 */
public class MainActivity extends ObjectActivity implements View.OnClickListener, View.OnTouchListener, ResultCallback {

    private ImageView titleCameraView;

    Pull2LoadListView listView; // 对应普遍商品
    List<RebateList> rebateList; // 对应的list数据
    RebateListAdapter rebateAdapter;
    ViewPager bannerPager;
    LinearLayout pointGroup; // banner图轮播点
    List<ImageView> bannerViews;

    List<PictureCarousel> pictureList;
    private RelativeLayout cameraButton;
    LinearLayout noviceTaskButton;
    
    private ImageView messageButton;

    private VersionUpdater aboutDialog;

    private View headerView;

    VintegrationDbHelper dbHelper;

    /**
     * Copied from AppConfig.cacheOnlyMode in onCreate; when true, loadCachedRebates ignores any
     * cached pages and always requests page 1 from the network.
     */
    boolean cacheOnly = false;
    /**
     * Set only when loadRebates finds no network, and cleared at the start of loadCachedRebates
     * and after a successful network page.
     */
    boolean loadFailed = false;

    private MainActivity.Receiver cityReceiver;
    
    /**
     * Ensures cached pages are appended to the list at most once; handleResponse also sets it so a
     * later cache read does not stack cached pages on top of network data.
     */
    private boolean initialLoaded = false; //缓存数据是否已加载

    /**
     * Built in setupList with the yyyy年MM月dd日 pattern and compared as a string against each cached
     * page's dayline.
     */
    private String today; //今日日期

    protected String noviceTaskFlag;

    /**
     * Both banner counters are reset to 0 each time showBanner rebuilds the pager.
     */
    int currentDot = 0; 

    int pageIndex = 0;
    
    /**
     * Guards the scheduler so only one executor runs between onStart and the matching onStop.
     */
    private boolean refreshScheduled = false;
    
    private RelativeLayout floatingLayout;
    private ImageView floatingMiddle;
    
    boolean autoRefresh = true;

    /**
     * Taken in loadCachedRebates and written as the updatetime of every page cached by
     * handleResponse, so the next visit can measure the cache's age.
     */
    private String lastUpdateTime;
    
    private long lastBackPressTime;
    
    /**
     * Loaded from the FavoriteProducts table in setupList; onActivityResult removes the keys that
     * come back as deleted.
     */
    List<String> favoriteSkuKeys; //喜爱商品
    
    @SuppressLint("HandlerLeak")
    Handler handler = new MainHandler(this);
    
    private ScheduledExecutorService scheduler;
    
    private NetworkChangeReceiver networkReceiver; 

    String homeResponse;
    
    /**
     * Keeps the latest request so loadRebates starts a new one only when none exists or the
     * previous one has finished, which prevents overlapping page requests.
     */
    private RebateListTask rebateTask;

    /**
     * Both arguments are ignored; the list is reloaded from cache or network first, then the
     * carousel.
     */
    void refreshData(int rebatePageNo, int pageSize) {
        loadCachedRebates();
        loadCarousel();
    }

    /**
     * Parses the "rebateList" array of every JSON string, drops items whose period has ended, and
     * hands the rest to the adapter. On page 1 the adapter and the shared list are cleared first,
     * so a fresh first page replaces the old content instead of extending it.
     */
    void appendRebates(List<String> jsonText, List<RebateList> list) {
        if (listView.pageIndex == 1) {
            if (rebateAdapter != null && rebateList != null) {
                rebateAdapter.clear();
                rebateList.clear();
                rebateAdapter.notifyDataSetChanged();
            }
        }

        // Holds only the items parsed in this call; it shadows the field of the same name, which
        // is reached here through the list parameter.
        List<RebateList> rebateList = new ArrayList<RebateList>();
        if (!ValidateUtil.isEmpty(jsonText) && list != null) {
            for (String json : jsonText) {
                JSONObject reply = JSON.parseObject(json);
                if (reply != null) {
                    JSONArray array = reply.getJSONArray("rebateList");
                    if (array != null) {
                        List<RebateList> rl = JSON.parseArray(array.toJSONString(), RebateList.class);
                        rebateList.addAll(rl);
                    }
                }
            }

            // pageIndex advances once per call when any item was parsed, however many JSON strings
            // were passed in.
            if (!ValidateUtil.isEmpty(rebateList)) {
                if (listView.pageIndex == 1) {
                    listView.scrollTo(0, 0);
                }
                listView.pageIndex++;
            }
        }

        if (list != null && !ValidateUtil.isEmpty(rebateList)) {
            list.addAll(rebateList);
        }
        // An item is dropped when the current date (StringUtils.getDate(0)) is after its period
        // end date, parsed with the same yyyy年MM月dd日 pattern used for today.
        if (rebateList != null) {
            List<RebateList> removeList = new ArrayList<RebateList>(); // 过期商品
            for (RebateList rebate : rebateList) {
                Date end =
                        StringUtils.parseDate(rebate.getPeriod() == null ? "" : rebate.getPeriod().getEnddate(),
                                "yyyy年MM月dd日");
                Date currentDate = StringUtils.getDate(0);
                if (currentDate.after(end)) {
                    removeList.add(rebate);
                }
            }
            rebateList.removeAll(removeList);

            rebateAdapter.addRebates(rebateList);
            rebateAdapter.notifyDataSetChanged();
            // Re-enables load-more and pins the state to 1 whenever hasMorePages reports more
            // data.
            if (hasMorePages(dbHelper)) {
                listView.setEnable(true);
                AppConfig.rebateListState = 1;
            }
        }
    }

    // 是否还有更多数据可加载
    private boolean hasMorePages(VintegrationDbHelper dbHelper) {
        // State 0 always returns false and state 1 always returns true. Any other value reads the
        // "F009" row: a flag of "1" stores state 0 and returns false; otherwise the result is true
        // and the state is left unchanged. A SQLException also yields true.
        boolean hasMorePages = true;
        if (AppConfig.rebateListState == 0) { //内存中已标记无更多数据
            hasMorePages = false;
        }
        else if (AppConfig.rebateListState == 1) { //内存中已标记有更多数据
            hasMorePages = true;
        }
        else {
            try {
                List<UpdateFlagInfo> flag = dbHelper.getDao(UpdateFlagInfo.class).queryBuilder().where().eq("infokey", "F009").query();
                if (!ValidateUtil.isEmpty(flag) && flag.get(0).getFlag().equals("1")) {
                    AppConfig.rebateListState = 0;
                    hasMorePages = false;
                }
            }
            catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return hasMorePages;
    }
    
    final void showBanner() {
        bannerPager.removeAllViews();
        pointGroup.removeAllViews();
        if (!ValidateUtil.isEmpty(pictureList)) {
            int oriSize = pictureList.size();
            // With exactly two pictures the list is doubled to four pages; the dot loop below
            // still adds only two dots.
            if (oriSize == 2) { // 只有两张时复制一份
                pictureList.addAll(pictureList);
            }
            bannerViews = new ArrayList<ImageView>();
            LinearLayout.LayoutParams pointParam =
                    new LinearLayout.LayoutParams(dpToPx(6), dpToPx(6));
            // This margin is in raw pixels, while the dot size is converted from 6 dp.
            pointParam.leftMargin = 10;
            LinearLayout.LayoutParams pagerParam =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < pictureList.size(); i++) {
                // 初始化布局
                NetworkImageView img = new NetworkImageView(this);

                img.setLayoutParams(pagerParam);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                img.setTag(pictureList.get(i).getFilepath());
                imageManager.displayNetworkImageWithSize(img, pictureList.get(i).getFilepath(), "M001");
                bannerViews.add(img);
                // The pager takes the image's height only when the layout params carry a fixed
                // positive height; WRAP_CONTENT is negative and is skipped.
                if (img.getLayoutParams().height > 0) {
                    bannerPager.getLayoutParams().height = img.getLayoutParams().height;
                }

                // 初始化点点
                if (oriSize == 1 || (oriSize == 2 && i >= 2)) { //只有一张时不加点；原有两张时只为前两张加点
                    continue;
                }
                View pointView = new View(this);
                pointView.setBackgroundResource(R.drawable.point_selector);
                pointView.setLayoutParams(pointParam);
                pointView.setEnabled(false);
                pointGroup.addView(pointView);
            }
            currentDot = 0;
            pageIndex = 0;
            // Only the first dot is enabled; with a single picture there are no dots, so the null
            // check skips this.
            if (pointGroup.getChildAt(currentDot) != null) {
                pointGroup.getChildAt(currentDot).setEnabled(true);
            }

            bannerPager.setAdapter(new BannerPagerAdapter(this));
            if (!ValidateUtil.isEmpty(pictureList) && pictureList.size() > 1) { // 2张及以上可滑动
                // Uses the count from before any doubling, so three pictures open at item 300 and
                // two pictures open at item 200. With one picture neither the start item nor the
                // page listener is set.
                bannerPager.setCurrentItem(oriSize * 100);
                bannerPager.setOnPageChangeListener(new BannerPageListener(this));
            }
            // Replaces the touch listener that setupList set to this activity, so after a banner
            // is shown, onTouch no longer receives banner touches.
            bannerPager.setOnTouchListener(new MainTouchListener(this));
        }
    }

    /**
     * Returns false only when offline, after marking the load as failed. It returns true even when
     * a previous task is still running and no new request is made. The task is given the shared
     * rebateList so results land in the same list.
     */
    final boolean loadRebates(int pageIndex, int pageSize) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (rebateTask == null || (rebateTask != null && rebateTask.getStatus() == AsyncTask.Status.FINISHED)) {
                rebateTask = new RebateListTask(this);
                rebateTask.setRebateLists(rebateList);
                rebateTask.setCommand("combinereceiptscodelist");
                rebateTask.setUrl("http://i.rebate-app.example/appinterface/rebateReceiptsActivity/index.do");
                rebateTask.execute(pageIndex, pageSize);
            }
        }
        else {
            listView.setLoadFinished(false);
            loadFailed = true;
            return false;
        }
        return true;
    }

    /**
     * Must run after initViews, because it uses the header, list and buttons that initViews finds,
     * and the dbHelper set in onCreate.
     */
    private void setupList() {
        listView.addHeaderView(headerView);
        listView.setAdapter(rebateAdapter);
        
        bannerPager.setOnTouchListener(this); // 针对切换相关的动作监听
        cameraButton.setOnClickListener(this); 
        noviceTaskButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        titleCameraView.setOnClickListener(this);

        favoriteSkuKeys = new ArrayList<String>();
        try {
            // A SQLException is only logged and leaves favoriteSkuKeys empty.
            List<FavoriteProducts> fp = dbHelper.getDao(FavoriteProducts.class).queryForAll();
            if (!ValidateUtil.isEmpty(fp)) {
                for (FavoriteProducts favorite : fp) {
                    favoriteSkuKeys.add(favorite.getSkukey());
                }
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
        }

        // The result is compared as a string with cached daylines, so the comparison orders dates
        // only when both use this year-month-day layout.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        today = sdf.format(new Date(System.currentTimeMillis()));
        
        RebateGoodsLoader rebateLoadListener = new RebateGoodsLoader(this);
        listView.setOnLoadMoreListener(rebateLoadListener);
        listView.setOnItemClickListener(new WalletItemClickListener(this));

    }

    /**
     * Sets the page source code and name, finds the views, and decides whether to show the
     * floating overlay. The header is inflated against listView with attachToRoot false, because
     * setupList adds it as a list header.
     */
    private void initViews() {
        sourceCode = "P01";
        sourceName = "首页";

        setContentView(R.layout.platform_main);
        titleCameraView = (ImageView) findViewById(R.id.title_iv_camera);
        listView = (Pull2LoadListView) findViewById(R.id.lv_walletmain_product);

        headerView = (LayoutInflater.from(this)).inflate(R.layout.header_mainpage_list, listView, false);
        noviceTaskButton = (LinearLayout) headerView.findViewById(R.id.ll_novice_task);
        bannerPager = (ViewPager) headerView.findViewById(R.id.main_tab1_viewpager);

        rebateList = new ArrayList<RebateList>();
        rebateAdapter = new RebateListAdapter(this);

        pointGroup = (LinearLayout) headerView.findViewById(R.id.ll_point_group);
        cameraButton = (RelativeLayout) findViewById(R.id.bt_home_camera);
        messageButton = (ImageView) findViewById(R.id.title_iv_msg);

        // The overlay is shown only while the stored value is "1" (the default); touching it
        // stores "0" in onTouch, so it stays hidden after that.
        String isFloat = PrefsUtil.getString(this, "MAIN_FLOATING", "1"); // 0不显示浮层
        floatingLayout = (RelativeLayout) findViewById(R.id.main_floating);
        if ("1".equals(isFloat)) {
            floatingLayout.setVisibility(View.VISIBLE);
            floatingLayout.setOnTouchListener(this);
            float density = getResources().getDisplayMetrics().density;
            // The top padding is 65 dp in pixels plus the scaled height of the "M001" banner
            // image. For example, density 2 and a scaled height of 300 give 130 + 300 = 430 px.
            Double mt = (65.0 * density) + ImageManager.getScaledHeight(this, "M001");
            floatingMiddle = (ImageView) findViewById(R.id.main_floating_middle);
            floatingMiddle.setPadding(0, mt.intValue(), 0, 0);
        }
        else {
            floatingLayout.setVisibility(View.GONE);
        }
        PagerScroller.setScrollDuration(bannerPager, 800); // 设置幻灯片移动间隔

        aboutDialog = new VersionUpdater(this, false, "P0206", "关于V积分", "auto");
        // The update check is started on every creation of the activity.
        aboutDialog.checkUpdate();

    }

    /**
     * Shows the carousel cached as JSON in the "F004" flag row right away, then starts
     * HomeDataThread in every case, even when the cache is missing or a SQLException occurs.
     */
    private void loadCarousel() {
        VintegrationDbHelper dbHelper = VintegrationDbHelper.getInstance(this);
        try {
            UpdateFlagInfo flag = (UpdateFlagInfo) dbHelper.getDao(UpdateFlagInfo.class).queryForId("F004");
            if (flag != null) {
                String value = flag.getValue();
                if (!ValidateUtil.isEmpty(value)) {
                    pictureList = JSON.parseArray(value, PictureCarousel.class);
                    if (pictureList != null && !pictureList.isEmpty()) {
                        showBanner();
                    }
                }
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
        }

        new HomeDataThread(this, dbHelper).start();
    }

    private void loadCachedRebates() {
        loadFailed = false;
        VintegrationDbHelper dbHelper = VintegrationDbHelper.getInstance(this);
        // When the list is past page 1 and more pages exist, load-more is re-enabled before the
        // cache is read.
        if (listView.pageIndex != 1 && hasMorePages(dbHelper) == true) {
            listView.setEnable(true);
            AppConfig.rebateListState = 1;
        }
        // 1.读取本地库
        List<RebateGoodsInfo> infos = new ArrayList<RebateGoodsInfo>();

        try {
            // Cached pages are read in ascending pagenum order so that the concatenated JSON keeps
            // the original page order.
            infos = dbHelper.getDao(RebateGoodsInfo.class).queryBuilder().orderBy("pagenum", true).query();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        
        // now serves both as the comparison point for the cache's age and, through lastUpdateTime,
        // as the timestamp of any page cached from this load.
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        String now = timeFormat.format(new Date(System.currentTimeMillis()));
        lastUpdateTime = now;
        if (!infos.isEmpty() && cacheOnly == false) {
            List<String> jsonText = new ArrayList<String>();
            for (RebateGoodsInfo info : infos) {
                jsonText.add(info.getJson());
            }
            // The lowest-numbered cached page supplies the dayline and updatetime that decide
            // staleness for the whole cache.
            RebateGoodsInfo cache = infos.get(0);

            if (!initialLoaded) { // 缓存加载其中一次
                // Together with the single increment in appendRebates, this moves pageIndex
                // forward by the number of cached pages. For example, pageIndex 1 with three
                // cached pages becomes 3 here and 4 after appending, so the next load-more asks
                // for page 4.
                listView.pageIndex = listView.pageIndex + infos.size() - 1;
                appendRebates(jsonText, rebateList);
                if (hasMorePages(dbHelper) == false) { 
                    listView.setLoadFinished(true);
                }
                // Offline with more pages known to exist, the list is marked unfinished so the
                // user can retry loading more.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    if (hasMorePages(this.dbHelper) == true) {
                        listView.setLoadFinished(false);
                    }
                }
                initialLoaded = true;
            }

            // 2.查看过期
            String dayline = ValidateUtil.isEmpty(cache.getDayline()) ? "" : cache.getDayline();
            // A stale cache triggers a fresh request for page 1, and the "F009" row is deleted so
            // that hasMorePages has no stored end marker until a new short page writes one.
            if (today.compareTo(dayline) > 0) { // 若现在的时间超过了缓存时间，重新访问服务需重新加载
                listView.pageIndex = 1;
                loadRebates(listView.pageIndex, listView.pageSize);
                try {
                    dbHelper.getDao(UpdateFlagInfo.class).deleteById("F009"); // 清除标志
                    AppConfig.rebateListState = 1;
                }
                catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            else {
                String updatetime = cache.getUpdatetime();
                try {
                    Date lastDate = timeFormat.parse(updatetime);
                    // 距离上次更新时间超过一天，刷新缓存
                    if (timeFormat.parse(now).getTime() - lastDate.getTime() > 24 * 60 * 60 * 1000) {
                        listView.pageIndex = 1;
                        loadRebates(listView.pageIndex, listView.pageSize);
                        try {
                            this.dbHelper.getDao(UpdateFlagInfo.class).deleteById("F009"); // 清除标志
                            AppConfig.rebateListState = 1;
                        }
                        catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        // When the cache is younger than a day, the refresh decision is passed to
                        // DicValueCallback with the "app_home_limit" value, now and the cache's
                        // updatetime.
                        SysDicValueTask svTask = new SysDicValueTask();
                        svTask.execute("app_home_limit");
                        svTask.setCallback(new DicValueCallback(this, now, updatetime));
                    }
                }
                catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            // Reached when no page is cached or cacheOnly is set: page 1 is requested and the end
            // marker is cleared.
            listView.pageIndex = 1;
            loadRebates(listView.pageIndex, listView.pageSize);
            try {
                dbHelper.getDao(UpdateFlagInfo.class).deleteById("F009"); // 清除标志
                AppConfig.rebateListState = 1;
            }
            catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 6 dp at density 1.75
     * gives 10.5 + 0.5 = 11 px.
     */
    public int dpToPx(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Handles one page response. A result code of 0 with businessCode 0 and a non-empty list
     * caches the page under offset and appends it. businessCode 1 ends paging. Result code 1 only
     * marks the list unfinished. Any other code is ignored.
     */
    public void handleResponse(String jsonText, List<RebateList> rebateList, int offset) {

        JSONObject json = JSON.parseObject(jsonText);
        JSONObject reply = null;
        JSONObject result = null;
        if (json != null) {
            result = json.getJSONObject("result");
            reply = json.getJSONObject("reply");
            if (result != null) {
                int code = result.getInteger("code");
                int businessCode = result.getIntValue("businessCode");
                switch (code) {
                case 0:
                    switch (businessCode) {
                    case 0: // 刷新或加载成功
                        listView.setLoadFinished(true);
                        if (reply != null) {
                            JSONArray array = reply.getJSONArray("rebateList");
                            String period = reply.getString("periodname");
                            if (ValidateUtil.isEmpty(period)) {
                                period = "";
                            }
                            else {
                                // Keeps only the text after the first "-" (for example "A-B" gives
                                // "B"); this becomes the cached page's dayline, which is compared
                                // against today.
                                period = period.split("-")[1];
                            }
                            if (array != null) {
                                List<RebateList> rl = JSON.parseArray(array.toJSONString(), RebateList.class);
                                if (rl != null && !rl.isEmpty()) {
                                    listView.noMoreTipPending = true;
                                    
                                    logService.logUserAction("E007", String.valueOf(offset));
                                    // A page with fewer items than pageSize ends paging. For
                                    // example, with pageSize 10 and 7 items, load-more is
                                    // disabled.
                                    if (rl.size() < listView.pageSize) { // 不足一页则无更多数据
                                        // The end marker is persisted only past page 1; a short
                                        // first page only disables load-more for this session.
                                        if (listView.pageIndex != 1) {
                                            VintegrationDbHelper dbHelper = VintegrationDbHelper.getInstance(this);
                                            try {
                                                Dao<UpdateFlagInfo, String> flagDao = dbHelper.getDao(UpdateFlagInfo.class);
                                                UpdateFlagInfo flag = new UpdateFlagInfo("F009");
                                                flag.setFlag("1");
                                                flagDao.createOrUpdate(flag);
                                                AppConfig.rebateListState = 0;
                                            }
                                            catch (SQLException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        listView.setEnable(false);
                                    }
                                    String replyJson = reply.toJSONString();

                                    // The cached row is keyed by the requested offset and stamped
                                    // with lastUpdateTime from the load that started this request.
                                    RebateGoodsInfo info = new RebateGoodsInfo(String.valueOf(offset));
                                    info.setDayline(period);
                                    info.setJson(replyJson);
                                    info.setUpdatetime(lastUpdateTime);

                                    VintegrationDbHelper dbHelper = VintegrationDbHelper.getInstance(this);
                                    try {
                                        Dao<RebateGoodsInfo, String> infoDao =
                                                dbHelper.getDao(RebateGoodsInfo.class);
                                        
                                        // Fetching page 1 wipes every cached page first, so later
                                        // pages from an older fetch cannot mix with the new first
                                        // page.
                                        if (offset == 1) { // 若是首次加载则删除原有缓存值
                                            infoDao.executeRawNoArgs("DELETE FROM VJF_REBATEGOODS_INFO");
                                        }
                                        infoDao.createOrUpdate(info);
                                    }
                                    catch (SQLException e) {
                                        e.printStackTrace();
                                    }

                                    // Marking the cache as loaded stops a later loadCachedRebates
                                    // from appending the cached pages again on top of the network
                                    // data.
                                    initialLoaded = true; //网络调用后，本地缓存数据忽略
                                    loadFailed = false;
                                    List<String> jsonTexts = new ArrayList<String>();
                                    jsonTexts.add(replyJson);
                                    appendRebates(jsonTexts, rebateList); // 按照网络数据重新加载
                                }
                            }
                        }
                        break;
                    case 1: // 暂无数据
                        // An empty page past page 1 persists the end marker, the same way a short
                        // page does.
                        if (listView.pageIndex != 1) {
                            VintegrationDbHelper dbHelper = VintegrationDbHelper.getInstance(this);
                            try {
                                Dao<UpdateFlagInfo, String> flagDao = dbHelper.getDao(UpdateFlagInfo.class);
                                UpdateFlagInfo flag = new UpdateFlagInfo("F009");
                                flag.setFlag("1");
                                flagDao.createOrUpdate(flag);
                                AppConfig.rebateListState = 0;
                            }
                            catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                        listView.noMoreTipPending = true;
                        listView.setLoadFinished(true);
                        listView.setEnable(false);
                        break;
                    default:
                    }
                    break;
                case 1:
                    listView.setLoadFinished(false);
                    break;
                default:
                }

            }
        }
        
    }


    @Override
    public void onResult(boolean result) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
        case RESULT_OK:
            ArrayList<String> deletes = data.getStringArrayListExtra("delete");
            favoriteSkuKeys.removeAll(deletes);
            rebateAdapter.notifyDataSetChanged();
            break;
        default:
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onClick(View v) {
        
        if (ViewUtil.isRepeatedClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
        case R.id.title_iv_camera:
            startActivityForResult(new Intent(this, FavoriteProdActivity.class), 1);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
            break;
        case R.id.title_iv_msg:
            this.launchClass(HomeInfoActivity.class);
            break;
        case R.id.bt_home_camera:
            // 标志为"11"时进入低价券说明，否则进入扫描单据模块
            String scanFlag = ScanMenuActivity.loadFlag(getApplicationContext());
            // Setting needRefresh to false makes the next onResume skip refreshData when returning
            // from the scan module.
            if("11".equals(scanFlag)){
            	 new TokenCheckTask(this).execute();
            	 launchClass(TicketExplanActivity.class);
            }else{
            AppConfig.needRefresh = false;
            this.launchClassWithAnim(ScanMenuActivity.class, false);
            }
            break;

        case R.id.ll_novice_task:
            this.launchClass(NoviceTaskActivity.class);
            break;
        }
        

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cacheOnly = AppConfig.cacheOnlyMode;
        dbHelper = VintegrationDbHelper.getInstance(this);

        firstResume = false;
        
        //注册网络状态监听
        IntentFilter filter = new IntentFilter(); 
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE"); 
        networkReceiver = new NetworkChangeReceiver(this);
        filter.setPriority(1000);   
        registerReceiver(networkReceiver, filter);
        

        initViews();
        setupList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(networkReceiver);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                ToastUtil.showToast(MainActivity.this, "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            }
            else {
                exitApplication.exitApp();
            }
            return true;
        }
       return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, R.string.tips_common_invalidNet);
        }

        if (AppConfig.needRefresh) {
            refreshData(listView.pageIndex, listView.pageSize);
        }
        AppConfig.needRefresh = true;


    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter i = new IntentFilter("com.lorlatra.vintegration.activity.ObjectActivity");
        cityReceiver = new Receiver(this);
        registerReceiver(cityReceiver, i);

        if (!refreshScheduled) {
            refreshScheduled = true;
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate(new StartupRunnable(this), 0, 5, TimeUnit.SECONDS);
        }

    }
    
    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(cityReceiver);
        if (refreshScheduled) {
            refreshScheduled = false;
            scheduler.shutdown();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
        case R.id.main_tab1_viewpager:
            if (bannerPager.getChildCount() > 1) {
                return false;
            }
            break;
        case R.id.main_floating:
            PrefsUtil.putValue(this, "MAIN_FLOATING", "0", "0");
            floatingLayout.setVisibility(View.GONE);
            break;
        default:
            return false;
        }
        return true;
    }

    /**
     * Copies the "city" extra of the broadcast into AppConfig.cityName, unless
     * AppConfig.cityLocked is set.
     */
    public static class Receiver extends BroadcastReceiver {

        private final MainActivity activity;

        public Receiver(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String city = intent.getStringExtra("city");
            if (!AppConfig.cityLocked) { //城市未锁定
                AppConfig.cityName = city;
            }
        }

    }

}
