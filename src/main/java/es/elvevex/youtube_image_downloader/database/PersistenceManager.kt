/*
 * Opens the app's SQLite database through OrmLite and builds its schema the first time the
 * database is created. onCreate walks a list of model classes and creates one table for each
 * through TableUtils. If a table fails, the class name is logged and the SQLException is rethrown
 * as a RuntimeException, which stops the creation.
 */
package es.elvevex.youtube_image_downloader.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

import es.elvevex.youtube_image_downloader.database.models.Image

import java.sql.SQLException

class PersistenceManager(
    context: Context?, databaseName: String?, factory: SQLiteDatabase.CursorFactory?, databaseVersion: Int
) : OrmLiteSqliteOpenHelper(context, databaseName, factory, databaseVersion) {

    override fun onCreate(database: SQLiteDatabase?, connectionSource: ConnectionSource?) {
        // To add a table for a new model, add its class to this list.
        val models = listOf(
            Image::class.java)
        models.forEach { cls ->
            try {
                TableUtils.createTable(connectionSource, cls)
            } catch (e: SQLException) {
                Log.e("SQL Helper", "Error creating table " + cls.simpleName)
                throw RuntimeException(e)
            }
        }
    }

    override fun onUpgrade(
        database: SQLiteDatabase?, connectionSource: ConnectionSource?,
        oldVersion: Int, newVersion: Int
    ) {

    }
}
