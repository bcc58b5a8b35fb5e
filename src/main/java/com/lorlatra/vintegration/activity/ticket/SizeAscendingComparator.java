package com.lorlatra.vintegration.activity.ticket;

import android.hardware.Camera;

import java.util.Comparator;

/** 比较相机尺寸对象的高宽之和，然后升序排列 */
class SizeAscendingComparator implements Comparator {
	final CameraPreview owner;

	SizeAscendingComparator(CameraPreview owner) {
		this.owner = owner;
	}

	/**
	 * Orders by width plus height, not area. For example, 1280x720 gives 2000 and 640x480 gives
	 * 1120.
	 */
	public int compareSizes(Camera.Size s1, Camera.Size s2) {
		int ratio1 = s1.height + s1.width;
		int ratio2 = s2.height + s2.width;
		return ratio1 - ratio2;
	}

	@Override
	public int compare(Object a, Object b) {
		return compareSizes((Camera.Size) a, (Camera.Size) b);
	}
}
