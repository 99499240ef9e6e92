/*
 * Robolectric tests that mount each news page fragment in a bare FragmentActivity and read back
 * the category of every row its list shows. The show helper replaces the activity's content with a
 * page, forces the pending transaction through, then drains the main looper so that list work
 * posted there has run before any view is looked up. The category pages are matched to
 * NewsActivity.TITLE by index. ContentFragment is checked three ways: its list follows its
 * argument, its empty view appears when there are no rows, and its list is filled again after a
 * detach and attach.
 */
package com.xxx.biglingbi.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.xxx.biglingbi.R;
import com.xxx.biglingbi.activity.NewsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenrevik.been.NewsTittle;

/** The news category pages, each hosted in a FragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentsTest {
	/**
	 * Built again before every test by host, so pages from one test never share a host with pages
	 * from another.
	 */
	private FragmentActivity activity;

	@Before
	public void host() {
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	private void show(Fragment page) {
		activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commit();
		// commit only queues the replace; running it now makes the page's view exist before the
		// looper is idled.
		activity.getSupportFragmentManager().executePendingTransactions();
		// Runs the work the page posted to the main looper while building its view, such as
		// filling its adapter.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The category of each row the list shows. */
	private static List<String> styles(ListView list) {
		List<String> styles = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			// Every item is cast to NewsTittle, so a list holding anything else throws
			// ClassCastException instead of failing the assert.
			styles.add(((NewsTittle) list.getItemAtPosition(i)).getNewsStyle());
		}
		return styles;
	}

	@Test
	public void eachCategoryPageListsTheNewsOfItsCategory() {
		// in the order of NewsActivity.initFragment, which TITLE names
		Fragment[] pages = { new NewLBFragment(), new NewYLFragment(), new NewTYFragment(), new NewCJFragment(), new NewKJFragment(),
				new NewQCFragment(), new NewSHFragment(), new NewGXFragment(), new NewJSFragment(), new NewGJFragment() };
		for (int i = 0; i < pages.length; i++) {
			show(pages[i]);
			// Only the page at index 3 has its own list id; all the other pages share
			// news_lb_list. Each show replaces the previous page, so this finds the current page's
			// list.
			ListView list = (ListView) activity.findViewById(i == 3 ? R.id.news_cj_list : R.id.news_lb_list);
			String title = NewsActivity.TITLE[i];
			// The page at index 0 must show two rows of its title and every other page exactly
			// one. For example, at i 2 the expected list is just TITLE[2]. The title also serves
			// as the failure message.
			assertEquals(title, i == 0 ? List.of(title, title) : List.of(title), styles(list));
		}
	}

	/**
	 * The category reaches the page only through the "arg" key of its arguments, which must be set
	 * before show mounts it.
	 */
	private ContentFragment contentPage(String arg) {
		ContentFragment page = new ContentFragment();
		Bundle args = new Bundle();
		args.putString("arg", arg);
		page.setArguments(args);
		show(page);
		return page;
	}

	@Test
	public void contentPageListsTheCategoryOfItsArgumentOrShowsItsEmptyText() {
		contentPage("体育");
		assertEquals(List.of("体育"), styles((ListView) activity.findViewById(R.id.news_list)));
		assertEquals(View.GONE, activity.findViewById(R.id.no_data).getVisibility());

		// A category with no rows must leave the list empty and turn no_data visible.
		contentPage("天气");
		assertEquals(0, ((ListView) activity.findViewById(R.id.news_list)).getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());
	}

	@Test
	public void contentPageListsItsNewsAgainWhenItsViewIsMadeAgain() {
		ContentFragment page = contentPage("体育");
		// as a pager does with a page it leaves and comes back to
		activity.getSupportFragmentManager().beginTransaction().detach(page).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		activity.getSupportFragmentManager().beginTransaction().attach(page).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("体育"), styles((ListView) activity.findViewById(R.id.news_list)));
	}
}
