/*
 * Keeps the app's SQLite reads and writes in one class: triables under groups in tbl_tblGroupInfo,
 * exams as tbl_ExamHeader rows with one tbl_ExamDetail answer row per question, lookup tables for
 * questions, scores and interpretations, messages, and tbl_userinfo credentials. insertTriable
 * adds a triable, a header and an answer row per question with no answer value set.
 * updateExamAnswer fills answers, and saveExamScores sets ExamComplete to 1, the flag that the
 * completed-exam reads filter on. saveExam writes a finished exam in one call. Most reads share
 * the handle opened in the constructor, while many writes fetch one from the helper again.
 * Failures mostly become 0, false, null or an empty string.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.model.AnswerRecord;
import ir.elmevel.neoexam.model.DeviceActivation;
import ir.elmevel.neoexam.model.ExamAnswer;
import ir.elmevel.neoexam.model.ExamHeaderTriable;
import ir.elmevel.neoexam.model.ExamHeaderWithTriableScore_Model;
import ir.elmevel.neoexam.model.GroupInfo;
import ir.elmevel.neoexam.model.HalfCorrection;
import ir.elmevel.neoexam.model.Interpretation;
import ir.elmevel.neoexam.model.Notification2;
import ir.elmevel.neoexam.model.PersonInfo;
import ir.elmevel.neoexam.model.PersonalityScores;
import ir.elmevel.neoexam.model.Question;
import ir.elmevel.neoexam.model.ScoreCorrection;
import ir.elmevel.neoexam.model.ScoreTable;
import ir.elmevel.neoexam.utils.Controller;
import ir.elmevel.neoexam.utils.CryptoUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamDao {

	/**
	 * Source of database handles. close() closes it, and many insert and update methods ask it for
	 * a writable handle instead of using the shared field.
	 */
	private DatabaseHelper helper;
	/**
	 * Shared handle used by most queries and deletes. The constructor opens it writable, and
	 * openReadableDatabase replaces it with a readable handle for every later call on this
	 * instance.
	 */
	private SQLiteDatabase database; 
	private Context context;
	/**
	 * Set only inside saveActivationCode, by casting the application context, and read there for
	 * the device IMEI. It stays null until that method runs with a non-empty code.
	 */
	private Controller controller;

	/**
	 * Opens the writable handle at construction, so every query method can use the field at once;
	 * callers release it with close().
	 */
	public ExamDao(Context context) {
		this.context = context;
		helper = new DatabaseHelper(context);
		database = helper.getWritableDatabase();

	}
	/**
	 * Reads the SQLite user version of the shared handle. Any exception is reported as version 0,
	 * which clearDatabaseOnFirstRun treats as nothing to do.
	 */
	private int getDatabaseVersion(){
		
		try {
			return database.getVersion();
		} catch (Exception e) {
			return 0;
		}
		
	}
	// get and return groupInfoId
	private int getGroupInfoIdByName(String s) {
		// MAX makes the query return exactly one row even when no group has this name; in that
		// case the column is NULL and getInt yields 0. With several groups of the same name the
		// largest id wins, e.g. ids 3 and 8 sharing a name give 8.
		Cursor cursor = database.query("tbl_tblGroupInfo",
				new String[] { "MAX(GroupInfoID) AS GroupInfoID" },
				"GroupInfoName = ?", new String[] { String.valueOf(s) }, null,
				null, null);

		int groupInfoId = 0;
		cursor.moveToFirst();
		while( !cursor.isAfterLast() ) {
			groupInfoId = cursor.getInt(cursor.getColumnIndex("GroupInfoID"));
			cursor.moveToNext();
        }

		cursor.close();
		if (groupInfoId != 0) {
			return groupInfoId;
		} else {
			return 0;
		}

	}
	/**
	 * True when at least one tbl_tblGroupInfo row has exactly this name. The name is bound as an
	 * argument, so it is matched literally, and String.valueOf turns a null name into the text
	 * null.
	 */
	private boolean groupInfoNameExists(String s) {
		Cursor cursor = database.query("tbl_tblGroupInfo", null,
				"GroupInfoName = ?", new String[] { String.valueOf(s) }, null, null,
				null);

        cursor.moveToFirst();
        boolean exists = !cursor.isAfterLast();
        cursor.close();
        return exists;
	}

	/**
	 * Renames a group and sets its status in one update, matching on GroupInfoID. It returns the
	 * number of rows changed, so 0 means either no such id or a caught exception.
	 */
	public int updateGroupInfo(int groupInfoId, String s, int status) {
		int result = 0;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();

			values.put("GroupInfoStatus", status);
			values.put("GroupInfoName", s);
			result = db.update("tbl_tblGroupInfo", values, "GroupInfoID = " + groupInfoId, null);
		} catch (Exception e) {
		}
		return result;

	}

	/**
	 * Adds one band of tbl_HalfCorrectionXScore. The return is 1 whenever no exception is thrown;
	 * a failed insert that reports -1 instead of throwing also yields 1.
	 */
	public long insertHalfCorrectionScore(HalfCorrection HalfCorrection) {
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("HalfCorrection_FromRawXScore",HalfCorrection.getHalfCorrection_FromRawXScore());
			values.put("HalfCorrection_ToRawXScore",	HalfCorrection.getHalfCorrection_ToRawXScore());
			values.put("HalfCorrection_XScore",	HalfCorrection.getHalfCorrection_XScore());

			db.insert("tbl_HalfCorrectionXScore", null, values);

		} catch (Exception e) {
			return 0;
		}
		return 1;
	}

	/**
	 * Counts completed headers (ExamComplete = 1) of the triable, and any count above zero means
	 * true. The moveToLast call has no effect on the count.
	 */
	public Boolean hasCompletedExam(int triableId) {
		Cursor cursor = database.query("tbl_ExamHeader", null,
				"ExamComplete = 1 And TriableId = " + triableId, null,
				null, null, null);
		cursor.moveToLast();
		int count = cursor.getCount();
		cursor.close();
		if (count != 0) {
			return true;
		}

		return false;
	}

	/**
	 * True when the triable has no header with ExamComplete = 0. This includes a triable with no
	 * headers at all and one whose exams are all completed.
	 */
	public Boolean hasNoPendingExam(long triableId) {
		Cursor cursor = database.query("tbl_ExamHeader", null,
				"ExamComplete = 0 And TriableId = " + triableId, null,
				null, null, null);

		cursor.moveToLast();

		if (cursor.getCount() != 0) {
			cursor.close();
			return false;
		}
		cursor.close();
		return true;
	}

	public long insertInterpretationScore(Interpretation Interpretation) {
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("InterpretationSymbol",Interpretation.getInterpretationSymbol());
			values.put("Interpretation_FromScore",Interpretation.getInterpretation_FromScore());
			values.put("Interpretation_ToScore",Interpretation.getInterpretation_ToScore());
			values.put("Interpretation", Interpretation.getInterpretation());

			db.insert("tbl_InterpretationScore", null, values);

		} catch (Exception e) {
			return 0;
		}
		return 1;
	}

	/**
	 * Deletes by message Id. It returns true whenever no exception occurs, even if no row had that
	 * id, because the delete count is not read.
	 */
	public boolean deleteMessage(int id) {
		try {

			database.delete("tbl_message", "Id = " + id,null);

		} catch (Exception e) {
			return false;
		}

		return true;

	}

	/**
	 * Counts by loading every tbl_Question row into a cursor and reading its size; an empty table
	 * gives 0.
	 */
	public int getQuestionCount() {
		Cursor cursor = database.query("tbl_Question", null, null, null,
				null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	public long insertQuestion(Question question) {

		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("QuestionNo", question.getQuestionNO());
			values.put("QuestionTitle", question.getQuestionTitle());
			values.put("QuestionMandatory",
					question.getQuestionMandatory());

			db.insert("tbl_Question", null, values);

		} catch (Exception e) {
			// Unlike the other inserts, this one passes the exception message to
			// Controller.showToast with Toast.LENGTH_SHORT, using the application context, before
			// returning 0.
			Controller.showToast(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
			return 0;
		}
		return 1;

	}

	/**
	 * Copies each ScoreTable getter into the tbl_ScoreConversion column of the same name, so each
	 * call adds one row holding SEX_ID, RAW_SCORE and every scale column. Only a thrown exception
	 * gives 0; a -1 from insert still gives 1.
	 */
	public long insertScoreConversion(ScoreTable scoreTable) {
		try {

			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();

			values.put("SEX_ID", scoreTable.getSEX_ID());
			values.put("RAW_SCORE", scoreTable.getRAW_SCORE());
			values.put("One", scoreTable.getOne());
			values.put("TwoA", scoreTable.getTwoA());
			values.put("TwoB", scoreTable.getTwoB());
			values.put("Three", scoreTable.getThree());
			values.put("Four", scoreTable.getFour());
			values.put("Five", scoreTable.getFive());
			values.put("SixA", scoreTable.getSixA());
			values.put("SixB", scoreTable.getSixB());
			values.put("Seven", scoreTable.getSeven());
			values.put("EightA", scoreTable.getEightA());
			values.put("EightB", scoreTable.getEightB());

			values.put("S", scoreTable.getS());
			values.put("C", scoreTable.getC());
			values.put("P", scoreTable.getP());
			values.put("A", scoreTable.getA());
			values.put("H", scoreTable.getH());
			values.put("N", scoreTable.getN());
			values.put("D", scoreTable.getD());
			values.put("B", scoreTable.getB());
			values.put("T", scoreTable.getT());
			values.put("R", scoreTable.getR());
			values.put("SS", scoreTable.getSS());
			values.put("CC", scoreTable.getCC());
			values.put("PP", scoreTable.getPP());
			values.put("Y", scoreTable.getY());
			values.put("Z", scoreTable.getZ());
			values.put("FX_SCORE", scoreTable.getFX_SCORE());
			values.put("TX_SCORE", scoreTable.getTX_SCORE());
			values.put("BR", scoreTable.getBR());

			db.insert("tbl_ScoreConversion", null, values);
		} catch (Exception e) {
			return 0;
		}
		return 1;

	}

	/**
	 * Writes one complete exam from a model in three steps. It finds or creates the group by name,
	 * then inserts a new triable with the next personIdentify together with its exam header, then
	 * inserts each answer under that header. The steps are not wrapped in a transaction, so a
	 * false return can leave the rows of earlier steps in place.
	 */
	public boolean saveExam(ExamHeaderWithTriableScore_Model model) {

		long id = 0;
		long groupid = 0;
		GroupInfo groupInfo = new GroupInfo();


		PersonInfo info = new PersonInfo();
		groupInfo.setGroupInfoNo(model.getGroupInfoNo());
		groupInfo.setGroupInfoName(model.getGroupInfoName());

		// Groups created here start with status 1, so they appear in getActiveGroups.
		groupInfo.setGroupInfoStatus(1);

		try {
			// Groups are matched by name, not by GroupInfoNo, so an incoming exam joins any
			// existing group with the same name. A new group's id is the row id returned by
			// insertGroupInfo, or 0 if that insert threw.
			if (!groupInfoNameExists(model.getGroupInfoName())) {
				groupid = insertGroupInfo(groupInfo);
			} else {
				groupid = getGroupInfoIdByName(model.getGroupInfoName());
			}

			// Each saved exam gets a fresh triable whose personIdentify is one more than that of
			// the last tbl_triable row read. This happens even when the same person was saved
			// before.
			int nextIdentity = getNextPersonIdentify();
			info.setPersonIdentify(nextIdentity);
			info.setGroupIdentify((int) groupid);
			info.setfName(model.getfName());
			info.setlName(model.getlName());
			info.setSex(model.getSex());
			info.setAge(model.getAge());
			info.setMarried(model.getMarried());
			info.setEducation(model.getEducation());
			info.setSickStatus(model.getSickStatus());
			info.setSickPeriod(model.getSickPeriod());
			info.setJobTitle(model.getJobTitle());
			info.setOperationPlace(model.getOperationPlace());
			info.setPersianDate(model.getPersianDate());
			info.setGroupInfoNo(model.getGroupInfoNo());
			info.setGroupInfoName(model.getGroupInfoName());
			info.setGroupInfoStatus(1);
		} catch (Exception e2) {
			e2.printStackTrace();
			return false;
		}
		try {
			// The exam date comes from the model's ExamDate, while the triable's persianDate is
			// the model's PersianDate. The returned value is the new header id.
			id = insertTriableExam(info, model.getExamDate());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// The check id <= 0 covers both the 0 from a caught failure and a -1 from the header
		// insert. Answers are only written once a header id exists.
		if (id <= 0) {
			return false;
		}

		try {
			// Each answer row's insert result is not checked, so only a thrown exception stops the
			// loop and returns false. The header id is narrowed to int for insertExamAnswer.
			for (ExamAnswer examAnswer : model.getAnswerList()) {
				insertExamAnswer(examAnswer, (int) id);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Saves in list order and stops at the first exam that fails; exams saved before it stay in
	 * the database. An empty list returns true.
	 */
	public boolean saveExams(List<ExamHeaderWithTriableScore_Model> list) {

		try {
			for (ExamHeaderWithTriableScore_Model examHeaderWithTriableScore_Model : list) {
				if (!saveExam(examHeaderWithTriableScore_Model)) {
					return false;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Inserts a tbl_triable row from personInfo, then a tbl_ExamHeader row for it dated examdate,
	 * and returns the header's row id. The personInfo Id field is not written.
	 */
	public long insertTriableExam(PersonInfo personInfo, int examdate) {
		long triableId = 0;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues valuesTriable = new ContentValues();
			valuesTriable.put("personIdentify",
					personInfo.getPersonIdentify());
			valuesTriable.put("groupIdentify",
					personInfo.getGroupIdentify());
			valuesTriable.put("fName", personInfo.getfName());
			valuesTriable.put("lName", personInfo.getlName());
			valuesTriable.put("sex", personInfo.getSex());
			valuesTriable.put("age", personInfo.getAge());
			valuesTriable.put("married", personInfo.getMarried());
			valuesTriable
			.put("education", personInfo.getEducation());
			valuesTriable.put("sickStatus",
					personInfo.getSickStatus());
			valuesTriable.put("sickPeriod",
					personInfo.getSickPeriod());
			valuesTriable.put("jobTitle", personInfo.getJobTitle());
			valuesTriable.put("operationPlace",
					personInfo.getOperationPlace());
			valuesTriable
			.put("persianDate", personInfo.getPersianDate());

			triableId = db.insert("tbl_triable", null,
					valuesTriable);
			// insert signals failure with -1 instead of throwing. Returning 0 here keeps a header
			// from being created for a triable that was never stored.
			if (triableId == -1) {
				return 0;
			}
			return insertExamHeader(triableId, examdate);
		} catch (Exception e) {
			return 0;
		}

	}

	/**
	 * Closes the helper that supplied every handle this instance uses.
	 */
	public void close() {
		helper.close();
	}

	/**
	 * Returns only QuestionId and Answer of each detail row under the header, in the cursor's
	 * order because no ORDER BY is given. An unknown id gives an empty list and an exception gives
	 * null.
	 */
	public List<ExamAnswer> getExamAnswers(int ExamHeaderId) {

		List<ExamAnswer> list = new ArrayList<ExamAnswer>();
		Cursor cursor = null;
		try {
			cursor = database.query("tbl_ExamDetail", null,
					"tbl_ExamDetail.ExamHeaderId = "
							+ String.valueOf(ExamHeaderId), null, null, null,
					null);

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ExamAnswer info = new ExamAnswer();
				info.setQuestionId(cursor.getInt(cursor
						.getColumnIndex("QuestionId")));
				info.setAnswer(cursor.getInt(cursor
						.getColumnIndex("Answer")));
				list.add(info);
				cursor.moveToNext();
			}

		} catch (Exception e) {
			return null;
		} finally {
			cursor.close();
		}

		return list;
	}

	/**
	 * Collects the latest completed exam of each person and skips people without one.
	 * getCompletedExam runs twice per person, once for the null test and once for the value added,
	 * so each person costs two queries.
	 */
	public List<ExamHeaderWithTriableScore_Model> getExamHeadersForTriables(List<PersonInfo> list) {

		List<ExamHeaderWithTriableScore_Model> finalList = new ArrayList<ExamHeaderWithTriableScore_Model>();

		for (PersonInfo triableId : list) {
			if (getCompletedExam(triableId.getId()) != null) {
				finalList.add(getCompletedExam(triableId.getId()));
			}
		}

		return finalList;
	}

	/**
	 * Returns the triable's exam with the most recent ExamDate, complete or not, with its answers
	 * attached; no scores are read. Because of the join on groupIdentify, only triables whose
	 * group row exists are found.
	 */
	public ExamHeaderWithTriableScore_Model getLatestExam(int triableId) {

		ExamHeaderWithTriableScore_Model mModel = new ExamHeaderWithTriableScore_Model();
		Cursor cursor = null;
		try {
			// The subquery takes the largest EXAMDATE among this triable's headers, so only
			// headers on that date pass. For dates 10, 20 and 20, both headers dated 20 match, and
			// the loop below keeps whichever the cursor returns last.
			cursor = database.query("tbl_ExamHeader, tbl_triable, tbl_tblGroupInfo", new String[] {
							"tbl_triable.personIdentify",
							"tbl_triable.groupIdentify",
							"tbl_triable.fName",
							"tbl_triable.lName",
							"tbl_triable.sex",
							"tbl_triable.age",
							"tbl_triable.married",
							"tbl_triable.education",
							"tbl_triable.jobTitle",
							"tbl_triable.persianDate",
							"tbl_tblGroupInfo.GroupInfoName",
							"tbl_ExamHeader.ExamDate",
							"tbl_ExamHeader.Id",

					},
					"tbl_ExamHeader.TriableId = tbl_triable.Id AND "
					+ "tbl_triable.groupIdentify = tbl_tblGroupInfo.GroupInfoID"
					+ " AND tbl_triable.Id = "
					+ String.valueOf(triableId) + " AND "
					+ "tbl_ExamHeader.ExamDate >= (SELECT MAX(EXAMDATE) FROM tbl_ExamHeader"
					+ " WHERE tbl_ExamHeader.TriableId = " + String.valueOf(triableId) + ")"
					, null, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				mModel.setPersonIdentify(cursor.getInt(cursor.getColumnIndex("personIdentify")));
				mModel.setGroupIdentify(cursor.getInt(cursor.getColumnIndex("groupIdentify")));

				mModel.setGroupInfoName(cursor.getString(cursor.getColumnIndex("GroupInfoName")));
				mModel.setfName(cursor.getString(cursor.getColumnIndex("fName")));
				mModel.setlName(cursor.getString(cursor.getColumnIndex("lName")));
				mModel.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
				mModel.setAge(cursor.getInt(cursor.getColumnIndex("age")));
				mModel.setMarried(cursor.getInt(cursor.getColumnIndex("married")));
				mModel.setEducation(cursor.getInt(cursor.getColumnIndex("education")));
				mModel.setJobTitle(cursor.getString(cursor.getColumnIndex("jobTitle")));
				mModel.setPersianDate(cursor.getInt(cursor.getColumnIndex("persianDate")));
				mModel.setExamDate(cursor.getInt(cursor.getColumnIndex("ExamDate")));
				// Id here is tbl_ExamHeader.Id, the only Id column in the projection, so the model
				// carries the header id, not the triable id.
				mModel.setId(cursor.getInt(cursor.getColumnIndex("Id")));

				cursor.moveToNext();
			}
			// Answers are fetched after the loop for the id of the last row read. A null from
			// getExamAnswers is stored as it is.
			List<ExamAnswer> answers = getExamAnswers(mModel.getId());

			mModel.setAnswerList(answers);

		} catch (Exception e) {

			return null;
		} finally {
			cursor.close();
		}

		// A non-null GroupInfoName shows that a row was read; otherwise null is returned, as it
		// also is after any exception.
		if (mModel.getGroupInfoName() != null) {
			return mModel;
		}
		return null;
	}

	/**
	 * Returns the latest completed exam of the triable with its five scores but no answers. It
	 * returns null when the triable has no completed exam or its group row is missing.
	 */
	public ExamHeaderWithTriableScore_Model getCompletedExam(int triableId) {

		ExamHeaderWithTriableScore_Model mModel = new ExamHeaderWithTriableScore_Model();

		Cursor cursor = null;
		try {
			// Grouping by every selected column, including the header Id, yields one row per
			// completed exam rather than one per triable.
			cursor = database.query("tbl_ExamHeader, tbl_triable, tbl_tblGroupInfo", new String[] {
							"MAX(tbl_ExamHeader.ExamDate)",
							"tbl_triable.personIdentify",
							"tbl_triable.groupIdentify",
							"tbl_triable.fName",
							"tbl_triable.lName",
							"tbl_triable.sex",
							"tbl_triable.age",
							"tbl_triable.married",
							"tbl_triable.education",
							"tbl_triable.jobTitle",
							"tbl_triable.persianDate",
							"tbl_tblGroupInfo.GroupInfoName",
							"tbl_ExamHeader.Id",
							"tbl_ExamHeader.TriableId",
							"tbl_ExamHeader.ExamDate",
							"tbl_ExamHeader.ExamComplete",
							"tbl_ExamHeader.Psychotic",
							"tbl_ExamHeader.ExtroversionIntrospection",
							"tbl_ExamHeader.PassionFreshExperiences",
							"tbl_ExamHeader.Agreeableness",
							"tbl_ExamHeader.NeoResponsibility",
					},
					"tbl_ExamHeader.TriableId = tbl_triable.Id"
					+ " AND tbl_ExamHeader.ExamComplete = 1 AND "
					+ "tbl_triable.Id = "
					+ String.valueOf(triableId) + " AND "
					+ "tbl_triable.groupIdentify = tbl_tblGroupInfo.GroupInfoID", null,
					"tbl_triable.personIdentify"
					+ ", tbl_triable.groupIdentify"
					+ ", tbl_triable.fName"
					+ ", tbl_triable.lName"
					+ ", tbl_triable.sex"
					+ ", tbl_triable.age"
					+ ", tbl_triable.married"
					+ ", tbl_triable.education"
					+ ", tbl_triable.jobTitle"
					+ ", tbl_triable.persianDate"
					+ ", tbl_tblGroupInfo.GroupInfoName"
					+ ", tbl_ExamHeader.Id"
					+ ", tbl_ExamHeader.TriableId"
					+ ", tbl_ExamHeader.ExamDate"
					+ ", tbl_ExamHeader.ExamComplete"
					+ ", tbl_ExamHeader.Psychotic"
					+ ", tbl_ExamHeader.ExtroversionIntrospection"
					+ ", tbl_ExamHeader.PassionFreshExperiences"
					+ ", tbl_ExamHeader.Agreeableness"
					+ ", tbl_ExamHeader.NeoResponsibility", null,
					// one row per exam, oldest first: the last row read, the latest exam, is the one kept
					"tbl_ExamHeader.ExamDate, tbl_ExamHeader.Id");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				mModel.setPersonIdentify(cursor.getInt(cursor.getColumnIndex("personIdentify")));
				mModel.setGroupIdentify(cursor.getInt(cursor.getColumnIndex("groupIdentify")));
				mModel.setGroupInfoName(cursor.getString(cursor.getColumnIndex("GroupInfoName")));
				mModel.setfName(cursor.getString(cursor.getColumnIndex("fName")));
				mModel.setlName(cursor.getString(cursor.getColumnIndex("lName")));
				mModel.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
				mModel.setAge(cursor.getInt(cursor.getColumnIndex("age")));
				mModel.setMarried(cursor.getInt(cursor.getColumnIndex("married")));
				mModel.setEducation(cursor.getInt(cursor.getColumnIndex("education")));
				mModel.setJobTitle(cursor.getString(cursor.getColumnIndex("jobTitle")));
				mModel.setPersianDate(cursor.getInt(cursor.getColumnIndex("persianDate")));

				// Id is tbl_ExamHeader.Id, because tbl_triable.Id is not projected.
				mModel.setId(cursor.getInt(cursor.getColumnIndex("Id")));
				mModel.setExamDate(cursor.getInt(cursor.getColumnIndex("ExamDate")));

				// Scores are read as doubles, and a NULL score column reads as 0.0.
				mModel.setPsychotic(cursor.getDouble(cursor.getColumnIndex("Psychotic")));
				mModel.setExtroversionIntrospection(cursor.getDouble(cursor.getColumnIndex("ExtroversionIntrospection")));
				mModel.setPassionFreshExperiences(cursor.getDouble(cursor.getColumnIndex("PassionFreshExperiences")));
				mModel.setAgreeableness(cursor.getDouble(cursor.getColumnIndex("Agreeableness")));
				mModel.setNeoResponsibility(cursor.getDouble(cursor.getColumnIndex("NeoResponsibility")));

				cursor.moveToNext();
			}
		} catch (Exception e) {
			return null;
		} finally {
			cursor.close();
		}

		if (mModel.getGroupInfoName() != null) {
			return mModel;
		}
		return null;
	}

	/**
	 * Finds the text of the tbl_InterpretationScore band whose inclusive range from FromScore to
	 * ToScore holds score for the given symbol. For a band 11 to 20, scores 11, 15.5 and 20 all
	 * match. With no matching band the result is the empty string, and on an exception it is null.
	 * The limit of 1 means that when bands overlap, one of them is returned.
	 */
	public String getInterpretation(double score, final String symbols) {
		String s = "";
		Cursor cursor = null;
		try {
			// The score is concatenated as Java's double text, e.g. 12.0 or 1.0E-4, while the
			// symbol is passed as a bound argument.
			cursor = database.query("tbl_InterpretationScore",
					new String[] { "tbl_InterpretationScore.Interpretation" },
					"tbl_InterpretationScore.Interpretation_FromScore <= " + score + " AND " +
							"tbl_InterpretationScore.Interpretation_ToScore >= " + score + " AND " +
							"tbl_InterpretationScore.InterpretationSymbol = ?",
							new String[] { String.valueOf(symbols) }, null, null, null, "1");

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				s = cursor.getString(cursor.getColumnIndex("Interpretation"));



				cursor.moveToNext();

			}

		} catch (Exception e) {
			return null;
		} finally {
			cursor.close();
		}
		return s;
	}

	/**
	 * Reads the five score columns of one header by ID. With no such row it returns a
	 * PersonalityScores with none of them set; null comes only from an exception.
	 */
	public PersonalityScores loadExamScores(int ExamHeaderId) {

		PersonalityScores ex = new PersonalityScores();
		Cursor cursor = null;
		try {
			cursor = database.query("tbl_ExamHeader", null,
					"ID = " + ExamHeaderId, null, null, null,
					null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				ex.setPsychotic(cursor.getDouble(cursor.getColumnIndex("Psychotic")));
				ex.setExtroversionIntrospection(cursor.getDouble(cursor.getColumnIndex("ExtroversionIntrospection")));
				ex.setPassionFreshExperiences(cursor.getDouble(cursor.getColumnIndex("PassionFreshExperiences")));
				ex.setAgreeableness(cursor.getDouble(cursor.getColumnIndex("Agreeableness")));
				ex.setNeoResponsibility(cursor.getDouble(cursor.getColumnIndex("NeoResponsibility")));

				cursor.moveToNext();

			}

		} catch (Exception e) {
			return null;
		} finally {
			cursor.close();
		}
		return ex;
	}

	/**
	 * Runs the same query and mapping as loadExamScores, with the same results for a missing row
	 * or an exception.
	 */
	public PersonalityScores loadExamScoresForHeader(int ExamHeaderId) {

		PersonalityScores ex = new PersonalityScores();
		Cursor cursor = null;
		try {
			cursor = database.query("tbl_ExamHeader", null,
					"ID = " + ExamHeaderId, null, null, null,
					null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				ex.setPsychotic(cursor.getDouble(cursor.getColumnIndex("Psychotic")));
				ex.setExtroversionIntrospection(cursor.getDouble(cursor.getColumnIndex("ExtroversionIntrospection")));
				ex.setPassionFreshExperiences(cursor.getDouble(cursor.getColumnIndex("PassionFreshExperiences")));
				ex.setAgreeableness(cursor.getDouble(cursor.getColumnIndex("Agreeableness")));
				ex.setNeoResponsibility(cursor.getDouble(cursor.getColumnIndex("NeoResponsibility")));

				cursor.moveToNext();

			}

		} catch (Exception e) {
			return null;
		} finally {
			cursor.close();
		}
		return ex;
	}

	/**
	 * Gathers the latest exam of each person in list order, complete or not. As in
	 * getExamHeadersForTriables, getLatestExam runs twice per person, and its nested answer query
	 * runs each time.
	 */
	public List<ExamHeaderWithTriableScore_Model> getLatestExams(List<PersonInfo> list) {

		List<ExamHeaderWithTriableScore_Model> finalList = new ArrayList<ExamHeaderWithTriableScore_Model>();


		for (PersonInfo personInfo : list) {
			if (getLatestExam(personInfo.getId())!=null ) {
				finalList.add(getLatestExam(personInfo.getId()));
			}
		}
		return finalList;
	}

	/**
	 * Looks up the triable of one header, reading at most one row. It returns 0 both for an
	 * unknown header and after an exception.
	 */
	public int getTriableIdOfExam(int ExamHeaderId) {
		int triableId = 0;
		Cursor cursor = null;
		try {
			cursor = database
					.query("tbl_ExamHeader",
							new String[] { "tbl_ExamHeader.TriableId" },
									"tbl_ExamHeader.Id = "
											+ ExamHeaderId, null, null, null, null, "1");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				triableId = cursor.getInt(cursor
						.getColumnIndex("TriableId"));

				cursor.moveToNext();

			}

		} catch (Exception e) {
			return 0;
		} finally {
			cursor.close();
		}
		return triableId;

	}

	/**
	 * Builds the triable of a header in two queries: first the triable id, then the triable row
	 * joined to its group. If the header or the group row is missing, the result carries only the
	 * id, which is 0 for an unknown header. Null comes only from an exception in the second query.
	 */
	public PersonInfo getTriableOfExam(int ExamHeaderId) {

		Cursor cursor = null;
		PersonInfo personInfo = new PersonInfo();
		personInfo.setId(getTriableIdOfExam(ExamHeaderId));

		try {
			cursor = database.query("tbl_triable, tbl_tblGroupInfo", null,
					"tbl_triable.groupIdentify = tbl_tblGroupInfo.GroupInfoID"
					+ " AND tbl_triable.Id = " + String.valueOf(personInfo.getId()), null, null,
					null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				personInfo.setPersonIdentify(cursor.getInt(cursor
						.getColumnIndex("personIdentify")));
				personInfo.setGroupIdentify(cursor.getInt(cursor
						.getColumnIndex("groupIdentify")));
				personInfo.setfName(cursor.getString(cursor.getColumnIndex("fName")));
				personInfo.setlName(cursor.getString(cursor.getColumnIndex("lName")));
				// The small coded fields are read with getShort here, while the other readers of
				// tbl_triable use getInt.
				personInfo.setSex(cursor.getShort(cursor.getColumnIndex("sex")));
				personInfo.setAge(cursor.getShort(cursor.getColumnIndex("age")));
				personInfo.setMarried(cursor.getShort(cursor.getColumnIndex("married")));
				personInfo.setEducation(cursor.getShort(cursor.getColumnIndex("education")));
				personInfo.setSickStatus(cursor.getShort(cursor.getColumnIndex("sickStatus")));
				personInfo.setSickPeriod(cursor.getShort(cursor.getColumnIndex("sickPeriod")));
				personInfo.setJobTitle(cursor.getString(cursor.getColumnIndex("jobTitle")));
				personInfo.setOperationPlace(cursor.getString(cursor.getColumnIndex("operationPlace")));
				personInfo.setPersianDate(cursor.getInt(cursor.getColumnIndex("persianDate")));
				personInfo.setGroupInfoName(cursor.getString(cursor.getColumnIndex("GroupInfoName")));

				cursor.moveToNext();
			}

		} catch (Exception e) {
			return null;
		} finally {
			cursor.close();
		}
		return personInfo;
	}

	/**
	 * True when the triable has any header, complete or not.
	 */
	public Boolean hasExam(int triableId) {
		Cursor cursor = database.query("tbl_ExamHeader", null,
				"TriableId = " + triableId, null, null, null,
				null);

		cursor.moveToLast();

		if (cursor.getCount() != 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}
	/**
	 * Writes through the shared handle rather than the helper. It returns the new row id, -1 from
	 * a failed insert, or 0 after an exception.
	 */
	public long insertExamAnswer(ExamAnswer examAnswer, int examId) {

		ContentValues values = new ContentValues();
		values.put("ExamHeaderId", examId);
		values.put("QuestionId", examAnswer.getQuestionId());
		values.put("Answer", examAnswer.getAnswer());

		try {
			return database.insert("tbl_ExamDetail", null, values);
		} catch (Exception e) {
			return 0;
		}

	}

	/**
	 * Adds one band of tbl_CorrectionXScore. As with the other lookup inserts, only an exception
	 * makes it return 0.
	 */
	public long insertCorrectionScore(ScoreCorrection ScoreCorrection) {
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("Correction_FromRawXScore",
					ScoreCorrection.getCorrection_FromRawXScore());
			values.put("Correction_ToRawXScore",
					ScoreCorrection.getCorrection_ToRawXScore());
			values.put("Correction_XScore",
					ScoreCorrection.getCorrection_XScore());

			db.insert("tbl_CorrectionXScore", null, values);

		} catch (Exception e) {
			return 0;
		}
		return 1;
	}

	/**
	 * True when at least one triable has this groupIdentify, judged by whether the cursor has a
	 * first row.
	 */
	public boolean hasTriableInGroup(int groupId) {
		Cursor cursor = database.query("tbl_triable", null,
				"groupIdentify = " + groupId, null, null, null,
				null);

        cursor.moveToFirst();
        boolean result = !cursor.isAfterLast();
        cursor.close();
        return result;
	}

	/**
	 * Removes every answer row of the header. It returns true unless an exception is thrown, even
	 * when there were no rows.
	 */
	public boolean deleteExamDetails(int ExamHeaderId) {
		try {
			database.delete("tbl_ExamDetail", "ExamHeaderId = " + ExamHeaderId, null);

		} catch (Exception e) {
			return false;
		}

		return true;
	}
	/**
	 * Derives the next personIdentify from the last row of an unordered scan of tbl_triable.
	 */
	public int getNextPersonIdentify() {
		Cursor cursor = database.query("tbl_triable", null, null,
				null, null, null, null);

        // moveToLast places the cursor on the final row, so the loop reads only that row, and a
        // last row holding 41 gives 42. An empty table skips the loop and the method returns 1. No
        // ORDER BY is used, so the last row follows the cursor's order and need not hold the
        // largest value.
        cursor.moveToLast();
        int identify = 0;
        while (!cursor.isAfterLast()) {
            identify = cursor.getInt(cursor.getColumnIndex("personIdentify"));
            cursor.moveToNext();
        }

        cursor.close();

		return identify + 1;
	}

	/**
	 * Creates one tbl_ExamDetail row per tbl_Question row with only ExamHeaderId and QuestionId
	 * set, so Answer takes the column default. Insert results are not checked. There is no try
	 * block, so the return is 1 unless a query exception propagates.
	 */
	public long insertDefaultAnswers(long examHeaderId) {

		Cursor cursor = database.query("tbl_Question", null, null, null,
				null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
            ContentValues values = new ContentValues();
            values.put("ExamHeaderId", examHeaderId);
            values.put("QuestionId",
                    cursor.getInt(cursor.getColumnIndex("QuestionID")));
            database.insert("tbl_ExamDetail", null, values);
            cursor.moveToNext();
        }

        cursor.close();

		return 1;
	}

	/**
	 * Stores one notification, writing the model's getTittle value into the title column. Only an
	 * exception gives 0.
	 */
	public long insertMessage(Notification2 Notification2) {
		try {
			SQLiteDatabase db = helper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("message", Notification2.getMessage());
			values.put("siteurl", Notification2.getSiteurl());
			values.put("messagetype", Notification2.getMessagetype());
			values.put("persianDate", Notification2.getPersianDate());
			values.put("was_read", Notification2.getWas_read());
			values.put("imageurl", Notification2.getImageurl());
			values.put("imagepath", Notification2.getImagepath());
			values.put("datetime", Notification2.getDatetime());
			values.put("title", Notification2.getTittle());

			db.insert("tbl_message", null, values);

		} catch (Exception e) {
			return 0;
		}
		return 1;

	}

	/**
	 * Joins each answer row of the header with its question, giving the answer Id, QuestionId,
	 * Answer, question number, title and mandatory flag. The join drops answers whose question row
	 * is missing. Rows come in the cursor's order, and an exception returns null.
	 */
	public List<AnswerRecord> getExamQuestionAnswers(int ExamHeaderId) {
		List<AnswerRecord> myList = new ArrayList<AnswerRecord>();
		Cursor cursor = null;
		try {

			cursor = database.query("tbl_ExamDetail,tbl_Question", new String[] {
							"tbl_ExamDetail.Id",
							"tbl_ExamDetail.QuestionId",
							"tbl_ExamDetail.Answer",
							"tbl_ExamDetail.ExamHeaderId",
							"tbl_Question.QuestionNo",
							"tbl_Question.QuestionTitle",
							"tbl_Question.QuestionMandatory" },
							"tbl_ExamDetail.QuestionID=tbl_Question.QuestionID  And ExamHeaderId = "
							+ ExamHeaderId, null, null, null, null);

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				// Each record is built with this DAO's context, which the AnswerRecord constructor
				// takes.
				AnswerRecord answerRecord = new AnswerRecord(context);
				answerRecord
				.setId(cursor.getInt(cursor
						.getColumnIndex("Id")));
				answerRecord.setQuestionID(cursor.getInt(cursor.getColumnIndex("QuestionId")));
				answerRecord
				.setAnswer(cursor.getInt(cursor
						.getColumnIndex("Answer")));
				answerRecord.setExamHeaderId(cursor.getInt(cursor.getColumnIndex("ExamHeaderId")));

				answerRecord
				.setQuestionNO(cursor.getInt(cursor
						.getColumnIndex("QuestionNo")));
				answerRecord.setQuestionTitle(cursor.getString(cursor.getColumnIndex("QuestionTitle")));
				answerRecord.setQuestionMandatory(cursor.getInt(cursor.getColumnIndex("QuestionMandatory")));

				myList.add(answerRecord);
				cursor.moveToNext();
			}

		} catch (Exception e) {

			return null;
		} finally {
			cursor.close();
		}
		return myList;
	}

	/**
	 * Returns every stored message, newest Id first. No try block wraps the query, so exceptions
	 * reach the caller.
	 */
	public List<Notification2> getMessages() {
		List<Notification2> list = new ArrayList<Notification2>();
		Notification2 info = null;

		Cursor cursor = database.query("tbl_message", null,
				null, null, null, null, "Id Desc");
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			info = new Notification2();

			info.setId(cursor.getInt(cursor.getColumnIndex("Id")));
			info.setImagepath(cursor.getString(cursor.getColumnIndex("imagepath")));
			info.setImageurl(cursor.getString(cursor.getColumnIndex("imageurl")));
			info.setPersianDate(cursor.getString(cursor.getColumnIndex("persianDate")));
			info.setWas_read(cursor.getString(cursor.getColumnIndex("was_read")));
			info.setMessage(cursor.getString(cursor.getColumnIndex("message")));
			info.setMessagetype(cursor.getShort(cursor.getColumnIndex("messagetype")));
			info.setSiteurl(cursor.getString(cursor.getColumnIndex("siteurl")));
			info.setDatetime(cursor.getString(cursor.getColumnIndex("datetime")));
			info.setTittle(cursor.getString(cursor.getColumnIndex("title")));

			list.add(info);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Loads one answer row by tbl_ExamDetail.Id, together with its question. The record is created
	 * before the loop, so an unknown id yields an empty AnswerRecord rather than null; null is
	 * returned only on an exception.
	 */
	public AnswerRecord getQuestionAnswer(int Id) {

		AnswerRecord answerRecord = null;
		Cursor cursor = null;
		try {

			cursor = database.query("tbl_ExamDetail,tbl_Question", new String[] {
							"tbl_ExamDetail.Id",
							"tbl_ExamDetail.QuestionId",
							"tbl_ExamDetail.Answer",
							"tbl_ExamDetail.Revers",
							"tbl_ExamDetail.ExamHeaderId",
							"tbl_Question.QuestionNo",
							"tbl_Question.QuestionTitle",
							"tbl_Question.QuestionMandatory" },
							"tbl_ExamDetail.QuestionID=tbl_Question.QuestionID  And tbl_ExamDetail.Id = "
							+ Id, null, null,
							null, null);
			cursor.moveToFirst();
			answerRecord = new AnswerRecord(context);
			while (!cursor.isAfterLast()) {

				answerRecord
				.setId(cursor.getInt(cursor
						.getColumnIndex("Id")));
				answerRecord.setQuestionID(cursor.getInt(cursor.getColumnIndex("QuestionId")));
				answerRecord
				.setAnswer(cursor.getInt(cursor
						.getColumnIndex("Answer")));

				answerRecord.setExamHeaderId(cursor.getInt(cursor.getColumnIndex("ExamHeaderId")));

				answerRecord
				.setQuestionNO(cursor.getInt(cursor
						.getColumnIndex("QuestionNo")));
				answerRecord.setQuestionTitle(cursor.getString(cursor.getColumnIndex("QuestionTitle")));
				answerRecord.setQuestionMandatory(cursor.getInt(cursor.getColumnIndex("QuestionMandatory")));

				cursor.moveToNext();
			}

		} catch (Exception e) {
			return null;
		} finally {
			cursor.close();
		}
		return answerRecord;
	}
	/**
	 * Replaces the shared handle for all later calls on this instance and returns this, so the
	 * call can be chained, e.g. new ExamDao(context).openReadableDatabase().
	 */
	public ExamDao openReadableDatabase() {
		database = helper.getReadableDatabase();

		return this;
	}

	/**
	 * Returns the answers of one header for the given question ids only, with QuestionMandatory
	 * copied into each record's Revers field.
	 */
	public List<AnswerRecord> getAnswersForQuestions(int ExamHeaderId,
			int[] revQuestionId) {
		List<AnswerRecord> myList = new ArrayList<AnswerRecord>();
		Cursor cursor = null;
		String questionIds = "";
		// Builds the IN list text. For ids 3 and 8 the loop gives "3, 8, " and the appended 0
		// completes it as "3, 8, 0". An empty array becomes "0", so the SQL still parses.
		for (int i = 0; i < revQuestionId.length; i++) {
			questionIds += revQuestionId[i] + ", ";
		}
		questionIds += 0;
		try {


			cursor = database.query("tbl_ExamDetail, tbl_Question", new String[] {
							"tbl_ExamDetail.QuestionId",
							"tbl_ExamDetail.Answer",
							"tbl_Question.QuestionMandatory" }
							, "tbl_ExamDetail.QuestionId = tbl_Question.QuestionID"
							+ " AND tbl_ExamDetail.QuestionId IN (" + questionIds + ") AND "
							+ "tbl_ExamDetail.ExamHeaderId = " + ExamHeaderId, null, null, null, null);


			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				AnswerRecord answerRecord = new AnswerRecord(context);
				answerRecord.setQuestionID(cursor.getInt(cursor.getColumnIndex("QuestionId")));
				answerRecord.setAnswer(cursor.getInt(cursor.getColumnIndex("Answer")));
				// QuestionMandatory is what lands in Revers here, not the Revers column of
				// tbl_ExamDetail.
				answerRecord.setRevers(cursor.getInt(cursor.getColumnIndex("QuestionMandatory")));
				myList.add(answerRecord);
				cursor.moveToNext();
			}

		} catch (Exception e) {
			return null;
		} finally {
			cursor.close();
		}
		return myList;
	}
	/**
	 * Inserts a triable and starts its first exam. The new row id becomes the header's TriableId,
	 * the triable's persianDate becomes the ExamDate, and a default answer row is added for each
	 * question. The return is the header id, or 0 after an exception.
	 */
	public long insertTriable(PersonInfo personInfo) {

		long triableId = 0;
		try {

			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues valuesTriable = new ContentValues();

			valuesTriable.put("personIdentify",
					personInfo.getPersonIdentify());
			valuesTriable.put("groupIdentify",
					personInfo.getGroupIdentify());
			valuesTriable.put("fName", personInfo.getfName());
			valuesTriable.put("lName", personInfo.getlName());
			valuesTriable.put("sex", personInfo.getSex());
			valuesTriable.put("age", personInfo.getAge());
			valuesTriable.put("married", personInfo.getMarried());
			valuesTriable
			.put("education", personInfo.getEducation());
			valuesTriable.put("sickStatus",
					personInfo.getSickStatus());
			valuesTriable.put("sickPeriod",
					personInfo.getSickPeriod());
			valuesTriable.put("jobTitle", personInfo.getJobTitle());
			valuesTriable.put("operationPlace",
					personInfo.getOperationPlace());
			valuesTriable
			.put("persianDate", personInfo.getPersianDate());

			triableId = db
					.insert("tbl_triable", null, valuesTriable);
			return insertExamWithDefaults(triableId, personInfo.getPersianDate());
		} catch (Exception e) {
			return 0;
		}

	}

	/**
	 * Sets Answer and Revers of one answer row by its Id. The result is 1 whenever no exception
	 * occurs, even if no row had that id, because the update count is not read.
	 */
	public long updateExamAnswer(int rev, int answer, int answerId) {
		long result = 0;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();

			values.put("Answer", answer);
			values.put("Revers", rev);
			db.update("tbl_ExamDetail", values, "Id = " + answerId,
					null);

			result = 1;
		} catch (Exception e) {

		}
		return result;

	}

	/**
	 * Lists all triables with their group name. The inner join drops triables whose groupIdentify
	 * has no group row, and rows come in the cursor's order.
	 */
	public List<PersonInfo> getAllTriables() {
		List<PersonInfo> list = new ArrayList<PersonInfo>();

		Cursor cursor = database.query("tbl_triable, tbl_tblGroupInfo", null,
				"tbl_triable.groupIdentify = tbl_tblGroupInfo.GroupInfoID", null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			PersonInfo personInfo = new PersonInfo();
			personInfo.setId(cursor.getInt(cursor
					.getColumnIndex("Id")));
			personInfo.setPersonIdentify(cursor.getInt(cursor
					.getColumnIndex("personIdentify")));
			personInfo.setGroupIdentify(cursor.getInt(cursor
					.getColumnIndex("groupIdentify")));
			personInfo.setfName(cursor.getString(cursor.getColumnIndex("fName")));
			personInfo.setlName(cursor.getString(cursor.getColumnIndex("lName")));
			personInfo.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
			personInfo.setAge(cursor.getInt(cursor.getColumnIndex("age")));
			personInfo.setMarried(cursor.getInt(cursor
					.getColumnIndex("married")));
			personInfo.setEducation(cursor.getInt(cursor
					.getColumnIndex("education")));
			personInfo.setSickStatus(cursor.getInt(cursor
					.getColumnIndex("sickStatus")));
			personInfo.setSickPeriod(cursor.getInt(cursor
					.getColumnIndex("sickPeriod")));
			personInfo.setJobTitle(cursor.getString(cursor
					.getColumnIndex("jobTitle")));
			personInfo.setOperationPlace(cursor.getString(cursor
					.getColumnIndex("operationPlace")));
			personInfo.setPersianDate(cursor.getInt(cursor
					.getColumnIndex("persianDate")));
			personInfo.setGroupInfoName(cursor.getString(cursor.getColumnIndex("GroupInfoName")));

			list.add(personInfo);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Lists only the triable's headers with ExamComplete = 1, without scores. Each result carries
	 * Id, ExamDate, TriableId and ExamComplete.
	 */
	public List<ExamHeaderTriable> getCompletedExamHeaders(long triableId) {
		List<ExamHeaderTriable> list = new ArrayList<ExamHeaderTriable>();
		Cursor cursor = database.query("tbl_ExamHeader", null,
				"TriableId = " + triableId + " AND ExamComplete = 1", null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ExamHeaderTriable examHeader = new ExamHeaderTriable();
			examHeader.setId(cursor.getInt(cursor.getColumnIndex("Id")));
			examHeader.setExamDate(cursor.getInt(cursor.getColumnIndex("ExamDate")));
			examHeader.setTriableId(cursor.getInt(cursor.getColumnIndex("TriableId")));
			examHeader.setExamComplete(cursor.getInt(cursor.getColumnIndex("ExamComplete")));
			list.add(examHeader);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Filters triables by name parts, age range, persianDate range and group. An empty name or age
	 * and a zero date or groupId mean no limit. minAge and maxAge must not be null, because equals
	 * is called on them.
	 */
	public List<PersonInfo> searchTriables(String fName, String lName, String minAge, String maxAge, int minDate, int maxDate, int groupId) {
		List<PersonInfo> list = new ArrayList<PersonInfo>();
		String dateString = "";

		// Zero means an open end. With minDate 0 and maxDate 20 only persianDate <= 20 is added,
		// and with both 0 there is no date clause at all. BETWEEN includes both ends.
		if (minDate != 0 && maxDate != 0) {
			dateString = " And (persianDate BETWEEN "
					+ minDate + " And " + maxDate + " )";
		} else if (minDate == 0 && maxDate != 0) {
			dateString = " And (persianDate <= " + maxDate
					+ "  )";

		} else if (minDate != 0 && maxDate == 0) {
			dateString = " And (persianDate >= " + minDate
					+ "  )";
		}

		// bound values in the order of the placeholders in the selection
		List<String> args = new ArrayList<String>();
		// Each name is bound twice: once wrapped in % for LIKE and once plain for the empty test,
		// so an empty fName turns its clause true through ? = ''. For fName ab the clause matches
		// any first name containing ab.
		args.add("%" + fName + "%");
		args.add(String.valueOf(fName));
		args.add("%" + lName + "%");
		args.add(String.valueOf(lName));

		// Ages stay strings and are bound, while dates are ints concatenated into the text. With
		// minAge empty and maxAge 30, only age <= 30 is added.
		if (!minAge.equals("") && !maxAge.equals("")) {
			dateString += " And (age BETWEEN ? And ? )";
			args.add(minAge);
			args.add(maxAge);
		} else if (minAge.equals("") && !maxAge.equals("")) {
			dateString += " And (age <= ? )";
			args.add(maxAge);
		} else if (!minAge.equals("") && maxAge.equals("")) {
			dateString += " And (age >= ?  )";
			args.add(minAge);
		}

		// groupId 0 disables the group filter, because the clause 0 = 0 is true for every row. Any
		// other value keeps only that group.
		Cursor cursor = database.query("tbl_triable, tbl_tblGroupInfo", null,
				"tbl_triable.groupIdentify = tbl_tblGroupInfo.GroupInfoID"
				+ " And (fName LIKE ? OR ? = '') And (lName LIKE ? OR ? = '')"
				+ dateString + " And (groupIdentify = " + groupId + " OR "
				+ groupId + " = 0)", args.toArray(new String[0]), null, null, null);
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {

			PersonInfo info = new PersonInfo();
			info.setId(cursor.getInt(cursor.getColumnIndex("Id")));
			info.setPersonIdentify(cursor.getInt(cursor.getColumnIndex("personIdentify")));
			info.setGroupIdentify(cursor.getInt(cursor.getColumnIndex("groupIdentify")));
			info.setfName(cursor.getString(cursor.getColumnIndex("fName")));
			info.setlName(cursor.getString(cursor.getColumnIndex("lName")));
			info.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
			info.setAge(cursor.getInt(cursor.getColumnIndex("age")));
			info.setMarried(cursor.getInt(cursor.getColumnIndex("married")));
			info.setEducation(cursor.getInt(cursor.getColumnIndex("education")));
			info.setSickStatus(cursor.getInt(cursor.getColumnIndex("sickStatus")));
			info.setSickPeriod(cursor.getInt(cursor.getColumnIndex("sickPeriod")));
			info.setJobTitle(cursor.getString(cursor.getColumnIndex("jobTitle")));
			info.setOperationPlace(cursor.getString(cursor.getColumnIndex("operationPlace")));
			info.setPersianDate(cursor.getInt(cursor.getColumnIndex("persianDate")));
			info.setGroupInfoName(cursor.getString(cursor.getColumnIndex("GroupInfoName")));
			list.add(info);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Adds a header for the triable dated PersianDate and returns its row id. It returns -1 if
	 * insert fails without throwing, or 0 after an exception. ExamComplete and the scores are left
	 * to column defaults.
	 */
	public long insertExamHeader(long triableId, Integer PersianDate) {

		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("TriableId", triableId);
			values.put("ExamDate", PersianDate);

			return db.insert("tbl_ExamHeader", null, values);
		} catch (Exception e) {
			return 0;
		}

	}

	/**
	 * Reads tbl_triable alone, so GroupInfoName is not set on the results. An unknown id gives an
	 * empty list.
	 */
	public List<PersonInfo> getTriablesById(int Id) {

		List<PersonInfo> list = new ArrayList<PersonInfo>();
		PersonInfo info = null;

		Cursor cursor = database.query("tbl_triable", null,
				"tbl_triable.Id = " + Id,
				null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			info = new PersonInfo();
			info.setId(cursor.getInt(cursor.getColumnIndex("Id")));
			info.setPersonIdentify(cursor.getInt(cursor.getColumnIndex("personIdentify")));
			info.setGroupIdentify(cursor.getInt(cursor.getColumnIndex("groupIdentify")));
			info.setfName(cursor.getString(cursor.getColumnIndex("fName")));
			info.setlName(cursor.getString(cursor.getColumnIndex("lName")));
			info.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
			info.setAge(cursor.getInt(cursor.getColumnIndex("age")));
			info.setMarried(cursor.getInt(cursor.getColumnIndex("married")));
			info.setEducation(cursor.getInt(cursor.getColumnIndex("education")));
			info.setSickStatus(cursor.getInt(cursor.getColumnIndex("sickStatus")));
			info.setSickPeriod(cursor.getInt(cursor.getColumnIndex("sickPeriod")));
			info.setJobTitle(cursor.getString(cursor.getColumnIndex("jobTitle")));
			info.setOperationPlace(cursor.getString(cursor.getColumnIndex("operationPlace")));
			info.setPersianDate(cursor.getInt(cursor.getColumnIndex("persianDate")));
			list.add(info);
			cursor.moveToNext();
		}

		cursor.close();
		return list;
	}

	/**
	 * True when no answer row of the header has Answer = 0, which also holds for a header with no
	 * answer rows. An exception gives false.
	 */
	public boolean isExamAnswered(int ExamHeaderId) {


		Cursor cursor = null;
		int count;
		try {
			cursor = database.query("tbl_ExamDetail",
					new String[] { "tbl_ExamDetail.Id" },
							"ExamHeaderId = " + ExamHeaderId + " And Answer = 0", null, null,
									null, null);
			count = cursor.getCount();
		} catch (Exception e) {
			return false;
		} finally {
			cursor.close();
		}
		return count <= 0;
	}

	/**
	 * Updates every descriptive field of the triable matched by its Id and leaves personIdentify
	 * unchanged. It returns the number of rows changed, which is 0 for no match or an exception.
	 */
	public int updateTriable(PersonInfo personInfo) {
		int result = 0;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("groupIdentify", personInfo.getGroupIdentify());
			values.put("fName", personInfo.getfName());
			values.put("lName", personInfo.getlName());
			values.put("sex", personInfo.getSex());
			values.put("age", personInfo.getAge());
			values.put("married", personInfo.getMarried());
			values.put("education", personInfo.getEducation());
			values.put("sickStatus", personInfo.getSickStatus());
			values.put("sickPeriod", personInfo.getSickPeriod());
			values.put("jobTitle", personInfo.getJobTitle());
			values.put("operationPlace", personInfo.getOperationPlace());
			values.put("persianDate", personInfo.getPersianDate());
			result = db.update("tbl_triable", values, "ID = " + personInfo.getId(), null);

		} catch (Exception e) {
			return 0;
		}
		return result;
	}

	// false as soon as two unanswered questions have neighbouring numbers
	public boolean isAnswerOrdered(int ExamHeaderId) {
		int currentQuestionId;
		int maxQuestionId = 0;

		Cursor cursor = null;
		try {
			// Only unanswered rows (Answer = 0) are read, in the cursor's order since no ORDER BY
			// is given. The test below therefore compares each question number only with the one
			// read just before it.
			cursor = database
					.query("tbl_ExamDetail,tbl_Question",
							new String[] { "tbl_Question.QuestionNo" },
							"tbl_ExamDetail.QuestionID=tbl_Question.QuestionID  And "
									+ "ExamHeaderId = " + ExamHeaderId
									+ " And Answer = 0", null, null, null, null);

			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				currentQuestionId = cursor.getInt(cursor.getColumnIndex("QuestionNo"));
				// The first row seeds the previous number with itself, so it can never count as a
				// neighbour.
				if (maxQuestionId == 0) {
					maxQuestionId = currentQuestionId;
				}

				// For unanswered numbers read as 4, 9, 10: 4 passes, 9 is neither 5 nor 3, and 10
				// equals 9 + 1, so the result is false. Read as 10, 4, 9, the same set gives true,
				// because 10 and 9 are never compared.
				if (maxQuestionId + 1 == currentQuestionId || maxQuestionId - 1 == currentQuestionId) {
					return false;
				}
				maxQuestionId = currentQuestionId;
				cursor.moveToNext();
			}

		} catch (Exception e) {
			return false;
		} finally {
			cursor.close();
		}

		return true;
	}

	/**
	 * Deletes the triable only after deleteExamsOfTriable reports success, so answer rows and
	 * headers go first. If that step returns false, the triable is kept and false is returned.
	 */
	public boolean deleteTriable(int Id) {

		boolean result = false;
		if (deleteExamsOfTriable(Id)) {
			try {
				database.delete("tbl_triable", "id = " + Id, null);
				result = true;
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Runs the same query as isExamAnswered. It returns true when the header has no answer row
	 * with Answer = 0, and false on an exception.
	 */
	public boolean isExamAnsweredFully(int ExamHeaderId) {
		int count;
		Cursor cursor = null;
		try {
			cursor = database.query("tbl_ExamDetail",
					new String[] { "tbl_ExamDetail.Id" },
							"ExamHeaderId = " + ExamHeaderId + " And Answer = 0", null, null,
									null, null);
			count = cursor.getCount();
		} catch (Exception e) {
			return false;
		} finally {
			cursor.close();
		}
		return count == 0;
	}

	/**
	 * Calls Controller.addTitleColumn on the shared handle only when the version reads 1. Any
	 * other version, including 0 from a failed read, leaves the database as it is. False comes
	 * only from an exception.
	 */
	public boolean clearDatabaseOnFirstRun() {
		try {
			int databaseVersion = getDatabaseVersion();
			if (databaseVersion == 1) {
				Controller.addTitleColumn(database);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Deletes the header first and then its answer rows. The boolean from deleteExamDetails is not
	 * used, so true means only that neither step threw.
	 */
	public boolean deleteExamHeader(int ExamHeaderId) {
		try {
			database.delete("tbl_ExamHeader", "Id = " + ExamHeaderId, null);
			deleteExamDetails(ExamHeaderId);
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * Reads activationCode from the tbl_userinfo row with the highest Id, which is the value
	 * saveActivationCode wrote. No row or an exception gives an empty string.
	 */
	public String getActivationCode() {
		String code = "";

		Cursor cursor = null;

		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			cursor = db.rawQuery("SELECT activationCode FROM tbl_userinfo order by Id Desc limit 1", null);

			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {


				code = cursor.getString(cursor.getColumnIndex("activationCode"));

				cursor.moveToNext();
			}

		} catch (Exception e) {
			return "";
		}

		finally {

			if (cursor != null) {
				cursor.close();
			}

		}

		return code;

	}

	/**
	 * Deletes the answer rows of each of the triable's headers, then all of its headers in one
	 * statement.
	 */
	public boolean deleteExamsOfTriable(int TriableId) {
		List<ExamHeaderTriable> list = getExamIdsForTriable(TriableId);
		boolean flag = true;
		// flag takes each call's result in turn, so only the last deleteExamDetails result decides
		// whether headers are deleted. A triable with no headers keeps flag true.
		for (ExamHeaderTriable examHeaderTriable : list) {
			flag = deleteExamDetails(examHeaderTriable.getId());
		}
		if (flag) {
			try {
				database.delete("tbl_ExamHeader", "TriableId = " + TriableId, null);

			} catch (Exception e) {
				return false;
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns appVersion_Code of the row with the highest Id, or an empty string for no row or an
	 * exception. The list holds at most one value because of the limit.
	 */
	public String getAppVersionCode() {
		SQLiteDatabase db = helper.getReadableDatabase();

		try {
			List<String> list = new ArrayList<String>();
			Cursor cursor = db.rawQuery("SELECT appVersion_Code FROM tbl_userinfo order by Id Desc limit 1", null);
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {

				list.add(cursor.getString(cursor.getColumnIndex("appVersion_Code")));

				cursor.moveToNext();
			}
			cursor.close();

			if (list.size() != 0) {
				return list.get(0);
			} else {
				return "";
			}

		} catch (Exception e) {
			return "";
		}

	}

	/**
	 * Reads ExamComplete of one header. The header must exist: on an empty cursor getInt throws,
	 * and no try block catches it.
	 */
	public int getExamComplete(int ExamHeaderId) {


		int examComplete;
		Cursor cursor = database.query("tbl_ExamHeader", null,
				"Id = " + ExamHeaderId, null, null, null, null);

		cursor.moveToFirst();

		examComplete = cursor.getInt(cursor
				.getColumnIndex("ExamComplete"));
		cursor.close();
		return examComplete;
	}

	/**
	 * Returns phonenumber from the tbl_userinfo row with the highest Id. It returns an empty
	 * string when there is no row or an exception occurs.
	 */
	public String getPhoneNumber() {
		List<String> list = null;
		Cursor cursor = null;
		try {
			list = new ArrayList<String>();
			SQLiteDatabase db = helper.getReadableDatabase();
			cursor = db.rawQuery("SELECT phonenumber FROM tbl_userinfo order by Id Desc limit 1", null);
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {

				list.add(cursor.getString(cursor.getColumnIndex("phonenumber")));

				cursor.moveToNext();
			}

		} catch (Exception e) {
			return "";
		} finally {

			cursor.close();
		}
		if (list.size() == 0) {
			return "";
		}
		return list.get(0).toString();

	}

	/**
	 * Returns the names and ExamDate for one header through its triable, with other fields left
	 * unset. When the header or triable is missing, it returns an empty ExamHeaderTriable.
	 */
	public ExamHeaderTriable getExamSummary(int ExamHeaderId) {
		ExamHeaderTriable summary = new ExamHeaderTriable();
		Cursor cursor = database.query(
				"tbl_ExamHeader,tbl_triable", new String[] {
						"tbl_triable.fName",
						"tbl_triable.lName",
						"tbl_ExamHeader.ExamDate", },
						"tbl_ExamHeader.TriableId=tbl_triable.Id  And tbl_ExamHeader.Id = " + ExamHeaderId,
						null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			summary = new ExamHeaderTriable();
			summary.setfName(cursor.getString(cursor.getColumnIndex("fName")));
			summary.setlName(cursor.getString(cursor.getColumnIndex("lName")));
			summary.setExamDate(cursor.getInt(cursor.getColumnIndex("ExamDate")));
			cursor.moveToNext();
		}
		cursor.close();

		return summary;
	}

	/**
	 * Returns the password of the row with the highest Id, as saved by saveCredentials or
	 * insertUserInfo. An empty tbl_userinfo gives an empty string, and exceptions are not caught.
	 */
	public String getPassword() {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<String> list = new ArrayList<String>();
		Cursor cursor = db.rawQuery("SELECT password FROM tbl_userinfo order by Id Desc limit 1", null);
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {

			list.add(cursor.getString(cursor.getColumnIndex("password")));

			cursor.moveToNext();
		}
		cursor.close();

		if (list.size() != 0) {
			return list.get(0).toString();

		} else {
			return "";
		}

	}

	/**
	 * Used by insertTriable. It adds a header, then one default answer row per question under the
	 * new header id, and returns that id, or 0 after an exception.
	 */
	public long insertExamWithDefaults(long triableId, Integer PersianDate) {

		try {

			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("TriableId", triableId);
			values.put("ExamDate", PersianDate);

			long result = db.insert("tbl_ExamHeader", null, values);

			insertDefaultAnswers(result);

			return result;
		} catch (Exception e) {
			return 0;
		}

	}

	/**
	 * The null where clause updates every tbl_userinfo row. True is returned whenever no exception
	 * escapes, even if the table is empty.
	 */
	public boolean updateAppVersion(String appVersion, String appVersionCode) {

			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();

			values.put("appVersion", appVersion);
			values.put("appVersion_Code", appVersionCode);
			db.update("tbl_userinfo", values, null, null);
			return true;

	}

	/**
	 * Lists all headers of the triable, complete or not, with Id, ExamDate, TriableId and
	 * ExamComplete set.
	 */
	public List<ExamHeaderTriable> getExamHeaders(long triableId) {
		List<ExamHeaderTriable> list = new ArrayList<ExamHeaderTriable>();
		Cursor cursor = database.query("tbl_ExamHeader", null,
				"TriableId = " + triableId, null, null, null,
				null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ExamHeaderTriable examHeader = new ExamHeaderTriable();
			examHeader.setId(cursor.getInt(cursor.getColumnIndex("Id")));
			examHeader.setExamDate(cursor.getInt(cursor
					.getColumnIndex("ExamDate")));
			examHeader.setTriableId(cursor.getInt(cursor
					.getColumnIndex("TriableId")));
			examHeader.setExamComplete(cursor.getInt(cursor
					.getColumnIndex("ExamComplete")));

			list.add(examHeader);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Stores the activation code as CryptoUtil.hashPassword of the code, with the IMEI bytes from
	 * the application's Controller as second argument. An empty code is stored as an empty string
	 * without hashing. The update has no where clause, so every tbl_userinfo row receives the
	 * value.
	 */
	public boolean saveActivationCode(String activationCode) {
		SQLiteDatabase db = null;

		try {

			String encryptedActivationCode = "";

			if (!activationCode.equals("")) {
				// The cast requires the application context to be a Controller. Otherwise the
				// ClassCastException is caught and false is returned.
				controller = (Controller) context.getApplicationContext();
				encryptedActivationCode = CryptoUtil.hashPassword(activationCode,
						controller.getImei().getBytes());
			}

			db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("activationCode", encryptedActivationCode);
			db.update("tbl_userinfo", values, null, null);

		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * Fetches only the triable's header ids, each wrapped in an ExamHeaderTriable with no other
	 * field set. deleteExamsOfTriable uses them to remove answer rows.
	 */
	public List<ExamHeaderTriable> getExamIdsForTriable(int triableId) {
		List<ExamHeaderTriable> list = new ArrayList<ExamHeaderTriable>();
		Cursor cursor = database.query("tbl_ExamHeader",
				new String[] { "Id" }, // That's all We
				// Need
				"TriableId = " + triableId, null, null, null,
				null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ExamHeaderTriable info = new ExamHeaderTriable();
			info.setId(cursor.getInt(cursor.getColumnIndex("Id")));
			list.add(info);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Adds a tbl_userinfo row from the activation data. appVersion and appVersion_Code come from
	 * string resources rather than from the model. Only an exception gives 0.
	 */
	public long insertUserInfo(DeviceActivation deviceActivation) {
		try {

			SQLiteDatabase db = helper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("phonenumber", deviceActivation.getPhonenumber());
			values.put("salt", deviceActivation.getSalt());
			values.put("simID", deviceActivation.getSimID());
			values.put("telNumber", deviceActivation.getTelNumber());
			values.put("IMEI", deviceActivation.getIMEI());
			values.put("password", deviceActivation.getPassword());
			values.put("appVersion", context.getString(R.string.versionName));
			values.put("appVersion_Code", context.getString(R.string.versionCode));
			db.insert("tbl_userinfo", null, values);

		} catch (Exception e) {
			return 0;
		}
		return 1;

	}

	/**
	 * Marks the header complete and stores its five scores in one update, which makes the header
	 * visible to hasCompletedExam, getCompletedExam and getCompletedExamHeaders. It returns 1
	 * whenever no exception occurs, even if no header had that id.
	 */
	public long saveExamScores(int examHeaderId, ExamHeaderWithTriableScore_Model exam) {
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();

			values.put("ExamComplete", 1);
			values.put("Psychotic", exam.getPsychotic());
			values.put("ExtroversionIntrospection", exam.getExtroversionIntrospection());
			values.put("PassionFreshExperiences", exam.getPassionFreshExperiences());
			values.put("Agreeableness", exam.getAgreeableness());
			values.put("NeoResponsibility", exam.getNeoResponsibility());

			db.update("tbl_ExamHeader", values,
					"Id = " + examHeaderId, null);

		} catch (Exception e) {
			return 0;
		}
		return 1;
	}

	/**
	 * Writes the password and salt blob into every tbl_userinfo row, since no where clause is
	 * given. getSalt and getPassword read them back from the row with the highest Id.
	 */
	public long saveCredentials(String password, byte[] salt) {
		try {

			SQLiteDatabase db = helper.getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put("password", password);
			values.put("salt", salt);

			db.update("tbl_userinfo", values, null, null);
		} catch (Exception e) {
			return 0;
		}

		return 1;
	}

	/**
	 * Marks a group deleted without removing its row or its triables. DeleteStatus 1 drops it from
	 * getNonDeletedGroups, and status 0 drops it from getActiveGroups. It returns the number of
	 * rows changed, 0 when none match or on an exception.
	 */
	public int markGroupDeleted(int groupId) {
		int result = 0;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("DeleteStatus", 1);
			values.put("GroupInfoStatus", 0);
			result = db.update("tbl_tblGroupInfo", values,
					"GroupInfoID = " + groupId, null);

		} catch (Exception e) {}
		return result;

	}

	/**
	 * Gives the same query and results as getPhoneNumber: the newest row's phonenumber, or an
	 * empty string.
	 */
	public String getStoredPhoneNumber() {
		List<String> list = null;
		Cursor cursor = null;
		try {
			list = new ArrayList<String>();
			SQLiteDatabase db = helper.getReadableDatabase();
			cursor = db.rawQuery("SELECT phonenumber FROM tbl_userinfo order by Id Desc limit 1", null);
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {

				list.add(cursor.getString(cursor.getColumnIndex("phonenumber")));

				cursor.moveToNext();
			}

		} catch (Exception e) {
			return "";
		} finally {

			cursor.close();
		}
		if (list.size() == 0) {
			return "";
		}

		return list.get(0).toString();
	}

	/**
	 * Adds a group and returns the new row id, which saveExam stores as the triable's
	 * groupIdentify. A failed insert gives -1 and an exception gives 0.
	 */
	public long insertGroupInfo(GroupInfo groupInfo) {
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("GroupInfoNo", groupInfo.getGroupInfoNo());

			values.put("GroupInfoName",
					groupInfo.getGroupInfoName());
			values.put("GroupInfoStatus",
					groupInfo.getGroupInfoStatus());

			return db.insert("tbl_tblGroupInfo", null, values);

		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Gives the same results as getPassword: the newest row's password, an empty string for an
	 * empty table, and no catch for exceptions.
	 */
	public String getStoredPassword() {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<String> list = new ArrayList<String>();
		Cursor cursor = db.rawQuery("SELECT password FROM tbl_userinfo order by Id Desc limit 1", null);
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {

			list.add(cursor.getString(cursor.getColumnIndex("password")));

			cursor.moveToNext();
		}
		cursor.close();

		if (list.size() != 0) {
			return list.get(0).toString();

		} else {
			return "";
		}

	}

	/**
	 * Lists groups whose GroupInfoStatus is 1, with only their id and name set.
	 */
	public List<GroupInfo> getActiveGroups() {
		GroupInfo groupInfo = null;
		List<GroupInfo> list = new ArrayList<GroupInfo>();

		Cursor cursor = database.query("tbl_tblGroupInfo", null,
				"GroupInfoStatus = 1", null, null, null,
				null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			groupInfo = new GroupInfo();

			groupInfo.setGroupInfoId(cursor.getInt(cursor
					.getColumnIndex("GroupInfoID")));
			groupInfo.setGroupInfoName(cursor.getString(cursor.getColumnIndex("GroupInfoName")));

			list.add(groupInfo);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	public byte[] getSalt() {

		// A fresh 16-byte array is returned when tbl_userinfo has no row. Otherwise the salt blob
		// of the row with the highest Id replaces it, whatever its length.
		byte[] saltStored = new byte[16];

		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT salt FROM tbl_userinfo order by Id Desc limit 1", null);
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {


			saltStored = cursor.getBlob(cursor.getColumnIndex("salt"));

			cursor.moveToNext();
		}
		cursor.close();

		return saltStored;
	}

	/**
	 * Lists groups with DeleteStatus 0, active or not, with id, name and status set.
	 */
	public List<GroupInfo> getNonDeletedGroups() {
		GroupInfo groupInfo = null;
		List<GroupInfo> list = new ArrayList<GroupInfo>();

		Cursor cursor = database.query("tbl_tblGroupInfo", null,
				"DeleteStatus = 0", null, null, null,
				null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			groupInfo = new GroupInfo();

			groupInfo.setGroupInfoId(cursor.getInt(cursor
					.getColumnIndex("GroupInfoID")));
			groupInfo.setGroupInfoName(cursor.getString(cursor.getColumnIndex("GroupInfoName")));
			groupInfo.setGroupInfoStatus(cursor.getInt(cursor
					.getColumnIndex("GroupInfoStatus")));
			list.add(groupInfo);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns the group with this id, or a GroupInfo with no field set when none matches.
	 */
	public GroupInfo getGroupInfo(int groupId) {
		GroupInfo groupInfo = new GroupInfo();
		Cursor cursor = database.query("tbl_tblGroupInfo", null,
				"GroupInfoID = " + groupId, null, null, null,
				null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			groupInfo.setGroupInfoId(cursor.getInt(cursor
					.getColumnIndex("GroupInfoID")));
			groupInfo.setGroupInfoNo(cursor.getInt(cursor
					.getColumnIndex("GroupInfoNo")));
			groupInfo.setGroupInfoName(cursor.getString(cursor.getColumnIndex("GroupInfoName")));
			groupInfo.setGroupInfoStatus(cursor.getInt(cursor
					.getColumnIndex("GroupInfoStatus")));
			cursor.moveToNext();
		}
		cursor.close();
		return groupInfo;
	}
}
