/*
 * Maps layout resource ids and layout tag strings to view-binding objects for nine layouts. A
 * caller can turn a root view's tag, such as "layout/item_locales_0", into a layout id with
 * getLayoutId. It then passes that id and the view to getDataBinder, which calls the matching
 * binding class's static bind. convertBrIdToString turns a numeric binding-property id back into
 * its name by indexing a fixed array. The only state is that constant array and TARGET_MIN_SDK, so
 * calls need no particular order.
 */
package android.databinding;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 15;

  public DataBinderMapper() {
  }

  public android.databinding.ViewDataBinding getDataBinder(
      android.databinding.DataBindingComponent bindingComponent, android.view.View view,
      int layoutId) {
    // Each case binds the single given root view with the supplied component. An id with no case
    // leaves the switch and returns null, so callers must handle null for layouts outside this
    // set.
    switch(layoutId) {
                  case  net.dravator.aizhoukou.activity.R.layout.activity_locale_detail:
          return net.dravator.aizhoukou.activity.databinding.ActivityLocaleDetailBinding.bind(view, bindingComponent);
                  case  net.dravator.aizhoukou.activity.R.layout.item_audio_report:
          return net.dravator.aizhoukou.activity.databinding.ItemAudioReportBinding.bind(view, bindingComponent);
                  case  net.dravator.aizhoukou.activity.R.layout.item_locales:
          return net.dravator.aizhoukou.activity.databinding.ItemLocalesBinding.bind(view, bindingComponent);
                  case  net.dravator.aizhoukou.activity.R.layout.item_my_locale:
          return net.dravator.aizhoukou.activity.databinding.ItemMyLocaleBinding.bind(view, bindingComponent);
                  case  net.dravator.aizhoukou.activity.R.layout.item_my_reports:
          return net.dravator.aizhoukou.activity.databinding.ItemMyReportsBinding.bind(view, bindingComponent);
                  case  net.dravator.aizhoukou.activity.R.layout.item_system_video:
          return net.dravator.aizhoukou.activity.databinding.ItemSystemVideoBinding.bind(view, bindingComponent);
                  case  net.dravator.aizhoukou.activity.R.layout.item_txt_img_report:
          return net.dravator.aizhoukou.activity.databinding.ItemTxtImgReportBinding.bind(view, bindingComponent);
                  case  net.dravator.aizhoukou.activity.R.layout.item_video_report:
          return net.dravator.aizhoukou.activity.databinding.ItemVideoReportBinding.bind(view, bindingComponent);
                  case  net.dravator.aizhoukou.activity.R.layout.item_videos:
          return net.dravator.aizhoukou.activity.databinding.ItemVideosBinding.bind(view, bindingComponent);
      }
      return null;
  }

  /**
   * The overload for several root views has no layouts to handle, so it returns null for every id.
   */
  android.databinding.ViewDataBinding getDataBinder(
      android.databinding.DataBindingComponent bindingComponent, android.view.View[] views,
      int layoutId) {
    return null;
  }
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Switching on String.hashCode narrows the tag to one candidate per case. The equals check is
    // still needed because different strings can share a hash. A string that matches the hash but
    // not the text breaks out and returns 0.
    final int code = tag.hashCode();
    switch(code) {
        case -1653094953: {
            if(tag.equals("layout/item_my_locale_0")) {
              return  net.dravator.aizhoukou.activity.R.layout.item_my_locale;
            }
            break;
        }
        case -913403997: {
            if(tag.equals("layout/item_system_video_0")) {
              return  net.dravator.aizhoukou.activity.R.layout.item_system_video;
            }
            break;
        }
        case -695609129: {
            if(tag.equals("layout/item_txt_img_report_0")) {
              return  net.dravator.aizhoukou.activity.R.layout.item_txt_img_report;
            }
            break;
        }
        case 138937200: {
            if(tag.equals("layout/item_video_report_0")) {
              return  net.dravator.aizhoukou.activity.R.layout.item_video_report;
            }
            break;
        }
        case 1145067748: {
            if(tag.equals("layout/item_my_reports_0")) {
              return  net.dravator.aizhoukou.activity.R.layout.item_my_reports;
            }
            break;
        }
        case -1645847005: {
            if(tag.equals("layout/item_locales_0")) {
              return  net.dravator.aizhoukou.activity.R.layout.item_locales;
            }
            break;
        }
        case 442266140: {
            if(tag.equals("layout/activity_locale_detail_0")) {
              return  net.dravator.aizhoukou.activity.R.layout.activity_locale_detail;
            }
            break;
        }
        case 47026805: {
            if(tag.equals("layout/item_audio_report_0")) {
              return  net.dravator.aizhoukou.activity.R.layout.item_audio_report;
            }
            break;
        }
        case 721533584: {
            if(tag.equals("layout/item_videos_0")) {
              return  net.dravator.aizhoukou.activity.R.layout.item_videos;
            }
            break;
        }
    }
    // 0 is the result for a null or unknown tag, so callers must treat it as "no layout" rather
    // than as a resource id.
    return 0;
  }
  String convertBrIdToString(int id) {
    // The bounds check keeps a bad id from throwing ArrayIndexOutOfBoundsException. For example,
    // id 7 or -1 returns null, while id 1 returns "locale".
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  private static class InnerBrLookup {
    /**
     * An entry's position in this array is its property id, so order matters. Index 0 is "_all",
     * and inserting a name would shift every id after it.
     */
    static String[] sKeys = new String[]{
      "_all",
      "locale",
      "mylocale",
      "myreport",
      "report",
      "userName",
      "videoresult"};
  }
}
