/*
 * Robolectric test that BmobErroMsgUtil.getErro toasts a fixed message for each known code. For an
 * unknown code such as 4242, it toasts generic text with the code in parentheses.
 */
package com.xxx.biglingbi.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BmobErroMsgUtilTest {

	@Test
	public void eachErrorCodeToastsItsMessageAndAnUnknownOneItsNumber() {
		Context app = RuntimeEnvironment.getApplication();
		BmobErroMsgUtil.getErro(101, app);
		assertEquals("用户名或密码不正确", ShadowToast.getTextOfLatestToast());
		BmobErroMsgUtil.getErro(9016, app);
		assertEquals("无网络连接，请检查您的手机网络。", ShadowToast.getTextOfLatestToast());
		// Each call replaces the latest toast, so every check reads only the call just made.
		BmobErroMsgUtil.getErro(4242, app);
		assertEquals("未知错误(4242)", ShadowToast.getTextOfLatestToast());
	}
}
