package com.valvira.measure.ui.activitiesAndFragments.item

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.ItemBaseFragment
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.viewmodel.MainViewModel
import com.valvira.measure.viewmodel.MeasureViewModel
import com.valvira.measure.viewmodel.PriceTaxViewModel
import com.valvira.measure.viewmodel.GraphicsViewModel
import com.valvira.measure.viewmodel.ItemActivityViewModel
import com.valvira.measure.viewmodel.BluetoothViewModel
import com.valvira.measure.ui.adapter.BitmapListAdapter
import com.valvira.measure.ui.customView.editText.ValidatedEditText
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import contracts.ActivityLaunchContract
import app.binding.MeasureViewBinding

/**
 * Fragment for one item's screen. It shares its view models with the host activity and acts as the
 * listener for its views, adapters, dialogs and the graphics and Bluetooth view models.
 */
class ItemFragment : ItemBaseFragment(),
    View.OnClickListener,
    ItemView.OnItemViewTouchListener,
    TextListAdapter.TextItemListener,
    ValidatedEditText.OnValueChangedListener,
    DialogHelper.LiteDimensionCallback,
    BluetoothViewModel.BluetoothActionEventListener,
    GraphicsViewModel.ChangeListener,
    BitmapListAdapter.BitmapClickListener {

    private lateinit var itemActivityViewModel: ItemActivityViewModel
    private lateinit var dimensionTabViewModel: MeasureViewModel
    private lateinit var graphicsViewModel: GraphicsViewModel
    private lateinit var speechRecognitionViewModel: MainViewModel
    private lateinit var priceTaxViewModel: PriceTaxViewModel

    private var updatedInLayout = false
    private var pendingCameraRequest: ActivityResultLauncher<Any>? = null
    private var pendingValidationCallback: ActivityResultLauncher<Any>? = null
    private var pendingDeviceName: ActivityResultLauncher<Any>? = null
    private var pendingSaveOperation: ActivityResultLauncher<Any>? = null
    private var hexColorCallback: BluetoothViewModel.BluetoothDialogListener? = null
    private var colorPickerCallback: BluetoothViewModel.BluetoothDeviceDiscoveryListener? = null

    private var binding: MeasureViewBinding? = null

    private val itemViewModel: Observer<Any>

    private val graphicsViewModelLazy: Observer<Any>

    private val onWindowObserver: Observer<Any>

    private val bitmapObserver: Observer<Any>

    private val onFilterObserver: Observer<Any>

    private val loadingObserver: Observer<Any>

    companion object {
        const val REQUEST_CODE = 42
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so these view model instances are shared with other fragments of
        // the same activity and outlive this fragment's view.
        val provider = ViewModelProvider(requireActivity())
        itemActivityViewModel =
            provider.get(ItemActivityViewModel::class.java)
        priceTaxViewModel = provider.get(PriceTaxViewModel::class.java)
        dimensionTabViewModel = provider.get(MeasureViewModel::class.java)
        speechRecognitionViewModel =
            provider.get(MainViewModel::class.java)
        graphicsViewModel =
            provider.get(GraphicsViewModel::class.java)
        // The graphics view model now calls back into this fragment through
        // GraphicsViewModel.ChangeListener.
        graphicsViewModel.setListener(this)

        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // a recreated view does not register them twice.
        itemActivityViewModel.submittedLiveData.observe(viewLifecycleOwner, onWindowObserver)
        itemActivityViewModel.bitmapsLiveData.observe(viewLifecycleOwner, bitmapObserver)
        itemActivityViewModel.attributeLiveData.observe(
            viewLifecycleOwner,
            graphicsViewModelLazy
        )
        itemActivityViewModel.itemLiveData.observe(viewLifecycleOwner, onFilterObserver)
        itemActivityViewModel.solutionLiveData.observe(viewLifecycleOwner, itemViewModel)
        speechRecognitionViewModel.resultLiveData.observe(viewLifecycleOwner, loadingObserver)

        // When binding is null, the whole sizing block is skipped and the view model values are
        // not set.
        binding?.run {
            frameContainer.postDelayed(PostLayoutRunnable(this@ItemFragment, this), 50)

            // Frame width is the screen width minus both margins; the item view takes the screen height.
            let { b ->
                val display =
                    (requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay

                val metrics = DisplayMetrics()
                display.getMetrics(metrics)

                // getDimension returns pixels as a float. It is truncated before doubling, so a
                // 1080 px width with a 16.5 px margin gives 1080 - 16 * 2 = 1048.
                dimensionTabViewModel.setExtraSpacing(
                    (resources.displayMetrics.widthPixels - resources.getDimension(R.dimen.screen_margin).toInt() * 2)
                )

                dimensionTabViewModel.setClosingValue(resources.displayMetrics.heightPixels)

                // Widths are read back from the view model, so the stored values and the applied
                // layout params stay the same.
                val containerParams = b.frameContainer.layoutParams
                containerParams.width = dimensionTabViewModel.getExtraSpacing()

                val viewParams = b.itemView.layoutParams
                viewParams.height = dimensionTabViewModel.getClosingValue()
            }
        }

        // registerForActivityResult must run before the fragment is started. onViewCreated runs
        // early enough.
        pendingSaveOperation = registerForActivityResult(
            ActivityLaunchContract(), ItemResultCallback(this, 0)
        )

        hexColorCallback = object : BluetoothViewModel.BluetoothDialogListener {
            override fun onDialogStateClicked(stateClicked: DialogHelper.DialogButton) {
                // Only the positive button launches. Any other button, or a null
                // pendingDeviceName, does nothing here.
                if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                    pendingDeviceName?.launch(AppUtilities.instance.getLaunchInput())
                }
            }

            // Dismissal in any way refreshes the item views.
            override fun onDialogDismissed() {
                refreshItemViews()
            }
        }

        colorPickerCallback = DeviceListenerImpl(this)

        binding?.run {
            // The first argument tells the shared listener class which image was tapped.
            imageOne.setOnClickListener(ItemButtonClickListener(0, this, this@ItemFragment))

            imageTwo.setOnClickListener(ItemButtonClickListener(1, this, this@ItemFragment))
            // On tab selection, tint the first image and scroll to the matching child.
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Tab events can arrive after the view is gone, so nothing is touched once
                    // binding is null.
                    if (binding != null) {
                        val contextCompat =
                            binding?.tabLayout?.selectedTabPosition == 0
                        val colorSource =
                            if (contextCompat) R.color.first_tab_tint else R.color.other_tab_tint
                        imageOne.setColorFilter(
                            ContextCompat.getColor(requireContext(), colorSource)
                        )

                        // Tabs map to children by index only when the counts match. Otherwise
                        // getChildAt(position) could be null.
                        if (this@run.tabLayout.tabCount == this@run.linearFourteen.childCount && tab != null) {
                            val position = tab.position
                            binding?.run {
                                scrollPrimary.scrollTo(
                                    linearFourteen.getChildAt(position).left,
                                    0
                                )
                            }
                        }
                    }
                }

                override fun onTabUnselected(unselect: TabLayout.Tab?) {
                }

                override fun onTabReselected(reselect: TabLayout.Tab?) {}
            })

            // setOnScrollChangeListener needs API 23. Below that, scrolling does not update the
            // selected tab.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                scrollPrimary.setOnScrollChangeListener(object : View.OnScrollChangeListener {
                    override fun onScrollChange(
                        v: View?,
                        scrollX: Int,
                        scrollY: Int,
                        oldScrollX: Int,
                        oldScrollY: Int
                    ) {
                        if (binding != null) {
                            val b = this@run
                            val childCount = b.linearFourteen.childCount
                            // With no children the loop body never runs, so getChildAt(childCount
                            // - 1) is never called with -1.
                            for (i in 0 until childCount) {
                                // Scrolled to or past the last child: select the last tab.
                                if (scrollX >= b.linearFourteen.getChildAt(childCount - 1).left) {
                                    val tubLayout =
                                        b.tabLayout.getTabAt(childCount - 1)
                                    tubLayout?.select()
                                } else {
                                    // Picks the child whose span contains scrollX. With lefts at
                                    // 0, 500 and 1000, a scrollX of 700 selects tab 1, and 1000 or
                                    // more selects tab 2.
                                    for (i in 0 until childCount - 1) {
                                        if (scrollX >= b.linearFourteen.getChildAt(i).left
                                            && scrollX < b.linearFourteen.getChildAt(i + 1).left
                                        ) {
                                            val tubLayout = b.tabLayout.getTabAt(i)
                                            tubLayout?.select()
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
            }

            // Keeps the selected child scrolled into view after layout.
            scrollPrimary.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // While cropping or previewing, layout passes do not move the strip.
                    if (!graphicsViewModel.isCropping() && !graphicsViewModel.isPreviewEnabled()) {
                        val linear = binding?.linearFourteen
                        linear?.run {
                            // getChildAt returns null for an index out of range, so an invalid
                            // selectedCell scrolls nothing.
                            getChildAt(selectedCell)?.let {
                                scrollPrimary.scrollTo(
                                    it.left,
                                    0
                                )
                            }
                        }
                    }
                }
            })
        }
    }

}
