/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.lorlatra.vintegration.biz.rebatelist;

class RebateListPlaceholder {
}
