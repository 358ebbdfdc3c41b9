/*
 * A sections tab listing all of MainActivity.albums, read when its view is created.
 */
package com.vallador.proteapp.main

/**
 * The grid tab: every top-level album.
 */
class GridFragment : SectionsFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = GridFragment()
    }

    override fun rootItems() = MainActivity.albums
}
