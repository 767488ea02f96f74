package languages

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import res.R

/**
 * The list of languages; a tap picks one.
 */
class LanguageAdapter(private val onSelect: (Language) -> Unit) :
    ListAdapter<LanguageItem, LanguageAdapter.Holder>(Diff) {

    class Holder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false) as CheckedTextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.view.text = item.language.name
        holder.view.isChecked = item.isSelected
        holder.view.setOnClickListener { onSelect(item.language) }
    }

    private object Diff : DiffUtil.ItemCallback<LanguageItem>() {
        override fun areItemsTheSame(old: LanguageItem, new: LanguageItem) = old.language == new.language
        override fun areContentsTheSame(old: LanguageItem, new: LanguageItem) = old == new
    }
}
