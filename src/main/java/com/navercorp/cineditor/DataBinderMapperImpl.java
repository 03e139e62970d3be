/*
 * Turns the root view of an inflated cineditor layout into its typed binding object, and answers
 * the reverse lookups that data binding asks of a module mapper. A layout resource ID is first
 * mapped through INTERNAL_LAYOUT_ID_LOOKUP to a local number from 1 to 15, which picks a switch
 * case. That case checks the root view's tag against the expected "layout/<name>_0" string before
 * it builds the matching binding class. Tag strings map back to layout IDs through
 * InnerLayoutIdLookup, and variable IDs map to names through InnerBrLookup. All three tables are
 * static, filled once when their class loads, and only read after that.
 */
package com.navercorp.cineditor;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.navercorp.cineditor.databinding.CineditorBottomMenuViewBindingImpl;
import com.navercorp.cineditor.databinding.CineditorFragmentCategoryMusicListBindingImpl;
import com.navercorp.cineditor.databinding.CineditorFragmentMenuCropBindingImpl;
import com.navercorp.cineditor.databinding.CineditorFragmentMenuFilterBindingImpl;
import com.navercorp.cineditor.databinding.CineditorFragmentMenuMainBindingImpl;
import com.navercorp.cineditor.databinding.CineditorFragmentMenuMusicBindingImpl;
import com.navercorp.cineditor.databinding.CineditorFragmentMenuSignBindingImpl;
import com.navercorp.cineditor.databinding.CineditorFragmentMenuSpeedBindingImpl;
import com.navercorp.cineditor.databinding.CineditorFragmentMenuVolumeBindingImpl;
import com.navercorp.cineditor.databinding.CineditorFragmentMusicListBindingImpl;
import com.navercorp.cineditor.databinding.CineditorFragmentPreviewBindingImpl;
import com.navercorp.cineditor.databinding.CineditorFragmentTimelineBindingImpl;
import com.navercorp.cineditor.databinding.CineditorItemMusicListBindingImpl;
import com.navercorp.cineditor.databinding.CineditorLayoutMusicTimelineHandlerBindingImpl;
import com.navercorp.cineditor.databinding.CineditorLayoutTimelineHandlerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local layout numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing
   * key. That lets getDataBinder treat 0 as "not a layout of this module".
   */
  private static final int LAYOUT_CINEDITORBOTTOMMENUVIEW = 1;

  private static final int LAYOUT_CINEDITORFRAGMENTCATEGORYMUSICLIST = 2;

  private static final int LAYOUT_CINEDITORFRAGMENTMENUCROP = 3;

  private static final int LAYOUT_CINEDITORFRAGMENTMENUFILTER = 4;

  private static final int LAYOUT_CINEDITORFRAGMENTMENUMAIN = 5;

  private static final int LAYOUT_CINEDITORFRAGMENTMENUMUSIC = 6;

  private static final int LAYOUT_CINEDITORFRAGMENTMENUSIGN = 7;

  private static final int LAYOUT_CINEDITORFRAGMENTMENUSPEED = 8;

  private static final int LAYOUT_CINEDITORFRAGMENTMENUVOLUME = 9;

  private static final int LAYOUT_CINEDITORFRAGMENTMUSICLIST = 10;

  private static final int LAYOUT_CINEDITORFRAGMENTPREVIEW = 11;

  private static final int LAYOUT_CINEDITORFRAGMENTTIMELINE = 12;

  private static final int LAYOUT_CINEDITORITEMMUSICLIST = 13;

  private static final int LAYOUT_CINEDITORLAYOUTMUSICTIMELINEHANDLER = 14;

  private static final int LAYOUT_CINEDITORLAYOUTTIMELINEHANDLER = 15;

  /**
   * The initial capacity of 15 matches the number of entries the static block puts in. Keys are
   * R.layout resource IDs and values are the local numbers above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // Each layout must appear here and in InnerLayoutIdLookup, and it needs its own switch case. A
    // layout missing from this table makes getDataBinder return null for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cineditor_bottom_menu_view, LAYOUT_CINEDITORBOTTOMMENUVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cineditor_fragment_category_music_list, LAYOUT_CINEDITORFRAGMENTCATEGORYMUSICLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cineditor_fragment_menu_crop, LAYOUT_CINEDITORFRAGMENTMENUCROP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cineditor_fragment_menu_filter, LAYOUT_CINEDITORFRAGMENTMENUFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cineditor_fragment_menu_main, LAYOUT_CINEDITORFRAGMENTMENUMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cineditor_fragment_menu_music, LAYOUT_CINEDITORFRAGMENTMENUMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cineditor_fragment_menu_sign, LAYOUT_CINEDITORFRAGMENTMENUSIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cineditor_fragment_menu_speed, LAYOUT_CINEDITORFRAGMENTMENUSPEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cineditor_fragment_menu_volume, LAYOUT_CINEDITORFRAGMENTMENUVOLUME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cineditor_fragment_music_list, LAYOUT_CINEDITORFRAGMENTMUSICLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cineditor_fragment_preview, LAYOUT_CINEDITORFRAGMENTPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cineditor_fragment_timeline, LAYOUT_CINEDITORFRAGMENTTIMELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cineditor_item_music_list, LAYOUT_CINEDITORITEMMUSICLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cineditor_layout_music_timeline_handler, LAYOUT_CINEDITORLAYOUTMUSICTIMELINEHANDLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cineditor_layout_timeline_handler, LAYOUT_CINEDITORLAYOUTTIMELINEHANDLER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.cineditor_fragment_menu_crop gives 3. A resource ID from another
    // module gives 0 and falls through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts this mapper knows, so a view without a tag from a foreign
      // layout still gets null rather than an exception.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows the same pattern. If the tag string matches, the binding is built. If
      // it does not match, an IllegalArgumentException naming the layout and the tag it received
      // is thrown.
      switch(localizedLayoutId) {
        case  LAYOUT_CINEDITORBOTTOMMENUVIEW: {
          if("layout/cineditor_bottom_menu_view_0".equals(tag)) {
            // Only this layout's binding is built from a View array, so the single root is wrapped
            // in a one-element array. The other cases pass the view directly.
            return new CineditorBottomMenuViewBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for cineditor_bottom_menu_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CINEDITORFRAGMENTCATEGORYMUSICLIST: {
          if("layout/cineditor_fragment_category_music_list_0".equals(tag)) {
            return new CineditorFragmentCategoryMusicListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cineditor_fragment_category_music_list is invalid. Received: " + tag);
        }
        case  LAYOUT_CINEDITORFRAGMENTMENUCROP: {
          if("layout/cineditor_fragment_menu_crop_0".equals(tag)) {
            return new CineditorFragmentMenuCropBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cineditor_fragment_menu_crop is invalid. Received: " + tag);
        }
        case  LAYOUT_CINEDITORFRAGMENTMENUFILTER: {
          if("layout/cineditor_fragment_menu_filter_0".equals(tag)) {
            return new CineditorFragmentMenuFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cineditor_fragment_menu_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_CINEDITORFRAGMENTMENUMAIN: {
          if("layout/cineditor_fragment_menu_main_0".equals(tag)) {
            return new CineditorFragmentMenuMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cineditor_fragment_menu_main is invalid. Received: " + tag);
        }
        case  LAYOUT_CINEDITORFRAGMENTMENUMUSIC: {
          if("layout/cineditor_fragment_menu_music_0".equals(tag)) {
            return new CineditorFragmentMenuMusicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cineditor_fragment_menu_music is invalid. Received: " + tag);
        }
        case  LAYOUT_CINEDITORFRAGMENTMENUSIGN: {
          if("layout/cineditor_fragment_menu_sign_0".equals(tag)) {
            return new CineditorFragmentMenuSignBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cineditor_fragment_menu_sign is invalid. Received: " + tag);
        }
        case  LAYOUT_CINEDITORFRAGMENTMENUSPEED: {
          if("layout/cineditor_fragment_menu_speed_0".equals(tag)) {
            return new CineditorFragmentMenuSpeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cineditor_fragment_menu_speed is invalid. Received: " + tag);
        }
        case  LAYOUT_CINEDITORFRAGMENTMENUVOLUME: {
          if("layout/cineditor_fragment_menu_volume_0".equals(tag)) {
            return new CineditorFragmentMenuVolumeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cineditor_fragment_menu_volume is invalid. Received: " + tag);
        }
        case  LAYOUT_CINEDITORFRAGMENTMUSICLIST: {
          if("layout/cineditor_fragment_music_list_0".equals(tag)) {
            return new CineditorFragmentMusicListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cineditor_fragment_music_list is invalid. Received: " + tag);
        }
        case  LAYOUT_CINEDITORFRAGMENTPREVIEW: {
          if("layout/cineditor_fragment_preview_0".equals(tag)) {
            return new CineditorFragmentPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cineditor_fragment_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_CINEDITORFRAGMENTTIMELINE: {
          // Tracing layoutId R.layout.cineditor_fragment_timeline: the lookup gives 12, this case
          // runs, and with tag "layout/cineditor_fragment_timeline_0" a
          // CineditorFragmentTimelineBindingImpl is returned. Any other non-null tag throws.
          if("layout/cineditor_fragment_timeline_0".equals(tag)) {
            return new CineditorFragmentTimelineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cineditor_fragment_timeline is invalid. Received: " + tag);
        }
        case  LAYOUT_CINEDITORITEMMUSICLIST: {
          if("layout/cineditor_item_music_list_0".equals(tag)) {
            return new CineditorItemMusicListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cineditor_item_music_list is invalid. Received: " + tag);
        }
        case  LAYOUT_CINEDITORLAYOUTMUSICTIMELINEHANDLER: {
          if("layout/cineditor_layout_music_timeline_handler_0".equals(tag)) {
            return new CineditorLayoutMusicTimelineHandlerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cineditor_layout_music_timeline_handler is invalid. Received: " + tag);
        }
        case  LAYOUT_CINEDITORLAYOUTTIMELINEHANDLER: {
          if("layout/cineditor_layout_timeline_handler_0".equals(tag)) {
            return new CineditorLayoutTimelineHandlerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cineditor_layout_timeline_handler is invalid. Received: " + tag);
        }
      }
    }
    // This line is reached only when the layout ID is not in INTERNAL_LAYOUT_ID_LOOKUP. Known
    // layouts either return a binding or throw.
    return null;
  }

  /**
   * This is the variant for a layout inflated into several root views. The tag that is checked is
   * read from the first view only.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only the bottom menu view has a case here. Any other known layout falls out of the switch
      // and gets null, not an exception.
      switch(localizedLayoutId) {
        case  LAYOUT_CINEDITORBOTTOMMENUVIEW: {
          if("layout/cineditor_bottom_menu_view_0".equals(tag)) {
            // The whole array is handed to the binding, which takes the roots in the order given.
            return new CineditorBottomMenuViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for cineditor_bottom_menu_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * This is the reverse of the tag check in getDataBinder. It maps a "layout/<name>_0" tag string
   * to its R.layout ID.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is rejected before the lookup; HashMap itself would accept null as a key and
    // simply return null.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unknown tags give 0, which is the same "not found" value that getDataBinder relies on.
    // Unboxing happens only after the null check.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an ID not in InnerBrLookup. Only IDs 0 to 3 give a name
    // here.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list is created anew on each call and holds three mappers: the data binding base
    // adapters and the mappers of the uisupport and gallerypicker packages.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.navercorp.apollo.uisupport.DataBinderMapperImpl());
    result.add(new com.navercorp.cineditor.gallerypicker.DataBinderMapperImpl());
    return result;
  }

  /**
   * This is a holder class, so its table is filled only when convertBrIdToString first touches it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      // These four IDs and names are the only entries in the table. Their numbering is local to
      // this table.
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "viewModel");
      sKeys.put(3, "globalViewModel");
    }
  }

  /**
   * This holder class is loaded on the first getLayoutId call. It maps each layout's root tag
   * string to its R.layout ID.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      // Every key here must equal the tag string that the matching case in getDataBinder compares
      // against. Otherwise a layout could be found by tag and still be rejected when bound.
      sKeys.put("layout/cineditor_bottom_menu_view_0", R.layout.cineditor_bottom_menu_view);
      sKeys.put("layout/cineditor_fragment_category_music_list_0", R.layout.cineditor_fragment_category_music_list);
      sKeys.put("layout/cineditor_fragment_menu_crop_0", R.layout.cineditor_fragment_menu_crop);
      sKeys.put("layout/cineditor_fragment_menu_filter_0", R.layout.cineditor_fragment_menu_filter);
      sKeys.put("layout/cineditor_fragment_menu_main_0", R.layout.cineditor_fragment_menu_main);
      sKeys.put("layout/cineditor_fragment_menu_music_0", R.layout.cineditor_fragment_menu_music);
      sKeys.put("layout/cineditor_fragment_menu_sign_0", R.layout.cineditor_fragment_menu_sign);
      sKeys.put("layout/cineditor_fragment_menu_speed_0", R.layout.cineditor_fragment_menu_speed);
      sKeys.put("layout/cineditor_fragment_menu_volume_0", R.layout.cineditor_fragment_menu_volume);
      sKeys.put("layout/cineditor_fragment_music_list_0", R.layout.cineditor_fragment_music_list);
      sKeys.put("layout/cineditor_fragment_preview_0", R.layout.cineditor_fragment_preview);
      sKeys.put("layout/cineditor_fragment_timeline_0", R.layout.cineditor_fragment_timeline);
      sKeys.put("layout/cineditor_item_music_list_0", R.layout.cineditor_item_music_list);
      sKeys.put("layout/cineditor_layout_music_timeline_handler_0", R.layout.cineditor_layout_music_timeline_handler);
      sKeys.put("layout/cineditor_layout_timeline_handler_0", R.layout.cineditor_layout_timeline_handler);
    }
  }
}
