/*
 * Defines the schema of the NEO SQLite database as twelve CREATE TABLE statements, and
 * SQLiteOpenHelper runs them when the database is first created. The tables hold messages, user
 * and version records, examinees, questions, exam headers with one detail row per answer, groups,
 * and score lookup tables. Tables refer to each other only through plain integer id columns such
 * as TriableId, QuestionId and ExamHeaderId, with no declared foreign keys. Every statement uses
 * IF NOT EXISTS, so running the whole set again leaves existing tables and their rows unchanged.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "NEO";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time the database is
     * opened.
     */
    private static final int DATABASE_VERSION = 1;

    private final static String createMessage = "CREATE TABLE IF NOT EXISTS tbl_message (Id integer PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE,message text,siteurl varchar(1000),messagetype smallint,datetime date ,persianDate varchar(10) ," +
            "was_read Varchar(2),imageurl varchar(1000),imagepath varchar(1000),title varchar(100));";

    /**
     * salt is a blob column and the other values are text, with no NOT NULL rules.
     */
    private final static String createPerson = "CREATE TABLE IF NOT EXISTS tbl_userinfo (Id integer PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE,phonenumber varchar(20),password varchar(4000),salt blob,simID varchar(1000),telNumber varchar(1000),IMEI " +
            " varchar(1000),appVersion Varchar(1000),appVersion_Code Varchar(1000),activationCode Varchar(1000));";

    private final static String createVersion = "CREATE TABLE IF NOT EXISTS tbl_versioninfo (Id integer PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE,versioninfo text,datetime date ,appVersion varchar(100) ,appVersion_Code " +
            "varchar(100) ,was_read Varchar(2));";

    /**
     * Here persianDate is an int, while tbl_message keeps its persianDate as varchar(10); datetime
     * is filled with the insert time when left out.
     */
    private final static String createTriable = "CREATE TABLE IF NOT EXISTS tbl_triable ( Id integer PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE,personIdentify integer ,groupIdentify integer ,fName " +
            "varchar(50) ,lName varchar(50) ,sex smallint,age smallint,married smallint,education smallint,sickStatus smallint,sickPeriod smallint,jobTitle varchar(50),operationPlace varchar(50),persianDate int ," +
            "datetime timestamp default current_timestamp);";


    /**
     * QuestionNo and QuestionMandatory default to 0, and QuestionTitle must be given.
     */
    private final static String createQuestion = "CREATE TABLE IF NOT EXISTS tbl_Question (" +
            "  QuestionID         INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE," +
            "  QuestionNo         INTEGER NOT NULL DEFAULT 0," +
            "  QuestionTitle      varchar(255) NOT NULL," +
            "  QuestionMandatory  INTEGER NOT NULL DEFAULT 0" +
            ");";


    /**
     * SQLite gives FLOAT(10,2) REAL affinity and ignores the size arguments, so the five score
     * columns hold plain floating values starting at 0. The quoted "Datetime" is an ordinary
     * column name.
     */
    private final static String createExamHeader = "CREATE TABLE IF NOT EXISTS tbl_ExamHeader (\n" +
            "  Id                           INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE,\n" +
            "  TriableId                    INTEGER NOT NULL,\n" +
            "  ExamDate                     INTEGER NOT NULL,\n" +
            "  ExamComplete                 INTEGER NOT NULL DEFAULT 0,\n" +
            "  Psychotic                    FLOAT(10,2) NOT NULL DEFAULT 0,\n" +
            "  ExtroversionIntrospection    FLOAT(10,2) NOT NULL DEFAULT 0,\n" +
            "  PassionFreshExperiences      FLOAT(10,2) NOT NULL DEFAULT 0,\n" +
            "  Agreeableness                FLOAT(10,2) NOT NULL DEFAULT 0,\n" +
            "  NeoResponsibility            FLOAT(10,2) NOT NULL DEFAULT 0,\n" +
            "  \"Datetime\"  timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP\n" +
            ");";

    /**
     * Each row records one answer to QuestionId within the exam row ExamHeaderId; Answer and
     * Revers default to 0.
     */
    private final static String createExamDetail = "CREATE TABLE IF NOT EXISTS tbl_ExamDetail (\n" +
            "  Id            INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE,\n" +
            "  QuestionId    INTEGER NOT NULL,\n" +
            "  Answer        INTEGER NOT NULL DEFAULT 0,\n" +
            "  Revers        INTEGER NOT NULL DEFAULT 0,\n" +
            "  ExamHeaderId  INTEGER NOT NULL,\n" +
            "  \"DateTime\"    timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP\n" +
            ");";

    /**
     * New groups start with GroupInfoStatus 1 and DeleteStatus 0 unless the insert sets them.
     */
    private final static String createGroupInfo = "CREATE TABLE IF NOT EXISTS tbl_tblGroupInfo (" +
            "  GroupInfoID      INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE," +
            "  GroupInfoNo      INTEGER NOT NULL DEFAULT 0," +
            "  GroupInfoName    varchar(50) NOT NULL," +
            "  GroupInfoStatus  INTEGER NOT NULL DEFAULT 1," +
            "  DeleteStatus     INTEGER NOT NULL DEFAULT 0," +
            "  \"Datetime\"     timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP" +
            ");";

    /**
     * Only SCORE_ID, SEX_ID, RAW_SCORE and Five are NOT NULL; every other score column may hold
     * NULL.
     */
    private final static String createScoreConversion = "CREATE TABLE IF NOT EXISTS tbl_ScoreConversion (" +
            "  SCORE_ID        INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE," +
            "  SEX_ID          smallint NOT NULL," +
            "  RAW_SCORE       smallint NOT NULL," +
            "  One             smallint," +
            "  TwoA            smallint," +
            "  TwoB            smallint," +
            "  Three           smallint," +
            "  Four            smallint," +
            "  Five            smallint NOT NULL," +
            "  SixA            smallint," +
            "  SixB            smallint," +
            "  Seven           smallint," +
            "  EightA          smallint," +
            "  EightB          smallint," +
            "  S               smallint," +
            "  C               smallint," +
            "  P               smallint," +
            "  A               smallint," +
            "  H               smallint," +
            "  N               smallint," +
            "  D               smallint," +
            "  B               smallint," +
            "  T               smallint," +
            "  R               smallint," +
            "  SS              smallint," +
            "  CC              smallint," +
            "  PP              smallint," +
            "  Y               smallint," +
            "  Z               smallint," +
            "  FX_SCORE        smallint," +
            "  TX_SCORE        smallint," +
            "  BR              smallint" +
            ");";

    /**
     * Each row stores a from/to pair of raw scores and one value, all defaulting to 0.
     */
    private final static String createCorrectionXScore = "CREATE TABLE IF NOT EXISTS tbl_CorrectionXScore (" +
            "  CorrectionId                 INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE," +
            "  Correction_FromRawXScore     smallint NOT NULL DEFAULT 0," +
            "  Correction_ToRawXScore       smallint NOT NULL DEFAULT 0," +
            "  Correction_XScore            smallint NOT NULL DEFAULT 0," +
            "  \"Datetime\"                 timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP" +
            ");";

    /**
     * Has the same layout as tbl_CorrectionXScore, with its own column names.
     */
    private final static String createHalfCorrectionXScore = "CREATE TABLE IF NOT EXISTS tbl_HalfCorrectionXScore (" +
            "  HalfCorrectionId                 INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE," +
            "  HalfCorrection_FromRawXScore     smallint NOT NULL DEFAULT 0," +
            "  HalfCorrection_ToRawXScore       smallint NOT NULL DEFAULT 0," +
            "  HalfCorrection_XScore            smallint NOT NULL DEFAULT 0," +
            "  \"Datetime\"                     timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP" +
            ");";

    /**
     * InterpretationSymbol holds one character, and each row pairs a from/to score pair with text
     * of up to 300 characters.
     */
    private final static String createInterpretationScore = "CREATE TABLE IF NOT EXISTS tbl_InterpretationScore (" +
            "  InterpretationId             INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE," +
            "  InterpretationSymbol         varchar(1) NOT NULL," +
            "  Interpretation_FromScore     smallint NOT NULL DEFAULT 0," +
            "  Interpretation_ToScore       smallint NOT NULL DEFAULT 0," +
            "  Interpretation               varchar(300) NOT NULL," +
            "  \"Datetime\"                 timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP" +
            ");";

    /**
     * SQLiteOpenHelper does not open or create the file here; that happens on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With no foreign keys declared, the order of these statements does not affect whether
        // they succeed.
        db.execSQL(createMessage);
        db.execSQL(createPerson);
        db.execSQL(createVersion);
        db.execSQL(createTriable);

        db.execSQL(createQuestion);
        db.execSQL(createExamHeader);
        db.execSQL(createExamDetail);
        db.execSQL(createGroupInfo);

        db.execSQL(createScoreConversion);
        db.execSQL(createCorrectionXScore);
        db.execSQL(createHalfCorrectionXScore);
        db.execSQL(createInterpretationScore);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Running onCreate again only adds tables that are missing; existing tables keep their
        // current columns and data.
        onCreate(db);
    }
}
