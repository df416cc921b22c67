package app.cache.notification;

import com.zalnelia.brabetix.model.profile.notification.AppNotification;
import com.zalnelia.brabetix.model.profile.notification.AppNotification.TypeConverter;

import java.util.concurrent.atomic.AtomicBoolean;

import l.x.d;
import l.x.e;
import l.x.j_2;
import l.x.s_2;
import l.z.a.f.f_2;

/**
 * Writes AppNotification rows to the `_notifications` table. Each binder below must bind values in
 * the exact order of its SQL column list, with indexes counting from 1.
 */
public final class NotificationDao extends AppNotificationCache {
  public final j_2 database;

  public final e<AppNotification> insertionAdapter;

  public final d<AppNotification> updateAdapter;

  public final s_2 markReadStatement;

  public NotificationDao(final j_2 __db) {
    this.database = __db;
    this.insertionAdapter = new e<AppNotification>(__db) {
      @Override
      public String b() {
        // With OR IGNORE, a row whose key already exists is skipped and the stored row stays
        // unchanged rather than being replaced.
        return "INSERT OR IGNORE INTO `_notifications` (`id`,`template`,`body`,`time`,`expireTime`,`media`,`button`,`readTime`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(final f_2 stmt, final AppNotification value) {
        if (value.getId() == null) {
          stmt.f.bindNull(1);
        } else {
          stmt.f.bindString(1, value.getId());
        }
        final String _tmp;
        // Any converted field that comes back null is stored as SQL NULL instead of a string.
        _tmp = TypeConverter.templateToStr(value.getTemplate());
        if (_tmp == null) {
          stmt.f.bindNull(2);
        } else {
          stmt.f.bindString(2, _tmp);
        }
        final String _tmp_1 = TypeConverter.bodyToStr(value.getBody());
        if (_tmp_1 == null) {
          stmt.f.bindNull(3);
        } else {
          stmt.f.bindString(3, _tmp_1);
        }
        // time and expireTime are bound as plain numbers, with no null branch.
        stmt.f.bindLong(4, value.getTime());
        stmt.f.bindLong(5, value.getExpireTime());
        final String _tmp_2 = TypeConverter.mediaDataToStr(value.getMedia());
        if (_tmp_2 == null) {
          stmt.f.bindNull(6);
        } else {
          stmt.f.bindString(6, _tmp_2);
        }
        final String _tmp_3 = TypeConverter.buttonsDataToStr(value.getButton());
        if (_tmp_3 == null) {
          stmt.f.bindNull(7);
        } else {
          stmt.f.bindString(7, _tmp_3);
        }
        // The null branch keeps a missing readTime apart from any real timestamp.
        if (value.getReadTime() == null) {
          stmt.f.bindNull(8);
        } else {
          stmt.f.bindLong(8, value.getReadTime());
        }
      }
    };
    new AtomicBoolean(false);
    this.updateAdapter = new d<AppNotification>(__db) {
      @Override
      public String b() {
        // There are nine placeholders: eight for SET and a ninth for the WHERE id. A null id
        // matches no row, because id = NULL is never true in SQL.
        return "UPDATE OR ABORT `_notifications` SET `id` = ?,`template` = ?,`body` = ?,`time` = ?,`expireTime` = ?,`media` = ?,`button` = ?,`readTime` = ? WHERE `id` = ?";
      }

      @Override
      public void d(final f_2 stmt, final AppNotification value) {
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
        final String _tmp_1 = TypeConverter.bodyToStr(value.getBody());
        if (_tmp_1 == null) {
          stmt.f.bindNull(3);
        } else {
          stmt.f.bindString(3, _tmp_1);
        }
        stmt.f.bindLong(4, value.getTime());
        stmt.f.bindLong(5, value.getExpireTime());
        final String _tmp_2 = TypeConverter.mediaDataToStr(value.getMedia());
        if (_tmp_2 == null) {
          stmt.f.bindNull(6);
        } else {
          stmt.f.bindString(6, _tmp_2);
        }
        final String _tmp_3 = TypeConverter.buttonsDataToStr(value.getButton());
        if (_tmp_3 == null) {
          stmt.f.bindNull(7);
        } else {
          stmt.f.bindString(7, _tmp_3);
        }
        if (value.getReadTime() == null) {
          stmt.f.bindNull(8);
        } else {
          stmt.f.bindLong(8, value.getReadTime());
        }
        // id again for the WHERE clause
        if (value.getId() == null) {
          stmt.f.bindNull(9);
        } else {
          stmt.f.bindString(9, value.getId());
        }
      }
    };
    this.markReadStatement = new s_2(__db) {
      @Override
      public String b() {
        // The first placeholder is the new readTime and the second is the id to match, so they
        // must be bound in that order.
        final String _query = "UPDATE _notifications SET readTime = ? WHERE id LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Object o) {
    final AppNotification notification = (AppNotification) o;
    // l() is reached only when the insert returns normally. g() sits in finally, so it runs
    // whether or not the insert throws.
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

  /**
   * Uses the same call order as insert. An object whose id is not already stored changes no row.
   */
  public void update(final Object o) {
    final AppNotification notification = (AppNotification) o;
    database.b();
    database.c();
    try {
      updateAdapter.e(notification);
      database.l();
    } finally {
      database.g();
    }
  }
}
