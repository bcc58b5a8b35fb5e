package com.lorlatra.vintegration.d;

/**
 * 图片缓存的类型
 */
 
public enum CacheType { 
	// 缓存到内存
    MEMORY, 
    // 缓存到磁盘
    DISK
}
