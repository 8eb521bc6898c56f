/*
 * Wraps one private SharedPreferences file, a GEFiles directory under the app's files dir, and the
 * AhDatabaseHelper in a single lazily created instance. The preferences, editor, path and database
 * helper are static fields set by the constructor and getInstance(Context). Until that call,
 * getInstance() returns null and these fields are unset. Most writes use apply, which is
 * asynchronous. commitString and saveString use commit. The record methods forward a DbQuery to
 * the database helper.
 */
package p.haeg.adnetwork;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Callback;

/**
 * Wraps the SDK shared preferences and local files. Call getInstance(Context) before using.
 */
public class SdkStorage {

  /**
   * Static, so each construction replaces these fields for every holder of an SdkStorage.
   */
  public static SharedPreferences prefs;
  public static String filesDirPath;

  public static SdkStorage instance;
  /**
   * A single editor is reused by every write. Each apply or commit writes out all changes staged
   * on it so far, including changes staged by other callers.
   */
  public static SharedPreferences.Editor prefsEditor;

  public static AhDatabaseHelper adInfoProvider;

  public SdkStorage(Context c){
    prefs = c.getSharedPreferences("com_geoedge_storage", Context.MODE_PRIVATE);
    prefsEditor = prefs.edit();
    filesDirPath = c.getFilesDir()+"/GEFiles";
  }

  /**
   * Reads data from given file name.
   * @return read data as a string, or an empty string when reading failed.
   */
  public String readFile(String filename, String signature){
    String res = "";
    try {
      res = LocalFileStore.read(filesDirPath, filename);
    } catch (Exception e) {
      // A read failure is sent to analytics only when the boolean preference named by signature is
      // true. saveFile sets its sizePrefName to true after a successful write. Every failure is
      // logged either way.
      if(getBoolean(signature, false)) {
        Analytics.track(ErrorType.FILE_CORRUPTED,"Couldn't read local file: '"+filesDirPath+"/"+filename+"'\n"+e.getMessage());
      }
      ErrorLogger.log(e);
    }
    return res;
  }

  public Map<String, Boolean> getBooleanMap(String key) {
    String value = prefs.getString(key,null);
    // The map is stored as a JSON string by putBooleanMap. A missing key passes null to
    // toBooleanMap.
    return JsonUtilsKt.toBooleanMap(value);
  }

  public void remove(String prefName) {
    prefsEditor.remove(prefName).apply();
  }

  public void putString(String prefName, String value){
    prefsEditor.putString(prefName, value).apply();
  }

  public final void commitString(String prefName, String value){
    // commit blocks until the write finishes and returns its success, which is ignored here.
    prefsEditor.putString(prefName, value).commit();
  }

  /** Stores string in a background thread using commit. */
  public void saveString(String prefName, String value){
    Looper myLooper = Looper.myLooper();
    // On the main looper the commit is scheduled 1 ms later on TaskExecutor, so the disk write
    // does not block the UI. Any other thread, including one without a looper (myLooper() is null
    // there), commits inline.
    if (myLooper == Looper.getMainLooper()) {
      TaskExecutor.getInstance().scheduleTask(new Task2(() -> commitString(prefName, value)), 1, TimeUnit.MILLISECONDS);
    } else {
      commitString(prefName, value);
    }
  }

  /** Keeps the stack trace under the report key until the report is sent. */
  public void saveLastError(String key, String stackTrace){
    // Uses apply, so the value may reach disk after this call returns.
    putString(key, stackTrace);
  }

  public void putBoolean(String prefName, boolean value){
    prefsEditor.putBoolean(prefName, value).apply();
  }

  public void putInt(String prefName, int value){
    prefsEditor.putInt(prefName, value).apply();
  }

  public void putLong(String prefName, long value){
    prefsEditor.putLong(prefName, value).apply();
  }

  public String getString(String prefName, String defaultValue){
    return prefs.getString(prefName, defaultValue);
  }

  public static AhDatabaseHelper getDatabaseHelper() {
    return adInfoProvider;
  }

  /** Inserts the query's values, or updates the rows its selection matches. */
  public AbNormalAdStatus insert(DbQuery query) {
    // Returns the status reported by the helper's upsertRecord.
    return adInfoProvider.upsertRecord(query);
  }

  public long update(DbQuery query) {
    return adInfoProvider.updateRecord(query);
  }

  public void delete(DbQuery query) {
    adInfoProvider.deleteRecord(query);
  }

  public <E> E queryOne(DbQuery query, CursorMapperBase<E> mapper) {
    return adInfoProvider.querySingle(query, mapper);
  }

  /** A query without a table is raw SQL. */
  public <E> java.util.List<E> queryList(DbQuery query, CursorMapperBase<E> mapper) {
    return query.getTable() == null ? adInfoProvider.queryRawList(query, mapper) : adInfoProvider.queryList(query, mapper);
  }

  public static SdkStorage getInstance(Context context) {
    // The Context is used only on first creation. Later calls ignore it and return the existing
    // instance.
    if (instance == null) {
      instance = new Builder(context).build();
      adInfoProvider = AhDatabaseHelper.getInstance(context);
    }
    return instance;
  }

  public static SdkStorage getInstance() {
    return instance;
  }

  public void putBooleanMap(String prefName, Map<String, Boolean> value){
    JSONObject json = new JSONObject(value);
    prefsEditor.putString(prefName,json.toString()).apply();
  }

  public <I extends JsonSerializable> void putList(String prefName, CachedFieldList<I> value){
    try {
      // If serialization throws a RuntimeException, it is logged and the stored value is left
      // unchanged.
      prefsEditor.putString(prefName, RequestBody.Companion.toJsonArray(value).toString()).apply();
    } catch(RuntimeException e) {
      ErrorLogger.log(e);
    }
  }

  public void putDouble(String prefName, Double value){
    // Stored as a float, so precision is reduced (0.1 becomes roughly 0.100000001) and null is
    // stored as 0. Read it back with getFloat.
    prefsEditor.putFloat(prefName, value != null ? value.floatValue() : 0).apply();
  }

  public boolean getBoolean(String prefName, boolean defaultVal){
    return prefs.getBoolean(prefName, defaultVal);
  }

  public int getInt(String prefName, int defaultVal){
    return prefs.getInt(prefName, defaultVal);
  }

  public float getFloat(String prefName, float defaultVal){
    return prefs.getFloat(prefName, defaultVal);
  }

  public long getLong(String prefName, long defaultVal){
    return prefs.getLong(prefName, defaultVal);
  }

  public void removeAll(String ... prefName){
    // An empty call returns without calling apply.
    if(prefName.length < 1) return;
    for (String prefNameS :
        prefName) {
      // All removals are staged first and then written by one apply.
      prefsEditor.remove(prefNameS);
    }
    prefsEditor.apply();
  }

  public <T> CachedFieldList<T> getList(String key, Callback<JSONObject, T> resultWrapper) {
    CachedFieldList<T> result = new CachedFieldList<>();
    String data = prefs.getString(key, null);
    // A missing key gives an empty list. Invalid JSON is logged and reported, and the list is
    // returned as it stands.
    if (data == null) return result;
    try {
      JSONArray jsonArray = new JSONArray(data);
      JsonUtilsKt.decodeInto(jsonArray, result, resultWrapper);
    } catch (JSONException e) {
      ErrorLogger.log(e);
      Analytics.track(ErrorType.DEBUG, AdUtils.stackTraceToString(e));
    }
    return result;
  }

  public boolean contains(String prefName){
    return prefs.contains(prefName);
  }

  public void saveFile(String dataStr, String mockFilename, String sizePrefName, String lastUpdatePrefName){
    // The flag and the timestamp are set only when the write reports success.
    if (LocalFileStore.write(filesDirPath, mockFilename, dataStr)) {
      putBoolean(sizePrefName, true);
      putLong(lastUpdatePrefName, System.currentTimeMillis());
    }
  }

  public static class Builder {

    public final WeakReference<Context> contextRef;

    public Builder(Context context) {
      if (context == null) {
        throw new NullPointerException("Context must not be null.");
      }
      // Only the application context is kept, and only weakly, so no Activity is held.
      contextRef = new WeakReference<Context>(context.getApplicationContext());
    }

    public SdkStorage build() {

      return new SdkStorage(this.contextRef.get());
    }
  }
}
