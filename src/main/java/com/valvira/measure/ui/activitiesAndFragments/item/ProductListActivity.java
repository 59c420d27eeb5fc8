/*
 * Shows the products that fit the size and performance values passed in by the caller, and lets
 * the user narrow the list by category and pick one. onCreate reads the extras and copies them
 * into ProductViewModel before bindObservers attaches the observers, so the list is observed only
 * once the view model holds its inputs. Changes in UI state show the progress bar, and each new
 * product list hides it and fills the adapter. A picked product goes back to the caller in the
 * "product" extra with RESULT_OK.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.valvira.measure.R;
import com.valvira.measure.utilities.wenum.AnalyticsEventScreenName;
import com.valvira.measure.utilities.wenum.UIStateEnum;

import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.Product;
import unnamed.ProductListAdapter;
import unnamed.ProductListBinding;
import unnamed.ProductSelectionListener;
import unnamed.ProductViewModel;

public class ProductListActivity extends AppCompatActivity implements ProductSelectionListener {

    ProductListBinding binding;
    ProductViewModel viewModel;
    private ProductListAdapter productAdapter;
    private Spinner categorySpinner;

    float height;
    float width;
    float uFactor;
    int styleNo;
    int shgc;

    /**
     * Any state change, whatever its value, shows the progress bar; only productsObserver hides it
     * again.
     */
    final Observer<UIStateEnum> uiStateObserver = new Observer<UIStateEnum>() {
        @Override
        public void onChanged(final UIStateEnum uiState) {

            binding.progressBar.setVisibility(View.VISIBLE);
        }
    };

    final Observer<List<Product>> productsObserver = new Observer<List<Product>>() {

        @Override
        public void onChanged(final List<Product> products) {
            // A null or empty list shows the empty message and leaves the total text unchanged.
            // The list, even a null one, is still passed to the adapter.
            if(products != null && products.size() > 0) {
                binding.totalText.setText("Total "+products.size());
                binding.emptyText.setText("");
            }
            else
            {
                binding.emptyText.setText("No products found");
            }
            binding.progressBar.setVisibility(View.INVISIBLE);
            binding.progressBar.setVisibility(View.INVISIBLE);
            productAdapter.updateList(products);

        }
    };

    private void bindObservers()
    {
        // Observing with this activity as the lifecycle owner ties both observers to its
        // lifecycle.
        viewModel.getProducts().observe(this, productsObserver);
        viewModel.getUiState().observe(this, uiStateObserver);

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Filters the adapter by the selected spinner entry's text, which is used as the
                // category.
                productAdapter.getFilter().filter(categorySpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Object selected = categorySpinner.getSelectedItem();
                if (selected != null)
                productAdapter.getFilter().filter(selected.toString());
            }
        });
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_productlist);

        AnalyticsTracker.logger.logScreen(this, AnalyticsEventScreenName.PRODUCT_LIST_SCREEN.toString());
        Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going up through the toolbar reports a cancel to the caller.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        if (getIntent() != null)
        {
            Intent i = getIntent();

            // Missing extras default to 0, and these values are passed to the view model as they
            // are.
            height = i.getFloatExtra("Height",0f);
            width = i.getFloatExtra("Width",0f);
            styleNo = i.getIntExtra("StyleNo",0);
            uFactor = i.getFloatExtra("UFactor",0f);
            shgc = i.getIntExtra("SHGC",0);


            Log.e("height",""+height);
            Log.e("width",""+width);
            Log.e("styleNo",""+styleNo);
            Log.e("ufactor",""+uFactor);
            Log.e("shgc",""+shgc);
        }

        categorySpinner = findViewById(R.id.spinner);
        // The third argument is a callback that takes a size and writes it to the total text as
        // "Total n".
        productAdapter = new ProductListAdapter(this,this, size -> binding.totalText.setText("Total " + size));
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        binding.recyclerView.setAdapter(productAdapter);
        viewModel = ViewModelProviders.of(this).get(ProductViewModel.class);
        viewModel.setHeight(height);
        viewModel.setWidth(width);
        viewModel.setStyleNo(styleNo);
        viewModel.setUFactor(uFactor);
        viewModel.setShgc(shgc);
        // Must run after viewModel and categorySpinner are assigned, because bindObservers uses
        // both.
        bindObservers();



    }

    @Override
    public void onProductSelected(Product product) {
        Intent intent = new Intent();
        // putExtra needs Product to be Parcelable or Serializable so that it can travel in the
        // result intent.
        intent.putExtra("product", product);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
