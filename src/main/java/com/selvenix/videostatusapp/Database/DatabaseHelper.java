/*
 * Manages the app's local SQLite store through ORMLite. It creates three tables on first open,
 * drops and recreates all of them when the schema version rises, and hands out lazily cached DAOs
 * for video, bookmarked-video and watched-video rows. The bookmark helpers build on the bookmark
 * DAO to delete or look up rows whose id column matches a given string. Callers get DAOs through
 * the getters rather than the base class, so the cached instances are reused until close() resets
 * the video DAO.
 */
package com.selvenix.videostatusapp.Database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.selvenix.videostatusapp.model_class.BookmarkedVideoObject;
import com.selvenix.videostatusapp.model_class.VideoObject;
import com.selvenix.videostatusapp.model_class.WatchedVideoObject;

import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    // name of the database file for your application -- change to something appropriate for your app
    private static final String DATABASE_NAME = "ormlite.db";
    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 2;

    // the DAO object we use to access the table
    private Dao<VideoObject, Integer> videoDao = null;
    /**
     * Each DAO field stays null until its getter first runs, then holds that instance for reuse.
     */
    private Dao<BookmarkedVideoObject, Integer> bookmarkVideoDao = null;
    private Dao<WatchedVideoObject, Integer> watchedVideoDao = null;

    public DatabaseHelper(Context context) {
        // Passing null as the cursor factory uses the default one. The version given here is
        // compared with the stored one to decide whether onUpgrade runs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            // Tables are created in order, so a failure stops the remaining calls. An android
            // SQLException is rethrown unchecked, while a java.sql one is only logged and setup
            // returns normally.
            TableUtils.createTable(connectionSource, VideoObject.class);
            TableUtils.createTable(connectionSource, BookmarkedVideoObject.class);
            TableUtils.createTable(connectionSource, WatchedVideoObject.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Passing true ignores errors from absent tables, so any older version can upgrade.
            // Every stored row, including bookmarks and watch history, is discarded before
            // onCreate rebuilds empty tables; going from version 1 to 2 leaves all three tables
            // empty.
            TableUtils.dropTable(connectionSource, VideoObject.class, true);
            TableUtils.dropTable(connectionSource, BookmarkedVideoObject.class, true);
            TableUtils.dropTable(connectionSource, WatchedVideoObject.class, true);
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }

    }

    public Dao<VideoObject, Integer> getVideoDao() throws SQLException, java.sql.SQLException {
        // The first call looks the DAO up and stores it; later calls return the stored instance.
        if (videoDao == null) {
            videoDao = getDao(VideoObject.class);
        }
        return videoDao;
    }

    public Dao<BookmarkedVideoObject, Integer> getBookmarkVideoDao() throws SQLException, java.sql.SQLException {
        if (bookmarkVideoDao == null) {
            bookmarkVideoDao = getDao(BookmarkedVideoObject.class);
        }
        return bookmarkVideoDao;
    }

    public Dao<WatchedVideoObject, Integer> getWatchedVideoDao() throws SQLException, java.sql.SQLException {
        if (watchedVideoDao == null) {
            watchedVideoDao = getDao(WatchedVideoObject.class);
        }
        return watchedVideoDao;
    }

    public void deleteBookmarkVideo(String videoId) {
        try {
            DeleteBuilder<BookmarkedVideoObject, Integer> deleteBuilder = getBookmarkVideoDao().deleteBuilder();
            // Removes every row whose id column equals videoId, and deletes nothing when none
            // match. Only java.sql.SQLException is caught, so an unchecked android SQLException
            // from the getter still propagates.
            deleteBuilder.where().eq("id", videoId);
            deleteBuilder.delete();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean checkVideoIsBookmarkedOrNot(String id) {
        boolean isItemBookmarked = false;
        try {
            QueryBuilder<BookmarkedVideoObject, Integer> bookmarkedVideoQueryBuilder = getBookmarkVideoDao().queryBuilder();
            bookmarkedVideoQueryBuilder.where().eq("id", id);

            List<BookmarkedVideoObject> bookmarkedVideoObjectList = bookmarkedVideoQueryBuilder.query();
            // True as soon as one or more rows match. A query failure is logged and leaves the
            // result false.
            if (bookmarkedVideoObjectList.size() > 0) {
                isItemBookmarked = true;
            } else {
                isItemBookmarked = false;
            }
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return isItemBookmarked;
    }

    @Override
    public void close() {
        // Only the cached video DAO is cleared before the base helper closes, so a later
        // getVideoDao call looks it up again.
        videoDao = null;
        super.close();
    }
}
