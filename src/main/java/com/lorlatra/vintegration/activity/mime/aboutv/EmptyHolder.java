/*
 * Declares an empty package-private class with no members.
 */
package com.lorlatra.vintegration.activity.mime.aboutv;

class EmptyHolder{}
