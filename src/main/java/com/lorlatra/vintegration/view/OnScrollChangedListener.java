/*
 * Single-method callback that receives an ObservableScrollView and four int values: l, t, oldl and
 * oldt.
 */
package com.lorlatra.vintegration.view;

public  interface OnScrollChangedListener {    
    public void onScrollChanged(ObservableScrollView who, int l, int t, int oldl, int oldt);    
}
