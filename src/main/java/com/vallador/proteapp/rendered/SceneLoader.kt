/*
 * Parses an OBJ asset into triangles for the renderer: vertex lines are collected in order, and
 * each face line appends copies of its vertices' coordinates, so a face may only use vertices
 * listed before it. Lines of any other kind are ignored, and with no paramUri init returns and
 * leaves triangles unchanged.
 */
package com.vallador.proteapp.rendered

import com.vallador.proteapp.main.RenderFragment

/**
 * Loads the OBJ model that the fragment's paramUri names into a flat list of triangles: nine
 * floats (three x, y, z vertices) each. The assets:// uri names a file in the app's assets.
 */
class SceneLoader(private val fragment: RenderFragment) {

    var triangles: FloatArray = FloatArray(0)

    fun init() {
        val uri = fragment.paramUri ?: return
        // AssetManager paths are relative, so the leading slash of the uri path is dropped.
        val stream = fragment.requireContext().assets.open(uri.path!!.removePrefix("/"))
        val vertices = mutableListOf<FloatArray>()
        val result = mutableListOf<Float>()
        stream.bufferedReader().useLines { lines ->
            lines.map { it.trim().split(Regex("\\s+")) }.forEach { parts ->
                when (parts[0]) {
                    "v" -> vertices.add(floatArrayOf(parts[1].toFloat(), parts[2].toFloat(), parts[3].toFloat()))
                    "f" -> {
                        // "7", "7/1" and "7/1/3" all name vertex 7. A polygon becomes a fan of
                        // triangles.
                        val face = parts.drop(1).map { vertices[it.substringBefore('/').toInt() - 1] }
                        // OBJ indices count from 1. A quad with vertices a, b, c, d gives the
                        // triangles (a, b, c) and (a, c, d); a plain triangle runs the loop once.
                        for (i in 1 until face.size - 1) {
                            listOf(face[0], face[i], face[i + 1]).forEach { vertex -> vertex.forEach { result.add(it) } }
                        }
                    }
                }
            }
        }
        triangles = result.toFloatArray()
    }
}
