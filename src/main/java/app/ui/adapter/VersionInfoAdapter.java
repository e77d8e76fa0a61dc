/*
 * Adapts a list of strings for a list widget, giving each row an icon text view drawn with an icon
 * typeface loaded from assets and a text view showing the string at that position. getView reuses
 * a recycled row and its holder when one is given, and inflates a new row otherwise.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.elmevel.neoexam.R;

import java.util.ArrayList;

public class VersionInfoAdapter extends ArrayAdapter {


    Typeface iconFont;
    LayoutInflater inflater;
    private ViewHolder holder;
    private ArrayList<String> names;


    public VersionInfoAdapter(Context context, ArrayList names, boolean toggleDrawable) {
        // Resource id 0 is passed because getView inflates its own row layout and never uses the
        // default view of ArrayAdapter.
        super(context, 0, names);
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.names = names;
        iconFont = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");


    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.versioninfo_row, parent, false);
            holder.icon = convertView.findViewById(R.id.textView_versionpic);
            holder.text = convertView.findViewById(R.id.textView_versioninfo);

            // The holder is kept as the view's tag so a recycled row, given back as convertView,
            // skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.icon.setTypeface(iconFont);
        holder.text.setText(names.get(position));

        return convertView;
    }

    static class ViewHolder {
        TextView icon;
        TextView text;
    }

}
