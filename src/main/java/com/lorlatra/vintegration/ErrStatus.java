/*
 * Status values that initErrStatus uses to choose between showing the error panel or the page
 * content.
 */
package com.lorlatra.vintegration;

/***********************************************************
 * 
 * @function 错误信息的状态枚举类
 * @describe 由于系统需要，错误信息的时候，可以是网络不可用，或者数据为空，或者有数据，所以这里定义了一个枚举类
 * 
 **********************************************************/
public enum ErrStatus {
	/** 网络不可用时的错误定义 */
	NETSTATUS,
	/** 数据为空时的错误定义 */
	NODATA,
	HASDATA;

}
