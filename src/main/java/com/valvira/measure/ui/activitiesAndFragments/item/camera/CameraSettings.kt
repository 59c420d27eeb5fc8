/*
 * Shows CameraSettingsFragment below a toolbar with a back arrow, and closes the screen when that
 * arrow is pressed.
 */
package com.valvira.measure.ui.activitiesAndFragments.item.camera

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.binding.IncludedContainerBinding
import com.valvira.measure.R

class CameraSettings : AppCompatActivity() {

    private lateinit var binding: IncludedContainerBinding
    private lateinit var cameraSettingFragments: CameraSettingsFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = IncludedContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The icon is set before the toolbar becomes the action bar; home-as-up makes the arrow
        // report android.R.id.home.
        binding.includedBinding.toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(binding.includedBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.show()

        cameraSettingFragments = CameraSettingsFragment()
        val fragmentManager = supportFragmentManager
        fragmentManager.beginTransaction().apply {
            // The settings fragment fills fragment_container in the inflated layout.
            add(R.id.fragment_container, cameraSettingFragments)
            commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Finishes with RESULT_OK and the launching intent as result data; CameraActivity
                // opens this screen with startActivity and reads the exposure preferences again in
                // onResume.
                setResult(RESULT_OK, intent)
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
