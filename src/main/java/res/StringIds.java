/*
 * String ids by the names VideoPlayerActivity reads; most are the texts VideoActivity shows under
 * other names.
 */
package res;

import app.resources.R;

/**
 * Maps twenty-four names onto string resource ids of the generated R, so a reader gets the id R
 * holds, not the text itself. Several mappings are easy to misread when editing: live_tab points
 * at tab_comments, video_complete_path at url_playback_report, error_520_title at access_error,
 * and error_dialog_title at playback_error while the field named playback_error points at
 * playback_failed. Renaming or removing a resource in R makes the matching field here fail to
 * compile.
 */
public final class StringIds {
    public static final int loading = R.string.loading;
    public static final int error_dialog_title = R.string.playback_error;
    public static final int max_views_consumed = R.string.max_views_consumed;
    public static final int unauthorized = R.string.unauthorized;
    public static final int slides_tab = R.string.tab_slides;
    public static final int live_tab = R.string.tab_comments;
    public static final int backpack_tab = R.string.tab_backpack;
    public static final int video_complete_path = R.string.url_playback_report;
    public static final int report_sdk_label = R.string.label_sdk;
    public static final int report_model_label = R.string.label_model;
    public static final int report_device_label = R.string.label_device;
    public static final int report_version_label = R.string.label_app_version;
    public static final int report_url_label = R.string.label_url;
    public static final int connection_error = R.string.unable_to_connect;
    public static final int player_state_error = R.string.player_state_error;
    public static final int playback_error = R.string.playback_failed;
    public static final int video_error_title = R.string.video_unavailable;
    public static final int video_error_message = R.string.video_unavailable_detail;
    public static final int error_511_title = R.string.error_511_title;
    public static final int error_511_message = R.string.error_511_message;
    public static final int error_520_title = R.string.access_error;
    public static final int error_520_message = R.string.access_error_detail;
    public static final int request_failed = R.string.request_failed;
    public static final int user_info_path = R.string.user_info_path;
}
