/*
 * Moves exam data between JSON and the app: a Gson path reads and writes lists of exam header
 * records from a file or a string, an org.json path exports the same records under a "Triable"
 * array, and the asset methods seed local database tables. Each seeding method loads a bundled
 * JSON asset through loadJSONFromAsset, walks one named array, parses numeric fields from strings,
 * fills one reused model object and inserts it through ExamDao, opening and closing the database
 * around every row. The seeding methods need the context from the constructor; the file reader and
 * the two list writers are static and do not.
 */
package ir.elmevel.neoexam.utils;

import android.content.Context;
import androidx.annotation.Keep;
import android.util.Log;

import com.google.android.gms.common.annotation.KeepName;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import app.database.ExamDao;
import ir.elmevel.neoexam.model.ExamHeaderWithTriableScore_Model;
import ir.elmevel.neoexam.model.HalfCorrection;
import ir.elmevel.neoexam.model.Interpretation;
import ir.elmevel.neoexam.model.Question;
import ir.elmevel.neoexam.model.ScoreCorrection;
import ir.elmevel.neoexam.model.ScoreTable;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both annotations keep the class and its name through code shrinking.
 */
@Keep
@KeepName()
public class JSONParser {

    /**
     * Used for asset access and for creating ExamDao; the static methods never touch it.
     */
    private Context context;

    public JSONParser(Context context) {
        this.context = context;
    }

    /**
     * Returns null instead of throwing when the file is missing or its content cannot be read as a
     * list of exam header records.
     */
    public static final List<ExamHeaderWithTriableScore_Model> readFromJSON(final String fullPathwithFileName, final String userName) {

        Gson gson = new Gson();
        BufferedReader bufferedReader = null;

        try {

            bufferedReader = new BufferedReader(new FileReader(fullPathwithFileName));
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ExamHeaderWithTriableScore_Model items rather than untyped maps.
            final Type examListType = new TypeToken<List<ExamHeaderWithTriableScore_Model>>() {

            }.getType();
            return gson.fromJson(bufferedReader, examListType);

        } catch (final FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The reader is closed on every path, including both null returns; a failure while
            // closing is only logged.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Gson takes the keys from the model class itself, independent of the key list written by hand
     * in writeListModelToJSON.
     */
    public static final String writeListAsJSON(final List<ExamHeaderWithTriableScore_Model> triableList) {
        return new GsonBuilder().create().toJson(triableList);
    }

    /**
     * Produces {"Triable":[...]} with one object of twenty fixed keys per record; a null list
     * throws, because only JSONException is caught.
     */
    public static final JSONObject writeListModelToJSON(final List<ExamHeaderWithTriableScore_Model> triableList) {

        final JSONArray triable = new JSONArray();
        final JSONObject jsonObject = new JSONObject();
        try {

            for (final ExamHeaderWithTriableScore_Model item : triableList) {
                final JSONObject examHeaderJOBJ = new JSONObject();
                // Keys mix camelCase and PascalCase, e.g. "fName" beside "GroupInfoName", and
                // renaming one changes the exported format; a getter that returns null leaves its
                // key out, since put with a null value removes the mapping.
                examHeaderJOBJ.put("groupIdentify", item.getGroupIdentify());
                examHeaderJOBJ.put("fName", item.getfName());
                examHeaderJOBJ.put("lName", item.getlName());
                examHeaderJOBJ.put("sex", item.getSex());
                examHeaderJOBJ.put("age", item.getAge());
                examHeaderJOBJ.put("married", item.getMarried());
                examHeaderJOBJ.put("education", item.getEducation());
                examHeaderJOBJ.put("sickStatus", item.getSickStatus());
                examHeaderJOBJ.put("sickPeriod", item.getSickPeriod());
                examHeaderJOBJ.put("jobTitle", item.getJobTitle());
                examHeaderJOBJ.put("operationPlace", item.getOperationPlace());
                examHeaderJOBJ.put("persianDate", item.getPersianDate());
                examHeaderJOBJ.put("GroupInfoName", item.getGroupInfoName());
                examHeaderJOBJ.put("ExamDate", item.getExamDate());
                examHeaderJOBJ.put("ExamComplete", item.getExamComplete());
                examHeaderJOBJ.put("Psychotic", item.getPsychotic());
                examHeaderJOBJ.put("ExtroversionIntrospection", item.getExtroversionIntrospection());
                examHeaderJOBJ.put("PassionFreshExperiences", item.getPassionFreshExperiences());
                examHeaderJOBJ.put("Agreeableness", item.getAgreeableness());
                examHeaderJOBJ.put("NeoResponsibility", item.getNeoResponsibility());
                triable.put(examHeaderJOBJ);
            }

            // The array is attached only after the loop, so a JSONException on any record returns
            // an empty object {} instead of a partial list.
            jsonObject.put("Triable", triable);

        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;

    }

    /**
     * Reads the whole asset into memory and decodes it as UTF-8, or returns null on any
     * IOException, e.g. a file name that is not in the assets.
     */
    public String loadJSONFromAsset(final String assetFilePath) {
        String json = null;
        try {
            final InputStream is = context.getAssets().open(assetFilePath);
            // The buffer is sized from available() and filled by a single read call.
            final int size = is.available();
            final byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (final IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Seeds the correction table from the "Reforms" array; returns true once the loop ends and
     * false on malformed JSON, while a non-numeric field throws NumberFormatException, which is
     * not caught here.
     */
    public boolean getCorrectionXScoreFromLocalJSON() {

        try {
            // One instance is reused: each row overwrites its three fields before it is inserted.
            final ScoreCorrection scoreCorrection = new ScoreCorrection();
            final ExamDao mDatabase = new ExamDao(context);
            final String answerJSONString = loadJSONFromAsset("MCMI3CorrectionXScore.json");
            final JSONObject baseResponse = new JSONObject(answerJSONString);
            final JSONArray jsonArray = baseResponse.getJSONArray("Reforms");
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Numbers are stored as JSON strings, so each is read with getString and parsed,
                // e.g. "12" becomes 12.
                scoreCorrection.setCorrection_FromRawXScore(Integer.parseInt(jsonObject.getString("Correction_FromRawXScore")));
                scoreCorrection.setCorrection_ToRawXScore(Integer.parseInt(jsonObject.getString("Correction_ToRawXScore")));
                scoreCorrection.setCorrection_XScore(Integer.parseInt(jsonObject.getString("Correction_XScore")));

                // The database is opened and closed around each single insert rather than once for
                // the whole array.
                mDatabase.openReadableDatabase();
                mDatabase.insertCorrectionScore(scoreCorrection);
                mDatabase.close();
            }
            // Reaching here means the loop finished; an empty array also returns true with nothing
            // inserted.
            return true;
        } catch (final JSONException e) {
            e.printStackTrace();
            Log.e("JSON Parser", "Error parsing data " + e.toString());
            return false;
        }

    }

    /**
     * Same flow as the correction loader, using the "HalfReforms" array and the half-correction
     * insert.
     */
    public boolean getHalfCorrectionXScoreFromLocalJSON() {

        try {
            final HalfCorrection halfCorrection = new HalfCorrection();
            final ExamDao mDatabase = new ExamDao(context);
            final String answerJSONString = loadJSONFromAsset("MCMI3HalfCorrectionXScore.json");
            final JSONObject baseResponse = new JSONObject(answerJSONString);
            final JSONArray jsonArray = baseResponse.getJSONArray("HalfReforms");
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Keys carry the "HalfCorrection_" prefix, unlike the "Correction_" keys read by
                // the other loader.
                halfCorrection.setHalfCorrection_FromRawXScore(Integer.parseInt(jsonObject.getString("HalfCorrection_FromRawXScore")));
                halfCorrection.setHalfCorrection_ToRawXScore(Integer.parseInt(jsonObject.getString("HalfCorrection_ToRawXScore")));
                halfCorrection.setHalfCorrection_XScore(Integer.parseInt(jsonObject.getString("HalfCorrection_XScore")));

                mDatabase.openReadableDatabase();
                mDatabase.insertHalfCorrectionScore(halfCorrection);
                mDatabase.close();
            }
            return true;
        } catch (final JSONException e) {
            e.printStackTrace();
            Log.e("JSON Parser", "Error parsing data " + e.toString());
            return false;
        }

    }

    /**
     * Loads rows from the "Interpretations" array; the symbol and the text stay strings, and only
     * the two score bounds are parsed to int.
     */
    public boolean getInterpretationFromLocalJSON() {

        try {
            final Interpretation interpretation = new Interpretation();
            final ExamDao mDatabase = new ExamDao(context);
            final String answerJSONString = loadJSONFromAsset("NEOInterpretationScore.json");
            final JSONObject baseResponse = new JSONObject(answerJSONString);
            final JSONArray jsonArray = baseResponse.getJSONArray("Interpretations");
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                // As in every loader, getString throws JSONException for a missing key, which ends
                // the loop and returns false while rows inserted earlier stay in the database.
                interpretation.setInterpretationSymbol(jsonObject.getString("InterpretationSymbol"));
                interpretation.setInterpretation_FromScore(Integer.parseInt(jsonObject.getString("Interpretation_FromScore")));
                interpretation.setInterpretation_ToScore(Integer.parseInt(jsonObject.getString("Interpretation_ToScore")));
                interpretation.setInterpretation(jsonObject.getString("Interpretation"));

                mDatabase.openReadableDatabase();
                mDatabase.insertInterpretationScore(interpretation);
                mDatabase.close();
            }
            return true;
        } catch (final JSONException e) {
            e.printStackTrace();
            Log.e("JSON Parser", "Error parsing data " + e.toString());
            return false;
        }

    }

    /**
     * Seeds questions from the "Questions" array; "QuestionNumber" and "QuestionMandatory" hold
     * numeric strings and "QuestionString" holds the text.
     */
    public boolean getQuestionsFromLocalJSON() {

        try {

            final Question question = new Question();
            final ExamDao mDatabase = new ExamDao(context);
            final String answerJSONString = loadJSONFromAsset("ShortFormatNEO_Questions.json");
            final JSONObject baseResponse = new JSONObject(answerJSONString);
            final JSONArray jsonArray = baseResponse.getJSONArray("Questions");
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                question.setQuestionNO(Integer.parseInt(jsonObject.getString("QuestionNumber")));
                question.setQuestionTitle(jsonObject.getString("QuestionString"));
                // A value such as "yes" would throw NumberFormatException out of this method
                // instead of returning false.
                question.setQuestionMandatory(Integer.parseInt(jsonObject.getString("QuestionMandatory")));

                mDatabase.openReadableDatabase();
                mDatabase.insertQuestion(question);
                mDatabase.close();
            }
            return true;
        } catch (final JSONException e) {
            e.printStackTrace();
            Log.e("JSON Parser", "Error parsing data " + e.toString());
            return false;
        }

    }

    /**
     * Seeds the score conversion table from the "Scores" array, one ScoreTable row per entry with
     * every column parsed from a string.
     */
    public boolean getScoresFromLocalJSON() {
        try {
            final ScoreTable scoreTable = new ScoreTable();
            final ExamDao mDatabase = new ExamDao(context);
            final String answerJSONString = loadJSONFromAsset("MCMI3ScoresConversion.json");
            final JSONObject baseResponse = new JSONObject(answerJSONString);
            final JSONArray jsonArray = baseResponse.getJSONArray("Scores");

            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                scoreTable.setSEX_ID(Integer.parseInt(jsonObject.getString("SEX_ID")));
                scoreTable.setRAW_SCORE(Integer.parseInt(jsonObject.getString("RAW_SCORE")));
                // Keys starting with a digit map to spelled-out setters, so "2A" goes to setTwoA
                // and "6B" to setSixB; a key and its setter must change together.
                scoreTable.setOne(Integer.parseInt(jsonObject.getString("1")));
                scoreTable.setTwoA(Integer.parseInt(jsonObject.getString("2A")));
                scoreTable.setTwoB(Integer.parseInt(jsonObject.getString("2B")));
                scoreTable.setThree(Integer.parseInt(jsonObject.getString("3")));
                scoreTable.setFour(Integer.parseInt(jsonObject.getString("4")));
                scoreTable.setFive(Integer.parseInt(jsonObject.getString("5")));
                scoreTable.setSixA(Integer.parseInt(jsonObject.getString("6A")));
                scoreTable.setSixB(Integer.parseInt(jsonObject.getString("6B")));
                scoreTable.setSeven(Integer.parseInt(jsonObject.getString("7")));
                scoreTable.setEightA(Integer.parseInt(jsonObject.getString("8A")));
                scoreTable.setEightB(Integer.parseInt(jsonObject.getString("8B")));
                scoreTable.setS(Integer.parseInt(jsonObject.getString("S")));
                scoreTable.setC(Integer.parseInt(jsonObject.getString("C")));
                scoreTable.setP(Integer.parseInt(jsonObject.getString("P")));
                scoreTable.setA(Integer.parseInt(jsonObject.getString("A")));
                scoreTable.setH(Integer.parseInt(jsonObject.getString("H")));
                scoreTable.setN(Integer.parseInt(jsonObject.getString("N")));
                scoreTable.setD(Integer.parseInt(jsonObject.getString("D")));
                scoreTable.setB(Integer.parseInt(jsonObject.getString("B")));
                scoreTable.setT(Integer.parseInt(jsonObject.getString("T")));

                // Doubled letters are separate keys, so "SS" and "S" fill different setters.
                scoreTable.setR(Integer.parseInt(jsonObject.getString("R")));
                scoreTable.setSS(Integer.parseInt(jsonObject.getString("SS")));
                scoreTable.setCC(Integer.parseInt(jsonObject.getString("CC")));
                scoreTable.setPP(Integer.parseInt(jsonObject.getString("PP")));
                scoreTable.setY(Integer.parseInt(jsonObject.getString("Y")));
                scoreTable.setZ(Integer.parseInt(jsonObject.getString("Z")));
                scoreTable.setFX_SCORE(Integer.parseInt(jsonObject.getString("FX_SCORE")));
                scoreTable.setTX_SCORE(Integer.parseInt(jsonObject.getString("TX_SCORE")));
                scoreTable.setBR(Integer.parseInt(jsonObject.getString("BR")));;

                // As in the other loaders, the same instance is refilled for every row before this
                // insert.
                mDatabase.openReadableDatabase();
                mDatabase.insertScoreConversion(scoreTable);
                mDatabase.close();
            }
            return true;
        } catch (final JSONException e) {
            e.printStackTrace();
            Log.e("JSON Parser", "Error parsing data " + e.toString());
            return false;
        }
    }


}
