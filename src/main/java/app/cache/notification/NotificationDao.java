/*
 * Persists AppNotification rows in the _notifications table through Room. The constructor builds
 * three statements once: an insert that skips rows breaking a constraint such as a duplicate id,
 * an update keyed by id, and a shared statement that sets readTime for a given id. insert and
 * update each run their adapter in a transaction that commits only if the adapter returns
 * normally. getUnreadCount hands a FirstLongCallable to Room's invalidation tracker, so observers
 * get a fresh count whenever the table changes.
 */
package app.cache.notification;

import androidx.room.RoomSQLiteQuery;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zalnelia.brabetix.model.profile.notification.AppNotification;
import com.zalnelia.brabetix.model.profile.notification.AppNotification.TypeConverter;

import java.util.concurrent.atomic.AtomicBoolean;


public final class NotificationDao extends AppNotificationCache {
  /**
   * Read directly by FirstLongCallable and NotificationDataSourceFactory as well as by the
   * adapters and statements built here.
   */
  public final RoomDatabase database;

  public final EntityInsertionAdapter<AppNotification> insertionAdapter;

  public final EntityDeletionOrUpdateAdapter<AppNotification> updateAdapter;

  public final SharedSQLiteStatement markReadStatement;

  public NotificationDao(final RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<AppNotification>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes bind indexes 1 to 8 below. Converted fields are stored as
        // text, and any value that comes back null is bound as SQL NULL.
        return "INSERT OR IGNORE INTO `_notifications` (`id`,`template`,`body`,`time`,`expireTime`,`media`,`button`,`readTime`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final AppNotification value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp;
        _tmp = TypeConverter.templateToStr(value.getTemplate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1 = TypeConverter.bodyToStr(value.getBody());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        // time and expireTime bind without a null check. readTime at index 8 keeps NULL, which is
        // what marks a row as unread.
        stmt.bindLong(4, value.getTime());
        stmt.bindLong(5, value.getExpireTime());
        final String _tmp_2 = TypeConverter.mediaDataToStr(value.getMedia());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        final String _tmp_3 = TypeConverter.buttonsDataToStr(value.getButton());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        if (value.getReadTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getReadTime());
        }
      }
    };
    new AtomicBoolean(false);
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<AppNotification>(__db) {
      @Override
      public String createQuery() {
        // Indexes 1 to 8 rewrite every column, including id with its own value. OR ABORT undoes
        // only this statement on a constraint violation and makes it throw, so update's
        // transaction then ends without commit.
        return "UPDATE OR ABORT `_notifications` SET `id` = ?,`template` = ?,`body` = ?,`time` = ?,`expireTime` = ?,`media` = ?,`button` = ?,`readTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final AppNotification value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp;
        _tmp = TypeConverter.templateToStr(value.getTemplate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1 = TypeConverter.bodyToStr(value.getBody());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        stmt.bindLong(4, value.getTime());
        stmt.bindLong(5, value.getExpireTime());
        final String _tmp_2 = TypeConverter.mediaDataToStr(value.getMedia());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        final String _tmp_3 = TypeConverter.buttonsDataToStr(value.getButton());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        if (value.getReadTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getReadTime());
        }
        // id again for the WHERE clause
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getId());
        }
      }
    };
    this.markReadStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Callers must acquire it, bind readTime at index 1 and the id at index 2, execute, then
        // release it. Releasing lets later calls reuse the compiled statement.
        final String _query = "UPDATE _notifications SET readTime = ? WHERE id LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final AppNotification o) {
    final AppNotification notification = (AppNotification) o;
    // Throws on the main thread unless the database allows main-thread queries.
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls back.
      // The result is the new rowid, or -1 when OR IGNORE skipped the row, for example for an
      // existing id.
      long _result = insertionAdapter.insertAndReturnId(notification);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Takes Object and casts, so anything other than an AppNotification throws ClassCastException
   * before the database is touched. If no row has the given id, handle changes nothing and raises
   * no error.
   */
  public void update(final Object o) {
    final AppNotification notification = (AppNotification) o;
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      updateAdapter.handle(notification);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Counts the notifications whose readTime is still NULL, re-run whenever _notifications changes.
   */
  @Override
  public LiveData<Long> getUnreadCount() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM _notifications WHERE readTime IS NULL", 0);
    // Room runs the callable again after each committed change to _notifications. false means the
    // count query is not wrapped in a transaction. The acquired statement now belongs to the
    // callable.
    return database.getInvalidationTracker().createLiveData(new String[]{"_notifications"}, false, new FirstLongCallable(this, _statement));
  }
}
