/*
 * Gives the paging library a new RewardCursorMapper over the stored query on each create call,
 * which it makes again after a change to _rewards invalidates a source.
 */
package app.cache.referral;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;
import com.zalnelia.brabetix.model.profile.referral.Reward;


public class RewardDataSourceFactory extends DataSource.Factory<Integer, Reward> {

        public final RewardDao dao;
        public final RoomSQLiteQuery query;

        public RewardDataSourceFactory(RewardDao _dao, RoomSQLiteQuery _query) {
            dao = _dao;
            query = _query;
        }

        @Override
        public DataSource<Integer, Reward> create() {
            RewardCursorMapper cursorMapper = new RewardCursorMapper(this, dao.database, query, false, "_rewards");
            return cursorMapper;
        }


    }
