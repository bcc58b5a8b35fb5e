/*
 * Screen for exchanging points for phone credit. initView binds the views and inflates the amount
 * popup. initData then sizes the amount and cost boxes, starts a checkOperators request and shows
 * AppConfig.appTips when it is set. Picking an amount goes through showPopup and
 * ExchangeItemClickListener, which write amount, selectedId and the cost text into the
 * package-private fields. Submit checks network, number, operator, amount and balance in that
 * order before requestExchange posts new_recharge.
 */
package com.lorlatra.vintegration.activity.mime;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.KeyValue;
import com.lorlatra.vintegration.bean.exchange.ExchangeAmount;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 积分兑换
 */
public class IntegrationExchange extends BaseActivity{
	private ImageView backView;
	EditText mobileEdit;
	Button submitButton;
	TextView cashCostText;
	TextView costInteText;
	/**
	 * mobile is read on submit. amount stays null until an amount is picked, and the submit check
	 * relies on that.
	 */
	String mobile, amount;
	// 选择金额的id
	String selectedId;
	String operatorCode;
	PopupWindow popupWindow;
	ImageView arrowImage;
	private RelativeLayout costInteLayout;
	private RelativeLayout spinnerLayout;
	//未知运营商错误提示
	TextView hintText;
	private LinearLayout rootLayout;
	private View popupView;
	List<ExchangeAmount> amountList;
	AmountAdapter adapter;
	private int[] location;
	private int popupWidth;
	//积分兑换类
	private ExchangeRequestTask exchangeTask;

	ImageView lineImage;
	private TextView cashAmountText;
	//移动手机号码段
	private String mobilePrefixes = "139,138,137,136,135,134,150,151,152,157,158,159,182,183,187,188,147";
	//联通手机号码段
	private String unicomPrefixes = "130,131,132,136,185,186,145";
	//电信手机号码段
	private String telecomPrefixes = "133,153,180,189";
	boolean operatorChecked = false;

	TextView vserverText;
	
	private List<KeyValue> operatorList;
	/**
	 * Compared with "未知运营商" on submit, and a match blocks the exchange.
	 */
	String operator;//运营商
	@Override
	protected void initData() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		operatorList = new ArrayList<KeyValue>();
		//初始化适配器
		adapter = new AmountAdapter(IntegrationExchange.this);
		//查询运营商信息
		ExchangeRequestTask task = new ExchangeRequestTask(this);
		task.setOperation("checkOperators");
		task.setUrl("https://i.app.example/interface/exchange/exchange.do");
		task.execute(new String[]{});

		//获取兑换布局的宽度，
		ViewGroup.LayoutParams params = spinnerLayout.getLayoutParams();
		// spinnerLayout, costInteLayout and cashAmountText are bound in initView, which must have
		// run before this.
		ViewGroup.LayoutParams costInteParams = costInteLayout.getLayoutParams();
		// Takes half of what is left after the cash label and 26dp, so the amount and cost boxes
		// get equal widths. Example: a 1080px screen, a 200px label and 26dp at density 3 (78px)
		// give (1080-200-78)/2 = 401. The label needs a fixed pixel width in its layout, because
		// WRAP_CONTENT reads as -2.
		popupWidth = (screenWidth - cashAmountText.getLayoutParams().width - ViewUtil.dipToPx(IntegrationExchange.this, 26)) /2;
		params.width = popupWidth;
		spinnerLayout.setLayoutParams(params);
		costInteParams.width = popupWidth;
		costInteLayout.setLayoutParams(costInteParams);
		//提示信息不为空时展示未知运营商限制提示
		if(!ValidateUtil.isEmpty(AppConfig.appTips)){
			hintText.setVisibility(View.VISIBLE);
			vserverText.setVisibility(View.VISIBLE);
			hintText.setText(AppConfig.appTips);
		}
		mobileEdit.addTextChangedListener(new MobileTextWatcher(IntegrationExchange.this));

	}

	/**
	 * 连接http请求类
	 */
	private void requestExchange() {
		// Starts a new_recharge task only when none exists or the last one is FINISHED, so a press
		// while one is pending or running is ignored. A fresh task is built each time because an
		// AsyncTask instance runs only once.
		if(exchangeTask != null){
			if(exchangeTask.getStatus() == AsyncTask.Status.FINISHED){
				exchangeTask = new ExchangeRequestTask(this);
				exchangeTask.setOperation("new_recharge");
				exchangeTask.setUrl("https://i.app.example/interface/exchange/exchange.do");
				exchangeTask.execute(new String[]{});
			}
		} else{
			exchangeTask = new ExchangeRequestTask(this);
			exchangeTask.setOperation("new_recharge");
			exchangeTask.setUrl("https://i.app.example/interface/exchange/exchange.do");
			exchangeTask.execute(new String[]{});
		}		
	}
	
	/* 弹出popupwindow,显示兑换金额
	 * @param relativeLayout
	 * @param adapter
	 * @param cashText
	 */
	private void showPopup(RelativeLayout relativeLayout,AmountAdapter adapter, TextView cashText) {
		// The popup takes the width of the box it drops from, which initData set to popupWidth.
		ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
		ViewGroup.LayoutParams popupParams = popupView.getLayoutParams();
		popupParams.width = params.width;
		popupView.setLayoutParams(popupParams);
		// A new PopupWindow is built on every open, around the same popupView.
		popupWindow = new PopupWindow(popupView, popupParams.width, popupParams.height);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);


		ListView listView = (ListView) popupView.findViewById(R.id.listView1);
		listView.setHeaderDividersEnabled(false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ExchangeItemClickListener(IntegrationExchange.this,adapter, cashText));
		// On older Android versions a PopupWindow without a background does not dismiss on outside
		// touches, and an empty BitmapDrawable supplies that background.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置好参数之后再show
		
		popupWindow.setOutsideTouchable(true);
		location = new int[2];
		relativeLayout.getLocationInWindow(location);
		System.out.println(location[0]+"---------------------"+location[1]);
		// Anchored at the box's window position and pushed 35dp down so it opens just below the
		// box. At density 3, a box at (400, 600) shows the popup at (400, 705). The touch listener
		// is attached only after this call, because popupView has a parent only once the window is
		// shown.
		popupWindow.showAtLocation(relativeLayout, Gravity.LEFT | Gravity.TOP, location[0], location[1]+ViewUtil.dipToPx(this, 35));
		
		/* Gravity.LEFT | Gravity.TOP表示以左上角为原点进行定位，
		 * 其中x轴向右增大，y轴向下增大。
		 * 比如x=500，y=700，是指poppWindow的左上角距离手机左上角向右500px,向下700px*/
		((View) popupView.getParent()).setOnTouchListener(new ExchangeTouchListener(IntegrationExchange.this));
		
		// Scales Y from 0 to 1 about the top-left corner, growing the list downward over 300 ms
		// while the alpha animation fades it in.
		ScaleAnimation inAnimation = new ScaleAnimation(
				1f, 1f,
				0f, 1f,
				android.view.animation.Animation.RELATIVE_TO_SELF, 0f, 
				android.view.animation.Animation.RELATIVE_TO_SELF, 0f);
		inAnimation.setDuration(300);
	
		// 透明度 
		AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
		alphaAnimation.setDuration(300);
		
		// 两个动画同时执行
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(inAnimation);
		animationSet.addAnimation(alphaAnimation);
		popupView.setAnimation(animationSet);
	}
	
	/**
	 * 设置activity
	 */
	@Override
	protected void initView() {
		pageId = "P0202";
		pageName = "积分兑换";
		setContentView(R.layout.integration_exchange);
		rootLayout =(LinearLayout)this.findViewById(R.id.ll_root);
		popupView = LayoutInflater.from(IntegrationExchange.this).inflate(R.layout.popview_exchange, rootLayout, false);
		arrowImage = (ImageView)popupView.findViewById(R.id.iv_arrow_up);
		
		//未知运营商错误信息提示
		hintText = (TextView)this.findViewById(R.id.tv_exchange_hint);
		backView = (ImageView)this.findViewById(R.id.back);
		mobileEdit = (EditText)this.findViewById(R.id.exchange_et_mobile);
		submitButton = (Button)this.findViewById(R.id.exchange_bt_submit);
		spinnerLayout = (RelativeLayout)this.findViewById(R.id.rl_spinner);
		cashCostText = (TextView)this.findViewById(R.id.tv_cost_cash);
		costInteLayout = (RelativeLayout)this.findViewById(R.id.rl_cost_inte);
		costInteText = (TextView)this.findViewById(R.id.tv_cost_inte);
		lineImage = (ImageView)this.findViewById(R.id.iv_line);
		cashAmountText = (TextView)this.findViewById(R.id.tv_exchange_cashamount);
		vserverText = (TextView)this.findViewById(R.id.tv_vserver);
		//初始化单机事件
		backView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		spinnerLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Dismisses an open popup before finishing, so it is not left attached to the closing
			// window.
			if(!ViewUtil.isRepeatedClick(v.getId())){
				if(popupWindow != null){
					popupWindow.setFocusable(false);
					popupWindow.dismiss();
				}
				this.finish();
			}break;
		case R.id.rl_spinner:
			// Opens the popup on every click, with no repeated-click guard.
			showPopup(spinnerLayout, adapter, cashCostText);break;
		case R.id.exchange_bt_submit:
			if(!ViewUtil.isRepeatedClick(v.getId())){
				if(NetworkUtils.isNetworkAvailable(IntegrationExchange.this)){
					String numberText = costInteText.getText().toString().trim();
					mobile = mobileEdit.getText().toString().trim();
					// Accepts exactly 11 digits starting with 1, for example 13800000000.
					Pattern pattern = Pattern.compile("^1\\d{10}$");
					Matcher matcher = pattern.matcher(mobile);
					if(!TextUtils.isEmpty(mobile)&& matcher.matches()){
						if(!ValidateUtil.isEmpty(operator) && operator.equals("未知运营商")){
							ToastUtil.showToast(IntegrationExchange.this, R.string.tips_exchange_invalidmobile);
						}else{
							if(ValidateUtil.isEmpty(amount)){
								Toast.makeText(IntegrationExchange.this, getResources().getString(R.string.tips_exchange_invalidmoney), Toast.LENGTH_LONG).show();
							}else{
								// Both strings must be integers or parseInt throws. With a cost of
								// 5000 and AppConfig.integration "3000", the insufficient-points
								// toast shows and nothing is sent. If either string is empty, the
								// balance check is skipped.
								if (!ValidateUtil.isEmpty(AppConfig.integration)&&
										!ValidateUtil.isEmpty(numberText)&&
										Integer.parseInt(numberText) > Integer.parseInt(AppConfig.integration)){
									Toast.makeText(IntegrationExchange.this, getResources().getString(R.string.tips_exchange_insufficient), Toast.LENGTH_LONG).show();
								}else{
									requestExchange();								
								}
							}
						}
					}else{
						ToastUtil.showToast(IntegrationExchange.this, R.string.tips_exchange_invalidmobile);
					}
				}else{
					Toast.makeText(IntegrationExchange.this, getResources().getString(R.string.tips_common_invalidNet), Toast.LENGTH_LONG).show();
				}
			}break;
		default:
			break;
		}
		
	}
}
