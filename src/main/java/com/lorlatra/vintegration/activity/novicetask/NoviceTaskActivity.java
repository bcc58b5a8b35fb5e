/*
 * Shows a date range as a start and end pair, each with its month, day of month and a weekday
 * icon. initView binds the views, and initData wires the clicks. initData then draws any range
 * cached in the local database under id "F001" and starts NoviceTaskLoadTask. That task later
 * writes a fresh range to the same record and calls showPeriod again through the shared dbHelper.
 */
package com.lorlatra.vintegration.activity.novicetask;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.scan.ScanMenuActivity;
import com.lorlatra.vintegration.bean.wallet.Period;
import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.db.tables.UpdateFlagInfo;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

public class NoviceTaskActivity extends BaseActivity {

	private TextView dayStartText, dayEndText, monthStartText, monthEndText;
	private ImageView leftDateIcon, rightDateIcon;
	private RelativeLayout cameraButton;
	private ImageButton backButton;
	/**
	 * Package-visible so NoviceTaskLoadTask can store the refreshed range with it; it is set in
	 * initData before that task starts.
	 */
	VintegrationDbHelper dbHelper;

	/**
	 * Expects both dates as "yyyyMMdd" strings and fills the start views from startdate and the
	 * end views from enddate.
	 */
	void showPeriod(Period period) {
		String startdate = period.getStartdate();
		String enddate = period.getEnddate();

		Date startDate = StringUtils.parseDate(startdate, "yyyyMMdd");
		Date endDate = StringUtils.parseDate(enddate, "yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(startDate);
		monthStartText.setText(String.valueOf(getMonth(startDate)));
		dayStartText.setText(String.valueOf(getDayOfMonth(startDate)));

		monthEndText.setText(String.valueOf(getMonth(endDate)));
		dayEndText.setText(String.valueOf(getDayOfMonth(endDate)));

		setWeekIcon(leftDateIcon, startDate);
		setWeekIcon(rightDateIcon, endDate);
	}

	public int getDayOfMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * Calendar numbers Sunday as 1 through Saturday as 7. The icons are numbered with Monday as 1
	 * and Sunday as 7, so each weekday is matched by name rather than by number.
	 */
	public void setWeekIcon(ImageView imageView, Date date) {
		int weekday = getWeekday(date);
		switch (weekday) {
		case Calendar.SUNDAY:
			imageView.setImageResource(R.drawable.ico_novice_7);
			break;
		case Calendar.MONDAY:
			imageView.setImageResource(R.drawable.ico_novice_1);
			break;

		case Calendar.TUESDAY:
			imageView.setImageResource(R.drawable.ico_novice_2);
			break;

		case Calendar.WEDNESDAY:
			imageView.setImageResource(R.drawable.ico_novice_3);
			break;

		case Calendar.THURSDAY:
			imageView.setImageResource(R.drawable.ico_novice_4);
			break;

		case Calendar.FRIDAY:
			imageView.setImageResource(R.drawable.ico_novice_5);
			break;

		case Calendar.SATURDAY:
			imageView.setImageResource(R.drawable.ico_novice_6);
			break;

		default:
			break;
		}

	}

	public int getMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.MONTH counts from zero, so a March date yields 2 and this returns 3, the number
		// shown to the user.
		return calendar.get(Calendar.MONTH) + 1;
	}

	public int getWeekday(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	@Override
	protected void initView() {
		pageId = "P0102";
		pageName = "新手任务详情";
		setContentView(R.layout.activity_novice_task);

		dayStartText = (TextView) findViewById(R.id.tv_period_d1);
		dayEndText = (TextView) findViewById(R.id.tv_period_d2);
		monthStartText = (TextView) findViewById(R.id.tv_period_m1);
		monthEndText = (TextView) findViewById(R.id.tv_period_m2);

		leftDateIcon = (ImageView) findViewById(R.id.iv_date_left);
		rightDateIcon = (ImageView) findViewById(R.id.iv_date_right);
		cameraButton = (RelativeLayout) findViewById(R.id.bt_home_camera);

		backButton = (ImageButton) findViewById(R.id.title_ib_back);

	}

	@Override
	protected void initData() {
		cameraButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// Assigned before the load task is created, because the task's onPostExecute reads it
		// through the activity.
		dbHelper = VintegrationDbHelper.getInstance(this);
		try {
			Dao<UpdateFlagInfo, String> dao = dbHelper
					.getDao(UpdateFlagInfo.class);
			// "F001" is the same key NoviceTaskLoadTask writes, so a range saved by an earlier
			// visit is drawn at once, before the network reply.
			UpdateFlagInfo updateFlagInfo = dao.queryForId("F001");
			if (updateFlagInfo != null) {
				String value = updateFlagInfo.getValue();
				if (!ValidateUtil.isEmpty(value)) {
					// The cached value is the reply's obj JSON saved verbatim, so it parses
					// straight into a Period.
					Period parsedPeriod = JSON.parseObject(value, Period.class);
					showPeriod(parsedPeriod);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		NoviceTaskLoadTask taskLoadTask = new NoviceTaskLoadTask(this);
		// The string becomes the command name of the request built in the task's doInBackground.
		taskLoadTask.execute("currentreceiptperiod");
	}

	@Override
	public void onClick(View view) {
		// Drops a click that ViewUtil reports as a repeat on the same view id, so a fast double
		// tap cannot open the scan screen twice.
		if (!ViewUtil.isRepeatedClick(view.getId())) {
			switch (view.getId()) {
			case R.id.title_ib_back:
				finish();
				break;
			case R.id.bt_home_camera:
				startActivity(ScanMenuActivity.class, false);
				break;
			default:
				break;
			}
		}
	}
}
