/*
 * Declares a type with no fields or methods of its own.
 */
package com.xxx.biglingbi.been;

public class HotProdeuctBeen {
}
