/*
 * Maps one saved video id to a row of the image table, with a database-generated id.
 */
package es.elvevex.youtube_image_downloader.database.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "image")
class Image {
    @DatabaseField(generatedId = true)
    var id: Int? = null

    @DatabaseField(columnName = "video_id")
    var videoId: String? = null
}
