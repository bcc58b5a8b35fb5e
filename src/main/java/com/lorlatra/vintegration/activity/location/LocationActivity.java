/*
 * Screen for picking a city. It loads all cities and the hot cities from the local database,
 * merges them into one sorted list with section letters for the A–Z sidebar, and shows the last
 * located city saved in preferences. A broadcast receiver, registered between onStart and onStop,
 * takes a located city name, sets it as the current city and closes the screen. List item clicks,
 * sidebar letters and the back and locate buttons are handled by separate listener classes that
 * receive this activity.
 */
package com.lorlatra.vintegration.activity.location;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.ObjectActivity;
import com.lorlatra.vintegration.activity.location.handle.CityComparator;
import com.lorlatra.vintegration.activity.location.handle.SideBar;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.db.tables.CmmCityM;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市Activity
 */
public class LocationActivity extends ObjectActivity {
	/**
	 * 定位进度
	 */
	ProgressDialog progressDialog;
	/**
	 * 当前定位城市TextView
	 */
	TextView locCityText;
	/**
	 * Created and registered in onStart, unregistered in onStop.
	 */
	private Receiver receiver;
	/**
	 * Preferences file "cityLocation"; its locCity entry holds the last located city.
	 */
	SharedPreferences prefs;
	/**
	 * True when a saved located city was found while the views were set up.
	 */
	boolean locationFound;
	ListView cityListView;
	private RelativeLayout cityListLayout;
	private LinearLayout currentCityLayout;
	private List<CmmCityM> allCities;
	private List<CmmCityM> hotCities;
	private List<CmmCityM> mergedCities;
	CityAdapter cityAdapter;
	private View headerView;
	private Context context = this;
	/** A-Z sidebar字母导航条 */
	private SideBar sideBar;
	private TextView titleText;
	private ImageButton backButton;
    private Button locateButton;
	private CityComparator cityComparator;

	/**
	 * 合并热门城市与全部城市，并设置排序字母
	 */
	private List<CmmCityM> mergeCities(List<CmmCityM> allCities, List<CmmCityM> hotCities) {
		// Hot entries get the hot-city label and are placed ahead of the full list. Each full-list
		// entry gets the first letter of its pinyin: "beijing" gets "B", and a pinyin starting
		// with a digit gets "#".
		List<CmmCityM> mergeCities = new ArrayList<CmmCityM>();
		for (int i = 0; i < hotCities.size(); i++) {
			hotCities.get(i).setSortLetters("热门城市");
		}
		mergeCities.addAll(hotCities);
		for (int i = 0; i < allCities.size(); i++) {
			String sortStr = allCities.get(i).getCitypinyin()
					.substring(0, 1).toUpperCase();
			if (sortStr.matches("[A-Z]")) {
				allCities.get(i).setSortLetters(sortStr.toUpperCase());
			} else {
				allCities.get(i).setSortLetters("#");
			}
		}
		mergeCities.addAll(allCities);
		return mergeCities;
	}

	/**
	 * 初始化页面控件
	 */
	private void initViews() {
		cityComparator = new CityComparator();
		prefs = getSharedPreferences("cityLocation", Context.MODE_PRIVATE);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		titleText = (TextView) findViewById(R.id.title_tv_title);
		backButton = (ImageButton) findViewById(R.id.title_ib_back);
		cityListLayout = (RelativeLayout) findViewById(R.id.rl_city_list);
		currentCityLayout = (LinearLayout) findViewById(R.id.ll_current_city);
		LayoutInflater inflater = LayoutInflater.from(this);
		headerView = inflater.inflate(R.layout.header_search, cityListView, false);
		locCityText = (TextView) findViewById(R.id.tv_location_city);
		locateButton = (Button) findViewById(R.id.button1);
		titleText.setText("选择城市");
		backButton.setOnClickListener(new BackClickListener(this));

		sideBar.setOnTouchingLetterChangedListener(new LetterSelectListener(this));
		cityListView = (ListView) findViewById(R.id.country_lvcountry);
		allCities = new ArrayList<CmmCityM>();
		hotCities = new ArrayList<CmmCityM>();
		VintegrationDbHelper dbHelper = VintegrationDbHelper.getInstance(this);
		// If the first query fails, both lists stay empty. If only the hot query fails, all cities
		// load and the hot list stays empty.
		try {
			Dao<CmmCityM, String> dao = dbHelper.getDao(CmmCityM.class);
			allCities = dao.queryForAll();
			QueryBuilder<CmmCityM, String> queryBuilder = dao.queryBuilder();
			queryBuilder.where().eq("hotcity", "1");
			hotCities = queryBuilder.query();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		mergedCities = this.mergeCities(allCities, hotCities);
		// The merged list is sorted in place, and the adapter gets that same list object.
		Collections.sort(mergedCities, cityComparator);
		System.out.println(mergedCities);
		cityAdapter = new CityAdapter(context, mergedCities);
		// The header is added before setAdapter, which older Android versions require. Item click
		// positions then count the header as position 0.
		cityListView.addHeaderView(headerView);
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnItemClickListener(new CityListItemClickListener(this));

		if (prefs.contains("locCity")) {
			locCityText.setText(prefs.getString("locCity", ""));
			locationFound = true;
		} else {
			locCityText.setText("定位失败");
			locationFound = false;
		}

		// 检查设备是否支持GPS
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only the device feature is checked, not whether GPS is switched on; the locate listener
		// gets both this flag and the manager.
		boolean isGPSEnable = this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);

		locateButton.setOnClickListener(new LocateClickListener(this, isGPSEnable, locationManager));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mine_location);
		initViews();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// This pairs with the registration in onStart; each start creates and registers a new
		// receiver.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The receiver listens for the action "com.lorlatra.vintegration.activity.mime.LoginActivity".
		IntentFilter filter = new IntentFilter(
				"com.lorlatra.vintegration.activity.mime.LoginActivity");
		receiver = new Receiver(this);
		registerReceiver(receiver, filter);

	}

	/**
	 * 广播接收者
	 */
	public static class Receiver extends BroadcastReceiver {

		final LocationActivity activity;

		public Receiver(LocationActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any locating dialog still showing is closed before the result is applied.
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			// The broadcast carries the city in the "city" extra; the activity finishes right
			// after it updates the current city.
			String city = intent.getStringExtra("city");
			activity.locCityText.setText(city);
			Toast.makeText(activity.getApplicationContext(), "城市定位在" + city, Toast.LENGTH_SHORT).show();
			AppConfig.currentCity = city;
			activity.finish();
		}
	}
}
