package app.cache.referral;

import com.zalnelia.brabetix.model.profile.referral.Reward;
import com.zalnelia.brabetix.model.profile.referral.Reward.TypeConverter;

import java.util.concurrent.atomic.AtomicBoolean;

import l.x.d;
import l.x.e;
import l.x.j_2;
import l.z.a.f.f_2;

/**
 * Writes Reward rows to `_rewards`, and the update matches rows on rewardId. Each binder follows
 * its SQL column order, with indexes counting from 1.
 */
public final class RewardDao extends RewardCache {
  public final j_2 database;

  public final e<Reward> insertionAdapter;

  public final d<Reward> updateAdapter;

  public RewardDao(final j_2 __db) {
    this.database = __db;
    this.insertionAdapter = new e<Reward>(__db) {
      @Override
      public String b() {
        // An existing key makes this insert a no-op and leaves the stored row unchanged.
        return "INSERT OR IGNORE INTO `_rewards` (`rewardId`,`orderData`,`rewardStatus`,`rewardBody`,`time`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void d(final f_2 stmt, final Reward value) {
        if (value.getRewardId() == null) {
          stmt.f.bindNull(1);
        } else {
          stmt.f.bindString(1, value.getRewardId());
        }
        final String _tmp;
        // Converted order, status and body values that come back null are stored as SQL NULL.
        _tmp = TypeConverter.referralOrderToStr(value.getOrderData());
        if (_tmp == null) {
          stmt.f.bindNull(2);
        } else {
          stmt.f.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = TypeConverter.rewardStatusToStr(value.getRewardStatus());
        if (_tmp_1 == null) {
          stmt.f.bindNull(3);
        } else {
          stmt.f.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = TypeConverter.rewardBodyToStr(value.getRewardBody());
        if (_tmp_2 == null) {
          stmt.f.bindNull(4);
        } else {
          stmt.f.bindString(4, _tmp_2);
        }
        stmt.f.bindLong(5, value.getTime());
      }
    };
    new AtomicBoolean(false);
    this.updateAdapter = new d<Reward>(__db) {
      @Override
      public String b() {
        // There are six placeholders: five for SET and a sixth for the WHERE rewardId. OR ABORT
        // undoes this statement's changes on a constraint conflict.
        return "UPDATE OR ABORT `_rewards` SET `rewardId` = ?,`orderData` = ?,`rewardStatus` = ?,`rewardBody` = ?,`time` = ? WHERE `rewardId` = ?";
      }

      @Override
      public void d(final f_2 stmt, final Reward value) {
        if (value.getRewardId() == null) {
          stmt.f.bindNull(1);
        } else {
          stmt.f.bindString(1, value.getRewardId());
        }
        final String _tmp;
        _tmp = TypeConverter.referralOrderToStr(value.getOrderData());
        if (_tmp == null) {
          stmt.f.bindNull(2);
        } else {
          stmt.f.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = TypeConverter.rewardStatusToStr(value.getRewardStatus());
        if (_tmp_1 == null) {
          stmt.f.bindNull(3);
        } else {
          stmt.f.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = TypeConverter.rewardBodyToStr(value.getRewardBody());
        if (_tmp_2 == null) {
          stmt.f.bindNull(4);
        } else {
          stmt.f.bindString(4, _tmp_2);
        }
        stmt.f.bindLong(5, value.getTime());
        // rewardId again for the WHERE clause
        if (value.getRewardId() == null) {
          stmt.f.bindNull(6);
        } else {
          stmt.f.bindString(6, value.getRewardId());
        }
      }
    };
  }

  @Override
  public long insert(final Object o) {
    final Reward reward = (Reward) o;
    // l() is reached only when the insert returns normally. g() runs in every case.
    database.b();
    database.c();
    try {
      long _result = insertionAdapter.f(reward);
      database.l();
      return _result;
    } finally {
      database.g();
    }
  }

}
