/*
 * Fills a list with one row per stored Image. Each row shows the video's thumbnail, loaded by
 * Glide, and has remove and download buttons whose clicks go to a listener that the host sets.
 * getView reuses recycled rows through a ViewHolder kept in the view's tag, so the child lookups
 * run only when a row is first inflated. The click lambdas read onItemClickListener when the click
 * happens, so a listener set or replaced after binding still receives the clicks.
 */
package es.elvevex.youtube_image_downloader.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ImageView

import com.bumptech.glide.Glide

import es.elvevex.youtube_image_downloader.R
import es.elvevex.youtube_image_downloader.database.models.Image

class ImageAdapter(context: Context) :
    ArrayAdapter<Image>(context, R.layout.item_image_list) {

    /**
     * While this is null, button clicks do nothing.
     */
    var onItemClickListener: OnItemClickListener? = null

    class ViewHolder {
        var image: ImageView? = null
        var remove: ImageButton? = null
        var save: ImageButton? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var viewHolder: ViewHolder
        var retView: View? = convertView
        if (retView == null) {
            viewHolder = ViewHolder()
            val inflater = LayoutInflater.from(context)
            retView = inflater.inflate(R.layout.item_image_list, null)
            viewHolder.image = retView.findViewById(R.id.image)
            viewHolder.remove = retView.findViewById(R.id.button_remove)
            viewHolder.save = retView.findViewById(R.id.button_download)
            // Storing the holder in the tag is what lets the else branch recover it when this view
            // comes back as convertView.
            retView.tag = viewHolder
        } else {
            viewHolder = retView.tag as ViewHolder
        }
        val item = getItem(position)
        if(item!= null) {
            val imageUrl = "https://img.youtube.com/vi/${item.videoId}/sddefault.jpg"
            // If loading fails, the image_not_found drawable is shown instead.
            Glide.with(context).load(imageUrl).error(R.drawable.image_not_found).centerCrop()
                .into(viewHolder.image!!)
            // The listeners are reassigned on every bind, so a recycled row's buttons act on the
            // item now at this position.
            viewHolder.remove?.setOnClickListener {
                onItemClickListener?.onRemoveClick(item)
            }
            viewHolder.save?.setOnClickListener {
                onItemClickListener?.onDownloadClick(item)
            }
        }

        return retView!!
    }

    interface OnItemClickListener {
        fun onDownloadClick(item: Image)
        fun onRemoveClick(item: Image)
    }
}
