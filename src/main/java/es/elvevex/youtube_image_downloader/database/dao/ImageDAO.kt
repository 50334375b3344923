/*
 * Gives static access to stored Image rows through one ORM DAO, taken from
 * Application.persistenceManager when the companion is first used. If the manager was null at that
 * moment, the DAO stays null: reads return null and writes do nothing.
 */
package es.elvevex.youtube_image_downloader.database.dao

import es.elvevex.youtube_image_downloader.Application
import es.elvevex.youtube_image_downloader.database.models.Image

class ImageDAO {
    companion object {
        private val dao = Application.persistenceManager?.getRuntimeExceptionDao(
            Image::class.java
        )

        fun getAllImages() : List<Image>?{
            // Passing false sorts descending by id, so the newest saved images come first.
            return dao?.queryBuilder()?.orderBy("id", false)?.query()
        }

        fun saveImage(videoId: String) {
            val image = Image()
            image.videoId = videoId
            // The id is left null so that the generated id is assigned on insert.
            dao?.create(image)
        }

        fun removeImage(image: Image) {
            dao?.delete(image)
        }
    }
}
