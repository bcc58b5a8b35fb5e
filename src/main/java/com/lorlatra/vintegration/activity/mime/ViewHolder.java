/*
 * Caches one message row's views in its tag so MessageAdapter can rebind without repeated lookups.
 */
package com.lorlatra.vintegration.activity.mime;

import android.widget.CheckBox;
import android.widget.TextView;

class ViewHolder {
	TextView title;
	CheckBox arrows;
	TextView sendDate; // 发送日期
	TextView detail; // 详细描述
}
