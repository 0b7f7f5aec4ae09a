package com.dortefen.huangye.libmap

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.dortefen.huangye.ultimate.R

/**
 * Lists the installed map apps; a tap opens navigation to the place in that app and closes the
 * dialog. Longitude and latitude are GCJ-02, as OpenMapUtils takes them.
 */
class OpenMapDialog(
    context: Context,
    private val name: String,
    private val longitude: Double,
    private val latitude: Double
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_open_map)
        val maps = OpenMapUtils.getInstalledMapAppList(context)
        val listView = findViewById<ListView>(R.id.lv_open_map)
        listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, maps.map { it.mapName })
        listView.setOnItemClickListener { _, _, position, _ ->
            OpenMapUtils.openMapAppByTypeWithNormal(context, maps[position].mapType, longitude, latitude, name)
            dismiss()
        }
    }
}
