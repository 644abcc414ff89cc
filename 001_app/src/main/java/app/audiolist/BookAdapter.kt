/*
 * Shows each book as a row with its title and cover, and keeps one checked row that marks the
 * current audio. The adapter holds the current index and the last checked CheckBox. Binding checks
 * the row at that index, and tapping another row moves the check and reports the new index through
 * the listener.
 */
package app.audiolist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.ImageLoaderHelper
import com.evlevo.android.R
import com.evlevo.android.objectmodel.Book

class BookAdapter(
    private val context: Context,
    private val dataSet: List<Book>,
    private var currentIndex: Int,
    private val changeAudioCallback: AudioChangeListener
) : RecyclerView.Adapter<BookAdapter.BookViewHolder>() {

    /**
     * The CheckBox currently shown as checked, kept so a tap can uncheck it without rebinding;
     * null until the current row is bound or tapped.
     */
    private var selectedCheckBox: CheckBox? = null

    interface AudioChangeListener {
        fun onIndexSelected(index: Int)
    }

    class BookViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coverView: ImageView = view.findViewById(R.id.coverImageView)
        val titleView: TextView = view.findViewById(R.id.titleTextView)
        val container: View = view.findViewById(R.id.item_story_layout)
        val progressBar: ProgressBar = view.findViewById(R.id.progress_bar)
        val checkBox: CheckBox = view.findViewById(R.id.add_audio)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.book_queue_item, parent, false)
        return BookViewHolder(v)
    }

    override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
        val book = dataSet[position]
        holder.titleView.text = book.title

        ImageLoaderHelper.getInstance(context)
            .displayImageWithProgress(book.coverImageUrl, holder.coverView, holder.progressBar)

        holder.coverView.contentDescription = book.title
        // The tag carries the bound position into the click listener, which reads it back from the
        // clicked view.
        holder.container.tag = position
        holder.container.setOnClickListener {
            val clickedIndex = it.tag as Int
            // A tap on the row that is already current does nothing, so the listener never gets
            // the same index twice in a row.
            if (clickedIndex != currentIndex) {
                // Move the check mark from the previous selection to the clicked item
                selectedCheckBox?.isChecked = false
                val parentView = it as? View
                selectedCheckBox = parentView?.findViewById(R.id.add_audio)
                selectedCheckBox?.isChecked = true
                currentIndex = clickedIndex
                changeAudioCallback.onIndexSelected(currentIndex)
            }
        }

        // Both branches set the box because recycled holders keep their old state. For example, a
        // holder bound at 0 while 0 is current and then rebound at 5 must be unchecked.
        if (position == currentIndex) {
            holder.checkBox.isChecked = true
            holder.checkBox.tag = position
            selectedCheckBox = holder.checkBox
        } else {
            holder.checkBox.isChecked = false
        }
    }

    override fun getItemCount(): Int = dataSet.size
}
