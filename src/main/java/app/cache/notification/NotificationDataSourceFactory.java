/*
 * Creates a new paging source over the same stored query each time the paging library asks for
 * one, which it does again after a change to _notifications invalidates the current source.
 */
package app.cache.notification;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;
import com.zalnelia.brabetix.model.profile.notification.AppNotification;


public class NotificationDataSourceFactory extends DataSource.Factory<Integer, AppNotification> {

        public final NotificationDao dao;
        public final RoomSQLiteQuery query;

        public NotificationDataSourceFactory(NotificationDao _dao, RoomSQLiteQuery _query) {
            dao = _dao;
            query = _query;
        }

        @Override
        public DataSource<Integer, AppNotification> create() {
            // false means pages are not loaded inside a transaction.
            NotificationCursorMapper cursorMapper = new NotificationCursorMapper(this, dao.database, query, false, "_notifications");
            return cursorMapper;
        }


    }
