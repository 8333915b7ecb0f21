/*
 * Brand hook for the shared library's AppHelper: it supplies HomeActivitySWBwinfr as the home
 * activity and the library's own LoginFragment as the login screen.
 */
package com.dalmenia.wrapper_bwinfr;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;
import com.dalmenia.wrapper_bwinfr.ui.activity.HomeActivitySWBwinfr;

public class AppHelperWrapper extends AppHelper {
    @Override
    public Class<?> getHomeActivityClass() {
        return HomeActivitySWBwinfr.class;
    }


    @Override
    public Class getLoginFragmentClass() {
        return LoginFragment.class;
    }
}
