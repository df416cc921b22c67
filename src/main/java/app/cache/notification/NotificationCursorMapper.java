/*
 * Turns each page of rows from Room's limit/offset paging source into AppNotification objects. For
 * every page the superclass runs the query with its own limit and offset and passes the cursor to
 * convertRows. That method looks up the column positions by name once, then builds one object per
 * row, decoding the serialized columns through AppNotification's TypeConverter. The table names
 * given to the constructor decide which changes invalidate the source.
 */
package app.cache.notification;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import android.database.Cursor;

import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData;
import com.zalnelia.brabetix.model.profile.notification.AppNotification;
import com.zalnelia.brabetix.model.profile.notification.AppNotification.TypeConverter;

import java.util.ArrayList;
import java.util.List;


public class NotificationCursorMapper extends LimitOffsetDataSource<AppNotification> {

            /**
             * The factory argument is not kept. Only db, query, the boolean and the observed table
             * names reach LimitOffsetDataSource.
             */
            public NotificationCursorMapper(NotificationDataSourceFactory notificationDataSourceFactory, RoomDatabase db, RoomSQLiteQuery query, boolean b, String... strings) {
                super(db, query, b, strings);
            }

            @Override
            public List<AppNotification> convertRows(Cursor _cursor) {
                // Column indexes are found once per page rather than per row.
                // getColumnIndexOrThrow throws if the query's result lacks any of these eight
                // columns, so the paged query must select them all.
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
                final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
                final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expireTime");
                final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
                final int _cursorIndexOfButton = CursorUtil.getColumnIndexOrThrow(_cursor, "button");
                final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
                // Presized to the number of rows in this page's cursor.
                final List<AppNotification> _result = new ArrayList<AppNotification>(_cursor.getCount());
                // moveToNext starts from before the first row, so the cursor must be unread when
                // passed in. Rows are added in cursor order, which keeps the query's ordering.
                while(_cursor.moveToNext()) {
                  final AppNotification _item;
                  final String _tmpId;
                  _tmpId = _cursor.getString(_cursorIndexOfId);
                  final CloudCampaignData.CloudCampaignTemplate _tmpTemplate;
                  final String _tmp;
                  _tmp = _cursor.getString(_cursorIndexOfTemplate);
                  // Serialized columns are read as text and decoded by TypeConverter. A NULL
                  // column reaches the converter as null.
                  _tmpTemplate = TypeConverter.strToTemplate(_tmp);
                  final CloudCampaignData.CloudCampaignBodyData _tmpBody;
                  final String _tmp_1;
                  _tmp_1 = _cursor.getString(_cursorIndexOfBody);
                  _tmpBody = TypeConverter.strToBodyData(_tmp_1);
                  final long _tmpTime;
                  // time and expireTime are read as primitive longs, with no NULL check, unlike
                  // readTime below.
                  _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                  final long _tmpExpireTime;
                  _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
                  final CloudCampaignData.CloudCampaignMediaData _tmpMedia;
                  final String _tmp_2;
                  _tmp_2 = _cursor.getString(_cursorIndexOfMedia);
                  _tmpMedia = TypeConverter.strToMediaData(_tmp_2);
                  final ArrayList<CloudCampaignData.CloudCampaignButtonData> _tmpButton;
                  final String _tmp_3;
                  _tmp_3 = _cursor.getString(_cursorIndexOfButton);
                  _tmpButton = TypeConverter.strToButtonsData(_tmp_3);
                  final Long _tmpReadTime;
                  // readTime keeps NULL as null instead of a number, since the unread count in the
                  // DAO treats a NULL readTime as unread.
                  if (_cursor.isNull(_cursorIndexOfReadTime)) {
                    _tmpReadTime = null;
                  } else {
                    _tmpReadTime = _cursor.getLong(_cursorIndexOfReadTime);
                  }
                  // Arguments follow AppNotification's constructor order: id, template, body,
                  // time, expireTime, media, button, readTime.
                  _item = new AppNotification(_tmpId,_tmpTemplate,_tmpBody,_tmpTime,_tmpExpireTime,_tmpMedia,_tmpButton,_tmpReadTime);
                  _result.add(_item);
                }
                return _result;
            }
        }
