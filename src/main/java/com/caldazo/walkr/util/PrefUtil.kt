/*
 * A second name for PreferenceUtil, so both names reach the same object.
 */
package com.caldazo.walkr.util

typealias PrefUtil = PreferenceUtil
