package com.lorlatra.vintegration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.biz.rebatelist.RebateListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

	@Test
	public void firstStartShowsGuideThenHomeWithServedBannersAndRowsAndNextStartSkipsGuide() throws Exception {
		AppStart app = new AppStart();
		try {
			RebateListActivity home = app.startToHome();
			assertEquals(Arrays.asList("WelcomeActivity", "NavigationActivity", "RebateListActivity"), app.opened);
			// one dot per banner the backend serves
			LinearLayout dots = (LinearLayout) home.findViewById(R.id.rebatelist_ll_point);
			assertEquals(app.server.store.list("banners").size(), dots.getChildCount());
			List<String> texts = app.texts();
			JSONObject first = app.server.store.list("rebates").getJSONObject(0);
			assertTrue(texts.toString(), texts.contains(first.getJSONObject("skuInfo").getString("skuname")));
			assertTrue(texts.toString(), texts.contains("1.50") && texts.contains("(150V积分)"));

			app.leave();
			app.opened.clear();
			app.startToHome();
			assertEquals(Arrays.asList("WelcomeActivity", "RebateListActivity"), app.opened);
		} finally {
			app.stop();
		}
	}
}
