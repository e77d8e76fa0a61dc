package app.ui.adapter;

import a.a.c.b.p;
import a.a.c.b.u;
import a.a.c.b.y;

import java.util.ArrayList;

public class ItemListAdapter extends y {
    private final ArrayList<p> items;

    public ItemListAdapter(u supportFragmentManager, ArrayList<p> items) {
        super(supportFragmentManager);
        this.items = items;
    }

    @Override
    public int c() {
        return items.size();
    }

    @Override
    public p m(int position) {
        return items.get(position);
    }
}
