package com.xxx.biglingbi.fragment;

import android.support.v4.app.Fragment;

/**
 * The "出售中" tab of ManageProductActivity. Nothing in the app says which products it lists
 * yet, so it has no content of its own; ManageProductActivity shows and hides it.
 */
public class ProductSellingFragment extends Fragment {
}
