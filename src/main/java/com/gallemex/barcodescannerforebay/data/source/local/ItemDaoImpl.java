/*
 * Maps ScanItem objects to and from rows of the items table, passing every non-plain column value
 * through the static Converters methods on the way in and out. The constructor builds one insert
 * adapter, one update adapter and four reusable shared statements, all against the same
 * RoomDatabase. Each write method runs its statement inside its own
 * beginTransaction/endTransaction pair and hands any acquired statement back afterwards. The read
 * methods bind a pooled query, look up column indexes by name, rebuild ScanItem objects field by
 * field, and close the cursor and release the query on every path.
 */
package com.gallemex.barcodescannerforebay.data.source.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.gallemex.barcodescannerforebay.data.Converters;
import com.gallemex.barcodescannerforebay.data.ItemStatus;
import com.gallemex.barcodescannerforebay.data.ResultState;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.data.SearchType;
import com.gallemex.barcodescannerforebay.data.Searchterm;
import com.gallemex.barcodescannerforebay.data.lookup.SearchResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ItemDaoImpl implements ItemDao {
  // Database that every adapter and statement below is created against; each write opens and ends
  // a transaction on it.
  private final RoomDatabase db;

  // Writes a whole ScanItem as one row, using the conflict rule in its createQuery.
  private final EntityInsertionAdapter<ScanItem> insertionAdapterOfItem;

  // Rewrites every column of an existing row, selecting the row by the item's id.
  private final EntityDeletionOrUpdateAdapter<ScanItem> updateAdapterOfItem;

  // Reusable statement that changes only the archived column of one row; used by updateStatus.
  private final SharedSQLiteStatement setArchivedStatement;

  // Removes rows whose archived column holds 1; used by deleteArchived.
  private final SharedSQLiteStatement deleteArchivedStatement;

  private final SharedSQLiteStatement deleteByIdStatement;

  // Empties the whole table; used by deleteAll.
  private final SharedSQLiteStatement deleteAllStatement;

  public ItemDaoImpl(RoomDatabase __db) {
    this.db = __db;
    // bindString and bindLong are never given null here: each getter or converter result is tested
    // first, and SQL NULL is bound in its place.
    this.insertionAdapterOfItem = new EntityInsertionAdapter<ScanItem>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes SQLite remove a conflicting existing row and insert this one
        // instead of failing, so inserting an item that hits a uniqueness constraint overwrites
        // the old row whole.
        return "INSERT OR REPLACE INTO `items` (`_id`,`searchterm`,`type`,`image`,`datetime`,`favorite`,`note`,`resultcode`,`archived`,`apiresponse`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanItem value) {
        // Placeholders 1 to 10 follow the column list in createQuery(). Changing the order on one
        // side only writes values into the wrong columns.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // Non-plain fields go through Converters first: searchterm becomes text, while search
        // type, the flag, result state and status become integers bound with bindLong.
        final String _tmp = Converters.fromSearchterm(value.getSearchterm());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final Integer _tmp_1 = Converters.fromSearchType(value.getSearchType());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        if (value.getValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getValue());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTimestamp());
        }
        final Integer _tmp_2 = Converters.fromBoolean(value.isFlagged());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        if (value.getComment() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getComment());
        }
        final Integer _tmp_3 = Converters.fromResultState(value.getResultState());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_3);
        }
        final Integer _tmp_4 = Converters.fromItemStatus(value.getStatus());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_4);
        }
        // The details object is stored as one JSON string in apiresponse; a null converter result
        // leaves that column NULL.
        final String _tmp_5 = Converters.toJson(value.getDetails());
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_5);
        }
      }
    };
    this.updateAdapterOfItem = new EntityDeletionOrUpdateAdapter<ScanItem>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops this statement on a constraint violation. Parameters 1 to 10 set
        // the same columns in the same order as the insert, and parameter 11 selects the row by
        // its current id.
        return "UPDATE OR ABORT `items` SET `_id` = ?,`searchterm` = ?,`type` = ?,`image` = ?,`datetime` = ?,`favorite` = ?,`note` = ?,`resultcode` = ?,`archived` = ?,`apiresponse` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanItem value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp = Converters.fromSearchterm(value.getSearchterm());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final Integer _tmp_1 = Converters.fromSearchType(value.getSearchType());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        if (value.getValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getValue());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTimestamp());
        }
        final Integer _tmp_2 = Converters.fromBoolean(value.isFlagged());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        if (value.getComment() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getComment());
        }
        final Integer _tmp_3 = Converters.fromResultState(value.getResultState());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_3);
        }
        final Integer _tmp_4 = Converters.fromItemStatus(value.getStatus());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_4);
        }
        final String _tmp_5 = Converters.toJson(value.getDetails());
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_5);
        }
        // The WHERE id is bound last, as parameter 11. With a null id the clause reads _id = NULL,
        // which SQL never treats as true, so no row changes and the update count is 0.
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getId());
        }
      }
    };
    this.setArchivedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first parameter takes the converted ItemStatus and the second the row id.
        final String _query = "UPDATE items SET archived = ? WHERE _id = ?";
        return _query;
      }
    };
    this.deleteArchivedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM items WHERE archived = 1";
        return _query;
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM items WHERE _id = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM items";
        return _query;
      }
    };
  }

  // Writes the item in its own transaction. setTransactionSuccessful is reached only if insert
  // returns normally; if insert throws, endTransaction in the finally block rolls the write back.
  @Override
  public void insertItem(final ScanItem item) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      this.insertionAdapterOfItem.insert(item);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  // Returns the rows-changed count from the update adapter, so it is 0 when no row has the item's
  // id. The running total adds only a single handle result, so it equals that count.
  @Override
  public int updateItem(final ScanItem item) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      int _total = 0;
      _total += this.updateAdapterOfItem.handle(item);
      this.db.setTransactionSuccessful();
      return _total;
    } finally {
      this.db.endTransaction();
    }
  }

  // Binds the converted status and the id before the transaction opens, then returns the number of
  // affected rows. A status that the converter maps to null stores SQL NULL.
  @Override
  public int updateStatus(final String id, final ItemStatus status) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.setArchivedStatement.acquire();
    int _argIndex = 1;
    final Integer _tmp = Converters.fromItemStatus(status);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    this.db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
      // The statement is released in the finally block after endTransaction, so the shared
      // statement can be acquired again even when the update throws.
      this.setArchivedStatement.release(_stmt);
    }
  }

  // Deletes all archived items and returns the number of removed rows.
  @Override
  public int deleteArchived() {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteArchivedStatement.acquire();
    this.db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ending the transaction and releasing the statement both happen in finally, so an exception
      // from the delete still returns the statement for the next call.
      this.db.endTransaction();
      this.deleteArchivedStatement.release(_stmt);
    }
  }

  // Empties the items table. The removed-row count from executeUpdateDelete is dropped, so callers
  // get no result.
  @Override
  public void deleteAll() {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.deleteAllStatement.release(_stmt);
    }
  }

  // Looks up one item by id and returns null when no row matches. A null id is bound as NULL, and
  // _id = NULL matches no row, so that case also returns null. Only the first row of the cursor is
  // read.
  @Override
  public ScanItem getItemById(final String id) {
    final String _sql = "SELECT * FROM items WHERE _id = ?";
    // The 1 is the number of bind arguments the pooled query reserves; it must match the single ?
    // in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before any row is read, so the column order of
      // SELECT * doesn't matter. A column missing from the table throws here instead of yielding
      // wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSearchterm = CursorUtil.getColumnIndexOrThrow(_cursor, "searchterm");
      final int _cursorIndexOfSearchType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
      final int _cursorIndexOfFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfResultState = CursorUtil.getColumnIndexOrThrow(_cursor, "resultcode");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "apiresponse");
      final ScanItem _result;
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        // Each column is checked with isNull before it is read, so a NULL reaches the converter or
        // constructor as null rather than as whatever getString or getInt would return.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpSearchterm;
        if (_cursor.isNull(_cursorIndexOfSearchterm)) {
          _tmpSearchterm = null;
        } else {
          _tmpSearchterm = _cursor.getString(_cursorIndexOfSearchterm);
        }
        final Searchterm _tmpSearchterm_1 = Converters.toSearchterm(_tmpSearchterm);
        final Integer _tmpSearchType;
        if (_cursor.isNull(_cursorIndexOfSearchType)) {
          _tmpSearchType = null;
        } else {
          _tmpSearchType = _cursor.getInt(_cursorIndexOfSearchType);
        }
        final SearchType _tmpSearchType_1 = Converters.toSearchType(_tmpSearchType);
        final String _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        final String _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        }
        final Integer _tmpFlagged;
        if (_cursor.isNull(_cursorIndexOfFlagged)) {
          _tmpFlagged = null;
        } else {
          _tmpFlagged = _cursor.getInt(_cursorIndexOfFlagged);
        }
        final boolean _tmpFlagged_1 = Converters.toBoolean(_tmpFlagged);
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final Integer _tmpResultState;
        if (_cursor.isNull(_cursorIndexOfResultState)) {
          _tmpResultState = null;
        } else {
          _tmpResultState = _cursor.getInt(_cursorIndexOfResultState);
        }
        final ResultState _tmpResultState_1 = Converters.toResultState(_tmpResultState);
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        final ItemStatus _tmpStatus_1 = Converters.toItemStatus(_tmpStatus);
        final String _tmpDetails;
        if (_cursor.isNull(_cursorIndexOfDetails)) {
          _tmpDetails = null;
        } else {
          _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        }
        final SearchResponse _tmpDetails_1 = Converters.fromJson(_tmpDetails);
        // Arguments follow the ScanItem constructor's parameter order, which matches the column
        // order the insert binds.
        _result = new ScanItem(_tmpId,_tmpSearchterm_1,_tmpSearchType_1,_tmpValue,_tmpTimestamp,_tmpFlagged_1,_tmpComment,_tmpResultState_1,_tmpStatus_1,_tmpDetails_1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool on every path, including when a
      // converter throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row, ordered by the datetime column descending as SQLite compares the stored
  // values. An empty table gives an empty list, not null.
  @Override
  public List<ScanItem> getAllItems() {
    final String _sql = "SELECT * FROM items ORDER BY datetime desc";
    // 0 bind arguments, because this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSearchterm = CursorUtil.getColumnIndexOrThrow(_cursor, "searchterm");
      final int _cursorIndexOfSearchType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
      final int _cursorIndexOfFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfResultState = CursorUtil.getColumnIndexOrThrow(_cursor, "resultcode");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "apiresponse");
      // getCount sizes the list up front to the number of rows.
      final List<ScanItem> _result = new ArrayList<ScanItem>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and stops after
      // the last.
      while(_cursor.moveToNext()) {
        final ScanItem _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpSearchterm;
        if (_cursor.isNull(_cursorIndexOfSearchterm)) {
          _tmpSearchterm = null;
        } else {
          _tmpSearchterm = _cursor.getString(_cursorIndexOfSearchterm);
        }
        final Searchterm _tmpSearchterm_1 = Converters.toSearchterm(_tmpSearchterm);
        final Integer _tmpSearchType;
        if (_cursor.isNull(_cursorIndexOfSearchType)) {
          _tmpSearchType = null;
        } else {
          _tmpSearchType = _cursor.getInt(_cursorIndexOfSearchType);
        }
        final SearchType _tmpSearchType_1 = Converters.toSearchType(_tmpSearchType);
        final String _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        final String _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        }
        final Integer _tmpFlagged;
        if (_cursor.isNull(_cursorIndexOfFlagged)) {
          _tmpFlagged = null;
        } else {
          _tmpFlagged = _cursor.getInt(_cursorIndexOfFlagged);
        }
        final boolean _tmpFlagged_1 = Converters.toBoolean(_tmpFlagged);
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final Integer _tmpResultState;
        if (_cursor.isNull(_cursorIndexOfResultState)) {
          _tmpResultState = null;
        } else {
          _tmpResultState = _cursor.getInt(_cursorIndexOfResultState);
        }
        final ResultState _tmpResultState_1 = Converters.toResultState(_tmpResultState);
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        final ItemStatus _tmpStatus_1 = Converters.toItemStatus(_tmpStatus);
        final String _tmpDetails;
        if (_cursor.isNull(_cursorIndexOfDetails)) {
          _tmpDetails = null;
        } else {
          _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        }
        final SearchResponse _tmpDetails_1 = Converters.fromJson(_tmpDetails);
        _item = new ScanItem(_tmpId,_tmpSearchterm_1,_tmpSearchType_1,_tmpValue,_tmpTimestamp,_tmpFlagged_1,_tmpComment,_tmpResultState_1,_tmpStatus_1,_tmpDetails_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list: no converter instances need to be supplied for this DAO, since every
  // Converters call here goes through the class itself.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
