/*
 * Actions a list of triables can trigger, each identified only by the triable's id.
 */
package app.main.core.listener;

public interface ExamListCallbacks {

    void onShowAnalysisExams(int triableId);

    void onShowExamHeaders(int triableId);

    void onEditTriable(int triableId);

    void onShareTriable(int triableId);

    void onDeleteTriable(int triableId);

    void onStartExam(int triableId);
}
