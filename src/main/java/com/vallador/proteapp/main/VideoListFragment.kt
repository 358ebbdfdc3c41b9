/*
 * A sections tab showing the subsections of the fifth album, albums[4], read when its view is
 * created.
 */
package com.vallador.proteapp.main

/**
 * The videos tab: the sections of albums[4], as the back handler restores them.
 */
class VideoListFragment : SectionsFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = VideoListFragment()
    }

    override fun rootItems() = MainActivity.albums[4].subsections
}
