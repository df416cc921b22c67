package app.brabetix.store;

import android.database.Cursor;

import com.zalnelia.brabetix.model.cloudconfig.tips.TipData;
import com.zalnelia.brabetix.model.cloudconfig.tips.TipTemplate;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import l.u.y;

/**
 * Holds the insert statement for _tips and the lookup of one tip by id.
 */
@SuppressWarnings("unchecked")
public final class TipDao extends TipCache {
    public final l.x.j_2 database;
    public final l.x.e<TipData> tipInsertAdapter;

    public TipDao(l.x.j_2 database) {
        this.database = database;
        // Bind positions 1 to 8 follow the column order in the INSERT text below. template and
        // images are stored as converter text, and id is bound as NULL when absent.
        this.tipInsertAdapter = new l.x.e(database) {
            @Override
            public void d(l.z.a.f.f_2 statement, Object o) {
                TipData value = (TipData) o;
                if (value.getId() == null) {
                    statement.f.bindNull(1);
                } else {
                    statement.f.bindString(1, value.getId());
                }
                statement.f.bindLong(2, value.getIndex());
                if (value.getHeader() == null) {
                    statement.f.bindNull(3);
                } else {
                    statement.f.bindString(3, value.getHeader());
                }
                String _tmp = TipData.TypeConverter.tipTemplateToStr(value.getTemplate());
                if (_tmp == null) {
                    statement.f.bindNull(4);
                } else {
                    statement.f.bindString(4, _tmp);
                }
                if (value.getTitle() == null) {
                    statement.f.bindNull(5);
                } else {
                    statement.f.bindString(5, value.getTitle());
                }
                if (value.getDescription() == null) {
                    statement.f.bindNull(6);
                } else {
                    statement.f.bindString(6, value.getDescription());
                }
                String _tmp_1 = TipData.TypeConverter.strToStrArrayList(value.getImages());
                if (_tmp_1 == null) {
                    statement.f.bindNull(7);
                } else {
                    statement.f.bindString(7, _tmp_1);
                }
                if (value.getYoutubeVideoId() == null) {
                    statement.f.bindNull(8);
                } else {
                    statement.f.bindString(8, value.getYoutubeVideoId());
                }
            }

            @Override
            public String b() {
                // OR IGNORE: a row that would break a uniqueness constraint is skipped, and the
                // existing tip stays as it was.
                return "INSERT OR IGNORE INTO `_tips` (`id`,`index`,`header`,`template`,`title`,`description`,`images`,`youtubeVideoId`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    /**
     * Returns the matching tip, or null when no row matches.
     */
    @Override
    public Object loadTip(String id, p.j.d<? super TipData> continuation) {
        // The match uses LIKE, not =. In SQLite it ignores ASCII case and treats % and _ in id as
        // wildcards, so one id can match several rows. LIMIT 1 keeps one of them, and with no
        // ORDER BY which one is not fixed.
        final l.x.l_2 _statement = l.x.l_2.k("SELECT * from _tips WHERE id LIKE ? LIMIT 1", 1);
        // A null id binds NULL. "id LIKE NULL" is never true, so the result is then null.
        if (id == null) {
            _statement.p(1);
        } else {
            _statement.B(1, id);
        }
        return l.x.b.a(database, false, new Callable<TipData>() {
            @Override
            public TipData call() {
                final Cursor _cursor = l.x.x.b.a(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = y.g(_cursor, "id");
                    final int _cursorIndexOfIndex = y.g(_cursor, "index");
                    final int _cursorIndexOfHeader = y.g(_cursor, "header");
                    final int _cursorIndexOfTemplate = y.g(_cursor, "template");
                    final int _cursorIndexOfTitle = y.g(_cursor, "title");
                    final int _cursorIndexOfDescription = y.g(_cursor, "description");
                    final int _cursorIndexOfImages = y.g(_cursor, "images");
                    final int _cursorIndexOfYoutubeVideoId = y.g(_cursor, "youtubeVideoId");
                    final TipData _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final int _tmpIndex;
                        // getInt cannot report NULL, so a NULL index reads as a number.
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
                        _tmpImages = TipData.TypeConverter.strArrayListToStr(_tmp_1);
                        final String _tmpYoutubeVideoId;
                        _tmpYoutubeVideoId = _cursor.getString(_cursorIndexOfYoutubeVideoId);
                        _result = new TipData(_tmpId, _tmpIndex, _tmpHeader, _tmpTemplate, _tmpTitle, _tmpDescription, _tmpImages, _tmpYoutubeVideoId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Released even when a converter throws.
                    _cursor.close();
                    _statement.O();
                }
            }
        }, continuation);
    }
}
