/*
 * Stores Reward rows in the _rewards table through Room, matching rows by rewardId. The
 * constructor prepares two statements: an insert that skips rows breaking a constraint such as an
 * existing rewardId, and an update that rewrites every column of the row with that rewardId.
 * insert runs the insert adapter in its own transaction and returns the new rowid. Order data,
 * status and body are stored as text produced by Reward's TypeConverter.
 */
package app.cache.referral;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zalnelia.brabetix.model.profile.referral.Reward;
import com.zalnelia.brabetix.model.profile.referral.Reward.TypeConverter;

import java.util.concurrent.atomic.AtomicBoolean;


public final class RewardDao extends RewardCache {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<Reward> insertionAdapter;

  public final EntityDeletionOrUpdateAdapter<Reward> updateAdapter;

  public RewardDao(final RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<Reward>(__db) {
      @Override
      public String createQuery() {
        // Columns are bound in the listed order at indexes 1 to 5. time is the only value written
        // as a number.
        return "INSERT OR IGNORE INTO `_rewards` (`rewardId`,`orderData`,`rewardStatus`,`rewardBody`,`time`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Reward value) {
        if (value.getRewardId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRewardId());
        }
        final String _tmp;
        // A converted value that comes back null binds SQL NULL, so the converters decide which
        // fields may be absent.
        _tmp = TypeConverter.referralOrderToStr(value.getOrderData());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = TypeConverter.rewardStatusToStr(value.getRewardStatus());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = TypeConverter.rewardBodyToStr(value.getRewardBody());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        stmt.bindLong(5, value.getTime());
      }
    };
    new AtomicBoolean(false);
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Reward>(__db) {
      @Override
      public String createQuery() {
        // Index 1 writes back the same rewardId that index 6 matches, so the key does not change.
        // OR ABORT undoes this statement alone on a constraint violation and throws.
        return "UPDATE OR ABORT `_rewards` SET `rewardId` = ?,`orderData` = ?,`rewardStatus` = ?,`rewardBody` = ?,`time` = ? WHERE `rewardId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Reward value) {
        if (value.getRewardId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRewardId());
        }
        final String _tmp;
        _tmp = TypeConverter.referralOrderToStr(value.getOrderData());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = TypeConverter.rewardStatusToStr(value.getRewardStatus());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = TypeConverter.rewardBodyToStr(value.getRewardBody());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        stmt.bindLong(5, value.getTime());
        // rewardId again for the WHERE clause
        if (value.getRewardId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRewardId());
        }
      }
    };
  }

  @Override
  public long insert(final Reward o) {
    final Reward reward = (Reward) o;
    // Throws on the main thread unless the database allows main-thread queries.
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // insert back. The result is the rowid, or -1 when OR IGNORE skipped the row, for example a
      // repeated rewardId.
      long _result = insertionAdapter.insertAndReturnId(reward);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

}
