/*
 * Builds the video object of an AdMob signal request as JSON by extending POBVideo and overriding
 * getRTBJson. The override writes the size, a companion banner list, fixed protocol, mime,
 * delivery and bitrate values, and an optional API list into one new JSONObject.
 */
package com.pubmatic.sdk.openwrap.core.signal.admob

import com.pubmatic.sdk.common.POBAdSize
import com.pubmatic.sdk.openwrap.core.POBBanner
import com.pubmatic.sdk.openwrap.core.POBRequest
import com.pubmatic.sdk.openwrap.core.POBVideo
import org.json.JSONArray
import org.json.JSONObject

class POBAdMobVideo(
    /*  placement type for the current ad format */
    val placement: POBVideo.Placement,
    /*  placement type for the current ad format */
    val plcmt: POBVideo.Plcmt,
    /*  linearity type for the current ad format */
    linearity: POBVideo.Linearity,
    /*  current creative size for ad */
    adSize: POBAdSize,
) : POBVideo(placement, plcmt, linearity, adSize) {
    override fun getRTBJson(): JSONObject {
        val videoJson = JSONObject()
        videoJson.put("w", adSize.adWidth).put("h", adSize.adHeight)

            // companionAds is built only while it is null, and the result is stored, so later
            // calls reuse it; the default is one banner of the same size, set to full screen for
            // interstitial placement.
            companionAds ?: run {
                val banner = POBBanner(arrayOf(adSize)).apply {
                    setAdPosition(if (placement == Placement.INTERSTITIAL) POBRequest.AdPosition.FULL_SCREEN else null)
                }

                companionAds = JSONArray(arrayOf(banner.getRTBJson(HashSet(), true)))
            }

        videoJson.put("companionad", companionAds)

        // Only interstitial placement adds pos; other placements leave the key out.
        if (placement == Placement.INTERSTITIAL) {
            videoJson.put("pos", POBRequest.AdPosition.FULL_SCREEN.value)
        }

        videoJson.put("protocols", JSONArray(PROTOCOLS))
            .put("mimes", JSONArray(MIMES))
            .put("linearity", linearity.value)
            .put("boxingallowed", 1)
            .put("delivery", JSONArray(DELIVERY))
            .put("companiontype", JSONArray(COMPANION_TYPE))
            .put("placement", placement.value)
            .put("plcmt", plcmt.value)
            .put("minbitrate", 250)
            .put("maxbitrate", 5000)
            .put("playbackend", 1)
            .put("startdelay", 0)

        // The api key is written only when getSupportedAPIs returns a non-empty result.
        getSupportedAPIs().takeIf { it.isNotEmpty() }
            ?.let { api -> videoJson.put("api", JSONArray(api)) }

        return videoJson
    }
}
