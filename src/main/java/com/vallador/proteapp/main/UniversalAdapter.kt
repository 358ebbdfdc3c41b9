/*
 * Feeds Album entries to a RecyclerView and narrows them by a case-insensitive title search.
 * setupAdapterOnRecycler builds the adapter on the UI thread with a one-column grid, and setItems
 * later swaps in new data. Binding always reads mFilteredList, which ItemFilter rebuilds from
 * mObjectList and hands back through publishResults.
 */
package com.vallador.proteapp.main

import android.content.Context
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallador.proteapp.network.Album
import com.vallador.proteapp.utils.SimpleImageTextHolder
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread
import java.util.Locale

/**
 * Shows mFilteredList, while mObjectList keeps the full set that filtering searches;
 * setupAdapterOnRecycler passes the same list for both.
 */
class UniversalAdapter(private val mContext: Context?, var mObjectList: List<Album>?, var mFilteredList: List<Album>?, private val mListener: SimpleImageTextHolder.OnSectionListener? = null) : RecyclerView.Adapter<SimpleImageTextHolder>(), Filterable {

    // Filter
    var mFilter: ItemFilter = ItemFilter()

    // número de items
    override fun getItemCount(): Int {
        // A null filtered list counts as empty, so nothing is bound.
        return mFilteredList?.size ?: 0
    }

    // crear el holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleImageTextHolder {
        return SimpleImageTextHolder(parent)
    }

    override fun onBindViewHolder(holder: SimpleImageTextHolder, pos: Int) {
        val album = mFilteredList?.get(pos)
        SimpleImageTextHolder.bind(mContext, pos, album, holder, mListener)
    }

    // permitir llamado de adaptador desde afuera
    fun setItems(items: List<Album>?) {
        // reset
        mFilter = ItemFilter()
        // Both lists point at the new items, so any earlier search result is dropped until
        // filtering runs again.
        mFilteredList = items
        mObjectList = items

        notifyDataSetChanged()
    }

    // Filter
    override fun getFilter(): Filter {
        return mFilter
    }

    // Filter
    inner class ItemFilter : Filter() {
        /**
         * Android's Filter runs this off the UI thread and passes its result to publishResults on
         * the UI thread.
         */
        override fun performFiltering(constraint: CharSequence): Filter.FilterResults {

            // Both sides are lowercased with the default locale, so "ro" matches the title
            // "Protein"; an empty constraint is contained in every title and keeps all items.
            val filterString = constraint.toString().lowercase(Locale.getDefault())

            val results = Filter.FilterResults()

            val filterList = mutableListOf<Album>()

            // Scans the full list rather than the filtered one, so widening a search brings
            // removed items back.
            for (i in 0 until mObjectList!!.size) {
                val filterableString = mObjectList?.get(i)?.title!!.lowercase(Locale.getDefault())

                if (filterableString.contains(filterString)) {
                    val album = mObjectList?.get(i)
                    filterList.add(album!!)
                }
            }

            results.values = filterList
            results.count = filterList.size

            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // Replaces the shown list with the one built in performFiltering and redraws.
            mFilteredList = results.values as List<Album>
            notifyDataSetChanged()
        }
    }

    companion object {

        // crear el adaptador en un recycler
        fun setupAdapterOnRecycler(recyclerView: RecyclerView?, context: Context?, objectList: List<Album>?,
                                   clickListener: SimpleImageTextHolder.OnSectionListener? = null) {


            // Work starts on a background thread, but the adapter and layout manager are set
            // inside runOnUiThread because views may only change on the UI thread.
            context.doAsync {
                if (context != null && recyclerView != null) {
                    context.runOnUiThread {
                        val adapter = UniversalAdapter(context, objectList, objectList, clickListener)
                        recyclerView.adapter = adapter
                        recyclerView.layoutManager = GridLayoutManager(context, 1)
                    }
                }
            }
        }
    }
}
