/*
 * Fired by QuestionAdapter when a question card is tapped, with its position.
 */
package app.neoexam.core.listener;

public interface PagerListener {

    void onPagerReady(int position, int questionNo, int examHeaderId);
}
