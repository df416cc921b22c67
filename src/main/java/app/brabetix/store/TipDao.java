/*
 * Stores and looks up tips in the _tips table for TipCache. The constructor builds an insertion
 * adapter that binds a TipData to the eight columns of an INSERT OR IGNORE. replace batches
 * inserts through TipBulkInsert, and loadTip runs a one-row SELECT on Room's query executor and
 * rebuilds a TipData, converting the template and image columns back with TipData.TypeConverter.
 */
package app.brabetix.store;

import java.util.List;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.coroutines.Continuation;
import android.database.Cursor;

import com.zalnelia.brabetix.model.cloudconfig.tips.TipData;
import com.zalnelia.brabetix.model.cloudconfig.tips.TipTemplate;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;


@SuppressWarnings("unchecked")
public final class TipDao extends TipCache {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<TipData> tipInsertAdapter;

    public TipDao(RoomDatabase database) {
        this.database = database;
        // Binding positions follow the column list in createQuery: id 1, index 2, header 3,
        // template 4, title 5, description 6, images 7, youtubeVideoId 8; a null string is bound
        // as NULL because bindString does not accept null.
        this.tipInsertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                TipData value = (TipData) o;
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                // index is a primitive int, so it is always bound as a number and never NULL.
                statement.bindLong(2, value.getIndex());
                if (value.getHeader() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getHeader());
                }
                // The template is stored as its converter string; a null from the converter stores
                // NULL.
                String _tmp = TipData.TypeConverter.tipTemplateToStr(value.getTemplate());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }
                if (value.getTitle() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getTitle());
                }
                if (value.getDescription() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getDescription());
                }
                // strToStrArrayList turns the images list into one string; loadTip reverses it
                // with strArrayListToStr, so both must keep the same format.
                String _tmp_1 = TipData.TypeConverter.strToStrArrayList(value.getImages());
                if (_tmp_1 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp_1);
                }
                if (value.getYoutubeVideoId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getYoutubeVideoId());
                }
            }

            @Override
            public String createQuery() {
                // A row that breaks a uniqueness constraint on _tips is skipped, keeping the
                // stored tip unchanged and yielding -1 for it in the id list.
                return "INSERT OR IGNORE INTO `_tips` (`id`,`index`,`header`,`template`,`title`,`description`,`images`,`youtubeVideoId`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public Object loadTip(String id, Continuation<? super TipData> continuation) {
        // The id is matched with LIKE, so ASCII letter case is ignored and any % or _ inside the
        // id act as wildcards; LIMIT 1 keeps one row if several match.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from _tips WHERE id LIKE ? LIMIT 1", 1);
        // A null id binds NULL, which matches nothing, so loadTip then yields null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // false uses Room's query executor instead of the transaction one.
        return CoroutinesRoom.execute(database, false, new Callable<TipData>() {
            @Override
            public TipData call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Columns are located by name, and a missing one throws before any row is
                    // read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
                    final int _cursorIndexOfHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "header");
                    final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
                    final int _cursorIndexOfYoutubeVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "youtubeVideoId");
                    final TipData _result;
                    // Only the first row is read; no matching row leaves _result null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final int _tmpIndex;
                        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
                        final String _tmpHeader;
                        _tmpHeader = _cursor.getString(_cursorIndexOfHeader);
                        final TipTemplate _tmpTemplate;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfTemplate);
                        _tmpTemplate = TipData.TypeConverter.strToTipTemplate(_tmp);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        final ArrayList<String> _tmpImages;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfImages);
                        // Rebuilds the image list from the string the adapter's bind wrote.
                        _tmpImages = TipData.TypeConverter.strArrayListToStr(_tmp_1);
                        final String _tmpYoutubeVideoId;
                        _tmpYoutubeVideoId = _cursor.getString(_cursorIndexOfYoutubeVideoId);
                        _result = new TipData(_tmpId, _tmpIndex, _tmpHeader, _tmpTemplate, _tmpTitle, _tmpDescription, _tmpImages, _tmpYoutubeVideoId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Runs on both return paths and on exceptions: the cursor is closed and the
                    // query returned to Room's pool.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object replace(TipData[] tips, Continuation<? super List<Long>> continuation) {
        // Runs TipBulkInsert on the transaction executor; its id list is the coroutine's result.
        return CoroutinesRoom.execute(database, true, new TipBulkInsert(this, tips), continuation);
    }
}
