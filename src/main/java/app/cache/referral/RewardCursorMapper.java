/*
 * Converts each page of rows fetched by Room's limit/offset paging source into Reward objects. For
 * every page the superclass passes a cursor to convertRows. That method finds the five column
 * positions by name and builds one Reward per row in cursor order, decoding order data, status and
 * body from text through Reward's TypeConverter.
 */
package app.cache.referral;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import android.database.Cursor;

import com.zalnelia.brabetix.model.fcm.referral.ReferralRewardData;
import com.zalnelia.brabetix.model.profile.referral.Reward;
import com.zalnelia.brabetix.model.profile.referral.Reward.TypeConverter;

import java.util.ArrayList;
import java.util.List;


public class RewardCursorMapper extends LimitOffsetDataSource<Reward> {

    /**
     * The factory argument is not kept. The rest goes to LimitOffsetDataSource, whose table list
     * decides which changes invalidate this source.
     */
    public RewardCursorMapper(RewardDataSourceFactory rewardDataSourceFactory, RoomDatabase db, RoomSQLiteQuery query, boolean b, String... strings) {
        super(db, query, b, strings);
    }

    @Override
    public List<Reward> convertRows(Cursor _cursor) {
        // getColumnIndexOrThrow throws if the query does not select one of these columns, so the
        // paged query must return all five.
        final int _cursorIndexOfRewardId = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardId");
        final int _cursorIndexOfOrderData = CursorUtil.getColumnIndexOrThrow(_cursor, "orderData");
        final int _cursorIndexOfRewardStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardStatus");
        final int _cursorIndexOfRewardBody = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardBody");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
        final List<Reward> _result = new ArrayList<Reward>(_cursor.getCount());
        while(_cursor.moveToNext()) {
            final Reward _item;
            final String _tmpRewardId;
            _tmpRewardId = _cursor.getString(_cursorIndexOfRewardId);
            final ReferralRewardData.ReferralOrderData _tmpOrderData;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfOrderData);
            _tmpOrderData = TypeConverter.strToReferralOrder(_tmp);
            final ReferralRewardData.ReferralRewardStatus _tmpRewardStatus;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfRewardStatus);
            _tmpRewardStatus = TypeConverter.strToRewardStatus(_tmp_1);
            final ReferralRewardData.ReferralRewardBodyData _tmpRewardBody;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfRewardBody);
            _tmpRewardBody = TypeConverter.strToRewardBody(_tmp_2);
            final long _tmpTime;
            // time is read as a primitive long. The text columns reach their converters as null
            // when they hold SQL NULL.
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            _item = new Reward(_tmpRewardId,_tmpOrderData,_tmpRewardStatus,_tmpRewardBody,_tmpTime);
            _result.add(_item);
        }
        return _result;
    }
}
