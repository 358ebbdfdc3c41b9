/*
 * Base for the main tabs: each subclass supplies its root albums, and onViewCreated hands them,
 * the context and the host activity as section listener to UniversalAdapter on the shared
 * mainRecyclerView layout. The items are read once per view creation, so a recreated view reads
 * them afresh.
 */
package com.vallador.proteapp.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.vallador.proteapp.R
import com.vallador.proteapp.network.Album
import com.vallador.proteapp.utils.SimpleImageTextHolder

/**
 * A list of sections in mainRecyclerView; taps go to the host activity when it is a
 * SimpleImageTextHolder.OnSectionListener.
 */
abstract class SectionsFragment : Fragment() {

    abstract fun rootItems(): List<Album>?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sections, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast passes null instead of throwing when the host activity does not implement
        // OnSectionListener.
        UniversalAdapter.setupAdapterOnRecycler(
            view.findViewById<RecyclerView>(R.id.mainRecyclerView), context, rootItems(),
            activity as? SimpleImageTextHolder.OnSectionListener
        )
    }
}
