/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.lorlatra.vintegration.biz.mine;

class EmptyHolder {
}
