/*
 * Actions on one exam header row, which ExamHeaderAdapter fires depending on its form step.
 */
package app.main.core.listener;

import android.view.View;

public interface ExamSelectionCallbacks {

    void onExamHeaderClick(View v, int examHeaderId);

    void onDeleteExamHeader(View v, int examHeaderId, int triableId);

    void onExamHeaderAnalysisClick(View v, int examHeaderId);
}
