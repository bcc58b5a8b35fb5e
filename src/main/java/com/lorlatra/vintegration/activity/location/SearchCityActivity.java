/*
 * City search screen. A key typed in the edit box is matched against the local city table when
 * Enter or the search icon is used. The matches are stored in AppConfig.searchedCities and shown
 * in a CityListFragment that is added on the first search. When a city is picked, the fragment
 * calls onCitySelected, which starts a search task with the name. Back and cancel both reopen the
 * city picking screen and close this one.
 */
package com.lorlatra.vintegration.activity.location;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.ObjectActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.db.tables.CmmCityM;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * 搜索城市Activity
 */
public class SearchCityActivity extends ObjectActivity implements
		OnClickListener, CitySelectionCallback {

	private ImageButton backButton;
	FragmentManager fragmentManager;
	CityListFragment cityFragment;
	private TextView titleText;
	/**
	 * 搜索取消
	 */
	private TextView cancelText;
	/**
	 * 搜索
	 */
	private ImageView searchIcon;
	/**
	 * 取消搜索
	 */
	ImageView cancelIcon;
	/**
	 * 搜索城市EditText
	 */
	EditText searchEdit;

	ProgressDialog progressDialog;

	/**
	 * 初始化页面控件
	 */
	private void findViews() {
		titleText = (TextView) findViewById(R.id.title_tv_title);
		backButton = (ImageButton) findViewById(R.id.title_ib_back);
		searchIcon = (ImageView) findViewById(R.id.iv_search);
		cancelIcon = (ImageView) findViewById(R.id.iv_cancel);
		searchEdit = (EditText) findViewById(R.id.editText1);
		cancelText = (TextView) findViewById(R.id.searchcity_tv_cancel);
	}

	private void setupListeners() {
		titleText.setText("搜索城市");
		backButton.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		cancelIcon.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_city);
		fragmentManager = getSupportFragmentManager();
		// 旋转屏幕等重建后，已恢复的列表Fragment继续使用
		cityFragment = (CityListFragment) fragmentManager.findFragmentByTag("cityFragment");
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度条的形式为圆形转动的进度条
		progressDialog.setMessage("正在设置城市信息......");
		progressDialog.setCancelable(true);
		findViews();
		setupListeners();
	}

	@Override
	public void onCitySelected(String cityName) {
		// A new task runs on every pick and receives only the city name.
		new CitySearchTask(this).execute(cityName);
	}

	/**
	 * Hides the keyboard first, then builds a LIKE query on one or two columns depending on what
	 * the key contains.
	 */
	public void searchCities(String key) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		VintegrationDbHelper dbHelper = VintegrationDbHelper.getInstance(this);
		try {
			Dao<CmmCityM, String> dao = dbHelper.getDao(CmmCityM.class);
			QueryBuilder<CmmCityM, String> builder = dao.queryBuilder();
			Where<CmmCityM, String> where = builder.where();
			List<CmmCityM> cities = null;
			// 判断输入内容是否为空
			if (ValidateUtil.isEmpty(key)) {
				// An empty key only clears the stored list and leaves any fragment already shown
				// unchanged.
				AppConfig.searchedCities = null;
			} else {
				// 判断是汉字还是字符
				if (isAlphabetic(key)) {
					// For letter keys of two or more characters, the abbreviation must equal the
					// uppercased key (there are no wildcards), or the pinyin must contain the
					// lowercased key. For example, "bj" matches abbreviation "BJ" or any pinyin
					// containing "bj". A single letter uses only the pinyin test.
					if (key.length() >= 2) {
						where.like("cityabrev", key.toUpperCase());
						where.or();
					}
					where.like("citypinyin", "%" + key.toLowerCase() + "%");
				} else {
					where.like("cityname", "%" + key + "%");
				}
				cities = builder.query();
				AppConfig.searchedCities = cities;
				// The first search adds the fragment, which reads searchedCities itself in
				// onCreateView; later searches pass the list in directly.
				if (cityFragment == null || !cityFragment.isAdded()) {
					FragmentTransaction transaction = fragmentManager
							.beginTransaction();
					// A fragment already registered under the tag is reused before a new one is
					// created.
					cityFragment = (CityListFragment) fragmentManager
							.findFragmentByTag("cityFragment");
					if (cityFragment == null)
						cityFragment = new CityListFragment();
					transaction.add(R.id.fl_seach, cityFragment, "cityFragment");
					// commitAllowingStateLoss lets the add go through even after the state is
					// saved, but the change may then be lost on restore.
					transaction.commitAllowingStateLoss();
				} else {
					cityFragment.showCities(cities);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when every character is an ASCII letter; "bj" gives true and "b1" gives
	 * false. An empty string gives true because the loop never runs.
	 */
	public boolean isAlphabetic(String s) {
		boolean flag = true;
		for (int i = 0; i < s.length(); i++)
			if (s.substring(i, i + 1).toUpperCase().matches("[A-Z]")) {
				flag = true;
			} else {
				flag = false;
				break;
			}

		return flag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event, not key repeats, opens the city picking screen and finishes
		// this one.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent mIntent = new Intent(this, LocationActivity.class);
			startActivity(mIntent);
			finish();
		}
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On Enter key-up, the search runs for a non-empty trimmed key, and the event is consumed
		// whether or not a search ran; all other events are dispatched normally.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
				&& event.getAction() == KeyEvent.ACTION_UP) {

			String key = searchEdit.getText().toString().trim();
			if (!ValidateUtil.isEmpty(key))
				searchCities(key);
		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// 不在快速点击内
		if (!ViewUtil.isRepeatedClick(v.getId())) {
			switch (v.getId()) {
			case R.id.title_ib_back:
			case R.id.searchcity_tv_cancel:
				Intent intent = new Intent(this, LocationActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.iv_search:

				String key = searchEdit.getText().toString().trim();
				if (!ValidateUtil.isEmpty(key))
					searchCities(key);
				break;
			case R.id.iv_cancel:
				// Clearing the text triggers the text watcher, as any other edit does.
				searchEdit.setText(null);
				break;
			}
		}

	}
}
