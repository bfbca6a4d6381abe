package com.quatavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import com.camera.cameraActivity;
import com.cmcc.attendance.activity.fbActivity;
import com.cmcc.attendance.activity.glbFragement;
import com.cmcc.attendance.activity.wymfActivity;
import com.cmcc.attendance.activity.zmsgActivity;
import com.mivanex.android.widget.StaggeredGridView.StaggeredGridView;
import com.quarara.tools.Chuli;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

public class GuideTest extends ServerTest {

	static StaggeredGridView grid(View root) {
		return (StaggeredGridView) ((com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView1Line) root
				.findViewById(R.id.sy_ptrstgv)).getRefreshableView();
	}

	static String tile(StaggeredGridView g, int i) {
		ListAdapter a = InvestTest.rows(g);
		return ((TextView) a.getView(i, null, g).findViewById(R.id.item_glb_text_title)).getText().toString();
	}

	static StaggeredGridView guides() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		glbFragement f = new glbFragement();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		waitUntil(() -> f.getView() != null && InvestTest.rows(grid(f.getView())).getCount() > 0);
		return grid(f.getView());
	}

	/** Scrolls the grid to its end, which loads the next page. */
	static void scrollToEnd(StaggeredGridView g) {
		g.setSelection(g.getCount() - 1);
		MoneyTest.tall(g);
	}

	@Test
	public void guideAndSpotListsLoadPagesOfFour() throws Exception {
		StaggeredGridView g = guides();
		assertEquals(4, InvestTest.rows(g).getCount());
		assertEquals("三亚五日游攻略", tile(g, 0));
		assertEquals("成都美食攻略", tile(g, 3));
		scrollToEnd(g);
		waitUntil(() -> InvestTest.rows(g).getCount() == 5);

		zmsgActivity z = Robolectric.buildActivity(zmsgActivity.class).setup().get();
		StaggeredGridView s = grid(z.getWindow().getDecorView());
		waitUntil(() -> InvestTest.rows(s).getCount() == 4);
		assertEquals("天涯海角", tile(s, 0));
		scrollToEnd(s);
		waitUntil(() -> InvestTest.rows(s).getCount() == 6);
	}

	@Test
	public void postWithACameraPictureShowsFirstInTheGuides() throws Exception {
		fbActivity fb = Robolectric.buildActivity(fbActivity.class).setup().get();
		fb.findViewById(R.id.fbsp_btn_fb).performClick();
		assertEquals("请选择并填写完整资料再发布！", LoginTest.alert());

		fb.findViewById(R.id.fbsp_img1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		cameraActivity camera = next(fb);
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg",
				new File(Environment.getExternalStorageDirectory(), "zbjfb.jpg"));
		shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivity(), Activity.RESULT_OK, null);
		waitUntil(() -> true);
		((EditText) fb.findViewById(R.id.fbsp_ed_title)).setText("黄山看日出");
		((EditText) fb.findViewById(R.id.fbsp_ed_info)).setText("凌晨四点出发上光明顶。");
		fb.findViewById(R.id.fbsp_btn_fb).performClick();
		waitUntil(() -> "发布成功！".equals(LoginTest.alert()));

		StaggeredGridView g = guides();
		assertEquals("黄山看日出", tile(g, 0));
		String cover = new JSONObject(Chuli.getHtml(Chuli.yuming + "?action=getGuideList&searchText=&pageIndex=0&pageSize=4"))
				.getJSONObject("data").getJSONArray("guideList").getJSONObject(0).getString("coverImg");
		assertTrue(cover.startsWith("/upload/"));
	}

	@Test
	public void houseListShowsShenzhenHousesWithUnitPrice() throws Exception {
		Robolectric.buildActivity(wymfActivity.class).setup();
		waitUntil(() -> wymfActivity.mListView != null && InvestTest.rows(wymfActivity.mListView).getCount() == 3);
		View row = InvestTest.rows(wymfActivity.mListView).getView(0, null, wymfActivity.mListView);
		assertEquals("南山花园", ((TextView) row.findViewById(R.id.listitem_wymf_text_title)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.listitem_wymf_imgtj).getVisibility());
	}
}
