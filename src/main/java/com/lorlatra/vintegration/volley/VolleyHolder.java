/*
 * Holds one app-wide Volley request queue. init must run before getQueue, which otherwise throws
 * IllegalStateException, and each init call replaces the queue.
 */
package com.lorlatra.vintegration.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyHolder {

	private static RequestQueue queue;
	
	public static RequestQueue getQueue() {
		if (queue == null) {
			throw new IllegalStateException("Not initialized");
		} else {
			return queue;
		}
	}

	public static void init(Context context) {
		queue = Volley.newRequestQueue(context);
	}
	
}
