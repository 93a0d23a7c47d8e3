package com.example.testgridview;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HomeDebugTest {
	@Test
	public void dbg() throws Exception {
		server.RecommendServer.start();
		System.out.println("DBG touch default=" + org.robolectric.shadows.ShadowWindowManagerGlobal.getInTouchMode());
		((android.app.ActivityThread) org.robolectric.RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(false);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		long d = System.currentTimeMillis() + 10000;
		while (home.gridView == null && System.currentTimeMillis() < d) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
		View root = home.getWindow().getDecorView();
		System.out.println("DBG touch=" + root.isInTouchMode());
		((org.robolectric.shadows.ShadowViewRootImpl) org.robolectric.shadow.api.Shadow.extract(root.getViewRootImpl())).callWindowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		ViewRootImpl vri = root.getViewRootImpl();
		System.out.println("DBG focus=" + home.getCurrentFocus() + " hasWindowFocus=" + root.hasWindowFocus() + " vri=" + vri);
		GridView g = home.gridView;
		System.out.println("DBG sel=" + g.getSelectedItemPosition() + " children=" + g.getChildCount() + " w=" + g.getWidth());
		vri.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("DBG after vri right sel=" + g.getSelectedItemPosition());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("DBG after activity right sel=" + g.getSelectedItemPosition());
		System.out.println("DBG wheel children=" + home.wheelLayout.getChildCount() + " scrollY=" + home.wheelLayout.getScrollY() + " h=" + home.wheelLayout.getHeight());
		for (int i = 0; i < home.wheelLayout.getChildCount(); i++) System.out.println("DBG child " + i + " top=" + home.wheelLayout.getChildAt(i).getTop() + " h=" + home.wheelLayout.getChildAt(i).getHeight());
	}
}
