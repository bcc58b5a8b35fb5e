package com.lorlatra.vintegration.bean;

/**
 * 键值对（积分兑换页的运营商列表元素）
 */
public class KeyValue {
}
