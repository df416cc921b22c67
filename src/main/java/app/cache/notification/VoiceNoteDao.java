package app.cache.notification;

import com.zalnelia.brabetix.model.profile.notification.AppVoiceNoteNotification;
import com.zalnelia.brabetix.model.profile.notification.AppVoiceNoteNotification.TypeConverter;

import java.util.concurrent.atomic.AtomicBoolean;

import l.x.d;
import l.x.e;
import l.x.j_2;
import l.z.a.f.f_2;

/**
 * Writes AppVoiceNoteNotification rows to `_voice_notifications`. Each binder follows its SQL
 * column order, with indexes counting from 1.
 */
public final class VoiceNoteDao extends VoiceNoteNotificationCache {
  public final j_2 database;

  public final e<AppVoiceNoteNotification> insertionAdapter;

  public final d<AppVoiceNoteNotification> updateAdapter;

  public VoiceNoteDao(final j_2 __db) {
    this.database = __db;
    this.insertionAdapter = new e<AppVoiceNoteNotification>(__db) {
      @Override
      public String b() {
        // A row whose key already exists is skipped, and the stored row is kept.
        return "INSERT OR IGNORE INTO `_voice_notifications` (`id`,`template`,`body`,`time`,`expireTime`,`readTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void d(final f_2 stmt, final AppVoiceNoteNotification value) {
        if (value.getId() == null) {
          stmt.f.bindNull(1);
        } else {
          stmt.f.bindString(1, value.getId());
        }
        final String _tmp;
        _tmp = TypeConverter.templateToStr(value.getTemplate());
        if (_tmp == null) {
          stmt.f.bindNull(2);
        } else {
          stmt.f.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = TypeConverter.voiceNoteBodyToStr(value.getBody());
        if (_tmp_1 == null) {
          stmt.f.bindNull(3);
        } else {
          stmt.f.bindString(3, _tmp_1);
        }
        stmt.f.bindLong(4, value.getTime());
        stmt.f.bindLong(5, value.getExpireTime());
        // Unlike the `_notifications` binder, readTime has no null branch here and is always bound
        // as a number.
        stmt.f.bindLong(6, value.getReadTime());
      }
    };
    new AtomicBoolean(false);
    this.updateAdapter = new d<AppVoiceNoteNotification>(__db) {
      @Override
      public String b() {
        // There are seven placeholders: six for SET and a seventh for the WHERE id. A null id
        // matches no row.
        return "UPDATE OR ABORT `_voice_notifications` SET `id` = ?,`template` = ?,`body` = ?,`time` = ?,`expireTime` = ?,`readTime` = ? WHERE `id` = ?";
      }

      @Override
      public void d(final f_2 stmt, final AppVoiceNoteNotification value) {
        if (value.getId() == null) {
          stmt.f.bindNull(1);
        } else {
          stmt.f.bindString(1, value.getId());
        }
        final String _tmp;
        _tmp = TypeConverter.templateToStr(value.getTemplate());
        if (_tmp == null) {
          stmt.f.bindNull(2);
        } else {
          stmt.f.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = TypeConverter.voiceNoteBodyToStr(value.getBody());
        if (_tmp_1 == null) {
          stmt.f.bindNull(3);
        } else {
          stmt.f.bindString(3, _tmp_1);
        }
        stmt.f.bindLong(4, value.getTime());
        stmt.f.bindLong(5, value.getExpireTime());
        stmt.f.bindLong(6, value.getReadTime());
        // id again for the WHERE clause
        if (value.getId() == null) {
          stmt.f.bindNull(7);
        } else {
          stmt.f.bindString(7, value.getId());
        }
      }
    };
  }

  @Override
  public long insert(final Object o) {
    final AppVoiceNoteNotification notification = (AppVoiceNoteNotification) o;
    // l() runs only after the insert returns normally. g() runs in every case through finally.
    database.b();
    database.c();
    try {
      long _result = insertionAdapter.f(notification);
      database.l();
      return _result;
    } finally {
      database.g();
    }
  }

}
