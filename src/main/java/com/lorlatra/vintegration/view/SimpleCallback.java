/*
 * Callback interface with a single no-argument execute method.
 */
package com.lorlatra.vintegration.view;

public interface SimpleCallback {
	public void execute();
}
