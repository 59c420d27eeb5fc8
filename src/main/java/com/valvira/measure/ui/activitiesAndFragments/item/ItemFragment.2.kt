package com.valvira.measure.ui.activitiesAndFragments.item

import androidx.lifecycle.lifecycleScope
import com.valvira.measure.viewmodel.ItemActivityViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class ItemFragment {

    /**
     * Both tasks run concurrently; if either throws, coroutineScope cancels the other and
     * rethrows, so onMainImageReady runs only when both succeed.
     */
    private suspend fun loadGraphics() = coroutineScope {
        val viewModel = graphicsViewModel

        val applyDimensions = async {
            DimensionApplyTask(
                viewModel,
                this@ItemFragment
            ).applyDimensions()
        }

        val applyGraphics = async {
            GraphicsApplyTask(
                viewModel,
                this@ItemFragment
            ).applyGraphics()
        }

        // when both are ready
        onMainImageReady(applyDimensions.await(), applyGraphics.await())
    }

    /**
     * A null view model is ignored.
     */
    private fun executeOne(viewModel: ItemActivityViewModel?) {
        if (viewModel != null) {
            lifecycleScope.launch {
                viewModel.saveItemIfNeeded()
            }
            onDimensionsChanged(viewModel)
        }
    }

    // apply the start and end insets to the graphics
    private fun onDimensionsChanged(viewModel: ItemActivityViewModel) {
        lifecycleScope.launch {
            graphicsViewModel.updateCanvasSize(
                dimensionTabViewModel.getStartInset(),
                dimensionTabViewModel.getEndInset()
            )
        }
        // Launched separately, so the save does not wait for the canvas size update.
        lifecycleScope.launch {
            viewModel.saveItemIfNeeded()
        }
    }

    private fun refreshItem(viewModel: ItemActivityViewModel) {
        lifecycleScope.launch {
            viewModel.updateItem()
        }
        // Independent of updateItem; if that suspends, the save may start first.
        lifecycleScope.launch {
            viewModel.saveItemIfNeeded()
        }
    }

    private fun saveItem(viewModel: ItemActivityViewModel) {
        lifecycleScope.launch {
            viewModel.saveItemIfNeeded()
        }
    }

}
