/*
 * Maps layout resource ids and root-view tags to the binding classes that wrap them. A layout id
 * is first turned into a small local code through layoutIds, and getDataBinder switches on that
 * code and checks the root view's tag before it builds the binding. LayoutTagIds gives the reverse
 * lookup from tag to layout id, and KeyNames turns binding variable ids into names. Layouts
 * missing from the table give null, and collectDependencies returns two more mappers that are
 * registered alongside this one.
 */
package com.valvira.measure;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import binding.FragmentGenericItemBindingImpl;
import binding.GuideLineCenterBindingImpl;
import binding.GuideLineLeftBindingImpl;
import binding.GuideLineRightBindingImpl;
import binding.ItemColorsBindingImpl;
import binding.ItemDesignStyleBindingImpl;
import binding.ItemKeyListDesignBindingImpl;
import binding.ItemProjectItemBindingImpl;
import app.binding.ToolbarBindingImpl;
import app.binding.GuidelineBindingImpl;
import app.binding.ItemMeasureBinding;
import app.binding.MeasureSettingsBinding;
import app.binding.RelativeImageBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes are only compared inside this class. Each must be positive, because
   * SparseIntArray.get returns 0 for a missing key and getDataBinder treats 0 as "not handled
   * here".
   */
  private static final int FRAGMENT_GENERIC_ITEM_LAYOUT = 1;

  private static final int GUIDE_LINE_CENTER_LAYOUT = 2;

  private static final int GUIDE_LINE_LEFT_LAYOUT = 3;

  private static final int GUIDE_LINE_RIGHT_LAYOUT = 4;

  private static final int ITEM_COLORS_LAYOUT = 5;

  private static final int ITEM_DESIGN_STYLE_LAYOUT = 6;

  private static final int ITEM_KEY_LIST_DESIGN_LAYOUT = 7;

  private static final int ITEM_PROJECT_ITEM_LAYOUT = 8;

  private static final int TOOLBAR_LAYOUT = 9;

  // The other data-binding layouts whose implementation classes are in the app.
  private static final int GUIDELINE_LAYOUT = 10;

  private static final int IMAGE_CONTAINER_LAYOUT = 11;

  private static final int SKETCH_EDITOR_LAYOUT = 12;

  private static final int ITEM_LAYOUT_LAYOUT = 13;
  private static final int CARD_DESIGN_LAYOUT = 14;

  private static final int DESIGN_STYLE_LAYOUT = 15;

  /**
   * The jump from 15 to 20, 30 and 31 does not matter. The switch needs only distinct positive
   * values.
   */
  private static final int ACTIVITY_PROJECTLOCATION_LAYOUT = 20;
  private static final int ACTIVITY_MY_PROFILE_LAYOUT = 30;

  private static final int ACTIVITY_PURCHASELIST_LAYOUT = 31;

  /**
   * Keyed by the R.layout id and holding the local code. The 9 is only a starting capacity, and
   * the array grows to hold all 18 entries.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(9);

  static {
    // A layout added here also needs a matching tag in LayoutTagIds and a case in getDataBinder.
    // Without the case, the lookup falls through and returns null.
    layoutIds.put(com.valvira.measure.R.layout.fragment_generic_item, FRAGMENT_GENERIC_ITEM_LAYOUT);
    layoutIds.put(com.valvira.measure.R.layout.guide_line_center, GUIDE_LINE_CENTER_LAYOUT);
    layoutIds.put(com.valvira.measure.R.layout.guide_line_left, GUIDE_LINE_LEFT_LAYOUT);
    layoutIds.put(com.valvira.measure.R.layout.guide_line_right, GUIDE_LINE_RIGHT_LAYOUT);
    layoutIds.put(com.valvira.measure.R.layout.item_colors, ITEM_COLORS_LAYOUT);
    layoutIds.put(com.valvira.measure.R.layout.item_design_style, ITEM_DESIGN_STYLE_LAYOUT);
    layoutIds.put(com.valvira.measure.R.layout.item_key_list_design, ITEM_KEY_LIST_DESIGN_LAYOUT);
    layoutIds.put(com.valvira.measure.R.layout.item_project_item, ITEM_PROJECT_ITEM_LAYOUT);
    layoutIds.put(com.valvira.measure.R.layout.toolbar, TOOLBAR_LAYOUT);
    layoutIds.put(com.valvira.measure.R.layout.guideline, GUIDELINE_LAYOUT);
    layoutIds.put(com.valvira.measure.R.layout.image_container, IMAGE_CONTAINER_LAYOUT);
    layoutIds.put(com.valvira.measure.R.layout.sketch_editor, SKETCH_EDITOR_LAYOUT);
    layoutIds.put(com.valvira.measure.R.layout.item_layout, ITEM_LAYOUT_LAYOUT);
    layoutIds.put(com.valvira.measure.R.layout.card_design, CARD_DESIGN_LAYOUT);
    layoutIds.put(com.valvira.measure.R.layout.design_style, DESIGN_STYLE_LAYOUT);
    layoutIds.put(com.valvira.measure.R.layout.activity_projectlocation, ACTIVITY_PROJECTLOCATION_LAYOUT);
    layoutIds.put(com.valvira.measure.R.layout.activity_my_profile, ACTIVITY_MY_PROFILE_LAYOUT);
    layoutIds.put(com.valvira.measure.R.layout.activity_purchaselist, ACTIVITY_PURCHASELIST_LAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // These mappers resolve layouts and binding ids that this mapper does not know.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new unnamed.ItemScreensBinderMapper());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId) {
    // For example, R.layout.toolbar gives 9 and reaches the TOOLBAR_LAYOUT case. An unknown id
    // gives 0, skips the block and returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A mapped layout's root view must carry its layout tag. A view with no tag cannot be
      // checked, so this is treated as an error rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  FRAGMENT_GENERIC_ITEM_LAYOUT: {
          // The tag must match exactly "layout/<name>_0". Any other tag means the view came from a
          // different layout, and the exception reports the tag it received.
          if ("layout/fragment_generic_item_0".equals(tag)) {
            return new FragmentGenericItemBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for fragment_generic_item is invalid. Received: " + tag);
        }
        case  GUIDE_LINE_CENTER_LAYOUT: {
          if ("layout/guide_line_center_0".equals(tag)) {
            return new GuideLineCenterBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for guide_line_center is invalid. Received: " + tag);
        }
        case  GUIDE_LINE_LEFT_LAYOUT: {
          if ("layout/guide_line_left_0".equals(tag)) {
            return new GuideLineLeftBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for guide_line_left is invalid. Received: " + tag);
        }
        case  GUIDE_LINE_RIGHT_LAYOUT: {
          if ("layout/guide_line_right_0".equals(tag)) {
            return new GuideLineRightBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for guide_line_right is invalid. Received: " + tag);
        }
        case  ITEM_COLORS_LAYOUT: {
          if ("layout/item_colors_0".equals(tag)) {
            return new ItemColorsBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for item_colors is invalid. Received: " + tag);
        }
        case  ITEM_DESIGN_STYLE_LAYOUT: {
          if ("layout/item_design_style_0".equals(tag)) {
            return new ItemDesignStyleBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for item_design_style is invalid. Received: " + tag);
        }
        case  ITEM_KEY_LIST_DESIGN_LAYOUT: {
          if ("layout/item_key_list_design_0".equals(tag)) {
            return new ItemKeyListDesignBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for item_key_list_design is invalid. Received: " + tag);
        }
        case  ITEM_PROJECT_ITEM_LAYOUT: {
          if ("layout/item_project_item_0".equals(tag)) {
            return new ItemProjectItemBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for item_project_item is invalid. Received: " + tag);
        }
        case  TOOLBAR_LAYOUT: {
          if ("layout/toolbar_0".equals(tag)) {
            return new ToolbarBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
        }
        case  GUIDELINE_LAYOUT: {
          if ("layout/guideline_0".equals(tag)) {
            return new GuidelineBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for guideline is invalid. Received: " + tag);
        }
        // From here the binding class names do not follow the layout names: image_container builds
        // RelativeImageBinding, sketch_editor builds MeasureSettingsBinding and item_layout builds
        // ItemMeasureBinding. Check each pair when adding a case.
        case  IMAGE_CONTAINER_LAYOUT: {
          if ("layout/image_container_0".equals(tag)) {
            return new RelativeImageBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for image_container is invalid. Received: " + tag);
        }
        case  SKETCH_EDITOR_LAYOUT: {
          if ("layout/sketch_editor_0".equals(tag)) {
            return new MeasureSettingsBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for sketch_editor is invalid. Received: " + tag);
        }
        case  ITEM_LAYOUT_LAYOUT: {
          if ("layout/item_layout_0".equals(tag)) {
            return new ItemMeasureBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for item_layout is invalid. Received: " + tag);
        }
        case  CARD_DESIGN_LAYOUT: {
          if ("layout/card_design_0".equals(tag)) {
            return new app.binding.CardItemBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for card_design is invalid. Received: " + tag);
        }
        case  DESIGN_STYLE_LAYOUT: {
          if ("layout/design_style_0".equals(tag)) {
            return new app.binding.DesignStyleBinding2(mapper, view);
          }
          throw new IllegalArgumentException("The tag for design_style is invalid. Received: " + tag);
        }
        case  ACTIVITY_PROJECTLOCATION_LAYOUT: {
          if ("layout/activity_projectlocation_0".equals(tag)) {
            return new unnamed.ActivityProjectlocationBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_projectlocation is invalid. Received: " + tag);
        }
        case  ACTIVITY_MY_PROFILE_LAYOUT: {
          if ("layout/activity_my_profile_0".equals(tag)) {
            return new unnamed.MyProfileBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_profile is invalid. Received: " + tag);
        }
        case  ACTIVITY_PURCHASELIST_LAYOUT: {
          if ("layout/activity_purchaselist_0".equals(tag)) {
            return new unnamed.ActivityPurchaselistBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_purchaselist is invalid. Received: " + tag);
        }
      }
    }
    // Reached for layout ids not in layoutIds, and for mapped codes that have no case.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] views, int layoutId) {
    // A null or empty array returns early because views[0] is read below.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Looks the id up in KeyNames. For example, 0 gives "_all", which matches BindingKeys.ALL, and
   * an unmapped id gives SparseArray's default of null.
   */
  public String convertBrIdToString(int id) {
      return KeyNames.keyNames.get(id);
  }

  /**
   * Reverses the tag check in getDataBinder. For example, "layout/toolbar_0" gives
   * R.layout.toolbar, while a null or unknown tag gives 0, the same "not handled" value used by
   * layoutIds.
   */
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagIds.tagToId.get(tag);
    // The null check avoids unboxing a missing entry, which would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The keys must be the exact strings that getDataBinder compares against, one for each layout in
   * layoutIds.
   */
  public static class LayoutTagIds {
    final static HashMap<String, Integer> tagToId;

    static{
      tagToId = new HashMap<String, Integer>(9);
      tagToId.put("layout/fragment_generic_item_0", com.valvira.measure.R.layout.fragment_generic_item);
      tagToId.put("layout/guide_line_center_0", com.valvira.measure.R.layout.guide_line_center);
      tagToId.put("layout/guide_line_left_0", com.valvira.measure.R.layout.guide_line_left);
      tagToId.put("layout/guide_line_right_0", com.valvira.measure.R.layout.guide_line_right);
      tagToId.put("layout/item_colors_0", com.valvira.measure.R.layout.item_colors);
      tagToId.put("layout/item_design_style_0", com.valvira.measure.R.layout.item_design_style);
      tagToId.put("layout/item_key_list_design_0", com.valvira.measure.R.layout.item_key_list_design);
      tagToId.put("layout/item_project_item_0", com.valvira.measure.R.layout.item_project_item);
      tagToId.put("layout/toolbar_0", com.valvira.measure.R.layout.toolbar);
      tagToId.put("layout/guideline_0", com.valvira.measure.R.layout.guideline);
      tagToId.put("layout/image_container_0", com.valvira.measure.R.layout.image_container);
      tagToId.put("layout/sketch_editor_0", com.valvira.measure.R.layout.sketch_editor);
      tagToId.put("layout/item_layout_0", com.valvira.measure.R.layout.item_layout);
      tagToId.put("layout/card_design_0", com.valvira.measure.R.layout.card_design);
      tagToId.put("layout/design_style_0", com.valvira.measure.R.layout.design_style);
      tagToId.put("layout/activity_projectlocation_0", com.valvira.measure.R.layout.activity_projectlocation);
      tagToId.put("layout/activity_my_profile_0", com.valvira.measure.R.layout.activity_my_profile);
      tagToId.put("layout/activity_purchaselist_0", com.valvira.measure.R.layout.activity_purchaselist);
    }

    /**
     * The private constructor leaves the class as a holder for the static map only.
     */
    private LayoutTagIds() {}
  }

  public static class KeyNames {
    final static SparseArray<String> keyNames = new SparseArray<String>(1);

    static{
      // Only id 0 is named, so every other binding id converts to null.
      keyNames.put(0, "_all");
    }

    private KeyNames() {}
  }
}
