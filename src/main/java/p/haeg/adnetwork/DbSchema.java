/*
 * Holds the SQLite CREATE statements for six tables and the list of their names. Both lists are
 * built lazily into public static fields and returned as the same shared mutable lists. The two
 * lists follow the same order, so index i of the names list matches the table created by index i
 * of the statements list. A list that is null or has been emptied is rebuilt on the next call.
 * There is no synchronization.
 */
package p.haeg.adnetwork;

import java.util.ArrayList;
import java.util.List;

public class DbSchema {

  /**
   * Public and mutable. A caller that clears this list causes a full rebuild on the next
   * getCreateStatements call.
   */
  public static List<String> createStatements;
  public static List<String> tableNames;

  public static List<String> getCreateStatements() {
    // An empty list counts as unbuilt, so a cleared list is refilled rather than returned empty.
    if (createStatements == null || createStatements.isEmpty()) {
      createStatements = new ArrayList<>();

      // abnormal_table needs puuid and iuuid on every row. The flag and count columns default to
      // 0, and et, rt, bt and st default to -1, so a column never written reads as -1 instead of
      // NULL.
      createStatements.add(
          "CREATE TABLE IF NOT EXISTS abnormal_table (" +
              "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
              "puuid TEXT NOT NULL, " +
              "iuuid TEXT NOT NULL, " +
              "cid TEXT, " +
              "uid TEXT, " +
              "adt INTEGER, " +
              "adf INTEGER, " +
              "adfc INTEGER, " +
              "ab INTEGER, " +
              "anv TEXT, " +
              "clicked INTEGER DEFAULT 0, " +
              "closed INTEGER DEFAULT 0, " +
              "killed INTEGER DEFAULT 0, " +
              "blocked INTEGER DEFAULT 0, " +
              "blocked_triggers TEXT, " +
              "clicks INTEGER DEFAULT 0, " +
              "duration INTEGER, " +
              "dt INTEGER, " +
              "et INTEGER DEFAULT -1, " +
              "rt INTEGER DEFAULT -1, " +
              "bt INTEGER DEFAULT -1, " +
              "st INTEGER DEFAULT -1, " +
              "nads INTEGER DEFAULT 0, " +
              "cts TEXT " +
              ");"
      );

      // The aggregate table starts ads at 0 and last_seen at -1. prev_seen has no default and
      // stays NULL until set.
      createStatements.add(
          "CREATE TABLE IF NOT EXISTS abnormal_agg_table (" +
              "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
              "guuid TEXT, " +
              "cid TEXT, " +
              "uid TEXT, " +
              "adt INTEGER, " +
              "adf INTEGER, " +
              "adfc INTEGER, " +
              "ads INTEGER DEFAULT 0, " +
              "prev_seen INTEGER, " +
              "last_seen INTEGER DEFAULT -1 " +
              ");"
      );

      // A sample row inserted without sample_time gets 0.
      createStatements.add(
          "CREATE TABLE IF NOT EXISTS sample_table (" +
              "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
              "cid TEXT, " +
              "adnid INTEGER, " +
              "adf INTEGER, " +
              "adfp INTEGER, " +
              "adfc INTEGER, " +
              "sample_time INTEGER DEFAULT 0 " +
              ");"
      );

      // Every counter and time column defaults to 0, and last_synced_data has a text default. None
      // of these are NULL unless written as NULL.
      createStatements.add(
          "CREATE TABLE IF NOT EXISTS levelplay_table (" +
                  "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                  "ad_format INTEGER DEFAULT 0, " +
                  "total_ads INTEGER DEFAULT 0, " +
                  "missed_ads INTEGER DEFAULT 0, " +
                  "initial_time INTEGER DEFAULT 0, " +
                  "collection_time INTEGER DEFAULT 0, " +
                  "instance_name TEXT, " +
                  "last_synced_data  TEXT DEFAULT '' " +
                  ");"
      );

      // rev is declared DOUBLE, which SQLite stores with REAL affinity. dt, ct and rt default to
      // -1 and clicks to 0.
      createStatements.add(
              "CREATE TABLE IF NOT EXISTS ltv_table (" +
                      "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                      "puuid TEXT NOT NULL, " +
                      "iuuid TEXT NOT NULL, " +
                      "padf INTEGER, " +
                      "cid TEXT, " +
                      "me INTEGER, " +
                      "me_ver TEXT, " +
                      "an INTEGER, " +
                      "an_ver TEXT, " +
                      "lt INTEGER, " +
                      "dt INTEGER DEFAULT -1, " +
                      "ct INTEGER DEFAULT -1, " +
                      "clicks INTEGER DEFAULT 0, " +
                      "rev DOUBLE DEFAULT 0, " +
                      "pr TEXT, " +
                      "blocked_triggers TEXT ," +
                      "rt INTEGER DEFAULT -1" +
                      ");"
      );

      // uan_table has no _id column. Its composite primary key over fr, desc, p_a_f, an_ver and an
      // makes a second insert with the same five values a constraint conflict.
      createStatements.add(
              "CREATE TABLE IF NOT EXISTS uan_table (" +
                      "fr TEXT NOT NULL, " +
                      "me TEXT, " +
                      "me_ver TEXT, " +
                      "an TEXT, " +
                      "an_ver TEXT, " +
                      "desc TEXT, " +
                      "ah_sr TEXT, " +
                      "i_f INTEGER, " +
                      "i_d INTEGER, " +
                      "c_l INTEGER, " +
                      "q INTEGER DEFAULT 0, " +
                      "a_f INTEGER, " +
                      "p_a_f INTEGER, " +
                      "ts INTEGER, " +
                      "PRIMARY KEY (fr,desc,p_a_f,an_ver,an)" +
                      ");"
      );
    }
    // Returns the cached list itself, so changes made by callers persist.
    return createStatements;
  }

  public static List<String> getTableNames() {
    // Names are added in the same order as the statements in getCreateStatements.
    if (tableNames == null || tableNames.isEmpty()) {
      tableNames = new ArrayList<>();
      tableNames.add("abnormal_table");
      tableNames.add("abnormal_agg_table");
      tableNames.add("sample_table");
      tableNames.add("levelplay_table");
      tableNames.add("ltv_table");
      tableNames.add("uan_table");
    }
    return tableNames;
  }

}
