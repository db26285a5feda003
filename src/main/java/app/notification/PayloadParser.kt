/*
 * Turns a push-notification JSON string into a NotificationData using
 * NotificationData.PushNotificationBuilder, and can later write local media paths back into a
 * stored payload. parseNotification is the entry point. A root key "smtPayload" sends the string
 * to parseSmtPayload, which reads fields from that nested object. Anything else goes to
 * parseFlatPayload, which reads them from a "data" object or from the root, depending on
 * payloadType. Both parsers return null when the root "smtSrc" is not "Smartech", wrap each field
 * in its own try so a bad field is logged and skipped, and share parseActionButtons and
 * decodeAttributionIds. attachLocalMedia rewrites a built object's payload so mediaLocalPath
 * values sit where parseSmtPayload reads them.
 */
package app.notification

import com.pritanor.android.notification.NotificationActionType
import com.pritanor.android.notification.NotificationType
import logging.Logger
import util.AudioFileManager
import model.CarouselItem
import model.NotificationAction
import model.NotificationData
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLDecoder
import java.util.Locale

/**
 * Holds no state except the log tag, so one instance can serve any number of calls. Every method
 * builds its own JSONObject and builder.
 */
class PayloadParser {

    /**
     * The class simple name, passed as the tag to every Logger call in this class.
     */
    private val tag: String = PayloadParser::class.java.simpleName

    //method to parse normal payloads in flat JSON
    private fun parseFlatPayload(payload: String, payloadType: Int): NotificationData? {

        // Parses the flat layout with a fresh builder for each call. Setters that are never
        // reached leave the builder's own defaults in place. build() at the end still runs when
        // field extraction failed part way.
        val notificationBuilder = NotificationData.PushNotificationBuilder()

        try {
            // Invalid JSON throws here and is caught by the outermost handler, which returns null.
            val root = JSONObject(payload)

            try {
                // The source marker is always read from the root, even when fields come from
                // "data". A missing key gives an empty string, which fails the case-insensitive
                // comparison and returns null.
                val source = root.optString("smtSrc")
                if (!"Smartech".equals(source, ignoreCase = true))
                    return null

                // Payload types 0, 1 and 10 carry their fields in a nested "data" object, and
                // every other type keeps them on the root. When "data" is missing for these types,
                // getJSONObject throws and the handler at the end of this block logs it. Every
                // field below is then skipped, and a NotificationData holding only the raw payload
                // is still returned.
                val data = if (payloadType == 1 ||
                    payloadType == 10 ||
                    payloadType == 0)
                    root.getJSONObject("data")
                else root

                notificationBuilder.setSmartech(true)

                try {
                    notificationBuilder.setPayloadType(payloadType)

                    try {
                        notificationBuilder.setTrId(data.optString("trid"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    try {
                        notificationBuilder.setTitle(data.optString("title"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    try {
                        notificationBuilder.setSubtitle(data.optString("subtitle"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    try {
                        notificationBuilder.setMessage(data.optString("message"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    //Extract image from 'image' key.
                    try {
                        notificationBuilder.setImageUrl(data.optString("image"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    try {
                        notificationBuilder.setMediaLocalPath(data.optString("mediaLocalPath"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    // Resolve notification type from 'type' key, defaulting to NotificationType.SIMPLE
                    try {
                        // A missing "type" gives an empty string from optString. The value is
                        // lower-cased with the default locale and compared for exact equality with
                        // each listed NotificationType value, in the listed order. No match,
                        // including the empty case, falls back to SIMPLE, so the builder always
                        // receives one of seven values.
                        val notifType = data.optString("type")
                        val resolved = notifType?.lowercase(Locale.getDefault())
                        val stream = sequenceOf(
                            NotificationType.AUDIO, NotificationType.GIF, NotificationType.BIG_IMAGE,
                            NotificationType.CAROUSEL_PORTRAIT, NotificationType.CAROUSEL_LANDSCAPE,
                            NotificationType.INTERACTIVE,
                        )
                        val matched = stream.firstOrNull { it.value == resolved }
                        notificationBuilder.setNotifType(matched?.value ?: NotificationType.SIMPLE.value)
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    try {
                        notificationBuilder.setDeeplink(data.optString("deeplink"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    try {
                        notificationBuilder.setStatus(data.optString("status"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    try {
                        notificationBuilder.setPublishedDate(data.optString("publishedDate"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    try {
                        notificationBuilder.setScheduledDate(data.optString("schDt"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    try {
                        notificationBuilder.setTtl(data.optString("ttl"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    try {
                        // spn is true only when the value's string form is "1". optString also
                        // turns a number 1 into "1". A missing key uses the default "0" and gives
                        // false.
                        notificationBuilder.setSpn(data.optString("spn", "0") == "1")
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    try {
                        // optBoolean gives false when the key is missing or holds something other
                        // than a boolean or a "true"/"false" string.
                        notificationBuilder.setSound(data.optBoolean("sound"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }


                    try {
                        notificationBuilder.setSoundFile(data.optString("soundFile"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }


                    try {
                        notificationBuilder.setChannelId(data.optString("aChannelId"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }


                    // The three HTML fields log only the exception, without the error line the
                    // other fields write.
                    try {
                        notificationBuilder.setHtmlSubtitle(data.optString("htSTitle"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                    }

                    try {
                        notificationBuilder.setHtmlTitle(data.optString("htTitle"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                    }

                    try {
                        notificationBuilder.setHtmlBody(data.optString("htBody"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                    }


                    ////////////
                    // Action button
                    ///////
                    try {
                        // getJSONArray throws when "actionButton" is absent or not an array. The
                        // catch below logs that as an error and leaves the builder without
                        // actions. An empty array also leaves actions unset, and so does an array
                        // whose entries all fail to parse.
                        val array = data.getJSONArray("actionButton")
                        if (array.length() > 0) {
                            NotificationAction.ActionBuilder()
                            val actions = parseActionButtons(array)
                            if(actions.isNotEmpty()) {
                                notificationBuilder.setActions(actions)
                            }
                        }
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    ////////////
                    // Extract Attribution Params
                    ///////
                    try {
                        // Medium, source and the raw "__sta" are copied only when non-empty, while
                        // "__stm_id" and "__stm_identity" are always written, possibly as empty
                        // strings. Example: if "__sta" decodes to ["A","B","C"], __stm_id is "A"
                        // and __stm_identity is "B". If it decodes to ["A"], identity is "". If
                        // "__sta" is empty, the decoded array is empty, so __stm_id falls back to
                        // the payload's own "__stm_id", which is empty when absent.
                        val attributionParams = hashMapOf<String, String>()
                        val attrParams = data.optJSONObject("attrParams")
                        if (attrParams != null) {
                            if(attrParams.optString("__stm_medium").isNotEmpty())
                                attributionParams["__stm_medium"] =
                                    attrParams.optString("__stm_medium")
                            if(attrParams.optString("__stm_source").isNotEmpty())
                                attributionParams["__stm_source"] =
                                    attrParams.optString("__stm_source")
                            if(attrParams.optString("__sta").isNotEmpty())
                                attributionParams["__sta"] =
                                    attrParams.optString("__sta")
                            val attributionIdsDecoded = decodeAttributionIds(attrParams.optString("__sta"))
                            attributionParams["__stm_id"] = if (attributionIdsDecoded.isNotEmpty()) attributionIdsDecoded[0] else attrParams.optString("__stm_id")
                            attributionParams["__stm_identity"] = if (attributionIdsDecoded.isNotEmpty() && attributionIdsDecoded.size > 1) attributionIdsDecoded[1] else ""

                            // A null return from attachAttributes is reported with the same info
                            // message as a missing attrParams object.
                            if (notificationBuilder.attachAttributes(attributionParams) == null) {
                                Logger.logInfo(
                                    tag,
                                    "No value for attrParams in payload."
                                )
                            }
                        } else {
                            Logger.logInfo(
                                tag,
                                "No value for attrParams in payload."
                            )
                        }
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    ////////////
                    // Carousel items
                    ///////
                    try {
                        // optJSONArray returns null when "carousel" is missing or not an array,
                        // and that case is logged at info level. An empty array sets nothing.
                        val carousel = data.optJSONArray("carousel")
                        if (carousel != null) {
                            if (carousel.length() > 0) {
                                val carouselItems = ArrayList<CarouselItem>()
                                for (i in 0 until carousel.length()) {
                                    val item = carousel.get(i)
                                    try {
                                        if (item is JSONObject) {
                                            val imgTitle = item.optString("imgTitle")
                                            val imgMsg = item.optString("imgMsg")
                                            val imgUrl = item.optString("imgUrl")
                                            val imgDeeplink = item.optString("imgDeeplink")
                                            val mediaLocalPath = item.optString("mediaLocalPath")
                                            // Each item's position is its one-based index in the
                                            // JSON array, counted before non-object entries are
                                            // skipped. For [obj, "x", obj] the two items get
                                            // positions 1 and 3.
                                            carouselItems.add(CarouselItem(i + 1, imgTitle, imgMsg, imgUrl, imgDeeplink, mediaLocalPath))
                                        }
                                    } catch (ex: Exception) {
                                        Logger.logException(ex)
                                        Logger.logError(tag, ex.message.toString())
                                    }
                                }
                                // Carousel items are set only when at least one entry was an
                                // object.
                                if (carouselItems.isNotEmpty()) {
                                    notificationBuilder.setCarouselItems(carouselItems)
                                }
                            }
                        } else {
                            Logger.logInfo(tag, "No carousel parameter in payload.")
                        }
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }
                } catch (ex: Exception) {
                    Logger.logException(ex)
                    Logger.logError(tag, ex.message.toString())
                }

                ////////////
                // Custom Payload
                ///////
                try {
                    // The custom payload is read from the root object, never from "data". A
                    // missing or non-object value is logged at info level, not as an error. The
                    // object becomes a map through AudioFileManager.jsonToMap before it reaches
                    // the builder.
                    val customPayload = root.optJSONObject("smtCustomPayload")
                    if (customPayload != null){
                        if(notificationBuilder.setCustomPayload(AudioFileManager.jsonToMap(customPayload)) == null) {
                            Logger.logInfo(tag, "No value for smtCustomPayload")
                        }
                    }else {
                        Logger.logInfo(
                            tag,
                            "No value for smtCustomPayload"
                        )
                    }
                } catch (ex: Exception) {
                    Logger.logException(ex)
                    Logger.logError(tag, ex.message.toString())
                }

                try {
                    val pnMeta = data.optJSONObject("pnMeta")
                    // A missing or non-object "pnMeta" is stored as the string "{}", so the
                    // builder always receives a JSON object string.
                    notificationBuilder.setPnMeta((pnMeta ?: JSONObject()).toString())
                } catch (ex: Exception) {
                    Logger.logException(ex)
                    Logger.logError(tag, ex.message.toString())
                }

                try {
                    // sourceType, pnMeta and the collapse key come from the field source, "data"
                    // or root. optInt gives 0 when the key is missing or not numeric.
                    notificationBuilder.setSourceType(data.optInt("sourceType"))
                } catch (ex: Exception) {
                    Logger.logException(ex)
                    Logger.logError(tag, ex.message.toString())
                }
                try {
                    // The scheduled flag is 1 when either the field source or the root has
                    // "is_schedule_pn" equal to 1, and 0 for any other value, including a missing
                    // key. Example: "data" without the key and a root value of 1 give 1, while a
                    // root value of 2 gives 0.
                    val isSchedulePn = data.optInt("is_schedule_pn")
                    val isSchedule = root.optInt("is_schedule_pn")
                    notificationBuilder.setScheduled(if (isSchedulePn == 1 || isSchedule == 1) 1 else 0)
                } catch (ex: Exception) {
                    Logger.logException(ex)
                    Logger.logError(tag, ex.message.toString())
                }

                try {
                    // The snooze state comes only from the root, with 0 when the key is missing.
                    notificationBuilder.setSnoozed(root.optInt("is_snoozed_pn", 0))
                } catch (ex: Exception) {
                    Logger.logException(ex)
                    Logger.logError(tag, ex.message.toString())
                }

                try {
                    notificationBuilder.setCollapseKey(data.optString("collapseKey"))
                } catch (ex: Exception) {
                    Logger.logException(ex)
                    Logger.logError(tag, ex.message.toString())
                }
            } catch (ex: Exception) {
                Logger.logException(ex)
                Logger.logError(tag, ex.message.toString())
            }

            // Set after the inner handler, so every non-null result from this method carries the
            // original string, even when field extraction failed part way.
            notificationBuilder.setRawPayload(payload)

        } catch (ex: Exception) {
            // Reached only when the string is not valid JSON, or when a builder call outside the
            // inner handlers throws. The result is then null.
            Logger.logException(ex)
            Logger.logError(tag, "error while parsing notification paylaod : $ex")
            return null
        }

        // build() sits outside every try, so an exception it throws reaches parseNotification,
        // which catches it.
        return notificationBuilder.build()
    }

    /**
     * Turns each JSON object in the array into a NotificationAction and skips entries that are not
     * objects. The type comes from "aTyp", which is 0 when missing or not numeric. Only COPY,
     * SNOOZE and REPLY read settings from the nested "config" object. Other types, including
     * unknown numbers, are added with just their type, name and deeplink. The whole loop sits in
     * one try, so an exception on any entry stops parsing and returns the actions collected before
     * it.
     */
    private fun parseActionButtons(array: JSONArray): ArrayList<NotificationAction> {
        val actions = ArrayList<NotificationAction>()

        try {
            for (i in 0 until array.length()) {
                val jsonObject = array[i]
                if (jsonObject !is JSONObject)
                    continue

                val actionName = jsonObject.optString("actionName")
                val actionDeeplink = jsonObject.optString("actionDeeplink")
                val actionType = jsonObject.optInt("aTyp")
                val config = jsonObject.optJSONObject("config")
                // A fresh builder per entry, so one button's settings don't carry over to the next.
                val actionBuilder = NotificationAction.ActionBuilder()

                // Update action config
                when {
                    actionType == NotificationActionType.NORMAL.value -> {
                        // No Configuration for normal type
                    }

                    actionType == NotificationActionType.DISMISS.value -> {
                        // No Configuration for Dismiss type
                    }

                    actionType == NotificationActionType.COPY.value -> {
                        // COPY settings are applied only when "config" is present. "ctxt" defaults
                        // to an empty string and "oapp" to 0.
                        if (config != null) {
                            // Update config
                            val copyText = config.optString("ctxt","")
                            actionBuilder.setCopyText(copyText)
                            val isOpenApp = config.optInt("oapp", 0)
                            actionBuilder.setOpenApp(isOpenApp)
                        }
                    }

                    // SNOOZE reads its interval from "intl", which is 0 when the key is missing.
                    actionType == NotificationActionType.SNOOZE.value -> {
                        // Update config
                        val interval = config?.optInt("intl", 0) ?: 0
                        actionBuilder.setSnoozeInterval(interval)
                    }

                    // REPLY reads its text from "resp", which defaults to an empty string, and the
                    // open-app flag from "oapp", which defaults to 0.
                    actionType == NotificationActionType.REPLY.value -> {
                        // Update config
                        val replyText = config?.optString("resp","") ?: ""
                        actionBuilder.setReplyResponse(replyText)
                        val isOpenApp = config?.optInt("oapp", 0) ?: 0
                        actionBuilder.setOpenApp(isOpenApp)
                    }
                }

                // Type, name and deeplink are set for every entry, after the type-specific
                // settings. Missing name or deeplink keys give empty strings.
                actionBuilder.setType(actionType)
                actionBuilder.setName(actionName)
                actionBuilder.setDeepLink(actionDeeplink)

                actions.add(actionBuilder.build())
            }
        }  catch (ex: Exception) {
            Logger.logException(ex)
            Logger.logError(tag, ex.message.toString())
        }

        return actions
    }


    /**
     * Turns an encoded attribution string into its '|'-separated parts. It URL-decodes the input
     * as UTF-8 and walks the result from the last character to the first. Each ASCII letter and
     * '&' is replaced through the substitution string below, and every other character is copied
     * as is. The result is then split on '|'. Null or blank input gives an empty array. Any
     * exception, such as a malformed percent escape, is logged and also gives an empty array. Both
     * parsers use element 0 as the id and element 1 as the identity.
     */
    private fun decodeAttributionIds(attributionId: String?): Array<String> {
        // The blank check trims every character at or below space, but the untrimmed string is the
        // one that gets decoded.
        val cleanStr = attributionId?.trim { it <= ' ' }
        if (attributionId == null || cleanStr!!.isEmpty()) {
            return emptyArray()
        }

        var decodeStr = ""

        return try {
            val decodedUrl = URLDecoder.decode(attributionId, "UTF-8")
            val urlCharStrArr = decodedUrl.toCharArray()

            // Walk the decoded string backwards, substituting letters and '&'
            for (i in urlCharStrArr.indices.reversed()) {

                val char = urlCharStrArr[i]
                var currentValue: String = char.toString()

                // Only ASCII letters and '&' are substituted. Digits, '|' and every other
                // character pass through unchanged.
                if (char in 'a'..'z' || char in 'A'..'Z' || char == '&') {
                    val substitutions =
                        "SXGWLZPDOKFIVUHJYTQBNMACERxswgzldpkoifuvjhtybqmncare0159378264"
                    val index = substitutions.indexOf(char)
                    // The replacement is the character whose code equals the found index plus 38.
                    val replaceChar = (index + 38).toChar().toString()

                    currentValue = replaceChar
                }

                // Appending while walking backwards reverses the string, so the last decoded
                // character becomes the first output character.
                decodeStr += currentValue
            }

            // Kotlin's split keeps empty segments, both in the middle and at the end.
            val decodeArr = decodeStr.split("\\|".toRegex())

            // Trailing empty segments are dropped, but empty ones before the last non-empty
            // segment are kept. Example: "a||b||" splits to ["a","","b","",""] and becomes
            // ["a","","b"]. A string made only of separators becomes an empty array.
            val lastIndex =  decodeArr.indexOfLast { it.isNotEmpty() }
            val filteredList = if (lastIndex == -1) emptyList() else decodeArr.take(lastIndex + 1)

            filteredList.toTypedArray()

        } catch (ex: Exception) {
            Logger.logException(ex)
            Logger.logError(tag, ex.message.toString())
            emptyArray()
        }
    }

    //method to parse smartech payloads
    private fun parseSmtPayload(payload: String, payloadType: Int): NotificationData? {

        // Parses the nested layout, reading fields from "smtPayload" with a fresh builder for each
        // call. The body text comes from "body" and the image from "mediaUrl", not from the flat
        // keys "message" and "image". The scheduled, snoozed, source-type and custom-payload
        // values still come from the root. build() runs after every handler, so a partly parsed
        // payload still yields an object.
        val notificationBuilder = NotificationData.PushNotificationBuilder()

        try {
            val root = JSONObject(payload)
            try {
                // Both branches give the root content. Types 1 and 10 reuse the parsed object, and
                // every other type parses the same string again into a separate object. The custom
                // payload, sourceType, is_schedule_pn and is_snoozed_pn are read from it.
                val jsonPayload =
                    if (payloadType == 1 ||
                        payloadType == 10) root
                    else JSONObject(payload)

                val source = root.optString("smtSrc")
                if (!"Smartech".equals(source, ignoreCase = true))
                    return null

                notificationBuilder.setSmartech(true)

                // getJSONObject throws when "smtPayload" is not an object. The outer handler logs
                // it and every field is skipped. The result is then a NotificationData with the
                // Smartech flag set but no raw payload, because setRawPayload sits inside the
                // skipped block.
                val jsonSmtPayload = root.getJSONObject("smtPayload")

                try {
                    notificationBuilder.setPayloadType(payloadType)

                    try {
                        notificationBuilder.setTrId(jsonSmtPayload.optString("trid"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    try {
                        notificationBuilder.setTitle(jsonSmtPayload.optString("title"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    try {
                        notificationBuilder.setSubtitle(jsonSmtPayload.optString("subtitle"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    try {
                        // Message text is read from "body" here, unlike "message" in the flat
                        // layout.
                        notificationBuilder.setMessage(jsonSmtPayload.optString("body"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    //Extract image from 'mediaUrl' key.
                    try {
                        notificationBuilder.setImageUrl(jsonSmtPayload.optString("mediaUrl"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    try {
                        notificationBuilder.setMediaLocalPath(jsonSmtPayload.optString("mediaLocalPath"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }


                    //Resolve notification type string from 'type' key and set it to builder.
                    //If value from payload matches any of the NotificationType values,
                    // then set it to builder, otherwise set NotificationType.SIMPLE as default.
                    try {
                        val notifType = jsonSmtPayload.optString("type")
                        val resolved = notifType?.lowercase(Locale.getDefault())
                        val stream = sequenceOf(
                            NotificationType.AUDIO, NotificationType.GIF, NotificationType.BIG_IMAGE,
                            NotificationType.CAROUSEL_PORTRAIT, NotificationType.CAROUSEL_LANDSCAPE,
                            NotificationType.INTERACTIVE,
                        )
                        val matched = stream.firstOrNull { it.value == resolved }
                        notificationBuilder.setNotifType(matched?.value ?: NotificationType.SIMPLE.value)
                    } catch (ex: Exception) {
                        Logger.logError(tag, ex.message.toString())
                    }

                    try {
                        notificationBuilder.setDeeplink(jsonSmtPayload.optString("deeplink"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    try {
                        notificationBuilder.setStatus(jsonSmtPayload.optString("status"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    try {
                        notificationBuilder.setPublishedDate(jsonSmtPayload.optString("publishedDate"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    try {
                        notificationBuilder.setScheduledDate(jsonSmtPayload.optString("schDt"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    try {
                        notificationBuilder.setTtl(jsonSmtPayload.optString("ttl"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    try {
                        notificationBuilder.setSpn(jsonSmtPayload.optString("spn", "0") == "1")
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    try {
                        notificationBuilder.setSound(jsonSmtPayload.optBoolean("sound"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }


                    try {
                        notificationBuilder.setSoundFile(jsonSmtPayload.optString("soundFile"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }


                    try {
                        notificationBuilder.setChannelId(jsonSmtPayload.optString("aChannelId"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }


                    try {
                        notificationBuilder.setHtmlSubtitle(jsonSmtPayload.optString("htSTitle"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                    }

                    try {
                        notificationBuilder.setHtmlTitle(jsonSmtPayload.optString("htTitle"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                    }

                    try {
                        notificationBuilder.setHtmlBody(jsonSmtPayload.optString("htBody"))
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                    }

                    ////////////
                    // Action button
                    ///////
                    try {
                        // As in the flat layout, a missing "actionButton" key throws and is logged
                        // as an error, leaving actions unset.
                        val array = jsonSmtPayload.getJSONArray("actionButton")
                        if (array.length() > 0) {
                            val actions = parseActionButtons(array)
                            if(actions.isNotEmpty()) {
                                notificationBuilder.setActions(actions)
                            }
                        }
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }

                    ////////////
                    // Extract Attribution Params
                    ///////
                    try {
                        // Same id and identity rules as the flat layout, including the fallback to
                        // "__stm_id" when "__sta" decodes to nothing. Here a failure is logged at
                        // info level as "AttrParams missing".
                        val attributionParams = hashMapOf<String, String>()
                        val attrParams = jsonSmtPayload.optJSONObject("attrParams")
                        if (attrParams != null) {
                            if(attrParams.optString("__stm_medium").isNotEmpty())
                                attributionParams["__stm_medium"] =
                                    attrParams.optString("__stm_medium")
                            if(attrParams.optString("__stm_source").isNotEmpty())
                                attributionParams["__stm_source"] =
                                    attrParams.optString("__stm_source")
                            if(attrParams.optString("__sta").isNotEmpty())
                                attributionParams["__sta"] =
                                    attrParams.optString("__sta")

                            val attributionIdsDecoded =
                                decodeAttributionIds(attrParams.optString("__sta"))

                            attributionParams["__stm_id"] =
                                if (attributionIdsDecoded.isNotEmpty()) attributionIdsDecoded[0]
                                else attrParams.optString("__stm_id")

                            attributionParams["__stm_identity"] =
                                if (attributionIdsDecoded.isNotEmpty() && attributionIdsDecoded.size > 1) attributionIdsDecoded[1]
                                else ""

                            if (notificationBuilder.attachAttributes(attributionParams) == null) {
                                Logger.logInfo(
                                    tag,
                                    "No value for attrParams in payload."
                                )
                            }
                        } else {
                            Logger.logInfo(
                                tag,
                                "No value for attrParams in payload."
                            )
                        }
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logInfo(tag, "AttrParams missing")
                    }

                    ////////////
                    // Carousel items
                    ///////
                    try {
                        // A missing carousel is logged as a warning here, not at info level. Item
                        // positions follow the same one-based array index as in the flat layout,
                        // gaps included.
                        val carousel = jsonSmtPayload.optJSONArray("carousel")
                        if (carousel != null) {
                            if (carousel.length() > 0) {
                                val carouselItems = ArrayList<CarouselItem>()
                                for (i in 0 until carousel.length()) {
                                    val item = carousel.get(i)
                                    try {
                                        if (item is JSONObject) {
                                            val imgTitle = item.optString("imgTitle")
                                            val imgMsg = item.optString("imgMsg")
                                            val imgUrl = item.optString("imgUrl")
                                            val imgDeeplink = item.optString("imgDeeplink")
                                            val mediaLocalPath = item.optString("mediaLocalPath")
                                            carouselItems.add(CarouselItem(i + 1, imgTitle, imgMsg, imgUrl, imgDeeplink, mediaLocalPath))
                                        }
                                    } catch (ex: Exception) {
                                        Logger.logException(ex)
                                        Logger.logError(tag, ex.message.toString())
                                    }
                                }
                                if (carouselItems.isNotEmpty()) {
                                    notificationBuilder.setCarouselItems(carouselItems)
                                }
                            }
                        } else {
                            Logger.logWarning(tag, "No carousel parameter in payload.")
                        }
                    } catch (ex: Exception) {
                        Logger.logException(ex)
                        Logger.logError(tag, ex.message.toString())
                    }


                    // Store the raw payload JSON
                    notificationBuilder.setRawPayload(payload)
                } catch (ex: Exception) {
                    Logger.logException(ex)
                    Logger.logError(tag, ex.message.toString())
                }

                ////////////
                // Custom Payload
                ///////
                try {
                    // getJSONObject throws when "smtCustomPayload" is absent, so a payload without
                    // one is logged as an error here. The flat layout logs that case at info
                    // level.
                    val customPayload = jsonPayload.getJSONObject("smtCustomPayload")
                    if(notificationBuilder.setCustomPayload(AudioFileManager.jsonToMap(customPayload)) == null) {
                        Logger.logInfo(tag, "No value for smtCustomPayload")
                    }
                } catch (ex: Exception) {
                    Logger.logException(ex)
                    Logger.logError(tag, ex.message.toString())
                }

                try {
                    // pnMeta comes from the nested object and falls back to "{}" when missing.
                    val pnMeta = jsonSmtPayload.optJSONObject("pnMeta")
                    notificationBuilder.setPnMeta((pnMeta ?: JSONObject()).toString())
                } catch (ex: Exception) {
                    Logger.logException(ex)
                    Logger.logError(tag, ex.message.toString())
                }

                try {
                    notificationBuilder.setSourceType(jsonPayload.optInt("sourceType"))
                } catch (ex: Exception) {
                    Logger.logException(ex)
                    Logger.logError(tag, ex.message.toString())
                }

                try {
                    // Only the root "is_schedule_pn" counts here, and the integer is passed as
                    // read. A value of 2 stays 2, unlike the flat layout, which reduces it to 0 or
                    // 1. A missing key gives 0.
                    notificationBuilder.setScheduled(jsonPayload.optInt("is_schedule_pn"))
                } catch (ex: Exception) {
                    Logger.logException(ex)
                    Logger.logError(tag, ex.message.toString())
                }

                try {
                    // The collapse key comes from the nested object, while the snooze flag below
                    // comes from the root with a default of 0.
                    notificationBuilder.setCollapseKey(jsonSmtPayload.optString("collapseKey"))
                } catch (ex: Exception) {
                    Logger.logException(ex)
                    Logger.logError(tag, ex.message.toString())
                }

                try {
                    notificationBuilder.setSnoozed(jsonPayload.optInt("is_snoozed_pn", 0))
                } catch (ex: Exception) {
                    Logger.logException(ex)
                    Logger.logError(tag, ex.message.toString())
                }
            } catch (ex: Exception) {
                Logger.logException(ex)
                Logger.logError(tag, ex.message.toString())
            }

        } catch (ex: Exception) {
            // Reached only when the string is not valid JSON, or when a builder call outside the
            // inner handlers throws.
            Logger.logException(ex)
            Logger.logError(tag, "error while parsing notification paylaod : $ex")
            return null
        }

        // As in the flat parser, build() is outside every try, so its exceptions reach
        // parseNotification.
        return notificationBuilder.build()
    }


    /**
     * Rewrites notificationData.payload so that parseSmtPayload would find local media paths. For
     * carousel notifications, each carousel entry gets "mediaLocalPath" from the CarouselItem with
     * the same non-empty imgUrl. Every other type gets the object's own mediaLocalPath on the
     * "smtPayload" object. The method changes and returns the same instance. A payload that is not
     * JSON or has no "smtPayload" object, as with flat payloads, is logged and left as it was.
     */
    fun attachLocalMedia(notificationData: NotificationData): NotificationData {
        var newPayload: String?
        try {
            val jsonPayload = JSONObject(notificationData.payload)
            val smtPayload = jsonPayload.getJSONObject("smtPayload")

            //attach media from local path
            if (notificationData.notifType ==
                NotificationType.CAROUSEL_PORTRAIT.value
                || notificationData.notifType == NotificationType.CAROUSEL_LANDSCAPE.value) {
                try {
                    var jsonArray = smtPayload.getJSONArray("carousel")
                    if (jsonArray != null) {
                        if (jsonArray.length() > 0) {
                            val array = JSONArray()
                            for (i in 0 until jsonArray.length()) {
                                val jsonObject = jsonArray.get(i)
                                try {
                                    if (jsonObject is JSONObject) {
                                        val imgUrl = jsonObject.optString("imgUrl")

                                        // find takes the first item whose imgUrl equals the
                                        // entry's and is non-empty, so when two items share a URL,
                                        // the first item's path is used. Entries with no match, an
                                        // empty imgUrl or a null path keep whatever mediaLocalPath
                                        // they already had.
                                        val itemImgPath = notificationData.carouselItems?.find { item ->
                                            item.imgUrl == imgUrl && imgUrl.isNotEmpty()
                                        }?.mediaLocalPath
                                        if (itemImgPath != null) {
                                            jsonObject.put("mediaLocalPath", itemImgPath)
                                        }
                                    }
                                } catch (ex: Exception) {
                                    Logger.logException(ex)
                                    Logger.logError(tag, ex.message.toString())
                                }
                                // Every entry, object or not, is copied into the new array in its
                                // original order. Positions therefore stay aligned with the
                                // carousel item positions set during parsing.
                                array.put(jsonObject)
                            }
                            jsonArray = array
                        }
                    } else {
                        Logger.logWarning(tag, "No carousel parameter in payload.")
                    }

                    // The carousel key is written back even when the array was empty and so left
                    // unchanged.
                    smtPayload.put("carousel", jsonArray)

                } catch (ex: Exception) {
                    Logger.logException(ex)
                    Logger.logError(tag, ex.message.toString())
                }
            } else {
                try {
                    // Non-carousel types store the single path directly on "smtPayload", which is
                    // where parseSmtPayload reads mediaLocalPath.
                    smtPayload.put("mediaLocalPath", notificationData.mediaLocalPath)
                }
                catch (ex : Exception) {
                    Logger.logException(ex)
                    Logger.logError(tag, ex.message.toString())
                }
            }


            // smtPayload was changed in place, so this put stores the same object again before the
            // whole payload is serialised.
            jsonPayload.put("smtPayload", smtPayload)
            newPayload = jsonPayload.toString()
        } catch (ex: Exception) {
            // A failure to parse the payload or to find "smtPayload" keeps the original string.
            // Failures inside the media steps are caught above, so the rest of the payload is
            // still serialised with whatever changes were made. A null original is stored as an
            // empty string.
            newPayload = notificationData.payload
            Logger.logException(ex)
            Logger.logError(tag, ex.message.toString())
        }

        notificationData.payload = newPayload ?: ""
        return notificationData
    }

    /** Parses the notification data string based on its type (flat or nested) and returns a [NotificationData] object.
     *
     * @param payload The notification data as a JSON string.
     * @param payloadType The type of the payload.
     * @return A [NotificationData] object populated with the data from the input string, or null if an error occurs during parsing.
     */
    fun parseNotification(payload: String, payloadType: Int): NotificationData? {
        return try {
            // The string is parsed here only to choose a layout, and the chosen parser parses it
            // again. Invalid JSON gives null, as does any exception thrown by either parser or by
            // its build() call.
            val root = JSONObject(payload)

            when {
                // The presence of the root key "smtPayload" alone picks the nested layout,
                // whatever payloadType says. payloadType only decides where certain values are
                // read within each layout.
                root.has("smtPayload") -> parseSmtPayload(payload, payloadType)
                else -> parseFlatPayload(payload, payloadType)
            }
        } catch (ex: Exception) {
            Logger.logException(ex)
            Logger.logError(tag, ex.message.toString())
            null
        }
    }
}
