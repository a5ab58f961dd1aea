/*
 * Defines the SQLite schema for the local store: six tables for sleep records, ball records,
 * labels, labels per day, friends and a per-date valid flag, each carrying a user_id. getInstance
 * hands out one shared helper built on DbHelperEx with the name and version constants here.
 * onCreateTables issues the CREATE statements. onUpgrade drops every table and passes the database
 * to onCreate whenever the old version differs, so an upgrade discards all stored rows.
 */
package com.garsatix.on.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DbHelper extends DbHelperEx {

	/**
	 * The version passed to the base constructor and reported by getDbCurrentVersion; changing it
	 * means an existing database has all of its tables dropped in onUpgrade.
	 */
	public static  int DB_VERSION = 8; // db version
	public static final String DB_NAME = "sleep_on.db"; // db name
	public static final  String TB_SLEEP = "tb_sleep"; // sleep table
	public static final  String TB_BALL = "tb_ball"; // ball table

	public static final  String TB_LABEL_LIST = "tb_label_list"; // label table
	public static final  String TB_LABEL_DAY = "tb_label_day"; // label day

	public static final  String TB_FRIEND = "tb_friend";

	public static final String TB_DATA_INVALID = "tb_data_invalid";

    public static DbHelper instance;

	/**
	 * The helper is built lazily on the first call; later calls return it and ignore the context
	 * they pass.
	 */
	public static DbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbHelper(context);
		}
		return instance;
	}

	public DbHelper(Context context) {
		super(context, DB_NAME, DB_VERSION);
	}


	@Override
	public int getDbCurrentVersion() {
		return DB_VERSION;
	}


	@Override
	public  void onCreateTables(SQLiteDatabase db) {
		// With IF NOT EXISTS, each statement does nothing when the table is already present, so
		// running this again keeps existing rows. isUpload and addtime default to 0, so inserts
		// may leave them out.
		db.execSQL("CREATE table IF NOT EXISTS tb_sleep ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "user_id TEXT NOT NULL,"
				+ "sn TEXT NOT NULL,"
				+ "date TEXT ,"
				+ "startTime TEXT,"
				+ "endTime TEXT,"
				+ "score INTEGER,"
				+ "inBed INTEGER,"
				+ "bedActive INTEGER,"
				+ "bedSleep INTEGER,"
				+ "rem INTEGER,"
				+ "n1 INTEGER,"
				+ "n2 INTEGER,"
				+ "n3 INTEGER,"
				+ "n4 INTEGER,"
				+ "heartAvg INTEGER,"
				+ "heartMax INTEGER,"
				+ "heartMin INTEGER,"
				+ "spo2Avg INTEGER,"
				+ "spo2Max INTEGER,"
				+ "spo2Min INTEGER,"
				+ "ahiCount INTEGER,"
				+ "ahiTimes TEXT,"
				+ "flipCount INTEGER,"
				+ "flipTimes TEXT,"
				+ "heartRaw TEXT,"
				+ "spo2Raw TEXT,"
				+ "stateRaw TEXT,"
				+ "sportRaw TEXT,"
				+ "isUpload INTEGER DEFAULT 0,"
				+ "addtime INTEGER DEFAULT 0"
				+ ");");

		// Same layout as tb_sleep up to n4, with turn and position data in place of the heart-rate
		// and blood-oxygen columns.
		db.execSQL("CREATE table IF NOT EXISTS tb_ball ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "user_id TEXT NOT NULL,"
				+ "sn TEXT NOT NULL,"
				+ "date TEXT ,"
				+ "startTime TEXT,"
				+ "endTime TEXT,"
				+ "score INTEGER,"
				+ "inBed INTEGER,"
				+ "bedActive INTEGER,"
				+ "bedSleep INTEGER,"
				+ "rem INTEGER,"
				+ "n1 INTEGER,"
				+ "n2 INTEGER,"
				+ "n3 INTEGER,"
				+ "n4 INTEGER,"
				+ "flipCount INTEGER,"
				+ "flipTimes TEXT,"
				+ "turnCount INTEGER,"
				+ "turnTimes TEXT,"
				+ "turn1Times TEXT,"
				+ "turn2Times TEXT,"
				+ "turn3Times TEXT,"
				+ "turn4Times TEXT,"
				+ "turn5Times TEXT,"
				+ "positionRaw TEXT,"
				+ "stateRaw TEXT,"
				+ "turnRaw TEXT,"
				+ "flipRaw TEXT,"
				+ "isUpload INTEGER DEFAULT 0,"
				+ "addtime INTEGER DEFAULT 0"
				+ ");");

		// label is UNIQUE on its own, not per user, so the same label text can exist in only one
		// row across all users.
		db.execSQL("CREATE table IF NOT EXISTS tb_label_list("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "user_id TEXT NOT NULL,"
				+ "label TEXT UNIQUE,"
				+ "timestamp TEXT NOT NULL, "
				+ "number INTEGER DEFAULT 0,"
				+ "isUpload INTEGER DEFAULT 0"
				+ ");");

		// date is UNIQUE across all users, so each date holds a single row of labels.
		db.execSQL("CREATE table IF NOT EXISTS tb_label_day("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "user_id TEXT NOT NULL,"
				+ "date TEXT UNIQUE,"
				+ "labels TEXT NOT NULL, "
				+ "isUpload INTEGER DEFAULT 0"
				+ ");");

		// No unique constraint here, so the same user_id and friend_id pair can be stored more
		// than once.
		db.execSQL("CREATE table IF NOT EXISTS tb_friend("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "user_id TEXT NOT NULL,"
				+ "friend_id TEXT NOT NULL,"
				+ "headimgurl TEXT ,"
				+ "user_name TEXT , "
				+ "remark TEXT ,"
				+ "sex TEXT ,"
				+ "auth TEXT,"
				+ "top TEXT,"
				+ "notice TEXT"
				+ ");");

		// valid defaults to 0 when an insert leaves it out.
		db.execSQL("CREATE table IF NOT EXISTS tb_data_invalid("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "user_id TEXT NOT NULL,"
				+ "date TEXT NOT NULL, "
				+ "valid INTEGER DEFAULT 0"
				+ ");");
	}


	@Override
	public  void  onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// The old version is compared with the constant rather than with newVersion; a matching
		// version leaves the data untouched.
		if (oldVersion != DB_VERSION) {
			db.execSQL("DROP TABLE IF EXISTS tb_sleep");
			db.execSQL("DROP TABLE IF EXISTS tb_ball");
			db.execSQL("DROP TABLE IF EXISTS tb_label_list");
			db.execSQL("DROP TABLE IF EXISTS tb_label_day");
			db.execSQL("DROP TABLE IF EXISTS tb_friend");
			db.execSQL("DROP TABLE IF EXISTS tb_data_invalid");
			// The tables are recreated empty, so any rows present before the upgrade are gone.
			onCreate(db);
		}
	}

	@Override
	public String getDbName() {
		return DB_NAME;
	}
}
