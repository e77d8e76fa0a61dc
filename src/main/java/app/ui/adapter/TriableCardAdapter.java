/*
 * Shows person records as cards in a RecyclerView and turns each card's six buttons into calls on
 * the ExamListCallbacks listener, each passing the id of the person bound to that card. Two list
 * references are kept: items is what the rows show, allItems is the unfiltered source, and the
 * name filter replaces items with a subset of allItems or with allItems itself. Row selection
 * lives in a SparseBooleanArray keyed by adapter position, which toggleSelection and
 * clearSelection change and onBindViewHolder paints as the row's activated state.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.andexert.library.RippleView;

import app.main.core.listener.ExamListCallbacks;

import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.model.PersonInfo;

import java.util.ArrayList;
import java.util.List;

public class TriableCardAdapter extends RecyclerView.Adapter<TriableCardAdapter.TriableViewHolder> implements Filterable {
    private NameFilter filter;
    private List<PersonInfo> items;
    /**
     * Starts as the very same list object as items, so until a filter result is published, a
     * removal through either reference shows through both.
     */
    private List<PersonInfo> allItems;
    private Context context;
    private Typeface boldFont;
    private Typeface regularFont;
    private ExamListCallbacks listener;
    /**
     * Holds an entry only for selected positions, because deselection deletes the key, so size()
     * is the selected count. Keys are positions, not people, so they do not move when rows are
     * removed or filtered.
     */
    private SparseBooleanArray selectedItems;

    public TriableCardAdapter(Context context, List<PersonInfo> items, ExamListCallbacks listener) {
        this.context = context;
        selectedItems = new SparseBooleanArray();
        this.items = items;
        allItems = items;
        // Both typefaces are built once here and reused by every bind instead of reading the asset
        // files for each row.
        regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansMobile_FaNum_.ttf");
        boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansMobile_FaNum_Bold.ttf");
        selectedItems = new SparseBooleanArray();
        this.listener = listener;
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public PersonInfo getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the adapter's own array, not a copy, so a caller that edits it changes the selection
     * without any row being rebound.
     */
    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }


    @Override
    public Filter getFilter() {
        // Built on first request and then reused, so every caller shares one filter.
        if (filter == null)
            filter = new NameFilter();

        return filter;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TriableViewHolder holder, int position) {
        final PersonInfo personOjb = items.get(position);
        // Set on every bind because row views are recycled; skipping it would leave a reused view
        // showing the activated state of the row it held before.
        holder.rootView.setActivated(selectedItems.get(position, false));

        holder.tvGroupIdentify.setText(context.getString(R.string.hint_groupIdentify) + " : " + personOjb.getGroupInfoName());
        holder.tvPersonIdentify.setText(context.getString(R.string.hint_personIdentify) + " : " + String.valueOf(personOjb.getPersonIdentify()));
        holder.tvAge.setText(context.getString(R.string.hint_age) + " : " + String.valueOf(personOjb.getAge()));
        holder.tvPersonInfoHeader.setText(personOjb.getfName() + " " +
                personOjb.getlName());
        holder.tvTriableId.setText(String.valueOf(personOjb.getId()));

        holder.tvPersonIdentify.setTypeface(regularFont);
        holder.tvGroupIdentify.setTypeface(regularFont);
        holder.tvAge.setTypeface(regularFont);
        holder.tvTriableId.setTypeface(regularFont);

        holder.tvPersonInfoHeader.setTypeface(boldFont);

        // Listeners are replaced on each bind and each captures this bind's person, so a tap
        // reports the id of the person now on the card, not one from an earlier use of the
        // recycled view.
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEditTriable(personOjb.getId());
            }
        });
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDeleteTriable(personOjb.getId());
            }
        });
        holder.btnAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onShowAnalysisExams(personOjb.getId());
            }
        });
        holder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onShareTriable(personOjb.getId());
            }
        });
        holder.btnQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onShowExamHeaders(personOjb.getId());
            }
        });
        holder.btnNewExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onStartExam(personOjb.getId());

            }
        });
    }

    @Override
    public TriableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the layout's size parameters apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.triable_cardview, parent, false);
        return new TriableViewHolder(v);
    }

    /**
     * Removes by equals from the shown list and the source list, then rebinds every row; selection
     * keys stay at their old positions.
     */
    public void removeItem(PersonInfo personInfo) {
        items.remove(personInfo);
        allItems.remove(personInfo);
        notifyDataSetChanged();
    }

    /**
     * A selected key is deleted rather than set to false, which keeps getSelectedCount exact.
     * Example: toggling 3 on an empty selection gives a count of 1, toggling 3 again gives 0. Only
     * that row is rebound.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    public class TriableViewHolder extends RecyclerView.ViewHolder {
        public TextView tvGroupIdentify;
        public TextView tvPersonIdentify;
        public TextView tvAge;
        public TextView tvMarried;
        public TextView tvEducation;
        public TextView tvPersonInfoHeader;
        public TextView tvTriableId;
        public ImageButton btnEdit;
        public ImageButton btnDelete;
        public ImageButton btnAnalysis;
        public ImageButton btnShare;
        public ImageButton btnQuestion;
        public ImageButton btnNewExam;
        public CardView cardView;
        public View rootView;
        public RippleView editRippleView;

        public TriableViewHolder(View view) {
            super(view);
            tvGroupIdentify = view.findViewById(R.id.text_Card_groupidentify);
            tvPersonIdentify = view.findViewById(R.id.text_Card_personidentify);
            tvPersonInfoHeader = view.findViewById(R.id.text_Card_personinfo_Header);
            tvTriableId = view.findViewById(R.id.text_Card_triableid);
            tvAge = view.findViewById(R.id.text_Card_age);
            tvMarried = view.findViewById(R.id.text_Card_married);
            tvEducation = view.findViewById(R.id.text_Card_education);
            btnEdit = view.findViewById(R.id.Card_ic_triable_edit);
            editRippleView = view.findViewById(R.id.Card_ic_triable_edit_rippleView);
            btnDelete = view.findViewById(R.id.Card_ic_delete);
            btnAnalysis = view.findViewById(R.id.Card_ic_analysis);
            btnShare = view.findViewById(R.id.Card_ic_share);
            btnQuestion = view.findViewById(R.id.Card_ic_question);
            btnNewExam = view.findViewById(R.id.Card_ic_new_exam);
            cardView = view.findViewById(R.id.card_view);
            this.rootView = view;
        }
    }

    /**
     * As an Android Filter, performFiltering runs off the main thread and publishResults runs on
     * it, which is why items is only replaced in publishResults.
     */
    private class NameFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            List<PersonInfo> FilterArrList;
            String searchTerm = charSequence.toString().trim();
            // Only a query that splits into a single piece is matched, against the first name
            // ignoring case: "ann" keeps "Joanna", while "ann;jo" gives two pieces and so an empty
            // result. Trimming happens before the split but the length check uses the raw text, so
            // a query of only spaces passes the check, leaves one empty term and matches every
            // row.
            String[] searchTerms = searchTerm.split(";");
            if (charSequence != null && charSequence.length() > 0) {

                FilterArrList = new ArrayList<>();
                for (int i = 0; i < allItems.size(); i++) {
                    if (searchTerms.length == 1) {
                        if (allItems.get(i).getfName().toUpperCase().contains(searchTerms[0].toUpperCase()))
                            FilterArrList.add(allItems.get(i));
                    }

                }

                results.count = FilterArrList.size();
                results.values = FilterArrList;
            } else {
                // An empty query publishes allItems itself, so items and allItems become the same
                // object again.
                results.count = allItems.size();
                results.values = allItems;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // An empty query publishes allItems, so this cast needs the list given to the
            // constructor to be an ArrayList.
            items = (ArrayList<PersonInfo>) filterResults.values;
            notifyDataSetChanged();
        }
    }

}
