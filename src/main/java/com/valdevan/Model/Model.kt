/*
 * Groups two value classes: a social media entry with image, name and app URL, and its open
 * statistics.
 */
package com.valdevan.Model

object Model {

     data class AllSocialMedia(
        val id: Int,
        val socialMediaImage: Int,
        val socialMediaName: String,
        val appUrl: String
    )

    data class Statistics(
        var id: Int,
        var socialMediaName: String,
        var lastOpenedDate: String,
        var openCount: Int
    )
}
