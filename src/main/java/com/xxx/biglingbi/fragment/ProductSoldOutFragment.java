package com.xxx.biglingbi.fragment;

import android.support.v4.app.Fragment;

/**
 * The "已下架" tab of ManageProductActivity. Nothing in the app says which products it lists
 * yet, so it has no content of its own; ManageProductActivity shows and hides it.
 */
public class ProductSoldOutFragment extends Fragment {
}
