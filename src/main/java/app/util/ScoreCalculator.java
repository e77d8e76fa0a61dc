/*
 * Adds up one exam's answers over a given set of question ids, scoring reverse-keyed answers on a
 * flipped 1 to 5 scale. The five id arrays split questions 1 to 60 by their remainder after
 * division by 5.
 */
package app.util;

import android.content.Context;

import app.database.ExamDao;

import ir.elmevel.neoexam.model.AnswerRecord;

import java.util.Arrays;
import java.util.List;

public class ScoreCalculator {

    public int[] group1Ids = {1, 6, 11, 16, 21, 26, 31, 36, 41, 46, 51, 56};
    public int[] group2Ids = {2, 7, 12, 17, 22, 27, 32, 37, 42, 47, 52, 57};
    public int[] group3Ids = {3, 8, 13, 18, 23, 28, 33, 38, 43, 48, 53, 58};
    public int[] group4Ids = {4, 9, 14, 19, 24, 29, 34, 39, 44, 49, 54, 59};
    public int[] group5Ids = {5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60};
    private Context context;

    public ScoreCalculator(Context context) {
        this.context = context;
    }

    public double computeScore(int examHeaderId, int[] questions) {

        // Sorts the caller's array in place, which binarySearch below needs; the caller sees its
        // array reordered.
        Arrays.sort(questions);
        ExamDao examDao = new ExamDao(context);
        examDao.openReadableDatabase();

        List<AnswerRecord> answers = examDao.getAnswersForQuestions(examHeaderId, questions);
        examDao.close();
        double score = 0;
        for (AnswerRecord answer : answers) {
            // An answer counts only if its question is in the set and its value is not 0. Example:
            // 2 on a normal item plus 2 on a reversed one gives 2 + 4 = 6.
            if ((Arrays.binarySearch(questions, answer.getQuestionID()) >= 0) & (answer.getAnswer() != 0)) {

                if (answer.getRevers() == 1)
                    score = score + reverseScore(answer.getAnswer());
                else
                    score = score + answer.getAnswer();
            }
        }

        return score;
    }


    /**
     * Maps 1 to 5, 2 to 4, 3 to 3 and 4 to 2; any other input, including 5 and 0, returns 1.
     */
    public int reverseScore(int score) {
        int returnScore = 1;

        if (score == 1)
            returnScore = 5;
        else if (score == 2)
            returnScore = 4;
        else if (score == 3)
            returnScore = 3;
        else if (score == 4)
            returnScore = 2;

        return returnScore;

    }

}
