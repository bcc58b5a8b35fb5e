/*
 * An empty package-private class with no fields or methods.
 */
package com.lorlatra.vintegration.activity.mime.info;

class EmptyPlaceholder {
}
