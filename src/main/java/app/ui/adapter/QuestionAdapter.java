/*
 * Shows one numbered card per answer record, coloured by whether it has an answer. A tapped card
 * is reported through PagerListener with its list position, question number and exam header id.
 * The list is kept by reference and read again on each bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.neoexam.core.listener.PagerListener;

import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.model.AnswerRecord;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder> {
    private Context context;
    private List<AnswerRecord> items;
    private PagerListener listener;

    public QuestionAdapter(Context context, List<AnswerRecord> items, PagerListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, final int position) {
        // An answer of 0 counts as unanswered and gives a white card; any other value, for example
        // 3, counts as answered.
        final AnswerRecord record = items.get(position);
        // String.valueOf is needed because TextView.setText(int) would treat the number as a
        // string resource id.
        holder.tvQuestionNo.setText(String.valueOf(record.getQuestionNO()));
        // an answered question is marked with the primary colour
        holder.card.setCardBackgroundColor(record.getAnswer() != 0
                ? ContextCompat.getColor(context, R.color.colorPrimary) : ContextCompat.getColor(context, android.R.color.white));
        // The position and record are captured at bind time. Example: the third card, bound for
        // question 7 of header 12, calls onPagerReady(2, 7, 12).
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPagerReady(position, record.getQuestionNO(), record.getExamHeaderId());
            }
        });
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_item, parent, false);
        return new QuestionViewHolder(v);
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public TextView tvQuestionNo;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card_QuestionItem);
            tvQuestionNo = itemView.findViewById(R.id.text_QuestionItemNo);
        }
    }
}
