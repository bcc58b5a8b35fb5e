package com.lorlatra.vintegration.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ExitApplication extends Application{
	/**
	 * Activities are finished in registration order and null entries are skipped. BaseActivity
	 * screens remove themselves when destroyed.
	 */
	private List<Activity> activities = new ArrayList();
	private static ExitApplication instance;
	private Context context;

	private final  String exitAction = "com.lorlatra.vintegration.utils.ExitApplication";

	private ExitApplication() {
		}

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}
	
	public void addActivity(Activity activity){
		activities.add(activity);
	}
	
	public void removeActivity(Activity activity){
		activities.remove(activity);
	}

	public void setContext(Context context){
		this.context = context;
	}

	/**
	 * Call setContext before this, because the finally block sends the exit broadcast through
	 * context before it ends the process.
	 */
	public void exitApp(){
		try {
			for (Activity activity : activities) {
				if(activity!=null){
					activity.finish();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			Intent exitIntent = new Intent(exitAction);
			context.sendBroadcast(exitIntent);
			System.exit(0);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
}
