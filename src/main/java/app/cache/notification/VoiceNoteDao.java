/*
 * Writes AppVoiceNoteNotification rows to the _voice_notifications table through Room. The
 * constructor prepares an insert that skips rows breaking a constraint such as a duplicate id, and
 * an update that matches rows by id. Only the insert is wrapped in a method here. It runs in its
 * own transaction and refuses the main thread unless the database allows it. Template and body are
 * stored as text produced by the entity's TypeConverter.
 */
package app.cache.notification;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zalnelia.brabetix.model.profile.notification.AppVoiceNoteNotification;
import com.zalnelia.brabetix.model.profile.notification.AppVoiceNoteNotification.TypeConverter;

import java.util.concurrent.atomic.AtomicBoolean;


public final class VoiceNoteDao extends VoiceNoteNotificationCache {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<AppVoiceNoteNotification> insertionAdapter;

  public final EntityDeletionOrUpdateAdapter<AppVoiceNoteNotification> updateAdapter;

  public VoiceNoteDao(final RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<AppVoiceNoteNotification>(__db) {
      @Override
      public String createQuery() {
        // Six columns, bound at indexes 1 to 6 in the order listed. This table has no media or
        // button columns.
        return "INSERT OR IGNORE INTO `_voice_notifications` (`id`,`template`,`body`,`time`,`expireTime`,`readTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final AppVoiceNoteNotification value) {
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
        final String _tmp_1;
        // The body uses voiceNoteBodyToStr, a different converter from the notification table's
        // bodyToStr, and binds SQL NULL when it returns null.
        _tmp_1 = TypeConverter.voiceNoteBodyToStr(value.getBody());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        // time, expireTime and readTime are all written as integers.
        stmt.bindLong(4, value.getTime());
        stmt.bindLong(5, value.getExpireTime());
        stmt.bindLong(6, value.getReadTime());
      }
    };
    new AtomicBoolean(false);
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<AppVoiceNoteNotification>(__db) {
      @Override
      public String createQuery() {
        // Indexes 1 to 6 set every column, including id, from the object, and index 7 picks the
        // row. OR ABORT undoes only this statement on a constraint violation and makes it throw.
        return "UPDATE OR ABORT `_voice_notifications` SET `id` = ?,`template` = ?,`body` = ?,`time` = ?,`expireTime` = ?,`readTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final AppVoiceNoteNotification value) {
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
        final String _tmp_1;
        _tmp_1 = TypeConverter.voiceNoteBodyToStr(value.getBody());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        stmt.bindLong(4, value.getTime());
        stmt.bindLong(5, value.getExpireTime());
        stmt.bindLong(6, value.getReadTime());
        // id again for the WHERE clause
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }
      }
    };
  }

  @Override
  public long insert(final AppVoiceNoteNotification o) {
    final AppVoiceNoteNotification notification = (AppVoiceNoteNotification) o;
    database.assertNotMainThread();
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction rolls
    // back. The result is the new rowid, or -1 when OR IGNORE skipped the row.
    database.beginTransaction();
    try {
      long _result = insertionAdapter.insertAndReturnId(notification);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

}
