/*
 * Each element of content is cast to DefaultData, so the list must hold only those; the view type
 * picks an ImageView or a TextView, and binding fills it with media, a link or HTML.
 */
package com.alverex.wemalibrary

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alverex.api.Router
import com.alverex.model.DefaultData

/**
 * Shows a page's content blocks in order: "image" blocks as their first image, "external_link"
 * blocks as a link that opens in the browser, every other block as its (HTML) text.
 */
class DynamicContentAdapter(private val content: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private val image = 1
    private val text = 0

    /**
     * A block of type "image" gets code 1; every other type, "external_link" included, gets 0 and
     * so a TextView.
     */
    override fun getItemViewType(position: Int) = if ((content[position] as DefaultData).type == "image") image else text

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == image) ImageView(parent.context).apply { adjustViewBounds = true }
        else TextView(parent.context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f) }
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.setPadding(0, 12, 0, 12)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val block = content[position] as DefaultData
        val view = holder.itemView
        when {
            // Only the first media name is shown, made into a URL by Router; with no names,
            // nothing is loaded.
            view is ImageView -> block.stringarray.firstOrNull()?.let { view.loadImage(Router.getMediaUrl(it)) }
            block.type == "external_link" -> {
                (view as TextView).text = block.externallink.title.ifEmpty { block.externallink.link }
                // Link rows get the primary colour and open through openUrl, which adds https when
                // the link has no scheme.
                view.setTextColor(getColor(R.color.colorPrimary))
                view.setOnClickListener { block.externallink.link.openUrl() }
            }
            else -> (view as TextView).text = block.string.fromHtml()
        }
    }

    override fun getItemCount() = content.size
}
