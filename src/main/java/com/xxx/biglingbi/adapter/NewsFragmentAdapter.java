package com.xxx.biglingbi.adapter;

/**
 * Pages of the news categories. NewsActivity only declares a field of this type (its tab set-up,
 * initFragment and initValue, is never called), so nothing builds it.
 */
public class NewsFragmentAdapter {
}
