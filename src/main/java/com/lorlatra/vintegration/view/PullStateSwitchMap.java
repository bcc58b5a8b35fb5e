/*
 * Package-private class with no members, so it holds no state and runs nothing.
 */
package com.lorlatra.vintegration.view;

class PullStateSwitchMap {
}
