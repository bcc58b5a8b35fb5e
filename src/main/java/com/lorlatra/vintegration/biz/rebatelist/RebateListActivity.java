/*
 * Drives the home rebate screen. The list's header holds a looping image banner with indicator
 * dots, followed by a row of two tabs: the rebate list and the saved-favourite (heart) list, which
 * a floating tab bar mirrors. RebateListRepository supplies rebates, categories, favourites and
 * banners, and posts results to dataHandler; the adapters and listener helpers are built with this
 * activity. initView must find every view before initData wires the adapters and loads data,
 * because initData uses those views. onResume reloads the banners and may refresh the list, while
 * onStart and onStop pair the banner auto-scroll and the connectivity receiver.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lorlatra.vintegration.utils.ExitApplication;
import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.mime.TokenCheckTask;
import com.lorlatra.vintegration.activity.mime.aboutv.VersionUpdater;
import com.lorlatra.vintegration.activity.novicetask.NoviceTaskActivity;
import com.lorlatra.vintegration.activity.scan.ScanMenuActivity;
import com.lorlatra.vintegration.activity.ticket.TicketExplanActivity;
import com.lorlatra.vintegration.bean.homeactivity.PictureCarousel;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.biz.mine.HomeInfoActivity;
import com.lorlatra.vintegration.biz.rebatelist.domain.RebateTypeStc;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;
import com.lorlatra.vintegration.utils.ImageManager;
import com.lorlatra.vintegration.view.AutoLoadListView;
import com.lorlatra.vintegration.view.PagerScroller;

import java.util.ArrayList;
import java.util.List;

public class RebateListActivity extends BaseActivity implements View.OnTouchListener {

    RelativeLayout titleLayout;
    private ImageView magicIcon;
    private RelativeLayout magicLayout;
    private ImageView personIcon;
    ViewPager bannerPager;
    LinearLayout pointLayout;
    LinearLayout floatTabLayout;
    RelativeLayout typeContentLayout;
    /**
     * Sum of the favourites' rebate points, kept in hundredths and shown divided by 100, so 1250
     * appears as ￥12.50.
     */
    int totalPoints;
    private RelativeLayout rootLayout;
    List<RebateList> favoriteRebates;
    /**
     * Sku keys of favoriteRebates, kept in step with that list and passed to RebateListAdapter;
     * lookups in it turn duplicate adds and removes into no-ops.
     */
    List<String> skuKeys;
    private ListView typeListView;
    RebateTypeAdapter typeAdapter;
    List<RebateTypeStc> rebateTypes;
    /**
     * Holds one of the two in-list tab ids once initData has run, since onTabSelected maps the
     * floating copies onto them; it is 0 before that.
     */
    int currentTabId;
    LinearLayout noviceLayout;
    RelativeLayout rebateTypeLayout;
    private ImageView rebateTypeIcon;
    TextView rebateTypeText;
    private RelativeLayout heartRebateLayout;
    ImageView heartRebateIcon;
    private TextView heartRebateText;
    TextView heartRebateNum;
    private RelativeLayout rebateTypeFloatLayout;
    private ImageView rebateTypeFloatIcon;
    TextView rebateTypeFloatText;
    private RelativeLayout heartRebateFloatLayout;
    ImageView heartRebateFloatIcon;
    private TextView heartRebateFloatText;
    TextView heartRebateFloatNum;
    RelativeLayout heartRebateEmptyLayout;
    private View headerView;
    private View firstItemView;
    AutoLoadListView rebateListView;
    RebateListAdapter rebateAdapter;
    /**
     * Key passed to the repository when fetching and refreshing the list, and appended to the
     * preference name of the load-all flag; initData sets it to empty.
     */
    String requestKey;
    List<RebateList> rebates;
    private RelativeLayout cameraLayout;
    private RelativeLayout floatingLayout;
    ImageView floatingTopIcon;
    Animation starAnimation;
    ImageView floatingHeartIcon;
    RebateListRepository rebateRepository;
    boolean networkAvailable;
    private ConnectivityReceiver connectivityReceiver;
    List<PictureCarousel> bannerList;
    /**
     * Index of the highlighted dot and the current banner page; refreshBanner resets both to 0.
     */
    int pointIndex = 0;
    int bannerPage = 0;
    boolean autoScrollEnabled = true;
    boolean showNoviceTask = true;
    /**
     * Rows per load; initData replaces this default with the stored COUNT preference.
     */
    int pageSize = 20;
    Handler mainHandler = new Handler();
    Runnable autoScrollTask = new AutoScrollTask(this);
    @SuppressLint("HandlerLeak") private Handler dataHandler = new RebateMessageHandler(this);
    /**
     * Time of the last back press that showed the exit toast, compared against in onKeyDown.
     */
    private long lastBackPressTime;
    int typeMenuVisibility;

    /**
     * 刷新TOP滚动图片
     */
    final void refreshBanner() {
        // Does nothing when no banners are loaded, which leaves the old pages and dots in place.
        if (!ValidateUtil.isEmpty(bannerList)) {

            // Clears the old banner views and dots, because this runs on every onResume.
            bannerPager.removeAllViews();
            pointLayout.removeAllViews();

            // Captured before the list may be doubled, so the dot and start-page logic below still
            // sees the real banner count.
            int bannerCount = bannerList.size();
            // 如果是两项，复制一份
            if (bannerCount == 2) {
                // Appends the list's items again, so two banners give four views; with only two
                // views, the pages on both sides of the current one would map to the same
                // ImageView in BannerPagerAdapter.
                bannerList.addAll(bannerList);
            }

            List<ImageView> views = new ArrayList<>();
            // Dot size is 6 dp converted to pixels, while the 10 used as the left margin is raw
            // pixels.
            int p = ViewUtil.dipToPx(this, 6F);
            LinearLayout.LayoutParams pointParam = new LinearLayout.LayoutParams(p, p);
            pointParam.leftMargin = 10;
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // One NetworkImageView per entry of the possibly doubled list.
            for (int i = 0; i < bannerList.size(); i++) {
                NetworkImageView banner = new NetworkImageView(this);
                banner.setLayoutParams(imgParams);
                banner.setScaleType(ImageView.ScaleType.FIT_XY);
                banner.setTag(bannerList.get(i).getFilepath());
                // Placeholder drawable shown until the network image arrives.
                banner.setImageResource(R.drawable.list_large_icon);
                volley.displayNetworkImageWithSize(banner, bannerList.get(i).getFilepath(), "M001");
                views.add(banner);
                // Copies a height to the pager only when the params hold a positive pixel height
                // rather than the negative WRAP_CONTENT constant.
                if (banner.getLayoutParams().height > 0) {
                    bannerPager.getLayoutParams().height = banner.getLayoutParams().height;
                }

                // One dot per real banner: none for a single banner, and for two banners only the
                // first two of the four views get a dot; three banners give three dots.
                if (bannerCount != 1 && (bannerCount != 2 || i < 2)) {
                    View pointView = new View(this);
                    pointView.setBackgroundResource(R.drawable.point_selector);
                    pointView.setLayoutParams(pointParam);
                    pointView.setEnabled(false);
                    pointLayout.addView(pointView);
                }
            }

            // 还原初始状态
            pointIndex = bannerPage = 0;
            // Lights the first dot; with a single banner there is no dot, hence the null check.
            if (pointLayout.getChildAt(pointIndex) != null) {
                pointLayout.getChildAt(pointIndex).setEnabled(true);
            }

            // 图片页适配器
            BannerPagerAdapter pageAdapter = new BannerPagerAdapter(this, views, bannerList);
            bannerPager.setAdapter(pageAdapter);
            // 从中间位置开始，以便循环滑动
            if (!ValidateUtil.isEmpty(bannerList) && bannerList.size() > 1) {
                // Starts far from position 0 so the user can also swipe backwards. bannerCount*100
                // is a multiple of the view count, so the first image shows: 3 banners give page
                // 300 and 300 % 3 = 0, and 2 banners give page 200 with 200 % 4 = 0.
                bannerPager.setCurrentItem(bannerCount * 100);
                bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));
            }

            // Set whatever the banner count, so touches on a single banner also reach
            // ListTouchListener.
            bannerPager.setOnTouchListener(new ListTouchListener(this));
        }
    }

    /**
     * Needs rebateTypes loaded first; the adapter gets the application context, not the activity.
     */
    final void initTypeMenu() {
        typeAdapter = new RebateTypeAdapter(getApplicationContext(), rebateTypes);
        typeListView.setAdapter(typeAdapter);
        typeListView.setOnItemClickListener(new CategoryItemClickListener(this));
    }

    final void refreshRebateData() {
        // 读取心选信息
        favoriteRebates = rebateRepository.getFavoriteRebates();
        // Favourites are reloaded from the repository, and skuKeys and totalPoints are rebuilt
        // from scratch, so repeated calls don't double-count.
        totalPoints = 0;
        skuKeys.clear();
        for (RebateList r : favoriteRebates) {
            skuKeys.add(r.getSkuInfo().getSkukey());
            // Only entries whose expired value is 0 add to the total, and a null point string
            // counts as 0; unexpired 500 and 750 plus one expired entry give 1250, shown as
            // ￥12.50.
            if (r.getExpired() == 0) {
                totalPoints += Integer.valueOf(StringUtils.valueOrDefault(r.getRebatepoints(), "0"));
            }
        }

        // 更新心选积分数
        heartRebateNum.setText("￥" + String.format("%.2f", totalPoints / 100.0));
        // The floating tab shows the same total as the in-list tab.
        heartRebateFloatNum.setText(heartRebateNum.getText());
        // 心选画面，重新刷新
        if (currentTabId == R.id.rebatelist_rl_heartrebate) {
            // On the heart tab, auto-load is switched off, the adapter uses mode "1", and its
            // items are replaced by the fresh favourites.
            rebateListView.setAutoFlag(false);
            rebateAdapter.setListMode("1");
            rebateAdapter.clearItems();
            rebateAdapter.addItems(favoriteRebates);
        }
    }

    protected void onTabSelected(int tabId) {
        // Maps both floating tabs onto their in-list ids, so the two tab bars share one
        // currentTabId.
        if (tabId == R.id.rebatelist_rl_rebatetype_float) {
            tabId = R.id.rebatelist_rl_rebatetype;
        }

        if (tabId == R.id.rebatelist_rl_heartrebate_float) {
            tabId = R.id.rebatelist_rl_heartrebate;
        }

        // 切换到同一画面
        if (tabId == R.id.rebatelist_rl_heartrebate && this.currentTabId == tabId) {
            // Re-selecting the heart tab is ignored, while re-selecting the type tab (below)
            // toggles the category menu instead.
            return;
        }

        // In both bars the heart tab gets the selected black style, and the type tab gets the grey
        // style with the unchecked icon; the favourites are then reloaded.
        if (tabId == R.id.rebatelist_rl_heartrebate) {
            heartRebateLayout.setBackgroundColor(Color.parseColor("#000000"));
            heartRebateText.setTextColor(Color.parseColor("#FFFFFF"));
            rebateTypeLayout.setBackgroundColor(Color.parseColor("#222222"));
            rebateTypeText.setTextColor(Color.parseColor("#CCCCCC"));
            rebateTypeIcon.setImageResource(R.drawable.rebatelist_ico_type);
            heartRebateFloatLayout.setBackgroundColor(Color.parseColor("#000000"));
            heartRebateFloatText.setTextColor(Color.parseColor("#FFFFFF"));
            rebateTypeFloatLayout.setBackgroundColor(Color.parseColor("#222222"));
            rebateTypeFloatText.setTextColor(Color.parseColor("#CCCCCC"));
            rebateTypeFloatIcon.setImageResource(R.drawable.rebatelist_ico_type);
            this.currentTabId = tabId;
            refreshRebateData();
            // 心选没有新手任务
            noviceLayout.setVisibility(View.GONE);

            // Closes any open category menu and shows the empty-state layout when there are no
            // favourites.
            typeContentLayout.setVisibility(View.GONE);
            if (ValidateUtil.isEmpty(favoriteRebates)) {
                heartRebateEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                heartRebateEmptyLayout.setVisibility(View.GONE);
            }
        } else {
            // Tapping the already selected type tab opens or closes the category drop-down instead
            // of reloading.
            if (this.currentTabId == tabId) {
                if (typeContentLayout.getVisibility() == View.VISIBLE) {
                    typeContentLayout.setVisibility(View.GONE);
                } else {
                    int menuHeight;
                    int menuWidth = rebateTypeLayout.getWidth();
                    int topHeight;
                    int[] mLocation = new int[2];
                    int titleHeight = ViewUtil.getStatusBarHeight(this);
                    // Menu top: when the floating bar is visible, the menu sits just below the
                    // title and floating tab; otherwise the top is derived from the banner's
                    // window position.
                    if (floatTabLayout.getVisibility() == View.VISIBLE) {
                        topHeight = titleLayout.getHeight() + rebateTypeFloatLayout.getHeight();
                    } else {
                        // Adds the banner's window y to its scaled height and the tab row height,
                        // then subtracts the status bar; for example y 150 + height 400 + row 100
                        // - bar 50 = 600.
                        bannerPager.getLocationInWindow(mLocation);

                        // 取得菜单上边位置
                        topHeight = (int) ImageManager.getScaledHeight(this.getApplicationContext(), "M001")
                                + mLocation[1] - titleHeight + rebateTypeLayout.getHeight();

                        // 如果Top区已不在显示范围内，微调菜单位置
                        if (mLocation[1] < 0) {
                            // A negative y means the banner has scrolled partly off screen, and
                            // the top is nudged up by 0.8 dp.
                            topHeight -= ViewUtil.dipToPx(this.getApplicationContext(), 0.8F);
                        }
                    }

                    // 取得相机区位置
                    int[] cLocation = new int[2];
                    // The camera area's window y bounds the bottom of the menu.
                    cameraLayout.getLocationInWindow(cLocation);

                    // 取得菜单高度
                    menuHeight = cLocation[1] - topHeight + ViewUtil.dipToPx(this, 10F) - titleHeight;

                    // Height runs from the top down to the camera area plus 10 dp, less the status
                    // bar; for example camera y 1500, top 600, 10 dp as 30 px and bar 50 give 880.
                    // The width matches the type tab.
                    typeListView.getLayoutParams().width = menuWidth;
                    typeListView.getLayoutParams().height = menuHeight;
                    typeListView.refreshDrawableState();

                    // 取得菜单列表的布局位置信息
                    RelativeLayout.LayoutParams positionParams =
                            (RelativeLayout.LayoutParams) typeContentLayout.getLayoutParams();
                    // Places the overlay at the computed top, with the same height as its list.
                    positionParams.setMargins(0, topHeight, 0, 0);
                    positionParams.height = menuHeight;
                    typeContentLayout.setLayoutParams(positionParams);

                    typeContentLayout.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.rebatelist_typemenu);
                    // Plays the drop-down animation as the menu appears.
                    typeContentLayout.setAnimation(animation);
                }
            } else if (tabId == R.id.rebatelist_rl_rebatetype) {
                // Switching to the type tab restyles both bars, hides the favourites empty state,
                // turns auto-load back on in mode "0" and restores the fetched rebates.
                rebateTypeLayout.setBackgroundColor(Color.parseColor("#000000"));
                rebateTypeText.setTextColor(Color.parseColor("#FFFFFF"));
                rebateTypeIcon.setImageResource(R.drawable.rebatelist_ico_type_checked);
                heartRebateLayout.setBackgroundColor(Color.parseColor("#222222"));
                heartRebateText.setTextColor(Color.parseColor("#CCCCCC"));
                heartRebateEmptyLayout.setVisibility(View.GONE);
                rebateTypeFloatLayout.setBackgroundColor(Color.parseColor("#000000"));
                rebateTypeFloatText.setTextColor(Color.parseColor("#FFFFFF"));
                rebateTypeFloatIcon.setImageResource(R.drawable.rebatelist_ico_type_checked);
                heartRebateFloatLayout.setBackgroundColor(Color.parseColor("#222222"));
                heartRebateFloatText.setTextColor(Color.parseColor("#CCCCCC"));
                rebateListView.setAutoFlag(true);
                rebateAdapter.setListMode("0");
                rebateAdapter.clearItems();
                rebateAdapter.addItems(rebates);

                // 通过检查任务状态，是否显示新手任务
                if (ValidateUtil.isEmpty(AppConfig.noviceTaskStatus) || !showNoviceTask) {
                    // The novice row shows when the task status is empty or showNoviceTask is
                    // false, and is hidden otherwise.
                    noviceLayout.setVisibility(View.VISIBLE);
                } else {
                    noviceLayout.setVisibility(View.GONE);
                }

            }

            // Recorded for both type-tab cases, including the menu toggle.
            this.currentTabId = tabId;
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // The repository posts its results to dataHandler, which is built with this activity.
        rebateRepository = new RebateListRepository(this.getApplicationContext(), dataHandler);
        // 取得每次查询数据的条数
        String countString = PrefsUtil.getString(this.getApplicationContext(), "COUNT", "100");
        // Overrides the default of 20 with the stored count, or 100 when none is stored.
        pageSize = Integer.valueOf(countString);

        // 加载类别菜单
        rebateTypes = rebateRepository.getRebateTypes(true);
        initTypeMenu();

        // Created before refreshRebateData, which clears and fills it. currentTabId is still 0 at
        // that point, so the heart-tab branch, which needs rebateAdapter, is skipped and only the
        // totals are filled.
        skuKeys = new ArrayList<>();
        // 初始化退佣列表
        refreshRebateData();

        // Starts on the type tab, matching the adapter that is filled with rebates below.
        currentTabId = R.id.rebatelist_rl_rebatetype;

        requestKey = "";

        // Marks both type tabs as not clicked under tag_viewclick.
        rebateTypeLayout.setTag(R.id.tag_viewclick, false);
        rebateTypeFloatLayout.setTag(R.id.tag_viewclick, false);
        // First fetch, using the empty requestKey.
        rebates = rebateRepository.fetchRebateList(requestKey);

        rebateAdapter = new RebateListAdapter(this, rebateRepository, rebates, skuKeys);
        // The tab row view becomes the adapter's header item, shown below the banner header added
        // in initView.
        rebateAdapter.setHeaderView(firstItemView);
        rebateListView.setPageSize(pageSize);
        // Restores whether all rows for this requestKey were already loaded, read from a
        // preference whose name includes the key.
        rebateListView.setLoadingAllFlag(
                PrefsUtil.getBoolean(this.getApplicationContext(), "RebateList_Request_Flage" + requestKey, false));
        rebateListView.setAdapter(rebateAdapter);
        rebateListView.setOnItemClickListener(new RebateItemClickListener(this));

        rebateListView.setScrollListener(new ListScrollListener(this));

        // 自动加载更多
        rebateListView.setOnLoadMoreListener(new LoadMoreListener(this));

        // The floating hint shows unless a touch on it has stored "0" in REBATELIST_FLOATING.
        String floating = PrefsUtil.getString(this.getApplicationContext(), "REBATELIST_FLOATING", "1");
        if ("1".equals(floating)) {
            floatingLayout.setVisibility(View.VISIBLE);
        } else {
            floatingLayout.setVisibility(View.GONE);
        }

        starAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.rebatelist_star);
        // HeartAnimationListener, built with this activity, receives the star animation's events.
        starAnimation.setAnimationListener(new HeartAnimationListener(this));
    }

    @Override
    protected void initView() {
        pageId = "P01";
        pageName = "首页";
        setContentView(R.layout.rebatelist_activity);
        rootLayout = (RelativeLayout) findViewById(R.id.rebatelist_rl_root);
        titleLayout = (RelativeLayout) findViewById(R.id.rebatelist_rl_title);
        magicIcon = (ImageView) findViewById(R.id.rebatelist_iv_magic);
        magicLayout = (RelativeLayout) findViewById(R.id.rebatelist_rl_magic);
        personIcon = (ImageView) findViewById(R.id.rebatelist_iv_person);
        heartRebateEmptyLayout = (RelativeLayout) findViewById(R.id.rebatelist_rl_heartRebateEmpty);
        typeContentLayout = (RelativeLayout) findViewById(R.id.rebatelist_rl_typecontent);
        typeListView = (ListView) findViewById(R.id.rebatelist_lv_type);
        rebateListView = (AutoLoadListView) findViewById(R.id.rebatelist_lv_rebate);

        // 列表头部布局
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // Inflated with the list as parent but not attached, so it gets list layout params before
        // being added as the list header.
        headerView = inflater.inflate(R.layout.rebatelist_content, rebateListView, false);
        bannerPager = (ViewPager) headerView.findViewById(R.id.rebatelist_vp_banner);
        pointLayout = (LinearLayout) headerView.findViewById(R.id.rebatelist_ll_point);
        rebateListView.addHeaderView(headerView);

        // 找到三栏布局
        firstItemView = inflater.inflate(R.layout.rebatelist_content_firstitem, rebateListView, false);
        // The tab row views live in firstItemView, not in the activity layout, so they are looked
        // up through that view.
        noviceLayout = (LinearLayout) firstItemView.findViewById(R.id.rebatelist_ll_novice);
        rebateTypeLayout = (RelativeLayout) firstItemView.findViewById(R.id.rebatelist_rl_rebatetype);
        rebateTypeIcon = (ImageView) firstItemView.findViewById(R.id.rebatelist_iv_rebatetype);
        rebateTypeText = (TextView) firstItemView.findViewById(R.id.rebatelist_tv_rebatetype);
        heartRebateLayout = (RelativeLayout) firstItemView.findViewById(R.id.rebatelist_rl_heartrebate);
        heartRebateIcon = (ImageView) firstItemView.findViewById(R.id.rebatelist_iv_heartrebate);
        heartRebateText = (TextView) firstItemView.findViewById(R.id.rebatelist_tv_heartrebate);
        heartRebateNum = (TextView) firstItemView.findViewById(R.id.rebatelist_tv_heartrebatenum);
        // 浮动标签布局
        floatTabLayout = (LinearLayout) findViewById(R.id.rebatelist_ll_floattab);
        // The floating copies of the tabs are in the activity layout itself.
        rebateTypeFloatLayout = (RelativeLayout) findViewById(R.id.rebatelist_rl_rebatetype_float);
        rebateTypeFloatIcon = (ImageView) findViewById(R.id.rebatelist_iv_rebatetype_float);
        rebateTypeFloatText = (TextView) findViewById(R.id.rebatelist_tv_rebatetype_float);
        heartRebateFloatLayout = (RelativeLayout) findViewById(R.id.rebatelist_rl_heartrebate_float);
        heartRebateFloatIcon = (ImageView) findViewById(R.id.rebatelist_iv_heartrebate_float);
        heartRebateFloatText = (TextView) findViewById(R.id.rebatelist_tv_heartrebate_float);
        heartRebateFloatNum = (TextView) findViewById(R.id.rebatelist_tv_heartrebatenum_float);
        cameraLayout = (RelativeLayout) findViewById(R.id.rebatelist_rl_camera);
        floatingLayout = (RelativeLayout) findViewById(R.id.rebatelist_rl_floating);
        floatingTopIcon = (ImageView) findViewById(R.id.rebatelist_iv_floating_top);
        floatingHeartIcon = (ImageView) findViewById(R.id.rebatelist_iv_floating_heart);

        // 绑定单击事件
        magicIcon.setOnClickListener(this);
        magicLayout.setOnClickListener(this);
        personIcon.setOnClickListener(this);
        noviceLayout.setOnClickListener(this);
        typeContentLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);

        // 绑定触摸事件
        rootLayout.setOnTouchListener(this);
        // The tabs use touch rather than click, so onTouch can switch tabs on ACTION_UP.
        floatingLayout.setOnTouchListener(this);
        rebateTypeLayout.setOnTouchListener(this);
        heartRebateLayout.setOnTouchListener(this);
        rebateTypeFloatLayout.setOnTouchListener(this);
        heartRebateFloatLayout.setOnTouchListener(this);
        // Slows banner page changes to 800 ms.
        PagerScroller.setScrollDuration(bannerPager, 800);
        // Posted, so LayoutAdjuster runs later on the UI thread, after the current setup has
        // finished.
        rebateTypeLayout.post(new LayoutAdjuster(this));

        // Checks for an app update when the screen is set up.
        VersionUpdater updater = new VersionUpdater(this, false, "P0206", "关于V积分", "auto");
        updater.checkUpdate();
    }

    // 返回时同步心选状态
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 103 carries a heartFlag and the rebate. The favourites are updated in memory
        // without reloading them from the repository.
        if (resultCode == 103) {
            boolean heartFlag = data.getBooleanExtra("heartFlag", false);
            RebateList rebateList = (RebateList) data.getSerializableExtra("rebateInfo");
            if (rebateList != null && rebateList.getSkuInfo() != null) {
                String recordKey = rebateList.getSkuInfo().getSkukey();
                double points = Integer.valueOf(StringUtils.nullToEmpty(rebateList.getRebatepoints()));
                // 取得返回的退佣记录.如果已经收藏
                if (heartFlag) {
                    // Already a favourite, so nothing changes; skuKeys prevents duplicates.
                    if (skuKeys.contains(recordKey)) {
                        return;
                    }

                    skuKeys.add(recordKey);
                    favoriteRebates.add(rebateList);
                    // Points are added whatever the entry's expired value is.
                    totalPoints += points;
                    // 取消心选
                } else {
                    // Not a favourite, so there is nothing to remove.
                    if (!skuKeys.contains(recordKey)) {
                        return;
                    }

                    skuKeys.remove(recordKey);
                    favoriteRebates.remove(rebateList);
                    // Points are taken off unless the entry's expired value is 1.
                    if (rebateList.getExpired() != 1) {
                        totalPoints -= points;
                    }
                }

                // 刷新心选积分
                heartRebateNum.setText("￥" + String.format("%.2f", totalPoints / 100.0));
                heartRebateFloatNum.setText(heartRebateNum.getText());
                // 刷新列表
                if (currentTabId == R.id.rebatelist_rl_heartrebate) {
                    // Shows the empty state when the last favourite was removed; the empty state
                    // is not hidden here when one is added.
                    if (ValidateUtil.isEmpty(favoriteRebates)) {
                        heartRebateEmptyLayout.setVisibility(View.VISIBLE);
                    }

                    rebateAdapter.clearItems();
                    rebateAdapter.addItems(favoriteRebates);
                } else {
                    // On the type tab the rows are only redrawn; the adapter was given this same
                    // skuKeys list.
                    rebateAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rebatelist_iv_magic:
                magicLayout.setVisibility(View.VISIBLE);
                // 记录按钮事件
                logService.logEventWithExtend("E009", "", "");
                break;
            case R.id.rebatelist_rl_magic:
                magicLayout.setVisibility(View.GONE);
                break;
            case R.id.rebatelist_iv_person:
                startActivity(HomeInfoActivity.class);
                break;
            case R.id.rebatelist_ll_novice:
                startActivity(NoviceTaskActivity.class);
                break;
            case R.id.rebatelist_rl_typecontent:
                typeContentLayout.setVisibility(View.GONE);
                break;
            case R.id.rebatelist_rl_camera:
                // A stored scan flag of "11" runs a token check and opens the ticket explanation;
                // any other value opens the scan menu.
                if ("11".equals(ScanMenuActivity.loadFlag(this.getApplicationContext()))) {
                    new TokenCheckTask(this).execute();
                    startActivity(TicketExplanActivity.class);
                } else {
                    startActivity(ScanMenuActivity.class, false);
                }

                break;
            default:
                break;
        }
    }

    // 监听键盘事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 退出应用
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                // A press more than 2000 ms after the last toast shows the toast again and
                // restarts the window. For example, presses at 0 ms and 1500 ms exit, while
                // presses at 0 ms and 2500 ms give a second toast.
                ToastUtil.showToast(this, "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                ExitApplication.getInstance().exitApp();
            }

            // Back is always consumed here, so the base activity never handles it.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen returns to the foreground.
        rebateRepository.syncConfigs();
        // Outside the rebate period, the load-all flag is cleared and the list for requestKey is
        // refreshed.
        if (!rebateRepository.isInRebatePeriod()) {
            rebateListView.setLoadingAllFlag(false);
            rebateRepository.refreshRebateList(requestKey, false);
        }
        // 刷新数据
        bannerList = rebateRepository.getBanners(false);
        // Rebuilds the pages and dots from the freshly loaded banners.
        refreshBanner();

        // Reset on each resume; onTabSelected reads this flag when deciding whether to show the
        // novice row.
        showNoviceTask = true;
        // Shows the novice row only on the type tab when the status is empty; the row is not
        // hidden here otherwise.
        if (ValidateUtil.isEmpty(AppConfig.noviceTaskStatus) && currentTabId == R.id.rebatelist_rl_rebatetype) {
            noviceLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override protected void onStart() {
        super.onStart();
        // mainHandler runs autoScrollTask 5000 ms after each start; onStop removes it there.
        mainHandler.postDelayed(autoScrollTask, 5000);
        // networkAvailable is only set to true here and is left unchanged when there is no
        // network.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            networkAvailable = true;
        }

        // 注册网络状态变更处理
        connectivityReceiver = new ConnectivityReceiver(this);
        // A new receiver is created on each start, registered for connectivity changes and
        // unregistered in onStop.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, intentFilter);
    }

    @Override protected void onStop() {
        super.onStop();
        // Cancels the auto-scroll posted in onStart.
        mainHandler.removeCallbacks(autoScrollTask);
        // 注销网络状态变更处理
        unregisterReceiver(connectivityReceiver);
    }

    @SuppressLint("ClickableViewAccessibility") @Override public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.rebatelist_rl_floating:
                // Any touch event on the floating hint hides it and stores "0", so initData keeps
                // it hidden from then on.
                floatingLayout.setVisibility(View.GONE);
                PrefsUtil.putValue(this.getApplicationContext(), "REBATELIST_FLOATING", "0");
                return true;
            case R.id.rebatelist_rl_rebatetype_float:
            case R.id.rebatelist_rl_heartrebate_float:
            case R.id.rebatelist_rl_rebatetype:
            case R.id.rebatelist_rl_heartrebate:
                // 在本组件事件结束后才切换，否则关闭对应的菜单
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Switches tabs only on ACTION_UP; returning true for every action keeps the
                    // whole gesture on this view.
                    onTabSelected(view.getId());
                }
                return true;
            // Other views, such as the root layout, close the category menu and fall back to the
            // activity's own touch handling.
            default:
                // 单击其他位置，如果不是点击类别菜单，关闭类别菜单
                if (view.getId() != R.id.rebatelist_rl_rebatetype && view.getId() != R.id.rebatelist_rl_rebatetype_float) {
                    typeContentLayout.setVisibility(View.GONE);
                }
                return super.onTouchEvent(event);
        }
    }
}
