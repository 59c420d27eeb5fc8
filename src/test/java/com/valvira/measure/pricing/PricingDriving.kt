package com.valvira.measure.pricing

import android.app.Activity
import android.content.Intent
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvira.measure.AppDriver
import com.valvira.measure.settings.rows
import com.valvira.measure.ui.activitiesAndFragments.item.ItemActivity2

/** Opens demo item [itemNo] of the demo project with the extras the project screen sends. */
fun AppDriver.openDemoItem(itemNo: Int): Activity {
    val demo = rows("select Id, ProjectNo from Project where IsDemo = 1").first()
    val item = start(Intent(current, ItemActivity2::class.java)
        .putExtra("ITEM_NUMBER", itemNo).putExtra("ITEM_ID", itemNo.toLong()).putExtra("ITEM_SOURCE", "existingItem")
        .putExtra("PROJECT_ID", demo["Id"]!!.toLong()).putExtra("SERVER_PROJECT_ID", 0L)
        .putExtra("PROJECT_NUMBER", demo["ProjectNo"]).putExtra("IS_DEMO_PROJECT", true).putExtra("ITEM_TYPE", 0))
    idle(1500)
    return item
}

/** Selects the item screen's tab [id] (R.id.navFeature, R.id.navPricing, ...). */
fun AppDriver.itemTab(item: Activity, id: Int) {
    find(item.window.decorView, BottomNavigationView::class.java)!!.selectedItemId = id
    idle(1000)
}

/** Closes the item screen. */
fun AppDriver.close(item: Activity) {
    item.finish(); idle(); screens.remove(item)
}
