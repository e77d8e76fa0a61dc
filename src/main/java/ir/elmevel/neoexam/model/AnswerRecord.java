/*
 * Holds one stored answer, with the question fields it inherits, and carries four of its ints
 * across Android Parcels. The Parcel constructor reads id, answer, examHeaderId and revers in the
 * same order that writeToParcel writes them, so the two must change together. getExamHeaderState
 * uses the Context given to the public constructor to open an ExamDao and read the completion
 * value of the exam header this answer points to.
 */
package ir.elmevel.neoexam.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.database.ExamDao;

public class AnswerRecord extends Question implements Parcelable {
    private int id;
    private int answer;
    private int examHeaderId;
    private int revers;
    private Context mContext;

    public AnswerRecord(Context context) {
        mContext = context;
    }

    /**
     * Only the four ints are restored here; the question fields and mContext stay unset, so
     * getExamHeaderState needs a record built with the Context constructor.
     */
    protected AnswerRecord(Parcel in) {
        id = in.readInt();
        answer = in.readInt();
        examHeaderId = in.readInt();
        revers = in.readInt();
    }

    public static final Creator<AnswerRecord> CREATOR = new Creator<AnswerRecord>() {
        @Override
        public AnswerRecord createFromParcel(Parcel in) {
            return new AnswerRecord(in);
        }

        @Override
        public AnswerRecord[] newArray(int size) {
            return new AnswerRecord[size];
        }
    };

    public int getAnswer() {
        return answer;
    }

    public int getExamHeaderId() {
        return examHeaderId;
    }

    public int getExamHeaderState() {
        // Each call opens its own database handle and closes it before returning the value it
        // read.
        ExamDao examDao = new ExamDao(mContext);
        examDao.openReadableDatabase();
        int examState = examDao.getExamComplete(examHeaderId);
        examDao.close();
        return examState;
    }

    public int getId() {
        return id;
    }

    public int getRevers() {
        return revers;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void setExamHeaderId(int examHeaderId) {
        this.examHeaderId = examHeaderId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRevers(int revers) {
        this.revers = revers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(answer);
        dest.writeInt(examHeaderId);
        dest.writeInt(revers);
    }
}
