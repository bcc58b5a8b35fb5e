/*
 * Plain holder for one tab's tag, class, argument Bundle and Fragment instance.
 */
package com.lorlatra.vintegration.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 标签信息
 */
final class TabInfo {
	String tag;
	Class<?> clazz;
	Bundle args;
	Fragment fragment;
}
