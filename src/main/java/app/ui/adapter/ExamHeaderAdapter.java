/*
 * Shows exam headers in a RecyclerView, each row with its date, a completion state and a delete
 * button. The form step given at construction sets the mode for every row. In FillExamHeader, a
 * row tap and the delete button go to the listener's header-click and delete callbacks. In any
 * other step the delete button is hidden and a tap asks for analysis. Rows are recycled, so every
 * bind sets both the button's visibility and the row's click handler again.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.main.core.listener.ExamSelectionCallbacks;

import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.model.ExamHeaderTriable;
import ir.elmevel.neoexam.model.enums.ExamFormStep;
import ir.elmevel.neoexam.utils.DateUtils;

public class ExamHeaderAdapter extends RecyclerView.Adapter<ExamHeaderAdapter.ExamHeaderViewHolder> {
    private Context context;
    /**
     * Kept by reference, not copied; getItemCount reads its size on each call, so changes its
     * owner makes show up after the usual RecyclerView notify calls.
     */
    private List<ExamHeaderTriable> items;
    private ExamSelectionCallbacks listener;
    private ExamFormStep formStep;

    public ExamHeaderAdapter(Context context, List<ExamHeaderTriable> items, ExamSelectionCallbacks listener, ExamFormStep formStep) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.formStep = formStep;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ExamHeaderViewHolder holder, int position) {
        final ExamHeaderTriable examHeader = items.get(position);
        holder.tvDate.setText(DateUtils.formatDate(examHeader.getExamDate()));
        // Only a flag of exactly 1 shows the complete text; 0 or any other value shows incomplete.
        holder.tvState.setText(context.getString(examHeader.getExamComplete() == 1 ? R.string.exam_complete : R.string.exam_incomplete));

        // Both branches set visibility and the row's handler, because a recycled holder would
        // otherwise keep the other mode's button state and click target.
        if (formStep == ExamFormStep.FillExamHeader) {
            holder.btnDelete.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onExamHeaderClick(view, examHeader.getId());
                }
            });
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The triable id is sent with the header id, as onDeleteExamHeader takes both.
                    listener.onDeleteExamHeader(view, examHeader.getId(), examHeader.getTriableId());
                }
            });
        } else {
            holder.btnDelete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onExamHeaderAnalysisClick(view, examHeader.getId());
                }
            });
        }
    }

    @Override
    public ExamHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false: RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.examheader_item, parent, false);
        return new ExamHeaderViewHolder(v);
    }

    public class ExamHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDate;
        public TextView tvState;
        public ImageButton btnDelete;

        public ExamHeaderViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.text_ExamHeaderDate);
            tvState = itemView.findViewById(R.id.text_ExamHeaderState);
            btnDelete = itemView.findViewById(R.id.butt_DeleteExamHeader);
        }
    }
}
