/*
 * Orders Camera.Size objects by the sum of width and height, smallest first, for CameraPreview's
 * picture-size search.
 */
package com.lorlatra.vintegration.activity.ticket;

import android.hardware.Camera;

import java.util.Comparator;

/** 比较相机尺寸对象的高宽之和，然后升序排列 */
class SizeAscendingComparator implements Comparator {
	final CameraPreview owner;

	SizeAscendingComparator(CameraPreview owner) {
		this.owner = owner;
	}

	public int compareSizes(Camera.Size s1, Camera.Size s2) {
		int sum1 = s1.height + s1.width;
		int sum2 = s2.height + s2.width;
		// 1280x720 (2000) sorts before 1920x1080 (3000); equal sums such as 1000x1000 and 1200x800
		// compare as equal.
		return sum1 - sum2;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareSizes((Camera.Size) o1, (Camera.Size) o2);
	}
}
