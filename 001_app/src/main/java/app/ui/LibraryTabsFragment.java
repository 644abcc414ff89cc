/*
 * Shows the library as a swipeable pager of five BookListFragment tabs (favorited, audio playlist,
 * downloaded, resume, completed), kept in step with a TabLayout. refreshTabs asks every tab to
 * reload its books through the pager adapter.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evlevo.android.R;

import java.util.ArrayList;
import java.util.List;

public class LibraryTabsFragment extends Fragment {
    /**
     * Null until onCreateView runs, so refreshTabs called before then does nothing.
     */
    private TabsAdapter pagerAdapter;

    public void refreshTabs() {
        if (pagerAdapter != null) pagerAdapter.refreshFragments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_library_tabs, container, false);
        final ViewPager mViewPager = (ViewPager) view.findViewById(R.id.vp_pages);
        final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        // Uses the child fragment manager so the tab fragments follow this fragment's lifecycle.
        pagerAdapter = new TabsAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(BookListFragment.newInstance(BookListFragment.ListMode.Favorited));
        pagerAdapter.addFragment(BookListFragment.newInstance(BookListFragment.ListMode.AudioPlaylist));
        pagerAdapter.addFragment(BookListFragment.newInstance(BookListFragment.ListMode.DOWNLOADED));
        pagerAdapter.addFragment(BookListFragment.newInstance(BookListFragment.ListMode.RESUME));
        pagerAdapter.addFragment(BookListFragment.newInstance(BookListFragment.ListMode.COMPLETED));
        mViewPager.setAdapter(pagerAdapter);
        // The two listeners link pager and tabs both ways: swiping selects the tab and tapping a
        // tab moves the pager. Tabs match pages by position, so the layout's tab order lines up
        // with the order of the addFragment calls.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        return view;
    }

    /**
     * Holds fragment instances created up front and returns them by position; getItem hands out
     * those same instances instead of making new ones.
     */
    public static class TabsAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();

        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

        /**
         * Only BookListFragment entries are reloaded; entries of any other type are skipped.
         */
        void refreshFragments() {
            for (Fragment f: fragments) {
                if (f instanceof BookListFragment)
                    ((BookListFragment) f).loadBooks();
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
