/*
 * Keeps the header, name and divider views of one city row so CityAdapter can reuse them through
 * the view tag.
 */
package com.lorlatra.vintegration.activity.location;

import android.view.View;
import android.widget.TextView;

/**
 * 视图持有者，用于缓存列表项的视图,避免在getView中使用findViewById浪费性能
 * 
 */
final class CityHolder {
	TextView letterText;
	TextView nameText;
	View divider;
}
