/*
 * Feeds a caller-built list of fragments to a view pager, giving the list's size as the page count
 * and the stored fragment at each position.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class ItemListAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<Fragment> items;

    public ItemListAdapter(FragmentManager supportFragmentManager, ArrayList<Fragment> items) {
        super(supportFragmentManager);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position throws from the list.
        return items.get(position);
    }
}
