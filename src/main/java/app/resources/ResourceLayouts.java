/*
 * Layout ids of the live lecture's chat rows, image dialog, remote video rows and poll results,
 * by the names its adapters use, as aliases of the generated R.
 */
package app.resources;

public final class ResourceLayouts {
    public static final int chatTextItem = R.layout.chat_text_item;
    public static final int chatImageProgressTextItem = R.layout.chat_image_progress_item;
    public static final int chatTextMessageItem = R.layout.chat_text_message_item;
    public static final int chatImageMessageMenuItem = R.layout.chat_image_message_item;
    public static final int chatJoinItem = R.layout.chat_join_item;
    public static final int chatSecondaryTextItem = R.layout.chat_secondary_text_item;
    public static final int chatReplyMessageItem = R.layout.chat_reply_message_item;
    public static final int chatSystemMessageItem = R.layout.chat_system_message_item;
    public static final int chatImageMessageItem = R.layout.chat_image_message_item;
    public static final int chatImageProgressItem = R.layout.chat_image_progress_item;
    public static final int imageDialog = R.layout.image_dialog;
    public static final int remoteViewItem = R.layout.remote_view_item;
    public static final int barChartItem = R.layout.bar_chart_item;
    public static final int pieChartItem = R.layout.pie_chart_item;
    public static final int noResponseItem = R.layout.no_response_item;
}
