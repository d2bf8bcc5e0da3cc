/*
 * Covers the older screens for choosing a community: finding one by district or name and joining
 * it, the nearest-community prompt, the search list, and the picker of which community to sign in
 * with. A join is confirmed by yes() on the confirmation. Its effect is then read from the server
 * through joined(), which returns the user's data as a string so that contains() matches a
 * community name anywhere in it.
 */
package com.dratabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dratabex.R;
import com.dratabex.activity.aboutold.com.SearchComListActivity;
import com.dratabex.activity.message.ShowSelectActivity;
import com.dratabex.activity.message.ShowSelectComActivity;
import com.dratabex.activity.message.ShowSelectNearComActivity;
import com.dratabex.activity.other.FindDistrictActivity;
import com.dratabex.activity.other.SelectDistrictActivity;
import com.dratabex.community.bean.Bean_community_detail;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

/** The older screens' choice of a community: find by name or district and join, the nearest one, the search list. */
public class OldCommunityJobsTest extends OldJobsTestBase {

	/** The communities the user joined, as the server holds them. */
	private String joined(int uid) throws Exception {
		// Read with no session and the uid given directly, so the check does not depend on who is
		// signed in.
		return old(null, "m=user&a=get_userinfo_main", "uid", uid).getJSONObject("data").toString();
	}

	@Test
	public void findByDistrictAndNameThenJoin() throws Exception {
		int me = oldSignIn("13800001311");
		ShowSelectComActivity ask = openByName(ShowSelectComActivity.class, "{}");
		click(ask, R.id.submit);
		final FindDistrictActivity find = opened(FindDistrictActivity.class);
		// where the phone is: its district's communities
		waitFor(() -> texts(find).contains("古荡新村"), 5000);

		click(find, R.id.search_district);
		// The district picker is started for a result. Its intent is taken from the shadow and
		// opened by open(), and giveBack later returns the choice to the find screen.
		Intent pick = shadowOf(find).getNextStartedActivityForResult().intent;
		SelectDistrictActivity district = open(SelectDistrictActivity.class, pick);
		GridView grid = (GridView) district.findViewById(R.id.gridview);
		// row() gives the grid cell that holds the text. performItemClick also needs that cell's
		// position, which the grid supplies.
		View cell = row(grid, "拱墅区");
		grid.performItemClick(cell, grid.getPositionForView(cell), 0);
		click(district, R.id.add_type_btn);
		giveBack(district, find);
		// Picking another district replaces the whole list: 嘉绿苑 must appear and 古荡新村, from the
		// phone's own district, must be gone.
		waitFor(() -> texts(find).contains("嘉绿苑") && !texts(find).contains("古荡新村"), 5000);

		type(find, R.id.search_input, "翠苑");
		click(find, R.id.search_submit);
		waitFor(() -> texts(find).contains("翠苑一区"), 5000);
		// The row's join button opens a confirmation, and yes() accepts it.
		row(find.findViewById(R.id.listview), "翠苑一区").findViewById(R.id.actioin).performClick();
		yes();
		// the joined community moves to the head of the screen
		waitFor(() -> find.findViewById(R.id.layout_two).isShown(), 5000);
		assertEquals("翠苑一区", text(find, R.id.cname));
		assertTrue(joined(me).contains("翠苑一区"));
	}

	@Test
	public void joinTheNearestCommunity() throws Exception {
		int me = oldSignIn("13800001312");
		// The prompt takes the community's id and name as extras and builds its question from the
		// name.
		final ShowSelectNearComActivity near = openByName(ShowSelectNearComActivity.class, "{\"cid:i\":2,\"cname:s\":\"翠苑一区\"}");
		assertEquals("离你最近的社区是翠苑一区，是否加入该社区？", text(near, R.id.title));
		near.findViewById(R.id.actioin).performClick();
		yes();
		waitFor(near::isFinishing, 5000);
		// The result intent carries isaddcom as true, which tells the caller that a join happened.
		assertTrue(shadowOf(near).getResultIntent().getBooleanExtra("isaddcom", false));
		assertTrue(joined(me).contains("翠苑一区"));
	}

	@Test
	public void searchCommunitiesAndOpenOne() throws Exception {
		oldSignIn("13800001313");
		final SearchComListActivity search = openByName(SearchComListActivity.class, "{}");
		// An empty search must show nothing, checked after 300 ms of idling rather than by waiting
		// for a row.
		type(search, R.id.search_input, "");
		click(search, R.id.search_submit);
		idle(300);
		assertTrue(!texts(search).contains("西溪花园"));

		type(search, R.id.search_input, "西溪");
		click(search, R.id.search_submit);
		waitFor(() -> texts(search).contains("西溪花园"), 5000);
		assertTrue(!texts(search).contains("嘉绿苑"));
		tap(search, "西溪花园");
		opened(CommunityIntroActivity.class);
		// 西溪花园 is opened with cid 1. Opening it sets no result on the search screen, so the code
		// stays RESULT_CANCELED.
		assertEquals(1, started.getIntExtra("cid", 0));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
	}

	@Test
	public void choosingTheCommunityToSignInMarksOneRowAndASecondTapClearsIt() throws Exception {
		// Two communities with names only. The first row starts marked, and tapping it hides the
		// mark as INVISIBLE rather than GONE.
		ArrayList<Bean_community_detail> two = new ArrayList<Bean_community_detail>();
		for (String name : Arrays.asList("东苑社区", "西苑社区")) {
			Bean_community_detail community = new Bean_community_detail();
			community.setCname(name);
			two.add(community);
		}
		ShowSelectActivity select = open(ShowSelectActivity.class, new Intent().putExtra("list", two));
		ListView list = (ListView) select.findViewById(R.id.listview);
		assertEquals(View.VISIBLE, row(list, "东苑社区").findViewById(R.id.icon).getVisibility());
		list.performItemClick(row(list, "东苑社区"), 0, 0);
		idle(100);
		assertEquals(View.INVISIBLE, row(list, "东苑社区").findViewById(R.id.icon).getVisibility());
	}
}
