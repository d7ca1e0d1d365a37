/*
 * Declares an empty package-private class with no members and no behavior.
 */
package com.android.zkyc.mss.adapter;

class Placeholder {}
