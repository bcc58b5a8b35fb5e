/*
 * Orders Camera.Size objects by the sum of width and height, largest first, for CameraPreview's
 * preview-size search.
 */
package com.lorlatra.vintegration.activity.ticket;

import android.hardware.Camera;

import java.util.Comparator;

/** 比较相机尺寸对象的高宽之和，然后降序排列 */
class SizeDescendingComparator implements Comparator {
	final CameraPreview owner;

	SizeDescendingComparator(CameraPreview owner) {
		this.owner = owner;
	}

	public int compareSizesReverse(Camera.Size s1, Camera.Size s2) {
		int sum1 = s1.height + s1.width;
		int sum2 = s2.height + s2.width;
		// The subtraction is reversed, so 1920x1080 (3000) sorts before 1280x720 (2000).
		return sum2 - sum1;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareSizesReverse((Camera.Size) o1, (Camera.Size) o2);
	}
}
