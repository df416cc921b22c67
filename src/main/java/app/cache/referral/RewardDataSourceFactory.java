package app.cache.referral;

import com.zalnelia.brabetix.model.profile.referral.Reward;

import l.v.e;
import l.x.l_2;

/**
 * a() makes a new mapper on each call. All of them share one query and database and name
 * `_rewards` as the table.
 */
public class RewardDataSourceFactory extends e.a<Integer, Reward> {

        public final RewardDao dao;
        public final l_2 query;

        public RewardDataSourceFactory(RewardDao _dao, l_2 _query) {
            dao = _dao;
            query = _query;
        }

        @Override
        public e<Integer, Reward> a() {
            RewardCursorMapper cursorMapper = new RewardCursorMapper(this, dao.database, query, false, "_rewards");
            return cursorMapper;
        }


    }
