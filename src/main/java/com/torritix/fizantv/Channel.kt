/*
 * Holds one channel's id, display name and the link that is handed to PlayerActivity.
 */
package com.torritix.fizantv

data class Channel(var id: Int, var name: String, var link: String)
