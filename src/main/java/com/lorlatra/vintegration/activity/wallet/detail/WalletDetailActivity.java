/*
 * Shows the details of one rebate offer passed in the launching intent as a serializable
 * RebateList under the key integralCodeList. onCreate sets up the window, finds the views, then
 * fills them from that object; the fields stay unfilled when the extra is absent. The screen can
 * be left by the title back button, the hardware back key or a slide gesture, all ending in
 * closeWithAnimation, and each onResume logs a page view with the product's sku key.
 */
package com.lorlatra.vintegration.activity.wallet.detail;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.ObjectActivity;
import com.lorlatra.vintegration.bean.wallet.Period;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;
import com.lorlatra.vintegration.utils.ImageManager;
import com.lorlatra.vintegration.view.SlideEventRelativeLayout;

public class WalletDetailActivity extends ObjectActivity implements View.OnClickListener{

	/**
	 * 顶部
	 */
	private ImageButton backButton;

    private TextView titleView;
	private TextView dateView;
	private TextView productTitleView;
	private TextView rebateCountView;
	private TextView rebateLimitView;
	private TextView returnCashView;
	private TextView productTypeView;
	/**
	 * 中间图像
	 */
	private NetworkImageView bannerImage;
	/**
	 * 活动详情
	 */
	private TextView activityDetailView;
	private TextView productDescView;

    private SlideEventRelativeLayout slideLayout;
    
    private int bannerHeight;
    private RebateList rebateList;

    private LinearLayout activityDesLayout,rebateLimitLayout;
    private View dividerLine;

    /**
     * 初始化页面信息与控件
     */
    private void initNoLoginActivities () {
    	
    	// sourceCode and sourceName identify this page in the page-change log written by onResume.
    	sourceCode 	= "P0103";
    	sourceName 	= "返利产品详情";
    	
    	backButton			= (ImageButton)findViewById(R.id.title_ib_back);  		
		backButton.setOnClickListener(this);
		
		titleView					= (TextView)findViewById(R.id.tv_toptitle);
		dateView					= (TextView)findViewById(R.id.tv_date);
		productTitleView			= (TextView)findViewById(R.id.tv_product_title);
		rebateCountView				= (TextView)findViewById(R.id.tv_rebatecounts);
		rebateLimitView				= (TextView)findViewById(R.id.tv_rebatelimit);
		bannerImage					=  (NetworkImageView)findViewById(R.id.iv_banner);
		activityDesLayout			= (LinearLayout)findViewById(R.id.ll_activityDes);
		activityDetailView			= (TextView)findViewById(R.id.tv_activity_detail);
		productDescView				= (TextView)findViewById(R.id.tv_product_desc);
        slideLayout                 = (SlideEventRelativeLayout)findViewById(R.id.rl_wallet_detail_main);
        productTypeView             = (TextView)findViewById(R.id.tv_product_type);
        returnCashView              = (TextView)findViewById(R.id.tv_return_cash);
        dividerLine                 = (View)findViewById(R.id.v_line);
        rebateLimitLayout           = (LinearLayout)findViewById(R.id.ll_rebatelimit);
    }
    
	/**
	 * 给控件赋值并绑定必要事件
	 */
    private void bindData() {
        slideLayout.setOnSlidingTouchListener(new WalletSlideListener(this));
        // A zero height from ImageManager leaves the banner at its layout height; otherwise the
        // M003 scaled height overrides it.
        bannerHeight = (int) ImageManager.getScaledHeight(this, "M003");
        if(bannerHeight != 0){
            ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
            layoutParams.height = bannerHeight;
            bannerImage.setLayoutParams(layoutParams);
        }
    	titleView.setText("返利详情");
    	rebateList = (RebateList)getIntent().getSerializableExtra("integralCodeList");
    	if(rebateList != null){
            Period period = rebateList.getPeriod();
            if(period != null){
            String startdate = period.getStartdate();
            String enddate = period.getEnddate();
            // The date line is shown only when both dates are non-empty and is blanked otherwise;
            // without a period it is left untouched.
            dateView.setText((!ValidateUtil.isEmpty(startdate) && !ValidateUtil.isEmpty(enddate)) ? "活动日期: "+startdate+"—"+enddate:"");
            }
			imageManager.displayNetworkImageWithSize(bannerImage, rebateList.getContentfilepath(), "M003");
    		if(rebateList.getSkuInfo() != null){
    			if(ValidateUtil.isEmpty(rebateList.getRemarks())){
    				productTitleView.setText(rebateList.getSkuInfo().getSkuname());
    			}else{
    				// Remarks, when present, are appended after the product name in red
    				// parentheses through Html.fromHtml.
    				productTitleView.setText(Html.fromHtml("<font>"+rebateList.getSkuInfo().getSkuname()+"</font><font color=\"#ff0000\"> ("+rebateList.getRemarks()+")</font>"));
      			}
				productDescView.setText(rebateList.getSkuInfo().getSkudesc());
    		}
        	// A missing count defaults to "0", which shows as unlimited; a positive count is shown
        	// as is, and a negative one leaves the view untouched. A non-numeric value makes
        	// parseInt throw.
        	String virtualrebatecountString = StringUtils.valueOrDefault(rebateList.getVirtualrebatecounts(), "0");
      	 
        	if(Integer.parseInt(virtualrebatecountString) == 0){
        		rebateCountView.setText("不限");
        	}else if(Integer.parseInt(virtualrebatecountString) > 0){
        		rebateCountView.setText(rebateList.getVirtualrebatecounts());
        	}

            returnCashView.setText(rebateList.getAmountofmoney() + "元");

            String reListType = rebateList.getListType();
            if(!ValidateUtil.isEmpty(reListType)){
                // Type 1 is labelled as a supermarket rebate and any other number as an integral
                // code rebate; a non-numeric type throws in parseInt.
                switch (Integer.parseInt(reListType)) {
                    case 1:
                        productTypeView.setText("超市返利");
                        break;
                    default:
                        productTypeView.setText("积分码返利");
                        break;
                }
            }
            // Type 2 hides the per-period limit row and its divider; any other type shows the
            // limit as limit per period per person.
            if("2".equals(rebateList.getListType())){
                rebateLimitLayout.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }else{
                rebateLimitView.setVisibility(View.VISIBLE);
                rebateLimitView.setText(rebateList.getRebatelimit()+"/期/人");
            }
			if(ValidateUtil.isEmpty(rebateList.getDescription())){
				activityDesLayout.setVisibility(View.GONE);
			}else{
				activityDesLayout.setVisibility(View.VISIBLE);
				activityDetailView.setText(rebateList.getDescription());
			}
    	}
    }
    
    /**
     * 关闭Activity，具有slide out to right效果
     */
    final void closeWithAnimation() {
        // Package-private so WalletSlideListener can close the screen the same way; the transition
        // is set right after finish so the exit slides to the right.
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
    
	@Override
	public void onClick(View v) {
		// Repeated clicks on the same view id are dropped by ViewUtil before any action runs.
		if (ViewUtil.isRepeatedClick(v.getId()))
			return;
		switch (v.getId()) {	
		case R.id.title_ib_back:
			closeWithAnimation();
			break;
		default:
			break;
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The window feature must be requested before setContentView, and the views must be found
    	// before bindData reads them.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.wallet_detail_activity);
    	super.onCreate(savedInstanceState);  	
    	
    	initNoLoginActivities ();
    	
    	bindData();
		
	}
    @Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// The first back key press is routed through the back button so it passes the same
		// repeat-click guard; repeats of a held key are ignored, and false is returned either way.
		if(keyCode  == KeyEvent.KEYCODE_BACK  && event.getRepeatCount()==0){ 
			backButton.performClick();
			return false; 
		} 
		return false; 
	} 
    
    @Override
    protected void onResume() {
    	// The log entry needs the sku key, so nothing is logged and hasResumed is left as is when
    	// the rebate or its sku info is missing.
    	if(rebateList != null && rebateList.getSkuInfo() != null){
    		AppConfig.hasResumed = false;
    		logService.logPageChange(sourceName, sourceCode, rebateList.getSkuInfo().getSkukey(), "返利商品详情",  "");
    	}
		super.onResume();
	}

}
