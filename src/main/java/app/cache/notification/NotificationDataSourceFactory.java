package app.cache.notification;

import com.zalnelia.brabetix.model.profile.notification.AppNotification;

import l.v.e;
import l.x.l_2;

/**
 * Each call to a() builds a fresh mapper over the same query and database, naming `_notifications`
 * as the table it reads.
 */
public class NotificationDataSourceFactory extends e.a<Integer, AppNotification> {

        public final NotificationDao dao;
        public final l_2 query;

        public NotificationDataSourceFactory(NotificationDao _dao, l_2 _query) {
            dao = _dao;
            query = _query;
        }

        @Override
        public e<Integer, AppNotification> a() {
            NotificationCursorMapper cursorMapper = new NotificationCursorMapper(this, dao.database, query, false, "_notifications");
            return cursorMapper;
        }


    }
